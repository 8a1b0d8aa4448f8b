/*
 * Leaves page panel JSON conversion entirely to the base panel handler; its factory method returns
 * null.
 */
package com.vellelia.yes.mid.web.json.panel;

import com.vellelia.yigo.meta.form.component.panel.MetaPagePanel;

public class MetaPagePanelJSONHandler extends BasePanelJSONHandler<MetaPagePanel> {

	public MetaPagePanel newInstance() {
		return null;
	}
	
	

}
