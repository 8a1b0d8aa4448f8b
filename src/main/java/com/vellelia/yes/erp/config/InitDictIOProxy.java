/*
 * Startup listener that registers a new ERPDictIOFactory with the shared DictIOProxy instance each
 * time it is invoked.
 */
package com.vellelia.yes.erp.config;

import com.vellelia.yes.base.IStartListener;
import com.vellelia.yes.erp.dictio.ERPDictIOFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.dict.io.DictIOProxy;

public class InitDictIOProxy implements IStartListener{

	@Override
	public void invoke(DefaultContext defaultContext) throws Throwable {
		DictIOProxy dictIOProxy = DictIOProxy.getInstance();
		dictIOProxy.addFactory(new ERPDictIOFactory());
	}

}
