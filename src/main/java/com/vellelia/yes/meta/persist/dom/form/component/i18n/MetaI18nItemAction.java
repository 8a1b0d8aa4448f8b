/*
 * Stores an item's value as the element's text body rather than as an attribute.
 */
package com.vellelia.yes.meta.persist.dom.form.component.i18n;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.i18n.MetaI18nItem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaI18nItemAction extends BaseDomAction<MetaI18nItem> {
	@Override
	public void load(Document document, Element element, MetaI18nItem object, int paraType) {
		object.setValue(element.getTextContent());
	}

	@Override
	public void save(Document document, Element element, MetaI18nItem object, int paraType) {
		// setTextContent drops any existing child nodes before it writes the value as a single
		// text node.
		element.setTextContent(object.getValue());
	}
}
