/*
 * Adds the split orientation to the panel attribute mapping, calling MetaPanelAction first in both
 * load and save.
 */
package com.vellelia.yes.meta.persist.dom.form.component.panel;

import com.vellelia.yigo.common.def.OrientationType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.panel.MetaSplitPanel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaSplitPanelAction extends MetaPanelAction<MetaSplitPanel> {

	@Override
	public void load(Document document, Element root, MetaSplitPanel meta, int paraType) {
		super.load(document, root, meta, paraType);

		// OrientationType.parse turns the stored name into the int that the meta object keeps.
		// Save reverses this with OrientationType.toString and the same Horizontal fallback.
		int orientation = OrientationType.parse(DomHelper.readAttr(root, "Orientation", "Horizontal"));
		meta.setOrientation(orientation);
	}

	@Override
	public void save(Document dom, Element root, MetaSplitPanel meta, int paraType) {
		super.save(dom, root, meta, paraType);

		DomHelper.writeAttr(root, "Orientation", OrientationType.toString(meta.getOrientation()),
				"Horizontal");
	}

}
