/*
 * Keeps a project key, data map key and path as mutable strings behind plain getters and setters.
 */
package com.vellelia.yes.dev.refactor.reference;

public class DataMapReference{
	
	/**
	 * Each field starts as an empty string; setters store any value, null included.
	 */
	private String projectKey = "";
	private String dataMapKey = "";	
	private String path = "";
	
	public DataMapReference(){
		
	}
	
	public void setProjectKey(String projectKey) {
		this.projectKey = projectKey;
	}
	public String getProjectKey() {
		return projectKey;
	}
	

	public void setDataMapKey(String dataMapKey) {
		this.dataMapKey = dataMapKey;
	}
 	public String getDataMapKey() {
		return dataMapKey;
	}
	
	public void setPath(String path) {
		this.path = path;
	}
	public String getPath() {
		return path;
	}
	

}
