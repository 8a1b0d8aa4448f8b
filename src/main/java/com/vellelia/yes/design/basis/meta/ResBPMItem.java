/*
 * One named process entry inside a group. ResBPMReferenceScanLoad adds a ResBPMFile here for each
 * Process element whose key matches this item, so several versions of one process share a single
 * item.
 */
package com.vellelia.yes.design.basis.meta;

import java.util.ArrayList;

public class ResBPMItem extends ResBPMItemBase {

	private String key = null;

	private String caption = null;

	// 历史记录
	private ArrayList<ResBPMFile> fileArray = null;

	public int getType() {
		return Item;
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

	/**
	 * The list is created on the first add, so getFileCount() returns 0 until a file is added.
	 */
	public void addFile(ResBPMFile file) {
		if (this.fileArray == null) {
			this.fileArray = new ArrayList<ResBPMFile>();
		}
		this.fileArray.add(file);
	}

	public int getFileCount() {
		return this.fileArray == null ? 0 : this.fileArray.size();
	}

	/**
	 * The list is null before the first addFile, so keep the index below getFileCount().
	 */
	public ResBPMFile getFile(int index) {
		return this.fileArray.get(index);
	}
}
