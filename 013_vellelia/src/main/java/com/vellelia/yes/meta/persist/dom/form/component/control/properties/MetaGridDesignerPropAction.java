package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.control.properties.MetaGridDesignerProp;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The GridDesignerProp element carries no attributes of its own; its children go through the action map.
 */
public class MetaGridDesignerPropAction extends BaseDomAction<MetaGridDesignerProp> {

	@Override
	public void load(Document document, Element element, MetaGridDesignerProp meta, int runType) {

	}

	@Override
	public void save(Document document, Element element, MetaGridDesignerProp meta, int runType) {

	}
}
