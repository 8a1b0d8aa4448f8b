/*
 * Serves a command that reads the ProjectKeys entry of the global NotERPConfig simple setting and
 * returns it as a string, falling back to an empty string when that setting does not exist.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.setting.MetaSimpleSetting;
import com.vellelia.yigo.mid.base.DefaultContext;

public class GetNotERPProKeysCmd extends RichDocumentDefaultCmd {

	public static final String CMD = "GetNotERPProKeysCmd";
	
	@Override
	public Object doCmd(DefaultContext defaultContext) throws Throwable {
		// The setting is optional, so when no NotERPConfig exists an empty string is returned
		// instead of null.
		MetaSimpleSetting simpleSetting = MetaFactory.getGlobalInstance().getSetting().getSimpleSetting("NotERPConfig");
		if(simpleSetting == null) {
			return "";
		}
		// TypeConvertor turns whatever value is stored under ProjectKeys into its string form.
		return TypeConvertor.toString(simpleSetting.get("ProjectKeys"));
	}

	@Override
	public String getCmd() {
		return CMD;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetNotERPProKeysCmd();
	}

	/**
	 * The body is empty, so any arguments passed are ignored and doCmd depends only on global
	 * metadata.
	 */
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> param)
			throws Throwable {
		
	}

}
