package com.vellelia.yes.meta.persist.dom.common;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.dataobject.MetaTableFilter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a TableFilter element.
 */
public class MetaTableFilterAction extends BaseDomAction<MetaTableFilter> {

	/**
	 * Type is an integer attribute. If it is missing it loads as 0, and Filter and Impl load as
	 * "".
	 */
	@Override
	public void load(Document document, Element element, MetaTableFilter meta, int runType) {
		meta.setFilter(DomHelper.readAttr(element, "Filter", ""));
		meta.setType(DomHelper.readAttr(element, "Type", 0));
		meta.setImpl(DomHelper.readAttr(element, "Impl", ""));
	}

	/**
	 * Type is written with the same 0 default as load, and the strings with "".
	 */
	@Override
	public void save(Document document, Element element, MetaTableFilter meta, int runType) {
		DomHelper.writeAttr(element, "Filter", meta.getFilter(), "");
		DomHelper.writeAttr(element, "Type", meta.getType(), 0);
		DomHelper.writeAttr(element, "Impl", meta.getImpl(), "");
	}
}
