/*
 * Shows a non-resizable dialog for editing the six border lines of a rectangular block of report
 * cells: top, left, bottom, right, and the horizontal and vertical lines between cells inside the
 * block. setCellInfo reads the current borders from a DesignReportSection and reduces each line to
 * one style id and one colour. It stores these in two maps keyed by the same names that fill the
 * border list. saveOldBorderInfo copies the colour picker and style list into the maps for one
 * list index, and updateNewBorderInfo loads the maps back into those controls. The public getters
 * read the maps, so setCellInfo must run before them.
 */
package com.vellelia.yes.dev.report.dlg;

import com.vellelia.yes.common.util.PropertyValueUtil;
import com.vellelia.yes.dev.report.body.grid.DesignReportBorder;
import com.vellelia.yes.dev.report.body.grid.DesignReportSection;
import com.vellelia.yes.fxwd.layout.EnGridPane;
import com.vellelia.yigo.common.def.DefSize;

import java.util.ArrayList;
import java.util.HashMap;

import javafx.geometry.Insets;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.Dialog;
import javafx.scene.control.ListView;
import javafx.scene.paint.Color;

import org.controlsfx.tools.Utils;

/**
 * The dialog result is the pressed ButtonType; the edited values come only from the getters below,
 * which report whatever the maps hold when called.
 */
public class ReportCellBorderDialog extends Dialog<ButtonType>{
	/**
	 * Stays null until initDialog builds it, which is why the constructor sets it as content only
	 * after initDialog.
	 */
	private EnGridPane borderPane = null;
	
    /**
     * saveOldBorderInfo and updateNewBorderInfo both treat their argument as an index into this
     * list's items.
     */
    ListView<String> borderList = null;
    
    /**
     * Style ids 0 to 3 sit at the same indexes, so a style id equals its row index; a stored -1
     * matches no row.
     */
    ListView<Integer> lineStyleList = null;
    
    /**
     * Edits one border's colour at a time; the colours of all six are kept in borderColorMap.
     */
    ColorPicker lineColor = null;
    
    // <边框风格, 颜色>
    HashMap<String, Color> borderColorMap = new HashMap<String, Color>();
    
    // <边框风格, 风格Id>
    HashMap<String, Integer> borderStyleMap = new HashMap<String, Integer>();

    /**
     * Keys of both maps and the items of borderList, in list order, so index 0 is TOP_BORDER.
     */
    private static final String TOP_BORDER = "TopBorder";
	private static final String LEFT_BORDER = "LeftBorder";
	private static final String BOTTOM_BORDER = "BottomBorder";
	private static final String RIGHT_BORDER = "RightBorder";
	private static final String HCENTER_BORCER = "HCenterBorder";
	private static final String VCENTER_BORDER = "VCenterBorder";
	
	public ReportCellBorderDialog(Object owner, String title) {
		initOwner(Utils.getWindow(owner));
		setTitle(title);
		setResizable(false);
		
		// 初始化对话框
		initDialog();
		
		// 添加按钮
    	getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		// borderPane is null until initDialog runs, so this line must stay after it.
		getDialogPane().setContent(borderPane);
	}
	
	// 初始化对话框
	private void initDialog() {
		borderList = new ListView<String>();
		borderList.getItems().addAll(TOP_BORDER, LEFT_BORDER, BOTTOM_BORDER, RIGHT_BORDER, HCENTER_BORCER, VCENTER_BORDER);
		borderList.setCellFactory(new BorderListCellFactory(this));
		borderList.getSelectionModel().selectedIndexProperty().addListener(new BorderIndexChangeListener(this));
 
        lineStyleList = new ListView<Integer>();
        lineStyleList.getItems().addAll(0, 1, 2, 3);
        
        lineStyleList.setCellFactory(new CellBorderStyleCellFactory(this));
        lineStyleList.getSelectionModel().selectedIndexProperty().addListener(new LineStyleChangeListener(this));
 
        lineColor = new ColorPicker();
        lineColor.setOnAction(new BorderColorHandler(this));
        
	    borderPane = new EnGridPane();
	    borderPane.setPadding(new Insets(10,10,10,10));
	    borderPane.setHgap(2);
	    borderPane.setPrefSize(400, 200);

	    borderPane.addColumn(new DefSize(0, 150));
	    borderPane.addColumn(new DefSize(1, 100));
	    
	    borderPane.addRow(new DefSize(0, 30));
	    borderPane.addRow(new DefSize(0, 150));
	    
	    // addNode takes column, row, column span and row span, so the border list fills the left
	    // column over both rows and the style list sits below the picker.
	    borderPane.addNode(borderList, 0, 0, 1, 2);
	    borderPane.addNode(lineColor, 1, 0, 1, 1);
	    borderPane.addNode(lineStyleList, 1, 1, 1, 1);
	}
	
    
    /**
     * 把当前正编辑的风格信息备份起来
     */
    final void saveOldBorderInfo(int idx) {
    	// Nothing is stored without a selected border or a selected style row; the picker colour
    	// is then dropped as well, even if it changed.
    	if ((idx == -1) || (lineStyleList.getSelectionModel().getSelectedItem() == null)) {
    		return;
    	}
    	String border = borderList.getItems().get(idx);
    	Color color = lineColor.getValue();
    	int style = lineStyleList.getSelectionModel().getSelectedItem();
    	borderColorMap.put(border, color);
    	borderStyleMap.put(border, style);
    }
    
