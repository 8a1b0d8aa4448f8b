/*
 * Converts a query participator to and from JSON. It holds an SQL string and an optional nested
 * parameter collection converted by BPMJSONHandlerUtil. The JSON field name is the lowercase "sql"
 * while the model accessors are setSQL and getSQL, so both must stay paired with that name.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yes.meta.json.util.BPMJSONHandlerUtil;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaQuery;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaQueryParameterCollection;

import org.json.JSONObject;

/**
 * Query participator: the SQL and its parameters.
 */
public class MetaQueryJSONHandler extends AbstractJSONHandler<MetaQuery, BPMSerializeContext> {

	@Override
	public void fromJSONImpl(MetaQuery meta, JSONObject json) throws Throwable {
		// A query without sql in its JSON gets an empty string.
		meta.setSQL(json.optString("sql"));
		JSONObject queryParameterCollectionJSON = json.optJSONObject("queryParameterCollection");
		// The parameter collection is set only when queryParameterCollection is a JSON object.
		if (queryParameterCollectionJSON != null) {
			meta.setQueryParameterCollection(BPMJSONHandlerUtil.unbuild(MetaQueryParameterCollection.class, queryParameterCollectionJSON));
		}
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaQuery meta, BPMSerializeContext hook) throws Throwable {
		// tagName is emitted but not read back by fromJSONImpl.
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		JSONHelper.writeToJSON(json, "sql", meta.getSQL());
		JSONHelper.writeToJSON(json, "queryParameterCollection", BPMJSONHandlerUtil.build(meta.getQueryParameterCollection(), hook));
	}

	@Override
	public MetaQuery newInstance() {
		return new MetaQuery();
	}
}
