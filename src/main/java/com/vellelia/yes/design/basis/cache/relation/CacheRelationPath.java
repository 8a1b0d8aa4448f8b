/*
 * Data holder for one cached relation path: key and caption plus the project, solution path and
 * resource string that place its file. Setters store values without checks.
 */
package com.vellelia.yes.design.basis.cache.relation;

import com.vellelia.yigo.meta.solution.MetaProject;

/**
 * A relation path in the design-time cache: where its file lies (project, solution path, resource).
 */
public class CacheRelationPath {

	private String key = null;

	private String caption = null;

	/**
	 * CacheRelationPathList.removeSolutionCache reads this project's solution key, so entries put
	 * into that list need it set.
	 */
	private MetaProject project = null;

	private String solutionPath = null;

	private String resource = null;

	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getCaption() {
		return caption;
	}

	public void setProject(MetaProject project) {
		this.project = project;
	}

	public MetaProject getProject() {
		return project;
	}

	public void setSolutionPath(String solutionPath) {
		this.solutionPath = solutionPath;
	}

	public String getSolutionPath() {
		return solutionPath;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	public String getResource() {
		return resource;
	}
}
