/*
 * Converts the BPM info collection to and from JSON. Read decodes the "items" array into
 * MetaBPMInfo objects through the shared utility and adds them. Write emits the tag name plus the
 * array from the keyed collection builder.
 */
package com.vellelia.yes.meta.json.bpm;

import java.util.Collection;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yes.meta.json.util.BPMJSONHandlerUtil;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBPMInfo;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBPMInfoCollection;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaBPMInfoCollectionJSONHandler extends AbstractJSONHandler<MetaBPMInfoCollection, BPMSerializeContext> {
	
	@Override
	public void fromJSONImpl(MetaBPMInfoCollection meta, JSONObject json) throws Throwable {
		JSONArray items = json.optJSONArray("items");
		// Without an "items" array nothing is added, so a JSON object lacking it yields an
		// unchanged collection.
		if(items != null){
			Collection<MetaBPMInfo> list = BPMJSONHandlerUtil.unbuild(MetaBPMInfo.class, items);
			meta.addAll(list);
		}
	}
	
	@Override
	public void toJSONImpl(JSONObject json, MetaBPMInfoCollection meta, BPMSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		
		JSONArray items = BPMJSONHandlerUtil.buildKeyCollection(hook, meta);
		JSONHelper.writeToJSON(json, "items", items);
	}

	@Override
	public MetaBPMInfoCollection newInstance() {
		return new MetaBPMInfoCollection();
	}

}
