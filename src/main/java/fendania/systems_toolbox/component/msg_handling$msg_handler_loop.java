/*
 * Runs a component's message processing. msg-handler-loop builds the input channel from the cfg
 * entry named by chan-key, starts a loop on a thread-call thread that takes messages one at a
 * time, and returns {chan-key channel}. handleMsg stamps the receiver onto each message's meta
 * with :in and builds handler args from cmp-map. It then dispatches to the state-pub handler for
 * :sliding-in-chan, or else to the handler-map entry for the message type, whose return
 * mk-handler-return-fn applies.
 */
package fendania.systems_toolbox.component;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.Keyword;
import clojure.lang.RT;
import clojure.lang.Var;

public final class msg_handling$msg_handler_loop extends AFunction {
   public static final Var threadCallVar = RT.var("clojure.core.async", "thread-call");
   public static final Var blockingTakeVar = RT.var("clojure.core.async", "<!!");
   public static final Var metaVar = RT.var("clojure.core", "meta");
   public static final Var withMetaVar = RT.var("clojure.core", "with-meta");
   public static final Var derefVar = RT.var("clojure.core", "deref");
   public static final Keyword cfgKeyword = RT.keyword((String)null, "cfg");
   public static final Keyword cmpIdKeyword = RT.keyword((String)null, "cmp-id");
   public static final Keyword cmpStateKeyword = RT.keyword((String)null, "cmp-state");
   public static final Keyword inKeyword = RT.keyword((String)null, "in");
   public static final Keyword msgKeyword = RT.keyword((String)null, "msg");
   public static final Keyword msgTypeKeyword = RT.keyword((String)null, "msg-type");
   public static final Keyword msgPayloadKeyword = RT.keyword((String)null, "msg-payload");
   public static final Keyword msgMetaKeyword = RT.keyword((String)null, "msg-meta");
   public static final Keyword currentStateKeyword = RT.keyword((String)null, "current-state");
   public static final Keyword slidingInChanKeyword = RT.keyword((String)null, "sliding-in-chan");
   public static final Keyword statePubHandlerKeyword = RT.keyword((String)null, "state-pub-handler");
   public static final Keyword handlerMapKeyword = RT.keyword((String)null, "handler-map");

   // Makes the channel for chan-key, starts the loop that handles its messages on a thread, and returns {chan-key channel}.
   public Object invoke(Object cmpMap, Object chanKey) {
      // The cfg value must be a [type size] buffer config. Anything else makes make-chan-w-buf
      // throw here, on the caller's thread, before any loop starts.
      Object inChan = ((IFn)msg_handling__init.makeChanWBufVar.getRawRoot()).invoke(RT.get(RT.get(cmpMap, cfgKeyword), chanKey));
      ((IFn)threadCallVar.getRawRoot()).invoke(new AFunction() {
         // Takes messages off in-chan until it is closed; a handler's exception is printed and the loop goes on.
         public Object invoke() {
            // nil from <!! means in-chan is closed and drained, which ends the loop and lets its
            // thread finish.
            for(Object msg = ((IFn)blockingTakeVar.getRawRoot()).invoke(inChan); msg != null; msg = ((IFn)blockingTakeVar.getRawRoot()).invoke(inChan)) {
               try {
                  handleMsg(cmpMap, chanKey, inChan, msg);
               } catch (Exception e) {
                  // Catching Exception stops one failing message from ending the loop; an Error is
                  // not caught and would still end it.
                  System.err.println("Exception in " + RT.get(cmpMap, cmpIdKeyword) + " when handling message " + RT.printString(msg) + ": " + e);
               }
            }
            return null;
         }
      });
      return RT.map(new Object[]{chanKey, inChan});
   }

   // Calls the state-pub handler or the message type's handler with cmp-map plus the message.
   static void handleMsg(Object cmpMap, Object chanKey, Object inChan, Object msg) {
      Object msgType = RT.nth(msg, 0, (Object)null);
      Object msgMeta = ((IFn)msg_handling__init.addToMsgSeqVar.getRawRoot()).invoke(((IFn)metaVar.getRawRoot()).invoke(msg), RT.get(cmpMap, cmpIdKeyword), inKeyword);
      // The cast requires cmp-map to be a persistent map. Example: [:t/count 1] with no meta,
      // received by :t/c, gives :msg-payload 1 and :msg-meta {:cmp-seq [:t/c]}, and :msg carries
      // that meta.
      IPersistentMap handlerArgs = ((IPersistentMap)cmpMap).assoc(msgKeyword, ((IFn)withMetaVar.getRawRoot()).invoke(msg, msgMeta)).assoc(msgTypeKeyword, msgType).assoc(msgPayloadKeyword, RT.nth(msg, 1, (Object)null)).assoc(msgMetaKeyword, msgMeta);
      Object cmpState = RT.get(cmpMap, cmpStateKeyword);
      if(cmpState != null) {
         // The atom is read per message, so each handler sees the state left by the previous
         // message's :new-state.
         handlerArgs = handlerArgs.assoc(currentStateKeyword, ((IFn)derefVar.getRawRoot()).invoke(cmpState));
      }
      if(slidingInChanKeyword.equals(chanKey)) {
         Object statePubHandler = RT.get(cmpMap, statePubHandlerKeyword);
         ((IFn)(statePubHandler == null ? msg_handling__init.defaultStatePubHandlerVar.getRawRoot() : statePubHandler)).invoke(handlerArgs);
      } else {
         // A type with no entry in :handler-map is dropped without error.
         Object handler = RT.get(RT.get(cmpMap, handlerMapKeyword), msgType);
         if(handler != null) {
            ((IFn)((IFn)msg_handling__init.mkHandlerReturnFnVar.getRawRoot()).invoke(cmpMap, inChan, msgMeta)).invoke(((IFn)handler).invoke(handlerArgs));
         }
      }
   }
}
