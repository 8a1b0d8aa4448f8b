/*
 * Service command that reports whether the server settings contain a given validation level,
 * returning what ServerSetting.containsValidateLevel answers. The level comes from the
 * constructor, as CheckValidateCmd passes 1, or from the "level" argument.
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

	public ContainsValidateLevelCmd() {
	}

	public ContainsValidateLevelCmd(int level) {
		this.level = level;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> argumentMap) throws Throwable {
		// Replaces any level given to the constructor, so dealArguments must run before doCmd for
		// a caller's level to count.
		this.level = TypeConvertor.toInteger(argumentMap.get("level"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		return ServerSetting.getInstance().containsValidateLevel(this.level);
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new ContainsValidateLevelCmd();
	}

	public String getCmd() {
		return "ContainsValidateLevel";
	}

}
