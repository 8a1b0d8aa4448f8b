/*
 * Maps a TimerTask element to a MetaTimerTask. MetaBaseScriptAction handles the script parts, then
 * this class adds the timing attributes Repeat, Delay, Period, ThrowException and StartOnLoad.
 */
package com.vellelia.yes.meta.persist.dom.form;

import com.vellelia.yes.meta.persist.dom.common.MetaBaseScriptAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.MetaTimerTask;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a TimerTask element.
 */
public class MetaTimerTaskAction extends MetaBaseScriptAction<MetaTimerTask> {

	@Override
	public void load(Document document, Element element, MetaTimerTask meta, int runType) {
		super.load(document, element, meta, runType);
		// Repeat and StartOnLoad go through readBool with a boxed false, while ThrowException uses
		// readAttr's boolean overload; save passes the matching default type for each.
		meta.setRepeat(DomHelper.readBool(element, "Repeat", Boolean.valueOf(false)));
		meta.setDelay(DomHelper.readAttr(element, "Delay", 0));
		meta.setPeriod(DomHelper.readAttr(element, "Period", 0));
		meta.setThrowException(DomHelper.readAttr(element, "ThrowException", false));
		// The attribute is spelled StartOnLoad while the meta accessors use StartOnload, and save
		// must keep the same XML name.
		meta.setStartOnload(DomHelper.readBool(element, "StartOnLoad", Boolean.valueOf(false)));
	}

	@Override
	public void save(Document document, Element element, MetaTimerTask meta, int runType) {
		super.save(document, element, meta, runType);
		DomHelper.writeAttr(element, "Repeat", meta.isRepeat(), Boolean.valueOf(false));
		DomHelper.writeAttr(element, "Delay", meta.getDelay(), 0);
		DomHelper.writeAttr(element, "Period", meta.getPeriod(), 0);
		DomHelper.writeAttr(element, "ThrowException", meta.isThrowException(), false);
		DomHelper.writeAttr(element, "StartOnLoad", meta.getStartOnload(), Boolean.valueOf(false));
	}
}
