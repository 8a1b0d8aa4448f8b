/*
 * Reads and writes only the Text attribute of a list item. It extends BaseDomAction directly
 * rather than MetaHtmlElementAction, so none of the ID, Hidden or event attributes are mapped for
 * it.
 */
package com.vellelia.yes.meta.persist.dom.form.component.html;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.html.MetaHtml_LI;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaHtml_LIAction extends BaseDomAction<MetaHtml_LI> {
	@Override
	public void load(Document document, Element element, MetaHtml_LI object, int paraType) {
		object.setText(DomHelper.readAttr(element, "Text", ""));
	}

	@Override
	public void save(Document document, Element element, MetaHtml_LI object, int paraType) {
		DomHelper.writeAttr(element, "Text", object.getText(), "");
	}
}
