/*
 * Form type 2 template whose resource depends on the default locale and the reference flag: zh-CN
 * uses DictTemplate.xml or DictTemplate_Ref.xml, and any other locale L adds " - L", e.g.
 * "DictTemplate - en-US.xml".
 */
package com.vellelia.yes.dev.formdesign2.template;

import com.vellelia.yigo.common.i18n.DefaultLocale;

public class DictTemplate extends AbstractTemplate{

	public DictTemplate(String solutionPath, String billKey, String caption,
			String tableKey, String refObjectKey, boolean isRef) {
		super(solutionPath, billKey, caption, tableKey, 2, refObjectKey, isRef);
	}

	@Override
	public String getTemplateFileName() {
		String locale = DefaultLocale.getDefaultLocale().getLocale();
		if (locale != null && locale.equals("zh-CN")) {
			if (this.isRefDataObject)
				return "DictTemplate_Ref.xml";
			else 
				return "DictTemplate.xml";
		}else {
			if (this.isRefDataObject)
				return "DictTemplate_Ref - " + locale + ".xml";
			else 
				return "DictTemplate - " + locale + ".xml";
		}
	}
}
