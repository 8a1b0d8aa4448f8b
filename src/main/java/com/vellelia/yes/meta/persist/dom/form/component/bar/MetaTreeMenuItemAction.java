package com.vellelia.yes.meta.persist.dom.form.component.bar;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.EntryItemType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.bar.MetaTreeMenuItem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes a TreeMenuItem's attributes; Type is an entry item kind by name (Form when
 * absent, the model's default). Its Action child goes through the action map.
 */
public class MetaTreeMenuItemAction extends BaseDomAction<MetaTreeMenuItem> {

	@Override
	public void load(Document document, Element element, MetaTreeMenuItem meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
		// Type goes through EntryItemType.parse with STR_FORM as the default text. Save converts
		// back with toString and the same default, so both must change together.
		meta.setType(EntryItemType.parse(DomHelper.readAttr(element, "Type", EntryItemType.STR_FORM)));
		meta.setFormKey(DomHelper.readAttr(element, "FormKey", ""));
		meta.setParameters(DomHelper.readAttr(element, "Parameters", ""));
	}

	@Override
	public void save(Document document, Element element, MetaTreeMenuItem meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
		DomHelper.writeAttr(element, "Type", EntryItemType.toString(meta.getType()), EntryItemType.STR_FORM);
		DomHelper.writeAttr(element, "FormKey", meta.getFormKey(), "");
		DomHelper.writeAttr(element, "Parameters", meta.getParameters(), "");
	}
}
