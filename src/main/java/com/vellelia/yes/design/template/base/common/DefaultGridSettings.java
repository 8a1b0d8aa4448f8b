package com.vellelia.yes.design.template.base.common;

import com.vellelia.yes.design.template.base.util.FxFontUtil;

import javafx.scene.paint.Color;

/**
 * 默认网格定义，包括字号、字体、前景色、背景色、行高、列宽等
 * 
 */
public class DefaultGridSettings {
	/**
	 * 默认字体名称
	 */
	public static final String DEFAULT_FONT_NAME = FxFontUtil.getDefaultFontName();
	/**
	 * 默认字体大小
	 */
	public static final int DEFAULT_FONT_SIZE = 12;
	/**
	 * 默认字体是否加粗
	 */
	public static final boolean DEFAULT_FONT_BOLD = false;
	/**
	 * 默认字体是否倾斜
	 */
	public static final boolean DEFAULT_FONT_ITALIC = false;

	/**
	 * 默认垂直方向对齐位置
	 */
	public static final int DEFAULT_VALIGN = 1;
	/**
	 * 默认水平方向对齐位置
	 */
	public static final int DEFAULT_HALIGN = 1;

	/**
	 * 默认是否自动换行
	 */
	public static final boolean DEFAULT_WARPTEXT = false;
	/**
	 * 默认标志
	 */
	public static final boolean DEFAULT_FLAG = false;

	/**
	 * 默认边框样式
	 */
	public static final int DEFAULT_BORDER_STYLE = 0;

	/**
	 * EXCEL默认前景色
	 */
	public static final Color DEFAULT_FORE_COLOR = Color.BLACK;
	/**
	 * EXCEL默认背景色
	 */
	public static final Color DEFAULT_BACK_COLOR = Color.WHITE;
	/**
	 * 默认的模板行数
	 */
	public static final int DEFAULT_ROW_COUNT = 30;
	/**
	 * 默认的模板列数
	 */
	public static final int DEFAULT_COLUMN_COUNT = 30;

	/**
	 * 默认的行高
	 */
	public static final int DEFAULT_ROW_HEIGHT = 35;

	/**
	 * 默认的行类型
	 */
	public static final int DEFAULT_ROW_TYPE = 5;
	/**
	 * 默认的列宽
	 */
	public static final int DEFAULT_COLUMN_WIDTH = 80;
	/**
	 * 列标题行高
	 */
	public static final int DEFAULT_COLUMN_HEIGHT = 30;
	/**
	 * 选中背景色
	 */
	public static final Color SELECT_BACK_COLOR = Color.web("#eaecf5");

	/**
	 * 焦点背景色
	 */
	public static final Color FOCUS_BACK_COLOR = Color.web("#cce5ff");

}
