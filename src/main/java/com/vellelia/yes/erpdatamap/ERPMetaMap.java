/*
 * Holds one mapping definition read from a "Map" element: a set of string and boolean options plus
 * up to seven child objects. createChildMetaObject makes each child as the loader meets its tag,
 * and getChildMetaObjects hands the same children back for traversal. merge fills values this map
 * left unset from another map, and clone builds a copy with cloned children. getDataMapParas
 * lazily builds and caches an ERPMetaMapParas from this map and a factory. ERPMetaMapCustomBuilder
 * sets the project once loading finishes.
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

import java.util.Iterator;
import java.util.LinkedList;

public class ERPMetaMap extends KeyPairMetaObject implements IPropertyMerger<ERPMetaMap>, Cloneable {

	public static final String TAG_NAME = "Map";

	// 主键
	private String key = "";

	@Override
	public String getKey() {
		return key;
	}

	// 下级对象
	@Override
	public void getChildMetaObjects(LinkedList<Object> childList) {
		// The children are listed in this fixed order whether or not createChildMetaObject has
		// created them, so some entries can be null.
		AbstractMetaObject[] objects = { this.postProcess, this.relateDataMapCollection,
				this.sourceTableCollection, this.targetTableCollection, this.feedbackCollection, this.split,
				this.errorInfoCollection };
		addAll(childList, objects);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * Each recognised child tag replaces its field with a fresh object, so a repeated tag drops
	 * the earlier child. An unrecognised tag leaves object null, and null is returned.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv metaEnv, Object doc, Object parent, String tagName,
			Object param, int datasource) throws MetaException {
		
		AbstractMetaObject object = null;
		if ("SourceTableCollection".equals(tagName)) {
			sourceTableCollection = new ERPMetaSourceTableCollection();
			object = sourceTableCollection;
		}
		else if ("TargetTableCollection".equals(tagName))
		{
			targetTableCollection = new ERPMetaTargetTableCollection();
			object = targetTableCollection;
		} 
		else if ("FeedbackCollection".equals(tagName))
		{
			feedbackCollection = new MetaFeedbackCollection();
			object = feedbackCollection;
		}
		else if ("RelateDataMapColletion".equals(tagName))
		{
			relateDataMapCollection = new MetaRelateDataMapCollection();
			object = relateDataMapCollection;
		}
		else if ("Split".equals(tagName))
		{
			split = new MetaSplit();
			object = split;
		}
		else if ("PostProcess".equals(tagName))
		{
			postProcess = new MetaBaseScript("PostProcess");
			object = postProcess;
		}
		else if ("ErrorInfoCollection".equals(tagName)) {
			this.errorInfoCollection = new MetaDataMapErrorInfoCollection();
			object = this.errorInfoCollection;
		}

		// Only a child that was actually created is pre-processed, so an unknown tag returns null
		// with no side effects.
		if (object != null) {
			object.preProcessMetaObject(metaEnv, doc, parent, param, datasource);
		}

		return object;
	}

	/**
	 * Copies the scalar settings and clones each child collection, but postProcess is shared. The
	 * project and cached dataMapParas are not copied, so the clone builds its own parameters.
	 */
	@Override
	public AbstractMetaObject clone() {
		ERPMetaMap map = new ERPMetaMap();
		map.setKey(this.key);
		map.setCaption(this.caption);
		map.setDescription(this.description);
		map.setSrcDataObjectKey(this.srcDataObjectKey);
		map.setTgtDataObjectKey(this.tgtDataObjectKey);
		map.setSrcFormKey(this.srcFormKey);
		map.setTgtFormKey(this.tgtFormKey);
		map.setLinkDataMapKey(this.linkDataMapKey);
		map.setMapRelationValue(this.mapRelationValue);
		map.setMaxPushValue(this.maxPushValue);
		map.setMaxCurPushValue(this.maxCurPushValue);
		map.setExtend(this.extend);
		map.setMergeToSourceMapKey(this.mergeToSourceMapKey);
		map.setMinPushValue(this.minPushValue);
		map.setAllowSurplus(this.allowSurplus);
		map.setRemainderPushValue(this.remainderPushValue);
		map.setAllowRemainderPush(this.allowRemainderPush);
		map.setMapCondition(this.mapCondition);
		// Each collection is cloned only when present, so a child that was never loaded stays null
		// in the copy.
		map.setRelateDataMapCollection(this.relateDataMapCollection == null ? null : 
			(MetaRelateDataMapCollection)this.relateDataMapCollection.clone());
		map.setSourceTableCollection(this.sourceTableCollection == null ? null :
			(ERPMetaSourceTableCollection)this.sourceTableCollection.clone());
		map.setTargetTableCollection(this.targetTableCollection == null ? null :
			(ERPMetaTargetTableCollection)this.targetTableCollection.clone());
		map.setFeedbackCollection(this.feedbackCollection == null ? null :
			(MetaFeedbackCollection)this.feedbackCollection.clone());
		map.setSplit(this.split == null ? null : (MetaSplit)this.split.clone());
		map.setPostProcess(this.postProcess);
		map.setErrorInfoCollection(this.errorInfoCollection == null ? null : 
			(MetaDataMapErrorInfoCollection)this.errorInfoCollection.clone());
		map.setMergeToSource(this.mergeToSource);
		map.setMarkMapCount(this.markMapCount);
		map.setPullDataOnly(this.pullDataOnly);
		return map;
	}

	@Override
	public AbstractMetaObject newInstance() {

		return new ERPMetaMap();
	}

	/**
	 * Empty by default, and merge takes the other map's caption only when this one is null. A map
	 * that keeps the empty default therefore keeps "" after merge.
	 */
	private String caption = "";

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	private String description = "";

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	// 源单据key
	private String srcDataObjectKey = "";

	public String getSrcDataObjectKey() {
		return srcDataObjectKey;
	}

	public void setSrcDataObjectKey(String key) {
		this.srcDataObjectKey = key;
	}

	// 目标单据类型
	private String tgtDataObjectKey = "";

	public String getTgtDataObjectKey() {
		return tgtDataObjectKey;
	}

	public void setTgtDataObjectKey(String key) {
		this.tgtDataObjectKey = key;
	}

	// 源单据表单key
	private String srcFormKey = "";

	public String getSrcFormKey() {
		return srcFormKey;
	}

	public void setSrcFormKey(String key) {
		this.srcFormKey = key;
	}

	private String tgtFormKey = "";

	public String getTgtFormKey() {
		return tgtFormKey;
	}

	public void setTgtFormKey(String key) {
		this.tgtFormKey = key;
	}

	/**
	 * Copied by clone but never touched by merge. ERPMetaMapCustomBuilder reads the attribute of
	 * the same name to decide whether a parent map exists.
	 */
	private String linkDataMapKey = "";
	
	public String getLinkDataMapKey() {
		return linkDataMapKey;
	}
	
	public void setLinkDataMapKey(String key) {
		this.linkDataMapKey = key;
	}

	/**
	 * Kept as text, not a number. merge copies the other map's value only when this one is null,
	 * and the same rule holds for the other push values.
	 */
	private String maxPushValue = "";

	public String getMaxPushValue() {
		return maxPushValue;
	}

	public void setMaxPushValue(String maxPushValue) {
		this.maxPushValue = maxPushValue;
	}

	/**
	 * The accessors for this field sit further down, after those for extend and
	 * mergeToSourceMapKey.
	 */
	private String maxCurPushValue = "";

	/**
	 * Key of the map this one extends (attribute Extend); empty when it extends none.
	 */
	private String extend = "";

	public String getExtend() {
		return extend;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}

	/**
	 * Key of the map that was merged into this one as its extension; null until one is.
	 */
	private String mergeToSourceMapKey = null;

	public String getMergeToSourceMapKey() {
		return mergeToSourceMapKey;
	}

	public void setMergeToSourceMapKey(String mergeToSourceMapKey) {
		this.mergeToSourceMapKey = mergeToSourceMapKey;
	}

	public String getMaxCurPushValue() {
		return maxCurPushValue;
	}

	public void setMaxCurPushValue(String maxCurPushValue) {
		this.maxCurPushValue = maxCurPushValue;
	}

	private ERPMetaSourceTableCollection sourceTableCollection = null;

	public ERPMetaSourceTableCollection getSourceTableCollection() {
		return sourceTableCollection;
	}

	public void setSourceTableCollection(ERPMetaSourceTableCollection sourceTableCollection) {
		this.sourceTableCollection = sourceTableCollection;
	}

	private ERPMetaTargetTableCollection targetTableCollection = null;

	public void setTargetTableCollection(ERPMetaTargetTableCollection targetTableCollection) {
		this.targetTableCollection = targetTableCollection;
	}

	public ERPMetaTargetTableCollection getTargetTableCollection() {
		return targetTableCollection;
	}
	
	private MetaFeedbackCollection feedbackCollection = null;

	public MetaFeedbackCollection getFeedbackCollection() {
		return feedbackCollection;
	}

	public void setFeedbackCollection(MetaFeedbackCollection feedbackCollection) {
		this.feedbackCollection = feedbackCollection;
	}
	
	private MetaSplit split = null;

	public MetaSplit getSplit() {
		return split;
	}

	public void setSplit(MetaSplit split) {
		this.split = split;
	}

	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * Cache filled by the first getDataMapParas(metaFactory) call or by setDataMapParas. clone
	 * does not copy it, so a copy builds its own.
	 */
	private ERPMetaMapParas dataMapParas = null;

	/**
	 * The null check is repeated inside the lock on this map, so callers that race on the first
	 * call construct ERPMetaMapParas only once. Later calls return the cached object and ignore
	 * the metaFactory they pass. If the constructor throws, the field stays null and the next call
	 * tries again.
	 */
	public ERPMetaMapParas getDataMapParas(IMetaFactory metaFactory) throws Throwable {
		if (this.dataMapParas == null) {
			synchronized (this) {
				if (this.dataMapParas == null) {
					this.dataMapParas = new ERPMetaMapParas(this, metaFactory);
				}
			}
		}

		return this.dataMapParas;
	}

	/**
	 * Looks the table up by key and returns false when it is unknown. Otherwise it scans the
	 * table's fields for a definition equal to fieldKey or to fieldKey without a trailing "_CF".
	 * For example, a field defined as "Qty" matches both "Qty" and "Qty_CF", but not "Qty_X".
	 */
	public boolean isMapTargetField(String tgtTableKey, String fieldKey) throws Throwable {
		ERPMetaTargetTable table = this.targetTableCollection.get(tgtTableKey);
		if (table == null) {
			return false;
		}

		for (Iterator<ERPMetaTargetField> iter = table.iterator(); iter.hasNext();) {
			ERPMetaTargetField field = iter.next();
			if (field.getDefinition().equals(fieldKey) || (field.getDefinition() + "_CF").equals(fieldKey)) { // 同时匹配带_CF后缀的字段
				return true;
			}
		}
		return false;
	}

	private MetaRelateDataMapCollection relateDataMapCollection = null;

	public MetaRelateDataMapCollection getRelateDataMapCollection() {
		return relateDataMapCollection;
	}

	/**
	 * Returns the cache as it stands and never builds it, so it is null until the factory overload
	 * or setDataMapParas has run.
	 */
	public ERPMetaMapParas getDataMapParas() {
		return dataMapParas;
	}

	public void setDataMapParas(ERPMetaMapParas dataMapParas) {
		this.dataMapParas = dataMapParas;
	}
	
	/**
	 * True only when a PostProcess script exists and its content is non-empty. A script element
	 * with empty content gives false.
	 */
	public boolean midMap() {
		if ((this.postProcess != null) && this.postProcess.getContent().length()>0)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Delegates straight to the source table collection, so that child must have been loaded or
	 * set first.
	 */
	public ERPMetaSourceTable getSourceTable(String tableKey)
	{
		return this.sourceTableCollection.get(tableKey);
	}
	
	private String minPushValue = "";

	public String getMinPushValue() {
		return minPushValue;
	}

	public void setMinPushValue(String minPushValue) {
		this.minPushValue = minPushValue;
	}
	
	/**
	 * Boxed Boolean that starts as true. merge replaces it from the other map only while it is
	 * still true.
	 */
	private Boolean markMapCount = true;
	
	public boolean isMarkMapCount() {
		return markMapCount;
	}
	
	public void setMarkMapCount(boolean markMapCount) {
		this.markMapCount = markMapCount;
	}
	
	private boolean pullDataOnly = false;
	
	public boolean isPullDataOnly() {
		return pullDataOnly;
	}
	
	public void setPullDataOnly(Boolean pullDataOnly) {
		this.pullDataOnly = pullDataOnly;
	}
	
	// 是否允许超上限推式
    private String allowSurplus = "";

    public String getAllowSurplus() {
        return allowSurplus;
    }

	/**
	 * Returns the same field as getRelateDataMapCollection. The two spellings of the getter are
	 * interchangeable.
	 */
	public MetaRelateDataMapCollection getRelateDataMapColletion() {
		return relateDataMapCollection;
	}
	
	public void setRelateDataMapCollection(MetaRelateDataMapCollection relateDataMapCollection) {
		this.relateDataMapCollection = relateDataMapCollection;
	}
    
    public void setAllowSurplus(String allowSurplus) {
        this.allowSurplus = allowSurplus;
   }
    private String mapCondition = "";

	public String getMapCondition() {
		return mapCondition;
	}

	public void setMapCondition(String mapCondition) {
		this.mapCondition = mapCondition;
	}
	
	private MetaBaseScript postProcess = null;

	public MetaBaseScript getPostProcess() {
		return postProcess;
	}

	public void setPostProcess(MetaBaseScript postProcess) {
		this.postProcess = postProcess;
	}
	
    private String remainderPushValue = "";

    public String getRemainderPushValue() {
        return remainderPushValue;
    }

    public void setRemainderPushValue(String remainderPushValue) {
        this.remainderPushValue = remainderPushValue;
    }
    
    /**
     * Starts as true. merge overwrites it only while it is true, so after merge it is true only if
     * both maps say true.
     */
    private Boolean allowRemainderPush = true;

    public Boolean getAllowRemainderPush() {
        return allowRemainderPush;
    }

    public void setAllowRemainderPush(Boolean allowRemainderPush) {
        this.allowRemainderPush = allowRemainderPush;
    }    
    
    /**
     * Starts as true, and merge copies the other map's value only if this one is null.
     */
    private Boolean mapRelationValue = true;

    public Boolean getMapRelationValue() {
        return mapRelationValue;
    }

    public void setMapRelationValue(Boolean mapRelationValue) {
        this.mapRelationValue = mapRelationValue;
    }

	/**
	 * Set by ERPMetaMapCustomBuilder right after loading. clone leaves the copy's project null.
	 */
	private IMetaProject project = null;

	public IMetaProject getProject() {
		return project;
	}

	public void setProject(IMetaProject project) {
		this.project = project;
	}
	
	private MetaDataMapErrorInfoCollection errorInfoCollection = null;
	
	public MetaDataMapErrorInfoCollection getErrorInfoCollection() {
		return errorInfoCollection;
	}

	public void setErrorInfoCollection(MetaDataMapErrorInfoCollection errorInfoCollection) {
		this.errorInfoCollection = errorInfoCollection;
	}
	
	/**
	 * Copied by clone, but merge leaves it as it is.
	 */
	private boolean mergeToSource = false;

	
	public boolean isMergeToSource() {
		return mergeToSource;
	}

	public void setMergeToSource(boolean mergeToSource) {
		this.mergeToSource = mergeToSource;
	}
	
	
	/**
	 * Fills in from srcObj only what this map lacks: most strings, scripts and collections are
	 * copied when null here. Those copies are the same objects as srcObj's, not clones, so later
	 * changes show in both maps. Source tables are merged table by table when both maps have them.
	 * The two boolean flags follow their own rules. The keys, extend, target tables, feedback,
	 * split and error info are never taken from srcObj.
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
        
        // Worked case: this true and srcObj false gives false; this false stays false whatever
        // srcObj holds.
        if (this.allowRemainderPush) {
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
        
        // When both maps have source tables, the collection's own merge combines them instead of
        // one replacing the other.
        if (this.sourceTableCollection == null) {
        	this.sourceTableCollection = srcObj.getSourceTableCollection();
        } else {
        	this.sourceTableCollection.merge(srcObj.getSourceTableCollection());
        }
        
        // Same rule as allowRemainderPush: the result is true only if both maps are true.
        if (this.markMapCount) {
            this.markMapCount = srcObj.isMarkMapCount();
        }
       
        // pullDataOnly is taken from srcObj only while it is still false here.
        if (!this.pullDataOnly) {
            this.pullDataOnly = srcObj.isPullDataOnly();
        }
	}

	


}
