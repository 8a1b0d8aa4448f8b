package com.vellelia.yigo.meta.dataobject;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.intf.IMetaProject;

import java.util.LinkedList;

/**
 * What the solution scan knows of a data object before it is loaded: its key, caption, types,
 * project and file (or the form it is written in). The loaded data object is kept here once read.
 */
public class MetaDataObjectProfile extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	/**
	 * key, caption and extend start as "", while resource and formKey start as null. Per the
	 * getter docs, which of those two is set depends on where the data object is written.
	 */
	private String key = "";
	private String caption = "";
	private String resource = null;
	private String formKey = null;
	/**
	 * Both types start at 0. They are boxed, so a setter can store null, and a caller that unboxes
	 * them would then throw.
	 */
	private Integer primaryType = 0;
	private Integer secondaryType = 0;
	private IMetaProject project = null;
	/**
	 * Null until the loaded data object is set. The scan fills only the fields above.
	 */
	private MetaDataObject dataObject = null;
	private String extend = "";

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

	/** The data object file within its project; null for one written inside a form. */
	public String getResource() {
		return this.resource;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	/** The form that holds the data object inline; null for one with its own file. */
	public String getFormKey() {
		return this.formKey;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	public Integer getPrimaryType() {
		return this.primaryType;
	}

	public void setPrimaryType(Integer primaryType) {
		this.primaryType = primaryType;
	}

	public Integer getSecondaryType() {
		return this.secondaryType;
	}

	public void setSecondaryType(Integer secondaryType) {
		this.secondaryType = secondaryType;
	}

	/** The data object this one extends (its Extend attribute); "" when none. */
	public String getExtend() {
		return this.extend;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}

	public IMetaProject getProject() {
		return this.project;
	}

	public void setProject(IMetaProject project) {
		this.project = project;
	}

	public MetaDataObject getDataObject() {
		return this.dataObject;
	}

	public void setDataObject(MetaDataObject dataObject) {
		this.dataObject = dataObject;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		// A profile reports the data object's tag name rather than one of its own.
		return MetaDataObject.TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		return null;
	}

	/**
	 * This is a shallow copy: project and dataObject are shared with the copy, not cloned. A
	 * change to the loaded data object shows through both profiles.
	 */
	@Override
	public AbstractMetaObject clone() {
		MetaDataObjectProfile newObject = new MetaDataObjectProfile();
		newObject.key = this.key;
		newObject.caption = this.caption;
		newObject.resource = this.resource;
		newObject.formKey = this.formKey;
		newObject.primaryType = this.primaryType;
		newObject.secondaryType = this.secondaryType;
		newObject.project = this.project;
		newObject.dataObject = this.dataObject;
		newObject.extend = this.extend;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDataObjectProfile();
	}
}
