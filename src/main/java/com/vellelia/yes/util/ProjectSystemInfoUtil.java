/*
 * Gives static access to the version, build ID and build revision of an IProjectSystemInfo, which
 * is either set directly or found through YigoServiceLoader. Every getter goes through
 * loadProjectSystemInfo and returns null when no implementation is available.
 */
package com.vellelia.yes.util;

import com.vellelia.yes.mid.cmd.IProjectSystemInfo;
import com.vellelia.yigo.serviceloader.YigoServiceLoader;

import java.util.Iterator;

public class ProjectSystemInfoUtil {
	
	/**
	 * Shared cache: once it is non-null, the service loader is not consulted again.
	 */
	private static IProjectSystemInfo projectSystemInfo = null;

	/**
	 * Passing null clears the cache, so the next getter call looks up the loader again.
	 */
	public static void setProjectSystemInfo(IProjectSystemInfo projectSystemInfo) {
		ProjectSystemInfoUtil.projectSystemInfo = projectSystemInfo;
	}
	
	// Returns the cached instance, or loads and caches the first service implementation found
	private static IProjectSystemInfo loadProjectSystemInfo() {
		if (projectSystemInfo != null) {
			return projectSystemInfo;
		}
		Iterable<IProjectSystemInfo> iterator = YigoServiceLoader.load(IProjectSystemInfo.class);
		if (iterator == null) {
			return null;
		}
		Iterator<IProjectSystemInfo> it = iterator.iterator();
		if (!it.hasNext()) {
			return null;
		}
		IProjectSystemInfo pro = it.next();
		projectSystemInfo = pro;
		return pro;
	}
	
	public static String getVersion() {
		IProjectSystemInfo pro = loadProjectSystemInfo();
		if (pro == null) {
			return null;
		}
		return pro.getVersion();
	}

	public static String getBuildID() {
		IProjectSystemInfo pro = loadProjectSystemInfo();
		if (pro == null) {
			return null;
		}
		return pro.getBuildID();
	}

	public static String getBuildRevision() {
		IProjectSystemInfo pro = loadProjectSystemInfo();
		if (pro == null) {
			return null;
		}
		return pro.getBuildRevision();
	}
}
