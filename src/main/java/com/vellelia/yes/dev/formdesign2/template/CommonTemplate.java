/*
 * Template with form type -1, so no key is shortened, #TableKey# becomes an empty string and no
 * reference key is substituted. Its first argument serves as the solution path.
 */
package com.vellelia.yes.dev.formdesign2.template;

import com.vellelia.yigo.common.i18n.DefaultLocale;

public class CommonTemplate extends AbstractTemplate {
	public CommonTemplate(String fullShowKey, String billKey, String billCaption) {
		super(fullShowKey, billKey, billCaption, "", -1, "", false);
	}

	@Override
	public String getTemplateFileName() {
		String locale = DefaultLocale.getDefaultLocale().getLocale();
		if (locale != null && locale.equals("zh-CN")) {
			return "CommonTemplate.xml";
		}else {
			return "CommonTemplate - " + locale + ".xml";
		}
	}
}
