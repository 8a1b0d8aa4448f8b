/*
 * Maps a notice bar's icons, scrolling, line and orientation settings between its XML element and
 * MetaNoticeBarProperties, using the same defaults in loadImpl and saveImpl.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.common.def.OrientationType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNoticeBarProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaNoticeBarPropertiesAction extends DomPropertiesAction<MetaNoticeBarProperties> {

	@Override
	public void loadImpl(Document doc, Element node, MetaNoticeBarProperties meta, int runmode) {
		meta.setPreIcon(DomHelper.readAttr(node, "PreIcon", ""));
		meta.setActionIcon(DomHelper.readAttr(node, "ActionIcon", ""));
		// Scrollable and SingleLine both fall back to true, so only an explicit false differs from
		// the default.
		meta.setScrollable(DomHelper.readAttr(node, "Scrollable", true));
		meta.setSingleLine(DomHelper.readAttr(node, "SingleLine", true));
		// Orientation is held as text and parsed, falling back to Horizontal; saveImpl converts it
		// back with OrientationType.toString.
		meta.setOrientation(OrientationType.parse(
				DomHelper.readAttr(node, "Orientation", "Horizontal")));
	}

	@Override
	public void saveImpl(Document doc, Element node, MetaNoticeBarProperties meta, int runmode) {
		DomHelper.writeAttr(node, "PreIcon", meta.getPreIcon(), "");
		DomHelper.writeAttr(node, "ActionIcon", meta.getActionIcon(), "");
		DomHelper.writeAttr(node, "Scrollable", meta.getScrollable(), true);
		DomHelper.writeAttr(node, "SingleLine", meta.getSingleLine(), true);
		DomHelper.writeAttr(node, "Orientation", OrientationType.toString(meta.getOrientation()),
				"Horizontal");
	}
}
