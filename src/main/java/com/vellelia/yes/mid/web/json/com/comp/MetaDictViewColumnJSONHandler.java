/*
 * Converts a dictionary view column between a MetaDictViewColumn object and a JSON object, in both
 * directions, using the keys "key", "caption" and "width". On output the caption goes through the
 * serialize hook and the width is written as its string form. On input the width is rebuilt with
 * DefSize.parse.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictViewColumn;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaDictViewColumnJSONHandler  extends AbstractJSONHandler<MetaDictViewColumn>{

	@Override
	public MetaDictViewColumn newInstance() {
		return new MetaDictViewColumn();
	}

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jso, MetaDictViewColumn obj, IJSONSerializeHook hook) throws Throwable {
		JSONHelper.writeToJSON(jso, "key", obj.getKey());
		// The hook gets the "DictViewColumn" group and the column key together with the stored
		// caption, so it can return a different caption text for this column.
		JSONHelper.writeToJSON(jso, "caption", hook.getString("DictViewColumn", "", obj.getKey(), obj.getCaption()));
		
		DefSize ds = obj.getWidth();
		// A column with no width gets no "width" entry at all.
		if (ds != null) {
			JSONHelper.writeToJSON(jso, "width",ds.toString() , "");
		}
		
	}

	@Override
	public void fromJSONImpl(MetaDictViewColumn obj, JSONObject jso) throws Throwable {
		obj.setKey(jso.optString("key"));
		obj.setCaption(jso.optString("caption"));
		
		String s = jso.optString("width");
		// org.json's optString returns "" for a missing key, so a missing or empty "width" leaves
		// the column's current width as it is.
		if (s != null && !s.isEmpty()) {
			obj.setWidth(DefSize.parse(s));
		}
	}

}
