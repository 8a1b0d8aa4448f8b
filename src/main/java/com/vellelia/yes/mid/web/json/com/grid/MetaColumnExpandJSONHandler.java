/*
 * Serializes a grid column expansion definition to JSON and reads it back. Six expansion
 * properties are layered on top of the script data that MetaBaseScriptJSONHandler handles.
 * toJSONImpl and fromJSONImpl use the same six keys, so an object written by one can be read by
 * the other.
 */
package com.vellelia.yes.mid.web.json.com.grid;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.form.MetaBaseScriptJSONHandler;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.grid.MetaColumnExpand;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaColumnExpandJSONHandler extends MetaBaseScriptJSONHandler<MetaColumnExpand> {

	@Override
	public void toJSONImpl(VE ve, MetaForm plugin, JSONObject retJson, MetaColumnExpand obj, IJSONSerializeHook hook) throws Throwable {
		// The base handler writes its keys first, and the expansion keys are added to the same
		// object after them.
		super.toJSONImpl(ve, plugin, retJson, obj, hook);
		
		JSONHelper.writeToJSON(retJson, "expandType", obj.getExpandType());
		JSONHelper.writeToJSON(retJson, "expandSourceType", obj.getExpandSourceType());
		JSONHelper.writeToJSON(retJson, "tableKey", obj.getTableKey());
		JSONHelper.writeToJSON(retJson, "columnKey", obj.getColumnKey());
		JSONHelper.writeToJSON(retJson, "itemKey", obj.getItemKey());
		JSONHelper.writeToJSON(retJson, "expandDependency", obj.getExpandDependency());
	}

	@Override
	public void fromJSONImpl(MetaColumnExpand obj, JSONObject json) throws Throwable {
		super.fromJSONImpl(obj, json);
		// Missing keys fall back to org.json defaults: 0 for the two type codes, and an empty
		// string for the table, column and item keys and the dependency.
		obj.setExpandType(json.optInt("expandType"));
		obj.setExpandSourceType(json.optInt("expandSourceType"));
		obj.setTableKey(json.optString("tableKey"));
		obj.setColumnKey(json.optString("columnKey"));
		obj.setItemKey(json.optString("itemKey"));
		obj.setExpandDependency(json.optString("expandDependency"));
	}

	@Override
	public MetaColumnExpand newInstance() {
		return new MetaColumnExpand();
	}

}
