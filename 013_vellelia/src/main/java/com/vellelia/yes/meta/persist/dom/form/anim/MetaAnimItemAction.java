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
		meta.setType(DomHelper.readInt(element, "Type", Integer.valueOf(-1)));
		String sDuration = DomHelper.readAttr(element, "Duration", "");
		if (!sDuration.isEmpty()) {
			meta.setDuration(Long.valueOf(sDuration));
		}
		String sMaxDuration = DomHelper.readAttr(element, "MaxDuration", "");
		if (!sMaxDuration.isEmpty()) {
			meta.setMaxDuration(Long.valueOf(sMaxDuration));
		}
		meta.setRepeatMode(DomHelper.readInt(element, "RepeatMode", Integer.valueOf(-1)));
		meta.setRepeatCount(DomHelper.readInt(element, "RepeatCount", null));
		String sStartOffset = DomHelper.readAttr(element, "StartOffset", "");
		if (!sStartOffset.isEmpty()) {
			meta.setStartOffset(Long.valueOf(sStartOffset));
		}
		meta.setFillAfter(DomHelper.readBool(element, "FillAfter", null));
		meta.setFillBefore(DomHelper.readBool(element, "FillBefore", null));
		meta.setInterpolator(DomHelper.readInt(element, "Interpolator", Integer.valueOf(0)));
		meta.setOrder(DomHelper.readInt(element, "Order", Integer.valueOf(0)));
		String sDelay = DomHelper.readAttr(element, "Delay", "");
		if (!sDelay.isEmpty()) {
			meta.setDelay(Float.valueOf(sDelay));
		}
	}

	@Override
	public void save(Document document, Element element, T meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Type", meta.getType(), Integer.valueOf(-1));
		DomHelper.writeAttr(element, "Duration", meta.getDuration() == null ? null : String.valueOf(meta.getDuration()), "");
		DomHelper.writeAttr(element, "MaxDuration", meta.getMaxDuration() == null ? null : String.valueOf(meta.getMaxDuration()), "");
		DomHelper.writeAttr(element, "RepeatMode", meta.getRepeatMode(), Integer.valueOf(-1));
		DomHelper.writeAttr(element, "RepeatCount", meta.getRepeatCount(), null);
		DomHelper.writeAttr(element, "StartOffset", meta.getStartOffset() == null ? null : String.valueOf(meta.getStartOffset()), "");
		DomHelper.writeAttr(element, "FillAfter", meta.getFillAfter(), null);
		DomHelper.writeAttr(element, "FillBefore", meta.getFillBefore(), null);
		DomHelper.writeAttr(element, "Interpolator", meta.getInterpolator(), Integer.valueOf(0));
		DomHelper.writeAttr(element, "Order", meta.getOrder(), Integer.valueOf(0));
		DomHelper.writeAttr(element, "Delay", meta.getDelay() == null ? null : String.valueOf(meta.getDelay()), "");
	}
}
