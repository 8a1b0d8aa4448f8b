/*
 * Builds the grid control as an AnchorPane. The pane holds the ExtGrid above a bottom strip of
 * toolbar buttons and, for paged grids, a pagination control. Each button's handler reaches back
 * into this class's package fields to act and update the button. refreshOpts decides which buttons
 * show from the edit state, the grid's flags and the options list; setEnable and the freeze
 * handlers call it after a change. initPage creates the pagination on first use and sets its page
 * count and current page from row counts and the grid's PageRange.
 */
package com.vellelia.yes.fxapp.form.extgrid;

import com.vellelia.yes.fxapp.ImageUtil;
import com.vellelia.yes.fxapp.form.control.cx.CxPagination;
import com.vellelia.yes.fxapp.form.extgrid.model.GridModel;
import com.vellelia.yes.fxapp.i18n.StringTable;
import com.vellelia.yes.struct.document.TotalRowCountUtil;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yigo.meta.form.component.grid.MetaExtOpt;
import com.vellelia.yigo.meta.form.component.grid.MetaExtOptCollection;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.model.component.grid.PageRange;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Control;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundImage;
import javafx.scene.layout.BackgroundPosition;
import javafx.scene.layout.BackgroundRepeat;
import javafx.scene.layout.HBox;

/**
 * A Control whose visuals come from GridImplSkin, which hands out the pane built in createView.
 */
public class GridImpl extends Control {

	/**
	 * 对应的grid
	 */
	Grid grid = null;

	/**
	 * The inner grid that draws cells; toolbar handlers read and change it directly.
	 */
	ExtGrid extGrid = null;

	/**
	 * grid面板
	 */
	private AnchorPane pane = null;

	/**
	 * 模型
	 */
	private GridModel model = null;

	/**
	 * 增行按钮
	 */
	private Button addRowButton = null;

	/**
	 * 删行按钮
	 */
	private Button deleteRowButton = null;

	/**
	 * 上移按钮
	 */
	private Button upRowButton = null;

	/**
	 * 下移按钮
	 */
	private Button downRowButton = null;

	/**
	 * 列宽恢复按钮
	 */
	private Button bestWidthButton = null;

	/**
	 * 列冻结按钮
	 */
	Button frozenColumn = null;

	/**
	 * 行冻结按钮
	 */
	Button frozenRow = null;
	
	/**
	 * 扩展按钮
	 */
	private List<Button> extOpts = null;

	/**
	 * 列宽恢复按钮状态
	 */
	boolean bestWidthStatus = false;
	
	/**
	 * The toolbar row; refreshOpts clears and refills its children each time.
	 */
	private HBox buttons = null;
	
	/**
	 * Created by the first initPage call on a paged grid; until then it stays null, which
	 * restPageIndex allows for.
	 */
	private CxPagination pagination = null;
	
	/**
	 * Passed to the pagination only when it is created, so it must be set before the first
	 * initPage to have effect.
	 */
	private List<Integer> rowList = null;
	
	/**
	 * Button keys that show a built-in button even when the grid's own flag is off; null adds
	 * none.
	 */
	private List<String> options = null;
	
	/**
	 * Set after the first refreshOpts, so extension buttons are built once even when the grid
	 * defines none.
	 */
	private boolean optInit = false;
	
	/**
	 * 分页事件是否启用
	 */
	boolean fireEvent = true;

	/**
	 * 创建GridImpl
	 * 
	 * @param grid
	 * @param model
	 */
	public GridImpl(Grid grid, GridModel model) {
		// createView runs before setSkin so the pane exists when GridImplSkin returns it.
		super();
		this.grid = grid;
		this.model = model;
		createView();
		setSkin(new GridImplSkin(this));
	}
	
	public void setRowList(List<Integer> rowList){
		this.rowList = rowList;
	}
	
	public void setOptions(List<String> options){
		this.options = options;
	}
	
	/**
	 * 取得Grid
	 * 
	 * @return
	 */
	public ExtGrid getGrid() {
		return this.extGrid;
	}

