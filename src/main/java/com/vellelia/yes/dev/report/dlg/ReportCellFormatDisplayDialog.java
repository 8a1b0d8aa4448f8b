/*
 * Builds an OK/Cancel dialog for editing how report grid cells are displayed, and moves values
 * between the cells and its controls. The constructor runs initDialog, which builds four tabs:
 * content, other content, font and image style. Each tab is a grid of labelled controls held in
 * fields. setCellInfo reads the given cells into one list per property, reduces each list to one
 * value, and fills only the controls whose reduced value is non-null. The public getters read the
 * controls back, turning an empty selection into a default such as -1, "" or null.
 */
package com.vellelia.yes.dev.report.dlg;

import com.vellelia.yes.common.util.PropertyValueUtil;
import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.ListItem;
import com.vellelia.yes.design.basis.fxext.control.ExComboBox;
import com.vellelia.yes.design.basis.fxext.control.ExListBox;
import com.vellelia.yes.design.basis.prop.editor.impl.impl_ColorPickerEditor;
import com.vellelia.yes.dev.fxext.control.ExCheckBox;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.report.body.grid.DesignReportCell;
import com.vellelia.yes.dev.report.body.grid.DesignReportFont;
import com.vellelia.yes.dev.report.body.grid.DesignReportImageStyle;
import com.vellelia.yes.dev.report.util.ContentShowTypeUtil;
import com.vellelia.yes.fxwd.layout.EnGridPane;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.report.MetaReportGridCell;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.geometry.Pos;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextField;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleGroup;
import javafx.scene.text.Font;

import org.controlsfx.tools.Utils;

/**
 * The controls start empty. setCellInfo fills them from the cells, and each getter reads whatever
 * its control holds at the moment it is called.
 */
public class ReportCellFormatDisplayDialog extends Dialog<ButtonType> {

    /**
     * Each init method appends one tab to this pane, so the call order in initDialog sets the tab
     * order.
     */
    private TabPane tabPane = null;
    
    private ExComboBox cmbHAlign = null;
	
	private ExComboBox cmbVAlign = null;
	
    /**
     * The four overflow radios share one ToggleGroup built in initContent, so at most one is
     * selected. The overflow codes 0 to 3 map to them in the order none, fit to size, fit to
     * content, wrap text, both in setCellInfo and in getOverflowType.
     */
    private RadioButton rdNone = null;
	
	private RadioButton rdFitToSize = null;
	
	private RadioButton rdFitToContent = null;
	
	private RadioButton rdWrapText = null;
	
	private impl_ColorPickerEditor cpBackColor = null;
	
	private TextField txtLeftPadding = null;
	
	private TextField txtTopPadding = null;
	
	private TextField txtRightPadding = null;
	
	private TextField txtBottomPadding = null;
	
    private ExComboBox cmbShowType = null;
    
    private ExComboBox cmbEncodingType = null;
    
    private ExComboBox cmbErrorCorrectionLevel = null;
    
	private ExComboBox cmbMargin = null;
	
	private ExComboBox cmbImageScaleType = null;
	
	private ExCheckBox chkFillEmptyContent = null;
	
	private CheckBox chkEnableZeroShow = null;
	
	private TextField txtZeroShowString = null;
	
	private ExListBox listFontName = null;
	
	private ExListBox listFontSize = null;
	
	private impl_ColorPickerEditor cpForeColor = null;
	
	private CheckBox chkBold = null;
	
	private CheckBox chkItalic = null;
	
	/**
	 * Labels for the font size list, paired by index with fontSizes. initFont walks both arrays
	 * using this array's length, so fontSizes must be at least as long and in the same order.
	 */
	private String[] fontSizeNames = null;
	
	private int[] fontSizes = null;
	
	/**
	 * The owner object is resolved to a window through ControlsFX Utils. initOwner must be called
	 * before the dialog is shown, so it runs here ahead of building the content.
	 */
	public ReportCellFormatDisplayDialog(Object owner, String title) {		
		this.initOwner(Utils.getWindow(owner));
		this.setTitle(title);
		this.getDialogPane().autosize();
		this.setResizable(false);
		this.initDialog();
	}
	
