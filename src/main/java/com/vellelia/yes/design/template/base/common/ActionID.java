/*
 * Names the string commands of the grid designer's toolbar actions, from row and column edits
 * through alignment, fonts, colors, borders and sheets, and maps some of them to data. Two static
 * initializers run in order when the class loads. They fill one table with images loaded through
 * ThemeReader and another with integer codes, both only for the eleven border-placement IDs and
 * the seven border-line-style IDs. getImage and getImageView serve the images, and getStyle serves
 * the codes.
 */
package com.vellelia.yes.design.template.base.common;

import com.vellelia.yes.design.template.base.theme.ThemeReader;

import java.util.HashMap;

import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

/**
 * 功能：按钮命令ActionID
 */
public class ActionID {

	/**
	 * Each constant identifies one action. The border ones are also the keys of the tables below,
	 * so their values must stay distinct.
	 */
	public static final String AppendRow = "append-row";

	public static final String InsertRow = "insert-row";

	public static final String DeleteRow = "delete-row";

	public static final String AppendColumn = "append-column";

	public static final String InsertColumn = "insert-column";

	public static final String DeleteColumn = "delete-column";

	public static final String MergeCell = "merge-cell";

	public static final String SplitCell = "split-cell";

	public static final String LeftAlign = "left-align";

	public static final String CenterAlign = "center-align";

	public static final String RightAlign = "right-align";

	public static final String TopAlign = "top-align";

	public static final String VCenterAlign = "vcenter-align";

	public static final String BottomAlign = "bottom-align";

	public static final String SetFontName = "set-font-name";

	public static final String SetFontSize = "set-font-size";

	public static final String SetFontBold = "set-font-bold";

	public static final String SetFontItalic = "set-font-italic";

	public static final String SetWrapText = "set-warptext";

	public static final String SetForeColor = "set-forecolor";

	public static final String SetBackColor = "set-backcolor";

	public static final String SetBorder = "set-border";
	
	public static final String SetBorderColor = "set-bordercolor";

	/**
	 * Line-style IDs, which are mapped below to codes that do not follow their order here.
	 */
	public static final String SetBorderStyleNone = "set-border-style-none";
	public static final String SetBorderStyleThin = "set-border-style-thin";
	public static final String SetBorderStyleDashed = "set-border-style-dashed";
	public static final String SetBorderStyleDouble = "set-border-style-double";
	public static final String SetBorderStyleHair = "set-border-style-hair";
	public static final String SetBorderStyleMedium = "set-border-style-medium";
	public static final String SetBorderStyleThick = "set-border-style-thick";

	/**
	 * Placement IDs, coded 0 to 10 in the order they are declared; for example, SetLeftBorder
	 * gives 7.
	 */
	public static final String SetFullBorder = "set-border-full";

	public static final String SetNoBorder = "set-border-no";

	public static final String SetFullOutBorder = "set-border-fullout";

	public static final String SetLeftOutBorder = "set-border-leftout";

	public static final String SetRightOutBorder = "set-border-rightout";

	public static final String SetTopOutBorder = "set-border-topout";

	public static final String SetBottomOutBorder = "set-border-bottomout";

	public static final String SetLeftBorder = "set-border-left";

	public static final String SetRightBorder = "set-border-right";

	public static final String SetTopBorder = "set-border-top";

	public static final String SetBottomBorder = "set-border-bottom";

	public static final String AddNewSheet = "add-sheet";

	public static final String DeleteSheet = "delete-sheet";

	public static final String SelectionChange = "selection-change";

	public static final String SetExcelProperties = "set-excel-prop";

	public static final String SetCellTypeProperties = "set-cell-prop";

	public static final String ChangeSheetName = "change-sheet-name";

	public static final String ClearCell = "clear-cell";

	public static final String SetColumnExpand = "set-expand-column";

	public static final String SetRowAndColumnSize = "set-row-column-size";


