/*
 * A Labeled control that shows one grid row by holding one gcCellView child per cell of its row
 * model, in column order. The control registers as an observer of the row model, and update()
 * recomputes row positions in the grid model, requests layout and refreshes every cell. Cells are
 * built when gcRowViewSkin is created. Every index-based method here (selection, text, insert and
 * remove) assumes child i is the view for column i. layoutChildren places each cell from the
 * grid's column and row geometry, shifted by the horizontal scroll position, and sizes merged
 * cells by their spans.
 */
package com.vellelia.yes.design.template.base.grid.content;

import com.vellelia.yes.design.template.base.grid.base.BaseGrid;
import com.vellelia.yes.design.template.base.grid.content.skin.gcRowViewSkin;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridCellModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridColumnModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridRowModel;

import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.Labeled;
import javafx.scene.control.Skin;

/**
 * 网格单元格行显示组建
 * 
 */
public class gcRowView extends Labeled implements Observer {

	private BaseGrid grid = null;

	private AbstractGridRowModel<?> rowModel = null;

	/**
	 * 网格单元格行显示组建构造函数
	 * 
	 * @param argGrid
	 *            grid
	 * @param argRowModel
	 *            row model
	 */
	public gcRowView(BaseGrid argGrid, AbstractGridRowModel<?> argRowModel) {
		super();
		this.grid = argGrid;
		this.rowModel = argRowModel;
		// The row model must not be null, since the view registers itself on it as an observer
		// here.
		this.rowModel.addAttrObserver(this);
	}

	@Override
	protected Skin<?> createDefaultSkin() {
		// Creating the skin also builds the cell children, because gcRowViewSkin calls createCells
		// in its constructor.
		return new gcRowViewSkin(this);
	}

	/**
	 * 创建 单元格部件集合
	 */
	public void createCells() {
		// Children are rebuilt from scratch, so earlier cell views are dropped and the new ones
		// follow the order of rowModel.getCells().
		this.getChildren().clear();

		for (AbstractGridCellModel cModel : rowModel.getCells()) {
			cModel.clearAttrObserver();
			gcCellView cView = new gcCellView(this, cModel);
			this.getChildren().add(cView);
		}
	}

	/**
	 * 获取当前单元格的上下左右单元格
	 * 
	 * @param view
	 *            当前单元格部件
	 * @return 相邻单元格部件, 单元格不在本行时返回 null
	 */
	public LinkedCellView getLinkedCellView(gcCellView view) {
		gcCellView upView = null;
		gcCellView downView = null;
		gcCellView leftView = null;
		gcCellView rightView = null;

		AbstractGridModel model = this.grid.getModel();
		int preRow = model.getRowIndex(rowModel) - 1;
		int nextRow = model.getRowIndex(rowModel) + 1;
		// The column index is the view's position among this row's children; a view belonging to
		// another row gives -1 and a null result.
		int colIndex = this.getChildren().indexOf(view);
		if (colIndex < 0) {
			return null;
		}
		int preCol = colIndex - 1;
		int nextCol = colIndex + 1;

		if (preRow >= 0) {
			gcRowView preRowView = this.grid.getContent().getRowView(preRow);
			// Rows can hold different numbers of cells, so a neighbour is only taken when the
			// adjacent row has a child at the same position.
			if (colIndex < preRowView.getChildren().size()) {
				upView = preRowView.getCellView(colIndex);
			}
		}

		// The bound admits every row view below this one, including the last row view.
		if (nextRow < this.grid.getContent().getRowViewCount()) {
			gcRowView nextRowView = this.grid.getContent().getRowView(nextRow);
			if (colIndex < nextRowView.getChildren().size()) {
				downView = nextRowView.getCellView(colIndex);
			}
		}

		// Left and right neighbours are the adjacent children; the first cell has no left
		// neighbour and the last has no right one.
		if (colIndex > 0) {
			leftView = (gcCellView) this.getChildren().get(preCol);
		}

		if (colIndex < (this.getChildren().size() - 1)) {
			rightView = (gcCellView) this.getChildren().get(nextCol);
		}

		// Neighbours that were not found stay null; they are passed in left, up, right, down
		// order.
		return new LinkedCellView(leftView, upView, rightView, downView);
	}

	/**
	 * 更新文本
	 */
	public void updateText() {
		String text = null;
		int idx = 0;
		// Text is copied by position, so the row must have at least as many children as the model
		// has cells.
		for (AbstractGridCellModel cModel : rowModel.getCells()) {
			text = cModel.getText();
			((gcCellView) this.getChildren().get(idx)).setText(text);
			idx++;
		}
	}

	/**
	 * 更新样式
	 */
	public void updateContent() {
		gcCellView cView = null;
		for (Iterator iterator = this.getChildren().iterator(); iterator.hasNext();) {
			cView = (gcCellView) iterator.next();
			cView.updateUI();
		}
	}

	/**
	 * 水平方向获取前一个单元格部件
	 * 
	 * @param cModel
	 *            单元格模型
	 * @return 前一单元格部件
	 */
	public gcCellView getHPreCellView(AbstractGridCellModel<?> cModel) {
		// The predecessor is found from the cell model's own column index, not from its child
		// position; column 0 gives null.
		int idx = cModel.getColumnIndex() - 1;

		if (idx < 0) {
			return null;
		}

		return (gcCellView) this.getChildren().get(idx);
	}

