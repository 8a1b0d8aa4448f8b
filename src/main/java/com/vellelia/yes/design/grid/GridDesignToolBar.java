/*
 * Builds a two-row toolbar panel for a grid designer: the top row holds font, color, row-type and
 * cell-type controls, and the bottom row holds row and column structure, merge and split,
 * alignment and border controls. Each handler reads the grid and its selection model from the
 * IGridDesignSite at click time, takes the selected rectangle (left, top, right, bottom), wraps it
 * with the chosen value in a command object and, in most handlers, hands it to the site's doCmd.
 * The row-type, cell-type and border split menus remember the last chosen option in the fields
 * rowType, cellType and borderOpt, so clicking the main part of a split button repeats that
 * option. The constructor must create both ToolBar objects before the two init methods fill them,
 * and setEnable switches both rows on or off together.
 */
package com.vellelia.yes.design.grid;

import com.vellelia.yes.design.grid.cmd.AppendGridChildColumnCmd;
import com.vellelia.yes.design.grid.cmd.ChangeRowTypeCmd;
import com.vellelia.yes.design.grid.cmd.InsertColumnCmd;
import com.vellelia.yes.design.grid.cmd.InsertRowCmd;
import com.vellelia.yes.design.grid.cmd.MergeCellCmd;
import com.vellelia.yes.design.grid.cmd.RemoveColumnCmd;
import com.vellelia.yes.design.grid.cmd.RemoveRowCmd;
import com.vellelia.yes.design.grid.cmd.SetAlignCmd;
import com.vellelia.yes.design.grid.cmd.SetBackColorCmd;
import com.vellelia.yes.design.grid.cmd.SetBorderCmd;
import com.vellelia.yes.design.grid.cmd.SetCellTypeCmd;
import com.vellelia.yes.design.grid.cmd.SetFontFamilyCmd;
import com.vellelia.yes.design.grid.cmd.SetFontSizeCmd;
import com.vellelia.yes.design.grid.cmd.SetForeColorCmd;
import com.vellelia.yes.design.grid.cmd.SplitCellCmd;
import com.vellelia.yes.design.grid.model.InDesignGridColumn;
import com.vellelia.yes.design.grid.model.InDesignGridSelectionModel;
import com.vellelia.yes.design.i18n.StringTable;
import com.vellelia.yes.design.theme.ThemeReader;
import com.vellelia.yes.fxwd.picker.EnColorPicker;
import com.vellelia.yigo.tools.ve.VE;

import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Separator;
import javafx.scene.control.SplitMenuButton;
import javafx.scene.control.ToolBar;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;

/**
 * Keeps no copy of grid or selection data; every handler asks gridSite again when it fires, so the
 * toolbar acts on whatever grid and selection the site returns at that moment.
 */
public class GridDesignToolBar extends GridPane {

	private ToolBar generalToolBar = null; // 普通工具条
	private ToolBar gridToolBar = null; // 表格工具条

	private VE ve = null;

	/**
	 * Supplies the grid, its selection model and the doCmd executor to every handler, so it must
	 * be set before any control can be clicked; the constructor stores it before building the
	 * controls.
	 */
	private IGridDesignSite gridSite = null;

	/**
	 * The order matters: the two ToolBar fields must exist before initGeneralToolBar and
	 * initGridToolBar add items to them, and the filled toolbars are placed into this GridPane
	 * only at the end.
	 */
	public GridDesignToolBar(VE ve, IGridDesignSite gridSite) {
		super();

		this.ve = ve;
		this.gridSite = gridSite;

		this.getStyleClass().add("tool-pane");

		this.generalToolBar = new ToolBar();
		this.generalToolBar.getStyleClass().add("general");

		this.gridToolBar = new ToolBar();
		this.gridToolBar.getStyleClass().add("grid");

		// A single column at 100 percent width makes both toolbars stretch across the whole panel
		// instead of taking their preferred widths.
		ColumnConstraints c1 = new ColumnConstraints();
		c1.setPercentWidth(100.0); // 随控件宽度自适应扩展
		this.getColumnConstraints().add(c1);

		this.initGeneralToolBar();
		this.initGridToolBar();

		// GridPane.add takes column, row, column span and row span, so the general toolbar sits in
		// column 0, row 0 and the grid toolbar directly below it in row 1.
		this.add(this.generalToolBar, 0, 0, 1, 1);
		this.add(this.gridToolBar, 0, 1, 1, 1);
	}

	private ComboBox<String> fontNameComboBox = null; // 字体选择框
	private ComboBox<Integer> fontSizeComboBox = null; // 字体大小选择框
	private EnColorPicker foreColorPicker = null; // 字体颜色选择框
	private EnColorPicker backColorPicker = null; // 背景颜色选择框

	private Button appendRowBtn = null; // 增加底层行按钮
	private Button insertRowBtn = null; // 插入行按钮
	private Button deleteRowBtn = null; // 删除行按钮
	private Button appendColumnBtn = null; // 增加底层列按钮
	private Button insertColumnBtn = null; // 插入列按钮
	private Button deleteColumnBtn = null; // 删除列按钮
	private Button appendChildColumnBtn = null; // 增加子列按钮
	
	private Button mergeCellBtn = null; // 合并单元格按钮
	private Button splitCellBtn = null; // 拆分单元格按钮

	private Button leftAlignBtn = null; // 左对齐按钮
	private Button centerAlignBtn = null; // 水平居中对齐按钮
	private Button rightAlignBtn = null; // 右对齐按钮
	private Button topAlignBtn = null; // 顶对齐按钮
	private Button vCenterAlignBtn = null; // 垂直居中对齐按钮
	private Button bottomAlignBtn = null; // 底对齐按钮

