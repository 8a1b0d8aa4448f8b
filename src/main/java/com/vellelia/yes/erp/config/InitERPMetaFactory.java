/*
 * Wraps the context's meta factory in an ERPMetaFactory at startup and installs the wrapper both
 * as MetaFactory's global instance and as the mid-tier environment's meta factory.
 */
package com.vellelia.yes.erp.config;

import com.vellelia.yes.base.IStartListener;
import com.vellelia.yes.mid.base.MidGlobalEnv;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;

public class InitERPMetaFactory implements IStartListener {

	@Override
	public void invoke(DefaultContext context) throws Throwable {
		IMetaFactory metaFactory= context.getVE().getMetaFactory();
		ERPMetaFactory erpMetaFactory=new ERPMetaFactory(metaFactory);
		MetaFactory.setGlobalInstance(erpMetaFactory);	
		MidGlobalEnv.getInstance().setMetaFactory(erpMetaFactory);
		
	}
}
