/*
 * Extends the base panel output with the fluid table's column widths and its repeat and gap
 * settings. The widths array goes straight onto the top-level object. repeatCount, repeatGap,
 * rowGap, columnGap and rowHeight go into metaObj, after the inherited fields are written.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.panel;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.panel.FluidTableLayoutPanel;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONArray;
import org.json.JSONObject;

public class FluidTableLayoutPanelJsonPolicy extends BasePanelJsonPolicy {

	public void impl(IForm _form, JSONObject dataObj, JSONObject jsonObj, BaseComponent baseComponent, Object param) throws Throwable {
		super.impl(_form, dataObj, jsonObj, baseComponent, param);
		JSONObject metaJsonObj = jsonObj.getJSONObject("metaObj");

		FluidTableLayoutPanel ftlPanel = (FluidTableLayoutPanel) baseComponent;

		JSONArray widths = ftlPanel.getWidths();
		jsonObj.put("widths", widths);

		// Unlike the gap and height values, whose default argument is 0, repeatCount is passed 1
		// as its default.
		JSONHelper.writeToJSON(metaJsonObj, "repeatCount", ftlPanel.getRepeatCount(), 1);
		JSONHelper.writeToJSON(metaJsonObj, "repeatGap", ftlPanel.getRepeatGap(), 0);
		JSONHelper.writeToJSON(metaJsonObj, "rowGap", ftlPanel.getRowGap(), 0);
		JSONHelper.writeToJSON(metaJsonObj, "columnGap", ftlPanel.getColumnGap(), 0);
		JSONHelper.writeToJSON(metaJsonObj, "rowHeight", ftlPanel.getRowHeight(), 0);
	}

}
