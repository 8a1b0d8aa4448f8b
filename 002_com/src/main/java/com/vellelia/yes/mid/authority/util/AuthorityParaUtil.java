/*
 * Reads the FCode and Activity header entries of a service context as strings; AuthorityCheckUtil
 * uses them as form code and operation.
 */
package com.vellelia.yes.mid.authority.util;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

public class AuthorityParaUtil {
	
	public static String getFCode(DefaultContext context) {
		return TypeConvertor.toString(context.getHeadInfo("FCode"));
	}
	
	public static String getActivity(DefaultContext context) {
		return TypeConvertor.toString(context.getHeadInfo("Activity"));
	}

}
