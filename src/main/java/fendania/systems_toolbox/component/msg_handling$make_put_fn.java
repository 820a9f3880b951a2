/*
 * Builds the put-fn a component uses to emit messages. The returned closure captures the
 * component's ID, put-chan, cfg and firehose channel once. For each message it records the sender
 * in the metadata through add-to-msg-seq with :out, then puts the message with the blocking
 * put-msg. When a firehose channel exists and cfg's :msgs-on-firehose is truthy, a
 * [:firehose/cmp-put {...}] record follows on the firehose.
 */
package fendania.systems_toolbox.component;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.Keyword;
import clojure.lang.RT;
import clojure.lang.Tuple;
import clojure.lang.Var;

public final class msg_handling$make_put_fn extends AFunction {
   public static final Var metaVar = RT.var("clojure.core", "meta");
   public static final Var withMetaVar = RT.var("clojure.core", "with-meta");
   public static final Keyword cmpIdKeyword = RT.keyword((String)null, "cmp-id");
   public static final Keyword putChanKeyword = RT.keyword((String)null, "put-chan");
   public static final Keyword cfgKeyword = RT.keyword((String)null, "cfg");
   public static final Keyword firehoseChanKeyword = RT.keyword((String)null, "firehose-chan");
   public static final Keyword msgsOnFirehoseKeyword = RT.keyword((String)null, "msgs-on-firehose");
   public static final Keyword outKeyword = RT.keyword((String)null, "out");
   public static final Keyword firehoseCmpPutKeyword = RT.keyword("firehose", "cmp-put");
   public static final Keyword msgKeyword = RT.keyword((String)null, "msg");
   public static final Keyword msgMetaKeyword = RT.keyword((String)null, "msg-meta");

   // Returns the component's put-fn for emitting messages on put-chan.
   public Object invoke(Object cmpMap) {
      Object cmpId = RT.get(cmpMap, cmpIdKeyword);
      Object putChan = RT.get(cmpMap, putChanKeyword);
      Object cfg = RT.get(cmpMap, cfgKeyword);
      Object firehoseChan = RT.get(cmpMap, firehoseChanKeyword);
      return new AFunction() {
         // Puts msg, its meta carrying the component's ID, on put-chan and, when configured, on the firehose.
         public Object invoke(Object msg) {
            // With :out, the ID is added only when :cmp-seq is empty. A fresh message with no meta
            // gets {:cmp-seq [cmp-id]}, while a message that already carries a sequence keeps it
            // unchanged.
            Object msgMeta = ((IFn)msg_handling__init.addToMsgSeqVar.getRawRoot()).invoke(((IFn)metaVar.getRawRoot()).invoke(msg), cmpId, outKeyword);
            Object msgWithMeta = ((IFn)withMetaVar.getRawRoot()).invoke(msg, msgMeta);
            ((IFn)msg_handling__init.putMsgVar.getRawRoot()).invoke(putChan, msgWithMeta);
            // Both conditions are required: a firehose channel with an empty cfg, or a truthy flag
            // with no firehose channel, sends nothing to the firehose.
            if(firehoseChan != null && RT.booleanCast(RT.get(cfg, msgsOnFirehoseKeyword))) {
               ((IFn)msg_handling__init.putMsgVar.getRawRoot()).invoke(firehoseChan, Tuple.create(firehoseCmpPutKeyword, RT.map(new Object[]{cmpIdKeyword, cmpId, msgKeyword, msgWithMeta, msgMetaKeyword, msgMeta})));
            }
            return null;
         }
      };
   }
}
