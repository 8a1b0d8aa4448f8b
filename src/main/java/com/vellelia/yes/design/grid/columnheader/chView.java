/*
 * Shows the grid's column headers as a flat list of chCellView children, one for each column at
 * every depth of the model's column tree. The views are built by createCells, which the skin runs,
 * or by insertColumnView. initColumn gives unnamed columns a generated key and caption.
 * layoutChildren places each view using its column's left edge, size and depth, shifted by the
 * grid's horizontal scroll. updateContent refreshes captions, and the two select methods mark
 * views from content columns or from list position.
 */
package com.vellelia.yes.design.grid.columnheader;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.grid.InDesignGrid;
import com.vellelia.yes.design.grid.model.InDesignGridColumn;
import com.vellelia.yes.design.grid.model.InDesignGridModel;
import com.vellelia.yes.design.grid.model.InDesignGridSelectionModel;
import com.vellelia.yigo.tools.excel.ColumnIDUtil;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.Labeled;
import javafx.scene.control.Skin;

public class chView extends Labeled {
	/**
	 * Supplies the model, the selection model and the horizontal scroll position for every build,
	 * layout and selection pass.
	 */
	private InDesignGrid grid = null;

	public chView(InDesignGrid grid) {
		super();
		this.grid = grid;
	}

	public InDesignGrid getGrid() {
		return this.grid;
	}

	protected Skin<?> createDefaultSkin() {
		return new chViewSkin(this);
	}

	// 按列的层级及滚动位置重新定位每个列头单元格
	@Override
	protected void layoutChildren() {
		super.layoutChildren();

		ObservableList<Node> children = this.getChildren();
		int size = children.size();
		for (int i = 0; i < size; i++) {
			chCellView columnView = (chCellView) children.get(i);
			this.layoutColumnView(columnView);
		}
	}

	/**
	 * The indices are ordered first, so the larger one is removed before the smaller and the
	 * smaller index still points at the same node; for example, swap(5, 2) removes index 5, then
	 * index 2, then puts the old index-5 view at 2 and the old index-2 view at 5.
	 */
	public void swap(int sourceIndex, int targetIndex) {
		ObservableList<Node> children = this.getChildren();

		if (sourceIndex > targetIndex) {
			int tmpIndex = sourceIndex;
			sourceIndex = targetIndex;
			targetIndex = tmpIndex;
		}

		chCellView tv = (chCellView) children.remove(targetIndex);
		chCellView sv = (chCellView) children.remove(sourceIndex);

		children.add(sourceIndex, tv);
		children.add(targetIndex, sv);
	}

	/**
	 * Each depth level is 30 pixels lower, so a depth-1 column sits at y 0 and a depth-3 column at
	 * y 60. The view is one pixel wider and taller than its column, and x is the column's left
	 * edge minus the horizontal scroll. Recursion then places every descendant view the same way.
	 */
	private void layoutColumnView(chCellView columnView) {
		InDesignGridColumn column = columnView.getColumn();
		int deep = column.getDeep();
		int yPos = (deep - 1) * 30;

		double height = column.getHeight();
		double xScrollPos = this.grid.getXScrollPos();

		columnView.resizeRelocate(column.getLeft() - xScrollPos, yPos, column.getWidth() + 1, height + 1);
		columnView.setVisible(true);

		for (int i = 0; i < columnView.size(); i++) {
			this.layoutColumnView(columnView.get(i));
		}
	}

	/**
	 * Clears and rebuilds every view; using the loop index as the insert position keeps top-level
	 * views in model order.
	 */
	public void createCells() {
		this.getChildren().clear();
		InDesignGridModel model = this.grid.getModel();
		InDesignGridSelectionModel selectionModel = this.grid.getSelectionModel();

		InDesignGridColumn column;
		int count = model.getColumnCount();
		for (int i = 0; i < count; i++) {
			column = model.getColumnAt(i);
			this.buildColumnView(i, null, column, selectionModel.isColumnSelected(i));
		}
	}

	/**
	 * Attaches the new view to its parent view when one is given, inserts it into this control's
	 * children at index, then recurses with the same index. Each descendant therefore lands ahead
	 * of the views added before it, and generated keys of nested columns carry the top column's
	 * index.
	 */
	private chCellView buildColumnView(int index, chCellView parentView, InDesignGridColumn column,
			boolean selected) {
		chCellView columnView = new chCellView(column, parentView == null);
		this.initColumn(index, columnView);

		if (parentView != null) {
			parentView.add(-1, columnView);
			columnView.setParentView(parentView);
		}

		this.getChildren().add(index, columnView);

		if (column.hasChild()) {
			int size = column.size();
			InDesignGridColumn childColumn;
			for (int i = 0; i < size; i++) {
				childColumn = column.get(i);
				this.buildColumnView(index, columnView, childColumn, false);
			}
		}

		return columnView;
	}

