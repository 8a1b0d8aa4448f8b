package com.vellelia.yes.meta.persist.dom.permission.filter;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a Filter element.
 */
public class MetaFilterAction extends BaseDomAction<MetaFilter> {

	@Override
	public void load(Document document, Element element, MetaFilter meta, int runType) {
		meta.setItemKey(DomHelper.readAttr(element, "ItemKey", ""));
		meta.setFilterCaption(DomHelper.readAttr(element, "FilterCaption", ""));
		meta.setOp(DomHelper.readAttr(element, "Op", 0));
		meta.setType(DomHelper.readAttr(element, "Type", -1));
		meta.setExpression(DomHelper.readAttr(element, "Expression", ""));
		meta.setQuery(DomHelper.readAttr(element, "Query", ""));
		meta.setCondition(DomHelper.readAttr(element, "Condition", ""));
		meta.setFilterDependency(DomHelper.readAttr(element, "FilterDependency", ""));
		meta.setImpl(DomHelper.readAttr(element, "Impl", ""));
	}

	@Override
	public void save(Document document, Element element, MetaFilter meta, int runType) {
		DomHelper.writeAttr(element, "ItemKey", meta.getItemKey(), "");
		DomHelper.writeAttr(element, "FilterCaption", meta.getFilterCaption(), "");
		DomHelper.writeAttr(element, "Op", meta.getOp(), 0);
		DomHelper.writeAttr(element, "Type", meta.getType(), -1);
		DomHelper.writeAttr(element, "Expression", meta.getExpression(), "");
		DomHelper.writeAttr(element, "Query", meta.getQuery(), "");
		DomHelper.writeAttr(element, "Condition", meta.getCondition(), "");
		DomHelper.writeAttr(element, "FilterDependency", meta.getFilterDependency(), "");
		DomHelper.writeAttr(element, "Impl", meta.getImpl(), "");
	}
}
