/*
 * Maps a MetaCondition to and from one flat JSON object, with one key per scalar property and two
 * optional nested arrays for condition targets and custom conditions. Reading and writing use the
 * same keys, with two exceptions. The sign travels as "condSign", and the writer also emits a
 * "type" key derived from the tag name, which the reader never consumes. Nested elements are
 * converted through JSONHandlerUtil, using unbuild on the way in and buildNoKeyCollection on the
 * way out.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.common.MetaCondition;
import com.vellelia.yigo.meta.common.MetaConditionTarget;
import com.vellelia.yigo.meta.common.MetaConditionTargetCollection;
import com.vellelia.yigo.meta.common.MetaCustomCondition;
import com.vellelia.yigo.meta.common.MetaCustomConditionCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaConditionJSONHandler extends AbstractJSONHandler<MetaCondition> {

	@Override
	public void fromJSONImpl(MetaCondition meta, JSONObject json) throws Throwable {
		// The org.json opt getters do not throw on a missing key. Strings fall back to "", ints to
		// 0 and booleans to false, so an absent key sets the property to that default rather than
		// leaving it untouched.
		meta.setTag(json.optString("tag"));
		// The JSON key is "condSign" while the property is sign; toJSONImpl writes the same key,
		// so keep the two in step.
		meta.setSign(json.optInt("condSign"));
		meta.setGroup(json.optString("group"));
		meta.setGroupHead(json.optBoolean("groupHead"));
		meta.setGroupTail(json.optBoolean("groupTail"));
		meta.setTableKey(json.optString("tableKey"));
		meta.setColumnKey(json.optString("columnKey"));
		meta.setLimitToSource(json.optBoolean("limitToSource"));
		meta.setNeedReset(json.optBoolean("needReset"));
		meta.setLoadHistoryInput(json.optBoolean("loadHistoryInput"));
		meta.setOpValue(json.optString("opValue"));
		meta.setImpl(json.optString("impl"));
		meta.setTarget(json.optString("target"));
		
	    JSONArray arr;
	    // optJSONArray returns null when the key is missing or is not an array, and in that case
	    // the targets already on meta are left as they were.
	    if ((arr = json.optJSONArray("targetCollection")) != null) {
	    	MetaConditionTargetCollection metaCollection = new MetaConditionTargetCollection();
	    	// The collection is new and empty, so inserting everything at index 0 keeps the order
	    	// of the JSON array.
	    	metaCollection.addAll(0, JSONHandlerUtil.unbuild(MetaConditionTarget.class, arr));
	        meta.setTargets(metaCollection);
	    }
	    
	    if ((arr = json.optJSONArray("customCollection")) != null) {
	    	MetaCustomConditionCollection metaCollection = new MetaCustomConditionCollection();
	    	metaCollection.addAll(0, JSONHandlerUtil.unbuild(MetaCustomCondition.class, arr));
	        meta.setCustoms(metaCollection);
	    }
	}

	@Override
	public void toJSONImpl(VE ve, MetaForm meta, JSONObject json, MetaCondition obj, IJSONSerializeHook hook) throws Throwable {
		JSONHelper.writeToJSON(json, "tag", obj.getTag());
		JSONHelper.writeToJSON(json, "condSign", obj.getSign());
		JSONHelper.writeToJSON(json, "group", obj.getGroup());
		JSONHelper.writeToJSON(json, "groupHead", obj.isGroupHead());
		JSONHelper.writeToJSON(json, "groupTail", obj.isGroupTail());
		JSONHelper.writeToJSON(json, "tableKey", obj.getTableKey());
		JSONHelper.writeToJSON(json, "columnKey", obj.getColumnKey());
		// Computed from the tag name by ControlType.parse; fromJSONImpl does not read "type" back,
		// so it only informs whoever consumes the JSON.
		JSONHelper.writeToJSON(json, "type", ControlType.parse(obj.getTagName()));
		JSONHelper.writeToJSON(json, "limitToSource", obj.isLimitToSource());
		JSONHelper.writeToJSON(json, "needReset", obj.needReset());
		JSONHelper.writeToJSON(json, "loadHistoryInput", obj.isLoadHistoryInput());
		JSONHelper.writeToJSON(json, "opValue", obj.getOpValue());
		JSONHelper.writeToJSON(json, "impl", obj.getImpl());
		JSONHelper.writeToJSON(json, "target", obj.getTarget());
		
	    MetaConditionTargetCollection targets;
	    // A null collection is skipped, so the key is absent rather than written empty, and on
	    // reading an absent key leaves the property unset.
	    if ((targets = obj.getTargets()) != null) {
	    	// The typed collection is passed as a GenericNoKeyCollection so the shared builder can
	    	// serialize it like any other keyless collection.
	    	JSONHelper.writeToJSON(json, "targetCollection", JSONHandlerUtil.buildNoKeyCollection(ve, hook, meta, (GenericNoKeyCollection) targets));
	    }
	    
	    MetaCustomConditionCollection customs;
	    if ((customs = obj.getCustoms()) != null) {
	    	JSONHelper.writeToJSON(json, "customCollection", JSONHandlerUtil.buildNoKeyCollection(ve, hook, meta, (GenericNoKeyCollection) customs));
	    }
	}

	@Override
	public MetaCondition newInstance() {
		return new MetaCondition();
	}
}
