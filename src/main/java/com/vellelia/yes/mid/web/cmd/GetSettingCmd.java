/*
 * Returns the solution-wide setting metadata as JSON, or null when the meta factory has none. The
 * command takes no request arguments, so dealArguments is empty and doCmd depends only on the
 * context.
 */
package com.vellelia.yes.mid.web.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.meta.json.SolutionSerializeContext;
import com.vellelia.yes.meta.json.util.UIJSONHandlerUtil;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.base.DefaultContext;

public class GetSettingCmd extends DefaultServiceCmd {

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		MetaSetting settings = null;

		if ((settings = context.getVE().getMetaFactory().getSetting()) != null) {
			// Serialization uses a fresh SolutionSerializeContext built from the same VE the
			// setting came from.
			return UIJSONHandlerUtil.build(settings, new SolutionSerializeContext(context.getVE()));
		}
		
		return null;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetSettingCmd();
	}

	@Override
	public String getCmd() {
		return "GetSetting";
	}

}
