package com.vellelia.yes.excel.cmd.dee;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.describe.GetDescribeService;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * The description of a form for data exchange: its tables, their columns (database column, type,
 * caption, dictionary) as JSON (DescribeBuilder).
 */
public class DescribeCmd extends DefaultServiceCmd {

	/**
	 * newInstance returns a fresh command, so the formKey set in dealArguments belongs to that
	 * instance only.
	 */
	private String formKey;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		this.formKey = TypeConvertor.toString(args.get("FormKey"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		return GetDescribeService.get(context, this.formKey);
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new DescribeCmd();
	}

	@Override
	public String getCmd() {
		// Changing this string changes the name callers must send to reach this command.
		return "describe";
	}
}