	private void initDialog() {		
		// OK and Cancel are the only buttons, so pressing either makes that ButtonType the dialog
		// result.
		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		this.tabPane = new TabPane();
		
		// The tabs appear in the order of these calls. The tab pane becomes the dialog content
		// only after all four tabs exist.
		this.initContent();
		this.initOtherContent();
		this.initFont();
		this.initImageStyle();
		
		this.getDialogPane().setContent(this.tabPane);
	}
	
	private void initContent() {
		EnGridPane pGrid = new EnGridPane(true);
		pGrid.addColumn(new DefSize(0, 150));		
		pGrid.addColumn(new DefSize(0, 400));
		
        int row = pGrid.addRow(new DefSize(0, 30));
		// Fills the content tab's first row and is read back by isFillEmptyContent.
		this.chkFillEmptyContent = new ExCheckBox(StringTable.getString("Report", "CellFillEmptyContent"));
		pGrid.addNode(this.chkFillEmptyContent, 0, row, 2, 1);
		
		row = pGrid.addRow(new DefSize(0, 30));		
		pGrid.addNode(new Label(StringTable.getString("Report", "CellFormatContentHAlign")), 0, row, 1, 1);
		
		this.cmbHAlign = new ExComboBox();
		// Item codes 0, 1 and 2 (left, center, right) are the values setCellInfo selects from
		// cell.getHAlign and getHAlign returns.
		this.cmbHAlign.setItems(FXCollections.observableArrayList(
				new ComboItem(0, StringTable.getString("Report", "CellFormatContentHAlignLeft")),
				new ComboItem(1, StringTable.getString("Report", "CellFormatContentHAlignCenter")),
				new ComboItem(2, StringTable.getString("Report", "CellFormatContentHAlignRight"))));
		
		pGrid.addNode(this.cmbHAlign, 1, row, 1, 1);
				
		row = pGrid.addRow(new DefSize(0, 30));		
		pGrid.addNode(new Label(StringTable.getString("Report", "CellFormatContentVAlign")), 0, row, 1, 1);
		
		this.cmbVAlign = new ExComboBox();
		// Same coding as the horizontal combo: 0 top, 1 center, 2 bottom.
		this.cmbVAlign.setItems(FXCollections.observableArrayList(
				new ComboItem(0, StringTable.getString("Report", "CellFormatContentVAlignTop")),
				new ComboItem(1, StringTable.getString("Report", "CellFormatContentVAlignCenter")),
				new ComboItem(2, StringTable.getString("Report", "CellFormatContentVAlignBottom"))));
		
		pGrid.addNode(this.cmbVAlign, 1, row, 1, 1);	
		
		row = pGrid.addRow(new DefSize(0, 30));
		// A nested grid places the overflow label and its four radios side by side in one row of
		// the outer grid.
		EnGridPane oPane = new EnGridPane();
		oPane.addColumn(new DefSize(0, 155));
		oPane.addColumn(new DefSize(0, 100));
		oPane.addColumn(new DefSize(0, 100));
		oPane.addColumn(new DefSize(0, 100));
		oPane.addColumn(new DefSize(0, 100));
		oPane.addRow(new DefSize(0, 30));
		
		oPane.addNode(new Label(StringTable.getString("Report", "CellFormatOverflowType")), 0, 0, 1, 1);
		
		this.rdNone = new RadioButton(StringTable.getString("Report", "CellFormatOverflowTypeNone"));
		oPane.addNode(this.rdNone, 1, 0, 1, 1);		
		this.rdFitToSize = new RadioButton(StringTable.getString("Report", "CellFormatOverflowTypeFitToSize"));
		oPane.addNode(this.rdFitToSize, 2, 0, 1, 1);		
		this.rdFitToContent = new RadioButton(StringTable.getString("Report", "CellFormatOverflowTypeFitToContent"));
		oPane.addNode(this.rdFitToContent, 3, 0, 1, 1);
		this.rdWrapText = new RadioButton(StringTable.getString("Report", "CellFormatOverflowTypeWrapText"));
		oPane.addNode(this.rdWrapText, 4, 0, 1, 1);
		
		// The ToggleGroup makes the radios mutually exclusive. The codes they stand for come from
		// the checks in getOverflowType, not from the order in this array.
		ToggleGroup tgOverFlowType = new ToggleGroup();
		tgOverFlowType.getToggles().addAll(new Toggle[] { this.rdNone, this.rdFitToSize, this.rdFitToContent, this.rdWrapText });
		pGrid.addNode(oPane, 0, row, 2, 1);		
		
		row = pGrid.addRow(new DefSize(0, 30));		
		pGrid.addNode(new Label(StringTable.getString("Report", "CellFormatBackColor")), 0, row, 1, 1);	
		this.cpBackColor = new impl_ColorPickerEditor();
		pGrid.addNode(this.cpBackColor, 1, row, 1, 1);
		
		row = pGrid.addRow(new DefSize(0, 30));		
		pGrid.addNode(new Label(StringTable.getString("Report", "CellFormatLeftPadding")), 0, row, 1, 1);		
		// The padding fields take free text. getLeftPadding and its siblings parse it with
		// Integer.parseInt, so any text that is not a plain integer makes those getters throw
		// NumberFormatException.
		this.txtLeftPadding = new TextField();
		pGrid.addNode(this.txtLeftPadding, 1, row, 1, 1);
		
		row = pGrid.addRow(new DefSize(0, 30));		
		pGrid.addNode(new Label(StringTable.getString("Report", "CellFormatTopPadding")), 0, row, 1, 1);		
		this.txtTopPadding = new TextField();
		pGrid.addNode(this.txtTopPadding, 1, row, 1, 1);
		
		row = pGrid.addRow(new DefSize(0, 30));		
		pGrid.addNode(new Label(StringTable.getString("Report", "CellFormatRightPadding")), 0, row, 1, 1);		
		this.txtRightPadding = new TextField();
		pGrid.addNode(this.txtRightPadding, 1, row, 1, 1);
		
		row = pGrid.addRow(new DefSize(0, 30));		
		pGrid.addNode(new Label(StringTable.getString("Report", "CellFormatBottomPadding")), 0, row, 1, 1);		
		this.txtBottomPadding = new TextField();
		pGrid.addNode(this.txtBottomPadding, 1, row, 1, 1);
		
		// The tab is added before the show type rows below, but those rows still appear in it
		// because they go into the same grid object.
		Tab tab = new Tab(StringTable.getString("Report", "CellFormatContent"));
		tab.setClosable(false);
		tab.setContent(pGrid);
		this.tabPane.getTabs().add(tab);
	
		row = pGrid.addRow(new DefSize(0, 30));
		pGrid.addNode(new Label(StringTable.getString("Report", "CellFormatContentShowType")), 0, row, 1, 1);
		this.cmbShowType = new ExComboBox();
		// Show type, encoding type and correction level items come from ContentShowTypeUtil. Their
		// getters cast the selected value to String, while getMargin converts the margin value to
		// an int.
		this.cmbShowType.setItems(ContentShowTypeUtil.getContentShowTypes());
		pGrid.addNode(this.cmbShowType, 1, row, 1, 1);
		
		row = pGrid.addRow(new DefSize(0, 30));
		pGrid.addNode(new Label(StringTable.getString("Report", "CellFormatContentEncodingType")), 0, row, 1, 1);
		this.cmbEncodingType = new ExComboBox();
		this.cmbEncodingType.setItems(ContentShowTypeUtil.getContentEncodingTypes());
		pGrid.addNode(this.cmbEncodingType, 1, row, 1, 1);
		
		row = pGrid.addRow(new DefSize(0, 30));
		pGrid.addNode(new Label(StringTable.getString("Report", "CellFormatContentErrorCorrectionLevel")), 0, row, 1, 1);
		this.cmbErrorCorrectionLevel = new ExComboBox();
		this.cmbErrorCorrectionLevel.setItems(ContentShowTypeUtil.getCorrectionLevels());
		pGrid.addNode(this.cmbErrorCorrectionLevel, 1, row, 1, 1);
		
		row = pGrid.addRow(new DefSize(0, 30));
		pGrid.addNode(new Label(StringTable.getString("Report", "CellFormatContentMargin")), 0, row, 1, 1);
		this.cmbMargin = new ExComboBox();
		this.cmbMargin.setItems(ContentShowTypeUtil.getQRMargins());
		pGrid.addNode(this.cmbMargin, 1, row, 1, 1);
	}
	
