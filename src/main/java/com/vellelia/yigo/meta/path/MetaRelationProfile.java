/*
 * Keeps what is known about one relation path before and after it is read: key, caption, resource
 * name, owning project, target type, form key, target key, and the loaded path once it is set.
 * getTagName returns a fixed name, and the profile creates no children. clone copies every field,
 * but the project and the loaded path are shared references rather than copies.
 */
package com.vellelia.yigo.meta.path;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.intf.IMetaProject;

import java.util.LinkedList;

/**
 * A relation path found by the solution scan, and the path once read.
 */
public class MetaRelationProfile extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	private String key = "";
	private String caption = "";
	/**
	 * resource and project default to null while the string fields default to empty, so callers
	 * must handle null for these two.
	 */
	private String resource = null;
	private IMetaProject project = null;
	private MetaRelationPath relationPath = null;
	/**
	 * Type starts at -1. MetaRelationList.getKey compares it with == against the source argument,
	 * so an untyped profile matches only a lookup that passes -1.
	 */
	private int type = -1;
	private String formkey = "";
	private String targetkey = "";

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
	public MetaRelationPath getRelationPath() {
		return this.relationPath;
	}

	public void setRelationPath(MetaRelationPath relationPath) {
		this.relationPath = relationPath;
	}

	/** The path's target type (PathTargetType), as its Path element names it. */
	public int getType() {
		return this.type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getFormkey() {
		return this.formkey;
	}

	public void setFormkey(String formkey) {
		this.formkey = formkey;
	}

	public String getTargetkey() {
		return this.targetkey;
	}

	public void setTargetkey(String targetkey) {
		this.targetkey = targetkey;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return "RelationProfile";
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaRelationProfile newObject = new MetaRelationProfile();
		newObject.key = this.key;
		newObject.caption = this.caption;
		newObject.resource = this.resource;
		newObject.project = this.project;
		// The loaded path and the project are shared with the copy, so changes made to the path
		// through either profile show in both.
		newObject.relationPath = this.relationPath;
		newObject.type = this.type;
		newObject.formkey = this.formkey;
		newObject.targetkey = this.targetkey;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaRelationProfile();
	}
}
