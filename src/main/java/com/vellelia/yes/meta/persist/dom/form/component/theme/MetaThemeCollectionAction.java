/*
 * Maps the DefaultTheme attribute of a ThemeCollection element to a MetaThemeCollection and back,
 * with an empty string as the default on both sides.
 */
package com.vellelia.yes.meta.persist.dom.form.component.theme;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.theme.MetaThemeCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a ThemeCollection element.
 */
public class MetaThemeCollectionAction extends BaseDomAction<MetaThemeCollection> {

	@Override
	public void load(Document document, Element element, MetaThemeCollection meta, int runType) {
		// The value is kept as plain theme name text; nothing here checks that a Theme with that
		// Key exists.
		meta.setDefaultTheme(DomHelper.readAttr(element, "DefaultTheme", ""));
	}

	@Override
	public void save(Document document, Element element, MetaThemeCollection meta, int runType) {
		DomHelper.writeAttr(element, "DefaultTheme", meta.getDefaultTheme(), "");
	}
}
