/*
 * Answers formula requests for a form by calling the server. Each remote method obtains a new
 * IServiceProxy from ServiceProxyFactory for the form's VE, while getSessionPara reads the VE's
 * environment locally.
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

	public UIFormulaProxy(IForm form) {
		this.form = form;
	}

	@Override
	public long getDate() throws Throwable {
		// The server date is requested under the command name ServerDate.
		IServiceProxy proxy = ServiceProxyFactory.getInstance().newProxy(this.form.getVE());
		String cmd = "ServerDate";
		long time = proxy.getDate(cmd);
		return time;
	}

	@Override
	public DataTable dbNamedQuery(String formKey, String name, List<Object> args) throws Throwable {
		IServiceProxy proxy = ServiceProxyFactory.getInstance().newProxy(this.form.getVE());
		DataTable table = proxy.dbNamedQuery(formKey, name, args);
		// A returned table is moved to its first row; a null table is passed through unchanged.
		if (table != null) {
			table.first();
		}
		return table;
	}

	@Override
	public Object dbNamedQueryValue(String formKey, String name, List<Object> args) throws Throwable {
		IServiceProxy proxy = ServiceProxyFactory.getInstance().newProxy(this.form.getVE());
		Object obj = null;
		DataTable dt = proxy.dbNamedQuery(formKey, name, args);
		// Returns the first column of the first row, or null when the query returns no rows.
		if (dt.first()) {
			obj = dt.getObject(0, 0);
		}
		return obj;
	}

	public Object getSessionPara(String key) throws Throwable {
		Env env = this.form.getVE().getEnv();
		return env.get(key);
	}

}
