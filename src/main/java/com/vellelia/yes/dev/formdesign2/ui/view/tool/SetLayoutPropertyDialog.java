/*
 * Builds a JavaFX dialog that edits a design-time layout component: a base tab with key, caption,
 * width, height, weight and orientation, plus extra tabs chosen by the component type for grid
 * rows and columns, split sizes or fluid table settings. The constructor creates the editors and
 * tabs, load copies the component's current state into them, and save writes the edited values
 * back and asks the layout to re-lay itself out. All three share the editor fields, and several of
 * those exist only when the matching tab was built. So the dialog must be constructed with the
 * same component and parent type as the component later passed to load and save; otherwise, for
 * example, loading a grid layout reaches a row grid that was never created.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.tool;

import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.control.ExComboBox;
import com.vellelia.yes.design.basis.fxext.control.ExTextField;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellLocation;
import com.vellelia.yes.dev.formdesign2.ui.form.base.Size;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignFluidTableLayout;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignGridLayout;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignLinearLayout;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignSplitLayout;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignTabLayout;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignWizardLayout;
import com.vellelia.yes.dev.fxext.control.ExDoubleSpinner;
import com.vellelia.yes.dev.fxext.control.ExIntegerSpinner;
import com.vellelia.yes.dev.fxext.engrid.ComboBoxItemsProvider;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.tools.NumberEditor;
import com.vellelia.yes.fxwd.engrid.factory.ComboBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.IntegerFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.LabelCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.layout.EnGridPane;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.def.OrientationType;
import com.vellelia.yigo.common.util.TypeConvertor;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextField;
import javafx.scene.paint.Color;

import org.controlsfx.tools.Utils;

/**
 * The dialog's result is the pressed button (OK or CANCEL). Nothing here calls save, so the caller
 * decides from that result whether to apply the edits.
 */
public class SetLayoutPropertyDialog extends Dialog<ButtonType> {

	/**
	 * Holds every tab. The base info tab is added first, and the type-specific tabs follow it.
	 */
	private TabPane tabPane = new TabPane();

	private ExTextField controlType = null;

	private ExTextField keyTxt = null;

	private ExTextField captionTxt = null;

	private ExIntegerSpinner widthSizeSpinner = null;

	private ExComboBox widthTypeCmb = null;

	private ExIntegerSpinner heightSizeSpinner = null;

	private ExComboBox heightTypeCmb = null;

	private ExDoubleSpinner weightSpinner = null;

	private ExComboBox orientationCmb = null; // SplitLayout方向

	private ExComboBox linearOrientationCmb = null; // LinerLayout方向

	/**
	 * Row and column grids of the grid-layout tabs. Both are created only for component type 2.
	 */
	private EnGridEx rowGrid = null;

	private EnGridEx columnGrid = null;

	/**
	 * Both models are created in initRowInfo, including columnModel, so initRowInfo has to run
	 * before initColumnInfo uses columnModel.
	 */
	private EnGridModel rowModel = null;

	private EnGridModel columnModel = null;

	private NumberEditor rowGapNum = null;

	/**
	 * Package-visible. Besides being loaded and saved as the grid's row height, its value seeds
	 * the height of newly inserted rows and is the target value in rowHeightChangeHandler.
	 */
	NumberEditor rowHeightNum = null;

	private NumberEditor rowCountNum = null;

	private NumberEditor columnGapNum = null;

	private NumberEditor columnWidthNum = null;

	private NumberEditor columnCountNum = null;

	/**
	 * Split-size model and grid. They get one row per child of the split layout in loadSplitInfo,
	 * and save reads them back in the same order.
	 */
	private EnGridModel splitModel = null;

	private EnGridEx splitGrid = null;

	/**
	 * Number editors of the fluid-table tab, loaded in loadFluidTableInfo and written back in the
	 * type-11 branch of save.
	 */
	private NumberEditor rowHeightFNum = null;

	private NumberEditor repeateCountFNum = null;

	private NumberEditor repeateGapFNum = null;

	private NumberEditor rowGapFNum = null;

	private NumberEditor columnGapFNum = null;

	private EnGridModel fluidTableModel = null;

	/**
	 * Created inside initFluidTableInfoPane but shown as the content of a separate tab by the
	 * constructor.
	 */
	private EnGridEx fluidTableGrid = null;

	/**
	 * Row height that rowHeightChangeHandler compares each px row against. It starts at 0 and is
	 * package-visible.
	 */
	int oldRowHeight = 0;

	/**
	 * componentType selects which extra tabs are built. parentType selects the unit choices and
	 * which base editors are enabled.
	 */
	public SetLayoutPropertyDialog(int componentType, int parentType) {

		this.initOwner(Utils.getWindow(null));

		this.setTitle(StringTable.getString("Form", "SetLayoutProperty"));

		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);

		Tab tab1 = new Tab(StringTable.getString("Form", "BaseInfo"));
		tab1.setClosable(false);

		// The base pane is built first. It creates the shared base editors and applies the enable
		// rules before any other tab exists.
		tab1.setContent(this.initBaseInfoPane(componentType, parentType));

		this.tabPane.getTabs().add(tab1);

		// Component type 2 is handled as a DesignGridLayout in load and save, and gets separate
		// row and column tabs. The row tab is built first because it also creates the column
		// model.
		if (componentType == 2) { // 表格布局

			Tab tab2 = new Tab(StringTable.getString("Form", "RowInfo"));
			tab2.setClosable(false);
			tab2.setContent(this.initRowInfo());

			Tab tab3 = new Tab(StringTable.getString("Form", "ColumnInfo"));
			tab3.setClosable(false);
			tab3.setContent(this.initColumnInfo());

			this.tabPane.getTabs().addAll(tab2, tab3);
		}

		// Component type 3 is handled as a DesignSplitLayout and gets a tab listing one size per
		// child.
		if (componentType == 3) { // 分割布局
			Tab tab4 = new Tab(StringTable.getString("Form", "SplitSizeArray"));
			tab4.setClosable(false);
			tab4.setContent(this.initSplitSizeInfo());
			this.tabPane.getTabs().add(tab4);
		}

