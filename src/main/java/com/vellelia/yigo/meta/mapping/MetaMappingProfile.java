/*
 * Records one mapping as found in a project: key, caption, resource file and owning project, plus
 * the MetaMapping once it has been read. It reads no child elements and lists none. clone is
 * shallow, so the copy shares the same project and the same loaded mapping object, and a change to
 * that mapping shows through both profiles.
 */
package com.vellelia.yigo.meta.mapping;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.intf.IMetaProject;

import java.util.LinkedList;

/**
 * A mapping found by the solution scan, and the mapping once read.
 */
public class MetaMappingProfile extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	private String key = "";
	private String caption = "";
	/**
	 * Starts as null, not as an empty string like key and caption, so callers must handle null
	 * until setResource is called.
	 */
	private String resource = null;
	/**
	 * Null until setProject is called, and it is shared by reference, never copied.
	 */
	private IMetaProject project = null;
	/**
	 * Filled only through setMeta, and it stays null until then.
	 */
	private MetaMapping meta = null;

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

	/** The file within its project. */
	public String getResource() {
		return this.resource;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	public IMetaProject getProject() {
		return this.project;
	}

	public void setProject(IMetaProject project) {
		this.project = project;
	}

	/** The loaded object once read; null before. */
	public MetaMapping getMeta() {
		return this.meta;
	}

	public void setMeta(MetaMapping meta) {
		this.meta = meta;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return "MappingProfile";
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaMappingProfile newObject = new MetaMappingProfile();
		newObject.key = this.key;
		newObject.caption = this.caption;
		newObject.resource = this.resource;
		newObject.project = this.project;
		newObject.meta = this.meta;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaMappingProfile();
	}
}
