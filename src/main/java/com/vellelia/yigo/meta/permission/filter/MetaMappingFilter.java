/*
 * Holds how a mapping filter links source and target data: two mapping keys, a relation type, and
 * up to one SourceData and one TargetData child. Each child is created when its tag is read and
 * replaces any earlier one. Both children are reported to getChildMetaObjects and cloned with this
 * object, while the keys and type are plain values.
 */
package com.vellelia.yigo.meta.permission.filter;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A rights filter through a mapping (element MappingFilter): the mapping keys of its source and target data, how the
 * mapped values must relate (MappingRelationType), and the SourceData / TargetData it reads.
 */
public class MetaMappingFilter extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "MappingFilter";

	private String sourceMapKey = "";
	private String targetMapKey = "";
	/**
	 * 0 by default; the meaning of each value comes from MappingRelationType.
	 */
	private int relationType = 0;
	private MetaSourceData sourceData = null;
	private MetaTargetData targetData = null;

	public String getSourceMapKey() {
		return this.sourceMapKey;
	}

	public void setSourceMapKey(String sourceMapKey) {
		this.sourceMapKey = sourceMapKey;
	}

	public String getTargetMapKey() {
		return this.targetMapKey;
	}

	public void setTargetMapKey(String targetMapKey) {
		this.targetMapKey = targetMapKey;
	}

	public int getRelationType() {
		return this.relationType;
	}

	public void setRelationType(int relationType) {
		this.relationType = relationType;
	}

	public MetaSourceData getSourceData() {
		return this.sourceData;
	}

	public void setSourceData(MetaSourceData sourceData) {
		this.sourceData = sourceData;
	}

	public MetaTargetData getTargetData() {
		return this.targetData;
	}

	public void setTargetData(MetaTargetData targetData) {
		this.targetData = targetData;
	}


	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// Source comes before target in the child list.
		addAll(list, this.sourceData, this.targetData);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		// Tags are checked source first, then target; any other tag returns null and is skipped.
		if (MetaSourceData.TAG_NAME.equals(tagName)) {
			this.sourceData = new MetaSourceData();
			return this.sourceData;
		}
		if (MetaTargetData.TAG_NAME.equals(tagName)) {
			this.targetData = new MetaTargetData();
			return this.targetData;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaMappingFilter newObject = new MetaMappingFilter();
		newObject.sourceMapKey = this.sourceMapKey;
		newObject.targetMapKey = this.targetMapKey;
		newObject.relationType = this.relationType;
		// Each side is cloned only when present, so a filter with only source data clones to one
		// whose target stays null.
		newObject.sourceData = this.sourceData == null ? null : (MetaSourceData) this.sourceData.clone();
		newObject.targetData = this.targetData == null ? null : (MetaTargetData) this.targetData.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaMappingFilter();
	}
}
