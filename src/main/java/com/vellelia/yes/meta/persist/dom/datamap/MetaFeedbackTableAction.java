/*
 * Maps the TableKey attribute of a feedback-table element to and from a MetaFeedbackTable, with an
 * empty string as the shared default for reading and writing.
 */
package com.vellelia.yes.meta.persist.dom.datamap;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.datamap.diagram.MetaFeedbackTable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaFeedbackTableAction extends BaseDomAction<MetaFeedbackTable> {

	@Override
	public void load(Document dom, Element element, MetaFeedbackTable metaObject ,  int runType) {
		metaObject.setTableKey(DomHelper.readAttr(element,MetaMapConstants.FIELD_TABLE_KEY, ""));
	}

	@Override
	public void save(Document dom, Element element, MetaFeedbackTable metaObject , int runType) {
		DomHelper.writeAttr(element,MetaMapConstants.FIELD_TABLE_KEY,metaObject.getTableKey(), "");
	}

}
