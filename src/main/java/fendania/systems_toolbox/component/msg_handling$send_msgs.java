package fendania.systems_toolbox.component;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.ISeq;
import clojure.lang.RT;

public final class msg_handling$send_msgs extends AFunction {
   // Sends each of msgs to the component in order, leaving its in-chan open.
   public Object invoke(Object cmp, Object msgs) {
      // Each send blocks, so a message is only sent after the one before it has been accepted.
      for(ISeq s = RT.seq(msgs); s != null; s = s.next()) {
         ((IFn)msg_handling__init.sendMsgVar.getRawRoot()).invoke(cmp, s.first());
      }
      return null;
   }
}