	private void initOtherContent() {
		EnGridPane pGrid = new EnGridPane(true);
		pGrid.addColumn(new DefSize(0, 150));
		pGrid.addColumn(new DefSize(0, 400));
		
		int row = pGrid.addRow(new DefSize(0, 30));
		this.chkEnableZeroShow = new CheckBox(StringTable.getString("Report", "CellFormatContentEnableZeroShow"));
		// The checkbox sits in the second column with no label beside it, lining it up with the
		// text field below.
		pGrid.addNode(this.chkEnableZeroShow, 1, row);
		
		row = pGrid.addRow(new DefSize(0, 30));
		pGrid.addNode(new Label(StringTable.getString("Report", "CellFormatContentZeroShowString")), 0, row);
		this.txtZeroShowString = new TextField();
		pGrid.addNode(this.txtZeroShowString, 1, row);
		
		Tab tab = new Tab(StringTable.getString("Report", "CellFormatOtherContent"));
		tab.setClosable(false);
		tab.setContent(pGrid);
		this.tabPane.getTabs().add(tab);
	}
	
	private void initImageStyle() {
		EnGridPane pGrid = new EnGridPane(true);
		pGrid.addColumn(new DefSize(0, 150));
		pGrid.addColumn(new DefSize(0, 360));
		
		Tab tab = new Tab(StringTable.getString("Report", "CellImageStyle"));
		
		int row = pGrid.addRow(new DefSize(0, 30));		
		pGrid.addNode(new Label(StringTable.getString("Report", "ImageScaleType")), 0, row, 1, 1);		
		this.cmbImageScaleType = new ExComboBox();
		// The scale codes are 0, 1 and 6, not consecutive. setCellInfo can pass -1 for cells
		// without an image style, which matches none of these items.
		this.cmbImageScaleType.setItems(FXCollections.observableArrayList(
				new ComboItem(0, StringTable.getString("Report", "ImageScaleTypeCenter")),
				new ComboItem(1, StringTable.getString("Report", "ImageScaleTypeFitXY")),
				new ComboItem(6, StringTable.getString("Report", "ImageScaleTypeStart"))));		
		pGrid.addNode(this.cmbImageScaleType, 1, row, 1, 1);
		
		tab.setClosable(false);
		tab.setContent(pGrid);
		this.tabPane.getTabs().add(tab);
	}
	
