/*
 * Adds split-panel data after the shared panel keys. The orientation string goes into metaObj. The
 * children sizes array goes on parentObj as "splitSizes" only when it is non-empty.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy.component.panel;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.panel.SplitPanel;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplitPanelJsonPolicy extends BasePanelJsonPolicy{
	@Override
	public void impl(IForm form, JSONObject childObj, JSONObject parentObj, BaseComponent comp, Object textResProvider) throws Throwable {
		super.impl(form, childObj, parentObj, comp, textResProvider);
		
		JSONObject metaObj = parentObj.getJSONObject("metaObj");
		
		SplitPanel panel = (SplitPanel) comp;
		JSONHelper.writeToJSON(metaObj, "orientation", panel.getOperationStr(), "");
		JSONArray childList = panel.getChildrenSizes();
		// An empty sizes array leaves "splitSizes" out, so the client sees no key rather than an
		// empty array.
		if (childList.length() > 0){
			parentObj.put("splitSizes", childList);
		}
	}
	
	
}