    /**
     * 保存之后，把要编辑的风格形信息设置到界面控件
     */
    final void updateNewBorderInfo(int idx) {
    	if (idx == -1) {
    		return;
    	}
    	String border = borderList.getItems().get(idx);
    	Color color = borderColorMap.get(border);
    	// Unboxing needs an entry for this border, which exists only after setCellInfo has filled
    	// the map; otherwise a NullPointerException is thrown.
    	int style = borderStyleMap.get(border);
    	
    	lineColor.setValue(color);
    	
    	// The Integer item is unboxed for ==, so values are compared. A stored 2 selects row 2; a
    	// stored -1 matches nothing, the loop ends, and select(-1) leaves no style row selected.
    	for (int i = 0; i < lineStyleList.getItems().size(); i++) {
            if (lineStyleList.getItems().get(i) == style) {
		        lineStyleList.getSelectionModel().select(i);
		        return;
	        }
        }
    	lineStyleList.getSelectionModel().select(-1);
    }
    
	/**
	 * 获取待编辑的业务单元格范围 
	 */
	public void setCellInfo(DesignReportSection section, int top, int bottom, int left, int right) {
		//四条边界两侧的单元格风格
		ArrayList<Integer> leftCols = new ArrayList<Integer>();
		// top, bottom, left and right are inclusive row and column indexes. Each list gathers, for
		// one line, the styles and colour strings of every cell edge lying on it, from both sides;
		// a cell without a border adds -1 and an empty string.
		ArrayList<Integer> rightCols = new ArrayList<Integer>();
		ArrayList<Integer> topRows = new ArrayList<Integer>();
		ArrayList<Integer> bottomRows = new ArrayList<Integer>();
		//水平中线两侧的单元格风格
		ArrayList<Integer> hMidRows = new ArrayList<Integer>();
		//垂直中线两侧的单元格风格
		ArrayList<Integer> vMidCols = new ArrayList<Integer>();
		
		//四条边界两侧的颜色
		ArrayList<String> leftColor = new ArrayList<String>();
		ArrayList<String> rightColor = new ArrayList<String>();
		ArrayList<String> topColor = new ArrayList<String>();
		ArrayList<String> bottomColor = new ArrayList<String>();
		//水平中线两侧的颜色
		ArrayList<String> hMidColor = new ArrayList<String>();
		//垂直中线两侧的颜色
		ArrayList<String> vMidColor = new ArrayList<String>();
		
		/*
		 *收集四条边外侧的单元格风格及颜色
		 */
        if (top > 0) {
            // Outside neighbours are read only when they exist, e.g. the row above gives its
            // bottom edges to the top line; a block on the section edge uses only its own cells.
            for (int i = left; i <= right; i++) {
               DesignReportBorder border = section.getCell(top-1, i).getBorder();
               topRows.add(border == null ? -1 : border.getBottomStyle());
               topColor.add(border == null ? "" : border.getBottomColor());
            }
        }
        if (bottom < section.getRowCount() - 1) {
            for (int i = left; i <= right; i++) {
               DesignReportBorder border = section.getCell(bottom+1, i).getBorder();
               bottomRows.add(border == null ? -1 : border.getTopStyle());
               bottomColor.add(border == null ? "" : border.getTopColor());
            }
        }
        if (left > 0) {
            for (int i = top; i <= bottom; i++) {
               DesignReportBorder border = section.getCell(i, left-1).getBorder();
               leftCols.add(border == null ? -1 : border.getRightStyle());
               leftColor.add(border == null ? "" : border.getRightColor());
            }
        }
        if (right < section.getColumnCount() - 1) {
            for (int i = top; i <= bottom; i++) {
                DesignReportBorder border = section.getCell(i, right+1).getBorder();
                rightCols.add(border == null ? -1 : border.getLeftStyle());
                rightColor.add(border == null ? "" : border.getLeftColor());
            }
        }

        //收集上下方向中线的风格
        for (int i = left; i <= right; i++) {
            // Column by column, first-row cells add their top edge to the top line and last-row
            // cells their bottom edge to the bottom line. Every edge between two rows goes to the
            // middle line from both cells: rows 1 to 2 of one column give hMidRows the bottom of
            // row 1 and the top of row 2, while a one-row block leaves hMidRows empty.
            for (int j = top; j <= bottom; j++) {
            	// 记录当前单元格上下边框风格
                DesignReportBorder border = section.getCell(j,i).getBorder();
                
            	if (j == top) {
            		topRows.add(border == null ? -1 : border.getTopStyle());
            		topColor.add(border == null ? "" : border.getTopColor());
            	}
            	
            	if (j == bottom) {
            		bottomRows.add(border == null ? -1 : border.getBottomStyle());
            		bottomColor.add(border == null ? "" : border.getBottomColor());
            	}
            	
            	if (j != top) {
            		hMidRows.add(border == null ? -1 : border.getTopStyle());
            		hMidColor.add(border == null ? "" : border.getTopColor());
            	}
            	
            	if (j != bottom) {
            		hMidRows.add(border == null ? -1 : border.getBottomStyle());
            		hMidColor.add(border == null ? "" : border.getBottomColor());
            	}
            }
	    }
        
        //收集左右方向中线的风格
        for (int i = top; i <= bottom; i++) {
            // Same scheme across columns for left, right and the vertical middle line; a
            // one-column block leaves vMidCols empty.
            for (int j = left; j <= right; j++) {
            	// 记录当前单元格左右边框风格
                DesignReportBorder border = section.getCell(i, j).getBorder();
                
            	if (j == left) {
            		leftCols.add(border == null ? -1 : border.getLeftStyle());
            		leftColor.add(border == null ? "" : border.getLeftColor());
            	}
            	
            	if (j == right) {
            		rightCols.add(border == null ? -1 : border.getRightStyle());
            		rightColor.add(border == null ? "" : border.getRightColor());
            	}
            	
            	if (j != left) {
            		vMidCols.add(border == null ? -1 : border.getLeftStyle());
            		vMidColor.add(border == null ? "" : border.getLeftColor());
            	}
            	
            	if (j != right) {
            		vMidCols.add(border == null ? -1 : border.getRightStyle());
            		vMidColor.add(border == null ? "" : border.getRightColor());
            	}
            }
	    }
	    
	    // 计算每条边的单元格风格
	    Integer commonTopStyle = PropertyValueUtil.getSameInt(topRows);
	    // Each style list, like topRows above, is reduced by PropertyValueUtil.getSameInt; a null
	    // result is stored as -1 further down.
	    Integer commonLeftStyle = PropertyValueUtil.getSameInt(leftCols);
	    Integer commonBottomStyle = PropertyValueUtil.getSameInt(bottomRows);
	    Integer commonRightStyle = PropertyValueUtil.getSameInt(rightCols);
	    // 计算水平中线风格
	    Integer commonHMidStyle = PropertyValueUtil.getSameInt(hMidRows);
	    // 计算垂直中线风格
	    Integer commonVMidStyle = PropertyValueUtil.getSameInt(vMidCols);
	    
	    // 计算每条边单元格边框颜色
	    String commonTopColor = PropertyValueUtil.getSameString(topColor);
	    String commonLeftColor = PropertyValueUtil.getSameString(leftColor);
	    String commonBottomColor = PropertyValueUtil.getSameString(bottomColor);
	    String commonRightColor = PropertyValueUtil.getSameString(rightColor);
	    // 计算水平中线颜色
	    String commonHMidColor = PropertyValueUtil.getSameString(hMidColor);
	    // 计算垂直中线颜色
	    String commonVMidColor = PropertyValueUtil.getSameString(vMidColor);
	    
	    // 边框颜色
	    Color color0 = Color.WHITE;
	    // A null or empty colour falls back to white; any other string goes to Color.web, which
	    // throws IllegalArgumentException on a string it cannot parse.
	    if (commonTopColor != null && !commonTopColor.isEmpty()) {
	    	color0 = Color.web(commonTopColor);
	    }
	    
	    Color color1 = Color.WHITE;
	    if (commonLeftColor != null && !commonLeftColor.isEmpty()) {
	    	color1 = Color.web(commonLeftColor);
	    }
	    
	    Color color2 = Color.WHITE;
	    if (commonBottomColor != null && !commonBottomColor.isEmpty()) {
	    	color2 = Color.web(commonBottomColor);
	    }
	    
	    Color color3 = Color.WHITE;
	    if (commonRightColor != null && !commonRightColor.isEmpty()) {
	    	color3 = Color.web(commonRightColor);
	    }
	    
	    Color color4 = Color.WHITE;
	    if (commonHMidColor != null && !commonHMidColor.isEmpty()) {
	    	color4 = Color.web(commonHMidColor);
	    }
	    
	    Color color5 = Color.WHITE;
	    if (commonVMidColor != null && !commonVMidColor.isEmpty()) {
	    	color5 = Color.web(commonVMidColor);
	    }
		
		// 初始化边框或单元格风格
	    borderStyleMap.put(TOP_BORDER, commonTopStyle == null ? -1 : commonTopStyle.intValue());
	    // All six keys get an entry in both maps here, which the style getters and
	    // updateNewBorderInfo need for unboxing.
	    borderStyleMap.put(LEFT_BORDER, commonLeftStyle == null ? -1 : commonLeftStyle.intValue());
	    borderStyleMap.put(BOTTOM_BORDER, commonBottomStyle == null ? -1 : commonBottomStyle.intValue());
	    borderStyleMap.put(RIGHT_BORDER, commonRightStyle == null ? -1 : commonRightStyle.intValue());
	    borderStyleMap.put(HCENTER_BORCER, commonHMidStyle == null ? -1 : commonHMidStyle.intValue());
	    borderStyleMap.put(VCENTER_BORDER, commonVMidStyle == null ? -1 : commonVMidStyle.intValue());
	    
	    borderColorMap.put(TOP_BORDER, color0);
	    borderColorMap.put(LEFT_BORDER, color1);
	    borderColorMap.put(BOTTOM_BORDER, color2);
	    borderColorMap.put(RIGHT_BORDER, color3);
	    borderColorMap.put(HCENTER_BORCER, color4);
	    borderColorMap.put(VCENTER_BORDER, color5);
	   
	    // Runs after both maps are filled; selecting TOP_BORDER changes the selected index from -1
	    // on a new list, so the listener added in initDialog is notified.
	    borderList.getSelectionModel().select(0);
	}
	