	private SplitMenuButton borderMenu = null; // 边框设置菜单

	/**
	 * Each border image is loaded once in initGridToolBar and then reused, both as a menu item
	 * graphic and as the split button's graphic; a fresh ImageView wraps it every time because a
	 * JavaFX node can have only one parent.
	 */
	private Image cell_full_border_image = null;
	private Image cell_no_border_image = null;
	private Image cell_full_out_border_image = null;
	private Image cell_left_out_border_image = null;
	private Image cell_right_out_border_image = null;
	private Image cell_top_out_border_image = null;
	private Image cell_bottom_out_border_image = null;
	private Image cell_left_border_image = null;
	private Image cell_right_border_image = null;
	private Image cell_top_border_image = null;
	private Image cell_bottom_border_image = null;

	/**
	 * Index of the last chosen border menu item, 0 to 10 in the order the items are added. It
	 * starts at 0, which matches the full-border graphic first shown on borderMenu, and it is the
	 * value a click on the main part of borderMenu applies again.
	 */
	private int borderOpt = 0; // 边框选项

	private SplitMenuButton rowTypeMenu = null; // 行类型菜单（固定、分组、明细、合计）
	private SplitMenuButton cellTypeMenu = null; // 单元格类型菜单（数字、文本、标签）

	// 初始化普通工具条
	private void initGeneralToolBar() {
		this.ve.getEnv();

		this.fontNameComboBox = new ComboBox<String>();
		this.fontNameComboBox.setPrefWidth(150);

		// Lists every font family installed on the platform, in the order Font.getFamilies
		// returns. The listener below turns a selected index back into a family name through this
		// same item list, so the two must stay in step.
		List<String> families = Font.getFamilies();
		this.fontNameComboBox.getItems().addAll(families);
		// Listens to the selected index rather than to an action event, so it fires only when the
		// index actually changes; picking the already selected family again sends no command, and
		// a programmatic selection change would send one.
		this.fontNameComboBox.getSelectionModel().selectedIndexProperty().addListener(new ChangeListener<Number>() {

			@Override
			public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
				int index = newValue.intValue();
				// Resolves the family by index; for example, if index 3 is selected, the fourth
				// name in the item list becomes the font family of the command.
				String fontFamily = GridDesignToolBar.this.fontNameComboBox.getItems().get(index);

				InDesignGrid grid = GridDesignToolBar.this.gridSite.getGrid();
				InDesignGridSelectionModel selectionModel = grid.getSelectionModel();

				// The command is built from the selection bounds read at this moment and run
				// through gridSite.doCmd, the same path most handlers here use.
				int left = selectionModel.getLeft();
				int top = selectionModel.getTop();
				int right = selectionModel.getRight();
				int bottom = selectionModel.getBottom();
				SetFontFamilyCmd cmd = new SetFontFamilyCmd(GridDesignToolBar.this.gridSite, left, top, right, bottom, fontFamily);
				GridDesignToolBar.this.gridSite.doCmd(cmd);
			}
		});

		this.generalToolBar.getItems().add(this.fontNameComboBox);

		this.fontSizeComboBox = new ComboBox<Integer>();
		this.fontSizeComboBox.setPrefWidth(50.0);

