/*
 * Fixes the BasePanelJSONHandler type parameter to MetaColumnLayoutPanel and supplies its
 * instances; every other behaviour is inherited.
 */
package com.vellelia.yes.meta.json.panel;

import com.vellelia.yes.mid.web.json.panel.BasePanelJSONHandler;
import com.vellelia.yigo.meta.form.component.panel.MetaColumnLayoutPanel;

/**
 * Binds BasePanelJSONHandler to MetaColumnLayoutPanel instances.
 */
public class MetaColumnLayoutPanelJSONHandler extends BasePanelJSONHandler<MetaColumnLayoutPanel> {

	@Override
	public MetaColumnLayoutPanel newInstance() {
		// Each call builds a separate, freshly constructed panel object.
		return new MetaColumnLayoutPanel();
	}

}
