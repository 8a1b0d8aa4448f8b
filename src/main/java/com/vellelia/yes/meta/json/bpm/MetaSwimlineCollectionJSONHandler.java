/*
 * Maps a MetaSwimlineCollection of MetaSwimline entries to and from a JSON object with an "items"
 * array. BPMJSONHandlerUtil converts each lane, and the results are appended on reading. A keyed
 * array plus the tag name is produced on writing.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yes.meta.json.util.BPMJSONHandlerUtil;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaSwimline;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaSwimlineCollection;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaSwimlineCollectionJSONHandler extends AbstractJSONHandler<MetaSwimlineCollection, BPMSerializeContext>{
	@Override
	public void fromJSONImpl(MetaSwimlineCollection meta, JSONObject json) throws Throwable {
		JSONArray array = json.optJSONArray("items");
		// Appends the parsed lanes. Nothing is added when "items" is absent or not an array, since
		// optJSONArray then returns null.
		if (array != null) {
			meta.addAll(BPMJSONHandlerUtil.unbuild(MetaSwimline.class, array));
		}
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaSwimlineCollection meta, BPMSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		// Keyed output, paired with the appending addAll used on reading.
		JSONArray array = BPMJSONHandlerUtil.buildKeyCollection(hook, meta);
		JSONHelper.writeToJSON(json, "items", array);
	}

	@Override
	public MetaSwimlineCollection newInstance() {
		return new MetaSwimlineCollection();
	}

}
