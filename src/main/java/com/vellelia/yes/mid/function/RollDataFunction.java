/*
 * Runs a RollDataCmd for the roll key in the first argument, with an optional solution ID second
 * and an optional mapping string third. CmdUtil splits the mapping string into key and expression
 * pairs, and the context's mid parser evaluates each expression before the results reach the
 * command as roll data. The function returns TRUE once the command completes.
 */
package com.vellelia.yes.mid.function;

import com.vellelia.yes.mid.cmd.data.RollDataCmd;
import com.vellelia.yes.mid.cmd.util.CmdUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.parser.BaseMidFunctionImpl;
import com.vellelia.yigo.parser.IExecutor;

import java.util.HashMap;
import java.util.Map;

final class RollDataFunction extends BaseMidFunctionImpl {
	private MidMigrationFunction owner;

	RollDataFunction(MidMigrationFunction owner) {
		this.owner = owner;
	}

	@Override
	public final Object evalImpl(String fnObj, DefaultContext context, Object[] args, IExecutor base) throws Throwable {
		String rollKey = TypeConvertor.toString(args[0]);
		// Without a second argument, the solution ID is the empty string.
		Object solutionID = "";
		if (args.length > 1) {
			solutionID = args[1];
		}

		String mapInfo = null;
		Map<String, String> tempRollData = null;
		if (args.length > 2) {
			mapInfo = TypeConvertor.toString(args[2]);
			if (mapInfo != null && !mapInfo.isEmpty()) {
				tempRollData = CmdUtil.split(mapInfo);
			}
		}

		// rollData stays null when the third argument is missing, null or empty, so the command
		// receives no roll data.
		Map<String, Object> rollData = null;
		if (tempRollData != null) {
			rollData = new HashMap<String, Object>();
			for (Map.Entry<String, String> entry : tempRollData.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				// Each value is an expression, not a literal, and is evaluated in the current
				// context before it is stored under its key.
				Object evalValue = context.getMidParser().eval(0, value);
				rollData.put(key, evalValue);
			}
		}
		new RollDataCmd(rollKey, solutionID, rollData).doCmd(context);
		return Boolean.TRUE;
	}

}
