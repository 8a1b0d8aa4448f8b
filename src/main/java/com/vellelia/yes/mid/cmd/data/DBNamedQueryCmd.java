/*
 * Runs a named database query for a form and returns its result. dealArguments takes the query
 * name from the sql parameter, plus the form key and an optional JSON array of arguments.
 * checkSecurity runs a session check only for forms marked for authentication. doCmd runs a
 * license check, increments a shared counter and executes the query through DBNamedQuery.
 */
package com.vellelia.yes.mid.cmd.data;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.auth.cache.Counter;

import com.vellelia.yes.mid.cmd.DefaultGeneralServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.session.DefaultSessionCheck;
import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yes.tools.json.YesJSONUtil;
import com.vellelia.yigo.meta.form.MetaForm;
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
	/**
	 * The no-argument constructor sets an empty list, which stays when paras is absent or is not a
	 * JSON array.
	 */
	private List<Object> args;

	public DBNamedQueryCmd(String formKey, String name, List<Object> args) {
		this.formKey = formKey;
		this.name = name;
		this.args = args;
	}

	public DBNamedQueryCmd() {
		super();
		this.args = new ArrayList<Object>();
	}

	@Override
	public String getCmd() {
		return "DBNamedQuery";
	}

	@Override
	public void checkSecurity(IServiceProvider<BaseContext> service, BaseContext context, String cmd,
			StringHashMap<Object> paras) throws Throwable {
		String formKey = (String) paras.get("formKey");
		MetaForm form = context.getVE().getMetaFactory().getMetaForm(formKey);
		// Forms not marked for authentication pass without any session check.
		if (form.isAuthenticate()) {
			DefaultSessionCheck check = new DefaultSessionCheck();
			try {
				// A failing session check is printed with the service and command names and then
				// rethrown unchanged, so the request still fails.
				check.check(context.getVE(), context.getEnv());
			} catch (Throwable e) {				
				System.out.println("------ ServiceName:" + service.getServiceName() + "Cmd:" + cmd);
				throw e;
			}
		}
	}

	@Override
	public Object doCmd(BaseContext context) throws Throwable {
		// The license check runs before the counter is incremented and before the query is built.
		LicenseVerifier checker = new LicenseVerifier(this);
		checker.strings = new EncodedStrings(new DBNamedQueryLicenseConstants(this));

		checker.checkLicense((IServiceContext) context);
		// Counter.count is a static field, shared by all instances, and is incremented once for
		// each call that gets past checkLicense.
		Counter.count++;

		DBNamedQuery query = new DBNamedQuery(context, this.formKey, this.name, this.args);
		return query.exec();
	}

	@Override
	public IServiceCmd<BaseContext> newInstance() {
		return new DBNamedQueryCmd();
	}

	@Override
	public void dealArguments(BaseContext context, StringHashMap<Object> params) throws Throwable {
		// The value of the sql parameter becomes the query name passed to DBNamedQuery.
		this.name = (String) params.get("sql");
		this.formKey = (String) params.get("formKey");
		String data = (String) params.get("paras");
		if (JSONUtil.isJSONArray(data)) {
			JSONArray argsData = new JSONArray(data);
			// The result of YesJSONUtil.toList is cast to ArrayList before it is stored as the
			// query arguments.
			this.args = (ArrayList) YesJSONUtil.toList(argsData);
		}
	}

}
