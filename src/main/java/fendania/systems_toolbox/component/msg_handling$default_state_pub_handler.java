/*
 * Stores a state snapshot from a component's sliding in-channel in the atom under :observed. The
 * handler loop calls it whenever the component gives no :state-pub-handler of its own. The return
 * value is whatever reset! returns, which is the new value.
 */
package fendania.systems_toolbox.component;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.Keyword;
import clojure.lang.RT;
import clojure.lang.Var;

public final class msg_handling$default_state_pub_handler extends AFunction {
   public static final Var resetVar = RT.var("clojure.core", "reset!");
   public static final Keyword observedKeyword = RT.keyword((String)null, "observed");
   public static final Keyword msgPayloadKeyword = RT.keyword((String)null, "msg-payload");
   public static final Keyword observedXformKeyword = RT.keyword((String)null, "observed-xform");

   // Resets the observed atom to the payload, passed through observed-xform when there is one.
   public Object invoke(Object handlerArgs) {
      Object msgPayload = RT.get(handlerArgs, msgPayloadKeyword);
      Object observedXform = RT.get(handlerArgs, observedXformKeyword);
      // A nil :observed-xform stores the raw payload. Any other value must be callable, or the
      // cast throws ClassCastException, which the handler loop prints and then skips.
      Object newObserved = observedXform == null ? msgPayload : ((IFn)observedXform).invoke(msgPayload);
      return ((IFn)resetVar.getRawRoot()).invoke(RT.get(handlerArgs, observedKeyword), newObserved);
   }
}
