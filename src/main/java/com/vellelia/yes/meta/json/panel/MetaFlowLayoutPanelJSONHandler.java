/*
 * Fixes the BasePanelJSONHandler type parameter to MetaFlowLayoutPanel and supplies its instances;
 * every other behaviour is inherited.
 */
package com.vellelia.yes.meta.json.panel;

import com.vellelia.yes.mid.web.json.panel.BasePanelJSONHandler;
import com.vellelia.yigo.meta.form.component.panel.MetaFlowLayoutPanel;

/**
 * Binds BasePanelJSONHandler to MetaFlowLayoutPanel instances.
 */
public class MetaFlowLayoutPanelJSONHandler extends BasePanelJSONHandler<MetaFlowLayoutPanel> {

	@Override
	public MetaFlowLayoutPanel newInstance() {
		// Each call builds a separate, freshly constructed panel object.
		return new MetaFlowLayoutPanel();
	}

}
