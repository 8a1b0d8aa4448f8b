/*
 * Builds the report body design view: a scrollable grid canvas beside a property pane, under three
 * stacked toolbars for inserting elements, cell formatting, borders, rows, columns and section or
 * row types. Toolbar and menu actions go to handler objects built with this aspect, and most of
 * them end in doSelectionCmd or its row and column variants. Those methods read the grid's current
 * selection, check it, and run a factory-built command through DoCmd with the editor. In the other
 * direction, the canvas calls the fire* listener methods, and a selection change runs
 * updateToolbar, which copies the selected cells' shared format back into the controls while
 * enableEvent is false. load and save move data between the held MetaReport and the body pane, so
 * setReport has to come before load.
 */
package com.vellelia.yes.dev.report;

import com.vellelia.yes.common.util.PropertyValueUtil;
import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.control.ExComboBox;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IContainer;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IPropContext;
import com.vellelia.yes.design.basis.prop.base.IPropertyTable;
import com.vellelia.yes.design.basis.prop.base.IPropertyTreeListener;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyDescription;
import com.vellelia.yes.design.basis.prop.base.PropertyPane;
import com.vellelia.yes.design.basis.prop.cmd.ModifyPropertyCmd;
import com.vellelia.yes.design.basis.prop.editor.AbstractPropEditor;
import com.vellelia.yes.dev.IWorkspace;
import com.vellelia.yes.dev.i18n.ImageTable;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.i18n.res.ResLoader;
import com.vellelia.yes.dev.report.body.BaseReportElement;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.body.IReportCanvasListener;
import com.vellelia.yes.dev.report.body.ReportBodyDesignPane;
import com.vellelia.yes.dev.report.body.ReportBodyLoad;
import com.vellelia.yes.dev.report.body.ReportBodyPane;
import com.vellelia.yes.dev.report.body.ReportBodySave;
import com.vellelia.yes.dev.report.body.grid.DesignReportCell;
import com.vellelia.yes.dev.report.body.grid.DesignReportFont;
import com.vellelia.yes.dev.report.body.grid.DesignReportGrid;
import com.vellelia.yes.dev.report.body.grid.DesignReportGridSelectionModel;
import com.vellelia.yes.dev.report.body.grid.DesignReportSection;
import com.vellelia.yes.dev.report.cmd.ChangeReportPageInfoCmd;
import com.vellelia.yes.dev.report.cmd.ChangeReportPaperInfoCmd;
import com.vellelia.yes.dev.report.cmd.DeleteReportEmbedCmd;
import com.vellelia.yes.dev.report.cmd.GridResizeColumnCmd;
import com.vellelia.yes.dev.report.cmd.GridResizeRowCmd;
import com.vellelia.yes.dev.report.cmd.NewEmbedCmd;
import com.vellelia.yes.dev.report.dlg.ReportPageSettingDialog;
import com.vellelia.yes.dev.report.dlg.ReportPaperSettingDialog;
import com.vellelia.yes.dev.report.util.ContentShowTypeUtil;
import com.vellelia.yes.dev.report.util.FontUtil;
import com.vellelia.yes.fxwd.layout.EnSplitPane;
import com.vellelia.yes.fxwd.picker.EnColorPicker;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.report.MetaReport;
import com.vellelia.yigo.meta.report.MetaReportGridSection;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Orientation;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Separator;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.SplitMenuButton;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.ToolBar;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;

/**
 * One instance serves as the aspect the editor shows, as the property context for its own
 * PropertyPane, and as the listener the canvas reports clicks, drags, resizes and selection
 * changes to. Many fields have package access, so the handler classes in this package, each built
 * with this instance, can read and set them.
 */
public class ReportBodyAspect extends BorderPane implements IAspect, IPropContext, IPropertyTreeListener, IReportCanvasListener {

	/**
	 * Holds the body pane whose canvas, grid and selection model every command path reads; the
	 * constructor creates it with a reference to this aspect.
	 */
	ReportBodyDesignPane designBodyPane = null;
	/**
	 * Report model used by load, save and the page and paper commands; it starts as an empty
	 * MetaReport and is replaced through setReport.
	 */
	MetaReport metaReport = null;
	/**
	 * Returned by getCmdQueue; the command methods here pass commands to DoCmd together with the
	 * editor instead of using this field directly.
	 */
	private CmdQueue cmdQueue = null;
	private ToolBar toolBar1 = null;
	private ToolBar toolBar2 = null;
	private ToolBar toolBar3 = null;
		
	private IWorkspace workspace = null;
	/**
	 * Kind of element the next rectangle drag inserts. fireRectDraged hands it to NewEmbedCmd and
	 * fireGetElementType returns it; 0 goes with the arrow tool, and each completed drag sets it
	 * back to 0.
	 */
	int elementType = 0;
	
	private ReportEditor editor = null;
	
	private PropertyPane rightPane = null;
	private EnSplitPane exSplitPane = null;
	
	private ToggleButton arrow = null, text = null, image = null, chart = null;	
	ToggleButton leftAlign = null, centerAlign = null, rightAlign = null, topAlign = null, vCenterAlign = null, bottomAlign = null;	
	private ExComboBox fontNameComboBox = null;
	ExComboBox fontSizeComboBox = null;	
	private ToggleButton boldButton = null, italicButton = null;
	private SplitMenuButton underlineBtn = null;
	/**
	 * Underline style last read from the selection by updateToolbar; -1 when the selection has no
	 * single shared style.
	 */
	int underlineStyle = -1;
	private ExComboBox showTypeComboBox = null, encodingTypeComboBox = null, errorCorrectionLevelComboBox = null, marginComboBox = null;
	Image cell_full_border_image = null, cell_no_border_image = null, cell_full_out_border_image = null, cell_left_out_border_image = null, cell_right_out_border_image = null, cell_top_out_border_image = null, cell_bottom_out_border_image = null, cell_left_border_image = null, cell_right_border_image = null, cell_top_border_image = null, cell_bottom_border_image = null;
	int borderOpt = 0;
	SplitMenuButton borderMenu = null;
	private Button appendRowBtn = null, insertRowBtn = null, deleteRowBtn = null, appendColumnBtn = null, insertColumnBtn = null, deleteColumnBtn = null;
	ExComboBox sectionTypeCombo = null, rowTypeCombo = null;
	SplitMenuButton lineStyleList = null;
	/**
	 * These four images are field initializers, so they load before the constructor body runs; the
	 * underline menu in initToolBar uses them before the cell border images are loaded.
	 */
	Image border_none_image = ResLoader.createImageIcon("report/border_none.png");
	Image border_style1_image = ResLoader.createImageIcon("report/border_style1.png");
	Image border_style2_image = ResLoader.createImageIcon("report/border_style2.png");
	Image border_style3_image = ResLoader.createImageIcon("report/border_style3.png");
	/**
	 * Starts at 1, the same style whose image lineStyleList shows as its first graphic.
	 */
	int borderStyle = 1;
	EnColorPicker borderColorPicker = null;
	private EnColorPicker foreColorPicker = null, backColorPicker = null;

