/*
 * One version of a cached process: its key, caption, version number, resource and project, plus
 * its cached nodes. Nodes are found and removed by key ignoring case, and getNodes hands out the
 * live list.
 */
package com.vellelia.yes.design.basis.cache.bpm;

import com.vellelia.yigo.meta.solution.MetaProject;

import java.util.ArrayList;

public class CacheSpecProcess {

	private String key = "";
	private String caption = "";
	/**
	 * Stays -1 until setVersion is called; CacheProcess compares this value to pick versions.
	 */
	private int version = -1;
	private String resource = "";
	
	private MetaProject project = null;
	
	private ArrayList<CacheNode> nodes = null;
	
	public CacheSpecProcess() {
		this.nodes = new ArrayList<CacheNode>();
	}
	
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
	
	public void setVersion(int version) {
		this.version = version;
	}
	
	public int getVersion() {
		return this.version;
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
	
	public ArrayList<CacheNode> getNodes() {
		return this.nodes;
	}
	
	public CacheNode getBy(String nodeKey) {
		for (CacheNode cacheNode : this.nodes) {
			if (nodeKey.equalsIgnoreCase(cacheNode.getKey())) {
				return cacheNode;
			}
		}
		
		return null;
	}
	
	/**
	 * Removes the first node whose key matches. The break ends the for-each right after the
	 * removal, which the iterator could otherwise reject with ConcurrentModificationException.
	 */
	public void removeBy(String nodeKey) {
		for (CacheNode cacheNode : this.nodes) {
			if (nodeKey.equalsIgnoreCase(cacheNode.getKey())) {
				this.nodes.remove(cacheNode);
				break;
			}
		}
	}
	
}