	public void updateContent() {
		InDesignGridModel model = this.grid.getModel();
		InDesignGridSelectionModel selectionModel = this.grid.getSelectionModel();

		ObservableList<Node> children = this.getChildren();
		int size = children.size();
		InDesignGridColumn column = null;
		for (int i = 0; i < size; i++) {
			chCellView columnView = (chCellView) children.get(i);
			column = columnView.getColumn();
			// Uses the child's own column and that column's top-level index in the model.
			if (column.getDeep() == 1) {
				int index = model.indexOfColumn(column);
				this.updateColumnView(index, columnView, column, selectionModel.isColumnSelected(index));
			}
		}
	}

	private void updateColumnView(int index, chCellView columnView, InDesignGridColumn column, boolean selected) {
		columnView.setText(column.getCaption());

		if (column.hasChild()) {
			int size = column.size();
			InDesignGridColumn childColumn;
			chCellView tmpView;
			for (int i = 0; i < size; i++) {
				childColumn = column.get(i);

				tmpView = columnView.get(i);
				tmpView.setText(ColumnIDUtil.toColumnID(index) + childColumn.getDeep());

				this.updateColumnView(index, tmpView, tmpView.getColumn(), selected);
			}
		}
	}

	public void insertColumnView(int index) {
		InDesignGridModel model = this.grid.getModel();
		InDesignGridColumn column = model.getColumnAt(index);

		InDesignGridSelectionModel selectionModel = this.grid.getSelectionModel();
		this.buildColumnView(index, null, column, selectionModel.isColumnSelected(index));
	}

	public void removeColumnView(int index) {
		this.getChildren().remove(index);
	}

	/**
	 * Searches depth-first, comparing columns by identity; returns columnView itself on a match
	 * and null when nothing beneath it matches.
	 */
	private chCellView findColumnView(chCellView columnView, InDesignGridColumn findColumn) {
		if (columnView.getColumn() == findColumn) {
			return columnView;
		}

		chCellView tmpView;
		for (int i = 0; i < columnView.size(); i++) {
			tmpView = columnView.get(i);
			if (tmpView.getColumn() == findColumn) {
				return tmpView;
			}

			tmpView = this.findColumnView(tmpView, findColumn);
			if (tmpView != null) {
				return tmpView;
			}
		}

		return null;
	}

	/**
	 * A top-level column gets the plain column ID of its top index; a deeper one gets that ID
	 * followed by depth minus one, so a depth-2 column under top index 2 gets toColumnID(2)
	 * followed by 1.
	 */
	private String getKey(int index, int deep) {
		if (deep > 1) {
			return ColumnIDUtil.toColumnID(index) + (deep - 1);
		} else {
			return ColumnIDUtil.toColumnID(index);
		}
	}

	/**
	 * Writes into the model column: a blank or null key is replaced by the generated key, which
	 * also becomes the caption and the view text; an existing key leaves the caption as the text.
	 */
	private void initColumn(int topIndex, chCellView columnView) {
		InDesignGridColumn column = columnView.getColumn();
		if (StringUtil.isBlankOrNull(column.getKey())) {
			String key = this.getKey(topIndex, column.getDeep());
			column.setKey(key);
			column.setCaption(key);
			columnView.setText(key);
		} else {
			columnView.setText(column.getCaption());
		}
	}

	/**
	 * The top column's model index picks the top-level view in which the parent view is searched,
	 * and the new view goes into the child list right after the parent column's leaf index.
	 */
	public void insertChildColumnView(InDesignGridColumn column) {
		InDesignGridModel model = this.grid.getModel();
		InDesignGridColumn topColumn = column.getTopParent();
		InDesignGridColumn parentColumn = column.getParent();

		int topIndex = model.indexOfColumn(topColumn);
		chCellView parentView = this.findColumnView((chCellView) this.getChildren().get(topIndex), parentColumn);
		chCellView columnView = new chCellView(column, false);

		this.initColumn(topIndex, columnView);
		columnView.textProperty().addListener(new ChangeListener<String>() {

			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				System.out.println(oldValue + "--------->" + newValue);
			}
		});
		columnView.setParentView(parentView);
		parentView.add(-1, columnView);

		int index = model.indexOfLeafColumn(parentColumn) + 1;
		this.getChildren().add(index, columnView);
	}

	/**
	 * Collects the content columns from left to right inclusive, then selects each view whose
	 * column is in that list, compared by equals, and unselects the rest.
	 */
	public void selectForContent(int left, int right) {
		List<Object> list = new ArrayList<Object>();
		for (int i = left; i <= right; i++) {
			list.add(this.grid.getModel().getContentColumn(i));
		}

		ObservableList<Node> children = this.getChildren();
		chCellView cv = null;
		int size = children.size();
		for (int i = 0; i < size; i++) {
			cv = (chCellView) children.get(i);

			if (list.contains(cv.getColumn())) {
				cv.select();
			} else {
				cv.unselect();
			}
		}
	}

	/**
	 * Selects by position in the child list, inclusive at both ends, so nested views count toward
	 * the positions.
	 */
	public void selectForHeader(int left, int right) {
		ObservableList<Node> children = this.getChildren();
		chCellView cv = null;
		int size = children.size();
		for (int i = 0; i < size; i++) {
			cv = (chCellView) children.get(i);

			if (i >= left && i <= right) {
				cv.select();
			} else {
				cv.unselect();
			}
		}
	}
}
