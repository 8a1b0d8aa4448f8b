package com.vellelia.yes.portal.service;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * The dynamic cell type definitions of a form (argument "formKey"), its group of the solution's
 * cell type table as JSON; null when the form has none.
 */
class GetCellTypeTableImpl extends DefaultServiceCmd {

	/**
	 * null until dealArguments runs. newInstance gives a new command on which no argument is set
	 * yet.
	 */
	private String formKey = null;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		this.formKey = TypeConvertor.toString(arguments.get("formKey"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		// The form and its type group are both looked up by the same formKey, so the argument must
		// name a form known to the meta factory.
		return JSONHandlerUtil.build(context.getVE(), null, metaFactory.getMetaForm(formKey),
				MetaUtil.getTypeGroup(metaFactory, formKey));
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetCellTypeTableImpl();
	}

	@Override
	public String getCmd() {
		return "GetCellTypeTable";
	}
}
