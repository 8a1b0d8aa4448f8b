/*
 * Carries the header of one data map: its key, caption, description, resource, source and target
 * data object keys and owning project. It also has a slot for the loaded MetaMap, which stays null
 * until setDataMap is called. getDMListBySrcDataObjectKey in MetaDataMapList matches on this
 * profile's source key. clone copies every field, but it shares the project and the loaded map
 * with the original.
 */
package com.vellelia.yigo.meta.datamap;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.intf.IMetaProject;

import java.util.LinkedList;

/**
 * A data map found by the solution scan: key, caption, source and target data objects, and the map once read.
 */
public class MetaDataMapProfile extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	private String key = "";
	private String caption = "";
	private String description = "";
	/**
	 * This is the only string field that starts as null; the other strings start empty, so callers
	 * must expect a profile with no resource.
	 */
	private String resource = null;
	private String srcDataObjectKey = "";
	private String tgtDataObjectKey = "";
	private IMetaProject project = null;
	private MetaMap dataMap = null;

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

	/** The file within its project. */
	public String getResource() {
		return this.resource;
	}

	public void setResource(String resource) {
		this.resource = resource;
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

	public IMetaProject getProject() {
		return this.project;
	}

	public void setProject(IMetaProject project) {
		this.project = project;
	}

	/** The loaded object once read; null before. */
	public MetaMap getDataMap() {
		return this.dataMap;
	}

	public void setDataMap(MetaMap dataMap) {
		this.dataMap = dataMap;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return "DataMapProfile";
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		// Returns null for every tag, so a profile builds no children from a parsed node.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// Copies field by field. The strings are immutable, but project and dataMap are shared
		// references, so changes to the loaded map made through either profile are seen through
		// both.
		MetaDataMapProfile newObject = new MetaDataMapProfile();
		newObject.key = this.key;
		newObject.caption = this.caption;
		newObject.description = this.description;
		newObject.resource = this.resource;
		newObject.srcDataObjectKey = this.srcDataObjectKey;
		newObject.tgtDataObjectKey = this.tgtDataObjectKey;
		newObject.project = this.project;
		newObject.dataMap = this.dataMap;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		// Gives a blank profile with the defaults above, not a copy of this one.
		return new MetaDataMapProfile();
	}
}
