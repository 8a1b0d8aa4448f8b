/*
 * Narrows dictionary SQL by appending a data object's global right filter, which is evaluated as
 * an expression and turned into an OID subquery on the object's main table. The public entry
 * delegates to the private method, which writes into the caller's StringBuilder and adds no bind
 * values.
 */
package com.vellelia.yes.mid.dict;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.base.DefaultContext;

public class DictItemGlobalRightFilterUtil {

	/**
	 * 创建全局权限过滤器
	 */
	public static void createGlobalRightFilter(DefaultContext context, String itemKey, StringBuilder sb, String tableAlias, String oidColName) throws Throwable {
		appendGlobalRightFilter(context, itemKey, sb, tableAlias, oidColName);
	}
	
	/**
	 * 添加全局权限过滤器
	 */
	private static void appendGlobalRightFilter(DefaultContext context, String itemKey,
			StringBuilder sql, String tableAlias, String oidColName) throws Throwable {
		MetaDataObject object = context.getVE().getMetaFactory().getDataObject(itemKey);
		String objMainTableKey = object.getMainTableKey();
		String globalRightFilter = object.getGlobalRightFilter();
		// The filter is added only when both the filter expression and the main table key are
		// non-blank.
		if (!StringUtil.isBlankOrNull(globalRightFilter) && !StringUtil.isBlankOrNull(objMainTableKey)) {
			// 计算全局权限过滤器
			Object retObj = context.getMidParser().eval(0, globalRightFilter);
			if (!StringUtil.isBlankOrNull(retObj)) {
				// An empty builder gets a leading space instead of ' and ', so the condition can
				// start a clause.
				sql.append(sql.length() == 0 ? " " : " and ");
				if (!StringUtil.isBlankOrNull(tableAlias)) {
					sql.append(tableAlias).append(".");
				}
				sql.append(oidColName).append(" in (select OID from ").append(objMainTableKey).append(" where ").append(retObj).append(") ");
			}
		}
	}
}
