/*
 * Maps a MetaQueryParameterCollection of MetaQueryParameter entries to and from a JSON object with
 * an "items" array. Reading converts that array through BPMJSONHandlerUtil.unbuild. Writing stores
 * the tag name beside the array produced by the no-key builder.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yes.meta.json.util.BPMJSONHandlerUtil;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaQueryParameter;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaQueryParameterCollection;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaQueryParameterCollectionJSONHandler extends AbstractJSONHandler<MetaQueryParameterCollection, BPMSerializeContext> {
	
	@Override
	public void fromJSONImpl(MetaQueryParameterCollection meta, JSONObject json) throws Throwable {
		JSONArray array = json.optJSONArray("items");
		if (array != null) {
			// Parsed parameters go in at position 0, before any existing entries, rather than at
			// the end. When "items" is missing or not an array, optJSONArray yields null and the
			// collection is left as it was.
			meta.addAll(0, BPMJSONHandlerUtil.unbuild(MetaQueryParameter.class, array));
		}
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaQueryParameterCollection meta, BPMSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		// The no-key builder matches the indexed insertion used on reading.
		JSONArray array = BPMJSONHandlerUtil.buildNoKeyCollection(hook, meta);
		JSONHelper.writeToJSON(json, "items", array);
	}

	@Override
	public MetaQueryParameterCollection newInstance() {
		return new MetaQueryParameterCollection();
	}

}
