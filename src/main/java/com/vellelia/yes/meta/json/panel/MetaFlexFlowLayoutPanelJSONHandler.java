/*
 * Fixes the BasePanelJSONHandler type parameter to MetaFlexFlowLayoutPanel and supplies its
 * instances; every other behaviour is inherited.
 */
package com.vellelia.yes.meta.json.panel;

import com.vellelia.yes.mid.web.json.panel.BasePanelJSONHandler;
import com.vellelia.yigo.meta.form.component.panel.MetaFlexFlowLayoutPanel;

/**
 * Binds BasePanelJSONHandler to MetaFlexFlowLayoutPanel instances.
 */
public class MetaFlexFlowLayoutPanelJSONHandler extends BasePanelJSONHandler<MetaFlexFlowLayoutPanel> {

	@Override
	public MetaFlexFlowLayoutPanel newInstance() {
		// Each call builds a separate, freshly constructed panel object.
		return new MetaFlexFlowLayoutPanel();
	}

}
