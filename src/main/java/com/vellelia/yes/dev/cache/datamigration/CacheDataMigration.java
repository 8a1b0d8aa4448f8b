/*
 * Mutable holder for one data migration entry with the same fields as CacheDataMap: key, caption,
 * source and target data object keys, resource and owning MetaProject. Every field has a plain
 * getter and setter, and the strings default to empty strings and the project to null until set.
 * CacheDataMigrationList matches entries on the key, ignoring case.
 */
package com.vellelia.yes.dev.cache.datamigration;

import com.vellelia.yigo.meta.solution.MetaProject;

public class CacheDataMigration {
	private String key = "";
	private String caption = "";
	private String srcDataObjectKey = "";
	private String tgtDataObjectKey = "";
	private String resource = "";
	private MetaProject project = null;

	public void setKey(String key){
		this.key = key;
	}
	public String getKey(){
		return this.key;
	}
	public void setCaption(String caption){
		this.caption = caption;
	}
	public String getCaption(){
		return this.caption;
	}
	public void setSrcDataObjectKey(String srcDataObjectKey){
		this.srcDataObjectKey = srcDataObjectKey;
	}
	public String getSrcDataObjectKey(){
		return this.srcDataObjectKey;
	}
	public void setTgtDataObjectKey(String tgtDataObjectKey){
		this.tgtDataObjectKey = tgtDataObjectKey;
	}
	public String getTgtDataObjectKey(){
		return this.tgtDataObjectKey;
	}
	public void setResource(String resource){
		this.resource = resource;
	}
	public String getResource(){
		return this.resource;
	}
	public void  setProject(MetaProject project){
		this.project = project;
	}
	public MetaProject getProject(){
		return this.project;
	}
}
