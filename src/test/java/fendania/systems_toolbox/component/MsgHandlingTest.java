/*
 * Tests the message-handling namespace from JUnit by evaluating Clojure forms. Setup requires the
 * namespace, then creates a test namespace that refers all of its functions and defines
 * take-within. Each test compares a form's result with an expected literal read by the Clojure
 * reader.
 */
package fendania.systems_toolbox.component;

import static org.junit.Assert.assertEquals;

import clojure.java.api.Clojure;
import clojure.lang.IFn;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

public class MsgHandlingTest {
   /**
    * load-string evaluates each form in the string in turn and returns the last result, so the
    * in-ns prefix in run takes effect before the test code.
    */
   static final IFn loadString = Clojure.var("clojure.core", "load-string");

   /**
    * Twenty seconds per test bounds any blocking put or take that never completes.
    */
   @Rule
   public Timeout blockedJobTimeout = Timeout.seconds(20);

   @BeforeClass
   public static void requireNamespace() {
      Clojure.var("clojure.core", "require").invoke(Clojure.read("fendania.systems-toolbox.component.msg-handling"));
      // take-within races the channel against a 5000 ms timeout with alts!!, so a missing message
      // shows up as nil in the result rather than a hang.
      run("(ns msg-handling-test (:require [clojure.core.async :as a] [fendania.systems-toolbox.component.msg-handling :refer :all]))"
         + "(defn take-within [c] (first (a/alts!! [c (a/timeout 5000)])))");
   }

   // Evaluates code in the test namespace, which refers the namespace's functions.
   static Object run(String code) {
      return loadString.invoke("(in-ns 'msg-handling-test) " + code);
   }

   static void check(String expected, String code) {
      // Comparison uses Clojure equality on reader data, so expected vectors match returned lists,
      // and e.g. (:a :b) matches the seq that keys returns.
      assertEquals(Clojure.read(expected), run(code));
   }

   @Test
   public void requireRegistersTheLibAndItsVars() {
      check("[true true \"Sends message\" ([cmp msg] [cmp msg blocking?])]",
         "(let [m (meta #'fendania.systems-toolbox.component.msg-handling/send-msg)]"
         + " [(contains? (loaded-libs) 'fendania.systems-toolbox.component.msg-handling) (fn? send-msg) (subs (:doc m) 0 13) (:arglists m)])");
   }

   @Test
   public void putMsgOntoOpenAndClosedChannels() {
      // A buffer of 1 lets the first >!! return true at once; after close! the put returns false
      // instead of blocking.
      check("[true false]", "(let [c (a/chan 1)] [(put-msg c 1) (do (a/close! c) (put-msg c 2))])");
   }

   @Test
   public void makeChanWBufKeepsWhatItsBufferTypeKeeps() {
      // [:buffer 2] takes two offers and refuses the third (nil). After five puts, sliding keeps
      // the newest 3 and 4, dropping keeps the oldest 0 and 1, and :ring throws with the config in
      // its message.
      check("[[true true nil] [3 4] [0 1] \"[:ring 2]\"]",
         "(let [fill (fn [cfg] (let [c (make-chan-w-buf cfg)] (dotimes [i 5] (put-msg c i)) [(take-within c) (take-within c)]))]"
         + " [(let [c (make-chan-w-buf [:buffer 2])] (mapv #(a/offer! c %) [0 1 2])) (fill [:sliding 2]) (fill [:dropping 2])"
         + "  (try (make-chan-w-buf [:ring 2]) (catch IllegalArgumentException e (re-find #\"\\[:ring 2\\]\" (ex-message e))))])");
   }

   @Test
   public void addToMsgSeqOnReceiptAndInitialSendOnly() {
      check("[{:cmp-seq [:a/b :c/d]} {:cmp-seq [:a/b]} {:cmp-seq [:a/b]}]",
         "[(add-to-msg-seq {:cmp-seq [:a/b]} :c/d :in) (add-to-msg-seq nil :a/b :out) (add-to-msg-seq {:cmp-seq [:a/b]} :c/d :out)]");
   }

