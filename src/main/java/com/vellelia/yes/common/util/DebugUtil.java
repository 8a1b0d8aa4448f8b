package com.vellelia.yes.common.util;

import com.vellelia.yes.common.log.LogSvr;

/**
 * Debug messages of the program, written to its log at debug level.
 */
public class DebugUtil {

	public static void debug(String message) {
		// Whether the message is written depends on the level set on LogSvr's log.
		LogSvr.getInstance().debug(message);
	}
}
