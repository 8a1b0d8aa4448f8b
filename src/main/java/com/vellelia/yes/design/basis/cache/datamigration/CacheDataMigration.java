/*
 * Holds one data migration definition as plain mutable properties: a key, a caption, the keys of a
 * source and a target data object, a resource string, and the owning project with its solution
 * path. The string fields start empty, while project and solution path start null until they are
 * set.
 */
package com.vellelia.yes.design.basis.cache.datamigration;

import com.vellelia.yigo.meta.solution.MetaProject;

public class CacheDataMigration {
	private String key = "";
	private String caption = "";
	private String srcDataObjectKey = "";
	private String tgtDataObjectKey = "";
	private String resource = "";
	/**
	 * Null until set; CacheDataMigrationList.removeSolutionCache keeps entries whose project is
	 * still null.
	 */
	private MetaProject project = null;

	// path of the solution the project belongs to
	private String solutionPath = null;

	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return this.key;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getCaption() {
		return this.caption;
	}

	public void setSrcDataObjectKey(String key) {
		this.srcDataObjectKey = key;
	}

	public String getSrcDataObjectKey() {
		return this.srcDataObjectKey;
	}

	public void setTgtDataObjectKey(String key) {
		this.tgtDataObjectKey = key;
	}

	public String getTgtDataObjectKey() {
		return this.tgtDataObjectKey;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	public String getResource() {
		return this.resource;
	}

	public void setProject(MetaProject project) {
		this.project = project;
	}

	public MetaProject getProject() {
		return this.project;
	}

	public void setSolutionPath(String solutionPath) {
		this.solutionPath = solutionPath;
	}

	public String getSolutionPath() {
		return solutionPath;
	}
}
