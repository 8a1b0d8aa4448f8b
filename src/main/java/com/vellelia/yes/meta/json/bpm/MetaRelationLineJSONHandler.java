/*
 * Converts a MetaRelationLine between its object form and JSON. It covers a caption, a target node
 * number, table and column references, a next-column value, an SQL string and an id. The JSON keys
 * "tgtnodeID" and "explandSQL" are spelled exactly as the reader expects, so renaming one side
 * alone breaks round trips.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaRelationLine;

import org.json.JSONObject;

public class MetaRelationLineJSONHandler extends AbstractJSONHandler<MetaRelationLine, BPMSerializeContext>{
	
	@Override
	public void fromJSONImpl(MetaRelationLine meta, JSONObject json) throws Throwable {
		meta.setCaption(json.optString("caption"));
		// optInt maps an absent or non-numeric value to 0, so a missing target becomes node number
		// 0.
		meta.setTgtnodeID(json.optInt("tgtnodeID"));
		meta.setTableKey(json.optString("tableKey"));
		meta.setColumnKey(json.optString("columnKey"));
		meta.setNextColumn(json.optString("nextColumn"));
		meta.setExplandSQL(json.optString("explandSQL"));
		// The JSON key is lowercase "id" although the setter is setID, and toJSONImpl writes the
		// same "id" key.
		meta.setID(json.optInt("id"));
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaRelationLine meta, BPMSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		JSONHelper.writeToJSON(json, "caption", meta.getCaption());
		JSONHelper.writeToJSON(json, "tgtnodeID", meta.getTgtnodeID());
		JSONHelper.writeToJSON(json, "tableKey", meta.getTableKey());
		JSONHelper.writeToJSON(json, "columnKey", meta.getColumnKey());
		JSONHelper.writeToJSON(json, "nextColumn", meta.getNextColumn());
		JSONHelper.writeToJSON(json, "explandSQL", meta.getExplandSQL());
		// Must use the same "id" key that fromJSONImpl reads.
		JSONHelper.writeToJSON(json, "id", meta.getID());
	}

	@Override
	public MetaRelationLine newInstance() {
		return new MetaRelationLine();
	}

}
