;; A counter component: its handler returns the new state and a message to emit.
(require '[clojure.core.async :as a]
         '[fendania.systems-toolbox.component.msg-handling :as mh])

(def cmp-state (atom {:count 0}))
(def put-chan (a/chan 10))

(defn inc-handler [{:keys [current-state msg-payload]}]
  (let [new-state (update current-state :count + msg-payload)]
    {:new-state new-state
     :emit-msg  [:counter/changed new-state]}))

(let [cmp (as-> {:cmp-id         :example/counter
                 :cmp-state      cmp-state
                 :state-reset-fn #(reset! cmp-state %)
                 :put-chan       put-chan
                 :cfg            {:in-chan [:buffer 1]}
                 :handler-map    {:counter/inc inc-handler}} cmp
            (assoc cmp :put-fn (mh/make-put-fn cmp))
            (merge cmp (mh/msg-handler-loop cmp :in-chan)))]
  (mh/send-msgs cmp [[:counter/inc 1] [:counter/inc 2] [:counter/inc 3]])
  (dotimes [_ 3]
    (let [msg (a/<!! put-chan)]
      (println "emitted" msg (meta msg))))
  (println "final state" @cmp-state)
  (a/close! (:in-chan cmp)))