	/**
	 * updateToolbar clears this while it writes selection values into the controls. setForeColor
	 * and setBackColor check it, so setting a color picker's value from code does not send a
	 * command back to the grid.
	 */
	boolean enableEvent = true;
	
	/**
	 * Built on the first cell right-click and reused after that.
	 */
	private ContextMenu contextMenu = null;
	/**
	 * Cell under the last right-click, written before the context menu is shown; each is -1 until
	 * the first right-click.
	 */
	int contextSection = -1, contextRow = -1, contextColumn = -1;
	
	/**
	 * The order of steps matters. metaReport and designBodyPane must exist before initToolBar
	 * creates handlers with this, and the canvas sits inside a ScrollPane so a grid larger than
	 * the view can be scrolled.
	 */
	public ReportBodyAspect(IWorkspace workspace, ReportEditor editor, CmdQueue cmdQueue) {
		this.getStyleClass().setAll("report-body-aspect");
		this.editor = editor;
		this.cmdQueue = cmdQueue;
		this.workspace = workspace;
		metaReport = new MetaReport();
		
		designBodyPane = new ReportBodyDesignPane(this);
		ScrollPane sp = new ScrollPane(designBodyPane);
		
		rightPane = new PropertyPane(this);

		exSplitPane = new EnSplitPane();
		exSplitPane.setOrientation(Orientation.HORIZONTAL);
		// The canvas scroll pane is the first item of the horizontal split and the property pane
		// the second.
		exSplitPane.addItem(sp, new DefSize(1, 100));
		exSplitPane.addItem(rightPane, new DefSize(0, 280));
		
		this.setCenter(exSplitPane);
		
		this.initToolBar();		
	}
	
	/**
	 * Runs one command over the selected rectangle. The section and the left, top, right and
	 * bottom bounds come from the grid's selection model. When grid.check rejects them, nothing
	 * happens; otherwise the factory turns value, the canvas and the bounds into an ICmd, which
	 * runs through DoCmd with the editor and this aspect. The format setters below all come
	 * through here with value null and carry their own argument inside the factory.
	 */
	final void doSelectionCmd(AlignCmdFactory cmdFactory, Object value) {
		DesignReportCanvas canvas = designBodyPane.getBodyPane().getCanvas();
		
		DesignReportGrid grid = canvas.getGrid();
		DesignReportGridSelectionModel sm = grid.getSelectionModel();
		
		int section = sm.getSelectedSection();
		int left = sm.getSelectedLeft();
		int top = sm.getSelectedTop();
		int right = sm.getSelectedRight();
		int bottom = sm.getSelectedBottom();
		
		if (grid.check(section, left, top, right, bottom)) {
			ICmd cmd = cmdFactory.createCmd(value, canvas, section, left, top, right, bottom);
			DoCmd.doCmd(this.editor, this, cmd);
		}					
	}
	
	/**
	 * Row counterpart of doSelectionCmd. It uses the selection's focus row instead of the
	 * rectangle and gives the factory the body pane, not the canvas; if grid.checkRow rejects the
	 * section and row, nothing runs.
	 */
	final void doRowSelectionCmd(BodyCmdFactory cmdFactory, Object value) {
		ReportBodyPane bodyPane = designBodyPane.getBodyPane();
		DesignReportCanvas canvas = bodyPane.getCanvas();
		
		DesignReportGrid grid = canvas.getGrid();
		DesignReportGridSelectionModel sm = grid.getSelectionModel();
		
		int section = sm.getSelectedSection();
		int row = sm.getFocusRowIndex();
		
		if (grid.checkRow(section, row)) {
			ICmd cmd = cmdFactory.createCmd(bodyPane, section, row);
			DoCmd.doCmd(this.editor, this, cmd);
		}							
	}
	
	/**
	 * Column counterpart, which uses the focus column and grid.checkColumn in the same way.
	 */
	final void doColumnSelectionCmd(SelectionCmdFactory cmdFactory, Object value) {
		ReportBodyPane bodyPane = designBodyPane.getBodyPane();
		DesignReportCanvas canvas = bodyPane.getCanvas();
		
		DesignReportGrid grid = canvas.getGrid();
		DesignReportGridSelectionModel sm = grid.getSelectionModel();
		
		int section = sm.getSelectedSection();
		int column = sm.getFocusColumnIndex();
		
		if (grid.checkColumn(section, column)) {
			ICmd cmd = cmdFactory.createCmd(bodyPane, section, column);
			DoCmd.doCmd(this.editor, this, cmd);
		}						
	}
	
