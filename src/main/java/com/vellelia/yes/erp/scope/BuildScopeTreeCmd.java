/*
 * Service command "BuildScopeTree" that loads the meta form for the context's form key and returns
 * the JSON of the scope tree ScopeTreeBuilder builds for it.
 */
package com.vellelia.yes.erp.scope;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentDefaultCmd;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * 构建作用域树并返回
 */
public class BuildScopeTreeCmd extends RichDocumentDefaultCmd {
	public static final String CMD = "BuildScopeTree";
	
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		super.dealArguments(context, arguments);
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		String formKey = context.getFormKey();
		// The form key comes from the context, so the context must carry one for the lookup to
		// find a form.
		MetaForm form = context.getVE().getMetaFactory().getMetaForm(formKey);
		return ScopeTreeBuilder.getScopeTree(context, form).getJSON();
	}

	@Override
	public String getCmd() {
		return CMD;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new BuildScopeTreeCmd();
	}
}
