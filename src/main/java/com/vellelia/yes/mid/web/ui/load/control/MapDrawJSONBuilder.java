/*
 * Adds a map drawing control's map type, URL and parameter set to the base component JSON, turning
 * the parameter list into one object keyed by parameter key.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaPara;
import com.vellelia.yigo.meta.common.MetaParas;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.map.MetaMapDraw;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Iterator;

import org.json.JSONObject;

public class MapDrawJSONBuilder extends BaseComponentJSONBuilder<MetaMapDraw> {

	@Override
	public JSONObject getMetaJSON(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, MetaForm meta, MetaMapDraw target)
			throws Throwable {
		JSONObject json = super.getMetaJSON(ve, rootBuilder, meta, target);
		json.put("mapType", target.getType());
		json.put("url", target.getURL());
		MetaParas Paras = target.getParas();
		// The paras object is always written, so with no parameters the output holds an empty
		// object; parameters sharing a key keep only the last value, because JSONObject.put
		// replaces earlier entries.
		JSONObject ParasJson = new JSONObject();
		if (Paras!=null){
			for(Iterator<MetaPara> iter = Paras.iterator(); iter.hasNext();) {
				MetaPara para = iter.next();
				ParasJson.put(para.getKey(), para.getValue());
			}
		}
		json.put("paras", ParasJson);
		
		return json;
	}	

}
