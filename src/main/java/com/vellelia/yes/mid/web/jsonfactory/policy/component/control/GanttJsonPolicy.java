package com.vellelia.yes.mid.web.jsonfactory.policy.component.control;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.gantt.Gantt;
import com.vellelia.yes.mid.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

/**
 * The Gantt's parameters (in meta order) go onto the top-level object as "paras", as for the map.
 */
public class GanttJsonPolicy extends BaseComponentJsonPolicy {

	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, BaseComponent component, Object flag) throws Throwable {
		super.impl(form, parentObj, jsonObj, component, flag);
		Gantt gantt = (Gantt) component;
		// getParas is put as returned, so a null value leaves "paras" out.
		jsonObj.put("paras", gantt.getParas());
	}
}
