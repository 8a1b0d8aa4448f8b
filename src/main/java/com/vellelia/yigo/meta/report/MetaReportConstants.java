/*
 * Lists the key strings used by report metadata, grouped by the part they describe: the report
 * itself, data source tables and fields, sections, columns, rows, content, cells, row groups,
 * display, fonts, formats, borders, embeds and waterprints. Several constants in different groups
 * hold the same value, such as "Type", "SourceType", "TableKey", "Filter", "Width" and "Height",
 * so the value alone does not say which part a name belongs to; the constant's group does.
 */
package com.vellelia.yigo.meta.report;

public class MetaReportConstants {
	/**
	 * FORM_KEY has the same value as RELATION_FORMKEY in MetaRelationConstants.
	 */
	public static final String FORM_KEY = "FormKey";

	/**
	 * These sixteen names line up with the settings held by MetaReport: group, default flag, page,
	 * paper, margins, orientations and print order.
	 */
	public static final String REPORT_GROUP = "Group";
	public static final String REPORT_DEFAULT = "Default";
	public static final String REPORT_PAGEID = "PageID";
	public static final String REPORT_PAGE_WIDTH = "PageWidth";
	public static final String REPORT_PAGE_HEIGHT = "PageHeight";
	public static final String REPORT_VIRTUAL_PAGE = "VirtualPage";
	public static final String REPORT_PAPERID = "PaperID";
	public static final String REPORT_PAPER_WIDTH = "PaperWidth";
	public static final String REPORT_PAPER_HEIGHT = "PaperHeight";
	public static final String REPORT_LEFT_MARGIN = "LeftMargin";
	public static final String REPORT_TOP_MARGIN = "TopMargin";
	public static final String REPORT_RIGHT_MARGIN = "RightMargin";
	public static final String REPORT_BOTTOM_MARGIN = "BottomMargin";
	public static final String REPORT_PAGE_ORIENTATION = "PageOrientation";
	public static final String REPORT_PAPER_ORIENTATION = "PaperOrientation";
	public static final String REPORT_PRINTORDERTYPE = "PrintOrderType";

	//DataSource 的信息
	public static final String TABLE_SOURCE_TYPE = "SourceType";
	/**
	 * TABLE_FILTER and ROW_FILTER share the value "Filter", and TABLE_SOURCE_TYPE shares
	 * "SourceType" with CONTENT_SOURCE_TYPE and CELL_COLUMN_EXPAND_SOURCE_TYPE.
	 */
	public static final String TABLE_STATEMENT = "Statement";
	public static final String TABLE_FILTER = "Filter";
	public static final String TABLE_DB_TABLE_KEY = "DBTableKey";
	public static final String FIELD_DB_FIELD_KEY = "DBFieldKey";
	
	/**
	 * SECTION_TYPE, COLUMN_TYPE, ROW_TYPE and CELL_TYPE all hold "Type".
	 */
	public static final String SECTION_TYPE = "Type";
	public static final String SECTION_MINFILLROWCOUNT = "MinFillRowCount";
	public static final String SECTION_PAGEBREAKPOLICY = "PageBreakPolicy";
	public static final String SECTION_SPLITROW = "SplitRow";
	
	public static final String COLUMN_TYPE = "Type";
	public static final String COLUMN_WIDTH = "Width";
	public static final String COLUMN_VISIBLE = "Visible";
	public static final String COLUMN_EXPAND_KEY = "ExpandKey";
	public static final String COLUMN_LOCK = "Lock";
	public static final String COLUMN_NEEDDETERMINEROWWRAP = "NeedDetermineRowWrap";
	
	public static final String ROW_DtlCOUNTEVERYPAGE = "DtlCountEveryPage";

	
	public static final String ROW_TYPE = "Type";
	public static final String ROW_HEIGHT = "Height";
	/**
	 * ROW_TABLE_KEY and CONTENT_TABLE_KEY both hold "TableKey".
	 */
	public static final String ROW_TABLE_KEY = "TableKey";
	public static final String ROW_LINE_BREAK = "LineBreak";
	public static final String ROW_GROUP_KEY = "GroupKey";
	public static final String ROW_GROUP_LEVEL = "GroupLevel";
	
	public static final String ROW_FILTER = "Filter";
	
	public static final String CONTENT_SOURCE_TYPE = "SourceType";
	public static final String CONTENT_TABLE_KEY = "TableKey";
	public static final String CONTENT_FIELD_KEY = "FieldKey";
	public static final String CONTENT_FORMULA = "Formula";
	public static final String CONTENT_IMPL = "Impl";
	public static final String CONTENT_PAGENO = "PageNo";
	
