/*
 * Checks operation fingerprints against rules loaded once from Sys_OperateFingerprintCheck into a
 * DataTable. The singleton keeps that table for its whole life, so rows added later are not seen.
 * Both lookups replace the table's filter, so they lock on the instance while filtering. A
 * successful rule match hands the fingerprint to the shared certificate warehouse, together with a
 * client modify time that is taken once from CertificateMatcher.
 */
package com.vellelia.yes.mid.certificate.fingerprint;

import com.vellelia.yes.mid.certificate.CertificateWarehouseProvider;
import com.vellelia.yes.mid.session.CertificateMatcher;
import com.vellelia.yigo.mid.base.CertificateException;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.util.EnvUtil;

import java.util.ArrayList;
import java.util.List;

public class FingerprintCheckProvider {
   private static FingerprintCheckProvider instance = null;
   private DataTable table = null;

   private FingerprintCheckProvider(DefaultContext _context) {
      this.init(_context);
   }

   private void init(DefaultContext _context) {
      // Loads all entries; matching by meta key and command key is done by the in-memory filters
      String sql = "select OperatorID,MetaKey,CmdKey from Sys_OperateFingerprintCheck";

      try {
         // If the query fails, the error is only printed and table stays null.
         this.table = _context.getDBManager().execQuery(sql);
      } catch (Throwable e) {
         e.printStackTrace();
      }

   }

   /**
    * Returns the OperatorID of every rule whose MetaKey and CmdKey equal the arguments, ignoring
    * case. The lock keeps another thread from swapping the filter or moving the cursor mid-scan.
    */
   public synchronized List<Long> getFingerprintCheckOwners(String metaKey, String cmdKey) throws Throwable {
      this.table.setFilterEval(new FingerprintKeyFilter(metaKey, cmdKey));
      this.table.filter();
      // The cursor is reset so that next() starts at the first filtered row.
      this.table.beforeFirst();
      List<Long> owners = new ArrayList();

      while(this.table.next()) {
         owners.add(this.table.getLong("OperatorID"));
      }

      return owners;
   }

   public void checkFingerprint(DefaultContext _context, String metaKey, String cmdKey, long owner, String fingerprint, String metaModifyTime) throws Throwable {
      boolean noRule;
      // The lock covers only the filter and the size read. The warehouse call below runs unlocked.
      synchronized (this) {
         this.table.setFilterEval(new FingerprintOperatorFilter(owner, metaKey, cmdKey));
         this.table.filter();
         noRule = this.table.size() == 0;
      }
      if (noRule) {
         // An owner with no rule for this meta key and command key is rejected with error code 1.
         throw new CertificateException(1, "Fingerprint check error!");
      } else {
         String key = EnvUtil.getFingerprintKey(metaKey, cmdKey, owner);
         String clientCachedModifyTime = CertificateMatcher.getInstance().getValue(key);
         // The cached value is removed right after it is read, so each stored value is used by
         // only one check.
         CertificateMatcher.getInstance().remove(key);
         CertificateWarehouseProvider.getCertificateWarehouse(_context).checkFingerprint(_context, owner, fingerprint, clientCachedModifyTime, metaModifyTime);
      }
   }

   public static synchronized FingerprintCheckProvider getInstance(DefaultContext _context) {
      if (instance == null) {
         instance = new FingerprintCheckProvider(_context);
      }

      return instance;
   }
}
