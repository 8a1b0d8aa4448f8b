/*
 * Loads and saves a MetaCustomLayoutPanel purely through MetaPanelAction: both overrides only
 * delegate to the superclass, so a custom layout panel reads and writes exactly the attributes of
 * a plain panel.
 */
package com.vellelia.yes.meta.persist.dom.form.component.panel.customlayoutpanel;

import com.vellelia.yes.meta.persist.dom.form.component.panel.MetaPanelAction;
import com.vellelia.yigo.meta.form.component.panel.customlayoutpanel.MetaCustomLayoutPanel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaCustomLayoutPanelAction extends MetaPanelAction<MetaCustomLayoutPanel> {
	@Override
	public void load(Document document, Element element, MetaCustomLayoutPanel meta, int runType) {
		super.load(document, element, meta, runType);
	}

	@Override
	public void save(Document document, Element element, MetaCustomLayoutPanel meta, int runType) {
		super.save(document, element, meta, runType);
	}
}
