/*
 * Plain holder for one cached Excel template entry: key, caption, form key, resource string,
 * owning MetaProject and solution path, each set and read through a getter/setter pair with no
 * checks.
 */
package com.vellelia.yes.design.basis.cache.excel;

import com.vellelia.yigo.meta.solution.MetaProject;

public class CacheExcelTemplate {

	/**
	 * Starts empty rather than null. CacheExcelTemplateList compares it without regard to case.
	 */
	private String key = "";
	
	private String caption = "";
	
	// 表单Key
	private String formKey = "";
	
	private String resource = "";
	
	// 项目 
	private MetaProject project = null;

	// path of the solution the project belongs to
	private String solutionPath = null;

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

	/**
	 * The project must carry a solution before CacheExcelTemplateList.removeSolutionCache runs,
	 * since that method reads getProject().getSolution().getKey().
	 */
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
