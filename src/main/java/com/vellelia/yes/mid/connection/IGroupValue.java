/*
 * Implemented by the int and long group-value classes; matches tells whether a field value falls
 * within the configured values.
 */
package com.vellelia.yes.mid.connection;

/**
 * 分组字段的取值，判断给定的值是否匹配
 */
interface IGroupValue {
	boolean matches(Object v);
}
