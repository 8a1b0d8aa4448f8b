/*
 * Maps a notice bar's icons, scrolling, line mode and orientation from one element. PreIcon and
 * ActionIcon are assigned unconditionally, so absent ones become null. Scrollable, SingleLine and
 * Orientation change only when the element has them.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend;

import com.vellelia.yes.meta.persist.dom.form.component.control.properties.DomPropertiesAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNoticeBarProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads the MetaNoticeBarProperties attributes of an extending form (unset ones stay null or untouched); writes nothing.
 */
public class MetaNoticeBarExtPropertiesAction extends DomPropertiesAction<MetaNoticeBarProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaNoticeBarProperties meta, int runType) {
		meta.setPreIcon(DomHelper.readAttr(element, "PreIcon", (String) null));
		meta.setActionIcon(DomHelper.readAttr(element, "ActionIcon", (String) null));
		if (element.hasAttribute("Scrollable")) {
			// The fallback true for Scrollable and SingleLine does not apply to a missing
			// attribute, because the guard skips the call entirely.
			meta.setScrollable(DomHelper.readAttr(element, "Scrollable", true));
		}
		if (element.hasAttribute("SingleLine")) {
			meta.setSingleLine(DomHelper.readAttr(element, "SingleLine", true));
		}
		if (element.hasAttribute("Orientation")) {
			meta.setOrientation(DomHelper.readAttr(element, "Orientation", 0));
		}
	}

	@Override
	public void saveImpl(Document document, Element element, MetaNoticeBarProperties meta, int runType) {

	}
}
