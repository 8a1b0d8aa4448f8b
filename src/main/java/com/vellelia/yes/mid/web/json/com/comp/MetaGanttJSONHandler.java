/*
 * Converts a Gantt chart control to and from JSON on top of the base component fields. It adds the
 * scale, the number of items per page and a list of parameters. The parameters are written through
 * buildKeyCollection and read back as an array of MetaPara objects.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.common.MetaPara;
import com.vellelia.yigo.meta.common.MetaParas;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.gantt.MetaGantt;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaGanttJSONHandler extends BaseComponentJSONHandler<MetaGantt> {

	@Override
	public MetaGantt newInstance() {
		return new MetaGantt();
	}

	@Override
	public void fromJSONImpl(MetaGantt obj, JSONObject jso) throws Throwable {
		// The common component fields are read first, then the chart-specific ones.
		super.fromJSONImpl(obj, jso);
		// optInt returns 0 for a missing "scale" or "itemsPerPage", so missing entries overwrite
		// the old values with 0.
		obj.setScale(jso.optInt("scale"));
		obj.setItemsPerPage(jso.optInt("itemsPerPage"));
		JSONArray jsonArray = jso.optJSONArray("paras");
		// Without a "paras" array the existing parameters stay. Otherwise they are replaced by a
		// new MetaParas holding every unbuilt element in array order.
		if (jsonArray != null) {
			MetaParas paras = new MetaParas();
			paras.addAll(JSONHandlerUtil.unbuild(MetaPara.class, jsonArray));
			obj.setParas(paras);
		}
		
	}

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jso, MetaGantt obj, IJSONSerializeHook hook) throws Throwable {
		super.toJSONImpl(ve, form, jso, obj, hook);
		JSONHelper.writeToJSON(jso, "scale", obj.getScale());
		JSONHelper.writeToJSON(jso, "itemsPerPage", obj.getItemsPerPage());
		MetaParas paras = obj.getParas();
		// A chart with no parameters gets no "paras" entry, which matches the null check on the
		// reading side.
		if (paras != null) {
			JSONHelper.writeToJSON(jso, "paras", JSONHandlerUtil.buildKeyCollection(ve, hook, form, paras));	
		}
	}

}
