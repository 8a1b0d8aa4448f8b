/*
 * Holds one datamap definition as loaded from metadata: the keys of the source and target data
 * objects and forms, push limits and flags, and child objects such as source and target tables,
 * feedback, split, related maps, error infos and a post-process script. During loading,
 * createChildMetaObject builds a child for each known tag and stores it in the matching field, and
 * getChildMetaObjects hands those children back as a list. clone copies the settings and copies
 * the child collections through their own clone, and merge fills this map's unset values from
 * another map. getDataMapParas builds its parameter object lazily from this map and a meta
 * factory, then reuses it.
 */
package com.vellelia.yes.erpdatamap;

import com.vellelia.yes.erpdatamap.calculate.ERPMetaMapParas;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTable;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTableCollection;
import com.vellelia.yes.erpdatamap.target.ERPMetaTargetField;
import com.vellelia.yes.erpdatamap.target.ERPMetaTargetTable;
import com.vellelia.yes.erpdatamap.target.ERPMetaTargetTableCollection;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.datamap.diagram.MetaFeedbackCollection;
import com.vellelia.yigo.meta.datamap.error.MetaDataMapErrorInfoCollection;
import com.vellelia.yigo.meta.datamap.relatedatamap.MetaRelateDataMapCollection;
import com.vellelia.yigo.meta.datamap.split.MetaSplit;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.IPropertyMerger;
import com.vellelia.yigo.meta.intf.IMetaProject;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;

public class ERPMetaMap extends KeyPairMetaObject implements IPropertyMerger<ERPMetaMap>, Serializable, Cloneable {

	/**
	 * Root element name that ERPMetaMapCustomBuilder checks to decide that a file is a datamap.
	 */
	public static final String TAG_NAME = "Map";
	/**
	 * Text settings start as empty strings rather than null, so the null checks in merge only take
	 * over values that were explicitly set to null.
	 */
	private String key = "";
	private String caption = "";
	private String description = "";
	private String srcDataObjectKey = "";
	private String tgtDataObjectKey = "";
	/**
	 * ERPMapUtil uses the source form key to build the IDLookup that maps field keys to column
	 * keys of a source table.
	 */
	private String srcFormKey = "";
	private String tgtFormKey = "";
	private String extend = "";

	/**
	 * Merged from another map only when null.
	 */
	private Boolean mapRelationValue = true;
	private String remainderPushValue = "";
	private String maxPushValue = "";
	private String maxCurPushValue = "";
	private String minPushValue = "";
	private String allowSurplus = "";
	/**
	 * Starts as true, and merge treats true as not yet decided, replacing it with the other map's
	 * value.
	 */
	private Boolean allowRemainderPush = true;
	private String mapCondition = "";

	/**
	 * midMap reports true only when this script exists and has content.
	 */
	private MetaBaseScript postProcess = null;

	private MetaRelateDataMapCollection relateDataMapCollection = null;
	/**
	 * Read by ERPMapUtil to build its per-table field relation caches, and searched by
	 * getSourceTable.
	 */
	private ERPMetaSourceTableCollection sourceTableCollection = null;
	/**
	 * Searched by target form key in isMapTargetField.
	 */
	private ERPMetaTargetTableCollection targetTableCollection = null;
	private MetaFeedbackCollection feedbackCollection = null;
	private ERPMetaMapParas dataMapParas = null;
	private MetaSplit split = null;

	private boolean pullDataOnly = false; // 是否用于仅仅拉取数据，不考虑映射

	private Boolean markMapCount = true; // 是否要对已映射的行数进行标记

	/**
	 * Set by ERPMetaMapCustomBuilder after loading. ERPMapUtil.getStrings casts it to MetaProject
	 * to reach the project's datamap strings.
	 */
	private IMetaProject project = null;

	private String mergeToSourceMapKey = null;

	// 针对datamap的错误描述信息
	private MetaDataMapErrorInfoCollection errorInfoCollection = null;

	public String getMergeToSourceMapKey() {
		return mergeToSourceMapKey;
	}

	public void setMergeToSourceMapKey(String mergeToSourceMapKey) {
		this.mergeToSourceMapKey = mergeToSourceMapKey;
	}

	@Override
	public String getKey() {
		return key;
	}

