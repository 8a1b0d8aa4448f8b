/*
 * Holds a source group field key, its group field type, the final field key it maps to and a
 * relation string. There are no setters, so these values stay as given. ShardingMetaConfig creates
 * these in addGroupFieldMapRelation and stores each one under its source key.
 */
package com.vellelia.yes.mid.mysqls.route.meta;

import com.vellelia.yes.mid.mysqls.route.meta.type.EGroupFieldType;

/**
 * 记录分组字段（源字段）与其最终分组字段之间的对应关系。
 */
public class MetaShardingFieldRelation {

	private String sourceFieldKey;

	private EGroupFieldType sourceType;

	private String finalFieldKey;

	private String relation;

	public MetaShardingFieldRelation(String srcFieldKey, EGroupFieldType srcType, String finalFieldKey, String relation) {
		sourceFieldKey = srcFieldKey;
		sourceType = srcType;
		this.finalFieldKey = finalFieldKey;
		this.relation = relation;
	}

	public String getSourceFieldKey() {
		return sourceFieldKey;
	}

	public EGroupFieldType getSourceGorupType() {
		return sourceType;
	}

	public String getFinalFieldKey() {
		return finalFieldKey;
	}

	public String getRelation() {
		return relation;
	}
}
