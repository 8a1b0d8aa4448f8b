package com.vellelia.yes.meta.persist.dom.common;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.common.MetaMidProcess;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the Time and Impl attributes of a MidProcess element.
 */
public class MetaMidProcessAction extends BaseDomAction<MetaMidProcess> {

	/**
	 * Time and Impl are plain strings; neither is parsed or resolved here. Each missing one
	 * becomes "".
	 */
	@Override
	public void load(Document document, Element element, MetaMidProcess meta, int runType) {
		meta.setTime(DomHelper.readAttr(element, "Time", ""));
		meta.setImpl(DomHelper.readAttr(element, "Impl", ""));
	}

	/**
	 * Same names and "" defaults as load.
	 */
	@Override
	public void save(Document document, Element element, MetaMidProcess meta, int runType) {
		DomHelper.writeAttr(element, "Time", meta.getTime(), "");
		DomHelper.writeAttr(element, "Impl", meta.getImpl(), "");
	}
}
