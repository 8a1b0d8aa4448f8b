/*
 * Runs a named update defined for a form and returns what DBNamedUpdate.exec returns. The form
 * key, update name and parameter list come from the constructor or from dealArguments.
 * checkSecurity runs a session check only when the form's metadata requires authentication. doCmd
 * performs no Counter-gated check before the update.
 */
package com.vellelia.yes.mid.cmd.data;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultGeneralServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.session.DefaultSessionCheck;
import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yes.tools.json.YesJSONUtil;
import com.vellelia.yigo.mid.base.BaseContext;
import com.vellelia.yigo.mid.query.DBNamedUpdate;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class DBNamedUpdateCmd extends DefaultGeneralServiceCmd {
	private String formKey = "";
	private String name = "";
	private List<Object> args;

	public DBNamedUpdateCmd() {
		this.args = new ArrayList();
	}

	public DBNamedUpdateCmd(String formKey, String name, List<Object> args) {
		this.formKey = formKey;
		this.name = name;
		this.args = args;
	}

	@Override
	public void dealArguments(BaseContext context, StringHashMap<Object> datas) throws Throwable {
		// The update name is read from the "sql" entry. The parameters are replaced only when
		// "paras" is a JSON array; otherwise the empty list from the no-argument constructor
		// stays.
		this.name = (String) datas.get("sql");
		this.formKey = (String) datas.get("formKey");
		String json = (String) datas.get("paras");
		if (JSONUtil.isJSONArray(json)) {
			JSONArray jsonArray = new JSONArray(json);
			this.args = (ArrayList) YesJSONUtil.toList(jsonArray);
		}
	}
	
	@Override
	public void checkSecurity(IServiceProvider<BaseContext> serviceProvider, BaseContext context, String cmd, StringHashMap<Object> datas) throws Throwable {
		String formKey = (String) datas.get("formKey");
		boolean checkDataSign = context.getVE().getMetaFactory().getMetaForm(formKey).isAuthenticate();

		if (checkDataSign) {
			DefaultSessionCheck iCheck = new DefaultSessionCheck();
			try {
				iCheck.check(context.getVE(), context.getEnv());
			} catch (Throwable e) {
				// The service and command names are printed to standard output, then the session
				// failure is rethrown unchanged.
				System.out.println("------ ServiceName:" + serviceProvider.getServiceName() + "Cmd:" + cmd);
				throw e;
			}
		}
	}

	@Override
	public Object doCmd(BaseContext context) throws Throwable {
		return new DBNamedUpdate(context, this.formKey, this.name, this.args).exec();
	}

	public IServiceCmd<BaseContext> newInstance() {
		return new DBNamedUpdateCmd();
	}

	public String getCmd() {
		return "DBNamedUpdate";
	}

}