	@Override
	public void requestFocus() {
		// Restores focus to the ExtGrid's last focused cell; if either index is -1 it falls back
		// to the first cell (0, 0).
		int row = this.extGrid.getFocusRowIndex();
		int col = this.extGrid.getFocusColIndex();
		if (row != -1 && col != -1) {
			this.extGrid.focus(row, col);
		} else {
			this.extGrid.focus(0, 0);
		}
	}

	/**
	 * 创建视图
	 */
	private void createView() {
		this.pane = new AnchorPane();
		this.pane.getStyleClass().add("ex-grid-toolbar");

		// The ExtGrid fills the pane except the bottom 35 pixels, which holds the button row and
		// pagination.
		this.extGrid = new ExtGrid(this.grid, this.model);
		AnchorPane.setTopAnchor(this.extGrid, 0.0);
		AnchorPane.setLeftAnchor(this.extGrid, 0.0);
		AnchorPane.setRightAnchor(this.extGrid, 0.0);
		AnchorPane.setBottomAnchor(this.extGrid, 35.0);
		
		IImplForm form = this.grid.getForm();
		
		// Each caption is looked up by key in the form's string table; each tooltip is created
		// once and shared for the button's lifetime.
		String sInsertRow = StringTable.getString(form, "", "InsertRow");
		String sDeleteRow = StringTable.getString(form, "", "DeleteRow");
		String sShiftUp = StringTable.getString(form, "", "ShiftUpRow");
		String sShiftDown = StringTable.getString(form, "", "ShiftDownRow");
		String sBestWidth = StringTable.getString(form, "", "BestWidth");
		String sFrozenColumn = StringTable.getString(form, "", "FrozenColumn");
		String sFrozenRow = StringTable.getString(form, "", "FrozenRow");
		String sUnFrozenColumn = StringTable.getString(form, "", "UnFrozenColumn");
		String sUnFrozenRow = StringTable.getString(form, "", "UnFrozenRow");

		Tooltip insertRowTooltip = new Tooltip(sInsertRow);
		Tooltip deleteRowTooltip = new Tooltip(sDeleteRow);
		Tooltip shiftUpRowTooltip = new Tooltip(sShiftUp);
		Tooltip shiftDownRowTooltip = new Tooltip(sShiftDown);
		Tooltip bestWidthTooltip = new Tooltip(sBestWidth);
		Tooltip frozenColumnTooltip = new Tooltip(sFrozenColumn);
		Tooltip frozenRowTooltip = new Tooltip(sFrozenRow);
		Tooltip unFrozenColumnTooltip = new Tooltip(sUnFrozenColumn);
		Tooltip unFrozenRowTooltip = new Tooltip(sUnFrozenRow);

		this.addRowButton = new Button();
		this.addRowButton.setTooltip(insertRowTooltip);
		this.addRowButton.getStyleClass().setAll("grid-add-row-button");
		this.addRowButton.setOnAction(new InsertRowHandler(this));

		this.deleteRowButton = new Button();
		this.deleteRowButton.setTooltip(deleteRowTooltip);
		this.deleteRowButton.getStyleClass().setAll("grid-delete-row-button");
		this.deleteRowButton.setOnAction(new DeleteRowHandler(this));

		this.upRowButton = new Button();
		this.upRowButton.setTooltip(shiftUpRowTooltip);
		this.upRowButton.getStyleClass().setAll("grid-swapup-row-button");
		this.upRowButton.setOnAction(new ShiftUpRowHandler(this));

		this.downRowButton = new Button();
		this.downRowButton.setTooltip(shiftDownRowTooltip);
		this.downRowButton.getStyleClass().setAll("grid-swapdown-row-button");
		this.downRowButton.setOnAction(new ShiftDownRowHandler(this));

		this.bestWidthButton = new Button();
		this.bestWidthButton.setTooltip(bestWidthTooltip);
		this.bestWidthButton.getStyleClass().setAll("grid-bestwidth-button");
		this.bestWidthButton.setOnAction(new BestWidthHandler(this));

		// Freeze buttons start in the frozen style; their handlers receive both tooltips so they
		// can swap them on each toggle.
		this.frozenColumn = new Button();
		this.frozenColumn.setTooltip(frozenColumnTooltip);
		this.frozenColumn.getStyleClass().setAll("grid-frozen-column-button");
		this.frozenColumn.setOnAction(new FrozenColumnHandler(this, unFrozenColumnTooltip, frozenColumnTooltip));

		this.frozenRow = new Button();
		this.frozenRow.setTooltip(frozenRowTooltip);
		this.frozenRow.getStyleClass().setAll("grid-frozen-row-button");
		this.frozenRow.setOnAction(new FrozenRowHandler(this, unFrozenRowTooltip, frozenRowTooltip));

		// No buttons are added here; refreshOpts fills the box later.
		this.buttons = new HBox();
		this.buttons.setSpacing(10.0);
		
		AnchorPane.setLeftAnchor(buttons, 0.0);
		AnchorPane.setBottomAnchor(buttons, 5.0);
		
		// For each side only the last anchor set holds, so the box ends up 20 pixels from the left
		// and 6 from the bottom.
		AnchorPane.setLeftAnchor(this.buttons, 20.0);
		
		AnchorPane.setBottomAnchor(this.buttons, 6.0);
		this.pane.getChildren().add(this.buttons);

		this.pane.getChildren().add(this.extGrid);
		// The pane is this control's only child and also the node the skin returns.
		this.getChildren().add(this.pane);
	}

