/*
 * Fixes the BasePanelJSONHandler type parameter to MetaBorderLayoutPanel and supplies its
 * instances; every other behaviour is inherited.
 */
package com.vellelia.yes.meta.json.panel;

import com.vellelia.yes.mid.web.json.panel.BasePanelJSONHandler;
import com.vellelia.yigo.meta.form.component.panel.MetaBorderLayoutPanel;

/**
 * Binds BasePanelJSONHandler to MetaBorderLayoutPanel instances.
 */
public class MetaBorderLayoutPanelJSONHandler extends BasePanelJSONHandler<MetaBorderLayoutPanel> {

	@Override
	public MetaBorderLayoutPanel newInstance() {
		// Each call builds a separate, freshly constructed panel object.
		return new MetaBorderLayoutPanel();
	}

}
