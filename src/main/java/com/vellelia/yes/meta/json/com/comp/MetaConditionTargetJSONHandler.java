/*
 * Converts a MetaConditionTarget to and from JSON through three string keys, tableKey, columnKey
 * and target, read and written under the same names; it is the element type that
 * MetaConditionJSONHandler lists under targetCollection.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.common.MetaConditionTarget;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaConditionTargetJSONHandler extends AbstractJSONHandler<MetaConditionTarget> {
	@Override
	public void fromJSONImpl(MetaConditionTarget meta, JSONObject json) throws Throwable {
		// An absent key becomes an empty string through optString, overwriting any value the
		// object held before.
		meta.setTableKey(json.optString("tableKey"));
		meta.setColumnKey(json.optString("columnKey"));
		meta.setTarget(json.optString("target"));
	}

	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject json, MetaConditionTarget meta, IJSONSerializeHook hook)
			throws Throwable {
		JSONHelper.writeToJSON(json, "tableKey", meta.getTableKey());
		JSONHelper.writeToJSON(json, "columnKey", meta.getColumnKey());
		JSONHelper.writeToJSON(json, "target", meta.getTarget());
	}

	@Override
	public MetaConditionTarget newInstance() {
		return new MetaConditionTarget();
	}

}
