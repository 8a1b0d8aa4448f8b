/*
 * Maps string action ids to icons and to numeric codes. The constants name the actions. A static
 * initializer loads an icon through ThemeReader for each border-position and border-line-style
 * action and records a code for the same ids. getImage, getStyle and getImageView then look those
 * codes and icons up. Both maps are filled once and only read afterwards.
 */
package com.vellelia.yes.design.template.base.common;

import com.vellelia.yes.design.template.base.theme.ThemeReader;

import java.util.HashMap;

import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

public class ActionID {
	/**
	 * Row, column and cell-merge actions; none of these has an icon or a code below.
	 */
	public static final String AppendRow = "append-row";
	public static final String InsertRow = "insert-row";
	public static final String DeleteRow = "delete-row";
	public static final String AppendColumn = "append-column";
	public static final String InsertColumn = "insert-column";
	public static final String DeleteColumn = "delete-column";
	public static final String MergeCell = "merge-cell";
	public static final String SplitCell = "split-cell";

	/**
	 * Horizontal and vertical alignment actions.
	 */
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
	 * Line-style actions: each of these seven has both an icon and a style code.
	 */
	public static final String SetBorderStyleNone = "set-border-style-none";
	public static final String SetBorderStyleThin = "set-border-style-thin";
	public static final String SetBorderStyleDashed = "set-border-style-dashed";
	public static final String SetBorderStyleDouble = "set-border-style-double";
	public static final String SetBorderStyleHair = "set-border-style-hair";
	public static final String SetBorderStyleMedium = "set-border-style-medium";
	public static final String SetBorderStyleThick = "set-border-style-thick";

	/**
	 * Border-position actions: each of these eleven has both an icon and a position code.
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

	/**
	 * Sheet-level and property actions, also without icon or code.
	 */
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
	 * Only the eleven border-position ids and the seven line-style ids get an entry here.
	 */
	private static HashMap<String, Image> imageMap;
	/**
	 * Holds two separate code sets in one map; their keys never coincide, so repeated values such
	 * as 0 for full border and for no-line style do not clash.
	 */
	private static HashMap<String, Integer> styleMap;
	static {
		// Runs on class initialization, which reading the String constants alone does not cause,
		// since they are compile-time constants; the images load when one of the three static
		// methods first runs.
		imageMap = new HashMap<String, Image>();
		imageMap.put(ActionID.SetFullBorder, ThemeReader.loadImage("cell_full_border.png"));
		imageMap.put(ActionID.SetNoBorder, ThemeReader.loadImage("cell_no_border.png"));
		imageMap.put(ActionID.SetFullOutBorder, ThemeReader.loadImage("cell_full_out_border.png"));
		imageMap.put(ActionID.SetLeftOutBorder, ThemeReader.loadImage("cell_left_out_border.png"));
		imageMap.put(ActionID.SetRightOutBorder, ThemeReader.loadImage("cell_right_out_border.png"));
		imageMap.put(ActionID.SetTopOutBorder, ThemeReader.loadImage("cell_top_out_border.png"));
		imageMap.put(ActionID.SetBottomOutBorder, ThemeReader.loadImage("cell_bottom_out_border.png"));
		imageMap.put(ActionID.SetLeftBorder, ThemeReader.loadImage("cell_left_border.png"));
		imageMap.put(ActionID.SetRightBorder, ThemeReader.loadImage("cell_right_border.png"));
		imageMap.put(ActionID.SetTopBorder, ThemeReader.loadImage("cell_top_border.png"));
		imageMap.put(ActionID.SetBottomBorder, ThemeReader.loadImage("cell_bottom_border.png"));

		imageMap.put(ActionID.SetBorderStyleNone, ThemeReader.loadImage("border_none.png"));
		imageMap.put(ActionID.SetBorderStyleThin, ThemeReader.loadImage("border_styleThin.png"));
		imageMap.put(ActionID.SetBorderStyleDashed, ThemeReader.loadImage("border_style_dashed.png"));
		imageMap.put(ActionID.SetBorderStyleDouble, ThemeReader.loadImage("border_style_double.png"));
		imageMap.put(ActionID.SetBorderStyleHair, ThemeReader.loadImage("border_style_Hair.png"));
		imageMap.put(ActionID.SetBorderStyleMedium, ThemeReader.loadImage("border_style_medium.png"));
		imageMap.put(ActionID.SetBorderStyleThick, ThemeReader.loadImage("border_style_Thick.png"));

		// 边框位置代码
		styleMap = new HashMap<String, Integer>();
		// Position codes follow declaration order, from 0 for full border up to 10 for bottom
		// border.
		styleMap.put(ActionID.SetFullBorder, 0);
		styleMap.put(ActionID.SetNoBorder, 1);
		styleMap.put(ActionID.SetFullOutBorder, 2);
		styleMap.put(ActionID.SetLeftOutBorder, 3);
		styleMap.put(ActionID.SetRightOutBorder, 4);
		styleMap.put(ActionID.SetTopOutBorder, 5);
		styleMap.put(ActionID.SetBottomOutBorder, 6);
		styleMap.put(ActionID.SetLeftBorder, 7);
		styleMap.put(ActionID.SetRightBorder, 8);
		styleMap.put(ActionID.SetTopBorder, 9);
		styleMap.put(ActionID.SetBottomBorder, 10);

		// 线条样式代码
		styleMap.put(ActionID.SetBorderStyleNone, 0);
		// Style codes do not follow declaration order: Double is 1, Thin 2, Medium 3, Dashed 4, so
		// getStyle("set-border-style-double") returns 1 although it is listed fourth.
		styleMap.put(ActionID.SetBorderStyleThin, 2);
		styleMap.put(ActionID.SetBorderStyleDashed, 4);
		styleMap.put(ActionID.SetBorderStyleDouble, 1);
		styleMap.put(ActionID.SetBorderStyleHair, 5);
		styleMap.put(ActionID.SetBorderStyleMedium, 3);
		styleMap.put(ActionID.SetBorderStyleThick, 6);
	}

	public static Image getImage(String actionID) {
		// Any id outside the eighteen border ids, for example AppendRow, gives null.
		return imageMap.get(actionID);
	}

	/**
	 * 边框位置类动作返回边框位置代码，边框样式类动作返回线条样式代码
	 */
	public static int getStyle(String actionID) {
		// Callers must pass a border-position or line-style id; for any other id the map returns
		// null, and unboxing it to int throws NullPointerException.
		return styleMap.get(actionID);
	}

	public static ImageView getImageView(String actionID) {
		// A new ImageView is built on each call, so the same image can back several controls at
		// once.
		ImageView img = new ImageView(ActionID.getImage(actionID));
		// The node id carries the action id, so a handler can read which action the node stands
		// for.
		img.setId(actionID);
		return img;
	}
}
