package com.vellelia.yes.meta.persist.dom.form;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.MetaTimerTaskCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The TimerTaskCollection element carries no attributes of its own; its children go through the action map.
 */
public class MetaTimerTaskCollectionAction extends BaseDomAction<MetaTimerTaskCollection> {

	/**
	 * Both bodies are empty, so any attribute placed on this element is neither read nor written
	 * back.
	 */
	@Override
	public void load(Document document, Element element, MetaTimerTaskCollection meta, int runType) {

	}

	@Override
	public void save(Document document, Element element, MetaTimerTaskCollection meta, int runType) {

	}
}
