/*
 * Converts one condition target to and from JSON. MetaConditionJSONHandler reads this type from
 * its "targetCollection" array and writes the collection back under that key. The three keys are
 * the same in both directions, so a round trip keeps all three fields.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.common.MetaConditionTarget;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

/**
 * Converts a single condition target, holding its table key, column key and target, to and from
 * JSON.
 */
public class MetaConditionTargetJSONHandler extends AbstractJSONHandler<MetaConditionTarget>{

	@Override
	public void fromJSONImpl(MetaConditionTarget meta, JSONObject json) throws Throwable {
		// A missing key reads as an empty string, not null, so a sparse element still yields a
		// target with all three fields set.
		meta.setTableKey(json.optString("tableKey"));
		meta.setColumnKey(json.optString("columnKey"));
		meta.setTarget(json.optString("target"));
	}

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject json, MetaConditionTarget obj, IJSONSerializeHook hook)
			throws Throwable {
		// These key names must match the ones fromJSONImpl reads, or the field is lost on the way
		// back.
		JSONHelper.writeToJSON(json, "tableKey", obj.getTableKey());
		JSONHelper.writeToJSON(json, "columnKey", obj.getColumnKey());
		JSONHelper.writeToJSON(json, "target", obj.getTarget());
	}

	@Override
	public MetaConditionTarget newInstance() {
		return new MetaConditionTarget();
	}

}
