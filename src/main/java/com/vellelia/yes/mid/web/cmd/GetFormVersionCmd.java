/*
 * Returns the version of the form named by the formKey argument. dealArguments must run before
 * doCmd, which reads the stored key.
 */
package com.vellelia.yes.mid.web.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;

public class GetFormVersionCmd extends DefaultServiceCmd {

	private String formKey = null;

	@Override
	public void dealArguments(DefaultContext cxt, StringHashMap<Object> args) throws Throwable {
		// TypeConvertor turns the raw argument into a String before it is used as a lookup key.
		this.formKey = TypeConvertor.toString(args.get("formKey"));
	}

	@Override
	public Object doCmd(DefaultContext cxt) throws Throwable {
		MetaForm form = cxt.getVE().getMetaFactory().getMetaForm(this.formKey);
		// The result is whatever the form's getVersion returns, passed back unchanged.
		return form.getVersion();
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetFormVersionCmd();
	}

	@Override
	public String getCmd() {
		return "GetFormVersion";
	}
	
	@Override
	public boolean getNeedServiceRight() {
		return true;
	}
}
