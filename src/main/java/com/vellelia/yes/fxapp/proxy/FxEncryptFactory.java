/*
 * Creates the configured encryption implementation by reflection from the application's extension
 * settings and gives it the configured SecretKey value. It returns null when there is no setting
 * or no class name.
 */
package com.vellelia.yes.fxapp.proxy;

import com.vellelia.yes.fxapp.ext.AppExtSetting;
import com.vellelia.yes.fxapp.ext.EncryptSetting;
import com.vellelia.yigo.view.proxy.encrypt.IEncrypt;
import com.vellelia.yigo.view.proxy.encrypt.IEncryptFactory;

public class FxEncryptFactory implements IEncryptFactory {

	public IEncrypt create() throws Throwable {
		EncryptSetting encryptSetting = AppExtSetting.getInstance()
				.getEncryptSetting();
		if (encryptSetting == null) {
			return null;
		}
		String className = encryptSetting.getImpl();
		if (className == null || className.isEmpty()) {
			return null;
		}
		// The class is loaded and initialized through the thread's context class loader, and
		// newInstance then needs an accessible no-argument constructor.
		Class clazz = Class.forName(className, true, Thread.currentThread()
				.getContextClassLoader());
		IEncrypt encrypt = (IEncrypt) clazz.newInstance();

		encrypt.setKey(encryptSetting.getValue("SecretKey"));

		return encrypt;
	}

}
