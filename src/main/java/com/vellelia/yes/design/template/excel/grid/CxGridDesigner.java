/*
 * A JavaFX designer pane for an Excel template grid, with a tool bar on top and, in the centre, a
 * split holding the sheet tab pane and a property pane. Grid events arrive through the listener
 * methods. A selection change fills the shared propObjects list with the selected cells, column or
 * row and shows them in the property pane. A cell selection also syncs the tool bar's font,
 * alignment and colour controls. Structural edits and property edits are wrapped as commands and
 * passed to the site's doCmd. The three context menus are built on first use and reused, and they
 * are hidden again by clicks and selection changes.
 */
package com.vellelia.yes.design.template.excel.grid;

import com.vellelia.yes.common.util.PropertyValueUtil;
import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IPropertyTable;
import com.vellelia.yes.design.basis.prop.base.IPropertyTreeListener;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyDescription;
import com.vellelia.yes.design.basis.prop.base.RightPane;
import com.vellelia.yes.design.basis.prop.cmd.ModifyPropertyCmd;
import com.vellelia.yes.design.basis.prop.editor.AbstractPropEditor;
import com.vellelia.yes.design.template.excel.grid.cmd.InsertColumnCmd;
import com.vellelia.yes.design.template.excel.grid.cmd.InsertRowCmd;
import com.vellelia.yes.design.template.excel.grid.cmd.RemoveColumnCmd;
import com.vellelia.yes.design.template.excel.grid.cmd.RemoveRowCmd;
import com.vellelia.yes.design.template.excel.grid.cmd.SwapColumnCmd;
import com.vellelia.yes.design.template.excel.grid.cmd.SwapRowCmd;
import com.vellelia.yes.design.template.excel.grid.content.InDesignGridContent;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridCell;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridColumn;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridModel;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridRow;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridSelectionModel;
import com.vellelia.yes.design.template.excel.grid.prop.IGridPropEnv;
import com.vellelia.yes.design.template.excel.i18n.StringTable;
import com.vellelia.yes.design.template.excel.test.workspace2.pane.GlobalSetting;
import com.vellelia.yes.design.template.excel.theme.ThemeReader;
import com.vellelia.yes.fxapp.form.fxext.pane.ExSplitPane;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.design.IGridDesignerFactory;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelRow;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelWorkbook;
import com.vellelia.yigo.meta.form.component.control.MetaGridDesigner;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.IForm;

import java.util.ArrayList;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Point2D;
import javafx.geometry.Side;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.layout.BorderPane;

/**
 * The class is its own grid listener, property environment and property tree listener, so the tool
 * bar, panes and commands built here get this instance as their callback.
 */
public class CxGridDesigner extends BorderPane implements IInDesignGridListener, IGridPropEnv, IPropertyTreeListener {

	private IForm form = null;

	private GridDesignToolBar toolBar = null;

	private InDesignGrid grid = null;

	private ExSplitPane split = null;

	private IGridDesignerFactory designerFactory = null;

	private IGridDesignSite site = null;

	private InDesignGridModel model = null;

	private RightPane rightPane = null;

	private ExcelTableTabPane tabPane = null;

	private MetaExcelWorkbook metaExcelWorkbook = null;

	boolean isDoCmd = false;

	public CxGridDesigner(IGridDesignSite site, IGridDesignerFactory designerFactory) {
		super();
		this.site = site;
		this.designerFactory = designerFactory;
		VE ve = null;

		Env env = null;

		//添加Css
		String cssPath = ThemeReader.theme + "/skin.css";
		// getResource looks up the path relative to ThemeReader's class; if skin.css is not there
		// it returns null and toExternalForm throws NullPointerException.
		String css = ThemeReader.class.getResource(cssPath).toExternalForm();
		this.getStylesheets().add(css);
		this.getStyleClass().add("grid-design");

		toolBar = new GridDesignToolBar(ve, site, this);

		this.setTop(toolBar);

		split = new ExSplitPane();

		this.setCenter(split);

		rightPane = new RightPane(this);

		tabPane = new ExcelTableTabPane(this);

		tabPane.setSide(Side.BOTTOM);

		// The tab pane is added before the property pane, so it is the split's first item.
		split.addItem(this.tabPane, new DefSize(1, 500));
		split.addItem(this.rightPane, new DefSize(0, 250));
	}

