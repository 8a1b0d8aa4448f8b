/*
 * Describes one group field. The key and type are fixed at construction, while the item key,
 * relation and final field key are set afterwards through setters.
 * ShardingMetaConfig.addGroupField reads the final key and relation when it registers the field,
 * so both must be set before that call.
 */
package com.vellelia.yes.mid.mysqls.route.meta;

import com.vellelia.yes.mid.mysqls.route.meta.type.EGroupFieldType;

/**
 * 该组数据用于存放一个分组的语义字段与实际字段的对应关系，同时存放分组的字段类型值。包含如下信息：
 * <ol>
 * <li>分组键值：即语义键值，也是最终的会用于计算分组键值的关键字段。
 * <li>分组项键值：唯一定义一个字段所在的分组字段项。
 * </ol>
 */
public class MetaShardingGroupField {

	private final String key;

	private String itemKey;

	private String relation;

	private String finalFieldKey;

	private final EGroupFieldType groupType;

	public MetaShardingGroupField(String key, EGroupFieldType groupType) {
		this.key = key;
		this.groupType = groupType;
	}

	public String getKey() {
		return key;
	}

	public EGroupFieldType getGroupType() {
		return groupType;
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public String getItemKey() {
		return itemKey;
	}

	public void setFinalFieldKey(String finalFieldKey) {
		this.finalFieldKey = finalFieldKey;
	}

	public String getFinalFieldKey() {
		return this.finalFieldKey;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public String getRelation() {
		return relation;
	}

	/**
	 * Maps the group type to a number: DICT, DATE, PERIOD and YEAR give 1010, while STRING, UNKNOW
	 * and any other value give 1002.
	 */
	public int getDataType() {
		switch (groupType) {
			case DICT:
			case DATE:
			case PERIOD:
			case YEAR:
				return 1010;
			case STRING:
				return 1002;
			case UNKNOW:
			default:
				return 1002;
		}
	}

}
