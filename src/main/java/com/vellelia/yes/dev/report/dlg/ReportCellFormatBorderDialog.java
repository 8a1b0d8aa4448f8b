/*
 * Builds a non-resizable dialog for choosing cell borders, with a line-style list and a colour
 * picker on the left. On the right it places three preset buttons and six toggle buttons around a
 * ReportBorderPreviewPane. Each button gets an event handler that is given this dialog, and
 * getLineStyle exposes the selected style. The public getters never read the list or the picker;
 * they forward to the preview pane, so the result is whatever state the preview holds when they
 * are called.
 */
package com.vellelia.yes.dev.report.dlg;

import com.vellelia.yes.design.grid.dlg.ReportBorderPreviewPane;
import com.vellelia.yes.dev.i18n.ImageTable;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.layout.EnGridPane;
import com.vellelia.yigo.common.def.DefSize;

import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.Separator;
import javafx.scene.control.ToggleButton;
import javafx.scene.image.ImageView;
import javafx.scene.paint.Color;

import org.controlsfx.tools.Utils;

/**
 * 
 * 作为单元风格对话框用
 *
 */
public class ReportCellFormatBorderDialog extends Dialog<ButtonType> {
	
	/**
	 * Outer two-column grid: style and colour controls on the left, presets and preview on the
	 * right.
	 */
	private EnGridPane borderPane = null;
	
	private Label labelLineStyle = null;
    private ListView<Integer> listLineStyle = null;
    private Label labelLineColor = null;
    /**
     * These fields are package-private, unlike the labels and style list, so classes in this
     * package can reach the picker, the toggles and the preview.
     */
    ColorPicker cpLineColor = null;
    ToggleButton setTopBorderButton = null;
    ToggleButton setVCenterBorderButton = null;
    ToggleButton setBottomBorderButton = null;
    ToggleButton setLeftBorderButton = null;
    ToggleButton setCenterBorderButton = null;
    ToggleButton setRightBorderButton = null;
    /**
     * Holds the border state that every public getter reads.
     */
    ReportBorderPreviewPane preview = null;
    
    public ReportCellFormatBorderDialog(Object owner, String title) {
		initOwner(Utils.getWindow(owner));
		setTitle(title);
		setResizable(false);
		
		initDialog();
	}

    /**
     * Returns the selected style id, or 0 when no row is selected; items 0 to 3 sit at equal
     * indexes, so row 2 gives style 2.
     */
    final int getLineStyle() {
    	int idx = this.listLineStyle.getSelectionModel().getSelectedIndex();
    	if (idx >= 0) {
    	   return this.listLineStyle.getItems().get(idx);
    	}
    	return 0;
    }
    
