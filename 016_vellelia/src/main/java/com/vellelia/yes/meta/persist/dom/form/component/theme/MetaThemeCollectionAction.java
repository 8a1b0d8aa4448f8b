package com.vellelia.yes.meta.persist.dom.form.component.theme;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.theme.MetaThemeCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The ThemeCollection element carries no attributes of its own; its children go through the action map.
 */
public class MetaThemeCollectionAction extends BaseDomAction<MetaThemeCollection> {

	@Override
	public void load(Document document, Element element, MetaThemeCollection meta, int runType) {

	}

	@Override
	public void save(Document document, Element element, MetaThemeCollection meta, int runType) {

	}
}
