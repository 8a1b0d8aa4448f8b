/*
 * Row filter that keeps fingerprint rules whose MetaKey and CmdKey columns equal the given keys,
 * ignoring case. It is used to list the operators that have a rule for one command.
 */
package com.vellelia.yes.mid.certificate.fingerprint;

import com.vellelia.yes.struct.datatable.filter.FilterEval;
import com.vellelia.yes.struct.datatable.filter.FilterRow;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

final class FingerprintKeyFilter implements FilterEval {
   private String metaKey;
   private String cmdKey;

   FingerprintKeyFilter(String metaKey, String cmdKey) {
      this.metaKey = metaKey;
      this.cmdKey = cmdKey;
   }

   public final void init(DataTable _context) throws Throwable {
   }

   public final boolean filterCheck(FilterRow _context) throws Throwable {
      String metaKeyTmp = TypeConvertor.toString(_context.getObject("MetaKey"));
      String cmdKeyTmp = TypeConvertor.toString(_context.getObject("CmdKey"));
      // Matching ignores case, so a key "Form1" matches a stored "FORM1". The constructor keys are
      // the receivers, so they must not be null.
      return this.metaKey.equalsIgnoreCase(metaKeyTmp) && this.cmdKey.equalsIgnoreCase(cmdKeyTmp);
   }

   /**
    * Returning true makes the table apply this filter to every row.
    */
   public final boolean needCheck() throws Throwable {
      return true;
   }
}