	/**
	 * Creates the three toolbars and stacks them in a VBox that becomes this pane's top node. Each
	 * control gets its handler or listener when it is created, and every handler receives this
	 * aspect.
	 */
	private void initToolBar() {
		this.toolBar1 = new ToolBar();
		{
			// Sharing one ToggleGroup means at most one of the arrow, text, image and chart tools
			// is selected at a time; arrow starts selected, which matches elementType 0.
			final ToggleGroup group = new ToggleGroup();
			this.arrow = new ToggleButton("", new ImageView(ImageTable.getImageIcon("common/arrow")));
			this.arrow.setTooltip(new Tooltip(StringTable.getString("General", "Arrow")));
			this.arrow.setOnAction(new ResetElementTypeHandler(this));
			this.toolBar1.getItems().add(this.arrow);
			this.arrow.setSelected(true);
			this.arrow.setToggleGroup(group);
			
			this.text = new ToggleButton("", new ImageView(ImageTable.getImageIcon("report/insert_text")));
			this.text.setTooltip(new Tooltip(StringTable.getString("Report", "InsertText")));
			this.text.setOnAction(new ElementTypeTextHandler(this));
			this.toolBar1.getItems().add(this.text);
			this.text.setToggleGroup(group);
			
			this.image = new ToggleButton("", new ImageView(ImageTable.getImageIcon("report/insert_image")));
			this.image.setTooltip(new Tooltip(StringTable.getString("Report", "InsertImage")));
			this.image.setOnAction(new ElementTypeSetHandler(this));
			this.toolBar1.getItems().add(this.image);
			this.image.setToggleGroup(group);
			
			this.chart = new ToggleButton("", new ImageView(ImageTable.getImageIcon("report/insert_chart")));
			this.chart.setTooltip(new Tooltip(StringTable.getString("Report", "InsertChart")));
			this.chart.setOnAction(new ElementTypeActionHandler(this));
			this.toolBar1.getItems().add(this.chart);
			this.chart.setToggleGroup(group);
		}
		this.toolBar1.getItems().add(new Separator());
		
		{
			// Merge and unmerge are plain Buttons, so they keep no selected state, unlike the
			// alignment toggles whose state updateToolbar sets.
			Button button = new Button("", new ImageView(ImageTable.getImageIcon("report/merge_cell")));
			button.setTooltip(new Tooltip(StringTable.getString("Report", "GridMerge")));
			button.setOnAction(new MergeCellActionHandler(this));
			this.toolBar1.getItems().add(button);
			
			button = new Button("", new ImageView(ImageTable.getImageIcon("report/split_cell")));
			button.setTooltip(new Tooltip(StringTable.getString("Report", "GridUnmerge")));
			button.setOnAction(new UnmergeCellActionHandler(this));
			this.toolBar1.getItems().add(button);
		}
		
		{
			// The alignment toggles are in no ToggleGroup; instead, updateToolbar sets all three
			// toggles of each axis explicitly.
			this.leftAlign = new ToggleButton("", new ImageView(ImageTable.getImageIcon("report/left_align")));
			this.leftAlign.setTooltip(new Tooltip(StringTable.getString("Report", "CellFormatContentHAlignLeft")));
			this.leftAlign.setOnAction(new LeftAlignHandler(this));
			this.toolBar1.getItems().add(this.leftAlign);
			
			this.centerAlign = new ToggleButton("", new ImageView(ImageTable.getImageIcon("report/center_align")));
			this.centerAlign.setTooltip(new Tooltip(StringTable.getString("Report", "CellFormatContentHAlignCenter")));
			this.centerAlign.setOnAction(new LeftAlignHandler2(this));
			this.toolBar1.getItems().add(this.centerAlign);
			
			this.rightAlign = new ToggleButton("", new ImageView(ImageTable.getImageIcon("report/right_align")));
			this.rightAlign.setTooltip(new Tooltip(StringTable.getString("Report", "CellFormatContentHAlignRight")));
			this.rightAlign.setOnAction(new CenterAlignHandler(this));
			this.toolBar1.getItems().add(this.rightAlign);
			
			this.topAlign = new ToggleButton("", new ImageView(ImageTable.getImageIcon("report/top_align")));
			this.topAlign.setTooltip(new Tooltip(StringTable.getString("Report", "CellFormatContentVAlignTop")));
			this.topAlign.setOnAction(new SelectionCmdActionHandler(this));
			this.toolBar1.getItems().add(this.topAlign);
			
			this.vCenterAlign = new ToggleButton("", new ImageView(ImageTable.getImageIcon("report/vcenter_align")));
			this.vCenterAlign.setTooltip(new Tooltip(StringTable.getString("Report", "CellFormatContentVAlignCenter")));
			this.vCenterAlign.setOnAction(new RightAlignHandler(this));
			this.toolBar1.getItems().add(this.vCenterAlign);
			
			this.bottomAlign = new ToggleButton("", new ImageView(ImageTable.getImageIcon("report/bottom_align")));
			this.bottomAlign.setTooltip(new Tooltip(StringTable.getString("Report", "CellFormatContentVAlignBottom")));
			this.bottomAlign.setOnAction(new VCenterAlignButtonHandler(this));
			this.toolBar1.getItems().add(this.bottomAlign);
		}
		
		{
			this.fontNameComboBox = new ExComboBox();
			ObservableList<ComboItem> fontNames = FXCollections.observableArrayList();
			// Names from FontUtil.getCNFontSet come first. The second pass adds each installed
			// family from Font.getFamilies for which FontUtil.containCNName returns false.
			for (String fontName : FontUtil.getCNFontSet()) {
				fontNames.add(new ComboItem(fontName, fontName));
			}

			String fontName = null;
			for (String familyName: Font.getFamilies()) {
				fontName = familyName;
				if (FontUtil.containCNName(fontName)) {
					continue;
				}
				fontNames.add(new ComboItem(fontName, fontName));
			}
			
			this.fontNameComboBox.setItems(fontNames);
			this.fontNameComboBox.setPrefWidth(150);
			this.fontNameComboBox.getSelectionModel().selectedItemProperty().addListener(new FontNameComboListener(this));
			this.toolBar1.getItems().add(this.fontNameComboBox);
			
			this.fontSizeComboBox = new ExComboBox();
			this.fontSizeComboBox.setItems(FXCollections.observableArrayList(
					new ComboItem("8", "8"),
					new ComboItem("9", "9"),
					new ComboItem("10", "10"),
					new ComboItem("11", "11"),
					new ComboItem("12", "12"),
					new ComboItem("14", "14"),
					new ComboItem("16", "16"),
					new ComboItem("18", "18"),
					new ComboItem("20", "20"),
					new ComboItem("22", "22"),
					new ComboItem("24", "24"),
					new ComboItem("26", "26"),
					new ComboItem("28", "28"),
					new ComboItem("36", "36"),
					new ComboItem("48", "48"),
					new ComboItem("72", "72")
			));
			this.fontSizeComboBox.getSelectionModel().selectedItemProperty().addListener(new FontSizeComboListener(this));
			this.toolBar1.getItems().add(this.fontSizeComboBox);
			
			this.boldButton = new ToggleButton("", new ImageView(ImageTable.getImageIcon("report/bold")));
			this.boldButton.setTooltip(new Tooltip(StringTable.getString("Report", "CellFormatFontBold")));
			this.boldButton.setOnAction(new BoldToggleHandler(this));
			this.toolBar1.getItems().add(this.boldButton);

			this.italicButton = new ToggleButton("", new ImageView(ImageTable.getImageIcon("report/italic")));
			this.italicButton.setTooltip(new Tooltip(StringTable.getString("Report", "CellFormatFontItalic")));
			this.italicButton.setOnAction(new ItalicToggleHandler(this));
			this.toolBar1.getItems().add(this.italicButton);
			
			// The main part of the split button and each menu item have their own handlers, and
			// the menu items reuse the border style images as graphics.
			this.underlineBtn = new SplitMenuButton();
			this.underlineBtn.setGraphic(new ImageView(ImageTable.getImageIcon("report/underline")));
			this.underlineBtn.setOnAction(new UnderlineApplyHandler(this));
			
			MenuItem item = new MenuItem("", new ImageView(this.border_none_image));
			item.setOnAction(new UnderlineClearHandler(this));
			
			MenuItem item1 = new MenuItem("", new ImageView(this.border_style1_image));
			item1.setOnAction(new UnderlineNoneHandler(this));
			
			MenuItem item2 = new MenuItem("", new ImageView(this.border_style2_image));
			item2.setOnAction(new UnderlineSingleHandler(this));
			
			MenuItem item3 = new MenuItem("", new ImageView(this.border_style3_image));
			item3.setOnAction(new UnderlineDoubleHandler(this));
			
			this.underlineBtn.getItems().addAll(item, item1, item2, item3);
			this.toolBar1.getItems().add(this.underlineBtn);
			
			this.showTypeComboBox = new ExComboBox();
			this.showTypeComboBox.setItems(ContentShowTypeUtil.getContentShowTypes());
			this.showTypeComboBox.getSelectionModel().selectedItemProperty().addListener(new ContentShowTypeListener(this));
			this.toolBar1.getItems().add(this.showTypeComboBox);
			
			this.encodingTypeComboBox = new ExComboBox();
			this.encodingTypeComboBox.setItems(ContentShowTypeUtil.getContentEncodingTypes());
			// selectFirst runs before the listener is attached, so the default pick does not reach
			// ContentEncodingListener; the two combos below follow the same order.
			this.encodingTypeComboBox.getSelectionModel().selectFirst();
			this.encodingTypeComboBox.getSelectionModel().selectedItemProperty().addListener(new ContentEncodingListener(this));
			this.toolBar1.getItems().add(this.encodingTypeComboBox);
			
			this.errorCorrectionLevelComboBox = new ExComboBox();
			this.errorCorrectionLevelComboBox.setItems(ContentShowTypeUtil.getCorrectionLevels());
			this.errorCorrectionLevelComboBox.getSelectionModel().selectFirst();
			this.errorCorrectionLevelComboBox.getSelectionModel().selectedItemProperty().addListener(new ComboSelectionListener2(this));
			this.toolBar1.getItems().add(this.errorCorrectionLevelComboBox);
			
			this.marginComboBox = new ExComboBox();
			this.marginComboBox.setItems(ContentShowTypeUtil.getQRMargins());
			this.marginComboBox.getSelectionModel().selectFirst();
			this.marginComboBox.getSelectionModel().selectedItemProperty().addListener(new ComboSelectionListener(this));
			this.toolBar1.getItems().add(this.marginComboBox);
		}
		
		//==========第二个工具条==============
		this.toolBar2 = new ToolBar();
		
		{
			// The cell border images load here, before borderMenu and its items below use them as
			// graphics.
			this.cell_full_border_image = ResLoader.createImageIcon("report/cell_full_border.png");
			this.cell_no_border_image = ResLoader.createImageIcon("report/cell_no_border.png");
			this.cell_full_out_border_image = ResLoader.createImageIcon("report/cell_full_out_border.png");
			this.cell_left_out_border_image = ResLoader.createImageIcon("report/cell_left_out_border.png");
			this.cell_right_out_border_image = ResLoader.createImageIcon("report/cell_right_out_border.png");
			this.cell_top_out_border_image = ResLoader.createImageIcon("report/cell_top_out_border.png");
			this.cell_bottom_out_border_image = ResLoader.createImageIcon("report/cell_bottom_out_border.png");
			this.cell_left_border_image = ResLoader.createImageIcon("report/cell_left_border.png");
			this.cell_right_border_image = ResLoader.createImageIcon("report/cell_right_border.png");
			this.cell_top_border_image = ResLoader.createImageIcon("report/cell_top_border.png");
			this.cell_bottom_border_image = ResLoader.createImageIcon("report/cell_bottom_border.png");
		}
		
		this.appendRowBtn = new Button();
		this.appendRowBtn.setGraphic(new ImageView(ResLoader.createImageIcon("report/append_row.png")));
		this.appendRowBtn.setTooltip(new Tooltip(StringTable.getString("Report", "AppendRow")));
		this.appendRowBtn.setOnAction(new InsertRowAboveHandler(this));
		this.toolBar2.getItems().add(this.appendRowBtn);

		this.insertRowBtn = new Button();
		this.insertRowBtn.setGraphic(new ImageView(ResLoader.createImageIcon("report/insert_row.png")));
		this.insertRowBtn.setTooltip(new Tooltip(StringTable.getString("Report", "InsertRow")));
		this.insertRowBtn.setOnAction(new InsertRowBelowHandler(this));
		this.toolBar2.getItems().add(this.insertRowBtn);
		
		this.deleteRowBtn = new Button();
		this.deleteRowBtn.setGraphic(new ImageView(ResLoader.createImageIcon("report/delete_row.png")));
		this.deleteRowBtn.setTooltip(new Tooltip(StringTable.getString("Report", "DeleteRow")));
		this.deleteRowBtn.setOnAction(new DeleteRowHandler(this));
		this.toolBar2.getItems().add(this.deleteRowBtn);
		
		this.appendColumnBtn = new Button();
		this.appendColumnBtn.setGraphic(new ImageView(ResLoader.createImageIcon("report/append_column.png")));
		this.appendColumnBtn.setTooltip(new Tooltip(StringTable.getString("Report", "AppendColumn")));
		this.appendColumnBtn.setOnAction(new InsertColumnBeforeHandler(this));
		this.toolBar2.getItems().add(this.appendColumnBtn);
		
		this.insertColumnBtn = new Button();
		this.insertColumnBtn.setGraphic(new ImageView(ResLoader.createImageIcon("report/insert_column.png")));
		this.insertColumnBtn.setTooltip(new Tooltip(StringTable.getString("Report", "InsertColumn")));
		this.insertColumnBtn.setOnAction(new InsertColumnAfterHandler(this));
		this.toolBar2.getItems().add(this.insertColumnBtn);
		
		this.deleteColumnBtn = new Button();
		this.deleteColumnBtn.setGraphic(new ImageView(ResLoader.createImageIcon("report/delete_column.png")));
		this.deleteColumnBtn.setTooltip(new Tooltip(StringTable.getString("Report", "DeleteColumn")));
		this.deleteColumnBtn.setOnAction(new DeleteColumnActionHandler(this));
		this.toolBar2.getItems().add(this.deleteColumnBtn);
		
		// A click on the main part goes to BorderApplyActionHandler, and each of the eleven menu
		// items below has its own handler.
		this.borderMenu = new SplitMenuButton();
		this.borderMenu.setGraphic(new ImageView(this.cell_full_border_image));	
		this.borderMenu.setOnAction(new BorderApplyActionHandler(this));
		
		MenuItem item7 = new MenuItem(StringTable.getString("Report", "FullBorder"));
		item7.setGraphic(new ImageView(this.cell_full_border_image));
		item7.setOnAction(new FullBorderActionHandler(this));
		this.borderMenu.getItems().add(item7);
		
		MenuItem item1 = new MenuItem(StringTable.getString("Report", "NoBorder"));
		item1.setGraphic(new ImageView(this.cell_no_border_image));
		item1.setOnAction(new NoBorderActionHandler(this));
		this.borderMenu.getItems().add(item1);
		
		MenuItem item2 = new MenuItem(StringTable.getString("Report", "FullOutBorder"));
		item2.setGraphic(new ImageView(this.cell_full_out_border_image));
		item2.setOnAction(new FullOutBorderActionHandler(this));
		this.borderMenu.getItems().add(item2);
		
		MenuItem item3 = new MenuItem(StringTable.getString("Report", "LeftOutBorder"));
		item3.setGraphic(new ImageView(this.cell_left_out_border_image));
		item3.setOnAction(new LeftOutBorderActionHandler(this));
		this.borderMenu.getItems().add(item3);
		
		MenuItem item4 = new MenuItem(StringTable.getString("Report", "RightOutBorder"));
		item4.setGraphic(new ImageView(this.cell_right_out_border_image));
		item4.setOnAction(new RightOutBorderActionHandler(this));
		this.borderMenu.getItems().add(item4);
		
		MenuItem item5 = new MenuItem(StringTable.getString("Report", "TopOutBorder"));
		item5.setGraphic(new ImageView(this.cell_top_out_border_image));
		item5.setOnAction(new TopOutBorderActionHandler(this));
		this.borderMenu.getItems().add(item5);
		
		MenuItem item6 = new MenuItem(StringTable.getString("Report", "BottomOutBorder"));
		item6.setGraphic(new ImageView(this.cell_bottom_out_border_image));
		item6.setOnAction(new BottomOutBorderActionHandler(this));
		this.borderMenu.getItems().add(item6);
		
		MenuItem item8 = new MenuItem(StringTable.getString("Report", "LeftBorder"));
		item8.setGraphic(new ImageView(this.cell_left_border_image));
		item8.setOnAction(new LeftBorderActionHandler(this));
		this.borderMenu.getItems().add(item8);
		
		MenuItem item9 = new MenuItem(StringTable.getString("Report", "RightBorder"));
		item9.setGraphic(new ImageView(this.cell_right_border_image));
		item9.setOnAction(new RightBorderActionHandler(this));
		this.borderMenu.getItems().add(item9);
		
		MenuItem item10 = new MenuItem(StringTable.getString("Report", "TopBorder"));
		item10.setGraphic(new ImageView(this.cell_top_border_image));
		item10.setOnAction(new TopBorderActionHandler(this));
		this.borderMenu.getItems().add(item10);
		
		MenuItem item11 = new MenuItem(StringTable.getString("Report", "BottomBorder"));
		item11.setGraphic(new ImageView(this.cell_bottom_border_image));
		item11.setOnAction(new BottomBorderActionHandler(this));
		this.borderMenu.getItems().add(item11);
		
		this.lineStyleList = new SplitMenuButton();
		this.lineStyleList.setGraphic(new ImageView(this.border_style1_image));

		MenuItem item12 = new MenuItem("", new ImageView(this.border_none_image));
		item12.setOnAction(new NoLineStyleActionHandler(this));
		this.lineStyleList.getItems().add(item12);
		
		MenuItem item13 = new MenuItem("", new ImageView(this.border_style1_image));
		item13.setOnAction(new LineStyle1ActionHandler(this));
		this.lineStyleList.getItems().add(item13);
		
		MenuItem item14 = new MenuItem("", new ImageView(this.border_style2_image));
		item14.setOnAction(new LineStyle2ActionHandler(this));
		this.lineStyleList.getItems().add(item14);
		
		MenuItem item15 = new MenuItem("", new ImageView(this.border_style3_image));
		item15.setOnAction(new LineStyle3ActionHandler(this));
		this.lineStyleList.getItems().add(item15);
		// Toolbar order is line style, then the border color label and picker, then borderMenu.
		this.toolBar2.getItems().add(new Separator());		
		this.toolBar2.getItems().add(this.lineStyleList);
		
		
		this.toolBar2.getItems().add(new Label(StringTable.getString("Report", "CellBorderColor")));
		this.borderColorPicker = new EnColorPicker();
		this.borderColorPicker.setPrefWidth(120);
		// Border color starts as black. It is the only picker given a starting value here, and
		// updateToolbar leaves it alone.
		this.borderColorPicker.setValue(Color.BLACK);
		this.borderColorPicker.valueProperty().addListener(new BorderColorChangeListener(this));
		this.toolBar2.getItems().add(this.borderColorPicker);
		
		this.toolBar2.getItems().add(this.borderMenu);
		this.toolBar2.getItems().add(new Separator());
		
		this.toolBar2.getItems().add(new Label(StringTable.getString("Report", "CellFormatForeColor")));
		this.foreColorPicker = new EnColorPicker();
		this.foreColorPicker.setPrefWidth(120);
		this.foreColorPicker.valueProperty().addListener(new ForeColorChangeListener(this));
		this.toolBar2.getItems().add(this.foreColorPicker);
		this.toolBar2.getItems().add(new Label(StringTable.getString("Report", "CellFormatBackColor")));
		this.backColorPicker = new EnColorPicker();
		this.backColorPicker.setPrefWidth(120);	
		this.backColorPicker.valueProperty().addListener(new BackColorChangeListener(this));
		this.toolBar2.getItems().add(backColorPicker);
		
		this.toolBar3 = new ToolBar();
		this.toolBar3.getItems().add(new Label(StringTable.getString("Report", "SectionType")));
		this.sectionTypeCombo = new ExComboBox();
		// Section type codes run from 0 to 3. Both updateToolbar and sectionTypeChanged treat 2,
		// the table entry, as the only type whose rows take a row type.
		this.sectionTypeCombo.getItems().addAll(new ComboItem(Integer.valueOf(0), StringTable.getString("Report", "SectionTypePageHead")),
											new ComboItem(Integer.valueOf(1), StringTable.getString("Report", "SectionTypeParagraph")),
											new ComboItem(Integer.valueOf(2), StringTable.getString("Report", "SectionTypeTable")),
											new ComboItem(Integer.valueOf(3), StringTable.getString("Report", "SectionTypePageTail")));
		this.toolBar3.getItems().add(this.sectionTypeCombo);
		this.toolBar3.getItems().add(new Label(StringTable.getString("Report", "RowType")));
		this.rowTypeCombo = new ExComboBox();
		// Row type codes run from 4 to 12. updateToolbar writes -1 when the selected rows
		// disagree, and -1 matches no item.
		this.rowTypeCombo.getItems().addAll(new ComboItem(Integer.valueOf(4), StringTable.getString("Report", "RowTypeTableTitleHead")),
										new ComboItem(Integer.valueOf(5), StringTable.getString("Report", "RowTypeDetailHead")),
										new ComboItem(Integer.valueOf(6), StringTable.getString("Report", "RowTypeTableParagraph")),
										new ComboItem(Integer.valueOf(7), StringTable.getString("Report", "RowTypeLinkPrev")),
										new ComboItem(Integer.valueOf(8), StringTable.getString("Report", "RowTypeDetail")),
										new ComboItem(Integer.valueOf(9), StringTable.getString("Report", "RowTypeGroup")),
										new ComboItem(Integer.valueOf(10), StringTable.getString("Report", "RowTypeLinkNext")),
										new ComboItem(Integer.valueOf(11), StringTable.getString("Report", "RowTypeDetailTail")),
										new ComboItem(Integer.valueOf(12), StringTable.getString("Report", "RowTypeTableTitleTail")));
		this.toolBar3.getItems().add(this.rowTypeCombo);
		
		// These two combos report changes through setHandler, while the other combos listen to
		// their selection models.
		this.sectionTypeCombo.setHandler(new SectionTypeComboHandler(this));
		this.rowTypeCombo.setHandler(new RowTypeComboHandler(this));

		// Stacked top to bottom in the order toolBar1, toolBar2, toolBar3.
		VBox vbox = new VBox();
		vbox.getChildren().addAll(this.toolBar1, this.toolBar2, this.toolBar3);
		this.setTop(vbox);
	}
	