	/**
	 * Adds 30 columns and then 30 rows to the model passed in, not to the model field. Each is
	 * added with index -1, the same index the Append menu items give their insert commands, so an
	 * empty model ends up as 30 by 30.
	 */
	public void createDefault(InDesignGridModel model) {
		for (int i = 0; i < 30; i++) {
			model.addColumn(-1, new InDesignGridColumn(model));
		}

		for (int i = 0; i < 30; i++) {
			model.addRow(-1, new InDesignGridRow(model));
		}
	}

	public IInDesignGridListener getListener() {
		return this;
	}

	public IGridDesignerFactory getFactory() {
		return designerFactory;
	}

	public ExcelTableTabPane getTabPane() {
		return tabPane;
	}

	public void setTabPane(ExcelTableTabPane tabPane) {
		this.tabPane = tabPane;
	}

	public RightPane getRightPane() {
		return rightPane;
	}

	/**
	 * Uses getGrid(), which reads the grid from the tab pane; the grid field is not assigned
	 * by any code here.
	 */
	public void setEnable(boolean enable) {
		toolBar.setEnable(enable);
		getGrid().setEnable(enable);
	}

	@Override
	public IForm getForm() {
		return form;
	}

	public void buildCustomProperties(MetaGridDesigner meta) {
	}

	public void setExcel(MetaExcelWorkbook metaExcelWorkbook) {
		this.metaExcelWorkbook = metaExcelWorkbook;
	}

	@Override
	public MetaExcelWorkbook getExcel() {
		return this.metaExcelWorkbook;
	}

	/**
	 * Holds the objects whose properties the right pane shows; getPropertyObjects returns this
	 * live list itself, not a copy.
	 */
	private ArrayList<IPropertyObject> propObjects = new ArrayList<IPropertyObject>();

	/**
	 * The selection's location chooses the branch. For 0 the cells of the rectangle top..bottom by
	 * left..right are collected, for 1 the leaf column under the left header index, and for 2 the
	 * row at top. With any other location nothing is added and the pane is not refreshed, but
	 * fire() still closes open menus.
	 */
	@Override
	public void fireSelectionChanged() {
		// The code area is this designer: its list is emptied before the new selection is added.
		tabPane.getCodeArea().propObjects.clear();
		InDesignGridSelectionModel selectionModel = tabPane.getGrid().getSelectionModel();
		InDesignGridModel model = tabPane.getGrid().getModel();
		// A cell range is handled only when the selection is valid; an invalid location-0
		// selection matches neither later branch, so only fire() runs.
		if (selectionModel.getLocation() == 0 && selectionModel.isValid()) {
			int left = selectionModel.getLeft();
			int top = selectionModel.getTop();
			int right = selectionModel.getRight();
			int bottom = selectionModel.getBottom();

			int x = 0;
			int y = 0;
			// Example: top=1, bottom=2, left=0, right=1 visits (1,0), (1,1), (2,0), (2,1) in row
			// order; if (1,1) is merged but not a merge head it is skipped, so a merged block adds
			// only its head.
			for (int i = top; i <= bottom; i++) {
				for (int j = left; j <= right; j++) {
					InDesignGridCell cell = model.getCell(i, j);
					cell.getMetaObject();

					// 非合并格或者合并格头
					if (!cell.isMerged() || (cell.isMerged() && cell.isMergedHead())) {
						propObjects.add(cell);
					}
				}
			}

			if (x != 0 || y != 0) {
				InDesignGridCell cell = model.getCell(x, y);
				propObjects.add(cell);
			}

			// The pane is shown first, and then updateToolbar reads the same rectangle again from
			// the model to set the tool bar.
			rightPane.showProperty(this, propObjects);
			updateToolbar(model, top, left, right, bottom);

		} else if (selectionModel.getLocation() == 1) {
			int left = selectionModel.getLeft();
			InDesignGridColumn column = model.getLeafColumnForHeader(left);
			propObjects.add(column);
			rightPane.showProperty(this, propObjects);
		} else if (selectionModel.getLocation() == 2) {
			int top = selectionModel.getTop();

			// A negative top returns here, before fire(), so an open context menu stays up in this
			// case.
			if (top < 0) {
				return;
			}

			InDesignGridRow row = model.getRowAt(top);

			propObjects.add(row);
			rightPane.showProperty(this, propObjects);
		}
		fire();
	}

	/**
	 * False only while updateToolbar is pushing values into the tool bar controls; isEnableEvent
	 * reports it.
	 */
	private boolean enableEvent = true;

