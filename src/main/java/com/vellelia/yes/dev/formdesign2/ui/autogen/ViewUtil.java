/*
 * Finds the bill form that uses a given view. It scans the cached form list in order and returns
 * the key of the first type 1 form whose view key matches case-insensitively, or an empty string
 * if none does.
 */
package com.vellelia.yes.dev.formdesign2.ui.autogen;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.component.CacheFormList;

public class ViewUtil {
	public static String getBillMetaFormByView(String viewKey) {
        CacheFormList formList = Cache.getInstance().getFormList();
        int len = formList.size();
        for (int i = 0; i < len; i++) {
        	CacheForm formInfo = formList.get(i);
        	if (formInfo.getType() == 1 && viewKey.equalsIgnoreCase(formInfo.getViewKey())) {
        		return formInfo.getKey();
        	}
        }
        return "";
	}
}
