/*
 * Adds a split panel's orientation to metaObj and the sizes of its children to the top-level
 * object, after the shared panel fields.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.panel;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.panel.SplitPanel;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplitPanelJsonPolicy extends BasePanelJsonPolicy {

	@Override
	public void impl(IForm _form, JSONObject dataObj, JSONObject jsonObj, BaseComponent baseComponent, Object param) throws Throwable {
		super.impl(_form, dataObj, jsonObj, baseComponent, param);
		JSONObject metaJsonObj = jsonObj.getJSONObject("metaObj");

		SplitPanel splitPanel = (SplitPanel) baseComponent;
		JSONHelper.writeToJSON(metaJsonObj, "orientation", splitPanel.getOperationStr(), "");
		
		JSONArray childList = splitPanel.getChildrenSizes();
		// An empty size array is not written, so splitSizes is absent, not empty, when the panel
		// reports no child sizes.
		if (childList.length() > 0) {
			jsonObj.put("splitSizes", childList);
		}
	}

}