		// initFluidTableInfoPane must run before the second tab's content is set, since it is the
		// call that assigns fluidTableGrid. Reversing the two would give that tab null content.
		if (componentType == 11) { // 流式表格布局
			Tab tab5 = new Tab(StringTable.getString("Form", "FluidTableLayoutInfo"));
			tab5.setClosable(false);
			tab5.setContent(this.initFluidTableInfoPane());

			Tab tab6 = new Tab(StringTable.getString("Form", "FluidTableLayoutColumnCollection"));
			tab6.setClosable(false);
			tab6.setContent(this.fluidTableGrid);
			this.tabPane.getTabs().addAll(tab5, tab6);
		}

		this.getDialogPane().setContent(this.tabPane);

	}

	/**
	 * Lays out eight label/editor rows, each 25 high, on three columns 100, 180 and 70 wide. Most
	 * editors span the last two columns. The height and width rows instead put a spinner in the
	 * middle column and a unit combo in the last one.
	 */
	public EnGridPane initBaseInfoPane(int componentType, int parentType) {

		EnGridPane gridPane = new EnGridPane();
		gridPane.setPadding(new Insets(5));
		gridPane.setVgap(5);
		gridPane.setHgap(4);

		gridPane.addColumn(new DefSize(0, 100));
		gridPane.addColumn(new DefSize(0, 180));
		gridPane.addColumn(new DefSize(0, 70));

		controlType = new ExTextField();

		keyTxt = new ExTextField();

		captionTxt = new ExTextField();

		// The size spinners accept 0 up to Integer.MAX_VALUE and start at 0. The weight spinner
		// below steps by 0.1.
		heightSizeSpinner = new ExIntegerSpinner(0, Integer.MAX_VALUE, 0);
		heightTypeCmb = new ExComboBox();

		widthSizeSpinner = new ExIntegerSpinner(0, Integer.MAX_VALUE, 0);
		widthTypeCmb = new ExComboBox();

		weightSpinner = new ExDoubleSpinner(0., Double.MAX_VALUE, 0.0, 0.1);

		linearOrientationCmb = new ExComboBox();
		orientationCmb = new ExComboBox();

		// addRow returns the index of the row it just appended, and that index is used to place
		// the label and editor on the same row.
		int rowIndex = gridPane.addRow(new DefSize(0, 25));
		gridPane.addNode(new Label(StringTable.getString("Form", "ControlType")), 0, rowIndex, 1, 1);
		this.controlType.setId("ControlType");
		// The control type is display-only. Key and caption also start disabled; setDisable and
		// load may unlock them later.
		this.controlType.setDisable(true);
		gridPane.addNode(this.controlType, 1, rowIndex, 2, 1);

		rowIndex = gridPane.addRow(new DefSize(0, 25));
		gridPane.addNode(new Label(StringTable.getString("General", "Key")), 0, rowIndex, 1, 1);
		this.keyTxt.setId("Key");
		this.keyTxt.setDisable(true);
		gridPane.addNode(this.keyTxt, 1, rowIndex, 2, 1);

		rowIndex = gridPane.addRow(new DefSize(0, 25));
		gridPane.addNode(new Label(StringTable.getString("General", "Caption")), 0, rowIndex, 1, 1);
		this.captionTxt.setId("Caption");
		this.captionTxt.setDisable(true);
		gridPane.addNode(this.captionTxt, 1, rowIndex, 2, 1);

		rowIndex = gridPane.addRow(new DefSize(0, 25));
		gridPane.addNode(new Label(StringTable.getString("Form", "Height")), 0, rowIndex, 1, 1);
		this.heightSizeSpinner.setId("Height");
		// The unit choices depend on the parent type, so the same component offers different units
		// under different containers.
		this.heightTypeCmb.setItems(this.getTypeItems(parentType));

		gridPane.addNode(this.heightSizeSpinner, 1, rowIndex, 1, 1);
		gridPane.addNode(this.heightTypeCmb, 2, rowIndex, 1, 1);

		rowIndex = gridPane.addRow(new DefSize(0, 25));
		gridPane.addNode(new Label(StringTable.getString("Form", "Width")), 0, rowIndex, 1, 1);
		this.widthSizeSpinner.setId("Width");
		this.widthTypeCmb.setItems(this.getTypeItems(parentType));

		gridPane.addNode(this.widthSizeSpinner, 1, rowIndex, 1, 1);
		gridPane.addNode(this.widthTypeCmb, 2, rowIndex, 1, 1);

		rowIndex = gridPane.addRow(new DefSize(0, 25));
		gridPane.addNode(new Label(StringTable.getString("Form", "Weight")), 0, rowIndex, 1, 1);
		this.weightSpinner.setId("Weight");
		gridPane.addNode(this.weightSpinner, 1, rowIndex, 2, 1);

		rowIndex = gridPane.addRow(new DefSize(0, 25));
		gridPane.addNode(new Label(StringTable.getString("Form", "Orientation")), 0, rowIndex, 1, 1);
		this.orientationCmb.setId("Orientation");
		this.orientationCmb.setItems(this.getOrientationItems());
		gridPane.addNode(this.orientationCmb, 1, rowIndex, 2, 1);

		rowIndex = gridPane.addRow(new DefSize(0, 25));
		gridPane.addNode(new Label(StringTable.getString("Form", "LinearOrientation")), 0, rowIndex, 1, 1);
		this.linearOrientationCmb.setId("LinearOrientation");
		this.linearOrientationCmb.setItems(this.getOrientationItems());
		gridPane.addNode(this.linearOrientationCmb, 1, rowIndex, 2, 1);

		// Runs after all base editors exist, because it toggles several of them.
		this.setDisable(componentType, parentType);
		return gridPane;
	}

	/**
	 * Disables weight and both orientation combos, then re-enables them by parent and own type.
	 * For example, a type 3 component inside a type 13 parent gets weight and the split
	 * orientation enabled, while the linear orientation stays disabled.
	 */
	private void setDisable(int componentType, int parentType) {
		weightSpinner.setDisable(true);
		orientationCmb.setDisable(true);
		linearOrientationCmb.setDisable(true);

		switch (parentType) // 父容器类型
		{
		case 5: // 页签
		case 12: // 向导
			// Parent types 5 and 12 are cast to DesignTabLayout and DesignWizardLayout in save,
			// where the caption becomes the item title. That is why the caption is editable only
			// for them.
			captionTxt.setDisable(false);
			break;
		case 13: // 线性布局
			// Weight is read and written only when the parent is type 13, matching the branches in
			// load and save.
			weightSpinner.setDisable(false);
			break;
		}

		switch (componentType) {
		case 3: // 分割布局
			orientationCmb.setDisable(false);
			break;
		case 13: // 线性布局
			linearOrientationCmb.setDisable(false);
			break;
		}

	}

	/**
	 * Each item pairs an integer size-type code with its unit label: 2 pref, 0 px, 1 %, 6 auto, 5
	 * dp. Parent 13 offers pref, px, auto and dp but no %. Parent 264 offers all five. Every other
	 * parent gets only pref, px and %.
	 */
	private ObservableList<ComboItem> getTypeItems(int parentType) // 返回定义的类型
	{
		ObservableList<ComboItem> itemList = FXCollections.observableArrayList();

		if (parentType == 13) {
			itemList.add(new ComboItem(2, "pref"));
			itemList.add(new ComboItem(0, "px"));
			itemList.add(new ComboItem(6, "auto"));
			itemList.add(new ComboItem(5, "dp"));
		} else if (parentType == 264) {
			itemList.add(new ComboItem(2, "pref"));
			itemList.add(new ComboItem(0, "px"));
			itemList.add(new ComboItem(1, "%"));
			itemList.add(new ComboItem(6, "auto"));
			itemList.add(new ComboItem(5, "dp"));
		}

		else {
			itemList.add(new ComboItem(2, "pref"));
			itemList.add(new ComboItem(0, "px"));
			itemList.add(new ComboItem(1, "%"));
		}
		return itemList;
	}

	/**
	 * The item values are the strings passed on save to OrientationType.parse. The first item
	 * pairs an empty value with the localized default-direction label.
	 */
	private ObservableList<ComboItem> getOrientationItems() {
		ObservableList<ComboItem> orientationList = FXCollections.observableArrayList();
		orientationList.add(new ComboItem("", StringTable.getString("Form", "DefaultDirection")));
		orientationList.add(new ComboItem("Horizontal", StringTable.getString("Form", "OrientationHorizontal")));
		orientationList.add(new ComboItem("Vertical", StringTable.getString("Form", "OrientationVertical")));
		return orientationList;
	}

	/**
	 * Builds the row tab: gap, row height and row count editors above a grid that fills the
	 * 150-high fourth row. The count editor drives the grid's row count through the handlers, and
	 * the row height editor's handlers are given the row model.
	 */
	private EnGridPane initRowInfo() {

		this.columnModel = new EnGridModel();
		this.rowModel = new EnGridModel();

		rowGapNum = new NumberEditor();
		rowHeightNum = new NumberEditor();
		rowCountNum = new NumberEditor();
		// true selects the row layout of getGridPane, which also shows the row height editor.
		EnGridPane gridPane = this.getGridPane(rowGapNum, rowHeightNum, rowCountNum, true);

		this.addHeightLayoutColumn(this.rowModel);

		rowGrid = new EnGridEx(this.rowModel);
		// Row 3 is the 150-high row created by getGridPane, and the grid spans both of its
		// columns.
		gridPane.addNode(rowGrid, 0, 3, 2, 1);

		this.layoutEventHandler(rowCountNum, this.rowGrid, true);
		this.rowHeightEventHandler(this.rowModel);

		return gridPane;
	}

	/**
	 * Builds the column tab on the columnModel that initRowInfo already created, with the gap and
	 * count editors above the column grid.
	 */
	private EnGridPane initColumnInfo() {

		this.columnGapNum = new NumberEditor();
		this.columnWidthNum = new NumberEditor();
		this.columnCountNum = new NumberEditor();
		EnGridPane gridPane = this.getGridPane(columnGapNum, columnWidthNum, columnCountNum, false);

		this.addWidthLayoutColumn(this.columnModel);

		columnGrid = new EnGridEx(this.columnModel);
		gridPane.addNode(columnGrid, 0, 3, 2, 1);

		Label label = new Label();

		label.setTextFill(Color.web("#adadad"));
		this.layoutEventHandler(columnCountNum, this.columnGrid, false);
		return gridPane;
	}

	/**
	 * Builds a two-column grid of size and unit for the split children. The unit combo's values
	 * are the strings "0" (px) and "1" (%). loadSplitInfo stores types as strings so that they
	 * match these items.
	 */
	private EnGridEx initSplitSizeInfo() {

		this.splitModel = new EnGridModel();

		String sizeHeadName = StringTable.getString("Form", "Size");
		EnGridColumn sizeValueColumn = new EnGridColumn(splitModel, "size", sizeHeadName);
		sizeValueColumn.setWidth(85);
		// Size cells are plain text fields, so saveSplitInfo parses whatever the cell holds
		// through toString and Integer.parseInt.
		sizeValueColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		splitModel.addColumn(-1, sizeValueColumn);

		String typeHeadName = StringTable.getString("General", "Type");
		EnGridColumn sizeTypeColumn = new EnGridColumn(splitModel, "sizetype", typeHeadName);
		sizeTypeColumn.setWidth(85);
		sizeTypeColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new ComboBoxCellFactory(
				new ComboBoxItemsProvider(FXCollections.observableArrayList(new ComboItem("0", "px"), new ComboItem("1", "%"))))));
		splitModel.addColumn(-1, sizeTypeColumn);
		splitGrid = new EnGridEx(this.splitModel);
		splitGrid.setListener(new SplitGridListener(this));
		splitGrid.setButtonVisible(false);
		return splitGrid;
	}

	/**
	 * Lays out five number editors on the same three-column grid as the base pane. It also builds
	 * the size/unit grid that the constructor places in its own tab, and only the pane of editors
	 * is returned.
	 */
	public EnGridPane initFluidTableInfoPane() {

		EnGridPane gridPane = new EnGridPane();
		gridPane.setPadding(new Insets(5));
		gridPane.setVgap(5);
		gridPane.setHgap(4);

		gridPane.addColumn(new DefSize(0, 100));
		gridPane.addColumn(new DefSize(0, 180));
		gridPane.addColumn(new DefSize(0, 70));

		rowHeightFNum = new NumberEditor();
		repeateCountFNum = new NumberEditor();
		repeateGapFNum = new NumberEditor();
		rowGapFNum = new NumberEditor();
		columnGapFNum = new NumberEditor();

		int rowIndex = gridPane.addRow(new DefSize(0, 25));
		gridPane.addNode(new Label(StringTable.getString("Form", "RowHeight")), 0, rowIndex, 1, 1);
		this.rowHeightFNum.setId("RowHeight");
		gridPane.addNode(this.rowHeightFNum, 1, rowIndex, 2, 1);

		rowIndex = gridPane.addRow(new DefSize(0, 25));
		gridPane.addNode(new Label(StringTable.getString("Form", "RepeatCount")), 0, rowIndex, 1, 1);
		this.repeateCountFNum.setId("RepeatCount");
		gridPane.addNode(this.repeateCountFNum, 1, rowIndex, 2, 1);

		rowIndex = gridPane.addRow(new DefSize(0, 25));
		gridPane.addNode(new Label(StringTable.getString("Form", "RepeatGap")), 0, rowIndex, 1, 1);
		this.repeateGapFNum.setId("RepeatGap");
		gridPane.addNode(this.repeateGapFNum, 1, rowIndex, 2, 1);

		rowIndex = gridPane.addRow(new DefSize(0, 25));
		gridPane.addNode(new Label(StringTable.getString("Form", "RowGap")), 0, rowIndex, 1, 1);
		this.rowGapFNum.setId("RowGap");
		gridPane.addNode(this.rowGapFNum, 1, rowIndex, 2, 1);

		rowIndex = gridPane.addRow(new DefSize(0, 25));
		gridPane.addNode(new Label(StringTable.getString("Form", "ColumnGap")), 0, rowIndex, 1, 1);
		this.columnGapFNum.setId("ColumnGap");
		gridPane.addNode(this.columnGapFNum, 1, rowIndex, 2, 1);

		this.fluidTableModel = new EnGridModel();
		String sizeHeadName = StringTable.getString("Form", "Size");
		EnGridColumn sizeValueColumn = new EnGridColumn(fluidTableModel, "size", sizeHeadName);
		sizeValueColumn.setWidth(85);
		sizeValueColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		fluidTableModel.addColumn(-1, sizeValueColumn);

		String typeHeadName = StringTable.getString("General", "Type");
		EnGridColumn sizeTypeColumn = new EnGridColumn(fluidTableModel, "sizetype", typeHeadName);
		sizeTypeColumn.setWidth(85);
		sizeTypeColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new ComboBoxCellFactory(
				new ComboBoxItemsProvider(FXCollections.observableArrayList(new ComboItem("0", "px"), new ComboItem("1", "%"))))));
		fluidTableModel.addColumn(-1, sizeTypeColumn);
		this.fluidTableGrid = new EnGridEx(fluidTableModel);
		this.fluidTableGrid.setListener(new FluidTableGridListener(this));
		return gridPane;

	}

	/**
	 * Shared layout for the row and column tabs: two columns 100 and 250 wide, and rows of 25, 25,
	 * 25 and 150. The row version places gap, height and count on rows 0 to 2. The column version
	 * places gap and count on rows 0 and 1, leaving row 2 empty. Callers add their grid at row 3.
	 */
	private EnGridPane getGridPane(TextField vgapTextField, TextField sizeField, TextField countField, boolean isRowLayout) {
		EnGridPane gridPane = new EnGridPane();
		gridPane.addColumn(new DefSize(0, 100));
		gridPane.addColumn(new DefSize(0, 250));

		gridPane.addRow(new DefSize(0, 25));
		gridPane.addRow(new DefSize(0, 25));
		gridPane.addRow(new DefSize(0, 25));
		gridPane.addRow(new DefSize(0, 150));
		gridPane.setVgap(5);
		gridPane.setHgap(4);
		gridPane.setPadding(new Insets(5));

		String vgapName = StringTable.getString("Form", "RowGap");
		String hgapName = StringTable.getString("Form", "ColumnGap");
		String sizeName = StringTable.getString("Form", "RowHeight");
		String columnWidth = StringTable.getString("Form", "ColumnWidth");
		String rowCountName = StringTable.getString("Form", "RowCount");
		String columnCountName = StringTable.getString("Form", "ColumnCount");
		gridPane.addNode(new Label(isRowLayout ? vgapName : hgapName), 0, 0);
		gridPane.addNode(vgapTextField, 1, 0);
		if (isRowLayout) {
			gridPane.addNode(new Label(isRowLayout ? sizeName : columnWidth), 0, 1);
			gridPane.addNode(sizeField, 1, 1);
			gridPane.addNode(new Label(isRowLayout ? rowCountName : columnCountName), 0, 2);
			gridPane.addNode(countField, 1, 2);
		} else {
			gridPane.addNode(new Label(isRowLayout ? rowCountName : columnCountName), 0, 1);
			gridPane.addNode(countField, 1, 1);
		}
		return gridPane;
	}

	/**
	 * Adds column 0 "size" as integer cells and column 1 "sizetype" as a unit combo with the codes
	 * px 0, dp 5, % 1, pref 2 and inherit 4. insertListRow, setLayoutRowValue,
	 * rowHeightChangeHandler and getRows all address these two columns by index 0 and 1, so the
	 * order must not change.
	 */
	private void addHeightLayoutColumn(EnGridModel model) {
		String sizeHeadName = StringTable.getString("Form", "RowHeight");
		EnGridColumn sizeValueColumn = new EnGridColumn(model, "size", sizeHeadName);
		sizeValueColumn.setWidth(85);
		sizeValueColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new IntegerFieldCellFactory(false)));
		model.addColumn(-1, sizeValueColumn);

		String typeHeadName = StringTable.getString("General", "Type");
		EnGridColumn sizeTypeColumn = new EnGridColumn(model, "sizetype", typeHeadName);
		sizeTypeColumn.setWidth(85);
		sizeTypeColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new ComboBoxCellFactory(new ComboBoxItemsProvider(FXCollections.observableArrayList(
				new ComboItem(0, "px"), new ComboItem(5, "dp"),
				new ComboItem(1, "%"), new ComboItem(2, "pref"),
				new ComboItem(4, "inherit"))))));
		model.addColumn(-1, sizeTypeColumn);
	}

	/**
	 * Adds four columns: 0 width, 1 unit (px 0, dp 5, % 1, auto 6), 2 minimum width, 3 a label for
	 * the minimum width's unit. getColumns reads indices 0 to 2 and saves any minimum width with
	 * type 0 (px), whatever column 3 shows.
	 */
	private void addWidthLayoutColumn(EnGridModel model) {
		String sizeHeadName = StringTable.getString("Form", "ColumnWidth");
		EnGridColumn sizeValueColumn = new EnGridColumn(model, "size", sizeHeadName);
		sizeValueColumn.setWidth(85);
		sizeValueColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new IntegerFieldCellFactory(false)));
		model.addColumn(-1, sizeValueColumn);

		String typeHeadName = StringTable.getString("General", "Type");
		EnGridColumn sizeTypeColumn = new EnGridColumn(model, "sizetype", typeHeadName);
		sizeTypeColumn.setWidth(60);
		sizeTypeColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new ComboBoxCellFactory(new ComboBoxItemsProvider(FXCollections.observableArrayList(
				new ComboItem(0, "px"), new ComboItem(5, "dp"),
				new ComboItem(1, "%"), new ComboItem(6, "auto"))))));
		model.addColumn(-1, sizeTypeColumn);

		String minSizeHeadName = StringTable.getString("Form", "MinColumnWidth");
		EnGridColumn minSizeColumn = new EnGridColumn(model, "minSize", minSizeHeadName);
		minSizeColumn.setWidth(85);
		minSizeColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new IntegerFieldCellFactory(false)));
		model.addColumn(-1, minSizeColumn);

		String minTypeHeadName = StringTable.getString("General", "Type");
		EnGridColumn minSizeTypeColumn = new EnGridColumn(model, "minsizetype", minTypeHeadName);
		minSizeTypeColumn.setWidth(60);
		minSizeTypeColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new LabelCellFactory()));
		model.addColumn(-1, minSizeTypeColumn);
	}

	/**
	 * 根据行数列数改变GridModel行数
	 *
	 * @param spinner
	 * @param grid
	 * @param isRowLayout
	 */
	final void changeListViewRow(NumberEditor spinner, EnGridEx grid, boolean isRowLayout) {
		// Grows the grid by appending rows at the end, or shrinks it by repeatedly removing the
		// row at index size. Each removal shifts the next trailing row into that index. Example: 5
		// rows and a value of 3 removes index 3 twice, dropping the original rows 3 and 4. A value
		// of 7 appends two rows. An equal value does nothing.
		int size = spinner.getValue();
		int oldSize = grid.getModel().getRowCount();
		int changeSize = size - oldSize;
		if (changeSize > 0) {
			for (int i = 0; i < changeSize; i++) {
				this.insertListRow(grid, -1, isRowLayout); // 添加一行
			}
		} else {
			for (int i = 0; i < oldSize - size; i++) {
				grid.removeRow(size); // 删除多余行
			}
		}
	}

	/**
	 * Inserts a row at pos (-1 appends) and fills in its defaults. insertRow returns the index of
	 * the new row, which is the index used for the writes below.
	 */
	private void insertListRow(EnGridEx grid, int pos, boolean isRowLayout) {

		int row = grid.insertRow(pos, null);

		if (isRowLayout) {
			int heightValue = rowHeightNum.getValue();
			// A row height editor holding 0 falls back to 30, so a new row starts as 30 px. With
			// 24 in the editor it starts as 24 px.
			heightValue = heightValue == 0 ? 30 : heightValue;
			grid.getModel().setValue(row, 0, heightValue, false);
			grid.getModel().setValue(row, 1, Integer.valueOf(0), false);
		} else {

			// New columns get only the unit code 6 (auto). Their width stays empty, and getColumns
			// turns an empty width into 0.
			grid.getModel().setValue(row, 1, Integer.valueOf(6), false);
		}

	}

	/**
	 * 注册行数/列数编辑框及表格的监听器
	 *
	 * @param spinner
	 * @param grid
	 * @param isRowLayout
	 */
	private void layoutEventHandler(NumberEditor spinner, EnGridEx grid, boolean isRowLayout) {
		// Pressing Enter in the count editor and a focus change on it both get handlers for the
		// same editor and grid. The grid's listener receives the editor as well.
		spinner.setOnAction(new RowCountActionHandler(this, spinner, grid, isRowLayout));
		spinner.focusedProperty().addListener(new RowCountFocusHandler(this, spinner, grid, isRowLayout));
		grid.setListener(new LayoutGridListener(this, grid, isRowLayout, spinner));
	}

	private void rowHeightEventHandler(EnGridModel model) {
		// Same pattern as the count editor: Enter and focus change on the row height editor both
		// get a handler, and each is given the row model.
		this.rowHeightNum.setOnAction(new RowHeightActionHandler(this, model));
		this.rowHeightNum.focusedProperty().addListener(new RowHeightFocusHandler(this, model));

	}

	/**
	 * Retargets rows that still use the old default height. A row changes only if its unit is 0
	 * (px) and its value equals oldRowHeight; rows in other units, or with custom heights, keep
	 * their values. Example: oldRowHeight 30 and editor 40 turns (30, px) into 40 but leaves (30,
	 * %) and (50, px) alone. An empty or non-numeric cell in the first two columns throws during
	 * parsing.
	 */
	final void rowHeightChangeHandler(EnGridModel model) {
		for (int i = 0; i < model.getRowCount(); i++) {
			Object valueObj = model.getCell(i, 0).getValue();
			Object typeObj = model.getCell(i, 1).getValue();

			int value = Integer.parseInt(valueObj.toString());
			int type = Integer.parseInt(typeObj.toString());

			int newValue = this.rowHeightNum.getValue();
			if ((type == 0) && (value == this.oldRowHeight)) {
				model.setValue(i, 0, newValue, false);
			}
		}
	}

	/**
	 * Fills the base editors first, then dispatches on the component type to the matching tab's
	 * loader. The weight is filled only under a type 13 parent. The component's parent must not be
	 * null, because its type is read.
	 */
	public void load(BaseLayoutComponent layoutComponent) {
		if (!layoutComponent.isInnerLayout()) {
			// Runs after setDisable, so even under a tab or wizard parent the caption is locked
			// again when the component is not an inner layout.
			this.captionTxt.setDisable(true);
		}

		// The same condition gates the key write in save, so an unlocked key is also the only key
		// that gets saved.
		if (!layoutComponent.isModifySource() && layoutComponent.isInnerLayout()) { // 解锁Key编辑框
			this.keyTxt.setDisable(false);
		}

		String controlName = ControlType.toString(layoutComponent.getComponentType());
		// The name from ControlType.toString is used as a string-table key, so the control type is
		// shown localized.
		this.controlType.setText(StringTable.getString("Form", controlName));
		this.keyTxt.setEditorValue(layoutComponent.getKey());
		this.captionTxt.setEditorValue(layoutComponent.getCaption());
		// A component with no size gives null width and height, and every size editor and unit
		// combo is then set to null.
		DefSize widthDefSize = layoutComponent.getSize() == null ? null : layoutComponent.getSize().getWidth();
		DefSize heightDefSize = layoutComponent.getSize() == null ? null : layoutComponent.getSize().getHeight();
		widthSizeSpinner.setEditorValue(widthDefSize != null ? Integer.valueOf(widthDefSize.getSize()) : null);
		widthTypeCmb.setEditorValue(widthDefSize != null ? Integer.valueOf(widthDefSize.getSizeType()) : null);
		heightSizeSpinner.setEditorValue(heightDefSize != null ? Integer.valueOf(heightDefSize.getSize()) : null);
		heightTypeCmb.setEditorValue(heightDefSize != null ? Integer.valueOf(heightDefSize.getSizeType()) : null);

		int componentType = layoutComponent.getComponentType();
		int parentType = layoutComponent.getParent().getComponentType();

		switch (componentType) {
		case 2: // 表格布局
			this.loadRowInfoAndColumnInfo(layoutComponent);
			break;
		case 13: // 线性布局
			DesignLinearLayout linearLayout = (DesignLinearLayout) layoutComponent;
			linearOrientationCmb.setEditorValue(OrientationType.toString(linearLayout.getOrientation()));
			break;
		case 3: // 分割布局
			this.loadSplitInfo(layoutComponent);
			break;
		case 11: // 流式表格布局
			this.loadFluidTableInfo(layoutComponent);
			break;
		}

		switch (parentType) {
		case 13: // 线性布局
			this.weightSpinner.setEditorValue(layoutComponent.getWeight());
			break;
		default:
			break;
		}
	}

	/**
	 * Both grids are cleared before refilling. setLayoutRowValue and setLayoutColumnValue write to
	 * row index i right after appending, which only addresses the new row if the model starts
	 * empty. Gaps and row height are cast to int, so fractional values are truncated.
	 */
	private void loadRowInfoAndColumnInfo(BaseLayoutComponent layoutComponent) {
		rowGrid.clearRow();
		columnGrid.clearRow();
		DesignGridLayout gridLayout = (DesignGridLayout) layoutComponent;
		this.rowGapNum.setValue((int) gridLayout.getVgap());
		this.rowHeightNum.setValue((int) gridLayout.getRowHeight());
		this.rowCountNum.setValue(gridLayout.getRowCount());
		this.columnGapNum.setValue((int) gridLayout.getHgap());
		this.columnCountNum.setValue(gridLayout.getColumnCount());
		this.setLayoutRowValue(rowModel, gridLayout);
		this.setLayoutColumnValue(columnModel, gridLayout);
	}

	/**
	 * A row without a stored DefSize is shown as the layout's default row height in px (code 0).
	 */
	private void setLayoutRowValue(EnGridModel rowModel, DesignGridLayout gridLayout) {
		for (int i = 0; i < gridLayout.getRowCount(); i++) {
			rowModel.addRow(-1, null);
			DefSize defSize = gridLayout.getRow(i);
			if (defSize != null) {
				rowModel.setValue(i, 0, defSize.getSize(), false);
				rowModel.setValue(i, 1, defSize.getSizeType(), false);
			} else {
				rowModel.setValue(i, 0, (int) gridLayout.getRowHeight(), false);
				rowModel.setValue(i, 1, 0, false);
			}
		}
	}

	/**
	 * A column without a stored DefSize leaves its row empty. A minimum width is shown only when
	 * the column itself has a size, with the text "px" in its unit column.
	 */
	private void setLayoutColumnValue(EnGridModel columnModel, DesignGridLayout gridLayout) {
		for (int i = 0; i < gridLayout.getColumnCount(); i++) {
			columnModel.addRow(-1, null);
			DefSize defSize = gridLayout.getColumn(i);
			DefSize minColumnDefSize = gridLayout.getMinColumnWidth(i);
			if (defSize != null) {
				columnModel.setValue(i, 0, defSize.getSize(), false);
				columnModel.setValue(i, 1, defSize.getSizeType(), false);
				if (minColumnDefSize != null) {
					columnModel.setValue(i, 2, Integer.valueOf(minColumnDefSize.getSize()), false);
					columnModel.setValue(i, 3, "px", false);
				}
			}
		}
	}

	/**
	 * Adds one row per child, using the child's location cast to DefSize. The unit is written as a
	 * string so that it matches the "0"/"1" item values of the unit combo.
	 */
	private void loadSplitInfo(BaseLayoutComponent layoutComponent) {
		DesignSplitLayout splitLayout = (DesignSplitLayout) layoutComponent;
		orientationCmb.setEditorValue(com.vellelia.yigo.common.def.OrientationType.toString(splitLayout.getOrientation()));
		splitGrid.clearRow();
		for (int i = 0; i < splitLayout.getComponents().size(); i++) {
			BaseLayoutComponent component = splitLayout.getComponents().get(i);
			DefSize defSize = (DefSize) component.getLocation();
			splitModel.addRow(-1, null);
			splitModel.setValue(i, 0, defSize.getSize(), false);
			splitModel.setValue(i, 1, defSize.getSizeType() + "", false);
		}
	}

	private void loadFluidTableInfo(BaseLayoutComponent layoutComponent) {
		DesignFluidTableLayout fluidTableLayout = (DesignFluidTableLayout) layoutComponent;
		this.rowHeightFNum.setValue((int) fluidTableLayout.getRowHeight());
		this.repeateCountFNum.setValue(fluidTableLayout.getRepeatCount());
		this.repeateGapFNum.setValue(fluidTableLayout.getRepeatGap());
		this.rowGapFNum.setValue(fluidTableLayout.getRowGap());
		this.columnGapFNum.setValue(fluidTableLayout.getColumnGap());
	}

	/**
	 * Writes the key (only under the unlock condition from load) and the width and height. It then
	 * dispatches on the component type to the matching tab's writer, and finally applies weight or
	 * caption according to the parent type.
	 */
	public void save(BaseLayoutComponent layoutComponent) {
		if (!layoutComponent.isModifySource() && layoutComponent.isInnerLayout()) {
			layoutComponent.setKey(this.keyTxt.getText());
		}

		int widthType = TypeConvertor.toInteger(this.widthTypeCmb.getEditorValue());
		int widthSize = TypeConvertor.toInteger(this.widthSizeSpinner.getEditorValue());
		DefSize widthDefSize = new DefSize(widthType, widthSize);
		int heightType = TypeConvertor.toInteger(this.heightTypeCmb.getEditorValue());
		int heightSize = TypeConvertor.toInteger(this.heightSizeSpinner.getEditorValue());
		DefSize heightDefSize = new DefSize(heightType, heightSize);
		// The size is replaced with a new Size built from the editors even if the user changed
		// nothing, so a component loaded without a size leaves with one.
		layoutComponent.setSize(new Size(widthDefSize, heightDefSize));

		int componentType = layoutComponent.getComponentType();
		int parentType = layoutComponent.getParent().getComponentType();

		switch (componentType) {
		case 2: // 表格布局
			this.saveRowInfoAndColumnInfo(layoutComponent);
			break;
		case 13: // 线性布局
			DesignLinearLayout linearLayout = (DesignLinearLayout) layoutComponent;
			// requestLayout follows each type-specific write, so the edited layout re-lays itself
			// out with the new values.
			linearLayout.setOrientation(OrientationType.parse(TypeConvertor.toString(this.linearOrientationCmb.getEditorValue())));
			linearLayout.requestLayout();
			break;
		case 3: // 分割布局
			this.saveSplitInfo(layoutComponent);
			break;
		case 11: // 流式表格布局
			DesignFluidTableLayout fluidTableLayout = (DesignFluidTableLayout) layoutComponent;
			fluidTableLayout.setRowHeight(this.rowHeightFNum.getValue());
			fluidTableLayout.setRepeatCount(this.repeateCountFNum.getValue());
			fluidTableLayout.setRepeatGap(this.repeateGapFNum.getValue());
			fluidTableLayout.setRowGap(this.rowGapFNum.getValue());
			fluidTableLayout.setColumnGap(this.columnGapFNum.getValue());
			fluidTableLayout.requestLayout();
			break;
		}

		switch (parentType) {
		case 13: // 线性布局
			float weight = TypeConvertor.toFloat(this.weightSpinner.getEditorValue());
			layoutComponent.setWeight(weight);
			break;
		case 5: // 页签

			DesignTabLayout designTabGroupContainer = (DesignTabLayout) layoutComponent.getParent();
			// Under a tab parent the caption is written twice: as the parent's item title for this
			// component and as the component's own caption. The wizard branch below does the same.
			designTabGroupContainer.setItemTitle(layoutComponent, this.captionTxt.getText());
			layoutComponent.setCaption(this.captionTxt.getText());
			break;
		case 12: // 向导

			DesignWizardLayout designwizardGroupContainer = (DesignWizardLayout) layoutComponent.getParent();
			designwizardGroupContainer.setItemTitle(layoutComponent, this.captionTxt.getText());
			layoutComponent.setCaption(this.captionTxt.getText());

			break;
		}

	}

	/**
	 * Row i of the split model is applied to child i. Rows whose unit or size is null are skipped,
	 * and that child keeps its old location. The model needs at least as many rows as there are
	 * children, which loadSplitInfo provides.
	 */
	public void saveSplitInfo(BaseLayoutComponent layoutComponent) {

		DesignSplitLayout splitLayout = (DesignSplitLayout) layoutComponent;

		splitLayout.setOrientation(OrientationType.parse(TypeConvertor.toString(this.orientationCmb.getEditorValue())));

		for (int i = 0; i < splitLayout.getComponents().size(); i++) {

			BaseLayoutComponent component = splitLayout.getComponents().get(i);
			Object valueObj = splitModel.getCell(i, 0).getValue();
			Object typeObj = splitModel.getCell(i, 1).getValue();
			if (typeObj != null) {
				int type = Integer.parseInt(typeObj.toString());
				if (valueObj != null) {
					int value = Integer.parseInt(valueObj.toString());
					component.setLocation(new DefSize(type, value));
				}
			}
		}

		splitLayout.requestLayout();

	}

	/**
	 * When the new row or column count is smaller, each child's cell location is pulled back
	 * inside the grid before rows and columns are rebuilt. Example with 3 rows: y=4, span 2
	 * becomes y=1, span 2; y=4, span 5 becomes y=2, span 1; y=1, span 4 becomes span 2.
	 */
	public void saveRowInfoAndColumnInfo(BaseLayoutComponent layoutComponent) {

		DesignGridLayout gridLayout = (DesignGridLayout) layoutComponent;
		int newRowCount = rowModel.getRowCount();
		// Only shrinking adjusts locations. Growing, or keeping the same count, leaves every child
		// where it is.
		if (newRowCount < gridLayout.getRowCount())

		{
			for (BaseLayoutComponent comp : gridLayout.getComponents()) {
				CellLocation location = (CellLocation) comp.getLocation();
				int rowValue = location.getY();
				int rowSpan = location.getYSpan();
				int currRowSpanSum = rowValue + rowSpan;
				if (rowValue >= newRowCount)

				{
					if (newRowCount - rowSpan >= 0)

					{
						// Puts the child's span flush with the last row when the span still fits.
						rowValue = newRowCount - rowSpan;
					} else {
						// The span does not fit at all, so the child collapses to one cell on the
						// last row.
						rowValue = newRowCount - 1;
						rowSpan = 1;
					}
				} else if (rowValue < newRowCount && currRowSpanSum > newRowCount)

				{
					// The child starts inside the grid but overflows, so only its span is cut to
					// reach the last row.
					rowSpan = newRowCount - rowValue;
				}
				location.setY(rowValue);
				location.setYSpan(rowSpan);
			}
		}

		int newColumnCount = columnModel.getRowCount();
		if (newColumnCount < gridLayout.getColumnCount())

		{
			for (BaseLayoutComponent comp : gridLayout.getComponents()) {
				CellLocation location = (CellLocation) comp.getLocation();
				int columnValue = location.getX();
				int columnSpan = location.getXSpan();
				int currColumnSpanSum = columnValue + columnSpan;
				if (columnValue >= newColumnCount)

				{
					if (newColumnCount - columnSpan >= 0) {
						columnValue = newColumnCount - columnSpan;
					} else

					{
						columnValue = newColumnCount - 1;
						columnSpan = 1;
					}
				} else if (columnValue < newColumnCount && currColumnSpanSum > newColumnCount) {
					columnSpan = newColumnCount - columnValue;
				}

				location.setX(columnValue);
				location.setXSpan(columnSpan);
			}
		}

		// Empty text is read as "0". Other non-numeric text makes parseDouble throw. Horizontal
		// gap comes from the column tab, and vertical gap and row height from the row tab.
		gridLayout.setHgap(Double.parseDouble(this.columnGapNum.getText().equals("") ? "0" : this.columnGapNum.getText()));
		gridLayout.setRowHeight(Double.parseDouble(this.rowHeightNum.getText().equals("") ? "0" : this.rowHeightNum.getText()));
		gridLayout.setVgap(Double.parseDouble(this.rowGapNum.getText().equals("") ? "0" : this.rowGapNum.getText()));
		// Rows and columns are rebuilt entirely from the models, so the layout's counts follow the
		// grids' row counts.
		gridLayout.clearRows();
		ObservableList<DefSize> rows = this.getRows();
		for (int i = 0; i < rows.size(); i++) {
			gridLayout.addRow(rows.get(i));
		}

		gridLayout.clearColumns();
		ObservableList<DefSize[]> columns = this.getColumns();

		for (int i = 0; i < columns.size(); i++) {
			gridLayout.addColumn(columns.get(i)[0]);
			// Each entry holds the column size at index 0 and the minimum width, possibly null, at
			// index 1.
			gridLayout.addMinColumnWidth(columns.get(i)[1]);
		}

		gridLayout.requestLayout();
	}

	/**
	 * A row becomes null only when both its size and unit cells are null or empty. Otherwise
	 * missing parts default to unit -1 and size 0. Example: unit "" with size "40" gives
	 * DefSize(-1, 40), and unit 0 with an empty size gives DefSize(0, 0).
	 */
	private ObservableList<DefSize> getRows() {
		ObservableList<DefSize> sizeList = FXCollections.observableArrayList();
		for (int i = 0; i < this.rowModel.getRowCount(); i++) {
			Object valueObj = this.rowModel.getCell(i, 0).getValue();
			Object typeObj = this.rowModel.getCell(i, 1).getValue();
			int type = -1;
			int size = 0;

			boolean isHidden = true;
			if (typeObj != null) {
				if (typeObj.equals("")) {
				} else {
					isHidden = false;
					type = Integer.parseInt(typeObj.toString());
				}
			}
			if (valueObj != null && !valueObj.equals("")) {
				size = Integer.parseInt(valueObj.toString());
				isHidden = false;
			}

			if (isHidden) {
				sizeList.add(null);
			} else {
				sizeList.add(new DefSize(type, size));
			}

		}

		return sizeList;
	}

	/**
	 * Unlike getRows, the column size is never null: empty cells give DefSize(-1, 0). The minimum
	 * width becomes DefSize(0, value), unit code 0 (px), or null when its cell is empty.
	 */
	private ObservableList<DefSize[]> getColumns() {
		ObservableList<DefSize[]> sizeList = FXCollections.observableArrayList();
		for (int i = 0; i < this.columnModel.getRowCount(); i++) {
			Object valueObj = this.columnModel.getCell(i, 0).getValue();
			Object typeObj = this.columnModel.getCell(i, 1).getValue();
			Object minValueObj = this.columnModel.getCell(i, 2).getValue();
			int type = -1;
			int value = 0;
			DefSize[] defSize = new DefSize[2];

			if (typeObj != null) {
				if (!typeObj.equals("")) {
					type = Integer.parseInt(typeObj.toString());
				}

			}
			if (valueObj != null && !valueObj.equals("")) {
				value = Integer.parseInt(valueObj.toString());

			}
			defSize[0] = new DefSize(type, value);

			if (minValueObj != null && !minValueObj.equals("")) {
				int minValue = Integer.parseInt(minValueObj.toString());
				defSize[1] = new DefSize(0, minValue);
			} else {
				defSize[1] = null;
			}

			sizeList.add(defSize);

		}

		return sizeList;
	}

	/**
	 * Returns the key field's current text whether or not the field is enabled.
	 */
	public String getKeyText() {
		return this.keyTxt.getText();
	}

}
