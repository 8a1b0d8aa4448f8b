/*
 * Adds tab-panel data after the shared panel keys. It copies the item-changed script from the
 * MetaTabPanel metadata onto parentObj when one exists. It also writes the tab position into
 * metaObj.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy.component.panel;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.panel.TabPanel;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.panel.MetaTabPanel;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class TabPanelJsonPolicy extends BasePanelJsonPolicy {
	public void impl(IForm form, JSONObject childObj, JSONObject parentObj,BaseComponent comp,Object textResProvider)throws Throwable {
				
		super.impl(form, childObj, parentObj, comp, textResProvider);
		JSONObject metaObj = parentObj.getJSONObject("metaObj");
		TabPanel panel = (TabPanel)comp;
		
		MetaTabPanel tab = (MetaTabPanel)panel.getMetaObject();
		MetaBaseScript itemChanged = tab.getItemChanged();
		if(itemChanged != null){
			itemChanged.getContent();
			// Unlike the other script fields in these policies, this content is stored without
			// trimming.
			parentObj.put("itemChanged", itemChanged.getContent());
		}
		
		// The tab position defaults to 0.
		JSONHelper.writeToJSON(metaObj,"tabPosition",panel.getTabPosition(),0);
	}
}
