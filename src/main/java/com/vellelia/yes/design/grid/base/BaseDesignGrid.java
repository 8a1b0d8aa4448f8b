/*
 * Couples a grid model with its column header, row header and content views as a JavaFX control,
 * keeping model and views in step for every edit. Structural and formatting calls first change the
 * model, and the selection model too on removal, then tell the affected views to rebuild, usually
 * by marking them dirty and calling requestLayout. The grid registers itself as the model's
 * listener and as the selection model's callback, so those events arrive here and are passed on to
 * the views or to the optional IInDesignGridListener. The header and content views are fields set
 * from outside, and most methods use them without a null check, so they must be set before any
 * edit or scroll call.
 */
package com.vellelia.yes.design.grid.base;

import com.vellelia.yes.design.grid.IInDesignGridListener;
import com.vellelia.yes.design.grid.columnheader.InDesignGridColumnHeader;
import com.vellelia.yes.design.grid.content.InDesignGridContent;
import com.vellelia.yes.design.grid.content.gcCellView;
import com.vellelia.yes.design.grid.content.gcRowView;
import com.vellelia.yes.design.grid.model.IInDesignGridModelListener;
import com.vellelia.yes.design.grid.model.IInDesignGridSelectionModelListener;
import com.vellelia.yes.design.grid.model.InDesignGridSelectionModel;
import com.vellelia.yes.design.grid.rowheader.InDesignGridRowHeader;
import com.vellelia.yes.design.grid.skin.DesignGridBodySkin;
import com.vellelia.yes.design.theme.ThemeReader;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.control.Control;
import javafx.scene.control.Skin;
import javafx.scene.paint.Color;

/**
 * M is bound to BaseDesignGridModel so the grid can call addRow, merge, getCell and the other
 * model operations directly; implementing both listener interfaces lets the grid hand itself to
 * the model and to the selection model.
 */
public class BaseDesignGrid<M extends BaseDesignGridModel> extends Control implements IInDesignGridSelectionModelListener, IInDesignGridModelListener {

	private M model = null;
	private InDesignGridColumnHeader columnHeader = null;
	private InDesignGridRowHeader rowHeader = null;
	private InDesignGridContent content = null;
	
	private InDesignGridSelectionModel selectionModel = null;
	
	/**
	 * Scroll offsets are only stored by their setters, which refresh nothing, so a change needs a
	 * following fireXScrollPosChanged or fireYScrollPosChanged to show.
	 */
	private int xScrollPos = 0;
	private int yScrollPos = 0;

	/**
	 * Null when the one-argument constructor is used, in which case selection changes are not
	 * passed on.
	 */
	private IInDesignGridListener listener = null;
	
	public BaseDesignGrid(M model) {
		this(model, null);
	}
	
	public BaseDesignGrid(M model, IInDesignGridListener listener) {
		//引入CSS样式定义
		String cssPath = ThemeReader.theme + "/skin.css";
		// getResource returns null when the theme folder has no skin.css, and toExternalForm then
		// throws, so each theme must provide that file.
		String css = ThemeReader.class.getResource(cssPath).toExternalForm();
		this.getStylesheets().add(css);
		
		//设置关联的Model
		this.model = model;
		// From here the model can call back into the overridden fire methods of this grid.
		this.model.setListener(this);
		
		this.listener = listener;
		
		//生成SelectionModel
		this.selectionModel = new InDesignGridSelectionModel(model, this);
	}
	
	public IInDesignGridListener getListener() {
		return listener;
	}
	
	private DesignGridBodySkin skin = null;
	
    @Override
    protected Skin<?> createDefaultSkin() {
    	// The skin is created once and cached, so later calls return the same instance and
    	// createGridRowViews can reach it.
    	if (skin == null) {
    		skin = new DesignGridBodySkin(this);
    	}
        return skin;
    }
    

	/**
	 * The grid moves its listener to the new model and builds a selection model for it.
	 */
	public void setModel(M model) {
		// The new model must not be null, since setListener is called on it unconditionally.
		if (this.model != null) {
			this.model.setListener(null);
		}
		this.model = model;
		this.model.setListener(this);
		this.selectionModel = new InDesignGridSelectionModel(model, this);
	}
	public M getModel() {
		return this.model;
	}
	
	public InDesignGridSelectionModel getSelectionModel() {
		return this.selectionModel;
	}
	
	public void setColumnHeader(InDesignGridColumnHeader columnHeader) {
		this.columnHeader = columnHeader;
	}
	public InDesignGridColumnHeader getColumnHeader() {
		return this.columnHeader;
	}
	
	public void setRowHeader(InDesignGridRowHeader rowHeader) {
		this.rowHeader = rowHeader;
	}
	public InDesignGridRowHeader getRowHeader() {
		return this.rowHeader;
	}

