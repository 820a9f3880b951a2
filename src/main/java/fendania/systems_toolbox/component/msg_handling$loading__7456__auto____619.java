/*
 * Prepares the namespace's dependencies: refers clojure.core, then requires clojure.core.async,
 * whose vars the other functions in the namespace call.
 */
package fendania.systems_toolbox.component;

import clojure.lang.AFunction;
import clojure.lang.Compiler;
import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

public final class msg_handling$loading__7456__auto____619 extends AFunction {
   public static final Var referVar = RT.var("clojure.core", "refer");
   public static final Var requireVar = RT.var("clojure.core", "require");
   public static final Symbol coreAsyncSymbol = Symbol.intern((String)null, "clojure.core.async");

   // Refers clojure.core and requires clojure.core.async, loading through this class's loader.
   public Object invoke() {
      // Binding Compiler.LOADER makes require resolve clojure.core.async through the loader that
      // loaded this class. The finally pop stops the binding from leaking even when require
      // throws.
      Var.pushThreadBindings(RT.mapUniqueKeys(new Object[]{Compiler.LOADER, this.getClass().getClassLoader()}));
      try {
         ((IFn)referVar.getRawRoot()).invoke(msg_handling__init.clojureCoreSymbol);
         return ((IFn)requireVar.getRawRoot()).invoke(coreAsyncSymbol);
      } finally {
         Var.popThreadBindings();
      }
   }
}
