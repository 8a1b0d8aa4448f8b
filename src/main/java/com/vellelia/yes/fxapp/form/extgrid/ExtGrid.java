/*
 * A grid control that holds the edit, focus, scroll and freeze state its skin reads, plus a
 * select-all check box tied to the grid's select column. getGridSkin creates the skin on first use
 * and the same instance serves as the default skin, so freeze and focus calls work before the
 * control is shown. checkSelectState ticks the check box only when every non-empty detail row is
 * selected. The enable property and the check box pass their changes to listener and handler
 * objects created in the constructor.
 */
package com.vellelia.yes.fxapp.form.extgrid;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.fxapp.form.eventhandler.PanelEventUtil;
import com.vellelia.yes.fxapp.form.extgrid.model.GridModel;
import com.vellelia.yes.fxapp.form.extgrid.model.GridSelectionModel;
import com.vellelia.yes.fxapp.form.extgrid.skin.GridSkin;
import com.vellelia.yes.fxapp.form.extgrid.skin.cell.GridCellView;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.view.model.component.grid.IGridRow;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Control;
import javafx.scene.control.Skin;

public class ExtGrid extends Control {
	private Grid grid = null;
	/**
	 * Non-null only while a cell is being edited; isEditing and endEdit test it.
	 */
	private GridCellView editingCellView = null;
	private int editingColumnIndex = -1;
	private int editingRowIndex = -1;
	SimpleBooleanProperty enable = null;
	private GridModel model = null;
	public static int RowHeaderWidth = 60;
	public static int minWidth = 60;

	private GridSelectionModel selectModel = null;
	private GridSkin skin = null;
	private int xScrollPos = 0;
	private int yScrollPos = 0;
	/**
	 * Horizontal scroll position saved when columns are frozen; it is reset to 0 when they are
	 * unfrozen.
	 */
	private int xFroScrollPos = 0;
	/**
	 * Vertical scroll position saved when rows are frozen; it is reset to 0 when they are
	 * unfrozen.
	 */
	private int yFroScrollPos = 0;
	private String backColor = "";
	private String foreColor = "";

	/**
	 * When false, checkSelectState leaves the check box as it is.
	 */
	boolean needCheck = true;

	private boolean endEditByNav = false;
	private boolean serialRowNum = false;

	private SimpleObjectProperty<CheckBox> selectAllProperty = null;
	private Callback<Boolean, Boolean> callback = null;

	public ExtGrid(Grid grid, GridModel model) {
		this.grid = grid;
		this.model = model;
		this.selectModel = new GridSelectionModel();
		this.enable = new SimpleBooleanProperty(true);

		enable.addListener(new EnableChangeListener(this, grid));

		selectAllProperty = new SimpleObjectProperty<CheckBox>();
		CheckBox s = new CheckBox();
		s.setStyle("-fx-font-size:11");
		selectAllProperty.set(s);
		s.setOnAction(new SelectAllHandler(this, grid, s));
		// After this, a mouse press gives this control focus, and Tab and Enter go through the
		// grid's focus policy.
		PanelEventUtil.addEventFilter(grid, this);
	}