	/**
	 * 垂直方向获取前一个单元格部件
	 * 
	 * @param cModel
	 *            单元格模型
	 * @return 前一单元格部件
	 */
	public gcCellView getVPreCellView(AbstractGridCellModel<?> cModel) {
		// The vertical predecessor is the same column in the row view above; a cell in row 0 or
		// with a negative column gives null.
		int rowIdx = cModel.getRowIndex() - 1;
		int colIdx = cModel.getColumnIndex();

		if (rowIdx < 0 || colIdx < 0) {
			return null;
		}

		return (gcCellView) this.grid.getContent().getRowView(rowIdx).getChildren().get(colIdx);
	}

	/**
	 * 网格单元格行显示组建布局
	 */
	@Override
	protected void layoutChildren() {
		super.layoutChildren();

		AbstractGridModel model = this.grid.getModel();

		/**
		 * set cell positions
		 */
		int rowHeight = rowModel.getHeight();
		int xScrollPos = this.grid.getXScrollPos();
		int rowIndex = model.getRowIndex(rowModel);

		gcCellView cView = null;
		ObservableList<Node> nodes = this.getChildren();
		int nodeCount = nodes.size();
		// Child i is laid out with column i and the model cell at (rowIndex, i), so the children
		// must stay in column order.
		for (int i = 0; i < nodeCount; i++) {
			cView = (gcCellView) nodes.get(i);

			AbstractGridColumnModel<?> columnModel = model.getColumnAt(i);

			AbstractGridCellModel<?> tmpCellModel = model.getCell(rowIndex, i);
			if (tmpCellModel.isMerged()) {
				if (tmpCellModel.isMergedHead()) {
					int mergedRowSpan = tmpCellModel.getMergedRowSpan();
					int mergedColumnSpan = tmpCellModel.getMergedColumnSpan();

					int left = columnModel.getLeft();
					int right = model.getColumnAt(i + mergedColumnSpan - 1).getRight();

					int top = model.getRowAt(rowIndex).getTop();
					int bottom = model.getRowAt(rowIndex + mergedRowSpan - 1).getBottom();
					// Edges are inclusive, hence the +1: a head spanning columns with edges 0..99
					// and 100..199 gets width 199 - 0 + 1 = 200. X is shifted by the scroll
					// position while y stays 0, because cells sit inside their own row view.
					cView.resizeRelocate(columnModel.getLeft() - xScrollPos, 0, right - left + 1, bottom - top + 1);
				} else {
					// Covered cells of a merge collapse to zero size at their column's left edge,
					// so the head's enlarged view shows the whole merged area.
					cView.resizeRelocate(columnModel.getLeft() - xScrollPos, 0, 0, 0);
				}
			} else {
				// An ordinary cell fills its column's width and the row height, again adding 1 for
				// the inclusive edges.
				cView.resizeRelocate(columnModel.getLeft() - xScrollPos, 0,
						columnModel.getRight() - columnModel.getLeft() + 1, rowHeight + 1);
			}

			// Each cell refreshes its appearance after it has been resized.
			cView.updateUI();
		}
	}

	/**
	 * 选中当前行
	 */
	public void select(int begin, int end, boolean primary, int pos) {
		ObservableList<Node> nodes = this.getChildren();
		// Begin and end are inclusive child indexes, and only the cell at pos gets the primary
		// flag, only when primary is true. For begin 2, end 4 and pos 3, cells 2 to 4 are selected
		// and cell 3 is primary.
		for (int i = begin; i <= end; i++) {
			((gcCellView) nodes.get(i)).select(true, primary && pos == i);
		}
	}

	/**
	 * 取消选中当前行
	 */
	public void unselect(int begin, int end) {
		ObservableList<Node> nodes = this.getChildren();
		// Clears both the selected and the primary flag on cells begin through end inclusive.
		for (int i = begin; i <= end; i++) {
			((gcCellView) nodes.get(i)).select(false, false);
		}
	}

	/**
	 * 设置当前行文本
	 */
	public void setText(int colIndex, String text) {
		((gcCellView) this.getChildren().get(colIndex)).setText(text);
	}

	/**
	 * 获取单元格部件
	 */
	public gcCellView getCellView(int colIndex) {
		return (gcCellView) this.getChildren().get(colIndex);
	}

	/**
	 * 插入单元格部件
	 */
	public void insertColumnView(int colIndex) {
		// The row model must already hold the new cell at colIndex, since the view is built from
		// rowModel.get(colIndex); later children shift one place right.
		gcCellView cView = new gcCellView(this, rowModel.get(colIndex));
		this.getChildren().add(colIndex, cView);
	}

	/**
	 * 删除单元格部件
	 */
	public void removeColumnView(int colIndex) {
		// Later cell views shift one place left, so the model must drop the same column for child
		// i to keep matching column i.
		this.getChildren().remove(colIndex);
	}

	@Override
	public void update(Observable o, Object arg) {
		AbstractGridModel model = this.grid.getModel();
		// Row positions are recomputed before the layout request so that layoutChildren reads the
		// updated row tops and bottoms when sizing merged cells.
		model.updateRowPosition();
		this.requestLayout();
		this.updateContent();
	}

}
