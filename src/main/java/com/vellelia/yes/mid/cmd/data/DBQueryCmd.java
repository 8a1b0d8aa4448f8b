/*
 * Runs a SQL query supplied by the caller, with positional parameters, through the context's
 * database manager and returns the result of execPrepareQuery. checkSecurity refuses the service
 * outright when the solution's security level is 10 or more, and otherwise requires the session
 * check to pass. doCmd runs a LicenseChecker2, gated by the static Counter, before the query.
 */
package com.vellelia.yes.mid.cmd.data;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.cmd.DefaultGeneralServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.i18n.StringTable;
import com.vellelia.yes.mid.session.DefaultSessionCheck;
import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yes.tools.json.YesJSONUtil;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.mid.base.BaseContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.base.SessionException;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class DBQueryCmd extends DefaultGeneralServiceCmd {
	/**
	 * These fields are protected, so subclasses can read or replace the SQL and its parameters.
	 */
	protected String SQL = null;

	protected List<Object> paras = null;

	public DBQueryCmd(String sql, List<Object> args) {
		this.SQL = sql;
		this.paras = args;
	}

	public DBQueryCmd() {
		this.paras = new ArrayList();
	}

	@Override
	public void dealArguments(BaseContext context, StringHashMap<Object> datas) throws Throwable {
		this.SQL = (String) datas.get("sql");

		String json = (String) datas.get("paras");
		if (JSONUtil.isJSONArray(json)) {
			JSONArray jsonArray = new JSONArray(json);
			this.paras = (ArrayList) YesJSONUtil.toList(jsonArray);
		}
	}

	@Override
	public Object doCmd(BaseContext context) throws Throwable {
		LicenseChecker2 check = new LicenseChecker2(this);
		check.strings = new LicenseTexts(check.cmd);
		IServiceContext serviceContext = context;
		// without authentication and after a passed check, only calls at a multiple of 10000 are checked
		if (!((MidVE) serviceContext.getVE()).isAuthenticate() && Counter.count != 0L && Counter.passed) {
			if (Counter.count % 10000L == 0L) {
				check.checkLicense(serviceContext);
				Counter.count += 1L;
			}
		} else {
			check.checkLicense(serviceContext);
			Counter.count += 1L;
		}

		// The parameters are passed as given. A missing or non-array "paras" leaves the empty list
		// from the no-argument constructor.
		return context.getDBManager().execPrepareQuery(this.SQL, this.paras);
	}

	public IServiceCmd<BaseContext> newInstance() {
		return new DBQueryCmd();
	}

	public String getCmd() {
		return "DBQuery";
	}

	@Override
	public void checkSecurity(IServiceProvider<BaseContext> serviceProvider, BaseContext context, String cmd,
			StringHashMap<Object> datas) throws Throwable {
		int securityLevel = context.getVE().getMetaFactory().getSolution().getSecurityLevel();
		// Any level of 10 or above throws SessionException with code 6 and the localized
		// ForbiddenService message formatted with "DBQuery". A level of 9 goes on to the session
		// check; a level of 10 does not.
		if (securityLevel >= 10) {
			throw new SessionException(6,
					SimpleStringFormat.format(StringTable.getString(context.getEnv(), "", "ForbiddenService"), new Object[] { "DBQuery" }));
		}
		DefaultSessionCheck iCheck = new DefaultSessionCheck();
		try {
			iCheck.check(context.getVE(),context.getEnv());
		} catch (Throwable e) {
			System.out.println("------ ServiceName:" + serviceProvider.getServiceName() + "Cmd:" + cmd);
			throw e;
		}

	}
}
