package com.vellelia.yes.meta.persist.dom.common;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.common.MetaStatement;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a Statement element.
 */
public class MetaStatementAction extends BaseDomAction<MetaStatement> {

	/**
	 * The statement text is the element's CDATA content, not an attribute. DBType and Dynamic are
	 * attributes beside it, and Dynamic is false when missing.
	 */
	@Override
	public void load(Document document, Element element, MetaStatement meta, int runType) {
		meta.setContent(DomHelper.readCDATAContent(element));
		meta.setDBType(DomHelper.readAttr(element, "DBType", ""));
		meta.setDynamic(DomHelper.readAttr(element, "Dynamic", false));
	}

	/**
	 * The document is passed because new DOM nodes, such as the CDATA section, are created through
	 * it.
	 */
	@Override
	public void save(Document document, Element element, MetaStatement meta, int runType) {
		DomHelper.writeCDATAContent(document, element, meta.getContent());
		DomHelper.writeAttr(element, "DBType", meta.getDBType(), "");
		DomHelper.writeAttr(element, "Dynamic", meta.isDynamic(), false);
	}
}