	private void initFont() {
		EnGridPane pGrid = new EnGridPane(true);
		pGrid.addColumn(new DefSize(0, 200));
		pGrid.addColumn(new DefSize(0, 200));
		
		int row = pGrid.addRow(new DefSize(0, 30));		
		pGrid.addNode(new Label(StringTable.getString("Report", "CellFormatFontName")), 0, row, 1, 1);		
		pGrid.addNode(new Label(StringTable.getString("Report", "CellFormatFontSize")), 1, row, 1, 1);		
		
		row = pGrid.addRow(new DefSize(0, 120));
		this.listFontName = new ExListBox();
		// Offers every font family JavaFX reports, with the family name used for both parts of
		// each item.
		List<String> list = Font.getFamilies();
		ListItem item = null;
		for(String str : list){
			item = new ListItem(str, str);
			this.listFontName.getItems().add(item);
		}
		pGrid.addNode(this.listFontName, 0, row, 1, 1);	
		
		this.listFontSize = new ExListBox();
		this.fontSizeNames = new String[] { "8", "9", "10", "11", "12", "14", "16", "18", "20", "22", "24", "26", "28", "36", "48", "72" };
	    this.fontSizes = new int[] { 8, 9, 10, 11, 12, 14, 16, 18, 20, 22, 24, 26, 28, 36, 48, 72 };
			
        // Walks the two parallel arrays by index. getFontSize casts the selected value to Integer,
        // which fits the int being passed first to each ListItem here.
        int i = 0;
        for (int length = this.fontSizeNames.length; i < length; i++) {
        	int fontSizeValue = this.fontSizes[i];
        	String fontSizeKey = this.fontSizeNames[i];
        	ListItem listItem = new ListItem(fontSizeValue, fontSizeKey);
        	this.listFontSize.getItems().add(listItem);
        }
		
		pGrid.addNode(this.listFontSize, 1, row, 1, 1);
		
		row = pGrid.addRow(new DefSize(0, 30));
		Label label = new Label(StringTable.getString("Report", "CellFormatForeColor"));
		label.setAlignment(Pos.BASELINE_RIGHT);
		pGrid.addNode(label, 0, row, 1, 1);	
		// The same picker editor type as the back color. It is filled from the cells' fore colors
		// and read by getForeColor.
		this.cpForeColor = new impl_ColorPickerEditor();
		pGrid.addNode(this.cpForeColor, 1, row, 1, 1);
		
		row = pGrid.addRow(new DefSize(0, 30));
		this.chkBold = new CheckBox(StringTable.getString("Report", "CellFormatFontBold"));
		pGrid.addNode(this.chkBold, 1, row, 1, 1);	
		
		row = pGrid.addRow(new DefSize(0, 30));
		this.chkItalic = new CheckBox(StringTable.getString("Report", "CellFormatFontItalic"));
        pGrid.addNode(this.chkItalic, 1, row, 1, 1);  
        
        Tab tab = new Tab(StringTable.getString("Report", "CellFormatFont"));
		tab.setClosable(false);
		tab.setContent(pGrid);
		this.tabPane.getTabs().add(tab);		
	}
	
