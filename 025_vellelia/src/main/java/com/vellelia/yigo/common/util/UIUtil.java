package com.vellelia.yigo.common.util;

import com.vellelia.yigo.common.ui.AbstractRuntimeUIConfig;
import com.vellelia.yigo.common.ui.JSONRuntimeUIConfig;

import org.json.JSONObject;

public class UIUtil {

	/**
	 * Builds a JSON-backed runtime UI config initialised from the given object.
	 */
	public static AbstractRuntimeUIConfig createRuntimeConfig(JSONObject jsonConfig) {
		JSONRuntimeUIConfig runtimeConfig = new JSONRuntimeUIConfig();
		runtimeConfig.initByJSONObject(jsonConfig);
		return runtimeConfig;
	}
}
