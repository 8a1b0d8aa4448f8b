/*
 * Reads and writes a mapping filter's source map key, target map key and relation type as
 * attributes of its element.
 */
package com.vellelia.yes.meta.persist.dom.permission.filter;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.MappingRelationType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.permission.filter.MetaMappingFilter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaMappingFilterAction extends BaseDomAction<MetaMappingFilter> {
	@Override
	public void load(Document doc, Element ele, MetaMappingFilter filter, int runType) {
		// Absent map keys become empty strings.
		filter.setSourceMapKey(DomHelper.readAttr(ele, MetaFilterConstants.SOURCE_MAP_KEY, ""));
		filter.setTargetMapKey(DomHelper.readAttr(ele, MetaFilterConstants.TARGET_MAP_KEY, ""));
		// When there is no RelationType attribute, the text "Contain" is parsed, so an absent
		// attribute means the Contain relation.
		filter.setRelationType(MappingRelationType.parse(DomHelper.readAttr(ele, MetaFilterConstants.RELATION_TYPE, "Contain")));
	}

	@Override
	public void save(Document doc, Element ele, MetaMappingFilter filter, int runType) {
		DomHelper.writeAttr(ele, MetaFilterConstants.SOURCE_MAP_KEY, filter.getSourceMapKey(), "");
		DomHelper.writeAttr(ele, MetaFilterConstants.TARGET_MAP_KEY, filter.getTargetMapKey(), "");
		// Converting back with toString and the same "Contain" default keeps save symmetric with
		// load.
		DomHelper.writeAttr(ele, MetaFilterConstants.RELATION_TYPE, MappingRelationType.toString(filter.getRelationType()), "Contain");
	}
}
