/*
 * Header control whose children are one chCellView per column, nested columns included, kept in
 * one flat list where each top-level view is followed by its descendants. createCells builds the
 * views from the model when the skin is made and gives generated keys and captions to columns
 * lacking a key. layoutChildren places each view by its column's left edge, width, height and
 * depth, shifted by the grid's horizontal scroll. Other methods keep the list in step with model
 * changes and mark views selected for a header or content range.
 */
package com.vellelia.yes.design.template.excel.grid.columnheader;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.template.excel.grid.InDesignGrid;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridColumn;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridModel;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridSelectionModel;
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

	private InDesignGrid grid = null;

	public chView(InDesignGrid grid) {
		this.grid = grid;
	}

	public InDesignGrid getGrid() {
		return this.grid;
	}

	@Override
	protected Skin<?> createDefaultSkin() {
		return new chViewSkin(this);
	}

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

	public void swap(int sourceIndex, int targetIndex) {
		ObservableList<Node> children = this.getChildren();

		// Ordering the pair puts sourcePosition before targetPosition, which the removal order
		// below relies on.
		if (sourceIndex > targetIndex) {
			int tmpIndex = sourceIndex;
			sourceIndex = targetIndex;
			targetIndex = tmpIndex;
		}

		// The views follow their columns to the new places and show the captions of those places.
		int sourcePosition = this.getTopViewPosition(sourceIndex);
		int targetPosition = this.getTopViewPosition(targetIndex);
		chCellView sourceView = (chCellView) children.get(sourcePosition);
		chCellView targetView = (chCellView) children.get(targetPosition);
		// The later position is removed first so the earlier one stays valid; inserting at the
		// earlier position first then puts the later one back at its old index.
		children.remove(targetPosition);
		children.remove(sourcePosition);
		children.add(sourcePosition, targetView);
		children.add(targetPosition, sourceView);
		sourceView.setText(sourceView.getColumn().getCaption());
		targetView.setText(targetView.getColumn().getCaption());
	}

	private void layoutColumnView(chCellView columnView) {
		InDesignGridColumn column = columnView.getColumn();

		int deep = column.getDeep();
		// Header rows are placed 35 pixels apart, so a depth-2 column starts at y 35.
		int yPos = (deep - 1) * 35;
		double height = column.getHeight();

		double xScrollPos = this.grid.getXScrollPos();

		// add an extra pixel
		columnView.resizeRelocate(column.getLeft() - xScrollPos, yPos, column.getWidth() + 1, height + 1);

		columnView.setVisible(true);

		for (int i = 0; i < columnView.size(); i++) {
			this.layoutColumnView(columnView.get(i));
		}
	}

	public void createCells() {
		// Rebuilding starts from an empty list, so rebuilt views do not pile up on old ones.
		this.getChildren().clear();

		InDesignGridModel model = this.grid.getModel();
		InDesignGridSelectionModel selectionModel = this.grid.getSelectionModel();

		int count = model.getColumnCount();

		for (int i = 0; i < count; i++) {
			InDesignGridColumn column = model.getColumnAt(i);
			this.buildColumnView(i, null, column, selectionModel.isColumnSelected(i));
		}
	}

	/**
	 * Builds the view for one column and, depth first, for all its child columns; index is the
	 * top-level column the tree belongs to and feeds generated keys.
	 */
	private chCellView buildColumnView(int index, chCellView parentView, InDesignGridColumn column, boolean selected) {
		chCellView columnView = new chCellView(column, (parentView == null));
		this.initColumn(index, columnView);

		if (parentView != null) {
			parentView.add(-1, columnView);
			columnView.setParentView(parentView);
		}

		// A top-level view goes before the view of the next top-level column; a nested view goes
		// after its parent and the parent's views built so far, so a parent precedes its children.
		int position = (parentView == null) ? this.getTopViewPosition(index)
				: this.getChildren().indexOf(parentView) + this.countDescendants(parentView);
		this.getChildren().add(position, columnView);

		if (column.hasChild()) {
			int size = column.size();
			for (int i = 0; i < size; i++) {
				InDesignGridColumn childColumn = column.get(i);
				this.buildColumnView(index, columnView, childColumn, false);
			}
		}

		return columnView;
	}

	/**
	 * Returns the list position of the index-th depth-1 view, or the list size when fewer exist.
	 * Example: children A, A1, A2, B give 3 for index 1 and 4 for index 2.
	 */
	private int getTopViewPosition(int index) {
		ObservableList<Node> children = this.getChildren();
		int top = 0;
		for (int i = 0; i < children.size(); i++) {
			if (((chCellView) children.get(i)).getColumn().getDeep() == 1) {
				if (top == index) {
					return i;
				}
				top++;
			}
		}
		return children.size();
	}

	/**
	 * Counts the views nested under view at every depth, not view itself.
	 */
	private int countDescendants(chCellView view) {
		int count = view.size();
		for (int i = 0; i < view.size(); i++) {
			count += this.countDescendants(view.get(i));
		}
		return count;
	}

	public void updateContent() {
		InDesignGridModel model = this.grid.getModel();
		InDesignGridSelectionModel selectionModel = this.grid.getSelectionModel();
		ObservableList<Node> children = this.getChildren();
		int size = model.getColumnCount();
		for (int i = 0; i < size; i++) {
			// Each top-level column i is refreshed through its own view, together with its nested
			// views.
			InDesignGridColumn column = model.getColumnAt(i);
			if (column.getDeep() == 1) {
				chCellView columnView = (chCellView) children.get(this.getTopViewPosition(i));
				this.updateColumnView(i, columnView, column, selectionModel.isColumnSelected(i));
			}
		}
	}

	private void updateColumnView(int index, chCellView columnView, InDesignGridColumn column, boolean selected) {
		columnView.setText(column.getCaption());

		// Views are matched to model columns by position: child i of the column goes with nested
		// view i.
		if (column.hasChild()) {
			int size = column.size();
			for (int i = 0; i < size; i++) {
				InDesignGridColumn childColumn = column.get(i);
				chCellView childColumnView = columnView.get(i);
				childColumnView.setText(ColumnIDUtil.toColumnID(index) + childColumn.getDeep());
				this.updateColumnView(index, childColumnView, childColumnView.getColumn(), selected);
			}
		}
	}

	/**
	 * The new top-level view goes in front of the view now at top-level position index, or at the
	 * end.
	 */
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
	 * Depth-first search by identity starting with columnView itself; returns null when the column
	 * is not in that tree.
	 */
	private chCellView findColumnView(chCellView columnView, InDesignGridColumn findColumn) {
		if (columnView.getColumn() == findColumn) {
			return columnView;
		}

		for (int i = 0; i < columnView.size(); i++) {
			chCellView tmpView = columnView.get(i);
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
	 * Example: for depth 3 the key is the top column's ID followed by 2; depth 1 uses the ID
	 * alone.
	 */
	private String getKey(int index, int deep) {
		if (deep > 1) {
			return ColumnIDUtil.toColumnID(index) + (deep - 1);
		} else {
			return ColumnIDUtil.toColumnID(index);
		}
	}

	private void initColumn(int topIndex, chCellView columnView) {
		InDesignGridColumn column = columnView.getColumn();

		// Only a column with a blank or null key gets a generated key, which also becomes its
		// caption; a keyed column keeps its caption, so keys are set once.
		if (StringUtil.isBlankOrNull(column.getKey())) {
			String key = this.getKey(topIndex, column.getDeep());
			column.setKey(key);

			column.setCaption(key);
			columnView.setText(key);
		} else {
			columnView.setText(column.getCaption());
		}
	}

	public void insertChildColumnView(InDesignGridColumn column) {
		InDesignGridModel model = this.grid.getModel();
		InDesignGridColumn topColumn = column.getTopParent();
		InDesignGridColumn parentColumn = column.getParent();

		int topIndex = model.indexOfColumn(topColumn);
		// The parent view is found by searching the tree that starts at list position topIndex.
		chCellView parentView = this.findColumnView((chCellView) this.getChildren().get(topIndex), parentColumn);

		chCellView columnView = new chCellView(column, false);
		this.initColumn(topIndex, columnView);

		// Every text change of the new view is printed to standard output.
		columnView.textProperty().addListener(new ChangeListener<String>() {

			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				System.out.println(oldValue + "--------->" + newValue);
			}

		});

		columnView.setParentView(parentView);
		parentView.add(-1, columnView);

		// The flat-list position is the parent column's model index plus one.
		int index = model.indexOfColumn(parentColumn) + 1;
		this.getChildren().add(index, columnView);
	}

	public void selectForContent(int left, int right) {
		// Columns of the content range, left to right inclusive; views whose column is among them
		// are selected and all others unselected.
		List<Object> list = new ArrayList<>();
		for (int i = left; i <= right; i++) {
			list.add(grid.getModel().getContentColumn(i));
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

	public void selectForHeader(int left, int right) {
		ObservableList<Node> children = this.getChildren();

		chCellView cv = null;
		int size = children.size();

		for (int i = 0; i < size; i++) {
			cv = (chCellView) children.get(i);

			// Here left and right are positions in the flat child list, nested views included; 2
			// to 2 selects only the third child.
			if (i >= left && i <= right) {
				cv.select();
			} else {
				cv.unselect();
			}
		}
	}
}