	private void initDialog() {
		 // Unlike ReportCellBorderDialog, the button types and the content are both set here, not
		 // in the constructor.
		 getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		 
	     borderPane = new EnGridPane(true);
	     
	     borderPane.addColumn(new DefSize(0, 150));
	     borderPane.addColumn(new DefSize(1, 100));
	    
	     // Left column: label, style list, label and colour picker, each in a row whose index
	     // addRow returns and addNode then uses.
	     EnGridPane borderPane1 = new EnGridPane(true);
	     borderPane1.addColumn(new DefSize(1, 100));
	     
	     int row1 = borderPane1.addRow(new DefSize(0, 30));
	     labelLineStyle = new Label(StringTable.getString("Report", "CellBorderLineStyle"));
	     borderPane1.addNode(labelLineStyle, 0, row1, 1, 1);
	     
	     listLineStyle = new ListView<Integer>();
	     // The same style ids 0 to 3 as in ReportCellBorderDialog; the cell factory is given this
	     // dialog.
	     listLineStyle.getItems().addAll(0, 1, 2, 3);
	     listLineStyle.setCellFactory(new FormatBorderStyleCellFactory(this));
	     int row2 = borderPane1.addRow(new DefSize(0, 90));
	     borderPane1.addNode(listLineStyle, 0, row2, 1, 1);
	     
	     int row21 = borderPane1.addRow(new DefSize(0, 30));
	     labelLineColor = new Label(StringTable.getString("Report", "CellBorderColor"));
	     borderPane1.addNode(labelLineColor, 0, row21, 1, 1);
	     
	     int row3 = borderPane1.addRow(new DefSize(0, 30));
	     cpLineColor = new ColorPicker();
	     borderPane1.addNode(cpLineColor, 0, row3, 1, 1);
	     
	     borderPane.addRow(new DefSize(1, 100));
	     borderPane.addNode(borderPane1, 0, 0, 1, 1);
	     
	     EnGridPane borderPane2 = new EnGridPane(true);
	     borderPane2.addColumn(new DefSize(1, 100));
	     
	     // Preset grid: a label, then a separator spanning all five columns, then the clear, outer
	     // and inner buttons in columns 1 to 3, leaving column 0 empty in that row.
	     EnGridPane borderPane3 = new EnGridPane(true);
	     borderPane3.addColumn(new DefSize(1, 100));
	     borderPane3.addColumn(new DefSize(0, 40));
	     borderPane3.addColumn(new DefSize(0, 40));
	     borderPane3.addColumn(new DefSize(0, 40));
	     borderPane3.addColumn(new DefSize(0, 20));
	     
	     int row31 = borderPane3.addRow(new DefSize(0, 30));
	     borderPane3.addNode(new Label(StringTable.getString("Report", "CellBorderPredefined")), 0, row31, 1, 1);
	     
	     int row32 = borderPane3.addRow(new DefSize(0, 5));
	     borderPane3.addNode(new Separator(), 0, row32, 5, 1);
	     
	     int row33 = borderPane3.addRow(new DefSize(0, 40));
	     // The three preset buttons are plain Buttons, while the six border buttons below are
	     // ToggleButtons that keep a selected state between clicks.
	     Button btnNoneBorders = new Button("", new ImageView(ImageTable.getImageIcon("report/pre_none_border")));
	     btnNoneBorders.setOnAction(new ClearBordersHandler(this));
	     borderPane3.addNode(btnNoneBorders, 1, row33, 1, 1);
	      
	     Button btnOuterBorders = new Button("", new ImageView(ImageTable.getImageIcon("report/pre_outer_border")));
	     btnOuterBorders.setOnAction(new OuterBordersHandler(this));
	     borderPane3.addNode(btnOuterBorders, 2, row33, 1, 1);
	     
	     Button btnInnerBorders = new Button("", new ImageView(ImageTable.getImageIcon("report/pre_inner_border")));
	     btnInnerBorders.setOnAction(new InnerBordersHandler(this));
	     borderPane3.addNode(btnInnerBorders, 3, row33, 1, 1);
	     
	     borderPane2.addRow(new DefSize(0, 80));
	     borderPane2.addNode(borderPane3, 0, 0, 1, 1);
	     
	     // Six columns by eight rows: top, vcenter and bottom toggles go down column 0 at rows 2,
	     // 4 and 6. The left, center and right toggles run along row 7 at columns 1, 3 and 5.
	     EnGridPane borderPane4 = new EnGridPane(true);
	     borderPane4.addColumn(new DefSize(0, 30));
	     borderPane4.addColumn(new DefSize(0, 25));
	     borderPane4.addColumn(new DefSize(1, 50));
	     borderPane4.addColumn(new DefSize(0, 25));
	     borderPane4.addColumn(new DefSize(1, 50));
	     borderPane4.addColumn(new DefSize(0, 25));
	     
	     borderPane4.addRow(new DefSize(0, 30));
	     borderPane4.addRow(new DefSize(0, 5));
	     borderPane4.addRow(new DefSize(0, 20));
	     borderPane4.addRow(new DefSize(1, 50));
	     borderPane4.addRow(new DefSize(0, 20));
	     borderPane4.addRow(new DefSize(1, 50));
	     borderPane4.addRow(new DefSize(0, 20));
	     borderPane4.addRow(new DefSize(0, 20));
	    
	     borderPane4.addNode(new Label(StringTable.getString("Report", "CellBorderPreview")), 0, 0, 6, 1);
	     borderPane4.addNode(new Separator(), 0, 1, 6, 1);
	     
	     setTopBorderButton = new ToggleButton("", new ImageView(ImageTable.getImageIcon("report/set_top_border")));
	     setTopBorderButton.setOnAction(new TopBorderToggleHandler(this));
	     borderPane4.addNode(setTopBorderButton, 0, 2, 1, 1);
	     
	     setVCenterBorderButton = new ToggleButton("", new ImageView(ImageTable.getImageIcon("report/set_vcenter_border")));
	     setVCenterBorderButton.setOnAction(new BorderVCenterHandler(this));
	     borderPane4.addNode(setVCenterBorderButton, 0, 4, 1, 1);
	     
	     setBottomBorderButton = new ToggleButton("", new ImageView(ImageTable.getImageIcon("report/set_bottom_border")));
	     setBottomBorderButton.setOnAction(new BorderBottomHandler(this));
	     borderPane4.addNode(setBottomBorderButton, 0, 6, 1, 1);
	     
	     
	     setLeftBorderButton = new ToggleButton("", new ImageView(ImageTable.getImageIcon("report/set_left_border")));
	     setLeftBorderButton.setOnAction(new BorderLeftHandler(this));
	     borderPane4.addNode(setLeftBorderButton, 1, 7, 1, 1);
	     
	     setCenterBorderButton = new ToggleButton("", new ImageView(ImageTable.getImageIcon("report/set_center_border")));
	     setCenterBorderButton.setOnAction(new BorderToggleHandler(this));
	     borderPane4.addNode(setCenterBorderButton, 3, 7, 1, 1);
	     
	     setRightBorderButton = new ToggleButton("", new ImageView(ImageTable.getImageIcon("report/set_right_border")));
	     setRightBorderButton.setOnAction(new RightBorderToggleHandler(this));
	     borderPane4.addNode(setRightBorderButton, 5, 7, 1, 1);
	     
	     preview = new ReportBorderPreviewPane();
	     // The preview covers columns 1 to 5 and rows 2 to 6, between the column of vertical
	     // toggles and the row of horizontal ones.
	     borderPane4.addNode(preview, 1, 2, 5, 5);
	     
	     borderPane2.addRow(new DefSize(0, 180));
	     borderPane2.addNode(borderPane4, 0, 1, 1, 1);
	     
	     borderPane.addNode(borderPane2, 1, 0, 1, 1);
	     
	     borderPane.setPrefSize(400, 300);
	     // Content is set only after every nested grid is filled.
	     getDialogPane().setContent(borderPane);
	}
	
