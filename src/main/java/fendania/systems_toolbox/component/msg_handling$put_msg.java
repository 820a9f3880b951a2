package fendania.systems_toolbox.component;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Var;

public final class msg_handling$put_msg extends AFunction {
   public static final Var blockingPutVar = RT.var("clojure.core.async", ">!!");

   // Puts msg on channel with the blocking put; false once the channel is closed.
   public Object invoke(Object channel, Object msg) {
      // This blocks while the channel has no room and no taker. It returns true once the message
      // is accepted and false when the channel is closed.
      return ((IFn)blockingPutVar.getRawRoot()).invoke(channel, msg);
   }
}