	/**
	 * Images keyed by action ID; IDs outside the two border groups have no entry.
	 */
	private static HashMap<String, Image> imageMap = new HashMap<String, Image>();
	static {
		imageMap.put(SetFullBorder, ThemeReader.loadImage("cell_full_border.png"));
		imageMap.put(SetNoBorder, ThemeReader.loadImage("cell_no_border.png"));
		imageMap.put(SetFullOutBorder, ThemeReader.loadImage("cell_full_out_border.png"));
		imageMap.put(SetLeftOutBorder, ThemeReader.loadImage("cell_left_out_border.png"));
		imageMap.put(SetRightOutBorder, ThemeReader.loadImage("cell_right_out_border.png"));
		imageMap.put(SetTopOutBorder, ThemeReader.loadImage("cell_top_out_border.png"));
		imageMap.put(SetBottomOutBorder, ThemeReader.loadImage("cell_bottom_out_border.png"));
		imageMap.put(SetLeftBorder, ThemeReader.loadImage("cell_left_border.png"));
		imageMap.put(SetRightBorder, ThemeReader.loadImage("cell_right_border.png"));
		imageMap.put(SetTopBorder, ThemeReader.loadImage("cell_top_border.png"));
		imageMap.put(SetBottomBorder, ThemeReader.loadImage("cell_bottom_border.png"));
	}

	/**
	 * Created in the second static block. That block also adds to imageMap, which works because
	 * static initializers run in source order and imageMap is already built by then.
	 */
	private static HashMap<String, Integer> styleMap;
	static {
		imageMap.put(SetBorderStyleNone, ThemeReader.loadImage("border_none.png"));
		imageMap.put(SetBorderStyleThin, ThemeReader.loadImage("border_styleThin.png"));
		imageMap.put(SetBorderStyleDashed, ThemeReader.loadImage("border_style_dashed.png"));
		imageMap.put(SetBorderStyleDouble, ThemeReader.loadImage("border_style_double.png"));
		imageMap.put(SetBorderStyleHair, ThemeReader.loadImage("border_style_Hair.png"));
		imageMap.put(SetBorderStyleMedium, ThemeReader.loadImage("border_style_medium.png"));
		imageMap.put(SetBorderStyleThick, ThemeReader.loadImage("border_style_Thick.png"));

		styleMap = new HashMap<String, Integer>();
		styleMap.put(SetFullBorder, 0);
		styleMap.put(SetNoBorder, 1);
		styleMap.put(SetFullOutBorder, 2);
		styleMap.put(SetLeftOutBorder, 3);
		styleMap.put(SetRightOutBorder, 4);
		styleMap.put(SetTopOutBorder, 5);
		styleMap.put(SetBottomOutBorder, 6);
		styleMap.put(SetLeftBorder, 7);
		styleMap.put(SetRightBorder, 8);
		styleMap.put(SetTopBorder, 9);
		styleMap.put(SetBottomBorder, 10);
		
		// These style codes share numbers with the placement codes above; for example,
		// SetFullBorder and SetBorderStyleNone both give 0. A code therefore only means something
		// together with the group its ID came from. Here Double gives 1 and Thin gives 2, so the
		// codes cannot be derived from declaration order.
		styleMap.put(SetBorderStyleNone, 0);
		styleMap.put(SetBorderStyleThin, 2);
		styleMap.put(SetBorderStyleDashed, 4);
		styleMap.put(SetBorderStyleDouble, 1);
		styleMap.put(SetBorderStyleHair, 5);
		styleMap.put(SetBorderStyleMedium, 3);
		styleMap.put(SetBorderStyleThick, 6);
	}
	
	/**
	 * 功能：根据ID，获取按钮上显示的图片
	 */
	public static Image getImage(String actionID) {
		// Returns null for an ID with no image.
		return imageMap.get(actionID);
	}

	/**
	 * 功能：根据ID,获取边框的样式
	 * @param actionID
	 * @return 边框的样式
	 */
	public static int getStyle(String actionID) {
		// The boxed map value is unboxed to int, so an ID without a code, such as AppendRow,
		// throws NullPointerException.
		return styleMap.get(actionID);
	}

	/**
	 * 功能：根据ID，获取按钮上显示的图片
	 */
	public static ImageView getImageView(String actionID) {
		ImageView imageView = new ImageView(getImage(actionID));
		// The node's id is set to the action ID, so the action can be read back from the
		// ImageView.
		imageView.setId(actionID);
		return imageView;
	}
}
