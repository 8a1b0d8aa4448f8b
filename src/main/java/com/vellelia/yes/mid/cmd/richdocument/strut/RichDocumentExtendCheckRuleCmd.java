/*
 * Returns the check rule for one field of a form: after base argument handling it reads fieldKey
 * and sourceFormKey, and doCmd gets the IDLookup of the form named by sourceFormKey, not the
 * current metaFormKey, and asks it for that field's rule.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;

public class RichDocumentExtendCheckRuleCmd extends RichDocumentDefaultCmd {
	public final static String CMD = "RichDocumentExtendCheckRule";

	private String fieldKey;

	private String sourceFormKey;

	public void dealArguments(DefaultContext context, StringHashMap<Object> param) throws Throwable {
		super.dealArguments(context, param);

		this.fieldKey = (String) param.get("fieldKey");
		this.sourceFormKey = (String) param.get("sourceFormKey");
	}

	public Object doCmd(DefaultContext context) throws Throwable {
		IMetaFactory factory = context.getVE().getMetaFactory();
		MetaForm col = factory.getMetaForm(this.sourceFormKey);
		IDLookup idLookup = IDLookup.getIDLookup(col);

		return idLookup.getCheckRuleByFieldKey(this.fieldKey);
	}


	public IServiceCmd<DefaultContext> newInstance() {
		return new RichDocumentExtendCheckRuleCmd();
	}

	public String getCmd() {
		return CMD;
	}
}