	public void setContent(InDesignGridContent content) {
		this.content = content;
	}
	public InDesignGridContent getContent() {
		return this.content;
	}
	
	public void setXScrollPos(int xScrollPos) {
		this.xScrollPos = xScrollPos;
	}
	public int getXScrollPos() {
		return this.xScrollPos;
	}
	
	public void setYScrollPos(int yScrollPos) {
		this.yScrollPos = yScrollPos;
	}
	public int getYScrollPos() {
		return this.yScrollPos;
	}
	
	/**
	 * Horizontal scrolling refreshes the content and lays out the column header at once, whereas
	 * vertical scrolling only requests a layout pass on all three views.
	 */
	public void fireXScrollPosChanged() {
		//回调xScroll变化事件
		content.refresh();
		columnHeader.doLayout();
	}
	
	public void fireYScrollPosChanged() {
		//回调yScroll变化事件
		this.content.requestLayout();
		this.rowHeader.requestLayout();
		this.columnHeader.requestLayout();
	}

	public void fireLeafColumnWidthChanged(int leafColumnIndex) {
		//回调改变叶节点列宽事件
		columnHeader.doLayout();
		content.refresh();
	}
	
	/**
	 * A row height change touches only the content and row header; the column header is left
	 * alone.
	 */
	public void fireRowHeightChanged(int rowIndex) {
		this.content.requestLayout();
		this.rowHeader.requestLayout();
	}
	
	public void insertRow(int rowIndex) {
		// The index returned by addRow, not the requested one, is passed to both views so they
		// match where the model placed the row.
		int newRowIndex = this.model.addRow(rowIndex, new BaseDesignGridRow());
		this.content.insertRowView(newRowIndex);
		this.content.setContentDirty(true);
		this.content.requestLayout();
		
		this.rowHeader.insertRowView(newRowIndex);
		this.rowHeader.setContentDirty(true);
		this.rowHeader.requestLayout();
	}
	
	public void removeRow(int beginRowIndex) {
		// Order matters: the model drops the row, then the selection model so focus and selection
		// indices stay in range, then the content and row header views; each view is marked dirty
		// so its next layout rebuilds it.
		this.model.removeRow(beginRowIndex);
		this.selectionModel.removeRow(beginRowIndex);
		
		this.content.removeRowView(beginRowIndex);
		this.content.setContentDirty(true);
		this.content.requestLayout();
		
		this.rowHeader.removeRowView(beginRowIndex);
		this.rowHeader.setContentDirty(true);
		this.rowHeader.requestLayout();
	}

	public void insertColumn(int columnIndex) {
		BaseDesignGridColumn column = new BaseDesignGridColumn();
		// As in insertRow, the views use the index that addColumn returns.
		int newIndex = this.model.addColumn(columnIndex, column);
		this.content.insertColumnView(newIndex);
		this.content.setContentDirty(true);
		this.content.requestLayout();
		
		this.columnHeader.insertColumnView(newIndex);
		this.columnHeader.setContentDirty(true);
		this.columnHeader.requestLayout();
	}
	
	public void removeColumn(int beginColumnIndex) {
		// Removal mirrors removeRow: model, selection model, content, then column header.
		this.model.removeColumn(beginColumnIndex);
		this.selectionModel.removeColumn(beginColumnIndex);
		
		this.content.removeColumnView(beginColumnIndex);
		this.content.setContentDirty(true);
		this.content.requestLayout();
		
		this.columnHeader.removeColumnView(beginColumnIndex);
		this.columnHeader.setContentDirty(true);
		this.columnHeader.requestLayout();
	}
	
	//返回当前焦点行
	public int getFocusRow() {
		return this.selectionModel.getFocusRow();
	}
	
	//返回焦点所在列
	public int getFocusColumn() {
		return this.selectionModel.getFocusColumn();
	}
	
	//合并单元格
	public void merge(int row1, int col1, int row2, int col2) {
		// merge and split check content for null, so unlike most methods here they can run before
		// the content view is set.
		this.model.merge(row1, col1, row2, col2);

		//通知其它组件刷新
		if (content != null) {
			content.refresh();
		}
	}
	
	//拆开单元格
	public void split(int row1, int col1, int row2, int col2) {
		this.model.split(row1, col1, row2, col2);
		
		//通知其它组件刷新
		if (content != null) {
			content.refresh();
		}
	}
	
	public void setBorder(int row1, int col1, boolean showLeftBorder, boolean showTopBorder, boolean showRightBorder, boolean showBottomBorder) {
		setBorder(row1, col1, showLeftBorder, showTopBorder, showRightBorder, showBottomBorder, true, true, true, true);
	}
	