	/**
	 * Applies the chosen row type to the selected rectangle through ChangeRowTypeCmdFactory, which
	 * is built with this aspect.
	 */
	protected void rowTypeChanged(Object value) {
		this.doSelectionCmd(new ChangeRowTypeCmdFactory(this), null);
	}

	/**
	 * Applies the section type first. Then it enables the row type combo only for type 2, and
	 * disables it for null or any other value; updateToolbar uses the same rule when the selection
	 * moves.
	 */
	protected void sectionTypeChanged(Object value) {
		this.doSelectionCmd(new ChangeSectionTypeCmdFactory(this), null);
		Integer intValue = (Integer)value;
		if (intValue != null) {
			// Row types only apply to table sections
			if (intValue.equals(2)) {
				this.rowTypeCombo.setDisable(false);
			}
			else {
				this.rowTypeCombo.setDisable(true);
			}
		}
		else {
			this.rowTypeCombo.setDisable(true);
		}
	}
	
	/**
	 * Each of these setters wraps its argument in its own factory and reuses doSelectionCmd. Every
	 * format change therefore covers the whole selected rectangle and goes through the same
	 * grid.check.
	 */
	final void setBorder(int border) {
		this.doSelectionCmd(new SetBorderCmdFactory(this, border), null);
	}

	
	final void setUnderLineStyle(int lineStyle){
		this.doSelectionCmd(new SetUnderLineStyleCmdFactory(this, lineStyle), null);
	}
	
