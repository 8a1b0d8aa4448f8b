/*
 * Maps the single FieldKey attribute of a feedback-field element to and from a MetaFeedbackField,
 * using an empty string as the default both when reading and when writing.
 */
package com.vellelia.yes.meta.persist.dom.datamap;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.datamap.diagram.MetaFeedbackField;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaFeedbackFieldAction extends BaseDomAction<MetaFeedbackField> {

	@Override
	public void load(Document dom, Element element, MetaFeedbackField metaObject , int runType) {
		metaObject.setFieldKey(DomHelper.readAttr(element,MetaMapConstants.FIELD_FIELD_KEY , ""));
	}

	@Override
	public void save(Document dom, Element element, MetaFeedbackField metaObject , int runType) {
		DomHelper.writeAttr(element,MetaMapConstants.FIELD_FIELD_KEY,metaObject.getFieldKey(), "");
	}
}
