/*
 * Provides a JavaFX grid control that watches both its data model and a selection model built over
 * that model, and keeps the row header, column header and content views in step with them. Model
 * notifications carrying an ActionContext are routed by update() to insert or remove row and
 * column views; any other notification just requests a new layout. Structural edits such as merge,
 * split, swap, row type and borders go to the model first, then mark the affected views dirty and
 * request layout. The header and content parts are supplied through setters, and most methods use
 * them without null checks, so they must be set before those methods run. The right-click menu is
 * rebuilt on every request from the current selection, and its items report their id to the action
 * listener.
 */
package com.vellelia.yes.design.template.base.grid.base;

import com.vellelia.yes.design.template.base.common.IActionListener;
import com.vellelia.yes.design.template.base.common.ISelectionListener;
import com.vellelia.yes.design.template.base.grid.columnheader.BaseGridColumnHeader;
import com.vellelia.yes.design.template.base.grid.content.BaseGridContent;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridCellModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridRowModel;
import com.vellelia.yes.design.template.base.grid.model.base.BaseGridSelectionModel;
import com.vellelia.yes.design.template.base.grid.rowheader.BaseGridRowHeader;
import com.vellelia.yes.design.template.base.grid.skin.BaseGridSkin;
import com.vellelia.yes.design.template.base.grid.struct.ActionContext;
import com.vellelia.yes.design.template.base.i18n.StringTable;
import com.vellelia.yes.design.template.base.theme.ThemeReader;
import com.vellelia.yes.design.template.base.util.FxUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.Observable;
import java.util.Observer;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.event.ActionEvent;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Control;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Skin;

/**
 * Subclasses supply the extra context menu items and the assist window; the rest of the grid
 * behaviour is shared here.
 */
public abstract class BaseGrid extends Control implements ISelectionListener, Observer {
	private AbstractGridModel<?> model = null;
	private BaseGridColumnHeader columnHeader = null;
	private BaseGridRowHeader rowHeader = null;
	private BaseGridContent content = null;
	private BaseGridSelectionModel selectionModel = null;
	private IActionListener actionListener = null;
	/**
	 * Scroll offsets are kept as properties so other parts can bind to or listen on them rather
	 * than poll the getters.
	 */
	private SimpleIntegerProperty xScrollPosProperty = new SimpleIntegerProperty(0);
	private SimpleIntegerProperty yScrollPosProperty = new SimpleIntegerProperty(0);
	private BaseGridSkin skin = null;
	private boolean enable = true;// 是否允许操作
	/**
	 * Raised by ensureVisible together with the target indices below, so anything listening on
	 * this property learns that a scroll to that cell is pending.
	 */
	private BooleanProperty positionInValid = new SimpleBooleanProperty(this, "positionInValid", false);// 滚动的位置是否无效，若无效，则需要重新滚动到可见区域
	/**
	 * Stays -1 until ensureVisible records a target row; visibleColumnIndex follows the same rule.
	 */
	private int visibleRowIndex = -1;// 要可见单元格的索引，若无效，则需要重新滚动为可见
	private int visibleColumnIndex = -1;

	/**
	 * The model must be non-null; the grid registers as observer of both the model and the new
	 * selection model, so update() receives events from either source.
	 */
	public BaseGrid(AbstractGridModel<?> model) {
		this.model = model;
		this.model.addObserver(this);

		selectionModel = new BaseGridSelectionModel(model);
		selectionModel.addObserver(this);

		// 初始化grid的右键菜单
		setContextMenu(new ContextMenu());
		setOnContextMenuRequested((event) -> {
			showGridMenu((int) event.getScreenX(), (int) event.getScreenY());
		});

		// 设置样式
		String skinPath = ThemeReader.theme + "/skin.css";
		String image = ThemeReader.class.getResource(skinPath).toExternalForm();
		getStylesheets().add(image);
	}

	public void setActionListener(IActionListener actionListener) {
		this.actionListener = actionListener;
	}

	public IActionListener getActionListener() {
		return actionListener;
	}