	final void setBorderStyle(int style) {
		this.doSelectionCmd(new SetBorderStyleCmdFactory(this, style), null);
	}
	
	final void setBorderColor(Color color) {
		this.doSelectionCmd(new SetBorderColorCmdFactory(this, color), null);
	}
	
	/**
	 * Does nothing while enableEvent is false, that is, during updateToolbar, which sets this
	 * picker's value.
	 */
	final void setForeColor(Color color) {
		if (this.enableEvent) {
			this.doSelectionCmd(new SetForeColorCmdFactory(this, color), null);
		}
	}
	
	final void setBackColor(Color color) {
		if (this.enableEvent) {
			this.doSelectionCmd(new BackColorCmdFactory(this, color), null);
		}
	}
	
	/**
	 * Copies the selection's format into the controls. It walks rows top to bottom and columns
	 * left to right within one section, gathers each format attribute into a list, and reduces
	 * each list with a PropertyValueUtil.getSame method; a null result means the values differ.
	 * Example: rows 2 to 3 by columns 0 to 1 visit four cells, fewer if a merge covers some of
	 * them, and record two row types.
	 */
	public void updateToolbar(int section, int left, int top, int right, int bottom) {
		this.enableEvent = false;
		DesignReportSection reportSection = designBodyPane.getBodyPane().getCanvas().getGrid().getSection(section);
		
		ArrayList<Integer> hAligns = new ArrayList<Integer>();
		ArrayList<Integer> vAligns = new ArrayList<Integer>();

		ArrayList<Integer> fontSizes = new ArrayList<Integer>();
		ArrayList<String> fontNames = new ArrayList<String>();
		ArrayList<Boolean> bolds = new ArrayList<Boolean>();
		ArrayList<Boolean> italics = new ArrayList<Boolean>();
		ArrayList<Integer> underlines = new ArrayList<Integer>();
		ArrayList<String> foreColors = new ArrayList<String>();
		ArrayList<String> backColors = new ArrayList<String>();
		ArrayList<String> showTypes = new ArrayList<String>();
		ArrayList<String> encodingTypes = new ArrayList<String>();
		ArrayList<String> correctionLevels = new ArrayList<String>();
		ArrayList<Integer> margins = new ArrayList<Integer>();
		
		ArrayList<Integer> rowTypes = new ArrayList<Integer>();
		
		for (int r = top; r <= bottom; r++) {
			// Row types are collected once for each row, whether or not its cells are merged, so
			// rowTypes ends up with bottom - top + 1 entries.
			rowTypes.add(reportSection.getRow(r).getMetaObject().getType());
			
			for (int c = left; c <= right; c++) {
				DesignReportCell cell = reportSection.getCell(r, c);
				
				// Only the head cell of a merged range carries the format
				if (cell.getMetaObject().isMerged() && !cell.getMetaObject().isMergedHead()) {
					continue;
				}
				
				hAligns.add(cell.getHAlign());
				vAligns.add(cell.getVAlign());
				// A cell with no font adds -1, an empty name and false flags, so it differs from
				// any cell that has a real size and name. It adds no underline entry.
				if (cell.getFont() == null) {
					fontSizes.add(-1);
					fontNames.add("");
					bolds.add(false);
					italics.add(false);
				}
				else {
					DesignReportFont font = cell.getFont();
					fontSizes.add(font.getSize());
					fontNames.add(font.getName());
					bolds.add(font.isBold());
					italics.add(font.isItalic());
					underlines.add(font.getUnderlineStyle());
				}

				foreColors.add(cell.getForeColor());
				backColors.add(cell.getBackColor());
				
				showTypes.add(cell.getShowType());
				encodingTypes.add(cell.getEncodingType());
				correctionLevels.add(cell.getErrorCorrectionLevel());
				margins.add(cell.getMargin());				
			}
		}
		
		Integer hAlign = PropertyValueUtil.getSameInt(hAligns);
		Integer vAlign = PropertyValueUtil.getSameInt(vAligns);
		
		Integer fontSize = PropertyValueUtil.getSameInt(fontSizes);
		String fontName = PropertyValueUtil.getSameString(fontNames);
		Boolean bold = PropertyValueUtil.getSameBoolean(bolds);
		Boolean italic = PropertyValueUtil.getSameBoolean(italics);
		Integer underline = PropertyValueUtil.getSameInt(underlines);
		String foreColor = PropertyValueUtil.getSameString(foreColors);
		String backColor = PropertyValueUtil.getSameString(backColors);
		String showType = PropertyValueUtil.getSameString(showTypes);
		String contentEncoding = PropertyValueUtil.getSameString(encodingTypes);
		String correctionLevel = PropertyValueUtil.getSameString(correctionLevels);
		// Kept boxed like the results above, so mixed margins yield null.
		Integer margin = PropertyValueUtil.getSameInt(margins);
		
		if (hAlign == null) {//多种
			this.leftAlign.setSelected(false);
			this.centerAlign.setSelected(false);
			this.rightAlign.setSelected(false);
		}
		else {
			// Only codes 0, 1 and 2 change the toggles; any other shared value leaves them as they
			// were. The vertical switch below works the same way.
			switch (hAlign) {
			case 0:
				this.leftAlign.setSelected(true);
				this.centerAlign.setSelected(false);
				this.rightAlign.setSelected(false);
				break;
			case 1:
				this.leftAlign.setSelected(false);
				this.centerAlign.setSelected(true);
				this.rightAlign.setSelected(false);
				break;
			case 2:
				this.leftAlign.setSelected(false);
				this.centerAlign.setSelected(false);
				this.rightAlign.setSelected(true);
				break;
			}
		}
		
		if (vAlign == null) {
			this.topAlign.setSelected(false);
			this.vCenterAlign.setSelected(false);
			this.bottomAlign.setSelected(false);
		}
		else {
			switch (vAlign) {
			case 0:
				this.topAlign.setSelected(true);
				this.vCenterAlign.setSelected(false);
				this.bottomAlign.setSelected(false);
				break;
			case 1:
				this.topAlign.setSelected(false);
				this.vCenterAlign.setSelected(true);
				this.bottomAlign.setSelected(false);
				break;
			case 2:
				this.topAlign.setSelected(false);
				this.vCenterAlign.setSelected(false);
				this.bottomAlign.setSelected(true);
				break;
			}
		}
		
		// The size is passed as text to match the string items, so a shared size of 14 selects the
		// "14" entry.
		this.fontSizeComboBox.setValueEx(String.valueOf(fontSize));
		this.fontNameComboBox.setValueEx(fontName);
		// A mixed bold or italic state shows as unselected.
		this.boldButton.setSelected((bold == null) ? false : bold.booleanValue());
		this.italicButton.setSelected((italic == null) ? false : italic.booleanValue());
		this.underlineStyle = (underline == null) ? -1 : underline.intValue();
		// Colors are stored as strings that Color.web parses; a null (mixed) or empty value clears
		// the picker.
		if (foreColor != null && (!foreColor.isEmpty())) {
			this.foreColorPicker.setValue(Color.web(foreColor));
		}
		else {
			this.foreColorPicker.setValue(null);
		}
		if (backColor != null && (!backColor.isEmpty())) {
			this.backColorPicker.setValue(Color.web(backColor));
		}
		else {
			this.backColorPicker.setValue(null);
		}
		
		this.showTypeComboBox.setValueEx(showType);
		this.encodingTypeComboBox.setValueEx(contentEncoding);
		this.errorCorrectionLevelComboBox.setValueEx(correctionLevel);
		this.marginComboBox.setValueEx(margin);
		
		// The section type comes from the section's meta object, not from its cells.
		MetaReportGridSection section0 = reportSection.getMetaObject();
		this.sectionTypeCombo.setValueEx(section0.getType());
		
		if (section0.getType() == 2) {
			this.rowTypeCombo.setDisable(false);
			
			// Row types are only reduced for table sections. When the rows differ, -1 is written,
			// which matches no row type item.
			Integer rowType = PropertyValueUtil.getSameInt(rowTypes);

	        if (rowType == null) {
	        	this.rowTypeCombo.setValueEx(-1);
	        }
	        else {
	            this.rowTypeCombo.setValueEx(rowType.intValue());
	        }	        
		}
		else {
			this.rowTypeCombo.setDisable(true);
		}

		// Turns the color setters back on once every control shows the selection.
		this.enableEvent = true;
	}

