/*
 * Copies the single Key attribute of an ElasticSearchDict element to a MetaElasticSearchDict and
 * back as a string.
 */
package com.vellelia.yes.meta.persist.dom.search;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.search.MetaElasticSearchDict;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a ElasticSearchDict element.
 */
public class MetaElasticSearchDictAction extends BaseDomAction<MetaElasticSearchDict> {

	@Override
	public void load(Document document, Element element, MetaElasticSearchDict meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
	}

	@Override
	public void save(Document document, Element element, MetaElasticSearchDict meta, int runType) {
		// Uses the same name and empty fallback as load; change both together.
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
	}
}
