/*
 * Connects MetaI18n to the BaseDomAction load and save contract but moves no attributes or text in
 * either direction. Both overrides leave the element and the object untouched.
 */
package com.vellelia.yes.meta.persist.dom.form.component.i18n;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.i18n.MetaI18n;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaI18nAction extends BaseDomAction<MetaI18n> {
	@Override
	public void load(Document document, Element element, MetaI18n object, int paraType) {
	}

	@Override
	public void save(Document document, Element element, MetaI18n object, int paraType) {
	}
}
