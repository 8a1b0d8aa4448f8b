package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.control.properties.MetaQueryDef;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The QueryDef element carries no attributes of its own; its children go through the action map.
 */
public class MetaQueryDefAction extends BaseDomAction<MetaQueryDef> {

	/**
	 * Nothing on meta is set here, so every value comes from its defaults or from the child
	 * elements.
	 */
	@Override
	public void load(Document document, Element element, MetaQueryDef meta, int runType) {

	}

	@Override
	public void save(Document document, Element element, MetaQueryDef meta, int runType) {

	}
}
