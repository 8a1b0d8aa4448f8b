/*
 * Fixes the BasePanelJSONHandler type parameter to MetaGeneralPanel and supplies its instances;
 * other behaviour is inherited.
 */
package com.vellelia.yes.meta.json.panel;

import com.vellelia.yes.mid.web.json.panel.BasePanelJSONHandler;
import com.vellelia.yigo.meta.form.component.panel.MetaGeneralPanel;

/**
 * Binds BasePanelJSONHandler to MetaGeneralPanel instances.
 */
public class MetaGeneralPanelJSONHandler extends BasePanelJSONHandler<MetaGeneralPanel> {

	@Override
	public MetaGeneralPanel newInstance() {
		// Each call builds a separate, freshly constructed panel object.
		return new MetaGeneralPanel();
	}

}
