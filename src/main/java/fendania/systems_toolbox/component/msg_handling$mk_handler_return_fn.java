/*
 * Turns a handler's return map into effects for the handler loop. The returned closure resets
 * state with :state-reset-fn, hands :emit-msg messages to :put-fn, and puts :send-to-self messages
 * back on the component's own in-channel. Each message gets the incoming message's meta. The two
 * lookups from cmp-map happen once, when the closure is built.
 */
package fendania.systems_toolbox.component;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.IPersistentVector;
import clojure.lang.ISeq;
import clojure.lang.Keyword;
import clojure.lang.RT;
import clojure.lang.Var;

public final class msg_handling$mk_handler_return_fn extends AFunction {
   public static final Var withMetaVar = RT.var("clojure.core", "with-meta");
   public static final Var asyncPutVar = RT.var("clojure.core.async", "put!");
   public static final Keyword stateResetFnKeyword = RT.keyword((String)null, "state-reset-fn");
   public static final Keyword putFnKeyword = RT.keyword((String)null, "put-fn");
   public static final Keyword newStateKeyword = RT.keyword((String)null, "new-state");
   public static final Keyword emitMsgKeyword = RT.keyword((String)null, "emit-msg");
   public static final Keyword sendToSelfKeyword = RT.keyword((String)null, "send-to-self");

   // Returns the function that applies a handler's :new-state, :emit-msg and :send-to-self.
   public Object invoke(Object cmpMap, Object inChan, Object msgMeta) {
      Object stateResetFn = RT.get(cmpMap, stateResetFnKeyword);
      Object putFn = RT.get(cmpMap, putFnKeyword);
      return new AFunction() {
         // Resets the state, emits messages with put-fn and puts messages to self on in-chan, each with msg-meta.
         public Object invoke(Object handlerReturn) {
            Object newState = RT.get(handlerReturn, newStateKeyword);
            // Only a nil :new-state is skipped; false or an empty collection still reaches the
            // reset fn.
            if(newState != null) {
               ((IFn)stateResetFn).invoke(newState);
            }
            for(ISeq s = msgSeq(RT.get(handlerReturn, emitMsgKeyword)); s != null; s = s.next()) {
               ((IFn)putFn).invoke(((IFn)withMetaVar.getRawRoot()).invoke(s.first(), msgMeta));
            }
            // The non-blocking put! matters here: this runs on the loop thread that drains
            // in-chan, so a blocking put onto a full in-chan would wait for itself.
            for(ISeq s = msgSeq(RT.get(handlerReturn, sendToSelfKeyword)); s != null; s = s.next()) {
               ((IFn)asyncPutVar.getRawRoot()).invoke(inChan, ((IFn)withMetaVar.getRawRoot()).invoke(s.first(), msgMeta));
            }
            return null;
         }
      };
   }

   // The messages in msgs: a single message [type payload], or a vector of messages.
   static ISeq msgSeq(Object msgs) {
      if(msgs == null) {
         return null;
      }
      // A single message is told apart from several by its first element. [:x/a 1] starts with a
      // keyword and is wrapped in a one-item list, while [[:x/a 1] [:x/b 2]] starts with a vector
      // and is walked as it is.
      return RT.seq(RT.first(msgs) instanceof IPersistentVector ? msgs : RT.list(msgs));
   }
}
