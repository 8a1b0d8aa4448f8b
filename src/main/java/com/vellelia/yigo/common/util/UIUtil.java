/*
 * Builds a runtime UI config by creating a JSONRuntimeUIConfig, initializing it with
 * initByJSONObject, and returning it as the abstract type.
 */
package com.vellelia.yigo.common.util;

import com.vellelia.yes.automap.struct.AbstractRuntimeUIConfig;
import com.vellelia.yes.automap.struct.JSONRuntimeUIConfig;

import org.json.JSONObject;

public class UIUtil {

	public static AbstractRuntimeUIConfig createRuntimeConfig(JSONObject jsonConfig) {
		JSONRuntimeUIConfig runtimeConfig = new JSONRuntimeUIConfig();
		runtimeConfig.initByJSONObject(jsonConfig);
		return runtimeConfig;
	}
}
