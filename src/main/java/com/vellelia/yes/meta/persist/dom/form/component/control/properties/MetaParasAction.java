package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.common.MetaParas;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The Paras element carries no attributes of its own; its children go through the action map.
 */
public class MetaParasAction extends BaseDomAction<MetaParas> {

	/**
	 * No attributes; each Para child is read by MetaParaAction, so nothing is set on meta here.
	 */
	@Override
	public void load(Document document, Element element, MetaParas meta, int runType) {

	}

	@Override
	public void save(Document document, Element element, MetaParas meta, int runType) {

	}
}