	@Override
	public void showGridMenu(int posX, int posY) {
		if (this.getContextMenu() != null) {
			this.getContextMenu().hide();
		}

		ContextMenu contentMenu = new ContextMenu();
		final int location = this.getSelectionModel().getLocation();
		final int top = this.getSelectionModel().getTop();
		final int left = this.getSelectionModel().getLeft();
		AbstractGridCellModel<?> cellModel = null;
		AbstractGridRowModel<?> rowModel = null;
		// The selection location picks the menu content: 0 (cell area) gets extension, row and
		// cell items for the cell at (top, left); 2 (row header) gets extension and row items for
		// row top; any other value leaves the menu empty, yet it is still shown.
		switch (location) {
		case 0: // 单元格区域
			cellModel = model.getCell(top, left);
			initCellOptMenu(contentMenu, cellModel);
			break;
		case 2: // 行头区域
			rowModel = model.getRowAt(top);
			initRowOptMenu(contentMenu, rowModel);
			break;
		default:
			break;
		}

		// Storing the new menu means the next request can hide it before building another.
		this.setContextMenu(contentMenu);

		contentMenu.show(this, posX, posY);
	}

	@Override
	protected Skin<?> createDefaultSkin() {
		// The skin is built once and cached, and the model leaves its loading state only after
		// that first skin exists.
		if (skin == null) {
			skin = new BaseGridSkin(this);
			this.model.setLoading(false);
		}

		return skin;
	}

	/**
	 * Only the reference changes; the observer registrations and the selection model made in the
	 * constructor stay tied to the model given there.
	 */
	public void setModel(AbstractGridModel<?> model) {
		this.model = model;
	}

	public AbstractGridModel<?> getModel() {
		return model;
	}

	public BaseGridSelectionModel getSelectionModel() {
		return selectionModel;
	}

	public void setColumnHeader(BaseGridColumnHeader columnHeader) {
		this.columnHeader = columnHeader;
	}

	public BaseGridColumnHeader getColumnHeader() {
		return columnHeader;
	}

	public void setRowHeader(BaseGridRowHeader rowHeader) {
		this.rowHeader = rowHeader;
	}

	public BaseGridRowHeader getRowHeader() {
		return rowHeader;
	}

	public void setContent(BaseGridContent content) {
		this.content = content;
	}

	public BaseGridContent getContent() {
		return content;
	}

	public void setXScrollPos(int pos) {
		this.xScrollPosProperty.set(pos);
	}

	public int getXScrollPos() {
		return this.xScrollPosProperty.get();
	}

	public SimpleIntegerProperty getXScrollPosProperty() {
		return this.xScrollPosProperty;
	}

	public void setYScrollPos(int pos) {
		this.yScrollPosProperty.set(pos);
	}

	public int getYScrollPos() {
		return this.yScrollPosProperty.get();
	}

	public SimpleIntegerProperty getYScrollPosProperty() {
		return this.yScrollPosProperty;
	}

	@Override
	public void fireColumnDragDrop(int source, int target) {

	}

	@Override
	public void fireRowDragDrop(int source, int target) {

	}

	@Override
	public int getFocusRow() {
		return this.selectionModel.getFocusRow();
	}

	@Override
	public int getFocusColumn() {
		return this.selectionModel.getFocusColumn();
	}

	@Override
	public void merge(int startRow, int startColumn, int endRow, int endColumn) {
		// Content is refreshed only when it has been set, so merging before the skin attaches
		// changes just the model.
		model.merge(startRow, startColumn, endRow, endColumn);
		if (content != null) {
			content.refresh();
		}
	}
	
	@Override
	public void split(int startRow, int startColumn, int endRow, int endColumn) {
		model.split(startRow, startColumn, endRow, endColumn);
		if (content != null) {
			content.refresh();
		}
	}

	@Override
	public void setBorder(int startRow, int startColumn, boolean leftFlag, boolean topFlag, boolean rightFlag, boolean bottomFlag) {
		// Passing true for all four set-flags means every side is overwritten with the given
		// values.
		setBorder(startRow, startColumn, leftFlag, topFlag, rightFlag, bottomFlag, true, true, true, true);
	}

	@Override
	public void setBorder(int startRow, int startColumn, boolean leftFlag, boolean topFlag, boolean rightFlag, boolean bottomFlag, boolean setLeftFlag, boolean setTopFlag,
			boolean setRightFlag, boolean setBottomFlag) {
		// Each setXxxFlag argument decides whether that side changes, so setTopFlag=false leaves
		// the top border as it was; afterwards only this one cell view redraws its border, which
		// needs content and that row view to exist.
		AbstractGridCellModel<?> cellModel = model.getCell(startRow, startColumn);
		if (setLeftFlag) {
			cellModel.setLeftFlag(leftFlag);
		}

		if (setTopFlag) {
			cellModel.setTopFlag(topFlag);
		}

		if (setRightFlag) {
			cellModel.setRightFlag(rightFlag);
		}

		if (setBottomFlag) {
			cellModel.setBottomFlag(bottomFlag);
		}

		content.getRowView(startRow).getCellView(startColumn).updateBorder();
	}