	/**
	 * 返回上边框风格
	 */
    public int getTopStyle() {
    	// Unboxes the stored style, so setCellInfo must have run first; -1 is what was stored for
    	// a null getSameInt result.
    	return borderStyleMap.get(TOP_BORDER);
    }
    
    /**
     * 返回上边框颜色
     */
    public String getTopColor() {
    	// An absent entry yields an empty string; otherwise Color.toString gives its hex form,
    	// such as 0xff0000ff, which Color.web can read back.
    	Color color = borderColorMap.get(TOP_BORDER);
    	if (color == null) {
    		return "";
    	}
    	return color.toString();
    }

    /**
     * 返回左边框风格
     */
    public int getLeftStyle() {
    	// Same contract as getTopStyle, for the left line.
    	return borderStyleMap.get(LEFT_BORDER);
    }
    
    /**
     * 返回左边框颜色
     */
    public String getLeftColor() {
    	Color color = borderColorMap.get(LEFT_BORDER);
    	if (color == null) {
    		return "";
    	}
    	return color.toString();
    }

    /**
     * 返回下边框风格
     */
    public int getBottomStyle() {
    	return borderStyleMap.get(BOTTOM_BORDER);
    }
    
    /**
     * 返回下边框颜色
     */
    public String getBottomColor() {
    	Color color = borderColorMap.get(BOTTOM_BORDER);
    	if (color == null) {
    		return "";
    	}
    	return color.toString();
    }