	/**
	 * Collects one entry per visible cell for each attribute and reduces each list with a
	 * PropertyValueUtil getSame call. The branches below treat a null result as no single value
	 * and clear the matching buttons. Every row from top to bottom is fetched, so the bounds must
	 * lie inside the model.
	 */
	public void updateToolbar(InDesignGridModel model, int top, int left, int right, int bottom) {

		// 更新工具栏期间屏蔽事件
		enableEvent = false;

		ArrayList<Integer> rowTypeList = new ArrayList<Integer>();

		ArrayList<Integer> hAlignList = new ArrayList<Integer>();
		ArrayList<Integer> vAlignList = new ArrayList<Integer>();

		ArrayList<Integer> fontSizeList = new ArrayList<Integer>();
		ArrayList<String> fontNameList = new ArrayList<String>();

		ArrayList<Boolean> fontBoldList = new ArrayList<Boolean>();
		ArrayList<Boolean> fontItalicList = new ArrayList<Boolean>();

		ArrayList<String> foreColorList = new ArrayList<String>();
		ArrayList<String> backColorList = new ArrayList<String>();

		for (int m = top; m <= bottom; m++) {
			InDesignGridRow row = model.getRowAt(m);
			MetaExcelRow metaRow = row.getMetaObject();
			rowTypeList.add(metaRow.getType());
			for (int n = left; n <= right; n++) {
				InDesignGridCell cell = model.getCell(m, n);

				// Hidden parts of merged cells are skipped here, as in fireSelectionChanged,
				// where only head cells are kept.
				if (cell.isMerged() && !cell.isMergedHead()) {
					continue;
				}

				hAlignList.add(cell.getHAlign());
				vAlignList.add(cell.getVAlign());

				// A cell with no font counts as 12 point, the localized SongTi name, not bold and
				// not italic. For example, one unset cell and one 12-point cell with that font
				// name still agree on size 12 and the name.
				if (cell.getFont() == null) {
					fontSizeList.add(12);
					fontNameList.add(StringTable.getString("Grid", "SongTi"));
					fontBoldList.add(false);
					fontItalicList.add(false);

				} else {
					fontSizeList.add(cell.getFont().getSize());
					fontNameList.add(cell.getFont().getName());
					fontBoldList.add(cell.isBold());
					fontItalicList.add(cell.isItalic());
				}

				foreColorList.add(cell.getForeColor());
				backColorList.add(cell.getBackColor());

			}
		}
		// Fonts and bold/italic are passed to the tool bar as they come back, null included; only
		// the alignment and colour results are checked for null here.
		Integer hAlign = PropertyValueUtil.getSameInt(hAlignList);
		Integer vAlign = PropertyValueUtil.getSameInt(vAlignList);
		Integer fontSize = PropertyValueUtil.getSameInt(fontSizeList);
		String fontName = PropertyValueUtil.getSameString(fontNameList);
		Boolean fontBold = PropertyValueUtil.getSameBoolean(fontBoldList);
		Boolean fontItalic = PropertyValueUtil.getSameBoolean(fontItalicList);
		String foreColor = PropertyValueUtil.getSameString(foreColorList);
		String backColor = PropertyValueUtil.getSameString(backColorList);

		toolBar.setSizeValue(fontSize);
		toolBar.setNameValue(fontName);
		toolBar.setBoldSelected(fontBold);
		toolBar.setItalicSelected(fontItalic);

		// 控制对齐方式
		if (hAlign == null) {
			toolBar.setLeftSelected(false);
			toolBar.setCenterSelected(false);
			toolBar.setRightSelected(false);
		} else {
			// Horizontal codes 0, 1 and 2 select left, centre and right; any other code leaves the
			// three buttons as they were.
			switch (hAlign) {
			case 0:
				toolBar.setLeftSelected(true);
				toolBar.setCenterSelected(false);
				toolBar.setRightSelected(false);
				break;
			case 1:
				toolBar.setLeftSelected(false);
				toolBar.setCenterSelected(true);
				toolBar.setRightSelected(false);
				break;
			case 2:
				toolBar.setLeftSelected(false);
				toolBar.setCenterSelected(false);
				toolBar.setRightSelected(true);
				break;
			default:
				break;
			}
		}

		// 控制竖直对齐方式
		if (vAlign == null) {
			toolBar.setTopSelected(false);
			toolBar.setVCenterSelected(false);
			toolBar.setbottomSelected(false);
		} else {
			// Vertical codes use the separate values 3, 4 and 5 for top, middle and bottom; any
			// other code leaves the buttons unchanged.
			switch (vAlign) {
			case 3:
				toolBar.setTopSelected(true);
				toolBar.setVCenterSelected(false);
				toolBar.setbottomSelected(false);
				break;
			case 4:
				toolBar.setTopSelected(false);
				toolBar.setVCenterSelected(true);
				toolBar.setbottomSelected(false);
				break;
			case 5:
				toolBar.setTopSelected(false);
				toolBar.setVCenterSelected(false);
				toolBar.setbottomSelected(true);
				break;
			}
		}

		// 控制颜色
		if (foreColor == null || foreColor.isEmpty()) {
			toolBar.setForeColor("BLACK");
		} else {
			toolBar.setForeColor(foreColor);
		}

		if (backColor == null || backColor.isEmpty()) {
			toolBar.setBackColor("WHITE");
		} else {
			toolBar.setBackColor(backColor);
		}

		// Events are turned back on only after every tool bar setter has run.
		enableEvent = true;
	}

