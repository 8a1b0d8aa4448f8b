/*
 * Provides the JavaFX control at the root of every grid. It holds a grid model, a selection model
 * built from that model, and the row header, column header and content views that callers attach.
 * It observes both models. ActionContext notifications for inserted or deleted rows and columns go
 * to the matching views, selection changes go to fireSelectionChanged and the action listener, and
 * any other notification only requests a layout. Editing, merge, split, border, row-type and swap
 * calls change the model first and then mark or refresh the views. The right-click menu is rebuilt
 * on every request from the current selection, and each item reports its ID to the action
 * listener.
 */
package com.vellelia.yes.design.template.base.grid.base;

import com.vellelia.yes.design.template.base.common.IActionListener;
import com.vellelia.yes.design.template.base.common.ISelectionListener;
import com.vellelia.yes.design.template.base.grid.columnheader.BaseGridColumnHeader;
import com.vellelia.yes.design.template.base.grid.content.BaseGridContent;
import com.vellelia.yes.design.template.base.grid.content.gcCellView;
import com.vellelia.yes.design.template.base.grid.content.gcRowView;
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
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Control;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Skin;

/**
 * 所有网格实现的基类
 * 它包含基本属性如网格的Model、显示网格的RowHeader、ColumnHeader、Content等
 */
public abstract class BaseGrid extends Control implements Observer, ISelectionListener {
	/**
	 * The grid model this control observes; it is replaced only through setModel, which also moves
	 * the observer registration.
	 */
	private AbstractGridModel<?> model = null;
	/**
	 * The three view references stay null until their setters are called; merge, split and the
	 * private row and column view helpers check for null before using them.
	 */
	private BaseGridColumnHeader columnHeader = null;
	private BaseGridRowHeader rowHeader = null;
	private BaseGridContent content = null;
	/**
	 * Built from the current model in the constructor and again in setModel, so it must not be
	 * cached across a model change.
	 */
	private BaseGridSelectionModel selectionModel = null;
	private IActionListener actionListener = null;
	private SimpleIntegerProperty xScrollPosProperty = new SimpleIntegerProperty(0);
	private SimpleIntegerProperty yScrollPosProperty = new SimpleIntegerProperty(0);
	/**
	 * Created lazily by the first createDefaultSkin call and reused afterwards; createGridRowViews
	 * does nothing while it is null.
	 */
	private BaseGridSkin skin = null;
	private boolean enable = true;
	/**
	 * Raised by ensureVisible so that code bound to this property can move the displayed position.
	 */
	private BooleanProperty positionInValid = new SimpleBooleanProperty(this,"positionInValid",false);
	/**
	 * Both stay -1 until ensureVisible stores a target cell.
	 */
	private int visibleRowIndex = -1;
	private int visibleColumnIndex = -1;
	
	/**
	 * Registers this grid on both the model and a new selection model, so update receives
	 * structural and selection notifications. If the theme folder has no skin.css, getResource
	 * returns null and the constructor throws a NullPointerException.
	 */
	public BaseGrid(AbstractGridModel<?> model) {
		this.model = model;
		this.model.addObserver(this);
		selectionModel = new BaseGridSelectionModel(model);
		selectionModel.addObserver(this);
		ContextMenu contextMenu = new ContextMenu();
		setContextMenu(contextMenu);
		this.setOnContextMenuRequested(e -> {
			// Screen coordinates are truncated to int before the menu is built.
			this.showGridMenu((int)e.getScreenX(), (int)e.getScreenY());
		});
        String cssPath = ThemeReader.theme + "/skin.css";
        String css = ThemeReader.class.getResource(cssPath).toExternalForm();
		getStylesheets().add(css);
	}
	//设置行为监听器
	public void setActionListener(IActionListener actionListener) {
		this.actionListener = actionListener;
	}
	//获得行为监听器
	public IActionListener getActionListener() {
		return this.actionListener;
	}
	
	/**
	 * The previous menu is hidden and a fresh one is built on every request, so items never pile
	 * up between clicks.
	 */
	public void showGridMenu(int x, int y) {
		if (getContextMenu() != null) {
			getContextMenu().hide();
		}
		ContextMenu contextMenu = new ContextMenu();
		// The selection's top-left corner picks the target. Location 0 targets the cell at (top,
		// left), location 2 targets the row at top, and any other location shows an empty menu.
		int loc = this.getSelectionModel().getLocation();
		int row = this.getSelectionModel().getTop();
		int col = this.getSelectionModel().getLeft();
		// 0：选中单元格，2：选中行
		switch (loc) {
		case 0:
			this.initCellOptMenu(contextMenu, model.getCell(row, col));
			break;
		case 2:
			this.initRowOptMenu(contextMenu, model.getRowAt(row));
			break;
		default:
			break;
		}
		setContextMenu(contextMenu);
		contextMenu.show(this, x, y);
	}

