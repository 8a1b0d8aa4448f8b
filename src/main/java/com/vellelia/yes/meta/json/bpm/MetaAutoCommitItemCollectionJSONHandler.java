/*
 * Converts the auto-commit item collection to and from JSON, rebuilding each "items" entry as a
 * MetaAutoCommitItem. Unlike the keyed collections, it is written with the no-key collection
 * builder.
 */
package com.vellelia.yes.meta.json.bpm;

import java.util.Collection;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yes.meta.json.util.BPMJSONHandlerUtil;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaAutoCommitItem;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaAutoCommitItemCollection;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaAutoCommitItemCollectionJSONHandler extends AbstractJSONHandler<MetaAutoCommitItemCollection, BPMSerializeContext> {

	@Override
	public void fromJSONImpl(MetaAutoCommitItemCollection meta, JSONObject json) throws Throwable {
		JSONArray items = json.optJSONArray("items");
		if(items != null){
			Collection<MetaAutoCommitItem> list = BPMJSONHandlerUtil.unbuild(MetaAutoCommitItem.class, items);
			// Passing index 0 inserts the decoded items at the front in their array order, ahead
			// of anything the collection already held. A missing "items" array skips this and
			// leaves the collection as it was.
			meta.addAll(0, list);
		}
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaAutoCommitItemCollection meta, BPMSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		
		JSONArray items = BPMJSONHandlerUtil.buildNoKeyCollection(hook, meta);
		JSONHelper.writeToJSON(json, "items", items);
	}

	@Override
	public MetaAutoCommitItemCollection newInstance() {
		return new MetaAutoCommitItemCollection();
	}

}
