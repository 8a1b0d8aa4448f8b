/*
 * A form entry of the component tree. It records where the form lies (resource, project, solution
 * path), its data source, view key, the key of the form it extends, and its query list. The
 * constructor leaves the type at -1 from CacheComponent and supplies a fresh data source, so
 * getDataSource stays non-null unless setDataSource is given null.
 */
package com.vellelia.yes.design.basis.cache.component;

import com.vellelia.yes.design.basis.cache.CacheDataSource;
import com.vellelia.yes.design.basis.cache.query.CacheQueryList;
import com.vellelia.yigo.meta.solution.MetaProject;

public class CacheForm extends CacheComponent {

	private String viewKey;
	private CacheDataSource dataSource;
	private String resource;
	private MetaProject project;

	// path of the solution the project belongs to
	private String solutionPath = null;
	private boolean isNew;
	// key of the form this form extends, empty when none
	private String extend = "";

	// queries the form defines, null until a QueryCollection is read
	private CacheQueryList queryList = null;

	public CacheForm() {
		super();

		this.viewKey = "";
		this.dataSource = new CacheDataSource();
		this.resource = "";
		this.project = null;
		this.isNew = false;
	}

	public CacheDataSource getDataSource() {
		return dataSource;
	}

	public void setViewKey(String viewKey) {
		this.viewKey = viewKey;
	}

	public String getViewKey() {
		return viewKey;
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

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	public boolean isNew() {
		return isNew;
	}

	public void setDataSource(CacheDataSource dataSource) {
		this.dataSource = dataSource;
	}

	/**
	 * Copies every field except the query list, which stays null in the clone.
	 */
	public CacheForm clone() {
		CacheForm newCacheForm = new CacheForm();
		newCacheForm.setCaption(caption);
		newCacheForm.setKey(key);
		newCacheForm.setType(type);
		if (getParent() != null) {
			// Deep-copies the parent through its clone, which also copies that parent's whole
			// subtree; newCacheForm is not added to the copy's children.
			newCacheForm.setParent(getParent().clone());
		}
		for (int i = 0; i < getChildren().size(); i++) {
			// Added straight to the list rather than through addComponent, so each child copy
			// keeps this original form as its parent.
			newCacheForm.getChildren().add(getChildren().get(i).clone());
		}
		// Throws NullPointerException if the data source was set to null.
		newCacheForm.setDataSource(dataSource.clone());
		newCacheForm.setViewKey(viewKey);
		newCacheForm.setResource(resource);
		newCacheForm.setNew(isNew);
		newCacheForm.setProject(project);
		newCacheForm.setSolutionPath(solutionPath);
		newCacheForm.setExtend(extend);
		return newCacheForm;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}

	public String getExtend() {
		return extend;
	}

	public void setSolutionPath(String solutionPath) {
		this.solutionPath = solutionPath;
	}

	public String getSolutionPath() {
		return solutionPath;
	}

	public void setQueryList(CacheQueryList queryList) {
		this.queryList = queryList;
	}

	public CacheQueryList getQueryList() {
		return queryList;
	}
}
