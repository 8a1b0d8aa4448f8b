/*
 * Fixes the BasePanelJSONHandler type parameter to MetaPagePanel; unlike its sibling handlers, it
 * builds no panel object.
 */
package com.vellelia.yes.meta.json.panel;

import com.vellelia.yes.mid.web.json.panel.BasePanelJSONHandler;
import com.vellelia.yigo.meta.form.component.panel.MetaPagePanel;

/**
 * Binds BasePanelJSONHandler to the MetaPagePanel type.
 */
public class MetaPagePanelJSONHandler extends BasePanelJSONHandler<MetaPagePanel> {

	@Override
	public MetaPagePanel newInstance() {
		// Returns null on every call, so no MetaPagePanel is created here.
		return null;
	}
}
