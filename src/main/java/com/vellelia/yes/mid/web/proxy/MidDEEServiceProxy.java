/*
 * Implements the DEE proxy without touching any data: importDEEData builds a DefaultContext from a
 * clone of the VE, closes it straight away and returns null, and getDescribe returns null for any
 * form key.
 */
package com.vellelia.yes.mid.web.proxy;

import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.proxy.IDEEServiceProxy;

import org.json.JSONArray;

public class MidDEEServiceProxy implements IDEEServiceProxy {
	private VE ve = null;

	public MidDEEServiceProxy(VE ve) {
		this.ve = ve;
	}

	@Override
	public JSONArray importDEEData(int operateType, String formKey, String jsonString, String providerKey)
			throws Throwable {
		DefaultContext newContext = new DefaultContext((MidVE) this.ve.clone());
		if (newContext != null)
			newContext.close();
		return null;
	}

	@Override
	public Object getDescribe(String formKey) throws Throwable {
		return null;
	}

}