	/**
	 * Each setX flag decides whether the matching show flag is written, so one side can change
	 * while the others stay; the six-argument overload passes true for all four and overwrites
	 * every side. Example: setLeft true only, with showLeftBorder false, clears the left border
	 * and keeps top, right and bottom.
	 */
	public void setBorder(int row1, int col1, boolean showLeftBorder, boolean showTopBorder, boolean showRightBorder, boolean showBottomBorder, boolean setLeft, boolean setTop, boolean setRight, boolean setBottom) {
		//先设置Model
		BaseDesignGridCell cell = this.model.getCell(row1, col1);
		if (setLeft) {
			cell.setLeftFlag(showLeftBorder);
		}
		if (setTop) {
			cell.setTopFlag(showTopBorder);
		}
		if (setRight) {
			cell.setRightFlag(showRightBorder);
		}
		if (setBottom) {
			cell.setBottomFlag(showBottomBorder);
		}
		
		//直接更新界面上的逻辑
		gcRowView rowView = content.getRowView(row1);
		gcCellView cellView = rowView.getCellView(col1);
		cellView.updateBorder(cell);
	}
	
	/**
	 * Alignment, font and colour setters share one pattern: write the model cell, then mark the
	 * content dirty and request layout so the cell views are rebuilt on the next pass.
	 */
	public void setHAlign(int row, int col, int hAlign) {
		//先设置Model
		BaseDesignGridCell cell = this.model.getCell(row, col);
		cell.setHAlign(hAlign);
		
		//直接更新界面上的逻辑
		this.content.setContentDirty(true);
		this.content.requestLayout();
	}

	public void setVAlign(int row, int col, int vAlign) {
		//先设置Model
		BaseDesignGridCell cell = this.model.getCell(row, col);
		cell.setVAlign(vAlign);
		
		//直接更新界面上的逻辑
		this.content.setContentDirty(true);
		this.content.requestLayout();
	}
	
	public void setFontFamily(int row, int col, String fontFamily) {
		//先设置Model
		BaseDesignGridCell cell = this.model.getCell(row, col);
		cell.setFontFamily(fontFamily);
		
		//直接更新界面上的逻辑
		this.content.setContentDirty(true);
		this.content.requestLayout();
	}

	public void setFontSize(int row, int col, int fontSize) {
		//先设置Model
		BaseDesignGridCell cell = this.model.getCell(row, col);
		cell.setFontSize(fontSize);
		
		//直接更新界面上的逻辑
		this.content.setContentDirty(true);
		this.content.requestLayout();
	}
	
	public void setFontBold(int row, int col, boolean bold) {
		//先设置Model
		BaseDesignGridCell cell = this.model.getCell(row, col);
		cell.setBold(bold);
		
		//直接更新界面上的逻辑
		this.content.setContentDirty(true);
		this.content.requestLayout();	
	}
	
	public void setFontItalic(int row, int col, boolean italic) {
		//先设置Model
		BaseDesignGridCell cell = this.model.getCell(row, col);
		cell.setItalic(italic);
		
		//直接更新界面上的逻辑
		this.content.setContentDirty(true);
		this.content.requestLayout();	
	}
	
	public void setForeColor(int row, int col, Color foreColor) {
		//先设置Model
		BaseDesignGridCell cell = this.model.getCell(row, col);
		cell.setForeColor(foreColor);
		
		//直接更新界面上的逻辑
		this.content.setContentDirty(true);
		this.content.requestLayout();	
	}
	
	public void setBackColor(int row, int col, Color backColor) {
		//先设置Model
		BaseDesignGridCell cell = this.model.getCell(row, col);
		cell.setBackColor(backColor);
		
		//直接更新界面上的逻辑
		this.content.setContentDirty(true);
		this.content.requestLayout();
	}
	
	public void refresh() {
		this.content.refresh();
	}
		
	public void setRowType(int beginRowIndex, int endRowIndex, int rowType) {
		// The range is inclusive at both ends, so setRowType(2, 4, t) updates rows 2, 3 and 4;
		// only the row header is refreshed.
		for (int i = beginRowIndex; i <= endRowIndex; i++) {
			BaseDesignGridRow row = this.model.getRowAt(i);
			row.setRowType(rowType);
		}
		
		//通知刷新
		this.rowHeader.setContentDirty(true);
		this.rowHeader.requestLayout();
	}
	
	@Override
	public void fireSelectionChanged() {
		// Selection changes from the selection model reach the external listener only when one was
		// given.
		if (this.listener != null) {
			this.listener.fireSelectionChanged();
		}
	}

