package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboFilter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The ComboFilter element carries no attributes of its own; its children go through the action map.
 */
public class MetaComboFilterAction extends BaseDomAction<MetaComboFilter> {

	/**
	 * Nothing is read here; any attribute added to load needs a matching write in save, or it will
	 * not survive a save and reload.
	 */
	@Override
	public void load(Document document, Element element, MetaComboFilter meta, int runType) {

	}

	@Override
	public void save(Document document, Element element, MetaComboFilter meta, int runType) {

	}
}