	/**
	 * Collects every format property of the given cells into one list per property, then reduces
	 * each list with PropertyValueUtil. Each non-null result is written to its control; a null
	 * result leaves that control as built. The margin combo is the one control set without a null
	 * check.
	 */
	public void setCellInfo(ArrayList<DesignReportCell> list) {
		int size = list.size();
		DesignReportCell cell = null;
		DesignReportFont font = null;
		DesignReportImageStyle imageStyle = null;
		ArrayList<Integer> alignHList = new ArrayList<>();
		ArrayList<Integer> alignVList = new ArrayList<>();
		ArrayList<Integer> overflowTypeList = new ArrayList<>();
		
		ArrayList<Integer> leftPaddingls = new ArrayList<>();
		ArrayList<Integer> topPaddingls = new ArrayList<>();
		ArrayList<Integer> rightPaddingls = new ArrayList<>();
		ArrayList<Integer> bottomPaddingls = new ArrayList<>();
		
		ArrayList<String> fontNameList = new ArrayList<>();
		ArrayList<Integer> fontSizeList = new ArrayList<>();
		ArrayList<String> backColorList = new ArrayList<>();
		ArrayList<String> foreColorList = new ArrayList<>();
		ArrayList<Boolean> boldList = new ArrayList<>();
		ArrayList<Boolean> italicList = new ArrayList<>();
		
		ArrayList<String> showTypeList = new ArrayList<>();
		ArrayList<String> encodingTypeList = new ArrayList<>();
		ArrayList<Integer> imageScaleTypeList = new ArrayList<>();
		ArrayList<String> correctionLevelList = new ArrayList<>();
		ArrayList<Integer> marginList = new ArrayList<>();
		ArrayList<Boolean> enableZeroShowList = new ArrayList<>();
		ArrayList<String> zeroShowStringList = new ArrayList<>();
		ArrayList<Boolean> fillEmptyContentList = new ArrayList<>();
		
		int index = 0;
		MetaReportGridCell reportCell;
		// index counts only the cells that are kept. Every list gets one entry per kept cell, so
		// index always equals the list's size and add(index, x) appends. For example, with three
		// cells where the second is a merged non-head cell, index ends at 2 and each list holds
		// two entries.
		for (int i = 0; i < size; ++i) {
			cell = list.get(i);
			reportCell = cell.getMetaObject();
			// Cells inside a merge other than its head are skipped, so a merged block contributes
			// one set of values.
			if (reportCell.isMerged() && !reportCell.isMergedHead()) {
				continue;
			}
			overflowTypeList.add(index, reportCell.getOverflow());
			
			leftPaddingls.add(index, cell.getLeftPadding());
			topPaddingls.add(index, cell.getTopPadding());
			rightPaddingls.add(index, cell.getRightPadding());
			bottomPaddingls.add(index, cell.getBottomPadding());
			
			alignHList.add(index, cell.getHAlign());
			alignVList.add(index, cell.getVAlign());
			// A missing color is recorded as "". The code below never passes "" to the picker.
			String backcolor = cell.getBackColor() == null ? "" : cell.getBackColor().toString();
			backColorList.add(index, backcolor);
			String forecolor = cell.getForeColor() == null ? "" : cell.getForeColor().toString();
			foreColorList.add(index, forecolor);
			
			// 字体属性
			font = cell.getFont();
			// Cells without a font still add one entry to each font list, using "", -1, false and
			// false. This keeps all the lists the same length as the others.
			if (font != null) {
				fontNameList.add(index, font.getName());
				fontSizeList.add(index, font.getSize());
				boldList.add(index, font.isBold());
				italicList.add(index, font.isItalic());				
			} else {
				fontNameList.add(index, "");
				fontSizeList.add(index, -1);
				boldList.add(index, false);
				italicList.add(index, false);
			}
			
			imageStyle = cell.getImageStyle();
			if (imageStyle != null) {
				// This add has no index but lands at the same position, because this list also
				// grows by one per kept cell. -1 marks a cell with no image style.
				imageScaleTypeList.add(imageStyle.getImageScaleType());
			} else {
				imageScaleTypeList.add(-1);
			}
		     
		    // QR属性
		    showTypeList.add(index, cell.getShowType());
		    encodingTypeList.add(index, cell.getEncodingType());
		    correctionLevelList.add(index, cell.getErrorCorrectionLevel());
		    
		    marginList.add(index, cell.getMargin());
		    
		    // 其他空值显示属性
		    enableZeroShowList.add(index, cell.isEnableZeroShow());
		    zeroShowStringList.add(index, cell.getZeroShowString());
		    fillEmptyContentList.add(index, cell.isFillEmptyContent());
		    
			index++;
		}
		
		// Each list is reduced to a single value. Everything below treats a null result as nothing
		// to show.
		Integer alignHInteger = PropertyValueUtil.getSameInt(alignHList);
		Integer alignVInteger = PropertyValueUtil.getSameInt(alignVList);
		Integer overflowTypeInteger = PropertyValueUtil.getSameInt(overflowTypeList);
		String backColorString = PropertyValueUtil.getSameString(backColorList);
		
		Integer leftPaddingInteger = PropertyValueUtil.getSameInt(leftPaddingls);
		Integer topPaddingInteger = PropertyValueUtil.getSameInt(topPaddingls);
		Integer rightPaddingInteger = PropertyValueUtil.getSameInt(rightPaddingls);
		Integer bottomPaddingInteger = PropertyValueUtil.getSameInt(bottomPaddingls);
		
		String fontNameString =PropertyValueUtil.getSameString(fontNameList);
		Integer fontSizeInteger = PropertyValueUtil.getSameInt(fontSizeList);
        String foreColorString = PropertyValueUtil.getSameString(foreColorList);
        Boolean boldJoin = PropertyValueUtil.getSameBoolean(boldList);
        Boolean italicJoin = PropertyValueUtil.getSameBoolean(italicList);
        
        String showTypeString = PropertyValueUtil.getSameString(showTypeList);
        String encodingTypeString = PropertyValueUtil.getSameString(encodingTypeList);
        String correctionLevelString = PropertyValueUtil.getSameString(correctionLevelList);
        
        Integer imageScaleTypeInteger = PropertyValueUtil.getSameInt(imageScaleTypeList);
        Boolean fillEmptyContentJoin = PropertyValueUtil.getSameBoolean(fillEmptyContentList);
        
        Integer marginInteger = PropertyValueUtil.getSameInt(marginList);
        Boolean enableShowZeroJoin = PropertyValueUtil.getSameBoolean(enableZeroShowList);
        String zeroShowString = PropertyValueUtil.getSameString(zeroShowStringList);
		 
		if (null != alignHInteger)
			this.cmbHAlign.setValueEx(alignHInteger);

		if (null != alignVInteger)
			this.cmbVAlign.setValueEx(alignVInteger);
		
		// Codes 0 to 3 select the matching radio; any other code selects none. A null result only
		// clears rdNone and leaves the other radios as they were.
		if (null != overflowTypeInteger) {
			switch(overflowTypeInteger) {
				case 0:
					this.rdNone.setSelected(true);
					break;
				case 1:
					this.rdFitToSize.setSelected(true);
					break;
				case 2:
					this.rdFitToContent.setSelected(true);
					break;
				case 3:
					this.rdWrapText.setSelected(true);
					break;
			}	
		} else {
			this.rdNone.setSelected(false);
		}
		
		// The empty-string check skips the placeholder recorded for cells without a back color.
		if (null != backColorString && false == backColorString.equals(""))
			this.cpBackColor.setValueEx(backColorString);		
		
		if (null != leftPaddingInteger)
			this.txtLeftPadding.setText(leftPaddingInteger.toString());
		
		if (null != topPaddingInteger)
			this.txtTopPadding.setText(topPaddingInteger.toString());
		
		if (null != rightPaddingInteger)
			this.txtRightPadding.setText(rightPaddingInteger.toString());
		
		if (null != bottomPaddingInteger)
			this.txtBottomPadding.setText(bottomPaddingInteger.toString());
		
		// A cell without a font contributes "" here, so this can pass "" to the list when every
		// kept cell lacks a font.
		if(null != fontNameString)
			this.listFontName.setValueEx(fontNameString);
		
		// Likewise, -1 can reach the size list when every kept cell lacks a font. -1 is not among
		// the sizes built in initFont.
		if(null != fontSizeInteger)
			this.listFontSize.setValueEx(fontSizeInteger);
		
		if (null != foreColorString && false == foreColorString.equals(""))
			this.cpForeColor.setValueEx(foreColorString);
		
		if(null != boldJoin)
            this.chkBold.setSelected(boldJoin);
        
        if(null != italicJoin)
            this.chkItalic.setSelected(italicJoin);
        
        if(null != showTypeString)
        	this.cmbShowType.setValueEx(showTypeString);
        
        if(null != encodingTypeString)
        	this.cmbEncodingType.setValueEx(encodingTypeString);
        
        if(null != correctionLevelString)
            this.cmbErrorCorrectionLevel.setValueEx(correctionLevelString);
        
        if(null != imageScaleTypeInteger)
            this.cmbImageScaleType.setValueEx(imageScaleTypeInteger);
        
        if(null != enableShowZeroJoin)
        	this.chkEnableZeroShow.setSelected(enableShowZeroJoin);
        
        if (null != zeroShowString)
        	this.txtZeroShowString.setText(zeroShowString);
        
        if(null != fillEmptyContentJoin)
            this.chkFillEmptyContent.setSelected(fillEmptyContentJoin);
        
        // Unlike every other property, the margin is set even when its reduced value is null.
        this.cmbMargin.setValueEx(marginInteger);	
	}
	