	//创建默认皮肤
	protected Skin<?> createDefaultSkin() {
		// Only the first call builds the skin and clears the model's loading flag; later calls
		// return the same instance.
		if (skin == null) {
			skin = new BaseGridSkin(this);
			this.model.setLoading(false);
		}
		return skin;
	}

	/**
	 * Replacing the model moves observer registration to the new model and rebuilds the selection
	 * model for it.
	 */
	public void setModel(AbstractGridModel<?> model) {
		// The old models are detached before the field changes, so the replaced model can no
		// longer trigger update. The views are not refreshed here.
		this.model.deleteObserver(this);
		selectionModel.deleteObserver(this);
		this.model = model;
		this.model.addObserver(this);
		selectionModel = new BaseGridSelectionModel(model);
		selectionModel.addObserver(this);
	}

	public AbstractGridModel<?> getModel() {
		return this.model;
	}
	
	//获得选择模型
	public BaseGridSelectionModel getSelectionModel() {
		return this.selectionModel;
	}

	//设置列头
	public void setColumnHeader(BaseGridColumnHeader columnHeader) { 
		this.columnHeader = columnHeader; 
	}
	
	public BaseGridColumnHeader getColumnHeader() { 
		return this.columnHeader; 
	}

	public void setRowHeader(BaseGridRowHeader rowHeader) {
		this.rowHeader = rowHeader; 
	}

	public BaseGridRowHeader getRowHeader() {
		return this.rowHeader; 
	}

	public void setContent(BaseGridContent content) {
		this.content = content;
	}

	public BaseGridContent getContent() {
		return content;
	}

	/**
	 * Setting the value through the property notifies any bound listeners when it changes.
	 */
	public void setXScrollPos(int xScrollPos) {
		xScrollPosProperty.set(xScrollPos);
	}
	public int getXScrollPos() {
		return xScrollPosProperty.get();
	}
	public SimpleIntegerProperty getXScrollPosProperty() {
		return xScrollPosProperty;
	}

	public void setYScrollPos(int yScrollPos) {
		yScrollPosProperty.set(yScrollPos);
	}
	public int getYScrollPos() {
		return this.yScrollPosProperty.get();
	}
	public SimpleIntegerProperty getYScrollPosProperty() {
		return this.yScrollPosProperty;
	}

	//列、行拖放的回调，默认不处理，由子类覆盖
	public void fireColumnDragDrop(int sourceIndex, int targetIndex) {}
	public void fireRowDragDrop(int sourceIndex, int targetIndex) {}
	public int getFocusRow() {
		return selectionModel.getFocusRow();
	}
	public int getFocusColumn() {
		return selectionModel.getFocusColumn();
	}
	//合并单元格
	public void merge(int left, int top, int right, int bottom) {
		// The rectangle is given as column bounds left and right and row bounds top and bottom,
		// both inclusive as the model defines them. The content view is redrawn only when it has
		// been attached.
		model.merge(left, top, right, bottom);
		if (content != null) {
			content.refresh();
		}
	}
	//拆分单元格
	public void split(int left, int top, int right, int bottom) {
		model.split(left, top, right, bottom);
		if (content != null) {
			content.refresh();
		}
	}
	//设置单元格边框
	public void setBorder(int row, int column, boolean leftFlag, boolean topFlag, boolean rightFlag, boolean bottomFlag) {
		// All four set-flags are true, so every side is overwritten. For example, (true, false,
		// true, false) turns the left and right borders on and the top and bottom borders off.
		setBorder(row,column,leftFlag,topFlag,rightFlag,bottomFlag,true,true,true,true);
	}
	//设置单元格边框
	public void setBorder(int row, int column, boolean leftFlag, boolean topFlag, boolean rightFlag, boolean bottomFlag, boolean setLeftFlag, boolean setTopFlag, boolean setRightFlag, boolean setBottomFlag) {
		// A false set-flag leaves that side as it is. For example, passing setLeftFlag true and
		// the other three false changes only the left border.
		AbstractGridCellModel<?> cell = model.getCell(row, column);
		if (setLeftFlag) {
			cell.setLeftFlag(leftFlag);
		}
		if (setTopFlag) {
			cell.setTopFlag(topFlag);
		}
		if (setRightFlag) {
			cell.setRightFlag(rightFlag);
		}
		if (setBottomFlag) {
			cell.setBottomFlag(bottomFlag);
		}
		// Only the view of this one cell is redrawn, looked up with the same row and column
		// indexes.
		gcRowView rowView = content.getRowView(row);
		gcCellView cellView = rowView.getCellView(column);
		cellView.updateBorder();
	}
	//整个界面刷新
	public void refresh() {
		content.refresh();
	}
	
