package fendania.systems_toolbox.component;

import clojure.lang.AFunction;
import clojure.lang.Keyword;
import clojure.lang.LazilyPersistentVector;
import clojure.lang.RT;

public final class msg_handling$add_to_msg_seq extends AFunction {
   public static final Keyword cmpSeqKeyword = RT.keyword((String)null, "cmp-seq");
   public static final Keyword inKeyword = RT.keyword((String)null, "in");

   // Appends cmp-id to :cmp-seq on an initial send or on receipt, else returns msg-meta as it is.
   public Object invoke(Object msgMeta, Object cmpId, Object inOut) {
      Object cmpSeq = RT.get(msgMeta, cmpSeqKeyword);
      // A missing or empty :cmp-seq marks the initial send; after that only receipt (:in) appends.
      // E.g. [:a/b] plus :c/d on :in gives [:a/b :c/d].
      if(RT.seq(cmpSeq) == null || inKeyword.equals(inOut)) {
         return RT.assoc(msgMeta, cmpSeqKeyword, LazilyPersistentVector.create(cmpSeq).cons(cmpId));
      }
      return msgMeta;
   }
}