	/**
	 * 取得
	 * 
	 * @return
	 */
	public Node toNode() {
		return this.pane;
	}

	/**
	 * Rebuilds the toolbar each call. An editable grid shows insert, delete, up/down, best width
	 * and extension buttons; a read-only one shows only freeze row, freeze column and best width.
	 * A built-in button shows if the grid's own flag is true or options names its key; for
	 * example, canDelete false with options ["delete"] still shows delete.
	 */
	final void refreshOpts() {
		// Extension buttons are built lazily here, on the first refresh.
		if(!this.optInit){
			this.initExtOpt();
			this.optInit = true;
		}
		
		this.buttons.getChildren().clear();

		// 状态变化
		ObservableList<Node> list = this.buttons.getChildren();
		if (this.extGrid.isEnable()) {
			if (this.grid.canInsert() || options!=null && options.contains("insert")) {
				list.add(this.addRowButton);
			}
			if (this.grid.canDelete() || options!=null && options.contains("delete")) {
				list.add(this.deleteRowButton);
			}
			if (this.grid.canShift() || options!=null && options.contains("shift")) {
				list.addAll(this.upRowButton, this.downRowButton);
			}
			if (this.grid.hasBestWidth() || options!=null && options.contains("bestWidth")) {
				list.add(this.bestWidthButton);
			}
			
			// extOpts stays null when the grid has no extension collection.
			if(this.extOpts!=null){
				list.addAll(this.extOpts);
			}
		} else {
			if (this.grid.frozenRow() || options!=null && options.contains("frozenRow")) {
				list.add(this.frozenRow);
			}
			if (this.grid.frozenColumn() || options!=null && options.contains("frozenColumn")) {
				list.add(this.frozenColumn);
			}
			if (this.grid.hasBestWidth() || options!=null && options.contains("bestWidth")) {
				list.add(this.bestWidthButton);
			}
		}
	}

	/**
	 * The toolbar depends on the enable state, so it is rebuilt right after the change.
	 */
	public void setEnable(boolean enable) {
		this.extGrid.setEnable(enable);
		this.refreshOpts();
	}

