package fendania.systems_toolbox.component;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.Keyword;
import clojure.lang.RT;
import clojure.lang.Var;

public final class msg_handling$send_msg extends AFunction {
   public static final Var asyncPutVar = RT.var("clojure.core.async", "put!");
   public static final Keyword inChanKeyword = RT.keyword((String)null, "in-chan");

   // Sends msg to the component's in-chan with the blocking put.
   public Object invoke(Object cmp, Object msg) {
      return this.invoke(cmp, msg, Boolean.TRUE);
   }

   // Sends msg to the component's in-chan, blocking unless blocking? is false.
   public Object invoke(Object cmp, Object msg, Object blocking) {
      Object inChan = RT.get(cmp, inChanKeyword);
      // Any truthy blocking? takes the blocking path. Only false or nil uses put!, which returns
      // at once.
      if(RT.booleanCast(blocking)) {
         return ((IFn)msg_handling__init.putMsgVar.getRawRoot()).invoke(inChan, msg);
      }
      // put! queues the message without waiting for room or a taker.
      return ((IFn)asyncPutVar.getRawRoot()).invoke(inChan, msg);
   }
}
