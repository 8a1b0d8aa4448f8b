/*
 * Keeps a project key, object key, path and standalone flag as mutable fields behind plain getters
 * and setters.
 */
package com.vellelia.yes.dev.refactor.reference;

public class DataObjectReference{
	
	/**
	 * Strings start empty rather than null; setters store any value given.
	 */
	private String projectKey = "";
	private String objectKey = "";	
	private String path = "";
	/**
	 * Stays false until setStandalone(true) is called.
	 */
	private boolean standalone = false;
	
	public DataObjectReference(){
		
	}
	
	public void setProjectKey(String projectKey) {
		this.projectKey = projectKey;
	}
	public String getProjectKey() {
		return projectKey;
	}
	

	public void setObjectKey(String objectKey) {
		this.objectKey = objectKey;
	}
 	public String getObjectKey() {
		return objectKey;
	}
	
	public void setPath(String path) {
		this.path = path;
	}
	public String getPath() {
		return path;
	}
	

	public void setStandalone(boolean standalone) {
		this.standalone = standalone;
	}
	public boolean isStandalone() {
		return standalone;
	}
}
