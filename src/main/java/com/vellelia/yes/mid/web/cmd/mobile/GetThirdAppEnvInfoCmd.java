package com.vellelia.yes.mid.web.cmd.mobile;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.meta.common.MetaPara;
import com.vellelia.yigo.meta.mobiledef.MetaAppParas;
import com.vellelia.yigo.meta.mobiledef.MetaMobileDef;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * The environment a third-party host app (one that embeds the mobile client) needs: the app
 * parameters of the solution's mobile definition, as key -> value; empty without a mobile
 * definition.
 */
public class GetThirdAppEnvInfoCmd extends DefaultServiceCmd {

	/**
	 * Takes no arguments; anything passed in is ignored.
	 */
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		JSONObject info = new JSONObject();
		MetaMobileDef mobileDef = context.getVE().getMetaFactory().getMobileDef(null);
		// A missing mobile definition or missing app parameters leaves the result as an empty JSON
		// object.
		MetaAppParas appParas = mobileDef == null ? null : mobileDef.getAppParas();
		if (appParas != null) {
			for (Iterator<MetaPara> it = appParas.iterator(); it.hasNext();) {
				MetaPara para = it.next();
				// A repeated key overwrites the earlier value, so the last parameter with that key
				// wins. A null value removes the key instead of storing it.
				info.put(para.getKey(), para.getValue());
			}
		}
		return info;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		// A new object on each call, so no state is shared between commands.
		return new GetThirdAppEnvInfoCmd();
	}

	@Override
	public String getCmd() {
		return "GetThirdAppEnvInfo";
	}
}
