/*
 * Converts a statement to and from JSON as three keys: its content, its dbType and a dynamic flag.
 */
package com.vellelia.yes.meta.json.other;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.DefaultSerializeContext;
import com.vellelia.yigo.meta.common.MetaStatement;

import org.json.JSONObject;

public class MetaStatementJSONHandler extends AbstractJSONHandler<MetaStatement, DefaultSerializeContext> {

	@Override
	public void toJSONImpl(JSONObject jsonObject, MetaStatement metaObj, DefaultSerializeContext context) throws Throwable {
		JSONHelper.writeToJSON(jsonObject, "content", metaObj.getContent());
		JSONHelper.writeToJSON(jsonObject, "dbType", metaObj.getDBType());
		JSONHelper.writeToJSON(jsonObject, "dynamic", metaObj.isDynamic());
	}

	@Override
	public MetaStatement newInstance() {
		return new MetaStatement();
	}

	@Override
	public void fromJSONImpl(MetaStatement metaObj, JSONObject jsonObject) throws Throwable {
		metaObj.setContent(jsonObject.optString("content"));
		metaObj.setDBType(jsonObject.optString("dbType"));
		metaObj.setDynamic(jsonObject.optBoolean("dynamic"));
	}

}