	/**
	 * Returns the selected code 0, 1 or 2, or -1 when the combo has no selection. getVAlign
	 * follows the same rule.
	 */
	public Integer getHAlign() {
		Object result = this.cmbHAlign.getValueEx();
		return null != result ? (Integer)result : -1;
	}
	
	public Integer getVAlign() {
		Object result = this.cmbVAlign.getValueEx();
		return null != result ? (Integer)result : -1;
	}
	
	/**
	 * Reverses the mapping used in setCellInfo by checking the radios in code order. Returns null
	 * when no radio is selected.
	 */
	public Integer getOverflowType() {
		Integer result = null;

		if (this.rdNone.isSelected())
			result = 0;
		else if (this.rdFitToSize.isSelected())
			result = 1;
		else if (this.rdFitToContent.isSelected())
			result = 2;
		else if (this.rdWrapText.isSelected())
			result = 3;	
		
		return result;
	}
	
	public String getBackColor() {
		return this.cpBackColor.getValueEx().toString();
	}
	
	/**
	 * Returns null for an empty field, so an untouched field differs from an entered 0. "5" gives
	 * 5, while " 5" or "abc" makes Integer.parseInt throw NumberFormatException.
	 */
	public Integer getLeftPadding() {
		Integer result = null;
		String text = this.txtLeftPadding.getText();
		
		if (null != text && false == text.isEmpty())
			result = Integer.parseInt(text);
		
		return result;
	}
	
