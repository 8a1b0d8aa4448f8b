/*
 * Holds one data map as read from its Map element: scalar settings for push limits, surplus and
 * remainder handling, the map condition and flags, plus child objects for source and target
 * tables, feedback, error info, the PostProcess script, related maps and split.
 * createChildMetaObject builds each child when its tag is met and stores it in the matching field,
 * and getChildMetaObjects hands the same children back. getDataMapParas computes the derived
 * parameters once, lazily, and keeps them in a transient field. clone copies the children deeply,
 * shares the project and leaves the cached parameters behind.
 */
package com.vellelia.yigo.meta.datamap;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.datamap.calculate.MetaMapParas;
import com.vellelia.yigo.meta.datamap.diagram.MetaFeedbackCollection;
import com.vellelia.yigo.meta.datamap.error.MetaDataMapErrorInfoCollection;
import com.vellelia.yigo.meta.datamap.relatedatamap.MetaRelateDataMapCollection;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;
import com.vellelia.yigo.meta.datamap.source.MetaSourceTable;
import com.vellelia.yigo.meta.datamap.source.MetaSourceTableCollection;
import com.vellelia.yigo.meta.datamap.split.MetaSplit;
import com.vellelia.yigo.meta.datamap.target.MetaTargetTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.intf.IMetaProject;

import java.util.LinkedList;

/**
 * A data map (root Map of a data map file): pushes documents of a source data object into a target data object, with push limits and the process run afterwards.
 */
