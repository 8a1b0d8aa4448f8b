/*
 * Finds the directory the application's classes were loaded from by locating this class's own
 * .class resource and cutting the package path off its URL.
 */
package com.vellelia.yes.fxapp.main;

import java.net.URL;
import java.net.URLDecoder;

public class AppSetting {
	public static String getAppPath() {
		ClassLoader loader = AppSetting.class.getClassLoader();
		String classFileName = AppSetting.class.getName() + ".class";
		Package pack = AppSetting.class.getPackage();
		String packagePath = "";
		if (pack != null) {
			String packageName = pack.getName();
			classFileName = classFileName.substring(packageName.length() + 1);
			if (packageName.indexOf(".") < 0) {
				packagePath = packageName + "/";
			} else {
				// Turns dots into slashes, e.g. com.vellelia.yes.fxapp.main becomes
				// com/vellelia/yes/fxapp/main/.
				int start = 0, end = 0;
				end = packageName.indexOf(".");
				while (end != -1) {
					packagePath = packagePath + packageName.substring(start, end) + "/";
					start = end + 1;
					end = packageName.indexOf(".", start);
				}
				packagePath = packagePath + packageName.substring(start) + "/";
			}
		}
		URL url = loader.getResource(packagePath + classFileName);
		String realPath = url.getPath();
		int pos = realPath.indexOf("file:");
		if (pos > -1) {
			realPath = realPath.substring(pos + 5);
		}
		pos = realPath.indexOf(packagePath + classFileName);
		// pos - 1 also drops the separator before the package path; for a jar path like
		// /apps/lib/app.jar!/com/..., after removing file: this leaves /apps/lib/app.jar!, which
		// the next step cuts to /apps/lib.
		realPath = realPath.substring(0, pos - 1);
		// strip the jar file name from a jar URL
		if (realPath.endsWith("!")) {
			realPath = realPath.substring(0, realPath.lastIndexOf("/"));
		}
		String realPathR = "";
		try {
			// Decodes escapes such as %20; a decoding failure yields an empty string.
			realPathR = URLDecoder.decode(realPath, "utf-8");
		} catch (Exception e) {
			realPathR = "";
		}
		if (!realPathR.isEmpty()) {
			// A trailing slash is added for paths that start with '/', and the leading slash is
			// dropped only when a drive letter follows it.
			if (realPathR.charAt(0) == '/') {
				if (realPathR.length() > 2 && realPathR.charAt(2) == ':') {
					realPathR = realPathR.substring(1);
				}
				realPathR += "/";
			}
		}
		return realPathR;
	}
}
