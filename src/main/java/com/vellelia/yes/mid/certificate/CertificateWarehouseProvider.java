/*
 * Lazily builds one certificate warehouse shared by all callers, with the whole check-and-create
 * step locked. A class named in server settings is loaded by reflection if one is set; otherwise
 * the database-backed warehouse is used. The warehouse is then initialized with the first caller's
 * context before it is published.
 */
package com.vellelia.yes.mid.certificate;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.base.ServerSetting;
import com.vellelia.yigo.mid.base.DefaultContext;

public class CertificateWarehouseProvider {
   private static AbstractCertificateWarehouse certificateWarehouseInstance = null;

   private CertificateWarehouseProvider() {
   }

   public static synchronized AbstractCertificateWarehouse getCertificateWarehouse(DefaultContext _context) throws Throwable {
      if (certificateWarehouseInstance == null) {
         String classStr;
         AbstractCertificateWarehouse instance;
         if (!StringUtil.isBlankOrNull(classStr = ServerSetting.getInstance().getCertificateWarehouseCreator())) {
            // newInstance needs a public no-argument constructor, and the cast fails if the named
            // class does not extend AbstractCertificateWarehouse.
            instance = (AbstractCertificateWarehouse)Class.forName(classStr).newInstance();
         } else {
            instance = new UserCertificateWarehouseForDB();
         }

         // Initializing before the assignment means a failed init leaves the field null, so the
         // next call tries again.
         instance.initKeyAndAlias(_context);
         certificateWarehouseInstance = instance;
      }

      return certificateWarehouseInstance;
   }
}
