/*
 * Serves the "GetDBKey" command. dealArguments reads the form key, then doCmd looks up that form
 * in the context's meta factory and returns the key of its data object, or null when MetaUtil
 * finds none.
 */
package com.vellelia.yes.portal.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * The key of the data object a form (argument "formKey") is bound to; null when it has none.
 */
public class GetDataObjectKeyCmd extends DefaultServiceCmd {

	/**
	 * Holds the key between dealArguments and doCmd; newInstance gives a fresh object that holds
	 * none.
	 */
	private String formKey = null;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		this.formKey = TypeConvertor.toString(arguments.get("formKey"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaDataObject dataObject = MetaUtil.getDataObject(metaFactory, metaFactory.getMetaForm(formKey));
		return dataObject == null ? null : dataObject.getKey();
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetDataObjectKeyCmd();
	}

	@Override
	public String getCmd() {
		return "GetDBKey";
	}
}
