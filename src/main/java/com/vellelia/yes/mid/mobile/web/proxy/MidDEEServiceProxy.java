/*
 * Stands as the DEE service proxy over a stored VE: importDEEData opens a DefaultContext on a
 * clone of that VE, closes it in its finally block and returns null, while getDescribe returns
 * null without touching the VE.
 */
package com.vellelia.yes.mid.mobile.web.proxy;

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
	
	public JSONArray importDEEData(int operateType, String formKey, String jsonString,
			String providerKey) throws Throwable {

		DefaultContext ctx = new DefaultContext((MidVE) this.ve.clone());
		try {
		
		} finally {
			if(ctx != null) {
				ctx.close();
			}		
		}
			
		
		return null;
	}

	public Object getDescribe(String formKey) throws Throwable {
		
		return null;
	}
}
