package com.vellelia.yes.meta.persist.dom.archive;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.archive.MetaArchiveRuleGroup;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the Key attribute of a RuleGroup element; its ArchiveRule children go through the map.
 */
public class MetaArchiveRuleGroupAction extends BaseDomAction<MetaArchiveRuleGroup> {

	/**
	 * Only Key is handled here. A missing Key reads as an empty string, and save uses that same
	 * empty default.
	 */
	@Override
	public void load(Document document, Element element, MetaArchiveRuleGroup meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
	}

	@Override
	public void save(Document document, Element element, MetaArchiveRuleGroup meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
	}
}
