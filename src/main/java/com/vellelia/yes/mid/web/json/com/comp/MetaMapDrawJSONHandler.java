/*
 * Converts a map-drawing control to and from JSON: its map type, URL and parameter list, on top of
 * the fields the base component handler covers. Each direction calls the superclass first and then
 * handles the extra keys in the same order. Key names must match on both sides. The "paras" array
 * is optional in both directions.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import java.util.List;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.common.MetaPara;
import com.vellelia.yigo.meta.common.MetaParas;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.map.MetaMapDraw;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaMapDrawJSONHandler extends BaseComponentJSONHandler<MetaMapDraw> {

	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject jso, MetaMapDraw metaObject, IJSONSerializeHook hook) throws Throwable {
		super.toJSONImpl(ve, metaForm, jso, metaObject, hook);
		JSONHelper.writeToJSON(jso, "mapType", metaObject.getType());
		JSONHelper.writeToJSON(jso, "url", metaObject.getURL());

		// The "paras" key is written only when a parameter collection exists, so a control without
		// one produces no "paras" entry at all.
		MetaParas paras = metaObject.getParas();
		if (paras != null) {
			JSONArray jsoParas = JSONHandlerUtil.buildKeyCollection(ve, hook, metaForm, paras);
			JSONHelper.writeToJSON(jso, "paras", jsoParas);
		}
	}

	@Override
	public void fromJSONImpl(MetaMapDraw metaObject, JSONObject jso) throws Throwable {
		super.fromJSONImpl(metaObject, jso);
		// The key is "mapType", not "type", to match what toJSONImpl writes. optInt yields 0 when
		// the key is absent.
		metaObject.setType(jso.optInt("mapType"));
		metaObject.setURL(jso.optString("url"));

		// When "paras" is missing, the object's current parameters are left as they are. Otherwise
		// a new collection replaces them, filled from the array elements converted to MetaPara by
		// JSONHandlerUtil.unbuild.
		JSONArray jsoParas = jso.optJSONArray("paras");
		if (jsoParas != null) {
			MetaParas paras = new MetaParas();
			List<MetaPara> list = JSONHandlerUtil.unbuild(MetaPara.class, jsoParas);
			paras.addAll(list);
			metaObject.setParas(paras);
		}
	}

	@Override
	public MetaMapDraw newInstance() {
		return new MetaMapDraw();
	}
}
