package com.vellelia.yes.meta.persist.dom.form.component.theme;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.theme.MetaTheme;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The Theme element carries no attributes of its own; its children go through the action map.
 */
public class MetaThemeAction extends BaseDomAction<MetaTheme> {

	@Override
	public void load(Document document, Element element, MetaTheme meta, int runType) {

	}

	@Override
	public void save(Document document, Element element, MetaTheme meta, int runType) {

	}
}
