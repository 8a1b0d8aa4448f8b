/*
 * Reads and writes the attributes of a RelationProxy element on a MetaRelationProxy. Name,
 * Description and Impl are handled as strings and DataCache as a boolean. load and save use the
 * same four attribute names and pass empty strings and false as the defaults to each read and
 * write.
 */
package com.vellelia.yigo.meta.path;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaRelationProxyAction extends BaseDomAction<MetaRelationProxy> {

	@Override
	public void load(Document document, Element element, MetaRelationProxy meta, int runType) {
		meta.setName(DomHelper.readAttr(element, "Name", ""));
		meta.setDescription(DomHelper.readAttr(element, "Description", ""));
		meta.setImpl(DomHelper.readAttr(element, "Impl", ""));

		meta.setDatacache( DomHelper.readAttr(element, "DataCache", false));
	}

	@Override
	public void save(Document document, Element element, MetaRelationProxy meta, int runType) {
		DomHelper.writeAttr(element, "Name", meta.getName(), "");
		DomHelper.writeAttr(element, "Description", meta.getDescription(), "");
		DomHelper.writeAttr(element, "Impl", meta.getImpl(), "");
		DomHelper.writeAttr(element, "DataCache", meta.isCache(), false);
	}

}
