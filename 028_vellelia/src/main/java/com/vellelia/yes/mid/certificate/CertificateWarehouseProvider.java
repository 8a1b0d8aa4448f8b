/*
 * Lazily builds one shared certificate warehouse and hands it to every later caller. The warehouse
 * class is named in the server settings; when that setting is blank, the database-backed warehouse
 * is used.
 */
package com.vellelia.yes.mid.certificate;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.base.ServerSetting;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.mid.base.DefaultContext;

public class CertificateWarehouseProvider {
	private static AbstractCertificateWarehouse certificateWarehouseInstance = null;

	private CertificateWarehouseProvider() {
	}

	public static synchronized AbstractCertificateWarehouse getCertificateWarehouse(DefaultContext context) throws Throwable {
		if (null == certificateWarehouseInstance) {
			String className;
			AbstractCertificateWarehouse instance;
			if (!StringUtil.isBlankOrNull(className = ServerSetting.getInstance().getCertificateWarehouseCreator())) {
				instance = (AbstractCertificateWarehouse) ReflectHelper.newInstance(context.getVE(), className);
			} else {
				instance = new UserCertificateWarehouseForDB();
			}
			// Loading runs before the field is set, so if it throws, the field stays null and the
			// next call tries again. Only the context of the first successful call is used.
			instance.initKeyAndAlias(context);
			certificateWarehouseInstance = instance;
		}
		return certificateWarehouseInstance;
	}
}