		// Sixteen fixed point sizes; the combo box index matches the array index, so selecting
		// index 4 yields size 12 and index 15 yields 72.
		Integer[] tmpSizes = { 8, 9, 10, 11, 12, 14, 16, 18, 20, 22, 24, 26, 28, 36, 48, 72 };
		int len = tmpSizes.length;
		for (int i = 0; i < len; i++) {
			this.fontSizeComboBox.getItems().add(tmpSizes[i]);
		}
		// Same index-driven pattern as the font family box. The isValid guard means that with no
		// selection nothing is applied, although the combo box still shows the newly picked size.
		this.fontSizeComboBox.getSelectionModel().selectedIndexProperty().addListener(new ChangeListener<Number>() {

			@Override
			public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
				int index = newValue.intValue();
				Integer fontSize = GridDesignToolBar.this.fontSizeComboBox.getItems().get(index);

				InDesignGrid grid = GridDesignToolBar.this.gridSite.getGrid();
				InDesignGridSelectionModel selectionModel = grid.getSelectionModel();
				if (selectionModel.isValid()) {
					int left = selectionModel.getLeft();
					int top = selectionModel.getTop();
					int right = selectionModel.getRight();
					int bottom = selectionModel.getBottom();
					SetFontSizeCmd cmd = new SetFontSizeCmd(GridDesignToolBar.this.gridSite, left, top, right, bottom, fontSize);
					GridDesignToolBar.this.gridSite.doCmd(cmd);
				}
			}
		});
		this.generalToolBar.getItems().add(this.fontSizeComboBox);

		// setOnAction fires once the user commits a color, so getValue inside the handler returns
		// the newly chosen Color.
		this.foreColorPicker = new EnColorPicker();
		this.foreColorPicker.getStyleClass().add("encolor-picier-forecolor");
		this.foreColorPicker.setPrefWidth(120.0);
		this.foreColorPicker.setIconTip(true);

		// The foreground color goes to every cell in the selected rectangle through
		// SetForeColorCmd, and only when the selection is valid.
		this.foreColorPicker.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				Color color = GridDesignToolBar.this.foreColorPicker.getValue();

				InDesignGrid grid = GridDesignToolBar.this.gridSite.getGrid();
				InDesignGridSelectionModel selectionModel = grid.getSelectionModel();
				if (selectionModel.isValid()) {
					int left = selectionModel.getLeft();
					int top = selectionModel.getTop();
					int right = selectionModel.getRight();
					int bottom = selectionModel.getBottom();
					SetForeColorCmd cmd = new SetForeColorCmd(GridDesignToolBar.this.gridSite, left, top, right, bottom, color);
					GridDesignToolBar.this.gridSite.doCmd(cmd);
				}
			}
		});

		this.generalToolBar.getItems().add(this.foreColorPicker);

		// Built like the foreground picker but with its own style class; its handler sends
		// SetBackColorCmd instead of SetForeColorCmd.
		this.backColorPicker = new EnColorPicker();
		this.backColorPicker.getStyleClass().add("encolor-picker-backcolor");
		this.backColorPicker.setIconTip(true);
		this.backColorPicker.setPrefWidth(120.0);

		// Applies the picked background color to the selected rectangle; with no valid selection
		// the pick is kept in the picker but nothing is sent.
		this.backColorPicker.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				Color color = GridDesignToolBar.this.backColorPicker.getValue();

				InDesignGrid grid = GridDesignToolBar.this.gridSite.getGrid();
				InDesignGridSelectionModel selectionModel = grid.getSelectionModel();
				if (selectionModel.isValid()) {
					int left = selectionModel.getLeft();
					int top = selectionModel.getTop();
					int right = selectionModel.getRight();
					int bottom = selectionModel.getBottom();
					SetBackColorCmd cmd = new SetBackColorCmd(GridDesignToolBar.this.gridSite, left, top, right, bottom, color);
					GridDesignToolBar.this.gridSite.doCmd(cmd);
				}
			}
		});

		this.generalToolBar.getItems().add(this.backColorPicker);
		
		// Visually splits the font and color controls from the row and cell type menus.
		this.generalToolBar.getItems().add(new Separator());

		// 行类型设置
		String rowTypeTitle = StringTable.getString("Grid", "RowTypeFix");
		// The starting title is the same "RowTypeFix" text as fixRowString, which matches rowType
		// starting at 0.
		this.rowTypeMenu = new SplitMenuButton();
		this.rowTypeMenu.setText(rowTypeTitle);
		// A click on the main part of the split button applies the remembered rowType again
		// without changing it; before any menu choice that value is 0.
		this.rowTypeMenu.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				GridDesignToolBar.this.setRowType(GridDesignToolBar.this.rowType);
			}

		});

		this.fixRowString = StringTable.getString("Grid", "RowTypeFix");
		MenuItem fixRowMenuItem = new MenuItem(this.fixRowString);
		fixRowMenuItem.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				// Each row-type item does three things in order: it stores its value, updates the
				// button text so the main part shows what it will apply, and applies the value at
				// once.
				GridDesignToolBar.this.rowType = 0;
				GridDesignToolBar.this.rowTypeMenu.setText(GridDesignToolBar.this.fixRowString);
				GridDesignToolBar.this.setRowType(GridDesignToolBar.this.rowType);
			}
		});

		this.groupRowString = StringTable.getString("Grid", "RowTypeGroup");
		MenuItem groupRowMenuItem = new MenuItem(this.groupRowString);
		groupRowMenuItem.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				// The group item stores 1; the four items use 0 to 3 in the order they are added
				// to the menu.
				GridDesignToolBar.this.rowType = 1;
				GridDesignToolBar.this.rowTypeMenu.setText(GridDesignToolBar.this.groupRowString);
				GridDesignToolBar.this.setRowType(GridDesignToolBar.this.rowType);
			}
		});

		this.detailRowString = StringTable.getString("Grid", "RowTypeDetail");
		MenuItem detailRowMenuItem = new MenuItem(this.detailRowString);
		detailRowMenuItem.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				GridDesignToolBar.this.rowType = 2;
				GridDesignToolBar.this.rowTypeMenu.setText(GridDesignToolBar.this.detailRowString);
				GridDesignToolBar.this.setRowType(GridDesignToolBar.this.rowType);
			}
		});

		this.totalRowString = StringTable.getString("Grid", "RowTypeTotal");
		MenuItem totalRowMenuItem = new MenuItem(this.totalRowString);
		totalRowMenuItem.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				GridDesignToolBar.this.rowType = 3;
				GridDesignToolBar.this.rowTypeMenu.setText(GridDesignToolBar.this.totalRowString);
				GridDesignToolBar.this.setRowType(GridDesignToolBar.this.rowType);
			}
		});

		// Menu order fix, group, detail, total matches the rowType values 0, 1, 2 and 3 that the
		// items store.
		this.rowTypeMenu.getItems().addAll(fixRowMenuItem, groupRowMenuItem, detailRowMenuItem, totalRowMenuItem);

		this.generalToolBar.getItems().add(this.rowTypeMenu);

		// Read before the menu is built so it can serve as the first title, matching the cellType
		// default of 210.
		this.numberCellTypeString = StringTable.getString("Grid", "CellTypeNumber");

		// 单元格类型设置
		this.cellTypeMenu = new SplitMenuButton();
		this.cellTypeMenu.setText(this.numberCellTypeString);
		// The main part of the split button applies the remembered cellType again, which is 210
		// until a menu item is chosen.
		this.cellTypeMenu.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				GridDesignToolBar.this.setCellType(GridDesignToolBar.this.cellType);
			}

		});

		MenuItem numberCellMenuItem = new MenuItem(this.numberCellTypeString);
		numberCellMenuItem.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				// The cell type codes do not follow menu order: number stores 210, text 215 and
				// label 209, and each code is passed unchanged to SetCellTypeCmd.
				GridDesignToolBar.this.cellType = 210;
				GridDesignToolBar.this.cellTypeMenu.setText(GridDesignToolBar.this.numberCellTypeString);
				GridDesignToolBar.this.setCellType(GridDesignToolBar.this.cellType);
			}
		});

		this.cellTypeMenu.getItems().add(numberCellMenuItem);
		
		this.textCellTypeString = StringTable.getString("Grid", "CellTypeText");
		MenuItem textCellMenuItem = new MenuItem(this.textCellTypeString);
		textCellMenuItem.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				// Same pattern as the number item, storing 215 and showing the text label on the
				// button.
				GridDesignToolBar.this.cellType = 215;
				GridDesignToolBar.this.cellTypeMenu.setText(GridDesignToolBar.this.textCellTypeString);
				GridDesignToolBar.this.setCellType(GridDesignToolBar.this.cellType);
			}
		});

		this.cellTypeMenu.getItems().add(textCellMenuItem);
		
		this.labelCellTypeString = StringTable.getString("Grid", "CellTypeLabel");
		MenuItem labelCellMenuItem = new MenuItem(this.labelCellTypeString);
		labelCellMenuItem.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				// Same pattern, storing 209 and showing the label text on the button.
				GridDesignToolBar.this.cellType = 209;
				GridDesignToolBar.this.cellTypeMenu.setText(GridDesignToolBar.this.labelCellTypeString);
				GridDesignToolBar.this.setCellType(GridDesignToolBar.this.cellType);
			}
		});

		this.cellTypeMenu.getItems().add(labelCellMenuItem);

		this.generalToolBar.getItems().add(this.cellTypeMenu);
	}

	/**
	 * These fields are declared below initGeneralToolBar, but Java runs field initializers right
	 * after super() and before the constructor body, so the strings and values set in
	 * initGeneralToolBar are not overwritten by these defaults.
	 */
	private int rowType = 0; // 行类型
	private String fixRowString = "";
	private String groupRowString = "";
	private String detailRowString = "";
	private String totalRowString = "";

	// 设置行类型
	private void setRowType(int rowType) {
		InDesignGrid grid = this.gridSite.getGrid();
		InDesignGridSelectionModel selectionModel = grid.getSelectionModel();
		if (selectionModel.isValid()) {
			int top = selectionModel.getTop();
			int bottom = selectionModel.getBottom();
			ChangeRowTypeCmd cmd = new ChangeRowTypeCmd(grid, top, bottom, rowType);
			this.gridSite.doCmd(cmd);
		}
	}

	/**
	 * The default 210 is the number code, matching the initial title numberCellTypeString shown on
	 * cellTypeMenu.
	 */
	private int cellType = 210; // 单元格类型
	
	private String textCellTypeString = "";
	private String numberCellTypeString = "";
	private String labelCellTypeString = "";

	/**
	 * Applies the given cell type code to every cell in the selection rectangle through
	 * SetCellTypeCmd and gridSite.doCmd.
	 */
	private void setCellType(int cellType) {
		InDesignGrid grid = this.gridSite.getGrid();
		InDesignGridSelectionModel selectionModel = grid.getSelectionModel();
		int left = selectionModel.getLeft();
		int top = selectionModel.getTop();
		int right = selectionModel.getRight();
		int bottom = selectionModel.getBottom();
		SetCellTypeCmd cmd = new SetCellTypeCmd(this.gridSite, left, top, right, bottom, cellType);
		this.gridSite.doCmd(cmd);
	}

	/**
	 * The value sent to SetBorderCmd is the borderOpt field. Every caller stores the wanted option
	 * in borderOpt before calling, so a new border option only takes effect once it is stored in
	 * that field.
	 */
	private void setBorder(int optFlag) {
		InDesignGrid grid = this.gridSite.getGrid();
		InDesignGridSelectionModel selectionModel = grid.getSelectionModel();
		int left = selectionModel.getLeft();
		int top = selectionModel.getTop();
		int right = selectionModel.getRight();
		int bottom = selectionModel.getBottom();
		SetBorderCmd cmd = new SetBorderCmd(this.gridSite, left, top, right, bottom, this.borderOpt);
		this.gridSite.doCmd(cmd);
	}

	// 初始化表格工具条
	private void initGridToolBar() {
		// The full-border image is loaded first because it is also the first graphic of
		// borderMenu, matching borderOpt 0.
		this.cell_full_border_image = ThemeReader.loadImage("cell_full_border.png");
		this.cell_no_border_image = ThemeReader.loadImage("cell_no_border.png"); // 无边框
		this.cell_full_out_border_image = ThemeReader.loadImage("cell_full_out_border.png"); // 全外边框
		this.cell_left_out_border_image = ThemeReader.loadImage("cell_left_out_border.png"); // 左外边框
		this.cell_right_out_border_image = ThemeReader.loadImage("cell_right_out_border.png"); // 右外边框
		this.cell_top_out_border_image = ThemeReader.loadImage("cell_top_out_border.png"); // 顶外边框
		this.cell_bottom_out_border_image = ThemeReader.loadImage("cell_bottom_out_border.png"); // 底外边框
		this.cell_left_border_image = ThemeReader.loadImage("cell_left_border.png"); // 左边框
		this.cell_right_border_image = ThemeReader.loadImage("cell_right_border.png"); // 右边框
		this.cell_top_border_image = ThemeReader.loadImage("cell_top_border.png"); // 顶边框
		this.cell_bottom_border_image = ThemeReader.loadImage("cell_bottom_border.png"); // 底边框

		this.appendRowBtn = new Button();
		this.appendRowBtn.setId("append-row");
		this.appendRowBtn.setTooltip(new Tooltip(StringTable.getString("Grid", "AppendRow")));
		this.appendRowBtn.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				// Passes -1 instead of a row index, so this button needs no selection at all; the
				// insert button differs only by passing the focus row.
				InsertRowCmd cmd = new InsertRowCmd(GridDesignToolBar.this.gridSite, -1);
				GridDesignToolBar.this.gridSite.doCmd(cmd);
			}
		});

		this.gridToolBar.getItems().add(this.appendRowBtn);

		this.insertRowBtn = new Button();
		this.insertRowBtn.setId("insert-row");
		this.insertRowBtn.setTooltip(new Tooltip(StringTable.getString("Grid", "InsertRow")));
		this.insertRowBtn.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				InDesignGrid grid = GridDesignToolBar.this.gridSite.getGrid();
				InDesignGridSelectionModel selectionModel = grid.getSelectionModel();
				// Inserts relative to the focused row rather than the top of the selection; for
				// example, with rows 2 to 5 selected and focus on row 5, the position given is 5.
				int focusRow = selectionModel.getFocusRow();

				InsertRowCmd cmd = new InsertRowCmd(GridDesignToolBar.this.gridSite, focusRow);
				GridDesignToolBar.this.gridSite.doCmd(cmd);
			}
		});

		this.gridToolBar.getItems().add(this.insertRowBtn);

		this.deleteRowBtn = new Button();
		this.deleteRowBtn.setId("delete-row");
		this.deleteRowBtn.setTooltip(new Tooltip(StringTable.getString("Grid", "DeleteRow")));
		this.deleteRowBtn.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				InDesignGrid grid = GridDesignToolBar.this.gridSite.getGrid();
				InDesignGridSelectionModel selectionModel = grid.getSelectionModel();
				int top = selectionModel.getTop();
				int bottom = selectionModel.getBottom();

				// The command is built only when neither vertical bound is -1; both rows from top
				// to bottom go to RemoveRowCmd together.
				if (top != -1 && bottom != -1) {
					RemoveRowCmd cmd = new RemoveRowCmd(GridDesignToolBar.this.gridSite, top, bottom);
					GridDesignToolBar.this.gridSite.doCmd(cmd);
				}
			}
		});

		this.gridToolBar.getItems().add(this.deleteRowBtn);

		this.appendColumnBtn = new Button();
		this.appendColumnBtn.setId("append-column");
		this.appendColumnBtn.setTooltip(new Tooltip(StringTable.getString("Grid", "AppendColumn")));
		this.appendColumnBtn.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				// Like the append-row button, this passes -1 as the column position and does not
				// read the selection.
				InsertColumnCmd cmd = new InsertColumnCmd(GridDesignToolBar.this.gridSite, -1);
				GridDesignToolBar.this.gridSite.doCmd(cmd);
			}
		});

		this.gridToolBar.getItems().add(this.appendColumnBtn);

		this.insertColumnBtn = new Button();
		this.insertColumnBtn.setId("insert-column");
		this.insertColumnBtn.setTooltip(new Tooltip(StringTable.getString("Grid", "InsertColumn")));
		this.insertColumnBtn.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				InDesignGrid grid = GridDesignToolBar.this.gridSite.getGrid();
				InDesignGridSelectionModel selectionModel = grid.getSelectionModel();

				// Inserts at the leftmost selected column; for a selection of columns 3 to 6 the
				// position given is 3.
				if (selectionModel.isValid()) {
					int left = selectionModel.getLeft();
					InsertColumnCmd cmd = new InsertColumnCmd(GridDesignToolBar.this.gridSite, left);
					GridDesignToolBar.this.gridSite.doCmd(cmd);
				}
			}
		});

		this.gridToolBar.getItems().add(this.insertColumnBtn);

		this.deleteColumnBtn = new Button();
		this.deleteColumnBtn.setId("delete-column");
		this.deleteColumnBtn.setTooltip(new Tooltip(StringTable.getString("Grid", "DeleteColumn")));
		this.deleteColumnBtn.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				InDesignGrid grid = GridDesignToolBar.this.gridSite.getGrid();
				InDesignGridSelectionModel selectionModel = grid.getSelectionModel();

				if (selectionModel.isValid()) {
					int left = selectionModel.getLeft();
					int right = selectionModel.getRight();

					// Inside the isValid check, both horizontal bounds must also differ from -1
					// before the columns from left to right are removed.
					if (left != -1 && right != -1) {
						RemoveColumnCmd cmd = new RemoveColumnCmd(GridDesignToolBar.this.gridSite, left, right);
						GridDesignToolBar.this.gridSite.doCmd(cmd);
					}
				}
			}
		});

		this.gridToolBar.getItems().add(this.deleteColumnBtn);
		
		this.appendChildColumnBtn = new Button();
		this.appendChildColumnBtn.setId("append-child-column");
		this.appendChildColumnBtn.setTooltip(new Tooltip(StringTable.getString("Grid", "AppendChildColumn")));
		this.appendChildColumnBtn.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				InDesignGrid grid = GridDesignToolBar.this.gridSite.getGrid();
				InDesignGridSelectionModel selectionModel = grid.getSelectionModel();

				if (selectionModel.isValid()) {
					int left = selectionModel.getLeft();
					int right = selectionModel.getRight();

					// Runs only when exactly one column is selected; left = right = 3 goes ahead,
					// while a selection of columns 3 to 4 does nothing.
					if (left != -1 && left == right) {
						InDesignGridColumn column = grid.getModel().getColumnAt(left);

						// 找到最底层的列
						InDesignGridColumn lastLevel = column;
						// Walks down through the first child at each level until it reaches a
						// column without children; for a column whose first child A has a first
						// child B, the loop ends at B, which is handed to the command.
						while (lastLevel.hasChild()) {
							lastLevel = lastLevel.get(0);
						}

						AppendGridChildColumnCmd cmd = new AppendGridChildColumnCmd(GridDesignToolBar.this.gridSite, left, lastLevel);
						cmd.doCmd();
					}
				}
			}
		});
		
		this.gridToolBar.getItems().add(this.appendChildColumnBtn);

		// Separates the structure buttons from the cell formatting buttons.
		this.gridToolBar.getItems().add(new Separator());

		this.mergeCellBtn = new Button();
		this.mergeCellBtn.setId("merge-cell");
		this.mergeCellBtn.setTooltip(new Tooltip(StringTable.getString("Grid", "MergeCell")));
		this.mergeCellBtn.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				InDesignGrid grid = GridDesignToolBar.this.gridSite.getGrid();
				InDesignGridSelectionModel selectionModel = grid.getSelectionModel();
				int left = selectionModel.getLeft();
				int top = selectionModel.getTop();
				int right = selectionModel.getRight();
				int bottom = selectionModel.getBottom();
				// Merge and split both pass the whole selection rectangle unchanged to their
				// commands.
				MergeCellCmd cmd = new MergeCellCmd(GridDesignToolBar.this.gridSite, left, top, right, bottom);
				GridDesignToolBar.this.gridSite.doCmd(cmd);
			}
		});

		this.gridToolBar.getItems().add(this.mergeCellBtn);

		this.splitCellBtn = new Button();
		this.splitCellBtn.setId("split-cell");
		this.splitCellBtn.setTooltip(new Tooltip(StringTable.getString("Grid", "SplitCell")));
		this.splitCellBtn.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				InDesignGrid grid = GridDesignToolBar.this.gridSite.getGrid();
				InDesignGridSelectionModel selectionModel = grid.getSelectionModel();
				int left = selectionModel.getLeft();
				int top = selectionModel.getTop();
				int right = selectionModel.getRight();
				int bottom = selectionModel.getBottom();
				SplitCellCmd cmd = new SplitCellCmd(GridDesignToolBar.this.gridSite, left, top, right, bottom);
				GridDesignToolBar.this.gridSite.doCmd(cmd);
			}
		});

		this.gridToolBar.getItems().add(this.splitCellBtn);

		this.leftAlignBtn = new Button();
		this.leftAlignBtn.setId("left-align");
		this.leftAlignBtn.setTooltip(new Tooltip(StringTable.getString("Grid", "LeftAlign")));
		this.leftAlignBtn.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				InDesignGrid grid = GridDesignToolBar.this.gridSite.getGrid();
				InDesignGridSelectionModel selectionModel = grid.getSelectionModel();

				int left = selectionModel.getLeft();
				int top = selectionModel.getTop();
				int right = selectionModel.getRight();
				int bottom = selectionModel.getBottom();
				// Alignment buttons differ only in the code they send: left 0, center 1, right 2,
				// top 3, vertical center 4, bottom 5. Each click sets one code, so horizontal and
				// vertical alignment are changed by separate clicks.
				SetAlignCmd cmd = new SetAlignCmd(GridDesignToolBar.this.gridSite, left, top, right, bottom, 0);

				GridDesignToolBar.this.gridSite.doCmd(cmd);
			}
		});

		this.gridToolBar.getItems().add(this.leftAlignBtn);

		this.centerAlignBtn = new Button();
		this.centerAlignBtn.setId("center-align");
		this.centerAlignBtn.setTooltip(new Tooltip(StringTable.getString("Grid", "CenterAlign")));
		this.centerAlignBtn.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				InDesignGrid grid = GridDesignToolBar.this.gridSite.getGrid();
				InDesignGridSelectionModel selectionModel = grid.getSelectionModel();

				int left = selectionModel.getLeft();
				int top = selectionModel.getTop();
				int right = selectionModel.getRight();
				int bottom = selectionModel.getBottom();
				// Sends code 1, the horizontal center code, for the whole selection rectangle.
				SetAlignCmd cmd = new SetAlignCmd(GridDesignToolBar.this.gridSite, left, top, right, bottom, 1);

				GridDesignToolBar.this.gridSite.doCmd(cmd);
			}
		});

		this.gridToolBar.getItems().add(this.centerAlignBtn);

		this.rightAlignBtn = new Button();
		this.rightAlignBtn.setId("right-align");
		this.rightAlignBtn.setTooltip(new Tooltip(StringTable.getString("Grid", "RightAlign")));
		this.rightAlignBtn.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				InDesignGrid grid = GridDesignToolBar.this.gridSite.getGrid();
				InDesignGridSelectionModel selectionModel = grid.getSelectionModel();

				int left = selectionModel.getLeft();
				int top = selectionModel.getTop();
				int right = selectionModel.getRight();
				int bottom = selectionModel.getBottom();
				// Sends code 2 for right alignment.
				SetAlignCmd cmd = new SetAlignCmd(GridDesignToolBar.this.gridSite, left, top, right, bottom, 2);

				GridDesignToolBar.this.gridSite.doCmd(cmd);
			}
		});

		this.gridToolBar.getItems().add(this.rightAlignBtn);

		this.topAlignBtn = new Button();
		this.topAlignBtn.setId("top-align");
		this.topAlignBtn.setTooltip(new Tooltip(StringTable.getString("Grid", "TopAlign")));
		this.topAlignBtn.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				InDesignGrid grid = GridDesignToolBar.this.gridSite.getGrid();
				InDesignGridSelectionModel selectionModel = grid.getSelectionModel();

				int left = selectionModel.getLeft();
				int top = selectionModel.getTop();
				int right = selectionModel.getRight();
				int bottom = selectionModel.getBottom();
				// Sends code 3, the first of the vertical codes.
				SetAlignCmd cmd = new SetAlignCmd(GridDesignToolBar.this.gridSite, left, top, right, bottom, 3);

				GridDesignToolBar.this.gridSite.doCmd(cmd);
			}
		});

		this.gridToolBar.getItems().add(this.topAlignBtn);

		this.vCenterAlignBtn = new Button();
		this.vCenterAlignBtn.setId("vcenter-align");
		this.vCenterAlignBtn.setTooltip(new Tooltip(StringTable.getString("Grid", "VCenterAlign")));
		this.vCenterAlignBtn.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				InDesignGrid grid = GridDesignToolBar.this.gridSite.getGrid();
				InDesignGridSelectionModel selectionModel = grid.getSelectionModel();

				int left = selectionModel.getLeft();
				int top = selectionModel.getTop();
				int right = selectionModel.getRight();
				int bottom = selectionModel.getBottom();
				// Sends code 4 for vertical centering.
				SetAlignCmd cmd = new SetAlignCmd(GridDesignToolBar.this.gridSite, left, top, right, bottom, 4);

				GridDesignToolBar.this.gridSite.doCmd(cmd);
			}
		});

		this.gridToolBar.getItems().add(this.vCenterAlignBtn);

		this.bottomAlignBtn = new Button();
		this.bottomAlignBtn.setId("bottom-align");
		this.bottomAlignBtn.setTooltip(new Tooltip(StringTable.getString("Grid", "BottomAlign")));
		this.bottomAlignBtn.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				InDesignGrid grid = GridDesignToolBar.this.gridSite.getGrid();
				InDesignGridSelectionModel selectionModel = grid.getSelectionModel();

				int left = selectionModel.getLeft();
				int top = selectionModel.getTop();
				int right = selectionModel.getRight();
				int bottom = selectionModel.getBottom();
				// Sends code 5 for bottom alignment, the last of the six codes.
				SetAlignCmd cmd = new SetAlignCmd(GridDesignToolBar.this.gridSite, left, top, right, bottom, 5);

				GridDesignToolBar.this.gridSite.doCmd(cmd);
			}
		});

		this.gridToolBar.getItems().add(this.bottomAlignBtn);

		// 边框设置菜单
		this.borderMenu = new SplitMenuButton();

		// The starting graphic is the full-border image so that the button's look matches
		// borderOpt 0 before any menu choice.
		this.borderMenu.setGraphic(new ImageView(this.cell_full_border_image));

		this.borderMenu.setOnAction(new EventHandler<ActionEvent>() {

			// 执行设置边框命令
			@Override
			public void handle(ActionEvent event) {
				// Repeats the last chosen border option on the current selection without changing
				// it.
				GridDesignToolBar.this.setBorder(GridDesignToolBar.this.borderOpt);
			}
		});

		MenuItem fullBorderItem = new MenuItem(StringTable.getString("Grid", "FullBorder"));
		fullBorderItem.setGraphic(new ImageView(this.cell_full_border_image));
		fullBorderItem.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				// Each border item stores its index, replaces the button graphic with a fresh
				// ImageView of its own image, then applies the option, so a later click on the
				// main part shows and repeats this choice.
				GridDesignToolBar.this.borderOpt = 0;
				GridDesignToolBar.this.borderMenu.setGraphic(new ImageView(GridDesignToolBar.this.cell_full_border_image));
				GridDesignToolBar.this.setBorder(GridDesignToolBar.this.borderOpt);
			}
		});

		this.borderMenu.getItems().add(fullBorderItem);

		MenuItem noBorderItem = new MenuItem(StringTable.getString("Grid", "NoBorder"));
		noBorderItem.setGraphic(new ImageView(this.cell_no_border_image));
		noBorderItem.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				// Stores 1, the index of the no-border item, which is the second item added.
				GridDesignToolBar.this.borderOpt = 1;
				GridDesignToolBar.this.borderMenu.setGraphic(new ImageView(GridDesignToolBar.this.cell_no_border_image));
				GridDesignToolBar.this.setBorder(GridDesignToolBar.this.borderOpt);
			}
		});

		this.borderMenu.getItems().add(noBorderItem);

		MenuItem fullOutBorderItem = new MenuItem(StringTable.getString("Grid", "FullOutBorder"));
		fullOutBorderItem.setGraphic(new ImageView(this.cell_full_out_border_image));
		fullOutBorderItem.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				// Outer border items take indexes 2 to 6 in the order full, left, right, top,
				// bottom.
				GridDesignToolBar.this.borderOpt = 2;
				GridDesignToolBar.this.borderMenu.setGraphic(new ImageView(GridDesignToolBar.this.cell_full_out_border_image));
				GridDesignToolBar.this.setBorder(GridDesignToolBar.this.borderOpt);
			}
		});

		this.borderMenu.getItems().add(fullOutBorderItem);

		MenuItem leftOutBorderItem = new MenuItem(StringTable.getString("Grid", "LeftOutBorder"));
		leftOutBorderItem.setGraphic(new ImageView(this.cell_left_out_border_image));
		leftOutBorderItem.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				GridDesignToolBar.this.borderOpt = 3;
				GridDesignToolBar.this.borderMenu.setGraphic(new ImageView(GridDesignToolBar.this.cell_left_out_border_image));
				GridDesignToolBar.this.setBorder(GridDesignToolBar.this.borderOpt);
			}
		});

		this.borderMenu.getItems().add(leftOutBorderItem);

		MenuItem rightOutBorderItem = new MenuItem(StringTable.getString("Grid", "RightOutBorder"));
		rightOutBorderItem.setGraphic(new ImageView(this.cell_right_out_border_image));
		rightOutBorderItem.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				GridDesignToolBar.this.borderOpt = 4;
				GridDesignToolBar.this.borderMenu.setGraphic(new ImageView(GridDesignToolBar.this.cell_right_out_border_image));
				GridDesignToolBar.this.setBorder(GridDesignToolBar.this.borderOpt);
			}
		});

		this.borderMenu.getItems().add(rightOutBorderItem);

		MenuItem topOutBorderItem = new MenuItem(StringTable.getString("Grid", "TopOutBorder"));
		topOutBorderItem.setGraphic(new ImageView(this.cell_top_out_border_image));
		topOutBorderItem.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				GridDesignToolBar.this.borderOpt = 5;
				GridDesignToolBar.this.borderMenu.setGraphic(new ImageView(GridDesignToolBar.this.cell_top_out_border_image));
				GridDesignToolBar.this.setBorder(GridDesignToolBar.this.borderOpt);
			}
		});

		this.borderMenu.getItems().add(topOutBorderItem);

		MenuItem bottomOutBorderItem = new MenuItem(StringTable.getString("Grid", "BottomOutBorder"));
		bottomOutBorderItem.setGraphic(new ImageView(this.cell_bottom_out_border_image));
		bottomOutBorderItem.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				GridDesignToolBar.this.borderOpt = 6;
				GridDesignToolBar.this.borderMenu.setGraphic(new ImageView(GridDesignToolBar.this.cell_bottom_out_border_image));
				GridDesignToolBar.this.setBorder(GridDesignToolBar.this.borderOpt);
			}
		});

		this.borderMenu.getItems().add(bottomOutBorderItem);

		MenuItem leftBorderItem = new MenuItem(StringTable.getString("Grid", "LeftBorder"));
		leftBorderItem.setGraphic(new ImageView(this.cell_left_border_image));
		leftBorderItem.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				// Single-side border items take indexes 7 to 10 in the order left, right, top,
				// bottom.
				GridDesignToolBar.this.borderOpt = 7;
				GridDesignToolBar.this.borderMenu.setGraphic(new ImageView(GridDesignToolBar.this.cell_left_border_image));
				GridDesignToolBar.this.setBorder(GridDesignToolBar.this.borderOpt);
			}
		});

		this.borderMenu.getItems().add(leftBorderItem);

		MenuItem rightBorderItem = new MenuItem(StringTable.getString("Grid", "RightBorder"));
		rightBorderItem.setGraphic(new ImageView(this.cell_right_border_image));
		rightBorderItem.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				GridDesignToolBar.this.borderOpt = 8;
				GridDesignToolBar.this.borderMenu.setGraphic(new ImageView(GridDesignToolBar.this.cell_right_border_image));
				GridDesignToolBar.this.setBorder(GridDesignToolBar.this.borderOpt);
			}
		});

		this.borderMenu.getItems().add(rightBorderItem);

		MenuItem topBorderItem = new MenuItem(StringTable.getString("Grid", "TopBorder"));
		topBorderItem.setGraphic(new ImageView(this.cell_top_border_image));
		topBorderItem.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				GridDesignToolBar.this.borderOpt = 9;
				GridDesignToolBar.this.borderMenu.setGraphic(new ImageView(GridDesignToolBar.this.cell_top_border_image));
				GridDesignToolBar.this.setBorder(GridDesignToolBar.this.borderOpt);
			}
		});

		this.borderMenu.getItems().add(topBorderItem);

		MenuItem bottomBorderItem = new MenuItem(StringTable.getString("Grid", "BottomBorder"));
		bottomBorderItem.setGraphic(new ImageView(this.cell_bottom_border_image));
		bottomBorderItem.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				GridDesignToolBar.this.borderOpt = 10;
				GridDesignToolBar.this.borderMenu.setGraphic(new ImageView(GridDesignToolBar.this.cell_bottom_border_image));
				GridDesignToolBar.this.setBorder(GridDesignToolBar.this.borderOpt);
			}
		});

		this.borderMenu.getItems().add(bottomBorderItem);

		// The border menu ends the grid toolbar, after the six alignment buttons.
		this.gridToolBar.getItems().add(this.borderMenu);
	}

	/**
	 * 设置工具条是否可用
	 */
	public void setEnable(boolean enable) {
		if (enable) {
			this.generalToolBar.setDisable(false);
			this.gridToolBar.setDisable(false);
		} else {
			this.generalToolBar.setDisable(true);
			this.gridToolBar.setDisable(true);
		}
	}
}
