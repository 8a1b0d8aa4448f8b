/*
 * Converts a data migration table to and from JSON. Its fields travel as the "items" array,
 * decoded into MetaDMField objects on read and produced by the keyed collection builder on write.
 */
package com.vellelia.yes.meta.json.bpm;

import java.util.Collection;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yes.meta.json.util.BPMJSONHandlerUtil;
import com.vellelia.yigo.meta.bpm.migration.MetaDMField;
import com.vellelia.yigo.meta.bpm.migration.MetaDMTable;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaDMTableJSONHandler extends AbstractJSONHandler<MetaDMTable, BPMSerializeContext> {

	@Override
	public void fromJSONImpl(MetaDMTable meta, JSONObject json) throws Throwable {
		JSONArray items = json.optJSONArray("items");
		if(items != null){
			Collection<MetaDMField> list = BPMJSONHandlerUtil.unbuild(MetaDMField.class, items);
			// Decoded fields are added with plain addAll, unlike the index-0 insert used by the
			// no-key collections. Without an "items" array the table is left as it was.
			meta.addAll(list);
		}
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaDMTable meta, BPMSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		
		JSONArray items = BPMJSONHandlerUtil.buildKeyCollection(hook, meta);
		JSONHelper.writeToJSON(json, "items", items);
	}

	@Override
	public MetaDMTable newInstance() {
		return new MetaDMTable();
	}

}
