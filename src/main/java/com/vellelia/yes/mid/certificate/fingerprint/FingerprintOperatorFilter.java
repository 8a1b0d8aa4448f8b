/*
 * Row filter that keeps only the fingerprint rule for one operator ID, meta key and command key.
 * It is used to confirm that a given owner has a rule before its fingerprint is checked. The keys
 * are compared ignoring case, and the ID must match exactly.
 */
package com.vellelia.yes.mid.certificate.fingerprint;

import com.vellelia.yes.struct.datatable.filter.FilterEval;
import com.vellelia.yes.struct.datatable.filter.FilterRow;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

final class FingerprintOperatorFilter implements FilterEval {
   private long operatorID;
   private String metaKey;
   private String cmdKey;

   FingerprintOperatorFilter(long operatorID, String metaKey, String cmdKey) {
      this.operatorID = operatorID;
      this.metaKey = metaKey;
      this.cmdKey = cmdKey;
   }

   public final void init(DataTable _context) throws Throwable {
   }

   public final boolean filterCheck(FilterRow _context) throws Throwable {
      String metaKeyTmp = TypeConvertor.toString(_context.getObject("MetaKey"));
      String cmdKeyTmp = TypeConvertor.toString(_context.getObject("CmdKey"));
      // The row's OperatorID is converted to long so it can be compared with the primitive field.
      long operatorID = TypeConvertor.toLong(_context.getObject("OperatorID"));
      // The ID is checked first, so rows for other operators skip the string comparisons.
      return this.operatorID == operatorID && this.metaKey.equalsIgnoreCase(metaKeyTmp) && this.cmdKey.equalsIgnoreCase(cmdKeyTmp);
   }

   public final boolean needCheck() throws Throwable {
      return true;
   }
}