   @Test
   public void makePutFnStampsMetaAndFeedsTheFirehoseWhenConfigured() {
      // Only the first put-fn has both a firehose channel and the flag, so f holds one record and
      // the later poll! returns nil.
      check("[[[:a/b 1] {:cmp-seq [:c/d]}] [:firehose/cmp-put {:cmp-id :c/d :msg [:a/b 1] :msg-meta {:cmp-seq [:c/d]}}] nil]",
         "(let [p (a/chan 3) f (a/chan 3) put-fn #(make-put-fn (merge {:cmp-id :c/d :put-chan p :firehose-chan f :cfg {:msgs-on-firehose true}} %))]"
         + " ((put-fn {}) [:a/b 1]) ((put-fn {:cfg {}}) [:a/b 2]) ((put-fn {:firehose-chan nil}) [:a/b 3])"
         + " [(let [m (take-within p)] [m (meta m)]) (take-within f) (a/poll! f)])");
   }

   @Test
   public void sendMsgBlocksUnlessAskedNotTo() {
      // On an unbuffered channel the blocking send is still pending after 200 ms, then yields true
      // once taken. The non-blocking send returns true at once.
      check("[false [:a/b 1] true true [:a/b 2]]",
         "(let [c (a/chan) sent (future (send-msg {:in-chan c} [:a/b 1]))]"
         + " (Thread/sleep 200) [(realized? sent) (take-within c) @sent (send-msg {:in-chan c} [:a/b 2] false) (take-within c)])");
   }

   @Test
   public void sendMsgsSendsInOrderAndLeavesInChanOpen() {
      // The final offer! succeeding shows the channel stayed open.
      check("[nil [:m/a 1] [:m/b 2] [:m/c 3] true]",
         "(let [c (a/chan 3)] [(send-msgs {:in-chan c} [[:m/a 1] [:m/b 2] [:m/c 3]]) (take-within c) (take-within c) (take-within c) (a/offer! c [:m/d 4])])");
   }

   @Test
   public void handlerLoopAppliesReturnsAndSurvivesAThrowingHandler() {
      // :t/boom's throw is printed and skipped, and :t/none has no handler. :t/count re-sends
      // itself with 2 and then 3 before emitting [:out/n 3]. State goes from 0 to 3, and each of
      // the three receipts adds :t/c to :cmp-seq.
      check("[[[:out/n 3] {:cmp-seq [:t/c :t/c :t/c]}] 3 nil]",
         "(let [out (a/chan 5) state (atom 0)"
         + "      cmp {:cmp-id :t/c :cfg {:in-chan [:buffer 1]} :cmp-state state :state-reset-fn #(reset! state %) :put-fn #(put-msg out %)"
         + "           :handler-map {:t/boom (fn [_] (throw (ex-info \"boom\" {})))"
         + "                         :t/count (fn [{:keys [current-state msg-payload]}] (if (< msg-payload 3)"
         + "                                    {:new-state (inc current-state) :send-to-self [:t/count (inc msg-payload)]}"
         + "                                    {:new-state (inc current-state) :emit-msg [:out/n msg-payload]}))}}"
         + "      {in :in-chan} (msg-handler-loop cmp :in-chan)]"
         + "  (send-msgs {:in-chan in} [[:t/boom 0] [:t/none 0] [:t/count 1]])"
         + "  (let [m (take-within out)] (a/close! in) [[m (meta m)] @state (a/poll! out)]))");
   }

   @Test
   public void slidingInChanResetsObservedWithOptionalXform() {
      // Without an xform the watch sees the whole payload; with keys it sees the payload's key
      // seq.
      check("[{:a 1 :b 2} (:a :b)]",
         "(mapv (fn [xform] (let [obs (atom nil) seen (a/chan 1) _ (add-watch obs :t (fn [_ _ _ v] (a/put! seen v)))"
         + " {c :sliding-in-chan} (msg-handler-loop {:cfg {:sliding-in-chan [:sliding 1]} :observed obs :observed-xform xform} :sliding-in-chan)]"
         + " (put-msg c [:app/state {:a 1 :b 2}]) (a/close! c) (take-within seen))) [nil keys])");
   }

   @Test
   public void handlerReturnFnEmitsEachOfAVectorOfMessagesWithMeta() {
      // A vector of vectors is emitted as two messages, each with the given meta. inChan is nil
      // because nothing is sent to self.
      check("[[[:x/a 1] {:cmp-seq [:x/y]}] [[:x/b 2] {:cmp-seq [:x/y]}]]",
         "(let [emitted (atom [])]"
         + " ((mk-handler-return-fn {:put-fn #(swap! emitted conj [% (meta %)])} nil {:cmp-seq [:x/y]}) {:emit-msg [[:x/a 1] [:x/b 2]]})"
         + " @emitted)");
   }
}
