/*
 * Registered under ScheduleJobCollection in the solution map. Its load and save bodies are empty,
 * so this action reads and writes no attributes of that element.
 */
package com.vellelia.yes.meta.persist.dom.solution;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.solution.MetaScheduleJobCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaScheduleJobCollectionAction extends BaseDomAction<MetaScheduleJobCollection> {

	@Override
	public void load(Document doc, Element element, MetaScheduleJobCollection metaObj, int runType) {

	}

	@Override
	public void save(Document doc, Element element,MetaScheduleJobCollection metaObj, int runType) {
		
	}

}
