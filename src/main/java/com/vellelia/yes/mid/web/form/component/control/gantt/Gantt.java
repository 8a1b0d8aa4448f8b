/*
 * Collects named string parameters for the chart control and exposes them, in insertion order,
 * through getParas; the control does not bind data.
 */
package com.vellelia.yes.mid.web.form.component.control.gantt;

import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.view.model.base.IComponentSite;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Gantt chart: the chart is drawn by the client from the parameters of its meta (kept in order).
 */
public class Gantt extends BaseComponent {

	private final Map<String, String> paras = new LinkedHashMap<String, String>();

	public Gantt(IComponentSite site, AbstractModelObject parent) {
		super(site, parent);
	}

	public void setPara(String key, String value) {
		// Setting an existing key replaces its value but keeps its first position, as
		// LinkedHashMap does.
		paras.put(key, value);
	}

	public Map<String, String> getParas() {
		// Returns the live map, so changes made by a caller show up here.
		return paras;
	}

	@Override
	public String getTagName() {
		return "Gantt";
	}

	@Override
	public int getComponentType() {
		return ControlType.GANTT;
	}

	@Override
	public boolean isSupportDataBinding() {
		return false;
	}
}