public class MetaMap extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	/**
	 * getTagName returns this. For the children, createChildMetaObject matches on each child's own
	 * TAG_NAME, except for two literal tags.
	 */
	public static final String TAG_NAME = "Map";

	private String key = "";
	private String caption = "";
	private String description = "";
	private String srcDataObjectKey = "";
	private String tgtDataObjectKey = "";
	/**
	 * The settings are Boolean wrappers and may be set to null. Only pullDataOnly and markMapCount
	 * have is-accessors that give null a meaning; the other flags are returned exactly as set.
	 */
	private Boolean mapRelationValue = Boolean.TRUE;
	/**
	 * The formula strings (max, min and remainder push values and the map condition) default to
	 * empty, not null.
	 */
	private String maxPushValue = "";
	private String minPushValue = "";
	private Boolean allowSurplus = Boolean.FALSE;
	private String remainderPushValue = "";
	private Boolean allowRemainderPush = Boolean.TRUE;
	private String mapCondition = "";
	private Boolean pullDataOnly = Boolean.FALSE;
	private Boolean markMapCount = Boolean.TRUE;
	private IMetaProject project = null;
	private MetaSourceTableCollection sourceTableCollection = null;
	private MetaTargetTableCollection targetTableCollection = null;
	private MetaFeedbackCollection feedbackCollection = null;
	private MetaDataMapErrorInfoCollection errorInfoCollection = null;
	private MetaBaseScript postProcess = null;
	private MetaRelateDataMapCollection relateDataMapColletion = null;
	private MetaSplit split = null;
	/**
	 * volatile lets the double-checked locking in getDataMapParas publish a fully built object to
	 * other threads. transient keeps the field out of serialization, so it is null after
	 * deserialization and is rebuilt on the next call.
	 */
	private transient volatile MetaMapParas dataMapParas = null;

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public String getCaption() {
		return this.caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSrcDataObjectKey() {
		return this.srcDataObjectKey;
	}

	public void setSrcDataObjectKey(String srcDataObjectKey) {
		this.srcDataObjectKey = srcDataObjectKey;
	}

	public String getTgtDataObjectKey() {
		return this.tgtDataObjectKey;
	}

	public void setTgtDataObjectKey(String tgtDataObjectKey) {
		this.tgtDataObjectKey = tgtDataObjectKey;
	}

	public Boolean getMapRelationValue() {
		return this.mapRelationValue;
	}

	public void setMapRelationValue(Boolean mapRelationValue) {
		this.mapRelationValue = mapRelationValue;
	}

	/** Formula of the most a source row may push. */
	public String getMaxPushValue() {
		return this.maxPushValue;
	}

	public void setMaxPushValue(String maxPushValue) {
		this.maxPushValue = maxPushValue;
	}

	public String getMinPushValue() {
		return this.minPushValue;
	}

	public void setMinPushValue(String minPushValue) {
		this.minPushValue = minPushValue;
	}

	public Boolean getAllowSurplus() {
		return this.allowSurplus;
	}

	public void setAllowSurplus(Boolean allowSurplus) {
		this.allowSurplus = allowSurplus;
	}

	public String getRemainderPushValue() {
		return this.remainderPushValue;
	}

	public void setRemainderPushValue(String remainderPushValue) {
		this.remainderPushValue = remainderPushValue;
	}

	public Boolean getAllowRemainderPush() {
		return this.allowRemainderPush;
	}

	public void setAllowRemainderPush(Boolean allowRemainderPush) {
		this.allowRemainderPush = allowRemainderPush;
	}

	public String getMapCondition() {
		return this.mapCondition;
	}

	public void setMapCondition(String mapCondition) {
		this.mapCondition = mapCondition;
	}

	public Boolean getPullDataOnly() {
		return this.pullDataOnly;
	}

	public void setPullDataOnly(Boolean pullDataOnly) {
		this.pullDataOnly = pullDataOnly;
	}

	public boolean isPullDataOnly() {
		// Null counts as false, which matches the field's default.
		return this.pullDataOnly != null && this.pullDataOnly.booleanValue();
	}

	public boolean isMarkMapCount() {
		// Null counts as true, which matches the default of TRUE, so only an explicit FALSE turns
		// counting off.
		return this.markMapCount == null || this.markMapCount.booleanValue();
	}

	public Boolean getMarkMapCount() {
		return this.markMapCount;
	}

	public void setMarkMapCount(Boolean markMapCount) {
		this.markMapCount = markMapCount;
	}

	public IMetaProject getProject() {
		return this.project;
	}

	public void setProject(IMetaProject project) {
		this.project = project;
	}

	public MetaSourceTableCollection getSourceTableCollection() {
		return this.sourceTableCollection;
	}

	public void setSourceTableCollection(MetaSourceTableCollection sourceTableCollection) {
		this.sourceTableCollection = sourceTableCollection;
	}

	public MetaTargetTableCollection getTargetTableCollection() {
		return this.targetTableCollection;
	}

	public void setTargetTableCollection(MetaTargetTableCollection targetTableCollection) {
		this.targetTableCollection = targetTableCollection;
	}

	public MetaFeedbackCollection getFeedbackCollection() {
		return this.feedbackCollection;
	}

	public void setFeedbackCollection(MetaFeedbackCollection feedbackCollection) {
		this.feedbackCollection = feedbackCollection;
	}

	public MetaDataMapErrorInfoCollection getErrorInfoCollection() {
		return this.errorInfoCollection;
	}

	public void setErrorInfoCollection(MetaDataMapErrorInfoCollection errorInfoCollection) {
		this.errorInfoCollection = errorInfoCollection;
	}

	public MetaBaseScript getPostProcess() {
		return this.postProcess;
	}

	public void setPostProcess(MetaBaseScript postProcess) {
		this.postProcess = postProcess;
	}

	/**
	 * Whether the map runs on the server (mid tier): it does when it has a PostProcess script with
	 * content, as the ERP map says.
	 */
	public boolean midMap() {
		// Any non-empty content counts, even whitespace only. A missing script, null content or
		// empty content gives false.
		return this.postProcess != null && this.postProcess.getContent() != null && this.postProcess.getContent().length() > 0;
	}

	public MetaRelateDataMapCollection getRelateDataMapColletion() {
		return this.relateDataMapColletion;
	}

	public void setRelateDataMapColletion(MetaRelateDataMapCollection relateDataMapColletion) {
		this.relateDataMapColletion = relateDataMapColletion;
	}

	/**
	 * Writes the same field as setRelateDataMapColletion, so either name has the same effect.
	 */
	public void setRelateDataMapCollection(MetaRelateDataMapCollection relateDataMapCollection) {
		this.relateDataMapColletion = relateDataMapCollection;
	}

	/** The source table of that key; null when the map reads no such table. */
	public MetaSourceTable getSourceTable(String key) {
		// The collection stays null until its tag has been parsed or it has been set, so the null
		// check avoids a NullPointerException on maps without source tables.
		return this.sourceTableCollection == null ? null : this.sourceTableCollection.get(key);
	}

	/** True when some source field of the map writes the target table's column. */
	public boolean isMapTargetField(String tableKey, String columnKey) {
		if (this.sourceTableCollection == null) {
			return false;
		}
		// Scans every field of every source table and stops at the first match. Example: a field
		// targeting (Dtl, Qty) makes isMapTargetField("Dtl", "Qty") true. Once getDataMapParas has
		// run, unmapped fields are gone and fields that had no target table now carry their source
		// table's, so the answer can change after that call.
		for (MetaSourceTable sourceTable : this.sourceTableCollection) {
			for (MetaSourceField field : sourceTable) {
				// tableKey and columnKey must not be null, since equals is called on them. Fields
				// whose target keys are null simply don't match.
				if (tableKey.equals(field.getTargetTableKey()) && columnKey.equals(field.getTargetFieldKey())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * What the map works with (primary tables, focus field, map edges, ...), computed on the first
	 * call with that factory and kept.
	 */
	public MetaMapParas getDataMapParas(IMetaFactory metaFactory) throws Throwable {
		// The unsynchronized read is the fast path. The second check under the lock keeps two
		// threads from both building the parameters. The factory passed on any later call is
		// ignored once a value is kept.
		if (this.dataMapParas == null) {
			synchronized (this) {
				if (this.dataMapParas == null) {
					// The MetaMapParas constructor edits this map: it drops unmapped fields and
					// empty non-primary source tables, and it fills in target table keys and type
					// data. If it throws, the field stays null and the next call tries again.
					this.dataMapParas = new MetaMapParas(this, metaFactory);
				}
			}
		}
		return this.dataMapParas;
	}

	public MetaSplit getSplit() {
		return this.split;
	}

	public void setSplit(MetaSplit split) {
		this.split = split;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// Reports the children in this order. A child whose tag never appeared is passed as null.
		addAll(list, new Object[] { this.sourceTableCollection, this.targetTableCollection, this.feedbackCollection, this.errorInfoCollection, this.postProcess, this.relateDataMapColletion, this.split });
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		// An unknown tag leaves this null, and the caller gets null back.
		AbstractMetaObject metaObject = null;
		if (MetaSourceTableCollection.TAG_NAME.equals(tagName)) {
			// Each branch stores the new child in its field and returns it to be filled. A second
			// element with the same tag replaces the first.
			metaObject = this.sourceTableCollection = new MetaSourceTableCollection();
		} else if (MetaTargetTableCollection.TAG_NAME.equals(tagName)) {
			metaObject = this.targetTableCollection = new MetaTargetTableCollection();
		} else if (MetaFeedbackCollection.TAG_NAME.equals(tagName)) {
			metaObject = this.feedbackCollection = new MetaFeedbackCollection();
		} else if (MetaDataMapErrorInfoCollection.TAG_NAME.equals(tagName)) {
			metaObject = this.errorInfoCollection = new MetaDataMapErrorInfoCollection();
		} else if ("PostProcess".equals(tagName)) {
			// This tag is matched by its literal text, as is the next one. The script is created
			// with the tag name.
			metaObject = this.postProcess = new MetaBaseScript(tagName);
		} else if ("RelateDataMapColletion".equals(tagName)) {
			metaObject = this.relateDataMapColletion = new MetaRelateDataMapCollection();
		} else if (MetaSplit.TAG_NAME.equals(tagName)) {
			metaObject = this.split = new MetaSplit();
		}
		return metaObject;
	}

	@Override
	public AbstractMetaObject clone() {
		// Copies each scalar setting, shares the project and clones each child that exists.
		// dataMapParas is not copied, so the clone builds its own parameters on first use.
		MetaMap newObject = new MetaMap();
		newObject.key = this.key;
		newObject.caption = this.caption;
		newObject.description = this.description;
		newObject.srcDataObjectKey = this.srcDataObjectKey;
		newObject.tgtDataObjectKey = this.tgtDataObjectKey;
		newObject.mapRelationValue = this.mapRelationValue;
		newObject.maxPushValue = this.maxPushValue;
		newObject.minPushValue = this.minPushValue;
		newObject.allowSurplus = this.allowSurplus;
		newObject.remainderPushValue = this.remainderPushValue;
		newObject.allowRemainderPush = this.allowRemainderPush;
		newObject.mapCondition = this.mapCondition;
		newObject.pullDataOnly = this.pullDataOnly;
		newObject.markMapCount = this.markMapCount;
		newObject.project = this.project;
		newObject.sourceTableCollection = this.sourceTableCollection == null ? null
				: (MetaSourceTableCollection) this.sourceTableCollection.clone();
		newObject.targetTableCollection = this.targetTableCollection == null ? null
				: (MetaTargetTableCollection) this.targetTableCollection.clone();
		newObject.feedbackCollection = this.feedbackCollection == null ? null
				: (MetaFeedbackCollection) this.feedbackCollection.clone();
		newObject.errorInfoCollection = this.errorInfoCollection == null ? null
				: (MetaDataMapErrorInfoCollection) this.errorInfoCollection.clone();
		newObject.postProcess = this.postProcess == null ? null : (MetaBaseScript) this.postProcess.clone();
		newObject.relateDataMapColletion = this.relateDataMapColletion == null ? null : (MetaRelateDataMapCollection) this.relateDataMapColletion.clone();
		newObject.split = this.split == null ? null : (MetaSplit) this.split.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		// Gives a blank map with the field defaults above, unlike clone.
		return new MetaMap();
	}
}
