/*
 * Form type 1 template whose resource depends on the default locale and the reference flag: zh-CN
 * uses EntityTemplate.xml or EntityTemplate_Ref.xml, and any other locale L adds " - L", e.g.
 * "EntityTemplate - en-US.xml".
 */
package com.vellelia.yes.dev.formdesign2.template;

import com.vellelia.yigo.common.i18n.DefaultLocale;

public class BillTemplate extends AbstractTemplate {

	public BillTemplate(String solutionPath, String billKey, String caption,
			String tableKey, String refObjectKey, boolean isRef) {
		super(solutionPath, billKey, caption, tableKey, 1, refObjectKey, isRef);
	}

	@Override
	public String getTemplateFileName() {
		String locale = DefaultLocale.getDefaultLocale().getLocale();
		if (locale != null && locale.equals("zh-CN")) {
			if (this.isRefDataObject)
				return "EntityTemplate_Ref.xml";
			else 
				return "EntityTemplate.xml";
		}else {
			if (this.isRefDataObject)
				return "EntityTemplate_Ref - " + locale + ".xml";
			else 
				return "EntityTemplate - " + locale + ".xml";
		}
	}

}
