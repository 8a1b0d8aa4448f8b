/*
 * Kinds of group field; MetaShardingGroupField.getDataType maps each kind to a number.
 */
package com.vellelia.yes.mid.mysqls.route.meta.type;

public enum EGroupFieldType {
	DATE, PERIOD, YEAR, DICT, STRING, UNKNOW
}
