/*
 * Tracks a selected column range from left to right inclusive over a DesignListViewItemModel, with
 * left also serving as the focus column. insertColumn and removeColumn shift the bounds as columns
 * move. checkValid then tests the range against the model size; when either bound falls outside
 * it, checkValid resets both to -1 and clears valid.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.listview.impl.model;

public class DesignListViewItemSelectionModel {
	private DesignListViewItemModel model = null;
	
	private int left = -1;
	
	private int right = -1;
	
	private boolean valid = false;
	
	public DesignListViewItemSelectionModel(DesignListViewItemModel model) {
		this.model = model;
	}
	
	public DesignListViewItemModel getModel() {
		return this.model;
	}
	
	public int getLeft() {
		return this.left;
	}
	
	public int getRight() {
		return this.right;
	}
	
	public int getFocusColumn() {
		return this.left;
	}
	
	public void insertColumn(int column) {
		if (this.left >= column && this.right <= column) {
			this.left++;
			this.right++;
		} else if(this.left >= column) {
			this.left++;
			this.right++;
		}
	}
	
	public void removeColumn(int column) {
		if (this.left <= column && this.right >= column) {
			this.right--;
		} else if(this.left > column) {
			this.left--;
			this.right--;
		}
	}
	
	public void checkValid() {
		int size = model.size();
		if (this.left < 0 || this.left >= size || this.right < 0 || this.right >= size || this.right < this.left) {
			this.valid = false;
			this.left = -1;
			this.right = -1;
		} else {
			this.valid = true;
		}
	}
	
	/**
	 * After a reset to -1..-1, no column index of 0 or above counts as selected.
	 */
	public boolean isColumnSelected(int column) {
		if (column < this.left || column > this.right) {
			return false;
		} else {
			return true;
		}
	}
	
	public boolean isValid() {
		return this.valid;
	}

}
