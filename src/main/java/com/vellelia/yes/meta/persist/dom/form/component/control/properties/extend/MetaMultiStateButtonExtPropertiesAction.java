package com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend;

import com.vellelia.yes.meta.persist.dom.form.component.control.properties.DomPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.properties.MetaMultiStateButtonProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads the MetaMultiStateButtonProperties attributes of an extending form (unset ones stay null or untouched); writes nothing.
 */
public class MetaMultiStateButtonExtPropertiesAction extends DomPropertiesAction<MetaMultiStateButtonProperties> {

	/**
	 * Reads nothing, so meta keeps every value it had before this call.
	 */
	@Override
	public void loadImpl(Document document, Element element, MetaMultiStateButtonProperties meta, int runType) {

	}

	/**
	 * Writes nothing, so element is left unchanged.
	 */
	@Override
	public void saveImpl(Document document, Element element, MetaMultiStateButtonProperties meta, int runType) {

	}
}
