/*
 * Creates attachment providers by reflection and finds the directory that holds a form's
 * attachment data. newProvider looks up the global meta setting's attachment service. If no name
 * is given, it uses the service's default provider, then instantiates that provider's driver
 * class. When there is no setting, no service or no name at all, it falls back to
 * newDefaultProvider. getAttachDataPath tries the form's project data path, then the solution's,
 * then a Data folder under the solution path.
 */
package com.vellelia.yes.mid.mobile.web.cmd.attachment;

import com.vellelia.yes.common.util.ReflectUtil;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.intf.IMetaProject;
import com.vellelia.yigo.meta.setting.MetaAttachmentProvider;
import com.vellelia.yigo.meta.setting.MetaAttachmentService;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.mobile.file.provider.IAttachmentProvider;

import java.io.File;

public class AttachmentUtil {
	/**
	 * 根据附件配置模型，新建一个附件提供者
	 */
	public static IAttachmentProvider newProvider(String provider) throws Throwable {
		
		IMetaFactory metaFactory = MetaFactory.getGlobalInstance();
		MetaSetting metaSetting = metaFactory.getSetting();
		if (metaSetting != null) {
			MetaAttachmentService metaAttachmentService = metaSetting.getAttachmentService();
			if (metaAttachmentService != null) {
				if ((provider == null) || (provider.isEmpty())) {
					provider = metaAttachmentService.getDefaultProvider();
				}

				if ((provider != null) && (!provider.isEmpty())) {
					MetaAttachmentProvider metaProvider = metaAttachmentService.get(provider);
					// A provider name that is set but not configured throws rather than falling
					// back to the default.
					if (metaProvider == null) {
                        throw new MidCoreException(MidCoreException.NO_PROVIDER_DEFINED, MidCoreException.formatMessage(null, MidCoreException.NO_PROVIDER_DEFINED, new Object[] {provider}));
					}
					// The configured driver class must implement IAttachmentProvider, or the cast
					// fails.
					return (IAttachmentProvider) ReflectUtil.newInstance(metaProvider.getDriver());
				}
			}
		}
		// 返回默认的上传方式
		return newDefaultProvider();
	}
	
	
	/**
	 * 新建平台默认的附件提供者
	 */
	public static IAttachmentProvider newDefaultProvider() throws Throwable {
		String driver = "com.vellelia.yes.mid.file.provider.DefaultAttachmentProvider";
		return (IAttachmentProvider) ReflectUtil.newInstance(driver);
	}
	
	
	/**
	 * 获取附件数据的地址
	 */
	public static String getAttachDataPath(String formKey) throws Throwable {
		IMetaFactory metaFactory = MetaFactory.getGlobalInstance();
		MetaForm metaForm = metaFactory.getMetaForm(formKey);

		IMetaProject metaProject = metaForm.getProject();
		String dirPath = metaProject.getDataPath();
		// Only an empty path triggers the fallback; for example, empty project and solution paths
		// with solution path "/app" give "/app/Data" where the separator is "/".
		if (dirPath.isEmpty()) {
			dirPath = metaFactory.getSolution().getDataPath();
			if (dirPath.isEmpty()) {
				dirPath = CoreSetting.getInstance().getSolutionPath() + File.separator + "Data";// 最大的默认
			}
		}
		return dirPath;
	}

}
