/*
 * Hooks MetaLangConfig into the DOM action scheme; load and save have empty bodies, so no
 * attribute of the element reaches the object or is written from it.
 */
package com.vellelia.yes.meta.persist.dom.solution;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.solution.MetaLangConfig;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 多语言配置文件
 */
public class MetaLangConfigAction extends BaseDomAction<MetaLangConfig> {

	@Override
	public void load(Document document, Element element, MetaLangConfig object, int runType) {
	}

	@Override
	public void save(Document document, Element element, MetaLangConfig object, int runType) {
	}

}
