/*
 * Holds a deployment's settings: whether the rights tables belong to its schema, and an optional
 * projects child. While loading, a Projects tag creates and stores that child. getChildMetaObjects
 * reports it, and clone copies the flag and clones the child.
 */
package com.vellelia.yigo.meta.deploy;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * What a server deployment holds (Deploy.xml, root Deploy): the projects deployed (Projects) and whether the
 * rights tables are part of its schema (IncludedRightsSchema).
 */
public class MetaDeploy extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Deploy";

	private boolean includedRightsSchema = false;
	/**
	 * Stays null when Deploy.xml has no Projects element.
	 */
	private MetaDeployProjects projects = null;

	public boolean isIncludedRightsSchema() {
		return this.includedRightsSchema;
	}

	public void setIncludedRightsSchema(boolean includedRightsSchema) {
		this.includedRightsSchema = includedRightsSchema;
	}

	public MetaDeployProjects getProjects() {
		return this.projects;
	}

	public void setProjects(MetaDeployProjects projects) {
		this.projects = projects;
	}


	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// May pass null when no Projects element was read or set.
		addAll(list, this.projects);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		// Only a Projects tag makes a child; a repeated tag replaces the earlier one, and any
		// other tag gets null.
		if (MetaDeployProjects.TAG_NAME.equals(tagName)) {
			this.projects = new MetaDeployProjects();
			return this.projects;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaDeploy newObject = new MetaDeploy();
		newObject.includedRightsSchema = this.includedRightsSchema;
		// The projects child is cloned, not shared, so the copy can change its project list
		// independently.
		newObject.projects = this.projects == null ? null : (MetaDeployProjects) this.projects.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDeploy();
	}
}
