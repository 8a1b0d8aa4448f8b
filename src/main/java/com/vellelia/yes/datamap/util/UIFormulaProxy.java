/*
 * Lets the data-map formula code reach a form's environment: the server date and named database
 * queries go through a service proxy built from the form's VE, and session parameters are read
 * from the VE's Env.
 */
package com.vellelia.yes.datamap.util;

import com.vellelia.yes.struct.document.IFormulaProxy;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.proxy.IServiceProxy;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

import java.util.List;

public class UIFormulaProxy implements IFormulaProxy {
	private IForm form;
	
	public UIFormulaProxy(IForm form){
		this.form = form;
	}
	
	@Override
	public long getDate() throws Throwable {
		// A new service proxy is made on each call; none is kept between calls.
		IServiceProxy proxy = ServiceProxyFactory.getInstance().newProxy(this.form.getVE());
		return proxy.getDate("ServerDate");
	}

	@Override
	public DataTable dbNamedQuery(String dbKey, String queryName,
			List<Object> paras) throws Throwable {
		IServiceProxy proxy = ServiceProxyFactory.getInstance().newProxy(this.form.getVE());
		DataTable dt = proxy.dbNamedQuery(dbKey, queryName, paras);
		if(dt != null){
			// Places the cursor on the first row before returning, so callers can read values at
			// once.
			dt.first();
		}
		return dt;
	}

	@Override
	public Object dbNamedQueryValue(String dbKey, String queryName,
			List<Object> paras) throws Throwable {
		IServiceProxy proxy = ServiceProxyFactory.getInstance().newProxy(this.form.getVE());
		
		// Unlike dbNamedQuery, the table is used without a null check.
		DataTable dt = proxy.dbNamedQuery(dbKey, queryName, paras);
		
		Object obj = null;
		// Returns null for an empty result; a null table is not checked here.
		if(dt.first()){
			// Only the value in the first column of the first row is returned; any other rows and
			// columns are ignored.
			obj = dt.getObject(0,0);
		}
		return obj;
	}

	@Override
	public Object getSessionPara(String key) throws Throwable {
		// The Env is fetched from the form on every lookup rather than held in a field.
		Env env = this.form.getVE().getEnv();
		return env.get(key);
	}

	public Env getEnv() throws Throwable {
		return this.form.getVE().getEnv();
	}

}
