package com.vellelia.yigo.meta.base;

import com.vellelia.yigo.meta.intf.IMetaProject;

/**
 * A resource of a project that is not a meta object (an Excel file template, ...): where it is,
 * and its content once read.
 */
public class MetaGenericProfile {
	/**
	 * All three fields start null and are only ever set through the setters.
	 */
	private IMetaProject project = null;
	private String resource = null;
	/**
	 * Null until content is set; it is typed Object so that any kind of read result fits.
	 */
	private Object content = null;

	public IMetaProject getProject() {
		return this.project;
	}

	public void setProject(IMetaProject project) {
		this.project = project;
	}

	public String getResource() {
		return this.resource;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	public Object getContent() {
		return this.content;
	}

	public void setContent(Object content) {
		this.content = content;
	}
}
