/*
 * Data holder for one cached report: key, caption, form key and resource strings, the owning
 * project and the solution path. Setters store values as given without checks.
 */
package com.vellelia.yes.design.basis.cache.report;

import com.vellelia.yigo.meta.solution.MetaProject;

public class CacheReport {
	
	// Fields
	private String key = "";
	/**
	 * Like key, these strings start empty rather than null, while project and solutionPath start
	 * null.
	 */
	private String caption = "";
	private String formKey = "";
	private String resource = "";
	/**
	 * CacheReportList.removeSolutionCache reads this project's solution key.
	 */
	private MetaProject project = null;

	// path of the solution the project belongs to
	private String solutionPath = null;
	
	
	// Setter & Getter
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
	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	public String getFormKey() {
		return formKey;
	}
	public void setResource(String resource) {
		this.resource = resource;
	}

	public String getResource() {
		return resource;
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
}