	/**
	 * Only stores the reference; the body pane is rebuilt from it when load runs.
	 */
	public void setReport(MetaReport report) {
		this.metaReport = report;
	}

	public MetaReport getReport() {
		return this.metaReport;
	}

	@Override
	public Node getToolBar() {
		return null;
	}

	@Override
	public Node toNode() {
		return this;
	}
	
	@Override
	public void load() throws Throwable {
		ReportBodyPane bodyPane = this.designBodyPane.getBodyPane();
		new ReportBodyLoad(this.metaReport, bodyPane).load();
	}

	/**
	 * Works in the other direction: ReportBodySave writes the body pane's state into the same
	 * metaReport object.
	 */
	public void save() throws Throwable {
		ReportBodyPane bodyPane = this.designBodyPane.getBodyPane();
		new ReportBodySave(this.metaReport, bodyPane).save();
	}

	/**
	 * Shared entry point for the listener callbacks, so grid changes go through DoCmd with the
	 * editor just as toolbar actions do.
	 */
	final void doCmd(ICmd cmd) {
		DoCmd.doCmd(this.editor, this, cmd);
	}
	
	@Override
	public void fireRowResize(int section, int row, int oldDepth, int newDepth) {
		ReportBodyPane bodyPane = this.designBodyPane.getBodyPane();

		this.doCmd(new GridResizeRowCmd(bodyPane, section, row, oldDepth, newDepth));		
	}

