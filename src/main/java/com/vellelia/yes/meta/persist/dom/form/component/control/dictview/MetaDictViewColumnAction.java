/*
 * Maps a dictionary view column's Width, Key and Caption between its element and the meta object,
 * with Width converted through DefSize in both directions.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.dictview;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictViewColumn;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a DictViewColumn element.
 */
public class MetaDictViewColumnAction extends BaseDomAction<MetaDictViewColumn> {

	@Override
	public void load(Document document, Element element, MetaDictViewColumn meta, int runType) {
		String sWidth = DomHelper.readAttr(element, "Width", "");
		// An absent or empty Width skips parsing, so the column's width keeps whatever value it
		// already had instead of being set from an empty string.
		if (!sWidth.isEmpty()) {
			meta.setWidth(DefSize.parse(sWidth));
		}
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
	}

	@Override
	public void save(Document document, Element element, MetaDictViewColumn meta, int runType) {
		// A null width writes no Width attribute at all, which avoids calling toString on null.
		if (meta.getWidth() != null) {
			DomHelper.writeAttr(element, "Width", meta.getWidth().toString(), "");
		}
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
	}
}