	public void setRowType(int top, int bottom, int rowType) {
		// The range is inclusive. For top=2 and bottom=4, rows 2, 3 and 4 change. If top is
		// greater than bottom, no row changes, but the header is still marked dirty and laid out
		// again.
		for (int i = top; i <= bottom; i++) {
			AbstractGridRowModel<?> row = model.getRowAt(i);
			row.setRowType(rowType);
		}
		rowHeader.setContentDirty(true);
		rowHeader.requestLayout();
	}

	public void swapColumn(int sourceIndex, int targetIndex) {
		// The model swaps first so that the header and content read the new column order when they
		// lay out again.
		model.swapColumn(sourceIndex, targetIndex);
		columnHeader.swap(sourceIndex, targetIndex);
		columnHeader.requestLayout();
		content.setContentDirty(0);
		content.requestLayout();
	}
	public void swapRow(int sourceIndex, int targetIndex) {
		// Rows have no per-index header swap. The row header and content are marked dirty in full
		// and rebuilt on the next layout.
		model.swapRow(sourceIndex, targetIndex);
		rowHeader.setCellsDirty(true);
		rowHeader.requestLayout();
		content.setCellsDirty(true);
		content.requestLayout();
	}
	//编辑
	public void editAt(int rowIndex, int columnIndex) {
		content.editAt(rowIndex, columnIndex);
	}
	//获得编辑行号
	public int getEditingRowIndex() {
		return content.getEditingRowIndex();
	}
	//获得当前编辑列号
	public int getEditingColumnIndex() {
		return content.getEditingColumnIndex();
	}
	//是否正在编辑
	public boolean isEditing() {
		return content.isEditing();
	}
	//是否正在编辑指定单元格
	public boolean isEditingCell(int rowIndex, int columnIndex) {
		return content.isEditingCell(rowIndex, columnIndex);
	}
	//设置是否可用
	public void setEnable(boolean enable) {
		this.enable = enable;
	}
	//是否可用
	public boolean isEnable() {
		return enable;
	}
	//定位无效属性
	public BooleanProperty positionInValidProperty() {
		return positionInValid;
	}
	//定位无效，需要移动显示位置
	public void setPositionInValid(boolean positionInValid) {
		positionInValidProperty().set(positionInValid);
	}
	public boolean isPositionInValid() {
		return positionInValidProperty().get();
	}
	public int getVisibleRowIndex() {
		return visibleRowIndex;
	}
	public int getVisibleColumnIndex() {
		return visibleColumnIndex;
	}
	/**
	 * Only records the target cell and raises the flag; this method does not scroll by itself.
	 */
	public void ensureVisible(int rowIndex, int columnIndex) {
		this.visibleRowIndex = rowIndex;
		this.visibleColumnIndex = columnIndex;
		setPositionInValid(true);
	}

	public void fireDataChanged() {
		this.content.updateText();
	}
	public void createGridRowViews() {
		if (skin != null) {
			skin.createGridRowViews();
		}		
	}
	public void merge(int left, int top, int right, int bottom, String str) {
		// Works like the four-argument merge, but passes str to the model as well.
		model.merge(left, top, right, bottom, str);
		content.refresh();
	}
	//构造行操作菜单：先加扩展子项，再加基本子项
	private void initRowOptMenu(ContextMenu menuContext, AbstractGridRowModel<?> rowModel) {
		// The extension items come first, followed directly by the insert and delete row items,
		// with no separator between them.
		initExtendRowOptMenu(menuContext, rowModel);
		addBaseRowOpt(menuContext);
	}