	public void changed(boolean enableEvent) {
		enableEvent = true;
	}

	@Override
	public boolean isEnableEvent() {
		return enableEvent;
	}

	/**
	 * A dragged column becomes a swap command run by the site instead of a direct change to the
	 * model; row drags below work the same way.
	 */
	@Override
	public void fireColumnDragDrop(int sourceIndex, int targetIndex) {
		SwapColumnCmd cmd = new SwapColumnCmd(this, sourceIndex, targetIndex);
		site.doCmd(cmd);
		changed(true);
	}

	@Override
	public void fireRowDragDrop(int sourceIndex, int targetIndex) {
		SwapRowCmd cmd = new SwapRowCmd(this, sourceIndex, targetIndex);
		site.doCmd(cmd);
		changed(true);
	}

	/**
	 * Reused across right clicks, so it is built once and only shown again later.
	 */
	private ContextMenu cellMenu = null;

	/**
	 * The row and column are stored on each right click, so the reused menu's insert handlers use
	 * the latest clicked cell and not the one from when the menu was built.
	 */
	private int cellMenuRow = -1;

	private int cellMenuColumn = -1;

	
	@Override
	public void fireCellRightClicked(final int row, final int column, final int x, final int y) {
		cellMenuRow = row;
		cellMenuColumn = column;
		// The menu and all its handlers are created only on the first right click on a cell.
		if (cellMenu == null) {
			cellMenu = new ContextMenu();

			MenuItem addRow = new MenuItem(StringTable.getString("Grid", "AppendRow"));
			addRow.setOnAction(new EventHandler<ActionEvent>() {

				@Override
				public void handle(ActionEvent event) {
					InsertRowCmd cmd = new InsertRowCmd(CxGridDesigner.this, -1);
					site.doCmd(cmd);
				}
			});
			cellMenu.getItems().add(addRow);

			MenuItem insertRow = new MenuItem(StringTable.getString("Grid", "InsertRow"));
			insertRow.setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(ActionEvent event) {
					InsertRowCmd cmd = new InsertRowCmd(CxGridDesigner.this, cellMenuRow);
					site.doCmd(cmd);
				}
			});
			cellMenu.getItems().add(insertRow);

			MenuItem deleteRow = new MenuItem(StringTable.getString("Grid", "DeleteRow"));
			deleteRow.setOnAction(new EventHandler<ActionEvent>() {

				@Override
				public void handle(ActionEvent event) {
					// Delete works on the selection range, not on the clicked cell, and removes
					// rows top through bottom; -1 for either bound means nothing is deleted.
					InDesignGridSelectionModel selectionModel = getGrid().getSelectionModel();
					int top = selectionModel.getTop();
					int bottom = selectionModel.getBottom();
					if (top != -1 && bottom != -1) {
						RemoveRowCmd cmd = new RemoveRowCmd(CxGridDesigner.this, top, bottom);
						site.doCmd(cmd);
					}
				}
			});
			cellMenu.getItems().add(deleteRow);

			cellMenu.getItems().add(new SeparatorMenuItem());

