/*
 * Defines a source of group-field values, keyed by table name and group field, that is also an
 * evaluation context; each lookup may yield one value or several and may throw SQLException.
 */
package com.vellelia.yes.mid.mysqls.dsntablename;

import com.vellelia.yes.mid.mysqls.group.GroupField;
import com.vellelia.yes.mid.mysqls.group.OneOrMultiValue;
import com.vellelia.yigo.parser.IEvalContext;

import java.sql.SQLException;

/**
 * 分组数据提供器，提供分组字段的值。
 */
public interface IGroupValueProvider extends IEvalContext {

	/**
	 * 获取一个分组字段的值
	 */
	OneOrMultiValue<Object> getGroupValue(String usingTable, GroupField groupField) throws SQLException;

	/**
	 * Answers whether the given table has a value for this group field, separately from fetching
	 * that value.
	 */
	boolean hasGroupValue(String usingTable, GroupField groupField) throws SQLException;
}
