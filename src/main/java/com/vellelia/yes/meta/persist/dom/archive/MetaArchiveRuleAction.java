package com.vellelia.yes.meta.persist.dom.archive;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.archive.MetaArchiveRule;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the Type attribute of an ArchiveRule element; its ObjectCollection goes through the map.
 */
public class MetaArchiveRuleAction extends BaseDomAction<MetaArchiveRule> {

	/**
	 * The Type attribute reads as 0 when it is absent. Save passes the same 0 as its default, so
	 * the two defaults must change together.
	 */
	@Override
	public void load(Document document, Element element, MetaArchiveRule meta, int runType) {
		meta.setType(DomHelper.readAttr(element, MetaArchiveConstants.TYPE, 0));
	}

	@Override
	public void save(Document document, Element element, MetaArchiveRule meta, int runType) {
		DomHelper.writeAttr(element, MetaArchiveConstants.TYPE, meta.getType(), 0);
	}
}
