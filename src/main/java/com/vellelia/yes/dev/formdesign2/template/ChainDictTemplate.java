/*
 * Form type 6 template whose resource depends on the default locale and the reference flag: zh-CN
 * uses ChainDictTemplate.xml or ChainDictTemplate_Ref.xml, and any other locale L adds " - L",
 * e.g. "ChainDictTemplate - en-US.xml".
 */
package com.vellelia.yes.dev.formdesign2.template;

import com.vellelia.yigo.common.i18n.DefaultLocale;

public class ChainDictTemplate extends AbstractTemplate {

	public ChainDictTemplate(String solutionPath, String billKey,
			String caption, String tableKey, String refObjectKey, boolean isRef) {
		super(solutionPath, billKey, caption, tableKey, 6, refObjectKey, isRef);
	}

	@Override
	public String getTemplateFileName() {
		String locale = DefaultLocale.getDefaultLocale().getLocale();
		if (locale != null && locale.equals("zh-CN")) {
			if (this.isRefDataObject)
				return "ChainDictTemplate_Ref.xml";
			else 
				return "ChainDictTemplate.xml";
		}else {
			if (this.isRefDataObject)
				return "ChainDictTemplate_Ref - " + locale + ".xml";
			else 
				return "ChainDictTemplate - " + locale + ".xml";
		}
	}
}
