/*
 * Adds fluid-table settings on top of the shared panel keys. The panel's column widths array goes
 * on parentObj. Repeat count, repeat gap, row gap, column gap and row height go into metaObj.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy.component.panel;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.panel.FluidTableLayoutPanel;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONArray;
import org.json.JSONObject;

public class FluidTableLayoutPanelJsonPolicy extends BasePanelJsonPolicy {

	@Override
	public void impl(IForm form, JSONObject childObj, JSONObject parentObj,BaseComponent comp,
			Object textResProvider) throws Throwable {
		
		super.impl(form, childObj, parentObj, comp, textResProvider);
		
		// "metaObj" must already exist from the base policies; getJSONObject throws JSONException
		// otherwise.
		JSONObject metaObj = parentObj.getJSONObject("metaObj");
		
		FluidTableLayoutPanel panel = (FluidTableLayoutPanel)comp;
        JSONArray widths = panel.getWidths();
        parentObj.put("widths", widths);

        // Repeat count defaults to 1, while the gaps and row height default to 0.
        JSONHelper.writeToJSON(metaObj, "repeatCount", panel.getRepeatCount(), 1);
        JSONHelper.writeToJSON(metaObj, "repeatGap",panel.getRepeatGap(), 0);
		JSONHelper.writeToJSON(metaObj, "rowGap", panel.getRowGap(), 0);
		JSONHelper.writeToJSON(metaObj, "columnGap",panel.getColumnGap(), 0);
		JSONHelper.writeToJSON(metaObj, "rowHeight", panel.getRowHeight(), 0);
		
	}
	
}
