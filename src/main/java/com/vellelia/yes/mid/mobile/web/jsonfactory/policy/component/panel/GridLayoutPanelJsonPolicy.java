/*
 * Adds the grid's sizing arrays and gap settings to the base panel output. Widths, minWidths,
 * heights and forceLayout go on the top-level object, while the row and column gaps and the odd
 * column color go into metaObj.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.panel;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.panel.gridpanel.GridLayoutPanel;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class GridLayoutPanelJsonPolicy extends BasePanelJsonPolicy {

	@Override
	public void impl(IForm _form, JSONObject dataObj, JSONObject jsonObj, BaseComponent baseComponent, Object param) throws Throwable {

		// The cast runs before super.impl, so a component of another type fails before any base
		// field is written.
		GridLayoutPanel gridLayoutPanel = (GridLayoutPanel) baseComponent;
		
		super.impl(_form, dataObj, jsonObj, baseComponent, param);
		JSONObject metaJsonObj = jsonObj.getJSONObject("metaObj");
		
		jsonObj.put("widths", gridLayoutPanel.getWidths());

		jsonObj.put("minWidths", gridLayoutPanel.getMinWidths());

		jsonObj.put("heights", gridLayoutPanel.getHeights());

		JSONHelper.writeToJSON(metaJsonObj, "rowGap", gridLayoutPanel.getRowGap(), 0);
		
		JSONHelper.writeToJSON(metaJsonObj, "columnGap", gridLayoutPanel.getColumnGap(), 0);
		
		JSONHelper.writeToJSON(metaJsonObj, "oddColumnColor", gridLayoutPanel.getOddColumnColor(), "");
		
		// forceLayout is the only value in this method that is passed true as its default.
		JSONHelper.writeToJSON(jsonObj, "forceLayout", gridLayoutPanel.isForceLayout(), true);
	}

}
