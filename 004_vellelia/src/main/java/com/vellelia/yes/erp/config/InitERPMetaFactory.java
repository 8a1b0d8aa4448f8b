/*
 * Startup hook that logs whether this server is the master, registers the ERP extension provider,
 * and wraps the context's meta factory in an ERPMetaFactory, which it installs as both the global
 * MetaFactory instance and the MidGlobalEnv factory.
 */
package com.vellelia.yes.erp.config;

import com.vellelia.yes.base.IStartListener;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.base.MidGlobalEnv;
import com.vellelia.yes.mid.base.ServerSetting;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.web.util.ExtensionUtil;

public class InitERPMetaFactory implements IStartListener {
	
	@Override
	public void invoke(DefaultContext context) throws Throwable {
		// The flag defaults to false when no ServerSetting instance exists, and it is only logged.
		boolean master = ServerSetting.getInstance() != null;
		if (master) {
			master = ServerSetting.getInstance().isMaster();
		}
		LogSvr.getInstance().info(">>>> ServerSetting.master=" + master);
		ExtensionUtil.registerProvider(ERPExtensionProvider.getInstance());
		IMetaFactory f = context.getVE().getMetaFactory();
		ERPMetaFactory mf = new ERPMetaFactory(f);
		MetaFactory.setGlobalInstance(mf);
		MidGlobalEnv.getInstance().setMetaFactory(mf);
	}
}
