package com.vellelia.yes.meta.persist.dom.form.component.theme;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.theme.MetaTheme;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the Key of a Theme element (the name ThemeCollection's DefaultTheme gives); its
 * Style children go through the action map.
 */
public class MetaThemeAction extends BaseDomAction<MetaTheme> {

	@Override
	public void load(Document document, Element element, MetaTheme meta, int runType) {
		// Key falls back to an empty string when absent; save writes it back with the same
		// default.
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
	}

	@Override
	public void save(Document document, Element element, MetaTheme meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
	}
}
