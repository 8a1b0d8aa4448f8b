/*
 * Service command "BuildParaDefines" that returns a JSON object keyed by parameter key. Each entry
 * holds the defined key, the project key of its scope and its type, and a "check" entry from
 * ParaDefines.getParaCheck is added.
 */
package com.vellelia.yes.erp.scope;

import com.vellelia.erp.para.ParaDefines;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentDefaultCmd;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.json.JSONObject;

/**
 * 构建系统参数定义并返回
 */
public class BuildParaDefinesCmd extends RichDocumentDefaultCmd {
	public static final String CMD = "BuildParaDefines";
	
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		super.dealArguments(context, arguments);
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		JSONObject json = new JSONObject();
		// With no ParaDefines instance, an empty object is returned without the "check" entry.
		if (ParaDefines.instance == null)
			return json;
		ParaDefines.instance.forEach((paraKey, define) -> {
			JSONObject item = new JSONObject();
			item.put("DefinedKey", paraKey);
			item.put("ParaScope", define.scope().getProjectKey());
			item.put("type", define.type());
			json.put(paraKey, item);
		});
		// Put after the loop, so a parameter whose key is "check" would be replaced by this value.
		json.put("check", ParaDefines.getParaCheck());
		return json;
	}

	@Override
	public String getCmd() {
		return CMD;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new BuildParaDefinesCmd();
	}
}