	/**
	 * Same rule as getLeftPadding, for the top field.
	 */
	public Integer getTopPadding() {
		Integer result = null;
		String text = this.txtTopPadding.getText();
		
		if (null != text && false == text.isEmpty())
			result = Integer.parseInt(text);
		
		return result;
	}
	
	/**
	 * Same rule as getLeftPadding, for the right field.
	 */
	public Integer getRightPadding() {
		Integer result = null;
		String text = this.txtRightPadding.getText();
		
		if (null != text && false == text.isEmpty())
			result = Integer.parseInt(text);
		
		return result;
	}
	
	/**
	 * Same rule as getLeftPadding, for the bottom field.
	 */
	public Integer getBottomPadding() {
		Integer result = null;
		String text = this.txtBottomPadding.getText();
		
		if (null != text && false == text.isEmpty())
			result = Integer.parseInt(text);
		
		return result;
	}
	
	/**
	 * Returns "" when no family is selected, the same value setCellInfo records for cells without
	 * a font.
	 */
	public String getFontName() {
		Object result = this.listFontName.getValueEx();
		return null == result ? "" : (String)result;
	}
	
	/**
	 * Returns null, not the -1 placeholder used in setCellInfo, when no size is selected.
	 */
	public Integer getFontSize() {
		Object result = this.listFontSize.getValueEx();
		return null == result ? null : (Integer)result;
	}
	
