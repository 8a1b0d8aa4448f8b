/*
 * Creates attachment providers and resolves where attachment data and table definitions are found.
 * newProvider picks a provider key from the caller's upload mode or the attachment service's
 * default, then builds that provider's driver class by reflection. When there is no setting, no
 * attachment service or no key, the built-in default provider class is loaded instead. The data
 * path falls back from project to solution to the solution folder's Data directory, and table
 * lookup falls back from the form's binding to the system tables.
 */
package com.vellelia.yigo.mid.file.util;

import com.vellelia.yes.common.util.ReflectUtil;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.setting.MetaAttachmentProvider;
import com.vellelia.yigo.meta.setting.MetaAttachmentService;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.file.provider.IAttachmentProvider;
import com.vellelia.yigo.tools.ve.VE;

import java.io.File;

public class AttachmentUtil {
	public static IAttachmentProvider newProvider(String uploadMode, VE ve) throws Throwable {
		String key;
		MetaSetting setting = ve.getMetaFactory().getSetting();
		if (setting != null) {
			MetaAttachmentService service = setting.getAttachmentService();
			if (service != null) {
				key = uploadMode;
				// A null or empty upload mode means the service's default provider.
				if (key == null || key.isEmpty()) {
					key = service.getDefaultProvider();
				}

				// If the default is empty too, control falls through to the built-in provider
				// below.
				if (key != null && !key.isEmpty()) {
					MetaAttachmentProvider provider = service.get(key);
					if (provider != null) {
						return (IAttachmentProvider) ReflectHelper.newInstance(ve, provider.getDriver());
					} else {
						// A named key without a definition is an error, not a fallback: an unknown
						// key throws with that key in the message.
						throw new MidCoreException(MidCoreException.NO_PROVIDER_DEFINED,
								MidCoreException.formatMessage(null, MidCoreException.NO_PROVIDER_DEFINED,
										new Object[] { key }));
					}
				}
			}
		}

		return newDefaultProvider();
	}

	public static IAttachmentProvider newDefaultProvider() throws Throwable {
		return (IAttachmentProvider) ReflectUtil.newInstance(
				"com.vellelia.yigo.mid.file.provider.DefaultAttachmentProvider");
	}

	public static String getAttachDataPath(String formKey, IMetaFactory mf) throws Throwable {
		String path = mf.getMetaForm(formKey).getProject().getDataPath();
		// With empty project and solution paths, a solution path of S gives S plus the separator
		// plus "Data".
		if (path.isEmpty()) {
			path = mf.getSolution().getDataPath();
			if (path.isEmpty()) {
				CoreSetting coreSetting = CoreSetting.getInstance();
				path = coreSetting.getSolutionPath() + File.separator + "Data";
			}
		}

		return path;
	}

	public static MetaTable getAttachMetaTable(IMetaFactory mf, String formKey, String tableKey) throws Throwable {
		MetaTable mt = MetaUtil.getBindingMetaTable(mf, mf.getMetaForm(formKey), tableKey);
		if (mt == null) {
			// fall back to the system table definitions
			mt = mf.getDataObject("SystemTable").getMetaTable(tableKey);
		}
		return mt;
	}
}
