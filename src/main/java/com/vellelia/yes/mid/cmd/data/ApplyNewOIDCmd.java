/*
 * Takes no arguments, asks the context for a new object ID and returns it in a JSON object under
 * the key "OID".
 */
package com.vellelia.yes.mid.cmd.data;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.json.JSONObject;

public class ApplyNewOIDCmd extends DefaultServiceCmd {

	public IServiceCmd<DefaultContext> newInstance() {
		return new ApplyNewOIDCmd();
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> datas) throws Throwable {

	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// The value from applyNewOID is cast to long before it goes into the JSON object, so the
		// stored number is a long.
		long oid = (long) context.applyNewOID();
		JSONObject json = new JSONObject();
		json.put("OID", oid);
		return json;
	}

	public String getCmd() {
		return "";
	}

}
