/*
 * Marks the namespace as loaded by commuting conj of its symbol onto the *loaded-libs* ref, which
 * the test checks through loaded-libs.
 */
package fendania.systems_toolbox.component;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Var;

public final class msg_handling$fn__8634 extends AFunction {
   public static final Var commuteVar = RT.var("clojure.core", "commute");
   public static final Var loadedLibsVar = RT.var("clojure.core", "*loaded-libs*");
   public static final Var conjVar = RT.var("clojure.core", "conj");

   // Adds this namespace's symbol to *loaded-libs*.
   public Object invoke() {
      return ((IFn)commuteVar.getRawRoot()).invoke(loadedLibsVar.get(), conjVar.getRawRoot(), msg_handling__init.nsSymbol);
   }
}
