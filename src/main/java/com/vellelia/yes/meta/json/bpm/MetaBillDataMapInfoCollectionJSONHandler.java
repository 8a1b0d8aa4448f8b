/*
 * Converts the bill data map info collection to and from JSON. It decodes each "items" entry as a
 * MetaBillDataMapInfo and writes the items with the no-key collection builder, the same pattern as
 * the auto-commit item collection.
 */
package com.vellelia.yes.meta.json.bpm;

import java.util.Collection;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yes.meta.json.util.BPMJSONHandlerUtil;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBillDataMapInfo;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBillDataMapInfoCollection;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaBillDataMapInfoCollectionJSONHandler extends AbstractJSONHandler<MetaBillDataMapInfoCollection, BPMSerializeContext> {

	@Override
	public void fromJSONImpl(MetaBillDataMapInfoCollection meta, JSONObject json) throws Throwable {
		JSONArray items = json.optJSONArray("items");
		if(items != null){
			Collection<MetaBillDataMapInfo> list = BPMJSONHandlerUtil.unbuild(MetaBillDataMapInfo.class, items);
			// Index 0 inserts the decoded entries at the front in their array order, ahead of any
			// existing entries. A missing "items" array leaves the collection untouched.
			meta.addAll(0, list);
		}
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaBillDataMapInfoCollection meta, BPMSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		
		JSONArray items = BPMJSONHandlerUtil.buildNoKeyCollection(hook, meta);
		JSONHelper.writeToJSON(json, "items", items);
	}

	@Override
	public MetaBillDataMapInfoCollection newInstance() {
		return new MetaBillDataMapInfoCollection();
	}

}