	public static final String CELL_TYPE = "Type";
	public static final String CELL_GROUP_TYPE = "GroupType";
	/**
	 * Four names cover merging: whether a cell is merged, whether it heads the merge, and the
	 * merged row and column spans.
	 */
	public static final String CELL_MERGED = "IsMerged";
	public static final String CELL_MERGED_HEAD = "IsMergedHead";
	public static final String CELL_MERGED_ROW_SPAN = "MergedRowSpan";
	public static final String CELL_MERGED_COLUMN_SPAN = "MergedColumnSpan";
	/**
	 * CELL_HALIGN and CELL_VALIGN hold the same values as DISPLAY_HALIGN and DISPLAY_VALIGN below.
	 */
	public static final String CELL_HALIGN = "HAlign";
	public static final String CELL_VALIGN = "VAlign";
	public static final String CELL_BORDERSTYLE = "BorderStyle";
	public static final String CELL_BORDERCOLOR = "BorderColor";
	public static final String CELL_PADDING = "Padding";
	public static final String CELL_OVERFLOW = "Overflow";
	public static final String CELL_MERGE_DETAIL = "MergeDetail";
	public static final String CELL_MERGE_TOP_GROUP = "MergeTopGroup";
	public static final String CELL_MERGE_BOTTOM_GROUP = "MergeBottomGroup";
	public static final String CELL_IS_PRIMARY = "IsPrimary";
	/**
	 * CELL_COLUMN_EXPAND matches MetaReportColumnExpand.TAG_NAME, and the three
	 * CELL_COLUMN_EXPAND_ names match that class's expandType, sourceType and columnKey settings.
	 */
	public static final String CELL_COLUMN_EXPAND = "ColumnExpand";
	public static final String CELL_ROW_EXPAND = "RowExpand";
	public static final String CELL_COLUMN_EXPAND_TYPE = "ExpandType";
	public static final String CELL_COLUMN_EXPAND_SOURCE_TYPE = "SourceType";
	public static final String CELL_COLUMN_EXPAND_COLUMN_KEY = "ColumnKey";
	public static final String CELL_FILL_EMPTY_CONTENT = "FillEmptyContent";
	public static final String CELL_IMAGE_SOURCE_TYPE = "ImageSourceType";
	public static final String CELL_IMAGE_SCALE_TYPE = "ImageScaleType";
	public static final String CELL_PATH = "Path";
	public static final String CELL_SORT_TYPE = "SortType";
	public static final String CELL_SYSTEM_CONTENT = "SystemContent";
	public static final String CELL_IS_SUMMARY = "IsSummary";
	
	public static final String ROWGROUP_TAG = "Tag";
	/**
	 * ROWGROUP_ITEMKEY and FORMAT_ITEMKEY both hold "ItemKey".
	 */
	public static final String ROWGROUP_ITEMKEY = "ItemKey";
	
	public static final String DISPLAY_HALIGN ="HAlign";
	public static final String DISPLAY_VALIGN ="VAlign";
	public static final String DISPLAY_SHOWTYPE ="ShowType";
	public static final String DISPLAY_ENCODINGTYPE ="EncodingType";
	public static final String DISPLAY_ERRORCORRECTIONLEVEL ="ErrorCorrectionLevel";
	/**
	 * DISPLAY_MARGIN is a single "Margin" name, separate from the four report margins above.
	 */
	public static final String DISPLAY_MARGIN ="Margin";
	public static final String DISPLAY_ENABLE_ZERO_SHOW = "EnableZeroShow";
	public static final String DISPLAY_ZERO_SHOW_STRING = "ZeroShowString";

	
	/**
	 * FONT_UNDERLINE holds "UnderLine" with a capital L, and string comparison is case-sensitive.
	 */
	public static final String FONT_NAME = "Name";
	public static final String FONT_SIZE = "Size";
	public static final String FONT_BOLD = "Bold";
	public static final String FONT_ITALIC = "Italic";
	public static final String FONT_UNDERLINE = "UnderLine";
	
	public static final String FORMAT_DATATYPE = "DataType";
	public static final String FORMAT_TRANSFORMER = "Transformer";
	public static final String FORMAT_FORMATSTRING = "FormatString";
	public static final String FORMAT_ITEMKEY = "ItemKey";
	/**
	 * FORMAT_FIELDKEYS holds the plural "FieldKeys", unlike CONTENT_FIELD_KEY's "FieldKey", so the
	 * two cannot be swapped.
	 */
	public static final String FORMAT_FIELDKEYS = "FieldKeys";
	
	/**
	 * The eight border names match the per-side style and color fields of MetaReportBorder.
	 */
	public static final String BORDER_LEFTSTYLE = "LeftStyle";
	public static final String BORDER_LEFTCOLOR = "LeftColor";
	public static final String BORDER_TOPSTYLE = "TopStyle";
	public static final String BORDER_TOPCOLOR = "TopColor";
	public static final String BORDER_RIGHTSTYLE = "RightStyle";
	public static final String BORDER_RIGHTCOLOR = "RightColor";
	public static final String BORDER_BOTTOMSTYLE = "BottomStyle";
	public static final String BORDER_BOTTOMCOLOR = "BottomColor";
	
	/**
	 * EMBED_WIDTH, EMBED_HEIGHT, WATERPRINT_WIDTH and WATERPRINT_HEIGHT reuse "Width" and
	 * "Height", the same values as COLUMN_WIDTH and ROW_HEIGHT.
	 */
	public static final String EMBED_X = "X";
	public static final String EMBED_Y = "Y";
	public static final String EMBED_WIDTH = "Width";
	public static final String EMBED_HEIGHT = "Height";
	public static final String WATERPRINT_SOURCE = "Source";
	public static final String WATERPRINT_WIDTH = "Width";
	public static final String WATERPRINT_HEIGHT = "Height";
	public static final String WATERPRINT_REPEAT = "Repeat";
}
