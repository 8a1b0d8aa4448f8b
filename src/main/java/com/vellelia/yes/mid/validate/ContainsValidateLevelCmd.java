/*
 * Reports whether the server settings enable a given validate level by returning the value of
 * ServerSetting.containsValidateLevel. The level comes from the constructor or from the "level"
 * argument; CheckValidateCmd builds one with level 1 and calls doCmd directly.
 */
package com.vellelia.yes.mid.validate;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.ServerSetting;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

public class ContainsValidateLevelCmd extends DefaultServiceCmd {
	private int level = 0;
	private int mode = 1;

	public ContainsValidateLevelCmd() {
	
	}
	
	public ContainsValidateLevelCmd(int level) {
		this.level = level;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> argMap) throws Throwable {
		// Replaces a level given to the constructor; callers that construct and then call doCmd
		// directly skip this step.
		level = TypeConvertor.toInteger(argMap.get("level"));
	}
	
	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		//获取配置文件中的值
		return ServerSetting.getInstance().containsValidateLevel(level);
	}
	
	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new ContainsValidateLevelCmd();
	}

	@Override
	public String getCmd() {
		return "ContainsValidateLevel";
	}
}
