/*
 * Service command that saves a variant's content for the current user. dealArguments reads
 * formKey, variantPrefix, variantName and content from the request as strings. doCmd then takes
 * the variant type from the prefix's first segment, stores the content through VariantUtil with
 * the global flag set, and returns true.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut.variant;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

public class SaveVariantCmd extends DefaultServiceCmd {
	
	public static final String CMD = "SaveVariant";
	private String formKey = null;
	private String variantPrefix = null;
	private String variantName = null;
	private String content = "";
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> param) throws Throwable {
		this.formKey = TypeConvertor.toString(param.get("formKey"));
		this.variantPrefix = TypeConvertor.toString(param.get("variantPrefix"));
		this.variantName = TypeConvertor.toString(param.get("variantName"));
		this.content = TypeConvertor.toString(param.get("content"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		EVariantType type = VariantUtil.getVariantTypeByPrefix(variantPrefix);
		// A blank variantName is replaced inside VariantUtil by the user's current variant name,
		// or by Default when none is stored.
		VariantUtil.saveVariantContent(context, formKey, type, variantPrefix, variantName, content, true);
		return true;
	}

	@Override
	public String getCmd() {
		return CMD;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new SaveVariantCmd();
	}


}
