/*
 * Adds a tab panel's item-changed script and its tab position to the shared panel output. The
 * script content comes from the meta panel definition and goes on the top-level object, while
 * tabPosition goes into metaObj.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.panel;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.panel.TabPanel;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.panel.MetaTabPanel;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class TabPanelJsonPolicy extends BasePanelJsonPolicy {
	@Override
	public void impl(IForm _form, JSONObject dataObj, JSONObject jsonObj, BaseComponent baseComponent, Object param) throws Throwable {
		super.impl(_form, dataObj, jsonObj, baseComponent, param);
		JSONObject metaJsonObj = jsonObj.getJSONObject("metaObj");
		
		TabPanel tabPanel = (TabPanel) baseComponent;
		MetaTabPanel metaTabPanel = (MetaTabPanel) tabPanel.getMetaObject();
		MetaBaseScript itemChanged = metaTabPanel.getItemChanged();
		// The itemChanged key is written only when the meta panel defines such a script.
		if (itemChanged != null) {
			itemChanged.getContent();
			jsonObj.put("itemChanged", itemChanged.getContent());
		}
		
		JSONHelper.writeToJSON(metaJsonObj, "tabPosition", tabPanel.getTabPosition(), 0);
	}
}
