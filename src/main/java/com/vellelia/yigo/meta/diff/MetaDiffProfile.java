/*
 * Describes a diff file found when the solution is scanned: its key, caption, resource within its
 * project, and the project itself, plus the MetaDiff once it has been read. The key is
 * DiffKeyUtil.getMetaDiffKey of the changed object's key and tag, e.g. "Form@SO". The profile
 * reports MetaDiff's tag rather than one of its own and has no children.
 */
package com.vellelia.yigo.meta.diff;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.intf.IMetaProject;

import java.util.LinkedList;

/**
 * A diff found by the solution scan (keyed by DiffKeyUtil.getMetaDiffKey of the meta object it changes), and the diff once read.
 */
public class MetaDiffProfile extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	private String key = "";
	private String caption = "";
	/**
	 * resource stays null until set, unlike key and caption, which start as empty strings.
	 */
	private String resource = null;
	private IMetaProject project = null;
	private MetaDiff diff = null;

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
	public MetaDiff getDiff() {
		return this.diff;
	}

	public void setDiff(MetaDiff diff) {
		this.diff = diff;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public boolean needPreLoad() {
		return true;
	}

	@Override
	public String getTagName() {
		return MetaDiff.TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaDiffProfile newObject = new MetaDiffProfile();
		newObject.key = this.key;
		newObject.caption = this.caption;
		newObject.resource = this.resource;
		newObject.project = this.project;
		// The copy shares the same project and MetaDiff objects rather than cloning them, so a
		// change made through one profile's diff is seen through the other.
		newObject.diff = this.diff;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDiffProfile();
	}
}