	@Override
	public void fireColumnResize(int section, int column, int oldWidth, int newWidth) {
		ReportBodyPane bodyPane = this.designBodyPane.getBodyPane();
		
	    this.doCmd(new GridResizeColumnCmd(bodyPane, section, column, oldWidth, newWidth));
	}

	@Override
	public void setMetaObject(Object newObject) {
	}

	@Override
	public void fireCellRightClicked(int section, int row, int column, int x, int y) {
		this.contextSection = section;
		this.contextRow = row;
		this.contextColumn = column;
		if (this.contextMenu == null) {
			this.contextMenu = new ContextMenu();
			MenuItem item = new MenuItem(StringTable.getString("Report", "GridInsertSectionBefore"));
			item.setOnAction(new InsertSectionBeforeHandler(this));
			this.contextMenu.getItems().add(item);
			
			item = new MenuItem(StringTable.getString("Report", "GridInsertSectionAfter"));
			item.setOnAction(new InsertSectionAfterHandler(this));
			this.contextMenu.getItems().add(item);
			
			item = new MenuItem(StringTable.getString("Report", "GridDeleteSection"));
			item.setOnAction(new DeleteSectionHandler(this));
			this.contextMenu.getItems().add(item);
			
			SeparatorMenuItem separateItem = new SeparatorMenuItem();
			this.contextMenu.getItems().add(separateItem);
			
			item = new MenuItem(StringTable.getString("Report", "GridInsertColumnBefore"));
			item.setOnAction(new InsertColumnBeforeHandler2(this));	
			this.contextMenu.getItems().add(item);			
			
			item = new MenuItem(StringTable.getString("Report", "GridInsertColumnAfter"));
			item.setOnAction(new InsertColumnAfterHandler2(this));	
			this.contextMenu.getItems().add(item);			
			
			item = new MenuItem(StringTable.getString("Report", "GridDeleteColumn"));
			item.setOnAction(new DeleteColumnHandler(this));	
			this.contextMenu.getItems().add(item);			
			
			separateItem = new SeparatorMenuItem();
			this.contextMenu.getItems().add(separateItem);
			
			item = new MenuItem(StringTable.getString("Report", "GridInsertRowBefore"));
			item.setOnAction(new InsertRowBeforeHandler(this));	
			this.contextMenu.getItems().add(item);				
			
			item = new MenuItem(StringTable.getString("Report", "GridInsertRowAfter"));
			item.setOnAction(new InsertRowAfterHandler(this));	
			this.contextMenu.getItems().add(item);				
			
			item = new MenuItem(StringTable.getString("Report", "GridDeleteRow"));
			item.setOnAction(new DeleteContextRowHandler(this));	
			this.contextMenu.getItems().add(item);			
			
			separateItem = new SeparatorMenuItem();
			this.contextMenu.getItems().add(separateItem);
			
			item = new MenuItem(StringTable.getString("Report", "GridCellDataSetting"));
			item.setOnAction(new CellDataEditHandler(this));	
			this.contextMenu.getItems().add(item);			
			
			item = new MenuItem(StringTable.getString("Report", "GridCellFormatDataSetting"));
			item.setOnAction(new CellFormatEditHandler(this));	
			this.contextMenu.getItems().add(item);			
			
			item = new MenuItem(StringTable.getString("Report", "GridCellFormatDisplaySetting"));
			item.setOnAction(new CellDisplayEditHandler(this));	
			this.contextMenu.getItems().add(item);	
			
			item = new MenuItem(StringTable.getString("Report", "GridCellFormatBorderSetting"));
			item.setOnAction(new CellBorderDialogHandler(this));	
			this.contextMenu.getItems().add(item);
			
			item = new MenuItem(StringTable.getString("Report", "GridSectionSetting"));
			item.setOnAction(new SectionSettingHandler(this));	
			this.contextMenu.getItems().add(item);			
			
			item = new MenuItem(StringTable.getString("Report", "GridRowSetting"));
			item.setOnAction(new RowSettingHandler(this));	
			this.contextMenu.getItems().add(item);	
			
			item = new MenuItem(StringTable.getString("Report", "GridColumnSetting"));
			item.setOnAction(new ColumnSettingHandler(this));	
			this.contextMenu.getItems().add(item);	
		}
		
		System.out.println("X:" + x + ";Y:" + y);
		DesignReportCanvas canvas = this.designBodyPane.getBodyPane().getCanvas();
		Point2D point = canvas.localToScreen(x, y);
		this.contextMenu.show(canvas, point.getX(), point.getY());
	}