	public void swapColumn(int firstColumnIndex, int secondColumnIndex) {
		this.model.swapColumn(firstColumnIndex, secondColumnIndex);
		// The column header swaps its own views to follow the model, while the content is only
		// marked dirty; swapRow instead marks cells dirty on both the row header and the content.
		this.columnHeader.swap(firstColumnIndex, secondColumnIndex);
		this.columnHeader.requestLayout();
		
		this.content.setContentDirty(true);
		this.content.requestLayout();
	}

	public void swapRow(int firstRowIndex, int secondRowIndex) {
		this.model.swapRow(firstRowIndex, secondRowIndex);
		this.rowHeader.setCellsDirty(true);
		this.rowHeader.requestLayout();
		
		this.content.setCellsDirty(true);
		this.content.requestLayout();
	}

	public void editAt(int rowIndex, int columnIndex) {
		// Editing state lives in the content view; these methods only delegate to it and need
		// content to be set.
		content.editAt(rowIndex, columnIndex);
		
	}

	public int getEditingRowIndex() {
		return content.getEditingRowIndex();
	}

	public int getEditingColumnIndex() {
		return content.getEditingColumnIndex();
	}

	public boolean isEditing() {
		return content.isEditing();
	}

	public boolean isEditingCell(int rowIndex, int columnIndex) {
		return content.isEditingCell(rowIndex, columnIndex);
	}	
	
	/**
	 * A plain field with no listeners, so changing it does not by itself refresh the grid.
	 */
	private boolean enable = true;
	
	public void setEnable(boolean enable) {
		this.enable = enable;
	}
	
	public boolean isEnable() {
		return this.enable;
	}
	
	public BooleanProperty positionInValidProperty() {
		return positionInValid;
	}
	
	public void setPositionInValid(boolean positionInValid) {
		positionInValidProperty().set(positionInValid);
	}
	
	public boolean isPositionInValid() {
		return positionInValidProperty().get();
	}
	
	/**
	 * A JavaFX property notifies only when its value changes, so this must be back at false before
	 * another ensureVisible can notify its observers.
	 */
	private BooleanProperty positionInValid = new SimpleBooleanProperty(this, "positionInValid", false);

	/**
	 * -1 means no target position has been requested yet.
	 */
	private int visibleRowIndex = -1;
	private int visibleColumnIndex = -1;
	
	public int getVisibleRowIndex() {
		return this.visibleRowIndex;
	}
	
	public int getVisibleColumnIndex() {
		return this.visibleColumnIndex;
	}
	
	/**
	 * Only records the target cell and raises positionInValid; any scrolling is left to whatever
	 * observes that property.
	 */
	public void ensureVisible(int rowIndex, int columnIndex) {
		this.visibleRowIndex = rowIndex;
		this.visibleColumnIndex = columnIndex;
		setPositionInValid(true);
	}

	@Override
	public void fireDataChanged() {
		// A data change only updates cell text; layout and headers stay as they are.
		this.content.updateText();
	}

	@Override
	public void fireRowInserted(int rowIndex) {
		if (content != null) {
		}
		
		if (rowHeader != null) {
		}
	}

	@Override
	public void fireRowRemoved(int rowIndex) {
		if (content != null) {
		}
		
		if (rowHeader != null) {
		}
	}

	@Override
	public void fireColumnInserted(int columnIndex) {
		if (content != null) {
		}
		
		if (columnHeader != null) {
		}
	}

	@Override
	public void fireColumnRemoved(int columnIndex) {
		if (content != null) {
		}
		
		if (columnHeader != null) {
		}
	}
	
	public void createGridRowViews() {
		// Does nothing until createDefaultSkin has built the skin.
		if (skin != null) {
			skin.createGridRowViews();
		}
	}

	@Override
	public void fireSchemaChanged() {
		// A schema change dirties the cells of all three views, then requests layout on each.
		this.rowHeader.setCellsDirty(true);
		this.columnHeader.setCellsDirty(true);
		this.content.setCellsDirty(true);
		
		this.rowHeader.requestLayout();
		this.columnHeader.requestLayout();
		this.content.requestLayout();
	}

	public void insertChildColumn(int index, BaseDesignGridColumn parentColumn) {
		BaseDesignGridColumn childColumn = model.addChildColumn(parentColumn);
		// If addChildColumn gave the parent its first child, size is 1 and no content column is
		// inserted, since a column with one leaf child still counts one leaf; from the second
		// child on, one more leaf column view is added. The column header gets the child view in
		// both cases.
		if (parentColumn.hasChild() && parentColumn.size() > 1) {
			content.insertColumnView(index);
			content.setContentDirty(true);
			content.requestLayout();
		}
		
		columnHeader.insertChildColumnView(childColumn);
		columnHeader.setContentDirty(true);
		columnHeader.requestLayout();
	}
	
}
