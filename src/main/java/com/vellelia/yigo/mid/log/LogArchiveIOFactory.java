/*
 * Maps an archive type key to an ILogArchiveIO implementation, which it creates by reflection
 * through the context's VE; only "es", in any letter case, is recognised.
 */
package com.vellelia.yigo.mid.log;

import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.variant.log.ILogArchiveIO;

/**
 * io factory 
 */
public class LogArchiveIOFactory {
	
	/**
	 * return proper io implement by key
	 */
	public static ILogArchiveIO getArchiveIO(DefaultContext context, String key) throws Throwable {
		String clazz = null;
		if ("es".equalsIgnoreCase(key)) {
			clazz = "com.vellelia.yes.variant.bpm.BPMLogArchiveESIO";
		}
		// An unknown or null key leaves this null, and ArchiveProxy checks for null before using
		// the result.
		ILogArchiveIO io = null;
		if (clazz != null) {
			io = (ILogArchiveIO) ReflectHelper.newInstance(context.getVE(), clazz);
		}
		return io;
	}
}
