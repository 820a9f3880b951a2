/*
 * Registers the message-handling namespace's vars on the JVM when this class is initialised. The
 * static block first runs __init0, which fills every static field with interned vars, symbols and
 * metadata maps. It then pushes namespace and class-loader thread bindings, calls load, and pops
 * those bindings whether or not load succeeds. load switches to the namespace, runs a loading
 * function and a conditional transaction, then gives each of the nine vars its metadata and a
 * function object as its root. The order matters because load reads fields that stay null until
 * __init0 has filled them.
 */
package fendania.systems_toolbox.component;

import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.LockingTransaction;
import clojure.lang.PersistentList;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Tuple;
import clojure.lang.Var;

import java.util.Arrays;

public class msg_handling__init {
   /**
    * Holds clojure.core/in-ns, whose root function load calls to switch the current namespace to
    * nsSymbol.
    */
   public static Var inNsVar = null;
   /**
    * Namespace symbol with no namespace part of its own. It is both the argument to in-ns and the
    * value compared against clojureCoreSymbol.
    */
   public static AFn nsSymbol = null;
   public static AFn clojureCoreSymbol = null;
   /**
    * Each Var field pairs with the Meta field after it. __init0 fills both, and load uses the
    * pair, so neither may be read before __init0 has run.
    */
   public static Var putMsgVar = null;
   public static AFn putMsgMeta = null;
   public static Var makeChanWBufVar = null;
   public static AFn makeChanWBufMeta = null;
   public static Var addToMsgSeqVar = null;
   public static AFn addToMsgSeqMeta = null;
   public static Var defaultStatePubHandlerVar = null;
   public static AFn defaultStatePubHandlerMeta = null;
   public static Var mkHandlerReturnFnVar = null;
   public static AFn mkHandlerReturnFnMeta = null;
   public static Var msgHandlerLoopVar = null;
   public static AFn msgHandlerLoopMeta = null;
   public static Var makePutFnVar = null;
   public static AFn makePutFnMeta = null;
   public static Var sendMsgVar = null;
   public static AFn sendMsgMeta = null;
   public static Var sendMsgsVar = null;
   public static AFn sendMsgsMeta = null;

   // Switches to the namespace and binds each var's metadata and function root.
   public static void load() throws Exception {
      ((IFn)inNsVar.getRawRoot()).invoke(nsSymbol);
      // The loading function object runs after the namespace switch and before any var below gets
      // its root, so whatever it defines is in place first.
      new msg_handling$loading__7456__auto____619().invoke();
      // The transaction is skipped only when this namespace is clojure.core itself. nsSymbol names
      // msg-handling here, so the symbols differ and the transaction runs.
      if(!nsSymbol.equals(clojureCoreSymbol)) {
         // runInTransaction executes the function object inside an STM transaction, so any refs it
         // changes are updated atomically.
         LockingTransaction.runInTransaction(new msg_handling$fn__8634());
      }

      {
         // Each block has the same two steps. setMeta replaces the var's whole metadata map with
         // the one built in __init0, then bindRoot installs the function as the root value seen by
         // threads with no binding of their own.
         Var var = putMsgVar;
         var.setMeta((IPersistentMap)putMsgMeta);
         // Until this bindRoot runs, put-msg has no root value, so calling it earlier would fail
         // as unbound.
         var.bindRoot(new msg_handling$put_msg());
      }
      {
         Var var = makeChanWBufVar;
         var.setMeta((IPersistentMap)makeChanWBufMeta);
         var.bindRoot(new msg_handling$make_chan_w_buf());
      }
      {
         Var var = addToMsgSeqVar;
         var.setMeta((IPersistentMap)addToMsgSeqMeta);
         var.bindRoot(new msg_handling$add_to_msg_seq());
      }
      {
         Var var = defaultStatePubHandlerVar;
         var.setMeta((IPersistentMap)defaultStatePubHandlerMeta);
         var.bindRoot(new msg_handling$default_state_pub_handler());
      }
      {
         Var var = mkHandlerReturnFnVar;
         var.setMeta((IPersistentMap)mkHandlerReturnFnMeta);
         var.bindRoot(new msg_handling$mk_handler_return_fn());
      }
      {
         Var var = msgHandlerLoopVar;
         var.setMeta((IPersistentMap)msgHandlerLoopMeta);
         var.bindRoot(new msg_handling$msg_handler_loop());
      }
      {
         Var var = makePutFnVar;
         var.setMeta((IPersistentMap)makePutFnMeta);
         var.bindRoot(new msg_handling$make_put_fn());
      }
      {
         Var var = sendMsgVar;
         var.setMeta((IPersistentMap)sendMsgMeta);
         // send-msg's function object must handle both arities listed in sendMsgMeta: two
         // arguments, and three with blocking?.
         var.bindRoot(new msg_handling$send_msg());
      }
      {
         Var var = sendMsgsVar;
         var.setMeta((IPersistentMap)sendMsgsMeta);
         var.bindRoot(new msg_handling$send_msgs());
      }
   }