	public String getForeColor() {
		return this.cpForeColor.getValueEx().toString();
	}
	
	/**
	 * Returns the checkbox state directly, so an unset checkbox reads as false.
	 */
	public Boolean isBold() {
		return this.chkBold.isSelected();
	}
	
	public Boolean isItalic() {
		return this.chkItalic.isSelected();
	}
	
	/**
	 * Returns "" when nothing is selected. The encoding type and error correction level getters
	 * follow the same rule.
	 */
	public String getShowType() {
		Object result = this.cmbShowType.getValueEx();
		return null == result ? "" : (String)result;
	}
	
	public String getEncodingType() {
		Object result = this.cmbEncodingType.getValueEx();
		return null == result ? "" : (String)result;
	}
	
	/**
	 * TypeConvertor turns the selected margin item value into an int.
	 */
	public int getMargin() {
		return TypeConvertor.toInteger(this.cmbMargin.getValueEx());
	}
	
	public String getErrorCorrectionLevel() {
		Object result = this.cmbErrorCorrectionLevel.getValueEx();
		return null == result ? "" : (String)result;
	}
	
	/**
	 * Falls back to code 1 when no scale type is selected. The other combo getters fall back to
	 * -1, "" or null instead.
	 */
	public int getImageScaleType() {
		Object result = this.cmbImageScaleType.getValueEx();
		return null == result ? 1 : (Integer)result;
	}
	
	public Boolean isEnableZeroShow() {
		return this.chkEnableZeroShow.isSelected();
	}
	
	/**
	 * Returns the field text as typed, without trimming or converting "" to null.
	 */
	public String getZeroShowString() {
		return this.txtZeroShowString.getText();
	}
	
	/**
	 * Reads the checkbox on the content tab that setCellInfo fills from each cell's
	 * isFillEmptyContent.
	 */
	public boolean isFillEmptyContent() {
		return this.chkFillEmptyContent.isSelected();
	}
}