	@Override
	public void refresh() {
		this.content.refresh();
	}

	@Override
	public void setRowType(int beginRow, int endRow, int rowType) {
		// The range is inclusive: beginRow=2, endRow=4 changes rows 2, 3 and 4; beginRow greater
		// than endRow changes nothing but still relayouts the row header.
		for (int i = beginRow; i <= endRow; i++) {
			model.getRowAt(i).setRowType(rowType);
		}

		rowHeader.setContentDirty(true);
		rowHeader.requestLayout();
	}

	@Override
	public void swapColumn(int sourceColumnIndex, int targetColumnIndex) {
		// The model swap comes first so the header and content read the new order; the content is
		// then marked dirty from row 0, that is in full.
		model.swapColumn(sourceColumnIndex, targetColumnIndex);
		columnHeader.swap(sourceColumnIndex, targetColumnIndex);
		columnHeader.requestLayout();

		content.setContentDirty(0);
		content.requestLayout();
	}

	@Override
	public void swapRow(int sourceRowIndex, int targetRowIndex) {
		// Rows are swapped in the model, then both the row header and content cells are marked
		// dirty so their next layout rebuilds from the new order.
		model.swapRow(sourceRowIndex, targetRowIndex);
		rowHeader.setCellsDirty(true);
		rowHeader.requestLayout();

		content.setCellsDirty(true);
		content.requestLayout();
	}

	@Override
	public void editAt(int row, int column) {
		this.content.editAt(row, column);
	}

	@Override
	public int getEditingRowIndex() {
		return this.content.getEditingRowIndex();
	}

	@Override
	public int getEditingColumnIndex() {
		return this.content.getEditingColumnIndex();
	}

	@Override
	public boolean isEditing() {
		return this.content.isEditing();
	}

	@Override
	public boolean isEditingCell(int row, int column) {
		return this.content.isEditingCell(row, column);
	}

	/**
	 * 
	 * @param isGridEnable
	 *            设置Grid是否允许操作，若为false，则不允许选择cell，可以滚动
	 */
	public void setEnable(boolean isGridEnable) {
		this.enable = isGridEnable;
	}

	public boolean isEnable() {
		return this.enable;
	}

	public BooleanProperty positionInValidProperty() {
		return positionInValid;
	}

	public void setPositionInValid(boolean value) {
		positionInValidProperty().set(value);
	}

	public boolean isPositionInValid() {
		return positionInValidProperty().get();
	}

	public int getVisibleRowIndex() {
		return this.visibleRowIndex;
	}

	public int getVisibleColumnIndex() {
		return this.visibleColumnIndex;
	}

	/**
	 * 
	 * @param startRow
	 *            要可见单元格的行
	 * @param startColumn
	 *            要可见单元格的列
	 */
	@Override
	public void ensureVisible(int startRow, int startColumn) {
		// No scrolling happens here; the indices are stored and the invalid-position flag raised
		// for whatever consumes it.
		this.visibleRowIndex = startRow;
		this.visibleColumnIndex = startColumn;
		setPositionInValid(true);
	}

	@Override
	public void fireDataChanged() {
		// Only cell text is updated, so this suits value changes, not added or removed rows or
		// columns.
		this.content.updateText();
	}

	/**
	 * 重新创建所有的行视图
	 */
	@Override
	public void createGridRowViews() {
		// Does nothing until createDefaultSkin has built the skin.
		if (skin != null) {
			skin.createGridRowViews();
		}
	}

	@Override
	public void merge(int startRow, int startColumn, int endRow, int endColumn, String toCellKey) {
		// Unlike the four-argument merge, content is refreshed without a null check, so it must
		// already be set.
		model.merge(startRow, startColumn, endRow, endColumn, toCellKey);
		content.refresh();
	}

	protected abstract void initExtendRowOptMenu(ContextMenu menu, AbstractGridRowModel<?> rowModel);

	protected abstract void initExtendCellOptMenu(ContextMenu menu, AbstractGridCellModel<?> cellModel);

	public abstract void showAssistWindow(int x, int y, int type);

	private void initRowOptMenu(ContextMenu menu, AbstractGridRowModel<?> rowModel) {
		initExtendRowOptMenu(menu, rowModel);
		addBaseRowOpt(menu);
	}

