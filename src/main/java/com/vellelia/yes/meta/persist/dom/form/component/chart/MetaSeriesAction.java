/*
 * Copies a chart series' DataKey, SplitDataKey and Title strings between a Series element and a
 * MetaSeries.
 */
package com.vellelia.yes.meta.persist.dom.form.component.chart;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.chart.MetaSeries;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a Series element.
 */
public class MetaSeriesAction extends BaseDomAction<MetaSeries> {

	@Override
	public void load(Document document, Element element, MetaSeries meta, int runType) {
		// Every attribute falls back to an empty string when read.
		meta.setDataKey(DomHelper.readAttr(element, "DataKey", ""));
		meta.setSplitDataKey(DomHelper.readAttr(element, "SplitDataKey", ""));
		meta.setTitle(DomHelper.readAttr(element, "Title", ""));
	}

	@Override
	public void save(Document document, Element element, MetaSeries meta, int runType) {
		// Writes the three attributes with the empty defaults used by load; a new attribute needs
		// a line in both methods.
		DomHelper.writeAttr(element, "DataKey", meta.getDataKey(), "");
		DomHelper.writeAttr(element, "SplitDataKey", meta.getSplitDataKey(), "");
		DomHelper.writeAttr(element, "Title", meta.getTitle(), "");
	}
}