	public int getTopStyle() {
		// Styles come straight from the preview pane, with no conversion.
		return preview.getTopStyle();
	}
	
	public String getTopColor() {
		// A null colour from the preview becomes an empty string; otherwise the hex form of
		// Color.toString is returned.
		Color color = preview.getTopColor();
		if (color == null) {
			return "";
		}
		return color.toString();
	}
	
	public int getVCenterStyle() {
		return preview.getVCenterStyle();
	}
	
	public String getVCenterColor() {
		Color color = preview.getVCenterColor();
		if (color == null) {
			return "";
		}
		return color.toString();
	}
	
	public int getBottomStyle() {
		return preview.getBottomStyle();
	}
	
	public String getBottomColor() {
		Color color = preview.getBottomColor();
		if (color == null) {
			return "";
		}
		return color.toString();
	}
	
	public int getLeftStyle() {
		return preview.getLeftStyle();
	}
	
	public String getLeftColor() {
		Color color = preview.getLeftColor();
		if (color == null) {
			return "";
		}
		return color.toString();
	}
	
	/**
	 * The preview keeps center and vcenter apart, each with its own style and colour getter, so
	 * the two are read separately here.
	 */
	public int getCenterStyle() {
		return preview.getCenterStyle();
	}
	
	public String getCenterColor() {
		Color color = preview.getCenterColor();
		if (color == null) {
			return "";
		}
		return color.toString();
	}
	
	public int getRightStyle() {
		return preview.getRightStyle();
	}
	
	public String getRightColor() {
		// Same null-to-empty rule as getTopColor, for the right border.
		Color color = preview.getRightColor();
		if (color == null) {
			return "";
		}
		return color.toString();
	}
}
