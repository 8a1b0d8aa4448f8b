/*
 * Handles the "GetFormStrings" service command, which returns the string table of the form named
 * by the request's formKey as JSON, or null when the meta factory has no table for that form.
 * dealArguments must run first to set formKey.
 */
package com.vellelia.yes.mid.web.cmd.init;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.strings.MetaStringTable;
import com.vellelia.yigo.mid.base.DefaultContext;

public class GetFormStringsCmd extends DefaultServiceCmd {

	private String formKey = null;
	
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> paraHashMap) throws Throwable {
		this.formKey = TypeConvertor.toString(paraHashMap.get("formKey"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		IMetaFactory factory = context.getVE().getMetaFactory();
		
		MetaStringTable table = factory.getFormStrings(this.formKey);
		
		if (table != null) {
			// The table converts itself to JSON.
			return table.toJSON();
		}
		
		return null;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetFormStringsCmd();
	}

	@Override
	public String getCmd() {
		return "GetFormStrings";
	}

}
