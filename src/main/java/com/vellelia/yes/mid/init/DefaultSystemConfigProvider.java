/*
 * Serves the config files held in a DefaultInitializer's settingFiles map as byte streams, looked
 * up by file name.
 */
package com.vellelia.yes.mid.init;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.base.ISystemConfigProvider;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

final class DefaultSystemConfigProvider implements ISystemConfigProvider {
	private DefaultInitializer initializer;

	DefaultSystemConfigProvider(DefaultInitializer initializer) {
		this.initializer = initializer;
	}

	@Override
	public final InputStream getConfig(String fileName) throws Throwable {
		InputStream is = null;
		if (this.initializer.settingFiles.containsKey(fileName)) {
			String fileData = this.initializer.settingFiles.get(fileName);
			initializer.doLog("fileName:" + fileName);
			initializer.doLog("fileData:" + fileData);
			is = new ByteArrayInputStream(fileData.getBytes());
		} else {
			LogSvr.getInstance().debug("system config not find:" + fileName);
		}
		// Returns null for an unknown name, so callers must check before reading.
		return is;
	}
}
