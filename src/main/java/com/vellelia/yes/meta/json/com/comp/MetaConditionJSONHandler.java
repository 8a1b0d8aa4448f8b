/*
 * Converts a MetaCondition to and from JSON, covering its scalar settings plus two nested lists,
 * condition targets and custom conditions. fromJSONImpl reads keys with the org.json opt getters
 * and turns list elements into objects through JSONHandlerUtil.unbuild; toJSONImpl writes the same
 * keys through JSONHelper and serializes the lists with JSONHandlerUtil.buildNoKeyCollection.
 * newInstance gives the caller the empty object that fromJSONImpl then fills.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.common.MetaCondition;
import com.vellelia.yigo.meta.common.MetaConditionTarget;
import com.vellelia.yigo.meta.common.MetaConditionTargetCollection;
import com.vellelia.yigo.meta.common.MetaCustomCondition;
import com.vellelia.yigo.meta.common.MetaCustomConditionCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.tools.ve.VE;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaConditionJSONHandler extends AbstractJSONHandler<MetaCondition> {
	@Override
	public void fromJSONImpl(MetaCondition meta, JSONObject json) throws Throwable {
		// Missing keys fall back to the opt defaults, an empty string for text, 0 for condSign and
		// false for flags, so an absent field overwrites the existing value rather than keeping
		// it.
		meta.setTag(json.optString("tag"));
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
		
		// A collection is replaced only when its array is present; without targetCollection the
		// meta keeps whatever targets it already had. Adding the list at index 0 of the new, empty
		// collection keeps the array order.
		JSONArray subArray = json.optJSONArray("targetCollection");
		if (subArray != null) {
			MetaConditionTargetCollection targetColl = new MetaConditionTargetCollection();
			
			List<MetaConditionTarget> list = JSONHandlerUtil.unbuild(MetaConditionTarget.class, subArray);
			targetColl.addAll(0, list);
			
			meta.setTargets(targetColl);
		}
		
		subArray = json.optJSONArray("customCollection");
		if (subArray != null) {
			MetaCustomConditionCollection customConditions = new MetaCustomConditionCollection();
			
			List<MetaCustomCondition> list = JSONHandlerUtil.unbuild(MetaCustomCondition.class, subArray);
			customConditions.addAll(0, list);
			
			meta.setCustoms(customConditions);
		}
		
	}

	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject json, MetaCondition meta, IJSONSerializeHook hook)
			throws Throwable {
		JSONHelper.writeToJSON(json, "tag", meta.getTag());
		JSONHelper.writeToJSON(json, "condSign", meta.getSign());
		JSONHelper.writeToJSON(json, "group", meta.getGroup());
		JSONHelper.writeToJSON(json, "groupHead", meta.isGroupHead());
		JSONHelper.writeToJSON(json, "groupTail", meta.isGroupTail());
		JSONHelper.writeToJSON(json, "tableKey", meta.getTableKey());
		JSONHelper.writeToJSON(json, "columnKey", meta.getColumnKey());
		// type is derived from the tag name through ControlType.parse and is output only:
		// fromJSONImpl never reads it back.
		JSONHelper.writeToJSON(json, "type", ControlType.parse(meta.getTagName()));

		JSONHelper.writeToJSON(json, "limitToSource", meta.isLimitToSource());
		// The JSON key needReset pairs with needReset() here and setNeedReset on read, just as
		// condSign pairs with the sign property.
		JSONHelper.writeToJSON(json, "needReset", meta.needReset());
		JSONHelper.writeToJSON(json, "loadHistoryInput", meta.isLoadHistoryInput());
		JSONHelper.writeToJSON(json, "opValue", meta.getOpValue());
		JSONHelper.writeToJSON(json, "impl", meta.getImpl());
		JSONHelper.writeToJSON(json, "target", meta.getTarget());
		
		// A null collection is left out entirely rather than written as an empty array, so reading
		// the JSON back leaves that collection on the target object untouched.
		MetaConditionTargetCollection targetsColl = meta.getTargets();
		if (targetsColl != null) {
			JSONArray subArray = JSONHandlerUtil.buildNoKeyCollection(ve, hook, metaForm, targetsColl);
			
			JSONHelper.writeToJSON(json, "targetCollection", subArray);
		}
		
		MetaCustomConditionCollection customColl = meta.getCustoms();
		if (customColl != null) {
			JSONArray subArray = JSONHandlerUtil.buildNoKeyCollection(ve, hook, metaForm, customColl);
			
			JSONHelper.writeToJSON(json, "customCollection", subArray);
		}
	}

	@Override
	public MetaCondition newInstance() {
		return new MetaCondition();
	}

}
