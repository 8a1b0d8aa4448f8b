/*
 * Answers a certificate log-in's lookup by operator code. doCmd gets the operator's info from
 * UserInfoUtil and copies only the ID and name into a new JSON object, so nothing else of that
 * info reaches the client.
 */
package com.vellelia.yes.mid.certificate.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.auth.UserInfoUtil;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.json.JSONObject;

/**
 * Looks up an enabled operator by code for a certificate log-in: its ID and name (never its
 * password). An unknown code gives userid -1.
 */
public class QueryUserInfoByCodeCmd extends DefaultServiceCmd {
	private String userCode;

	public QueryUserInfoByCodeCmd() {
	}

	public QueryUserInfoByCodeCmd(String userCode) {
		this.userCode = userCode;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> argumentMap) throws Throwable {
		this.userCode = TypeConvertor.toString(argumentMap.get("usercode"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		JSONObject info = UserInfoUtil.getUserInfo(context, this.userCode);
		JSONObject result = new JSONObject();
		if (info == null) {
			// Null info, as for an unknown code, gives {"userid": -1} with no name key.
			result.put("userid", -1L);
		} else {
			result.put("userid", info.getLong("userid"));
			// opt leaves the name out when the info has none, whereas getLong throws for a missing
			// userid.
			result.put("name", info.opt("name"));
		}
		return result;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new QueryUserInfoByCodeCmd();
	}

	@Override
	public String getCmd() {
		return "QueryUserInfoByCode";
	}
}