	/**
	 * Lists the children in a fixed order; fields that were never created during loading are
	 * passed as null entries in the array.
	 */
	public void getChildMetaObjects(LinkedList<Object> list) {

		AbstractMetaObject[] childMetaObjects = new AbstractMetaObject[] { postProcess, relateDataMapCollection, sourceTableCollection, targetTableCollection,
				feedbackCollection, split, errorInfoCollection };

		addAll(list, childMetaObjects);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * Called for each child tag while loading. A recognised tag replaces the matching field with a
	 * fresh object, so a repeated tag leaves only the last one in the field. Unknown tags return
	 * null and skip preProcessMetaObject.
	 */
	public AbstractMetaObject createChildMetaObject(IMetaEnv relationEnv, Object taggedObj, Object extTagObj, String curTagName, Object tagObject, int options)
			throws MetaException {

		AbstractMetaObject metaObject = null;

		if ("SourceTableCollection".equals(curTagName)) {

			sourceTableCollection = new ERPMetaSourceTableCollection();

			metaObject = sourceTableCollection;
		} else if ("TargetTableCollection".equals(curTagName)) {

			targetTableCollection = new ERPMetaTargetTableCollection();

			metaObject = targetTableCollection;
		} else if ("FeedbackCollection".equals(curTagName)) {

			feedbackCollection = new MetaFeedbackCollection();

			metaObject = feedbackCollection;
		} else if ("RelateDataMapCollection".equals(curTagName)) {

			relateDataMapCollection = new MetaRelateDataMapCollection();

			metaObject = relateDataMapCollection;

		} else if ("Split".equals(curTagName)) {

			split = new MetaSplit();

			metaObject = split;
		} else if ("PostProcess".equals(curTagName)) {
			postProcess = new MetaBaseScript("PostProcess");

			metaObject = postProcess;
		} else if ("ErrorInfoCollection".equals(curTagName)) {
			errorInfoCollection = new MetaDataMapErrorInfoCollection();

			metaObject = errorInfoCollection;
		}

		if (metaObject != null) {

			// Pre-processing runs only on a newly created child, with the loader's arguments
			// passed straight through.
			metaObject.preProcessMetaObject(relationEnv, taggedObj, extTagObj, tagObject, options);
		}

		return metaObject;
	}

	@Override
	public AbstractMetaObject clone() {
		ERPMetaMap erpMetaMap = new ERPMetaMap();

		erpMetaMap.setKey(this.key);
		erpMetaMap.setCaption(this.caption);
		erpMetaMap.setDescription(this.description);
		erpMetaMap.setSrcDataObjectKey(this.srcDataObjectKey);
		erpMetaMap.setTgtDataObjectKey(this.tgtDataObjectKey);
		erpMetaMap.setSrcFormKey(this.srcFormKey);
		erpMetaMap.setTgtFormKey(this.tgtFormKey);
		erpMetaMap.setExtend(this.extend);

		erpMetaMap.setMapRelationValue(this.mapRelationValue);
		erpMetaMap.setMaxPushValue(this.maxPushValue);
		erpMetaMap.setMaxCurPushValue(this.maxCurPushValue);
		erpMetaMap.setMinPushValue(this.minPushValue);
		erpMetaMap.setAllowSurplus(this.allowSurplus);
		erpMetaMap.setRemainderPushValue(this.remainderPushValue);
		erpMetaMap.setAllowRemainderPush(this.allowRemainderPush);
		erpMetaMap.setMapCondition(this.mapCondition);

		erpMetaMap.setRelateDataMapCollection((this.relateDataMapCollection == null) ? null : (MetaRelateDataMapCollection) this.relateDataMapCollection.clone());
		erpMetaMap.setSourceTableCollection((ERPMetaSourceTableCollection) ((this.sourceTableCollection == null) ? null : this.sourceTableCollection.clone()));
		erpMetaMap.setTargetTableCollection((ERPMetaTargetTableCollection) ((this.targetTableCollection == null) ? null : this.targetTableCollection.clone()));
		erpMetaMap.setFeedbackCollection((MetaFeedbackCollection) ((this.feedbackCollection == null) ? null : this.feedbackCollection.clone()));
		erpMetaMap.setSplit((MetaSplit) ((this.split == null) ? null : this.split.clone()));
		// The post-process script is shared with the clone, not cloned, and dataMapParas and project
		// are not copied at all, so the clone
		// keeps their defaults.
		erpMetaMap.setPostProcess(postProcess);
		erpMetaMap.setMarkMapCount(this.markMapCount);
		erpMetaMap.setPullDataOnly(this.pullDataOnly);
		erpMetaMap.setMergeToSourceMapKey(this.mergeToSourceMapKey);
		erpMetaMap.setErrorInfoCollection((MetaDataMapErrorInfoCollection) ((this.errorInfoCollection == null) ? null : this.errorInfoCollection.clone()));

		return erpMetaMap;
	}

	public AbstractMetaObject newInstance() {
		return new ERPMetaMap();
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSrcDataObjectKey() {
		return srcDataObjectKey;
	}

	public void setSrcDataObjectKey(String srcDataObjectKey) {
		this.srcDataObjectKey = srcDataObjectKey;
	}

	public String getTgtDataObjectKey() {
		return tgtDataObjectKey;
	}

	public void setTgtDataObjectKey(String tgtDataObjectKey) {
		this.tgtDataObjectKey = tgtDataObjectKey;
	}

	public String getSrcFormKey() {
		return srcFormKey;
	}

	public void setSrcFormKey(String srcFormKey) {
		this.srcFormKey = srcFormKey;
	}

	public String getTgtFormKey() {
		return tgtFormKey;
	}

	public void setTgtFormKey(String tgtFormKey) {
		this.tgtFormKey = tgtFormKey;
	}

	public String getExtend() {
		return extend;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}

	public String getMaxPushValue() {
		return maxPushValue;
	}

	public void setMaxPushValue(String maxPushValue) {
		this.maxPushValue = maxPushValue;
	}

	public String getMaxCurPushValue() {
		return maxCurPushValue;
	}

	public void setMaxCurPushValue(String maxCurPushValue) {
		this.maxCurPushValue = maxCurPushValue;
	}

	public ERPMetaSourceTableCollection getSourceTableCollection() {
		return sourceTableCollection;
	}

	public void setSourceTableCollection(ERPMetaSourceTableCollection sourceTableCollection) {
		this.sourceTableCollection = sourceTableCollection;
	}

	public void setTargetTableCollection(ERPMetaTargetTableCollection tableCollection) {
		targetTableCollection = tableCollection;
	}

	public ERPMetaTargetTableCollection getTargetTableCollection() {
		return this.targetTableCollection;
	}

	public MetaFeedbackCollection getFeedbackCollection() {
		return feedbackCollection;
	}

	public void setFeedbackCollection(MetaFeedbackCollection feedbackCollection) {
		this.feedbackCollection = feedbackCollection;
	}

	public MetaSplit getSplit() {
		return split;
	}

	public void setSplit(MetaSplit split) {
		this.split = split;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	// 目标表源字段表映射关系缓存数据，延迟创建
	public ERPMetaMapParas getDataMapParas(IMetaFactory metaFactory) throws Throwable {
		if (dataMapParas == null) {
			synchronized (this) {
				if (dataMapParas == null) {
					dataMapParas = new ERPMetaMapParas(this, metaFactory);
				}
			}
		}
		return dataMapParas;
	}

	// 判断map是否映射到目标表的某个字段
	public boolean isMapTargetField(String targetFormKey, String targetFieldName) throws Throwable {
		ERPMetaTargetTable targetTable = (ERPMetaTargetTable) targetTableCollection.get(targetFormKey);

		if (targetTable == null) {
			return false;
		}

		for (Iterator<ERPMetaTargetField> iterator = targetTable.iterator(); iterator.hasNext();) {
			ERPMetaTargetField targetField = iterator.next();

			if (targetField.getDefinition().equals(targetFieldName) || (targetField.getDefinition() + "_CF").equals(targetFieldName)) {
				return true;
			}
		}
		return false;
	}

	public MetaRelateDataMapCollection getRelateDataMapCollection() {
		return relateDataMapCollection;
	}

	/**
	 * Returns the stored parameters without building them, so the result is null until
	 * getDataMapParas(IMetaFactory) or setDataMapParas has run.
	 */
	public ERPMetaMapParas getDataMapParas() {
		return dataMapParas;
	}

	public void setDataMapParas(ERPMetaMapParas dataMapParas) {
		this.dataMapParas = dataMapParas;
	}

	/**
	 * True only when a post-process script exists and its content is not empty.
	 */
	public boolean midMap() {
		return postProcess != null && postProcess.getContent().length() > 0;
	}

	/**
	 * Returns the source table stored under strSrcTableKey, or whatever the collection gives for
	 * an absent key.
	 */
	public ERPMetaSourceTable getSourceTable(String strSrcTableKey) {
		ERPMetaSourceTable metaSourceTable = (ERPMetaSourceTable) sourceTableCollection.get(strSrcTableKey);

		return metaSourceTable;
	}

	public String getMinPushValue() {
		return minPushValue;
	}

	public void setMinPushValue(String minPushValue) {
		this.minPushValue = minPushValue;
	}

	public boolean isMarkMapCount() {
		return markMapCount.booleanValue();
	}

	public void setMarkMapCount(boolean markMapCount) {
		this.markMapCount = markMapCount;
	}

	public boolean isPullDataOnly() {
		return pullDataOnly;
	}

	/**
	 * The Boolean is unboxed, so passing null throws NullPointerException.
	 */
	public void setPullDataOnly(Boolean pullDataOnly) {
		this.pullDataOnly = pullDataOnly.booleanValue();
	}

	public String getAllowSurplus() {
		return allowSurplus;
	}

	public void setRelateDataMapCollection(MetaRelateDataMapCollection relateDataMapCollection) {
		this.relateDataMapCollection = relateDataMapCollection;
	}

	public void setAllowSurplus(String allowSurplus) {
		this.allowSurplus = allowSurplus;
	}

	public String getMapCondition() {
		return mapCondition;
	}

	public void setMapCondition(String mapCondition) {
		this.mapCondition = mapCondition;
	}

	public MetaBaseScript getPostProcess() {
		return postProcess;
	}

	public void setPostProcess(MetaBaseScript postProcess) {
		this.postProcess = postProcess;
	}

	public String getRemainderPushValue() {
		return remainderPushValue;
	}

	public void setRemainderPushValue(String remainderPushValue) {
		this.remainderPushValue = remainderPushValue;
	}

	public Boolean getAllowRemainderPush() {
		return allowRemainderPush;
	}

	public void setAllowRemainderPush(Boolean allowRemainderPush) {
		this.allowRemainderPush = allowRemainderPush;
	}

	public Boolean getMapRelationValue() {
		return mapRelationValue;
	}

	public void setMapRelationValue(Boolean mapRelationValue) {
		this.mapRelationValue = mapRelationValue;
	}

	public IMetaProject getProject() {
		return project;
	}

	public void setProject(IMetaProject project) {
		this.project = project;
	}

	public MetaDataMapErrorInfoCollection getErrorInfoCollection() {
		return errorInfoCollection;
	}

	public void setErrorInfoCollection(MetaDataMapErrorInfoCollection errorInfoCollection) {
		this.errorInfoCollection = errorInfoCollection;
	}

	/**
	 * Fills gaps from srcObj. Most fields are taken over only when null, allowRemainderPush and
	 * markMapCount only when they are true, and pullDataOnly only when it is false. Key, data
	 * object and form keys, extend, split, feedback, target tables, error infos and the merge key
	 * are not touched.
	 */
	@Override
	public void merge(ERPMetaMap srcObj) {
		if (this.description == null) {
			this.description = srcObj.getDescription();
		}

		if (this.caption == null) {
			this.caption = srcObj.getCaption();
		}

		if (this.mapRelationValue == null) {
			this.mapRelationValue = srcObj.getMapRelationValue();
		}

		if (this.remainderPushValue == null) {
			this.remainderPushValue = srcObj.getRemainderPushValue();
		}

		if (this.maxPushValue == null) {
			this.maxPushValue = srcObj.getMaxPushValue();
		}

		if (this.maxCurPushValue == null) {
			this.maxCurPushValue = srcObj.getMaxCurPushValue();
		}

		if (this.minPushValue == null) {
			this.minPushValue = srcObj.getMinPushValue();
		}

		// Example: true here and false in srcObj gives false, while false here stays false
		// whatever srcObj holds.
		if (this.allowRemainderPush.booleanValue() == true) {
			this.allowRemainderPush = srcObj.getAllowRemainderPush();
		}

		if (this.allowSurplus == null) {
			this.allowSurplus = srcObj.getAllowSurplus();
		}

		if (this.mapCondition == null) {
			this.mapCondition = srcObj.getMapCondition();
		}

		if (this.postProcess == null) {
			this.postProcess = srcObj.getPostProcess();
		}

		if (this.relateDataMapCollection == null) {
			this.relateDataMapCollection = srcObj.getRelateDataMapCollection();
		}

		// Source tables are the only child passed to its own merge: taken whole when this map has
		// none, otherwise merged into the existing collection.
		if (this.sourceTableCollection == null) {
			this.sourceTableCollection = srcObj.getSourceTableCollection();
		} else {
			this.sourceTableCollection.merge(srcObj.getSourceTableCollection());
		}

		if (this.markMapCount.booleanValue() == true) {
			this.markMapCount = srcObj.isMarkMapCount();
		}

		// A true pullDataOnly set here always wins, while false gives way to srcObj's value.
		if (this.pullDataOnly == false) {
			this.pullDataOnly = srcObj.isPullDataOnly();
		}
	}

}
