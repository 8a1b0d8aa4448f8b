/*
 * A leaf of the BPM resource tree that collects files under one key and caption; the file list
 * starts null, is created by the first addFile, and keeps insertion order.
 */
package com.vellelia.yes.dev.meta;

import com.vellelia.yes.design.basis.meta.ResBPMFile;

import java.util.ArrayList;

public class ResBPMItem extends ResBPMItemBase {
	private String key = null;
	private String caption = null;	
	private ArrayList<ResBPMFile> fileArray = null;

	public int getType() {
		return ResBPMItemBase.Item;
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
		
	public void addFile(ResBPMFile file) {
		if (this.fileArray == null) {
			this.fileArray = new ArrayList<ResBPMFile>();
		}
		this.fileArray.add(file);
	}
	
	public int getFileCount() {
		return (this.fileArray == null ? 0 : this.fileArray.size());
	}
	
	/**
	 * Call only with an index below getFileCount(); before any addFile the list is null.
	 */
	public ResBPMFile getFile(int index) {
		return this.fileArray.get(index);
	}
}
