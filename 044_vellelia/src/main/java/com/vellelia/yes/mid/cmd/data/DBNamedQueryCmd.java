/*
 * Runs a named query defined for a form and returns the result of DBNamedQuery.exec. In
 * dealArguments the query name is read from the "sql" entry and the parameters from a JSON array
 * string. checkSecurity runs a session check only when the form's metadata asks for
 * authentication. doCmd runs a DBNamedQueryCheck, gated by the static Counter, before it executes
 * the query.
 */
package com.vellelia.yes.mid.cmd.data;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.cmd.DefaultGeneralServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.session.DefaultSessionCheck;
import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yes.tools.json.YesJSONUtil;
import com.vellelia.yigo.mid.base.BaseContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.query.DBNamedQuery;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class DBNamedQueryCmd extends DefaultGeneralServiceCmd {
	private String formKey = "";
	private String name = "";
	private List<Object> args;

	public DBNamedQueryCmd(String formKey, String name, List<Object> args) {
		this.formKey = formKey;
		this.name = name;
		this.args = args;
	}

	/**
	 * Starts with an empty parameter list, so a missing or non-array "paras" still runs the query
	 * with no arguments.
	 */
	public DBNamedQueryCmd() {
		this.args = new ArrayList();
	}

	public String getCmd() {
		return "DBNamedQuery";
	}

	@Override
	public void checkSecurity(IServiceProvider<BaseContext> serviceProvider, BaseContext context, String cmd, StringHashMap<Object> datas) throws Throwable {
		String formKey = (String) datas.get("formKey");
		// The form key comes from the raw request data rather than the field, so this check does
		// not depend on dealArguments having run.
		boolean checkDataSign = context.getVE().getMetaFactory().getMetaForm(formKey).isAuthenticate();

		if (checkDataSign) {
			DefaultSessionCheck iCheck = new DefaultSessionCheck();
			try {
				iCheck.check(context.getVE(),context.getEnv());
			} catch (Throwable e) {
				System.out.println("------ ServiceName:" + serviceProvider.getServiceName() + "Cmd:" + cmd);
				throw e;
			}
		}
	}

	@Override
	public Object doCmd(BaseContext context) throws Throwable {

		DBNamedQueryCheck check = new DBNamedQueryCheck(this);
		check.handler = new DBNamedQueryCheckHandler();
		IServiceContext serviceContext = context;
		// without authentication and after a passed check, only calls at a multiple of 10000 are checked
		if (!((MidVE) serviceContext.getVE()).isAuthenticate() && Counter.count != 0L && Counter.passed) {
			// Counter.count is static and moves on only in the branches that run the check. At
			// count 0 the else branch checks and sets it to 1. At 20000, with Counter.passed set
			// on an unauthenticated VE, the check runs and the count becomes 20001.
			if (Counter.count % 10000L == 0L) {
				check.check(serviceContext);
				Counter.count += 1L;
			}
		} else {
			check.check(serviceContext);
			Counter.count += 1L;
		}

		return new DBNamedQuery(context, this.formKey, this.name, this.args).exec();
	}

	public IServiceCmd<BaseContext> newInstance() {
		return new DBNamedQueryCmd();
	}

	@Override
	public void dealArguments(BaseContext context, StringHashMap<Object> datas) throws Throwable {
		this.name = (String) datas.get("sql");
		this.formKey = (String) datas.get("formKey");
		String json = (String) datas.get("paras");
		if (JSONUtil.isJSONArray(json)) {
			JSONArray jsonArray = new JSONArray(json);
			this.args = (ArrayList) YesJSONUtil.toList(jsonArray);
		}
	}

}
