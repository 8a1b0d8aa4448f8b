/*
 * Returns the combo box items of one field of the rich document by delegating to
 * RichDocument.getComboBoxItems with the field key read from the arguments.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.mid.base.DefaultContext;

public class RichDocumentComboboxItemsCmd extends RichDocumentDefaultCmd{

	public static final String CMD = "RichDocumentComboboxItems";
	private String fieldKey; 
	
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		super.dealArguments(context, arguments);
		this.fieldKey = (String)arguments.get("fieldKey");
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new RichDocumentComboboxItemsCmd();
	}

	@Override
	public String getCmd() {
		return CMD;
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		RichDocumentContext tmpContext = (RichDocumentContext) context;
		// The context is cast to RichDocumentContext, the type getComboBoxItems takes, and
		// richDocument is the field inherited from the base command.
		return richDocument.getComboBoxItems(tmpContext, fieldKey);
	}

}
