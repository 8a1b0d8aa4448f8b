package com.vellelia.yes.meta.persist.dom.form.component.chart;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.chart.MetaSeries;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The Series element carries no attributes of its own; its children go through the action map.
 */
public class MetaSeriesAction extends BaseDomAction<MetaSeries> {

	@Override
	public void load(Document document, Element element, MetaSeries meta, int runType) {

	}

	@Override
	public void save(Document document, Element element, MetaSeries meta, int runType) {

	}
}
