/*
 * Form type 3 template whose resource depends on the default locale and the reference flag: zh-CN
 * uses ViewTemplate.xml or ViewTemplate_Ref.xml, and any other locale L adds " - L", e.g.
 * "ViewTemplate - en-US.xml".
 */
package com.vellelia.yes.dev.formdesign2.template;

import com.vellelia.yigo.common.i18n.DefaultLocale;

public class ViewTemplate extends AbstractTemplate {

	public ViewTemplate(String solutionPath, String billKey, String caption,
			String tableKey, String refObjectKey, boolean isRef) {
		super(solutionPath, billKey, caption, tableKey, 3, refObjectKey, isRef);
	}

	@Override
	public String getTemplateFileName() {
		String locale = DefaultLocale.getDefaultLocale().getLocale();
		if (locale != null && locale.equals("zh-CN")) {
			if (this.isRefDataObject)
				return "ViewTemplate_Ref.xml";
			else 
				return "ViewTemplate.xml";
		}else {
			if (this.isRefDataObject)
				return "ViewTemplate_Ref - " + locale + ".xml";
			else 
				return "ViewTemplate - " + locale + ".xml";
		}
	}

}
