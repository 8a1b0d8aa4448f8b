/*
 * An embedded image whose type code is 1, matching OutputEmbed's reader; its JSON form adds
 * nothing to the parent's.
 */
package com.vellelia.yes.report.output;

import org.json.JSONObject;

/**
 * 图片嵌入对象<br>
 */
public class OutputEmbedImage extends OutputEmbedObject {

	@Override
	public int getType() {
		return 1;
	}

	@Override
	public JSONObject toJSON() throws Throwable {
		JSONObject retJsonObj = super.toJSON();
		return retJsonObj;
	}

	@Override
	public void fromJSON(JSONObject jsonObj) throws Throwable {
		super.fromJSON(jsonObj);
	}
}
