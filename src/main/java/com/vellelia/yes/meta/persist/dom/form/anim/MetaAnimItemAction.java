/*
 * Reads and writes the animation attributes of a MetaAnimItem; the type parameter lets actions for
 * MetaAnimItem subtypes reuse it. Five numeric settings default to -1 or -1L, three settings
 * default to null, and Delay is stored as text and converted to and from a float.
 */
package com.vellelia.yes.meta.persist.dom.form.anim;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.anim.MetaAnimItem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a AnimItem element.
 */
public class MetaAnimItemAction<T extends MetaAnimItem> extends BaseDomAction<T> {

	@Override
	public void load(Document document, Element element, T meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setType(DomHelper.readAttr(element, "Type", -1));
		meta.setDuration(DomHelper.readAttr(element, "Duration", -1L));
		meta.setMaxDuration(DomHelper.readAttr(element, "MaxDuration", -1L));
		meta.setRepeatMode(DomHelper.readAttr(element, "RepeatMode", -1));
		// RepeatCount, FillAfter and FillBefore take null as their default, so the meta's boxed
		// values may be null; save passes null too.
		meta.setRepeatCount(DomHelper.readInt(element, "RepeatCount", null));
		meta.setStartOffset(DomHelper.readAttr(element, "StartOffset", -1L));
		meta.setFillAfter(DomHelper.readBool(element, "FillAfter", null));
		meta.setFillBefore(DomHelper.readBool(element, "FillBefore", null));
		meta.setInterpolator(DomHelper.readAttr(element, "Interpolator", 0));
		meta.setOrder(DomHelper.readAttr(element, "Order", 0));
		String sDelay = DomHelper.readAttr(element, "Delay", "");
		// An empty Delay gives 0.0f, and any other text goes to Float.parseFloat, so "1.5" gives
		// 1.5f and non-numeric text throws NumberFormatException.
		meta.setDelay(sDelay.isEmpty() ? 0.0f : Float.parseFloat(sDelay));
	}

	@Override
	public void save(Document document, Element element, T meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Type", meta.getType(), -1);
		DomHelper.writeAttr(element, "Duration", meta.getDuration(), -1L);
		DomHelper.writeAttr(element, "MaxDuration", meta.getMaxDuration(), -1L);
		DomHelper.writeAttr(element, "RepeatMode", meta.getRepeatMode(), -1);
		DomHelper.writeAttr(element, "RepeatCount", meta.getRepeatCount(), null);
		DomHelper.writeAttr(element, "StartOffset", meta.getStartOffset(), -1L);
		DomHelper.writeAttr(element, "FillAfter", meta.getFillAfter(), null);
		DomHelper.writeAttr(element, "FillBefore", meta.getFillBefore(), null);
		DomHelper.writeAttr(element, "Interpolator", meta.getInterpolator(), 0);
		DomHelper.writeAttr(element, "Order", meta.getOrder(), 0);
		// A zero delay is written as "", the default, and any other value as its String.valueOf
		// text, for example 1.5f as "1.5", which load parses back.
		DomHelper.writeAttr(element, "Delay", meta.getDelay() == 0.0f ? "" : String.valueOf(meta.getDelay()), "");
	}
}
