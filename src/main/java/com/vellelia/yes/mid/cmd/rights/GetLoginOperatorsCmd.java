/*
 * Service command that returns the login-session document built by LoadLoginOperators for a form.
 * Its arguments come from "formKey" and the integer "loginMode". A mode of -1, the field default,
 * makes the loader collect both provider modes.
 */
package com.vellelia.yes.mid.cmd.rights;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.document.LoadLoginOperators;

public class GetLoginOperatorsCmd extends DefaultServiceCmd {

	private String formKey = "";

	private int mode = -1;

	public GetLoginOperatorsCmd(String formKey, int mode) {
		this.formKey = formKey;
		this.mode = mode;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		this.formKey = TypeConvertor.toString(args.get("formKey"));
		this.mode = TypeConvertor.toInteger(args.get("loginMode"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {

		LoadLoginOperators operators = new LoadLoginOperators(this.formKey, this.mode);
		return operators.load(context);
	}

	public GetLoginOperatorsCmd() {
	}

	public IServiceCmd<DefaultContext> newInstance() {
		// The copy carries over the current formKey and mode rather than starting from defaults.
		return new GetLoginOperatorsCmd(this.formKey, this.mode);
	}

	public String getCmd() {
		// Requests reach this command under this name, not the class name.
		return "GetSvrUsers";
	}

}
