/*
 * Adds grid settings on top of the shared panel keys. Widths, minimum widths and heights arrays
 * plus the forceLayout flag go on parentObj. Row gap, column gap and odd-column color go into
 * metaObj.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy.component.panel;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.panel.gridpanel.GridLayoutPanel;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class GridLayoutPanelJsonPolicy extends BasePanelJsonPolicy {

	
	@Override
	public void impl(IForm form, JSONObject childObj, JSONObject parentObj,
			BaseComponent comp, Object textResProvider) throws Throwable {

	    // The cast comes before super.impl, so a component that is not a GridLayoutPanel fails
	    // before any key is written.
	    GridLayoutPanel panel = (GridLayoutPanel)comp;
		
		super.impl(form, childObj, parentObj, comp, textResProvider);
		
		JSONObject metaObj = parentObj.getJSONObject("metaObj");
		
		parentObj.put("widths", panel.getWidths());
		parentObj.put("minWidths", panel.getMinWidths());
		parentObj.put("heights", panel.getHeights());
		JSONHelper.writeToJSON(metaObj,"rowGap", panel.getRowGap(), 0);
		JSONHelper.writeToJSON(metaObj,"columnGap", panel.getColumnGap(), 0);
		JSONHelper.writeToJSON(metaObj,"oddColumnColor", panel.getOddColumnColor(), "");
		// forceLayout sits on parentObj rather than metaObj, with true as its default.
		JSONHelper.writeToJSON(parentObj, "forceLayout", panel.isForceLayout(),true);
	}

}