	/**
	 * 初始化扩展按钮
	 */
	private void initExtOpt() {
		MetaExtOptCollection opts = this.grid.getMetaObject().getExtOpts();
		
		// With no collection, extOpts stays null and the toolbar adds no extension buttons.
		if (opts == null){
			return;
		}
		
		this.extOpts = new ArrayList<Button>();
		
		Iterator<MetaExtOpt> iter = opts.iterator();
		while (iter.hasNext()) {
			MetaExtOpt opt = iter.next();

			Button button = new Button();

			button.setTooltip(new Tooltip(opt.getCaption()));

			// An icon that loads becomes a centered background image; an icon that fails to load
			// leaves the button unstyled. With no icon, the default ext-opt style class is
			// applied.
			String icon = opt.getIcon();
			if (icon != null && !icon.isEmpty()) {
				Image img = ImageUtil.getImage(icon);
				if (img != null) {
					button.setBackground(new Background(new BackgroundImage[] {
							new BackgroundImage(img, BackgroundRepeat.NO_REPEAT, BackgroundRepeat.NO_REPEAT,
									BackgroundPosition.CENTER, null) }));
				}
			} else {
				button.getStyleClass().setAll("grid-ext-opt-button");
			}

			// Each button gets its own handler bound to its MetaExtOpt.
			button.setOnAction(new ExtOptHandler(this, opt));

			this.extOpts.add(button);
		}

	}
	
	/**
	 * Load type 2 selects skin style 1 and any other paged type style 0. Listeners for rows per
	 * page and page index are attached here, once, since initPage only calls this while pagination
	 * is null.
	 */
	private void initPagination(){
		this.pagination = new CxPagination();
		
		pagination.setRowList(rowList);
		
		pagination.setUsePageIndex(true);
		
		pagination.setPadding(new Insets(2.0, 2.0, 2.0, 2.0));
		
		if(grid.getPageLoadType()==2){
			pagination.setSkinStyle(1);
		}else{
			pagination.setSkinStyle(0);
		}
		
		pagination.setMaxPageIndicatorCount(grid.getPageIndicatorCount());
		
		// Changing rows per page jumps back to the first page through PageRowCountListener.
		pagination.rowNumProperty().addListener(new PageRowCountListener(this));
		
		pagination.currentPageIndexProperty().addListener(new PageIndexListener(this));
		
		this.pane.getChildren().add(this.pagination);
		this.pagination.setVisible(true);
		// The pagination spans the bottom edge with 250 pixels free on each side.
		AnchorPane.setLeftAnchor(pagination, 250.0);
		AnchorPane.setRightAnchor(pagination, 250.0);
		AnchorPane.setBottomAnchor(pagination, 0.0);
		
	}
	
	/**
	 * Resets to page 0 with fireEvent off, so the listener loads no page. The flag is set back to true afterwards.
	 */
	public void restPageIndex(){
		this.fireEvent = false;
		if(pagination!=null){
			pagination.setCurrentPageIndex(0);
		}
		this.fireEvent = true;
	}
	
	public void initPage() throws Throwable{
		// Load type 0 means no paging, so no pagination is ever created.
		if(grid.getPageLoadType()==0){
			return;
		}
		
		if(pagination==null){
			initPagination();
		}
		
		Document document = grid.getForm().getDocument();
		DataTable table = document.get(grid.getTableKey());
		
		int rowCount = 0;
		// Type 1 counts the rows already in the document's table; other types ask
		// TotalRowCountUtil for the total.
		if(grid.getPageLoadType()==1){
			rowCount = table.size();
		}else{
			rowCount = TotalRowCountUtil.getRowCount(document,grid.getTableKey());
		}
		
		PageRange pageRange = grid.getPageRange();
		
		// Page count rounds up and is at least 1: 45 rows at 20 per page gives 45/20 = 2, plus 1
		// for the remainder of 5, so 3 pages; 0 rows gives 1.
		int pageCount = rowCount / pageRange.getPageRowcount();
		
		if(rowCount%pageRange.getPageRowcount()>0){
			pageCount = pageCount + 1;
		}
		
		if(pageCount==0){
			pageCount = 1;
		}
		
		pagination.setPageCount(pageCount);
		
		// The current page comes from the PageRange, so the control matches the page the grid
		// holds.
		pagination.setCurrentPageIndex(pageRange.getCurPageIndex());
	}

	public void setBackColor(String color) {
		extGrid.setBackColor(color);
	}
	
	public void setForeColor(String color) {
		extGrid.setForeColor(color);
	}
}
