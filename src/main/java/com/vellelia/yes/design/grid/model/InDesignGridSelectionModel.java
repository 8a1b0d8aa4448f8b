/*
 * Tracks a rectangular selection of cells in the designed grid by inclusive column and row bounds,
 * along with the area it lies in: content, column header or row header. Every change is checked
 * against the model's current row and leaf column counts, and bounds out of range reset all four
 * to -1 and mark the selection invalid. The listener is notified only from select.
 */
package com.vellelia.yes.design.grid.model;

public class InDesignGridSelectionModel {

	public static final int CONTENT = 0;

	public static final int COLUMN_HEADER = 1;

	public static final int ROW_HEADER = 2;

	// 位置对象
	private int loc = CONTENT;

	// 是否有效
	private boolean valid = false;

	private int left = -1;
	private int top = -1;
	private int right = -1;
	private int bottom = -1;

	private InDesignGridModel model = null;

	private IInDesignGridSelectionModelListener listener = null;

	public InDesignGridSelectionModel(InDesignGridModel model, IInDesignGridSelectionModelListener listener) {
		this.model = model;
		this.listener = listener;
	}

	public void setLocation(int loc) {
		this.loc = loc;
	}

	public int getLocation() {
		return loc;
	}

	public boolean isValid() {
		return valid;
	}

	public boolean select(int left, int top, int right, int bottom) {
		// The change is judged against the requested bounds, so the listener fires even if
		// checkValid then resets them to -1.
		boolean changed = (this.left != left) || (this.top != top) || this.right != right || this.bottom != bottom;

		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;

		checkValid();

		if (changed) {
			listener.fireSelectionChanged();
		}
		return changed;
	}

	private void checkValid() {
		int rowCount = model.getRowCount();
		int columnCount = model.getLeafColumnCount();

		if ((left >= 0 && left < columnCount) && (right >= 0 && right < columnCount) && (right >= left) && top >= 0
				&& top < rowCount && bottom >= 0 && bottom < rowCount && bottom >= top) {
			valid = true;
		} else {
			left = -1;
			right = -1;
			top = -1;
			bottom = -1;
			valid = false;
		}
	}

	/**
	 * Keeps the selection on the same columns after one is deleted. A deletion left of the
	 * selection shifts it, so 2-4 becomes 1-3 after removing column 0. A deletion from left up to
	 * but not including right shrinks it. Otherwise both bounds shift only if right now lies past
	 * the last column.
	 */
	public void removeColumn(int index) {
		if (index < left) {
			left--;
			right--;
		} // index = left || index > left
		else if (index >= left && index < right) {
			right--;
		} else if (right >= model.getLeafColumnCount()) {
			left--;
			right--;
		}
		checkValid();
	}

	public void removeRow(int index) {
		if (index < top) {
			top--;
			bottom--;
		} // index = top || index > top
		else if (index >= top && index < bottom) {
			bottom--;
		} else if (bottom >= model.getRowCount()) {
			top--;
			bottom--;
		}
		checkValid();
	}

	public int getLeft() {
		return left;
	}

	public int getTop() {
		return top;
	}

	public int getRight() {
		return right;
	}

	public int getBottom() {
		return bottom;
	}

	public int getFocusRow() {
		return top;
	}

	public int getFocusColumn() {
		return left;
	}

	public boolean isSelected(int row, int column) {
		if (valid) {
			return (row >= top && row <= bottom) && (column >= left && column <= right);
		}
		return false;
	}

	/**
	 * Unlike isSelected, this ignores valid; an invalid selection holds -1 for both bounds, which
	 * no real cell matches.
	 */
	public boolean isFocused(int row, int column) {
		return (row == top) && (column == left);
	}

	public boolean isRowSelected(int row) {
		return valid ? (row >= top && row <= bottom) : false;
	}

	public boolean isColumnSelected(int column) {
		return valid ? (column >= left && column <= right) : false;
	}
}
