/*
 * Copies seven attributes between a permission Filter element and a MetaFilter, taking every
 * attribute name from MetaFilterConstants. load reads them and save writes them back in the same
 * order. Type and Style use 0 as their fallback, which selects DomHelper's int overload. The other
 * five are strings with an empty fallback.
 */
package com.vellelia.yes.meta.persist.dom.permission.filter;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.permission.filter.MetaFilter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a permission Filter element (Type and Style as their numbers);
 * its MappingFilter child goes through the map.
 */
public class MetaFilterAction extends BaseDomAction<MetaFilter> {

	@Override
	public void load(Document document, Element element, MetaFilter meta, int runType) {
		// Because 0 is an int literal, Java picks the int-returning readAttr, so Type and Style
		// are stored as numbers rather than text; save passes 0 again so both sides share the
		// fallback.
		meta.setType(DomHelper.readAttr(element, MetaFilterConstants.TYPE, 0));
		meta.setStyle(DomHelper.readAttr(element, MetaFilterConstants.STYLE, 0));
		meta.setServiceName(DomHelper.readAttr(element, MetaFilterConstants.SERVICENAME, ""));
		meta.setFormKeys(DomHelper.readAttr(element, MetaFilterConstants.FORMKEYS, ""));
		meta.setName(DomHelper.readAttr(element, MetaFilterConstants.NAME, ""));
		meta.setImpl(DomHelper.readAttr(element, MetaFilterConstants.IMPL, ""));
		meta.setServiceID(DomHelper.readAttr(element, MetaFilterConstants.SERVICEID, ""));
	}

	@Override
	public void save(Document document, Element element, MetaFilter meta, int runType) {
		DomHelper.writeAttr(element, MetaFilterConstants.TYPE, meta.getType(), 0);
		DomHelper.writeAttr(element, MetaFilterConstants.STYLE, meta.getStyle(), 0);
		DomHelper.writeAttr(element, MetaFilterConstants.SERVICENAME, meta.getServiceName(), "");
		DomHelper.writeAttr(element, MetaFilterConstants.FORMKEYS, meta.getFormKeys(), "");
		DomHelper.writeAttr(element, MetaFilterConstants.NAME, meta.getName(), "");
		DomHelper.writeAttr(element, MetaFilterConstants.IMPL, meta.getImpl(), "");
		DomHelper.writeAttr(element, MetaFilterConstants.SERVICEID, meta.getServiceID(), "");
	}
}