   // Interns the vars and builds their metadata maps (arglists, doc, source position).
   public static void __init0() {
      // RT.var looks up the var by namespace and name and interns it if needed. For
      // clojure.core/in-ns it already exists.
      inNsVar = (Var)RT.var("clojure.core", "in-ns");
      // A null namespace argument gives an unqualified symbol, so equals against clojureCoreSymbol
      // compares the names only.
      nsSymbol = (AFn)Symbol.intern((String)null, "fendania.systems-toolbox.component.msg-handling");
      clojureCoreSymbol = (AFn)Symbol.intern((String)null, "clojure.core");
      // Interning here makes the var exist with no root. load later binds it, and until then
      // references to it resolve but carry no value.
      putMsgVar = (Var)RT.var("fendania.systems-toolbox.component.msg-handling", "put-msg");
      // The :arglists value is a list with one tuple per arity. put-msg has one arity, [channel
      // msg]. The :line, :column and :file entries point at the form's position in the .cljc
      // source.
      putMsgMeta = (AFn)RT.map(new Object[]{RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null, "channel"), Symbol.intern((String)null, "msg"))})), RT.keyword((String)null, "doc"), "On the JVM, always use the blocking operation for putting messages on a channel, as otherwise\n  the system easily blows up when there are more than 1024 pending put operations. On the\n  ClojureScript side, there isno equivalent of the blocking put, so the asynchronous operation will\n  have to do. But then, more than 1024 pending operations in the browser wouldn\'t happen often,\n  if ever.", RT.keyword((String)null, "line"), 14, RT.keyword((String)null, "column"), 1, RT.keyword((String)null, "file"), "fendania/systems_toolbox/component/msg_handling.cljc"});
      makeChanWBufVar = (Var)RT.var("fendania.systems-toolbox.component.msg-handling", "make-chan-w-buf");
      makeChanWBufMeta = (AFn)RT.map(new Object[]{RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null, "config"))})), RT.keyword((String)null, "doc"), "Create a channel with a buffer of the specified size and type.", RT.keyword((String)null, "line"), 24, RT.keyword((String)null, "column"), 1, RT.keyword((String)null, "file"), "fendania/systems_toolbox/component/msg_handling.cljc"});
      addToMsgSeqVar = (Var)RT.var("fendania.systems-toolbox.component.msg-handling", "add-to-msg-seq");
      // The arglist has three positional parameters, msg-meta, cmp-id and in-out, as a single
      // arity.
      addToMsgSeqMeta = (AFn)RT.map(new Object[]{RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null, "msg-meta"), Symbol.intern((String)null, "cmp-id"), Symbol.intern((String)null, "in-out"))})), RT.keyword((String)null, "doc"), "Function for adding the current component ID to the sequence that the message has traversed\n  thus far. The specified component IDs is either added when the cmp-seq is empty in the case\n  of an initial send or when the message is received by a component. This avoids recording\n  component IDs multiple times.", RT.keyword((String)null, "line"), 32, RT.keyword((String)null, "column"), 1, RT.keyword((String)null, "file"), "fendania/systems_toolbox/component/msg_handling.cljc"});
      defaultStatePubHandlerVar = (Var)RT.var("fendania.systems-toolbox.component.msg-handling", "default-state-pub-handler");
      // The arglist's only parameter is a destructuring map {:keys [observed msg-payload
      // observed-xform]}, so callers pass one map rather than three arguments.
      defaultStatePubHandlerMeta = (AFn)RT.map(new Object[]{RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(RT.map(new Object[]{RT.keyword((String)null, "keys"), Tuple.create(Symbol.intern((String)null, "observed"), Symbol.intern((String)null, "msg-payload"), Symbol.intern((String)null, "observed-xform"))}))})), RT.keyword((String)null, "doc"), "Default handler function, can be replaced by a more application-specific handler function, for\n  example for resetting local component state when user is not logged in.", RT.keyword((String)null, "line"), 43, RT.keyword((String)null, "column"), 1, RT.keyword((String)null, "file"), "fendania/systems_toolbox/component/msg_handling.cljc"});
      mkHandlerReturnFnVar = (Var)RT.var("fendania.systems-toolbox.component.msg-handling", "mk-handler-return-fn");
      // Mixes destructuring and positional parameters. The first argument is a map, with :keys
      // pulling out four entries and :as naming the whole map cmp-map, followed by in-chan and
      // msg-meta.
      mkHandlerReturnFnMeta = (AFn)RT.map(new Object[]{RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(RT.map(new Object[]{RT.keyword((String)null, "keys"), Tuple.create(Symbol.intern((String)null, "state-reset-fn"), Symbol.intern((String)null, "cfg"), Symbol.intern((String)null, "put-fn"), Symbol.intern((String)null, "cmp-id")), RT.keyword((String)null, "as"), Symbol.intern((String)null, "cmp-map")}), Symbol.intern((String)null, "in-chan"), Symbol.intern((String)null, "msg-meta"))})), RT.keyword((String)null, "doc"), "Returns function for handling the return value of a handler function.\n  This returned map can contain :new-state, :emit-msg and :send-to-self keys.", RT.keyword((String)null, "line"), 51, RT.keyword((String)null, "column"), 1, RT.keyword((String)null, "file"), "fendania/systems_toolbox/component/msg_handling.cljc"});
      msgHandlerLoopVar = (Var)RT.var("fendania.systems-toolbox.component.msg-handling", "msg-handler-loop");
      msgHandlerLoopMeta = (AFn)RT.map(new Object[]{RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null, "cmp-map"), Symbol.intern((String)null, "chan-key"))})), RT.keyword((String)null, "doc"), "Constructs a map with a channel for the provided channel keyword, with the buffer\n  configured according to cfg for the channel keyword. Then starts loop for taking messages\n  off the returned channel and calling the provided handler-fn with the msg.\n  Uses return value from handler function to change state and emit messages if there respective\n  keys :new-state and :emit-msg exist. Thus, the handler function can be free from side effects.\n  For backwards compatibility, it is also possible interact with the put-fn and the cmp-state\n  atom directly, in which case the handler function itself would produce side effects.\n  This, however, makes such handler functions somewhat more difficult to test.", RT.keyword((String)null, "line"), 75, RT.keyword((String)null, "column"), 1, RT.keyword((String)null, "file"), "fendania/systems_toolbox/component/msg_handling.cljc"});
      makePutFnVar = (Var)RT.var("fendania.systems-toolbox.component.msg-handling", "make-put-fn");
      makePutFnMeta = (AFn)RT.map(new Object[]{RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(RT.map(new Object[]{RT.keyword((String)null, "keys"), Tuple.create(Symbol.intern((String)null, "cmp-id"), Symbol.intern((String)null, "put-chan"), Symbol.intern((String)null, "cfg"), Symbol.intern((String)null, "firehose-chan"))}))})), RT.keyword((String)null, "doc"), "The put-fn is used inside each component for emitting messages to the outside world, from\n   the component\'s point of view. All the component needs to know is the type of the message.\n   Messages are vectors of two elements, where the first one is the type as a namespaced keyword\n   and the second one is the message payload, like this: [:some/msg-type {:some \"data\"}]\n   Message payloads are typically maps or vectors, but they can also be strings, primitive types\n   nil. As long as they are local, they can even be any type, e.g. a channel, but once we want\n   messages to traverse some message transport (WebSockets, some message queue), the types\n   should be limited to what EDN or Transit can encode.\n   Note that on component startup, this channel is not wired anywhere until the \'system-ready-fn\'\n   (below) is called, which pipes this channel into the actual out-chan. Thus, components should\n   not try call more messages than fit in the buffer before the entire system is up.", RT.keyword((String)null, "line"), 144, RT.keyword((String)null, "column"), 1, RT.keyword((String)null, "file"), "fendania/systems_toolbox/component/msg_handling.cljc"});
      sendMsgVar = (Var)RT.var("fendania.systems-toolbox.component.msg-handling", "send-msg");
      // Two tuples give two arities: (send-msg cmp msg) and (send-msg cmp msg blocking?).
      sendMsgMeta = (AFn)RT.map(new Object[]{RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null, "cmp"), Symbol.intern((String)null, "msg")), Tuple.create(Symbol.intern((String)null, "cmp"), Symbol.intern((String)null, "msg"), Symbol.intern((String)null, "blocking?"))})), RT.keyword((String)null, "doc"), "Sends message to the specified component. By default, calls to this function will block when no\n  buffer space is available. Asynchronous handling is also possible (JVM only), however the\n  implications should be understood, such as that core.async will throw an exception when there are\n  more than 1024 pending operations. Under most circumstances, blocking seems like the safer bet.\n  Note that, unless specified otherwise, the buffer for a component\'s in-chan is of size one,\n  see \'component-defaults\'.", RT.keyword((String)null, "line"), 191, RT.keyword((String)null, "column"), 1, RT.keyword((String)null, "file"), "fendania/systems_toolbox/component/msg_handling.cljc"});
      sendMsgsVar = (Var)RT.var("fendania.systems-toolbox.component.msg-handling", "send-msgs");
      sendMsgsMeta = (AFn)RT.map(new Object[]{RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null, "cmp"), Symbol.intern((String)null, "msgs"))})), RT.keyword((String)null, "doc"), "Sends multiple messages to a component. Takes the component itself plus a sequence with messages\n  to send to the component. Does not close the :in-chan of the component.", RT.keyword((String)null, "line"), 206, RT.keyword((String)null, "column"), 1, RT.keyword((String)null, "file"), "fendania/systems_toolbox/component/msg_handling.cljc"});
   }

   static {
      // Must come first, because load and the namespace switch read fields that are null until
      // this call returns.
      __init0();
      // Pushes thread bindings for the current namespace and class loader, using this class's own
      // loader so code loaded during load resolves against it.
      clojure.lang.Compiler.pushNSandLoader(RT.classForName("fendania.systems_toolbox.component.msg_handling__init").getClassLoader());

      try {
         // in-ns changes the current namespace only within the binding pushed above, so the switch
         // stays local to this initialisation.
         load();
      } catch (Exception e) {
         // A static initializer cannot throw checked exceptions. sneakyThrow rethrows e unchanged
         // without declaring it, so the class initialisation fails with the original cause.
         throw clojure.lang.Util.sneakyThrow(e);
      } finally {
         // Runs on success and on failure so the binding frame pushed above is always removed. The
         // caller's current namespace and loader are then restored, and a failed load leaves no
         // extra frame on the thread.
         Var.popThreadBindings();
      }

   }
}
