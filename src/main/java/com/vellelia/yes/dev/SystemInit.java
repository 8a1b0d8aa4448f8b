/*
 * Stores the application path that PathUtil derives from this class in GlobalSetting, then
 * installs a LogSvrImpl built on that same path as LogSvr's instance.
 */
package com.vellelia.yes.dev;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.PathUtil;
import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.log.log4j.LogSvrImpl;

public class SystemInit {

	public static void init() {
		// Set App Path
		String strAppPath = PathUtil.getAppPath(SystemInit.class);
		GlobalSetting.setAppPath(strAppPath);
		
		//  Init LogSvr
		LogSvr.setInstance(new LogSvrImpl(strAppPath));
	}

}