    /**
     * 返回右边框风格
     */
    public int getRightStyle() {
    	// Same contract as getTopStyle, for the right line.
    	return borderStyleMap.get(RIGHT_BORDER);
    }
    
    /**
     * 返回右边框颜色
     */
    public String getRightColor() {
    	Color color = borderColorMap.get(RIGHT_BORDER);
    	if (color == null) {
    		return "";
    	}
    	return color.toString();
    }
    
    /**
     * 返回水平中线风格
     */
    public int getHCenterStyle() {
    	return borderStyleMap.get(HCENTER_BORCER);
    }
    
    /**
     * 返回水平中线颜色
     */
    public String getHCenterColor() {
    	Color color = borderColorMap.get(HCENTER_BORCER);
    	if (color == null) {
    		return "";
    	}
    	return color.toString();
    }

    /**
     * 返回垂直中线风格
     */
    public int getVCenterStyle() {
    	// Same contract as getTopStyle, for the vertical middle line.
    	return borderStyleMap.get(VCENTER_BORDER);
    }
    
    /**
     * 返回垂直中线颜色
     */
    public String getVCenterColor() {
    	// Same rule as getTopColor: empty string when absent, hex form otherwise.
    	Color color = borderColorMap.get(VCENTER_BORDER);
    	if (color == null) {
    		return "";
    	}
    	return color.toString();
    }
}
