/*
 * Holds the updater's path strings as static fields. They are empty until init derives every path
 * from a single launcher path.
 */
package com.vellelia.yes.start.common;

public class Settings {

	public static String launcher_Path = "";

	/**
	 * 分割符
	 */
	public static String separator = "/";

	public static String config_path = "";

	public static String app_path = "";

	public static String app_md5_path = "";

	public static String config_md5_path = "";

	public static String temp_path = "";

	public static String bin_path = "";

	public static String temp_app_md5_path = "";

	public static String temp_config_md5_path = "";

	public static String theme_path = "";

	public static void init(String launcherPath) {

		// launcherPath is concatenated with no separator, so it must end in one: "/opt/l/" gives
		// app_path "/opt/l/App" and temp_app_md5_path "/opt/l/App/temp/App.md5".
		launcher_Path = launcherPath;

		app_path = launcher_Path + "App";

		config_path = app_path + separator + "Config";

		app_md5_path = app_path + separator + "App.md5";

		temp_path = app_path + separator + "temp";

		bin_path = app_path + separator + "bin";

		config_md5_path = app_path + separator + "Config.md5";

		temp_app_md5_path = temp_path + separator + "App.md5";

		temp_config_md5_path = temp_path + separator + "Config.md5";
		
		theme_path = bin_path + separator + "theme";
	}
}
