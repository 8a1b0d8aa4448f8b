package com.vellelia.yes.log.log4j;

import java.io.File;

import org.apache.log4j.PropertyConfigurator;

import com.vellelia.yes.common.log.LogSvr;

/**
 * The log written through log4j ("LOGSVR=log4j" in core.properties).
 */
public class LogSvrImpl extends LogSvr {

	public LogSvrImpl() {
	}

	/** Configures log4j from the file log4j.properties in the application folder, where it stands. */
	public LogSvrImpl(String appPath) {
		File file = new File(appPath, "log4j.properties");
		// Without the file, configure is not called and log4j keeps its existing setup.
		if (file.isFile()) {
			PropertyConfigurator.configure(file.getAbsolutePath());
		}
	}
}
