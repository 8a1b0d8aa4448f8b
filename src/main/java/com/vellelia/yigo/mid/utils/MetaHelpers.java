/*
 * Gets the permission setting from the context's meta factory and puts a shared default in place
 * of null.
 */
package com.vellelia.yigo.mid.utils;

import com.vellelia.yigo.meta.permission.filter.MetaPermissionFilter;
import com.vellelia.yigo.meta.permission.setting.MetaPermissionSetting;
import com.vellelia.yigo.mid.base.BaseContext;

public class MetaHelpers {
    
	/**
	 * One shared instance, returned to every caller when no setting is configured.
	 */
	final static MetaPermissionSetting NullSetting = new MetaPermissionSetting();
	final static MetaPermissionFilter NullFilter = new MetaPermissionFilter();
	
	public static MetaPermissionSetting getMetaPermissionSetting(BaseContext context) {
		MetaPermissionSetting setting = context.getVE().getMetaFactory().getPermissionSetting();
		if (setting == null) {
			setting = NullSetting;
		}
		return setting;
	}
}