	/**
	 * Items are added in a fixed order: subclass items, a separator, insert and delete row, a
	 * separator, then clear cell.
	 */
	public void initCellOptMenu(ContextMenu menu, AbstractGridCellModel<?> cellModel) {
		initExtendCellOptMenu(menu, cellModel);

		FxUtil.addSeparatorMenuItem(menu);
		addBaseRowOpt(menu);

		FxUtil.addSeparatorMenuItem(menu);
		addBaseCellOpt(menu);
	}

	private void addBaseRowOpt(ContextMenu menu) {
		appendMenuItem(menu, "insert-row", StringTable.getString("Grid", "InsertRow"));
		appendMenuItem(menu, "delete-row", StringTable.getString("Grid", "DeleteRow"));
	}

	private void addBaseCellOpt(ContextMenu menu) {
		appendMenuItem(menu, "clear-cell", StringTable.getString("Grid", "ClearCell"));
	}

	private void appendMenuItem(ContextMenu menu, String id, String text) {
		// The menu item id doubles as the action name sent to the listener, always with null data.
		MenuItem insertRow = new MenuItem(text);
		insertRow.setId(id);
		insertRow.setOnAction((ActionEvent t) -> {
			// The listener is read when the item is clicked, not when the menu is built, so a
			// listener set later still receives the action.
			if (actionListener != null) {
				MenuItem item = (MenuItem) t.getTarget();
				actionListener.doAction(item.getId(), null);
			}
		});
		menu.getItems().add(insertRow);
	}

	@Override
	public void fireSchemaChanged() {
		// Every view is marked dirty before any layout request, so each part rebuilds against the
		// changed schema.
		rowHeader.setCellsDirty(true);
		columnHeader.setCellsDirty(true);
		content.setCellsDirty(true);
		rowHeader.requestLayout();
		columnHeader.requestLayout();
		content.requestLayout();
	}

	/**
	 * Parts not yet set are skipped; content is marked dirty from rowIndex onward, since rows
	 * after the removed one shift up.
	 */
	private void deleteRowView(int rowIndex) {
		if (rowHeader != null) {
			rowHeader.setContentDirty(true);
			rowHeader.removeRowView(rowIndex);
		}

		if (content != null) {
			content.setContentDirty(rowIndex);
			content.removeRowView(rowIndex);
		}
	}

	private void insertRowView(int rowIndex) {
		if (rowHeader != null) {
			rowHeader.setContentDirty(true);
			rowHeader.insertRowView(rowIndex);
		}

		if (content != null) {
			content.setContentDirty(rowIndex);
			content.insertRowView(rowIndex);
		}

		// refresh() dereferences content directly, so inserting a row before content is set still
		// fails here despite the checks above.
		this.refresh();
	}

	/**
	 * Only the views are updated; no dirty flag or layout request is issued for columns here.
	 */
	private void insertColumnView(int columnIndex) {
		if (columnHeader != null) {
			columnHeader.insertColumnView(columnIndex);
		}

		if (content != null) {
			content.insertColumnView(columnIndex);
		}
	}

	private void deleteColumnView(int columnIndex) {
		if (columnHeader != null) {
			columnHeader.removeColumnView(columnIndex);
		}

		if (content != null) {
			content.removeColumnView(columnIndex);
		}
	}

	@Override
	public void update(Observable o, Object obj) {
		// Data in the context is converted with TypeConvertor.toInteger to get the row or column
		// index; for example an insert-row event with data 3 inserts row view 3 in both header and
		// content.
		if (obj instanceof ActionContext) {
			ActionContext context = (ActionContext) obj;
			switch (context.getAction()) {
			case "insert-row":
				insertRowView(TypeConvertor.toInteger(context.getData()));
				return;
			case "delete-row":
				deleteRowView(TypeConvertor.toInteger(context.getData()));
				return;
			case "insert-column":
				insertColumnView(TypeConvertor.toInteger(context.getData()));
				return;
			case "delete-column":
				deleteColumnView(TypeConvertor.toInteger(context.getData()));
				return;
			case "selection-change":
				// Selection changes are handled locally first, then forwarded to the listener with
				// the same action name and data.
				this.fireSelectionChanged();
				if(this.getActionListener()!=null){
					this.getActionListener().doAction(context.getAction(), context.getData());
				}
				return;
			}
		}

		// Reached for non-ActionContext notifications and for action names not listed above; every
		// handled action returns before this.
		this.requestLayout();
	}
}
