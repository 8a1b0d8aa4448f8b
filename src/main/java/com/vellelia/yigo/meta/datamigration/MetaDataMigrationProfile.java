/*
 * Plain holder for the settings of one data migration profile, from its key and caption through
 * source and target data object keys, status filter and condition, to links to a MetaDataMigration
 * and an IMetaProject. Each value is set and read through its own accessor pair with no validation
 * or cross-field checks, and the meta-object hooks build no children.
 */
package com.vellelia.yigo.meta.datamigration;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.intf.IMetaProject;

import java.util.LinkedList;

public class MetaDataMigrationProfile extends KeyPairMetaObject {

	//私有成员变量
	private String key								= "";
	private String caption							= "";
	private String description						= "";
	private String srcDataObjectKey					= "";
	private String tgtDataObjectKey					= "";
	/**
	 * Unlike the empty-string defaults above, statusFieldKey, condition, resource, dataMigration
	 * and project start as null, so readers must check for null before use.
	 */
	private String statusFieldKey					= null;
	private String statusValue						= "";
	private String condition						= null;
	private String resource							= null;
	private MetaDataMigration dataMigration			= null;
	private IMetaProject project					= null;
	
	private String extend						= "";
	
	
	@Override
	public void getChildMetaObjects(LinkedList<Object> metaObjectList) {
		
	}

	@Override
	public String getTagName() {
		return null;
	}

	/**
	 * Returns null for every tag, so no nested node is turned into a child object.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		return null;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return null;
	}

	/**
	 * Backed by the local key field, which starts as an empty string.
	 */
	@Override
	public String getKey() {
		return this.key;
	}
	
	@Override
	public void setKey(String key) {
		this.key = key;
	}
	
	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getCaption() {
		return caption;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setSrcDataObjectKey(String srcDataObjectKey) {
		this.srcDataObjectKey = srcDataObjectKey;
	}

	public String getSrcDataObjectKey() {
		return srcDataObjectKey;
	}

	public void setTgtDataObjectKey(String tgtDataObjectKey) {
		this.tgtDataObjectKey = tgtDataObjectKey;
	}

	public String getTgtDataObjectKey() {
		return tgtDataObjectKey;
	}

	public void setStatusFieldKey(String statusFieldKey) {
		this.statusFieldKey = statusFieldKey;
	}

	/**
	 * Returns null until setStatusFieldKey is called.
	 */
	public String getStatusFieldKey() {
		return statusFieldKey;
	}

	public void setStatusValue(String statusValue) {
		this.statusValue = statusValue;
	}

	public String getStatusValue() {
		return statusValue;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	/**
	 * Null until setCondition runs.
	 */
	public String getCondition() {
		return condition;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	public String getResource() {
		return resource;
	}

	public void setDataMigration(MetaDataMigration dataMigration) {
		this.dataMigration = dataMigration;
	}

	/**
	 * Holds a reference, not a copy: the object passed to setDataMigration is returned as is.
	 */
	public MetaDataMigration getDataMigration() {
		return dataMigration;
	}

	public void setProject(IMetaProject project) {
		this.project = project;
	}

	public IMetaProject getProject() {
		return project;
	}

	/**
	 * Defaults to an empty string, not null.
	 */
	public String getExtend() {
		return extend;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}

}
