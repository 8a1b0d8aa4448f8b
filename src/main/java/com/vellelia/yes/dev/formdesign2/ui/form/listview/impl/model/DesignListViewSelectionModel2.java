/*
 * Tracks a selected range of column indices, inclusive at both ends, over a DesignListViewModel2;
 * -1 at both ends means no selection. insertColumn and removeColumn shift the range to follow
 * column changes. checkValid resets any range that no longer fits the model, and select combines
 * storing, validating and notifying.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model;

public class DesignListViewSelectionModel2 {

	private DesignListViewModel2 model = null;
	
	private int left = -1;
	private int right = -1;
	
	private boolean valid = false;
	
	private IListViewSelectionModelListener listener = null;
	
	public DesignListViewSelectionModel2(DesignListViewModel2 model, IListViewSelectionModelListener listener) {
		this.model = model;
		this.listener = listener;
	}
	
	public DesignListViewModel2 getModel() {
		return model;
	}
	
	public int getLeft() {
		return left;
	}

	public int getRight() {
		return right;
	}
	
	/**
	 * The focus column is the selection's left end.
	 */
	public int getFocusColumn() {
		return left;
	}
	
	public void insertColumn(int index) {
		if (left >= index && right <= index) {
			++left;
			++right;
			
			return;
		}
		
		if (left >= index) {
			++left;
			++right;
		}
	}
	
	public void removeColumn(int index) {
		// A removed column inside the selection shrinks it by one; for a single selected column
		// right drops below left, and checkValid clears it.
		if (left <= index && right >= index) {  //被移除的单元格在选区内，缩小选区范围
			--right;
			
			return;
		}
		
		// A removal before the selection slides both ends left by one.
		if (left > index) {
			--left;
			--right;
		}
	}
	
	/**
	 * The range is valid only when both ends lie within 0..size-1 and right >= left; otherwise
	 * both reset to -1, e.g. for any range once the model is empty.
	 */
	public void checkValid() {
		int size = model.size();
		
		if (left >= 0 && left < size &&
				right >= 0 && right < size &&
				right >= left)
		{
			valid = true;
		} else {
			valid = false;
			left = -1;
			right = -1;
		}
	}
	
	/**
	 * The range is validated before the listener is notified, so listeners see the corrected
	 * range; passing auto as false skips the notification.
	 */
	public boolean select(int left, int right, boolean auto) {
		boolean result = left != this.left && right != this.right;
		
		this.left = left;
		this.right = right;
		this.checkValid();
		
		if (auto) {
			listener.fireSelectionChanged();
		}
		
		return result;
	}
	
	/**
	 * With no selection the range is -1..-1, so only index -1 matches.
	 */
	public boolean isColumnSelected(int index) {
		if (index >= left && index <= right) {
			return true;
		}
		
		return false;
	}
	
	public boolean isValid() {
		return valid;
	}	
}
