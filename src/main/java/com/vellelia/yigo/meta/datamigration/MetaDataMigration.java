/*
 * Describes one data migration read from a DataMigration element. It holds plain attributes, the
 * project it belongs to, and three child collections for source tables, target tables and error
 * messages. createChildMetaObject creates each child collection when its tag is met, and
 * getChildMetaObjects hands the same three back. getMigrationParas builds the calculation
 * parameters from this object and a factory, then caches them. clone copies the attributes and
 * clones the children but never the cached parameters, so a clone works them out again.
 */
package com.vellelia.yigo.meta.datamigration;

import com.vellelia.yes.meta.datamigration.calculate.MetaMigrationParas;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.datamigration.error.MetaDataMigrationErrorInfoCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.intf.IMetaProject;

import java.util.LinkedList;

/**
 * A data migration (element DataMigration): which fields of a source data object's documents
 * are added into the tables of a target data object, under what condition and status.
 */
public class MetaDataMigration extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "DataMigration";

	private String key = "";
	private String caption = "";
	private String description = "";
	private String srcDataObjectKey = "";
	private String tgtDataObjectKey = "";
	/**
	 * statusFieldKey, condition, headCondition and fromPartInSql start as null rather than empty,
	 * unlike the other strings, so readers of these four must handle null.
	 */
	private String statusFieldKey = null;
	private String statusValue = "";
	private String condition = null;
	private String headCondition = null;
	private String extend = "";
	private String fromPartInSql = null;
	/**
	 * Shared by reference: clone copies the reference, not the project.
	 */
	private IMetaProject project = null;
	/**
	 * Each child collection stays null until its element is read or its setter runs; clone keeps a
	 * null as null.
	 */
	private MetaDMSourceTableCollection sourceTableCollection = null;
	private MetaDMTargetTableCollection targetTableCollection = null;
	private MetaDataMigrationErrorInfoCollection errorInfoCollection = null;
	/**
	 * Being transient, it is null after deserialization, and the next getMigrationParas call
	 * builds it again.
	 */
	private transient MetaMigrationParas migrationParas = null;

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

	public String getStatusFieldKey() {
		return this.statusFieldKey;
	}

	public void setStatusFieldKey(String statusFieldKey) {
		this.statusFieldKey = statusFieldKey;
	}

	public String getStatusValue() {
		return this.statusValue;
	}

	public void setStatusValue(String statusValue) {
		this.statusValue = statusValue;
	}

	public String getCondition() {
		return this.condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getHeadCondition() {
		return this.headCondition;
	}

	public void setHeadCondition(String headCondition) {
		this.headCondition = headCondition;
	}

	public String getExtend() {
		return this.extend;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}

	public String getFromPartInSql() {
		return this.fromPartInSql;
	}

	public void setFromPartInSql(String fromPartInSql) {
		this.fromPartInSql = fromPartInSql;
	}

	public IMetaProject getProject() {
		return this.project;
	}

	public void setProject(IMetaProject project) {
		this.project = project;
	}

	public MetaDMSourceTableCollection getSourceTableCollection() {
		return this.sourceTableCollection;
	}

	public void setSourceTableCollection(MetaDMSourceTableCollection sourceTableCollection) {
		this.sourceTableCollection = sourceTableCollection;
	}

	public MetaDMTargetTableCollection getTargetTableCollection() {
		return this.targetTableCollection;
	}

	public void setTargetTableCollection(MetaDMTargetTableCollection targetTableCollection) {
		this.targetTableCollection = targetTableCollection;
	}

	public MetaDataMigrationErrorInfoCollection getErrorInfoCollection() {
		return this.errorInfoCollection;
	}

	public void setErrorInfoCollection(MetaDataMigrationErrorInfoCollection errorInfoCollection) {
		this.errorInfoCollection = errorInfoCollection;
	}

	/**
	 * The source and target tables, fields and group columns of this migration worked out against the
	 * data objects of that factory; worked out once, on first use.
	 */
	public MetaMigrationParas getMigrationParas(IMetaFactory factory) throws Throwable {
		// The cache ignores which factory is passed: a later call with another factory still gets
		// the parameters built with the first one. If the constructor throws, nothing is cached
		// and the next call tries again.
		if (this.migrationParas == null) {
			this.migrationParas = new MetaMigrationParas(factory, this);
		}
		return this.migrationParas;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// The three children go into the list in this order: source tables, target tables, error
		// messages.
		addAll(list, new Object[] { this.sourceTableCollection, this.targetTableCollection, this.errorInfoCollection });
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		AbstractMetaObject metaObject = null;
		// Each collection is created empty and, unlike the collections' own createChildMetaObject,
		// not pre-processed here. A repeated tag replaces the earlier collection.
		if (MetaDMSourceTableCollection.TAG_NAME.equals(tagName)) {
			metaObject = this.sourceTableCollection = new MetaDMSourceTableCollection();
		} else if (MetaDMTargetTableCollection.TAG_NAME.equals(tagName)) {
			metaObject = this.targetTableCollection = new MetaDMTargetTableCollection();
		} else if ("ErrorInfoCollection".equals(tagName)) {
			metaObject = this.errorInfoCollection = new MetaDataMigrationErrorInfoCollection();
		}
		return metaObject;
	}

	@Override
	public AbstractMetaObject clone() {
		// A new instance is built rather than calling super.clone, so only the fields copied below
		// carry over and migrationParas starts null.
		MetaDataMigration newObject = new MetaDataMigration();
		newObject.key = this.key;
		newObject.caption = this.caption;
		newObject.description = this.description;
		newObject.srcDataObjectKey = this.srcDataObjectKey;
		newObject.tgtDataObjectKey = this.tgtDataObjectKey;
		newObject.statusFieldKey = this.statusFieldKey;
		newObject.statusValue = this.statusValue;
		newObject.condition = this.condition;
		newObject.headCondition = this.headCondition;
		newObject.extend = this.extend;
		newObject.fromPartInSql = this.fromPartInSql;
		newObject.project = this.project;
		// Each present child collection is cloned rather than shared, so adding tables to the
		// clone leaves this migration's collections unchanged.
		newObject.sourceTableCollection = this.sourceTableCollection == null ? null
				: (MetaDMSourceTableCollection) this.sourceTableCollection.clone();
		newObject.targetTableCollection = this.targetTableCollection == null ? null
				: (MetaDMTargetTableCollection) this.targetTableCollection.clone();
		newObject.errorInfoCollection = this.errorInfoCollection == null ? null
				: (MetaDataMigrationErrorInfoCollection) this.errorInfoCollection.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDataMigration();
	}
}