	//构造单元格操作菜单：扩展子项、行基本子项、单元格基本子项
	public void initCellOptMenu(ContextMenu menuContext, AbstractGridCellModel<?> cellModel) {
		// The cell menu shows three groups: extension items, the row items and the clear-cell
		// item, split by separators.
		this.initExtendCellOptMenu(menuContext, cellModel);
		FxUtil.addSeparatorMenuItem(menuContext);
		addBaseRowOpt(menuContext);
		FxUtil.addSeparatorMenuItem(menuContext);
		addBaseCellOpt(menuContext);
	}
	private void addBaseRowOpt(ContextMenu menuContext) {
		appendMenuItem(menuContext, "insert-row", StringTable.getString("Grid", "InsertRow"));
		appendMenuItem(menuContext, "delete-row", StringTable.getString("Grid", "DeleteRow"));
	}
	private void addBaseCellOpt(ContextMenu menuContext) {
		appendMenuItem(menuContext, "clear-cell", StringTable.getString("Grid", "ClearCell"));
	}
	/**
	 * The item ID doubles as the action name. The listener is checked when the item is clicked,
	 * not when it is built, and receives null as the data.
	 */
	private void appendMenuItem(ContextMenu context, String actionID, String text) {
		MenuItem menuItem = new MenuItem(text);
		menuItem.setId(actionID);
		menuItem.setOnAction(e->{
			if (actionListener != null) {
				MenuItem target = (MenuItem)e.getTarget();
				actionListener.doAction(target.getId(), null);
			}
		});
		context.getItems().add(menuItem);
	}

	//结构改变
	public void fireSchemaChanged() {
		// All three views are marked dirty before any layout is requested, so each one rebuilds
		// fully.
		rowHeader.setCellsDirty(true);
		columnHeader.setCellsDirty(true);
		content.setCellsDirty(true);
		rowHeader.requestLayout();
		columnHeader.requestLayout();
		content.requestLayout();
	}

	/**
	 * Unlike insertRowView, this method ends without a full refresh; each attached view removes
	 * its own row at index.
	 */
	private void deleteRowView(int index) {
		if (rowHeader != null) {
			rowHeader.setContentDirty(true);
			rowHeader.removeRowView(index);
		}
		if (content != null) {
			content.setContentDirty(index);
			content.removeRowView(index);
		}
	}
	private void insertRowView(int index) {
		if (rowHeader != null) {
			rowHeader.setContentDirty(true);
			rowHeader.insertRowView(index);
		}
		if (content != null) {
			content.setContentDirty(index);
			content.insertRowView(index);
		}
		// After both views insert their row, the whole content is refreshed.
		this.refresh();
	}
	private void insertColumnView(int index) {
		if (columnHeader != null) {
			columnHeader.insertColumnView(index);
		}
		if (content != null) {
			content.insertColumnView(index);
		}
	}
	private void deleteColumnView(int index) {
		if (columnHeader != null) {
			columnHeader.removeColumnView(index);
		}
		if (content != null) {
			content.removeColumnView(index);
		}
	}
	/**
	 * 观察者回调，接收网格模型和选择模型的通知
	 * @param o 被监听对象
	 * @param arg 回调的内容参数
	 */
	@Override
	public void update(Observable o, Object arg) {
		// A recognised action returns early and skips requestLayout. An unknown action, or an
		// argument that is not an ActionContext, falls through to a plain layout request.
		if (arg instanceof ActionContext) {
			ActionContext ctx =(ActionContext)arg;
			switch(ctx.getAction()) {
			case "insert-column":
				// For structural actions the context data holds the affected row or column index
				// and is converted to an integer.
				insertColumnView(TypeConvertor.toInteger(ctx.getData()));
				return;
			case "delete-column":
				deleteColumnView(TypeConvertor.toInteger(ctx.getData()));
				return;
			case "insert-row":
				insertRowView(TypeConvertor.toInteger(ctx.getData()));
				return;
			case "delete-row":
				deleteRowView(TypeConvertor.toInteger(ctx.getData()));
				return;
			case "selection-change":
				// The internal selection hook runs first, then the action listener receives the
				// same action name and data, if a listener is set.
				fireSelectionChanged();
				if (this.getActionListener() != null) {
					this.getActionListener().doAction(ctx.getAction(), ctx.getData());
				}
				return;
			default:
				break;
			}
		}
		requestLayout();
	}
	public abstract void showAssistWindow(int row, int column, int left);

	//初始化行扩展菜单
	protected abstract void initExtendRowOptMenu(ContextMenu menu, AbstractGridRowModel<?> rowModel);
	//初始化单元格扩展菜单
	protected abstract void initExtendCellOptMenu(ContextMenu menu, AbstractGridCellModel<?> cellModel);

}
