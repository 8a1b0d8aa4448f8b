/*
 * Writes a grid layout's column widths, minimum widths and row heights as the model returns them,
 * plus row and column gaps with a default of 0.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy.component.layout;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.form.component.view.layout.GridLayout;
import com.vellelia.yes.mid.web.jsonfactory.BaseJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class GridLayoutJsonPolicy extends BaseJsonPolicy<GridLayout> {
	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, GridLayout model, Object flag)
			throws Throwable {

		// Written with jsonObj.put rather than writeToJSON, so org.json converts whatever the
		// getters return, and a null value removes the key.
		jsonObj.put("widths", model.getWidths());
		jsonObj.put("minWidths", model.getMinWidths());
		jsonObj.put("heights", model.getHeights());
		JSONHelper.writeToJSON(jsonObj, "rowGap", model.getRowGap(), 0);
		JSONHelper.writeToJSON(jsonObj, "columnGap", model.getColumnGap(), 0);

	}
	

}
