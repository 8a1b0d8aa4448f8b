/*
 * Reads the transaction code and activity from the context's head infos, converted to strings.
 * Each gives null when the head infos are missing or lack the key, and AuthorityCheckUtil passes
 * them to its provider checks.
 */
package com.vellelia.yes.mid.authority.util;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Map;

public class AuthorityParaUtil {
	public static String getTCode(DefaultContext context) {
		String tCode = null;
		Map headInfos = context.getHeadInfos();
		if ((headInfos != null) && (headInfos.containsKey("TCode"))) {
			tCode = TypeConvertor
					.toString(context.getHeadInfo("TCode"));
		}
		return tCode;
	}

	public static String getActivity(DefaultContext context) {
		String activity = null;
		Map headInfos = context.getHeadInfos();
		if ((headInfos != null) && (headInfos.containsKey("Activity"))) {
			activity = TypeConvertor.toString(context
					.getHeadInfo("Activity"));
		}
		return activity;
	}
}