			MenuItem addColumn = new MenuItem(StringTable.getString("Grid", "AppendColumn"));
			addColumn.setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(ActionEvent event) {
					InsertColumnCmd cmd = new InsertColumnCmd(CxGridDesigner.this, -1);
					site.doCmd(cmd);
				}
			});
			cellMenu.getItems().add(addColumn);

			MenuItem insertColumn = new MenuItem(StringTable.getString("Grid", "InsertColumn"));
			insertColumn.setOnAction(new EventHandler<ActionEvent>() {

				@Override
				public void handle(ActionEvent event) {
					InsertColumnCmd cmd = new InsertColumnCmd(CxGridDesigner.this, cellMenuColumn);
					site.doCmd(cmd);
				}
			});
			cellMenu.getItems().add(insertColumn);

			MenuItem deleteColumn = new MenuItem(StringTable.getString("Grid", "DeleteColumn"));
			deleteColumn.setOnAction(new EventHandler<ActionEvent>() {

				@Override
				public void handle(ActionEvent event) {
					// Unlike row deletion, column deletion also needs a valid selection before it
					// reads left and right.
					InDesignGridSelectionModel selectionModel = getGrid().getSelectionModel();
					if (selectionModel.isValid()) {
						int left = selectionModel.getLeft();
						int right = selectionModel.getRight();
						if (left != -1 && right != -1) {
							RemoveColumnCmd cmd = new RemoveColumnCmd(CxGridDesigner.this, left, right);
							site.doCmd(cmd);
						}
					}
				}
			});
			cellMenu.getItems().add(deleteColumn);

		}
		System.out.println("X:" + x + ";Y:" + y);
		InDesignGridContent content = getGrid().getContent();

		// x and y are local to the grid content; ContextMenu.show with an anchor node takes screen
		// coordinates, so they are converted first.
		Point2D point = content.localToScreen(x, y);

		cellMenu.show(content, point.getX(), point.getY());
	}

	private ContextMenu columnMenu = null;

	@Override
	public void fireColumnRightClicked(final int column, final int x, final int y) {
		if (columnMenu == null) {
			columnMenu = new ContextMenu();

			MenuItem addColumn = new MenuItem(StringTable.getString("Grid", "AppendColumn"));
			addColumn.setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(ActionEvent event) {
					// Append passes -1 as the index, just like the cell menu's append item.
					InsertColumnCmd cmd = new InsertColumnCmd(CxGridDesigner.this, -1);
					site.doCmd(cmd);
				}
			});
			columnMenu.getItems().add(addColumn);

			MenuItem insertColumn = new MenuItem(StringTable.getString("Grid", "InsertColumn"));
			insertColumn.setOnAction(new EventHandler<ActionEvent>() {

				@Override
				public void handle(ActionEvent event) {
					// This reads the current selection each time, so the insert position
					// follows the latest selection.
					InDesignGridSelectionModel selectionModel = getGrid().getSelectionModel();

					// Unlike the cell menu, which inserts at the right-clicked column, this item
					// inserts at the selection's left edge.
					int left = selectionModel.getLeft();
					InsertColumnCmd cmd = new InsertColumnCmd(CxGridDesigner.this, left);
					site.doCmd(cmd);
				}
			});
			columnMenu.getItems().add(insertColumn);

			MenuItem deleteColumn = new MenuItem(StringTable.getString("Grid", "DeleteColumn"));
			deleteColumn.setOnAction(new EventHandler<ActionEvent>() {

				@Override
				public void handle(ActionEvent event) {
					InDesignGridSelectionModel selectionModel = getGrid().getSelectionModel();
					if (selectionModel.isValid()) {
						int left = selectionModel.getLeft();
						int right = selectionModel.getRight();
						if (left != -1 && right != -1) {
							RemoveColumnCmd cmd = new RemoveColumnCmd(CxGridDesigner.this, left, right);
							site.doCmd(cmd);
						}
					}
				}
			});
			columnMenu.getItems().add(deleteColumn);

		}
		System.out.println("X:" + x + ";Y:" + y);
		InDesignGridContent content = getGrid().getContent();

		Point2D point = content.localToScreen(x, y);

		columnMenu.show(content, point.getX(), point.getY());
	}

	private ContextMenu rowMenu = null;

	@Override
	public void fireRowRightClicked(final int row, final int x, final int y) {
		if (rowMenu == null) {
			rowMenu = new ContextMenu();

			MenuItem addRow = new MenuItem(StringTable.getString("Grid", "AppendRow"));
			addRow.setOnAction(new EventHandler<ActionEvent>() {

				@Override
				public void handle(ActionEvent event) {
					InsertRowCmd cmd = new InsertRowCmd(CxGridDesigner.this, -1);
					site.doCmd(cmd);
				}
			});
			rowMenu.getItems().add(addRow);

			MenuItem insertRow = new MenuItem(StringTable.getString("Grid", "InsertRow"));
			insertRow.setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(ActionEvent event) {
					// Rows are inserted at the selection's top edge, which is read when the item
					// is chosen.
					InDesignGridSelectionModel selectionModel = getGrid().getSelectionModel();
					int top = selectionModel.getTop();

					InsertRowCmd cmd = new InsertRowCmd(CxGridDesigner.this, top);
					site.doCmd(cmd);
				}
			});
			rowMenu.getItems().add(insertRow);

			MenuItem deleteRow = new MenuItem(StringTable.getString("Grid", "DeleteRow"));
			deleteRow.setOnAction(new EventHandler<ActionEvent>() {

				@Override
				public void handle(ActionEvent event) {
					InDesignGridSelectionModel selectionModel = getGrid().getSelectionModel();
					int top = selectionModel.getTop();
					int bottom = selectionModel.getBottom();
					if (top != -1 && bottom != -1) {
						RemoveRowCmd cmd = new RemoveRowCmd(CxGridDesigner.this, top, bottom);
						site.doCmd(cmd);
					}
				}
			});
			rowMenu.getItems().add(deleteRow);
		}
		InDesignGridContent content = getGrid().getContent();

		Point2D point = content.localToScreen(x / 50, y);

		rowMenu.show(content, point.getX(), point.getY());
	}

	/**
	 * A new tab is made through the site's command path, like every other edit here.
	 */
	@Override
	public void createNewTab(ICmd cmd) {
		site.doCmd(cmd);
		changed(true);
	}

	@Override
	public IGridDesignSite getSite() {
		return site;
	}

	public String getFormKey() {
		// Throws NullPointerException if setExcel has not been given a workbook yet.
		return metaExcelWorkbook.getFormKey();
	}

	public InDesignGridModel getModel() {
		return model;
	}

	public void setModel(InDesignGridModel model) {
		this.model = model;
	}

	/**
	 * Returns the grid the tab pane holds at the time of the call, so the result follows the tab
	 * pane.
	 */
	@Override
	public InDesignGrid getGrid() {
		return getTabPane().getGrid();
	}


	public InDesignGrid getInDesignGrid() {
		return grid;
	}

	public ArrayList<IPropertyObject> getPropertyObjects() {
		return propObjects;
	}

	/**
	 * Property edits from the right pane become a ModifyPropertyCmd run by the site, so they take
	 * the same command path as row and column edits.
	 */
	public void fireValueChanged(PropertyDescription descriptor, AbstractPropEditor editor, List<IPropertyObject> objects,
			ArrayList<Property> properties, Object value) {
		ICmd cmd = new ModifyPropertyCmd(this, rightPane, editor, descriptor, objects, properties, value);
		site.doCmd(cmd);
	}

	public Object getPropertyValue(String key, IPropertyObject obj) {
		return null;
	}

	/**
	 * The solution open in the designer.
	 */
	public String getSolutionPath() {
		return GlobalSetting.getSolutionPath();
	}

	public ICmd getPropertyCmd(IPropertyTable propertyTable, PropertyDescription description,
			ArrayList<Object> oldValues, List<IPropertyObject> objects,
			ArrayList<Property> properties, Object value) {
		return null;
	}
	
	
	/**
	 * Hides whichever of the three context menus is open; the null checks cover menus that were
	 * never built because no right click of that kind has happened yet.
	 */
	public void fire() {
		if (cellMenu != null && cellMenu.isShowing()) {
			cellMenu.hide();
		}

		if (columnMenu != null && columnMenu.isShowing()) {
			columnMenu.hide();
		}

		if (rowMenu != null && rowMenu.isShowing()) {
			rowMenu.hide();
		}
	}

	/**
	 * Acts only when the cell menu is showing and the column menu has been created, and then hides
	 * both.
	 */
	@Override
	public void fireClicked() {
		if (cellMenu != null && cellMenu.isShowing() && columnMenu != null) {
			cellMenu.hide();
			columnMenu.hide();
		}
	}

	/**
	 * A column header click closes only the column menu; fireRowClicked likewise closes only the
	 * row menu.
	 */
	@Override
	public void fireColumnClicked() {
		if (columnMenu != null) {
			if (columnMenu.isShowing()) {
				columnMenu.hide();
			}
		}

	}

	@Override
	public void fireRowClicked() {
		if (rowMenu != null) {
			if (rowMenu.isShowing()) {
				rowMenu.hide();
			}
		}
	}
}
