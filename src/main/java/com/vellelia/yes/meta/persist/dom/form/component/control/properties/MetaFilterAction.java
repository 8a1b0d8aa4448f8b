/*
 * Reads and writes the eight settings of a dictionary filter object as attributes of one DOM
 * element. load parses the Type and Op attributes through their definition classes and copies the
 * remaining six as plain text. save writes them back under the same names with the same fallbacks.
 * The Caption attribute is stored in the object's filter caption.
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
	public void load(Document document, Element element, MetaFilter metaFilter, int runType) {
		// The Type fallback is empty text, which is still passed through DictFilterType.parse.
		// Save then formats the value with DictFilterType.toString and passes "" to match.
		metaFilter.setType(DictFilterType.parse(DomHelper.readAttr(element, "Type", "")));
		metaFilter.setExpression(DomHelper.readAttr(element, "Expression", ""));
		metaFilter.setQuery(DomHelper.readAttr(element, "Query", ""));
		// Op falls back to "AND"; save passes the same "AND" for this attribute.
		metaFilter.setOp(FilterOptSign.parse(DomHelper.readAttr(element, "Op", "AND")));
		metaFilter.setCondition(DomHelper.readAttr(element, "Condition", ""));
		metaFilter.setFilterDependency(DomHelper.readAttr(element, "FilterDependency", ""));
		// The attribute is named Caption, but the property it feeds is FilterCaption. save uses
		// the same pairing.
		metaFilter.setFilterCaption(DomHelper.readAttr(element, "Caption", ""));
		metaFilter.setImpl(DomHelper.readAttr(element, "Impl", ""));
	}

	public void save(Document document, Element element, MetaFilter metaFilter, int runType) {
		DomHelper.writeAttr(element, "Type", DictFilterType.toString(metaFilter.getType()), "");
		DomHelper.writeAttr(element, "Expression", metaFilter.getExpression(), "");
		DomHelper.writeAttr(element, "Query", metaFilter.getQuery(), "");
		DomHelper.writeAttr(element, "Op", FilterOptSign.toString(metaFilter.getOp()), "AND");
		DomHelper.writeAttr(element, "Condition", metaFilter.getCondition(), "");
		DomHelper.writeAttr(element, "FilterDependency", metaFilter.getFilterDependency(), "");
		DomHelper.writeAttr(element, "Caption", metaFilter.getFilterCaption(), "");
		DomHelper.writeAttr(element, "Impl", metaFilter.getImpl(), "");
	}
}