	@Override
	public void fireClicked() {
		if (this.contextMenu != null) {
			if (this.contextMenu.isShowing()) {
				this.contextMenu.hide();
			}
		}
	}

	@Override
	public void fireSelectRangeChanged(int section, int left, int top, int right, int bottom) {
		this.updateToolbar(section, left, top, right, bottom);
	}

	@Override
	public int fireGetElementType() {
		return this.elementType;
	}
	
	
	
	@Override
	public void fireRectDraged(int left, int top, int right, int bottom) {
		DesignReportCanvas canvas = this.designBodyPane.getBodyPane().getCanvas();
		this.doCmd(new NewEmbedCmd(canvas, this.elementType, left, top, right, bottom));
		this.elementType = 0;
		this.arrow.setSelected(true);
	}

	@Override
	public void fireReportClicked(IPropertyObject metaObj) {
		ObservableList<IPropertyObject> objs = FXCollections.observableArrayList();
		objs.add(metaObj);
		
		this.rightPane.showProperty(this, objs);
	}

	@Override
	public void copy() {
		
	}

	@Override
	public void cut() {
		
	}

	@Override
	public void paste() {
		
	}

	/**
	 * Deletes the canvas's current element through the same command path as fireDeleteReportEmbed;
	 * if there is no current element, nothing happens.
	 */
	@Override
	public void delete() {
		DesignReportCanvas canvas = this.designBodyPane.getBodyPane().getCanvas();
		BaseReportElement element = canvas.getCurrentElement();
		if (element != null) {
			this.fireDeleteReportEmbed(canvas, element);
		}
	}

	public void setDefaultContainer(IContainer container) {

	}

	@Override
	public void showContainer() {
		
	}

	@Override
	public CmdQueue getCmdQueue() {
		return this.cmdQueue;
	}
	
	/**
	 * Reaches the canvas through the same body pane chain the command methods use.
	 */
	public DesignReportCanvas getCanvas() {
		return this.designBodyPane.getBodyPane().getCanvas();
	}

	@Override
	public void fireReportContextMenu(int x, int y) {
		ContextMenu menu = new ContextMenu();
		MenuItem item = new MenuItem(StringTable.getString("Report", "PageSetting"));
		item.setOnAction(new PageSettingHandler(this));
		menu.getItems().add(item);
		
		if (this.metaReport.isVirtualPage()) {
			item = new MenuItem(StringTable.getString("Report", "PaperSetting"));
			item.setOnAction(new PaperSettingHandler(this));
			menu.getItems().add(item);
		}
		menu.show(this.getScene().getWindow(), x, y);
	}

	/**
	 * Fills the dialog from metaReport. On OK it calls flush before reading the paper, size,
	 * virtual page flag, four margins and orientation, and all of these go into one
	 * ChangeReportPageInfoCmd. Any other button leaves the report unchanged.
	 */
	final void pageSetting() {
		ReportPageSettingDialog dialog = new ReportPageSettingDialog(this, StringTable.getString("Report", "PageSetting"));
		dialog.updateInfo(this.metaReport);
		
		if (dialog.showAndWait().get() == ButtonType.OK) {
			dialog.flush();			
			String paperCaption = dialog.getPaperID();
			int width = dialog.getPaperWidth();
			int height = dialog.getPaperHeight();
			boolean usePlaceHolderPage = dialog.isVirtualPage();
			
			int leftMargin = dialog.getLeftMargin();
			int topMargin = dialog.getTopMargin();
			int rightMargin = dialog.getRightMargin();
			int bottomMargin = dialog.getBottomMargin();
			
			int orientation = dialog.getOrientation();
			
			this.doCmd(new ChangeReportPageInfoCmd(this.designBodyPane, this.metaReport, paperCaption, width, height, usePlaceHolderPage, leftMargin, topMargin, rightMargin, bottomMargin, orientation));
		}
	}

	/**
	 * Same flow as pageSetting, limited to paper ID, size and orientation, which go into one
	 * ChangeReportPaperInfoCmd.
	 */
	final void paperSetting() {
		ReportPaperSettingDialog dialog = new ReportPaperSettingDialog(this, StringTable.getString("Report", "PaperSetting"));
		dialog.updateInfo(this.metaReport);
		
		if (dialog.showAndWait().get() == ButtonType.OK) {
			dialog.flush();			
			String paperCaption = dialog.getPaperID();
			int width = dialog.getPaperWidth();
			int height = dialog.getPaperHeight();
			int orientation = dialog.getOrientation();
			
			this.doCmd(new ChangeReportPaperInfoCmd(this.designBodyPane, this.metaReport, paperCaption, width, height, orientation));
		}
	}
	
	@Override
	public IAspect getAspect() {
		return this;
	}

	@Override
	public void fireDeleteReportEmbed(DesignReportCanvas canvas, BaseReportElement element) {
		this.doCmd(new DeleteReportEmbedCmd(canvas, element));
	}

	public Object getPropertyValue(String key, IPropertyObject object) {
		return null;
	}

	/**
	 * Edits made in the right pane become a ModifyPropertyCmd. It receives the pane, the current
	 * editor, the description, the edited objects and the new value, and runs through DoCmd like
	 * the grid changes.
	 */
	public void fireValueChanged(PropertyDescription description, AbstractPropEditor currentEditor,
			List<IPropertyObject> objs, ArrayList<Property> properties, Object newValue) {
		
		ModifyPropertyCmd cmd = new ModifyPropertyCmd(this, rightPane, currentEditor, description, objs, properties, newValue);
		DoCmd.doCmd(this.editor, this, cmd);
	}

	public ICmd getPropertyCmd(IPropertyTable table, PropertyDescription description, ArrayList<Object> oldValue, List<IPropertyObject> objs, ArrayList<Property> properties, Object newValue) {
		return null;
	}

	@Override
	public String getSolutionPath() {
		return this.editor.getSolutionPath();
	}
}
