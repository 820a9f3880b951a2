/*
 * Turns a buffer config vector such as [:sliding 10] into a core.async channel. The first element
 * picks a buffer constructor from a fixed map, and the second element is passed to it as the size.
 */
package fendania.systems_toolbox.component;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.RT;
import clojure.lang.Var;

public final class msg_handling$make_chan_w_buf extends AFunction {
   public static final Var chanVar = RT.var("clojure.core.async", "chan");
   public static final IPersistentMap bufferVarsByType = RT.map(new Object[]{
      RT.keyword((String)null, "buffer"), RT.var("clojure.core.async", "buffer"),
      RT.keyword((String)null, "sliding"), RT.var("clojure.core.async", "sliding-buffer"),
      RT.keyword((String)null, "dropping"), RT.var("clojure.core.async", "dropping-buffer")});

   // Makes a channel with a buffer of the config's [type size].
   public Object invoke(Object config) {
      // A type other than :buffer, :sliding or :dropping, or a nil config, gives a null lookup and
      // the exception below. Its message prints the whole config, e.g. "[:ring 2]".
      Var bufferVar = (Var)bufferVarsByType.valAt(RT.nth(config, 0, (Object)null));
      if(bufferVar == null) {
         throw new IllegalArgumentException("Invalid buffer config: " + RT.printString(config));
      }
      return ((IFn)chanVar.getRawRoot()).invoke(((IFn)bufferVar.getRawRoot()).invoke(RT.nth(config, 1, (Object)null)));
   }
}