	public void setSelectAllVisible(boolean visible) {
		CheckBox cb = this.selectAllProperty.get();
		if (cb != null) {
			// The check box is shown when the argument is false, and the callback receives the
			// same negated value.
			cb.setVisible(!visible);
			if (this.callback != null) {
				try {
					this.callback.call(!visible);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void setSelectStatusChangeCallBack(Callback<Boolean, Boolean> cb) {
		this.callback = cb;
	}

	@Override
	protected Skin<?> createDefaultSkin() {
		// Returns the cached instance from getGridSkin, so this control always pairs with one
		// skin.
		return this.getGridSkin();
	}

	public CheckBox getSelectAll() {
		return this.selectAllProperty.get();
	}

	public GridCellView getEditingCellView() {
		return editingCellView;
	}

	public int getEditingColumnIndex() {
		return editingColumnIndex;
	}

	public int getEditingRowIndex() {
		return editingRowIndex;
	}

	public int getFocusColIndex() {
		return this.selectModel.getFocusColumnIndex();
	}

	public int getFocusRowIndex() {
		return this.selectModel.getFocusRowIndex();
	}

	public GridModel getModel() {
		return model;
	}

	public GridSelectionModel getSelectionModel() {
		return selectModel;
	}

	public int getXScrollPos() {
		return xScrollPos;
	}

	public int getYScrollPos() {
		return yScrollPos;
	}

	public int getXFroScrollPos() {
		return xFroScrollPos;
	}

	public int getYFroScrollPos() {
		return yFroScrollPos;
	}

	public boolean isEditing() {
		if (this.editingCellView != null) {
			return true;
		} else {
			return false;
		}
	}

	public void endEdit() {
		if (this.editingCellView != null) {
			this.editingCellView.endEdit();
		}
	}

	public boolean isEnable() {
		return enable.get();
	}

	public void setEnable(boolean enable) {
		this.enable.set(enable);
	}

	public void repaint() {
		if (this.skin != null) {
			this.skin.repaint();
		}
	}

	public Grid getGrid() {
		return grid;
	}

	public void setEditingCellView(GridCellView editingCellView) {
		this.editingCellView = editingCellView;
	}

	public void setEditingColumnIndex(int editingColumnIndex) {
		this.editingColumnIndex = editingColumnIndex;
	}

	public void setEditingRowIndex(int editingRowIndex) {
		this.editingRowIndex = editingRowIndex;
	}

	public final boolean hasFocus() {
		// Focus is judged by the form's focus policy, not by JavaFX focus.
		if (this.grid.getFocusPolicy().getFocusOwner() == this.grid) {
			return true;
		}
		return false;
	}

	public void select(int index, int columnIndex) {
		// The selection model receives 0 for every column argument and index for every row
		// argument.
		this.selectModel.select(0, index, 0, index, 0, index);
	}

	public void focus(int row, int col) {
		// The grid becomes the focus owner only when the skin's focus call returns true.
		if (this.getGridSkin().focus(row, col)) {
			this.getGrid().getFocusPolicy().setFocusOwner(grid);
		}
	}

	public void setNeedEnsureVisible(boolean needEnsureVisible) {
		this.getGridSkin().setNeedEnsureVisible(needEnsureVisible);
	}

	public void frozenColumn(int columnCount) {
		model.setFreezeColumnCount(columnCount);
		// The model is updated before the skin is told, so the skin reads the new freeze count.
		this.xFroScrollPos = xScrollPos;
		this.getGridSkin().frozenColumn(true);
	}

	public void unFrozenColumn() {
		model.setFreezeColumnCount(0);
		this.getGridSkin().frozenColumn(false);
		this.xFroScrollPos = 0;
	}

	public void frozenRow(int rowCount) {
		model.setFreezeRowCount(rowCount);
		this.yFroScrollPos = yScrollPos;
		this.getGridSkin().frozenRow(true);
	}

	public void unFrozenRow() {
		model.setFreezeRowCount(0);
		this.getGridSkin().frozenRow(false);
		this.yFroScrollPos = 0;
	}

	public GridSkin getGridSkin() {
		// The skin is created on the first call and reused after that.
		if (this.skin == null) {
			this.skin = new GridSkin(this);
		}
		return skin;
	}

	public void checkSelectState() {
		int selectIndex = grid.getSelectFieldIndex();
		// A select field index of -1 means the grid has no select column, so there is nothing to
		// check.
		if (needCheck && selectIndex != -1) {
			int rowCount = grid.getRowCount();
			boolean valid = true;
			boolean hasRow = false;
			// Example: three detail rows where one is empty and the other two hold true ends with
			// valid true. The first false value stops the loop. If there are no non-empty detail
			// rows, hasRow stays false and the box is cleared.
			for (int i = 0; i < rowCount; i++) {
				IGridRow row = grid.getRowAt(i);
				// only non-empty detail rows (row type 2) count
				if (row.getRowType() != 2) {
					continue;
				}

				if (row.isEmptyRow()) {
					continue;
				}
				hasRow = true;
				Object selectObj = grid.getValueAt(i, selectIndex);
				boolean selected = TypeConvertor.toBoolean(selectObj);
				if (!selected) {
					valid = false;
					break;
				}
			}

			if (this.selectAllProperty.get() != null) {
				this.selectAllProperty.get().setSelected(hasRow ? valid : false);
			}
		}
	}

	public void doTreeClick(int index) {
		IGridRow row = grid.getRowAt(index);
		// Each call flips the row between expanded and collapsed.
		if (row.isExpand()) {
			this.grid.collapseRow(index);
		} else {
			this.grid.expandRow(index);
		}
	}

	public void clearSelection() {
		int selectRow = getFocusRowIndex();
		// The skin clears the old row only when a skin exists and a row has focus. The model is
		// always reset to -1.
		if (skin != null && selectRow != -1) {
			skin.unselect(selectRow);
		}
		this.selectModel.select(-1, -1, -1, -1, -1, -1);
	}

	public int getHideRowCount() {
		// Only a positive count is kept, so a count of zero is worked out again on every call.
		int rc = model.getHideRowCount();
		if (model.getHideRowCount() > 0) {
			return rc;
		}
		int rowCount = grid.getRowCount();
		// Example: a visible header row, two hidden rows and then a detail row give a count of 2,
		// which is stored in the model.
		for (int i = 0; i < rowCount; i++) {
			IGridRow row = grid.getRowAt(i);
			// counting stops at the first detail row (row type 2)
			if (row.getRowType() == 2) {
				break;
			}
			if (!row.isVisible()) {
				rc++;
			}
		}
		model.setHideRowCount(rc);
		return rc;
	}

	public void setXScrollPos(int xScrollPos) {
		this.xScrollPos = xScrollPos;
	}

	public void setYScrollPos(int yScrollPos) {
		this.yScrollPos = yScrollPos;
	}

	public String getBackColor() {
		return backColor;
	}

	public void setBackColor(String backColor) {
		this.backColor = backColor;
	}

	public String getForeColor() {
		return foreColor;
	}

	public void setForeColor(String foreColor) {
		this.foreColor = foreColor;
	}

	public IImplForm getForm() {
		return this.grid.getForm();
	}

	public void setEndEditByNav(boolean endEditByNav) {
		this.endEditByNav = endEditByNav;
	}

	public boolean isEndEditByNav() {
		return this.endEditByNav;
	}

	public boolean isSerialRowNum() {
		return serialRowNum;
	}

	public void setSerialRowNum(boolean serialRowNum) {
		this.serialRowNum = serialRowNum;
	}

	public boolean simpleMode() {
		// The grid is in simple mode when it has no detail row.
		if (!this.grid.hasDetailRow()) {
			return true;
		}
		return false;
	}
}
