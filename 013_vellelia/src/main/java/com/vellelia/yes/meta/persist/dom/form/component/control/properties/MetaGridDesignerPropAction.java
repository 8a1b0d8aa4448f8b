package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaGridDesignerProp;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a GridDesignerProp element.
 */
public class MetaGridDesignerPropAction extends BaseDomAction<MetaGridDesignerProp> {

	@Override
	public void load(Document document, Element element, MetaGridDesignerProp meta, int runType) {
		meta.setEditorType(DomHelper.readAttr(element, "EditorType", ""));
	}

	@Override
	public void save(Document document, Element element, MetaGridDesignerProp meta, int runType) {
		DomHelper.writeAttr(element, "EditorType", meta.getEditorType(), "");
	}
}
