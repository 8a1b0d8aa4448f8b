/*
 * Copies a dictionary filter definition between an XML element and a MetaFilter object. load reads
 * eight attributes and parses Type and Op into their coded forms, and save writes them back with
 * the matching toString calls and the same defaults. Unlike the property actions beside it, it
 * extends BaseDomAction and overrides load and save directly.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.DictFilterType;
import com.vellelia.yigo.common.def.FilterOptSign;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaFilterAction extends BaseDomAction<MetaFilter> {
	public MetaFilterAction() {
	}

	@Override
	public void load(Document doc, Element node, MetaFilter meta, int runmode) {
		meta.setType(DictFilterType.parse(DomHelper.readAttr(node, "Type", "")));
		meta.setExpression(DomHelper.readAttr(node, "Expression", ""));
		meta.setQuery(DomHelper.readAttr(node, "Query", ""));

		// Op falls back to AND when absent, and save also uses AND as its default, so an unset
		// operator survives a round trip.
		meta.setOp(FilterOptSign.parse(DomHelper.readAttr(node, "Op", "AND")));
		meta.setCondition(DomHelper.readAttr(node, "Condition", ""));
		meta.setFilterDependency(DomHelper.readAttr(node, "FilterDependency", ""));
		// The attribute is named Caption in XML but is stored as the filter caption.
		meta.setFilterCaption(DomHelper.readAttr(node, "Caption", ""));
		meta.setImpl(DomHelper.readAttr(node, "Impl", ""));
	}

	@Override
	public void save(Document doc, Element node, MetaFilter meta, int runmode) {
		DomHelper.writeAttr(node, "Type", DictFilterType.toString(meta.getType()), "");
		DomHelper.writeAttr(node, "Expression", meta.getExpression(), "");
		DomHelper.writeAttr(node, "Query", meta.getQuery(), "");
		DomHelper.writeAttr(node, "Op", FilterOptSign.toString(Integer.valueOf(meta.getOp())), "AND");
		DomHelper.writeAttr(node, "Condition", meta.getCondition(), "");
		DomHelper.writeAttr(node, "FilterDependency", meta.getFilterDependency(), "");
		DomHelper.writeAttr(node, "Caption", meta.getFilterCaption(), "");
		DomHelper.writeAttr(node, "Impl", meta.getImpl(), "");
	}
}
