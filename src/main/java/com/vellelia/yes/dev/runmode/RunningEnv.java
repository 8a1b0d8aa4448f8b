/*
 * Keeps the process-wide state of a development run: the chosen configuration and database, login
 * details, a change counter, and the writer of core.properties. Changing the configuration or
 * database bumps number and turns off auto-login. doStartNumberSync then reports once whether such
 * a change happened since the last sync. canStart validates the selection and writes the settings
 * that DevMidSystemInit later reads.
 */
package com.vellelia.yes.dev.runmode;

import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.dev.DevHistoryUtil;
import com.vellelia.yes.dev.base.DevException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class RunningEnv {

	/**
	 * Created on the first getInstance call and shared from then on.
	 */
	public static RunningEnv INSTANCE = null;

	private String configName = "";

	private String DBName = "";

	/**
	 * number starts one above number4r, so the first doStartNumberSync returns true.
	 */
	private int number = 1;

	private int number4r = 0;

	private boolean autoLogin = true;

	private String user = null;

	private String password = null;

	private String validateCode = "";

	private boolean hasStarted = false;

	public static RunningEnv getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new RunningEnv();
		}
		return INSTANCE;
	}

	private RunningEnv() {

	}

	public void plusNumber() {
		number++;
	}

	/**
	 * From the start, 1 > 0 returns true and sets number4r to 1. Later calls return false until
	 * plusNumber runs again.
	 */
	public boolean doStartNumberSync() {
		if (number > number4r) {
			number4r = number;
			return true;
		}
		return false;
	}

	/**
	 * Throws DevException code 1 without a config name and code 2 without a database. Otherwise it
	 * writes core.properties into the app path and returns false when writing fails.
	 */
	public boolean canStart() {
		if (configName == null || configName.length() == 0) {
			throw DevException.getException(1);
		}
		if (DBName == null || DBName.length() == 0) {
			throw DevException.getException(2);
		}
		Properties prop = new Properties();
		// Workspace mode writes SOLUTIONS, which DevMidSystemInit.dealwithSolutions splits into
		// solution names; otherwise the name is written as SolutionPath.
		if (GlobalSetting.isWorkspace()) {
			prop.setProperty("SOLUTIONS", configName);
		} else {
			prop.setProperty("SolutionPath", configName);
		}
		prop.setProperty("DSN", DBName);
		prop.setProperty("LOGSVR", "log4j");
		prop.setProperty("DEFAULT", "");
		prop.setProperty("DEBUG", "true");
		prop.setProperty("STRONGPWD", "");
		try {
			FileOutputStream fos = new FileOutputStream(GlobalSetting.getAppPath()+File.separator+"core.properties");
			prop.store(fos, "");
			fos.flush();
			fos.close();
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	public String getConfigName() {
		return configName;
	}

	public void setConfigName(String configName) {
		// Only a real change of name resets auto-login and bumps the counter; configName starts as
		// "", so the first non-empty name always counts.
		if (!this.configName.equals(configName)) {
			this.setAutoLogin(false);
			this.configName = configName;
			this.plusNumber();
		}
		// The database lookup runs even when the name is unchanged. In workspace mode it is keyed
		// by the workspace path; setDBName only bumps the counter when the result differs.
		this.setDBName(DevHistoryUtil.getInstance().getCommonDBByConfig(GlobalSetting.isWorkspace()?GlobalSetting.getWorkspacePath():configName));
	}

	public String getDBName() {
		return DBName;
	}

	public void removeDBName(String dBName) {
		// Clears the database only when it matches the current one.
		if (DBName.equals(dBName)) DBName = "";
	}

	public void setDBName(String dBName) {
		// A changed database bumps the counter and disables auto-login, just like a changed
		// configuration.
		if (!DBName.equals(dBName)) {
			DBName = dBName;
			this.plusNumber();
			this.setAutoLogin(false);
		}
	}

	public boolean isAutoLogin() {
		return autoLogin;
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getValidateCode() {
		return validateCode;
	}

	public void setVaidDateCode(String validateCode) {
		this.validateCode = validateCode;
	}

	public boolean isHasStarted() {
		return hasStarted;
	}

	public void setHasStarted(boolean hasStarted) {
		this.hasStarted = hasStarted;
	}

}
