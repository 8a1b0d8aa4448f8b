/*
 * Copies a DataObjectProvider element's Impl and Description attributes onto a
 * MetaDataObjectProvider on load and back on save, both strings with "" as the default.
 */
package com.vellelia.yes.meta.persist.dom.midsetting;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.midsetting.MetaDataObjectProvider;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a DataObjectProvider element.
 */
public class MetaDataObjectProviderAction extends BaseDomAction<MetaDataObjectProvider> {

	@Override
	public void load(Document document, Element element, MetaDataObjectProvider meta, int runType) {
		// Impl is stored as text only; nothing here resolves or instantiates it.
		meta.setImpl(DomHelper.readAttr(element, "Impl", ""));
		meta.setDescription(DomHelper.readAttr(element, "Description", ""));
	}

	@Override
	public void save(Document document, Element element, MetaDataObjectProvider meta, int runType) {
		DomHelper.writeAttr(element, "Impl", meta.getImpl(), "");
		DomHelper.writeAttr(element, "Description", meta.getDescription(), "");
	}
}
