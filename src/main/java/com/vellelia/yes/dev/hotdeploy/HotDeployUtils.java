/*
 * Checks whether a server answers the hot-deploy test. The two prompt strings are looked up once,
 * when the class initializes. doDeploy returns false for a blank or null path without sending
 * anything. Otherwise it sends the service and cmd pairs and converts the reply to a boolean.
 */
package com.vellelia.yes.dev.hotdeploy;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.upload.DevRequest;
import com.vellelia.yigo.common.util.FileUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

public class HotDeployUtils {

	public static final String Deploy_Success = StringTable.getString("PromptMessage", "HotDeploySuccess");

	public static final String Deploy_Failed = StringTable.getString("PromptMessage", "HotDeployFailed");

	public static boolean doDeploy(String path) throws Throwable {
		boolean success;
		if (StringUtil.isBlankOrNull(path)) {
			return false;
		}
		String serverPath = path;
		// The request goes to removeSlant(path) followed by "/servlet". Any Throwable raised by
		// the request propagates to the caller.
		serverPath = FileUtil.removeSlant(serverPath) + "/servlet";

		Object[][] params = { { "service", "HotDeployTest" }, { "cmd", "dev" } };
		Object obj = new DevRequest(serverPath).doRequest(params);

		success = TypeConvertor.toBoolean(obj);

		return success;
	}

}
