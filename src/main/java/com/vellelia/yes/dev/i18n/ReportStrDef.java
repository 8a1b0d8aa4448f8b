/*
 * Holds the string keys of the report designer as public static final String constants, with no
 * methods and no mutable state. The values repeat the constant names without the D_ prefix, so
 * D_GridMerge holds "GridMerge". Marker comments group the constants into report, data source,
 * toolbar, grid (column, row, section and cell), others, prompt and right-menu scopes. Because
 * each value is a compile-time constant, Java copies it into every class that references it, so
 * any class that uses a changed value must be recompiled too.
 */
package com.vellelia.yes.dev.i18n;

/**
 * 报表设计器的gridKey
 * 
 * @see StringSectionDef.S_Report
 * 
 *
 */
public class ReportStrDef {

	// ------- Report Scope Start -------

	// TableKey
	public static final String D_TableKey = "TableKey";

	// ------- Report Scope End -------

	// ------- DataSource Scope Start -------

	// DataSource
	public static final String D_Body = "Body";

	/**
	 * The "// DataSource" label above D_Body covers both this constant and D_Body, since this one
	 * has no label of its own. Its value "DataSource" is a separate key from D_RecreateDataSource
	 * and from the D_TableSource* keys in the others scope, even though those names overlap.
	 */
	public static final String D_DataSource = "DataSource";

	// ------- DataSource Scope End -------

	// ------- Toolbar Scope Start -------

	// InsertText
	public static final String D_InsertText = "InsertText";

	// InsertImage
	public static final String D_InsertImage = "InsertImage";

	// InsertChart
	public static final String D_InsertChart = "InsertChart";

	// GridInsertSectionAfter
	public static final String D_GridInsertSectionAfter = "GridInsertSectionAfter";

	// GridInsertSectionBefore
	public static final String D_GridInsertSectionBefore = "GridInsertSectionBefore";

	// GridDeleteSection
	public static final String D_GridDeleteSection = "GridDeleteSection";

	// GridInsertRowAfter
	public static final String D_GridInsertRowAfter = "GridInsertRowAfter";

	// GridInsertRowBefore
	public static final String D_GridInsertRowBefore = "GridInsertRowBefore";

	// GridDeleteRow
	public static final String D_GridDeleteRow = "GridDeleteRow";

	// GridInsertColumnAfter
	public static final String D_GridInsertColumnAfter = "GridInsertColumnAfter";

	// GridInsertColumnBefore
	public static final String D_GridInsertColumnBefore = "GridInsertColumnBefore";

	// GridDeleteColumn
	public static final String D_GridDeleteColumn = "GridDeleteColumn";

	// GridMerge
	public static final String D_GridMerge = "GridMerge";

	// GridUnmerge
	public static final String D_GridUnmerge = "GridUnmerge";

	// GridCellDataSetting
	public static final String D_GridCellDataSetting = "GridCellDataSetting";

	// GridCellFormatDataSetting
	public static final String D_GridCellFormatDataSetting = "GridCellFormatDataSetting";

	// GridCellFormatDisplaySetting
	public static final String D_GridCellFormatDisplaySetting = "GridCellFormatDisplaySetting";

	// GridCellFormatBorderSetting
	public static final String D_GridCellFormatBorderSetting = "GridCellFormatBorderSetting";

	// GridCellFormatTopBorder
	public static final String D_GridCellFormatTopBorder = "GridCellFormatTopBorder";

	// GridCellFormatBottomBorder
	public static final String D_GridCellFormatBottomBorder = "GridCellFormatBottomBorder";

	// GridCellFormatLeftBorder
	public static final String D_GridCellFormatLeftBorder = "GridCellFormatLeftBorder";

	// GridCellFormatRightBorder
	public static final String D_GridCellFormatRightBorder = "GridCellFormatRightBorder";

	// GridCellFormatCenterBorder
	public static final String D_GridCellFormatCenterBorder = "GridCellFormatCenterBorder";

	// GridCellFormatVCenterBorder
	public static final String D_GridCellFormatVCenterBorder = "GridCellFormatVCenterBorder";

	// GridSectionSetting
	public static final String D_GridSectionSetting = "GridSectionSetting";

	// GridColumnSetting
	public static final String D_GridColumnSetting = "GridColumnSetting";

	// GridRowSetting
	public static final String D_GridRowSetting = "GridRowSetting";

	// ReportSetting
	public static final String D_ReportSetting = "ReportSetting";

	// ------- Toolbar Scope End -------

	// ------- Grid Scope Start -------

	// ------- Report Grid Column Start -------

	// ColumnType
	public static final String D_ColumnType = "ColumnType";

	// ColumnWidth
	public static final String D_ColumnWidth = "ColumnWidth";

	// ColumnVisible
	public static final String D_ColumnVisible = "ColumnVisible";

	// ColumnExpandKey
	public static final String D_ColumnExpandKey = "ColumnExpandKey";

	// ColumnLock
	public static final String D_ColumnLock = "ColumnLock";

	// ColumnTypeFix
	public static final String D_ColumnTypeFix = "ColumnTypeFix";

	// ColumnTypeExpand
	public static final String D_ColumnTypeExpand = "ColumnTypeExpand";

	// ColumnTypeGroup
	public static final String D_ColumnTypeGroup = "ColumnTypeGroup";

	// ColumnTypeTotal
	public static final String D_ColumnTypeTotal = "ColumnTypeTotal";

	// ------- Report Grid Column End -------

	// ------- Report Grid Row Start -------

	// RowHeight
	public static final String D_RowHeight = "RowHeight";

	// RowType
	public static final String D_RowType = "RowType";

	// LineBreak
	public static final String D_LineBreak = "LineBreak";

	// RowGroupKey
	public static final String D_RowGroupKey = "RowGroupKey";

	// GroupLevel
	public static final String D_GroupLevel = "GroupLevel";

	// RowTypeTableTitleHead
	public static final String D_RowTypeTableTitleHead = "RowTypeTableTitleHead";

	// RowTypeDetailHead
	public static final String D_RowTypeDetailHead = "RowTypeDetailHead";

	// RowTypeLinkPrev
	public static final String D_RowTypeLinkPrev = "RowTypeLinkPrev";

	// RowTypeDetail
	public static final String D_RowTypeDetail = "RowTypeDetail";

	// RowTypeGroup
	public static final String D_RowTypeGroup = "RowTypeGroup";

	// RowTypeTotal
	public static final String D_RowTypeTotal = "RowTypeTotal";

	// RowTypeLinkNext
	public static final String D_RowTypeLinkNext = "RowTypeLinkNext";

	// RowTypeDetailTail
	public static final String D_RowTypeDetailTail = "RowTypeDetailTail";

	// RowTypeTableTitleTail
	public static final String D_RowTypeTableTitleTail = "RowTypeTableTitleTail";

	// DtlCountEveryPage
	public static final String D_DtlCountEveryPage = "DtlCountEveryPage";

	// ------- Report Grid Row End -------

	// ------- Report Grid Section Start -------

	// SectionType
	public static final String D_SectionType = "SectionType";

	// SectionKey
	public static final String D_SectionKey = "SectionKey";

	// SectionCaption
	public static final String D_SectionCaption = "SectionCaption";

	// SectionTypePageHead
	public static final String D_SectionTypePageHead = "SectionTypePageHead";

	// SectionTypeParagraph
	public static final String D_SectionTypeParagraph = "SectionTypeParagraph";

	// SectionTypeTable
	public static final String D_SectionTypeTable = "SectionTypeTable";

	// SectionTypePageTail
	public static final String D_SectionTypePageTail = "SectionTypePageTail";

	// SectionMinFillRowCount
	public static final String D_SectionMinFillRowCount = "SectionMinFillRowCount";

	// SectionPageBreakPolicy
	public static final String D_SectionPageBreakPolicy = "SectionPageBreakPolicy";

	// SectionPageBreakPolicyNone
	public static final String D_SectionPageBreakPolicyNone = "SectionPageBreakPolicyNone";

	// SectionPageBreakPolicyGroupHead
	public static final String D_SectionPageBreakPolicyGroupHead = "SectionPageBreakPolicyGroupHead";

	// ------- Report Grid Section End -------

	// ------- Report Grid Cell Start -------

	// CellGeneralSetting
	public static final String D_CellGeneralSetting = "CellGeneralSetting";

	// CellRowGroupSetting
	public static final String D_CellRowGroupSetting = "CellRowGroupSetting";

	// CellColumnExpandSetting
	public static final String D_CellColumnExpandSetting = "CellColumnExpandSetting";

	// CellKey
	public static final String D_CellKey = "CellKey";

	// CellCaption
	public static final String D_CellCaption = "CellCaption";

	// CellContentType
	public static final String D_CellContentType = "CellContentType";

	// CellSourceType
	public static final String D_CellSourceType = "CellSourceType";

	// ImageSourceType
	public static final String D_ImageSourceType = "ImageSourceType";

	// Path
	public static final String D_Path = "Path";

	// ImageSourceTypeData
	public static final String D_ImageSourceTypeData = "ImageSourceTypeData";

	// ImageSourceTypeResource
	public static final String D_ImageSourceTypeResource = "ImageSourceTypeResource";

	// ImageSourceTypeUrl
	public static final String D_ImageSourceTypeUrl = "ImageSourceTypeUrl";

	// ImageScaleType
	public static final String D_ImageScaleType = "ImageScaleType";

	// ImageScaleTypeCenter
	public static final String D_ImageScaleTypeCenter = "ImageScaleTypeCenter";

	// ImageScaleTypeFitXY
	public static final String D_ImageScaleTypeFitXY = "ImageScaleTypeFitXY";

	// ImageScaleTypeStart
	public static final String D_ImageScaleTypeStart = "ImageScaleTypeStart";
	//提示文字def
	public static final String D_PromptTextTextPath="PromptTextTextPath";
	// CellContentTypeText
	public static final String D_CellContentTypeText = "CellContentTypeText";

	// CellContentTypeImage
	public static final String D_CellContentTypeImage = "CellContentTypeImage";

	// ContentSourceTypeField
	public static final String D_ContentSourceTypeField = "ContentSourceTypeField";

	// ContentSourceTypeFormula
	public static final String D_ContentSourceTypeFormula = "ContentSourceTypeFormula";

	// ContentSourceTypeInterface
	public static final String D_ContentSourceTypeInterface = "ContentSourceTypeInterface";

	// ContentSourceTypePageNo
	public static final String D_ContentSourceTypePageNo = "ContentSourceTypePageNo";

	// ContentSourceTypeConst
	public static final String D_ContentSourceTypeConst = "ContentSourceTypeConst";

	// ContentSourceTypeSystem
	public static final String D_ContentSourceTypeSystem = "ContentSourceTypeSystem";

	// CellSortType
	public static final String D_CellSortType = "CellSortType";

	// CellSortTypeNone
	public static final String D_CellSortTypeNone = "CellSortTypeNone";

	// CellSortTypeAsc
	public static final String D_CellSortTypeAsc = "CellSortTypeAsc";

	// CellSortTypeDesc
	public static final String D_CellSortTypeDesc = "CellSortTypeDesc";

	// CellPage
	public static final String D_CellPage = "CellPage";

	// CellPageOfCount
	public static final String D_CellPageOfCount = "CellPageOfCount";

	// CellRowIndexOfTotal
	public static final String D_CellRowIndexOfTotal = "CellRowIndexOfTotal";

	// CellRowIndexOfPage
	public static final String D_CellRowIndexOfPage = "CellRowIndexOfPage";

	// CellTableKey
	public static final String D_CellTableKey = "CellTableKey";

	// CellFieldKey
	public static final String D_CellFieldKey = "CellFieldKey";

	// CellFormula
	public static final String D_CellFormula = "CellFormula";

	// CellInterface
	public static final String D_CellInterface = "CellInterface";

	// CellPageNo
	public static final String D_CellPageNo = "CellPageNo";

	// CellGroupType
	public static final String D_CellGroupType = "CellGroupType";

	// CellGroupTypeNone
	public static final String D_CellGroupTypeNone = "CellGroupTypeNone";

	// CellGroupTypeRowGroup
	public static final String D_CellGroupTypeRowGroup = "CellGroupTypeRowGroup";

	// CellGroupTypeRowTreeGroup
	public static final String D_CellGroupTypeRowTreeGroup = "CellGroupTypeRowTreeGroup";

	// CellColumnExpand
	public static final String D_CellColumnExpand = "CellColumnExpand";

	// CellColumnExpandType
	public static final String D_CellColumnExpandType = "CellColumnExpandType";

	// CellColumnExpandFormula
	public static final String D_CellColumnExpandFormula = "CellColumnExpandFormula";

	// CellColumnExpandKey
	public static final String D_CellColumnExpandKey = "CellColumnExpandKey";

	// CellColumnExpandTypeTitle
	public static final String D_CellColumnExpandTypeTitle = "CellColumnExpandTypeTitle";

	// CellColumnExpandTypeData
	public static final String D_CellColumnExpandTypeData = "CellColumnExpandTypeData";

	// CellColumnExpandSourceType
	public static final String D_CellColumnExpandSourceType = "CellColumnExpandSourceType";

	// CellColumnExpandSourceTypeData
	public static final String D_CellColumnExpandSourceTypeData = "CellColumnExpandSourceTypeData";

	// CellColumnExpandSourceTypeCustom
	public static final String D_CellColumnExpandSourceTypeCustom = "CellColumnExpandSourceTypeCustom";

	// CellRowGroup
	public static final String D_CellRowGroup = "CellRowGroup";

	// CellRowGroupTag
	public static final String D_CellRowGroupTag = "CellRowGroupTag";

	// CellRowGroupItemKey
	public static final String D_CellRowGroupItemKey = "CellRowGroupItemKey";

	// CellRowGroupFormula
	public static final String D_CellRowGroupFormula = "CellRowGroupFormula";

	// CellIsPrimary
	public static final String D_CellIsPrimary = "CellIsPrimary";

	// CellMergeDetail
	public static final String D_CellMergeDetail = "CellMergeDetail";

	// CellMergeTopGroup
	public static final String D_CellMergeTopGroup = "CellMergeTopGroup";

	// CellMergeBottomGroup
	public static final String D_CellMergeBottomGroup = "CellMergeBottomGroup";

	// CellFormatTransformer
	public static final String D_CellFormatTransformer = "CellFormatTransformer";

	// CellFormatDataType
	public static final String D_CellFormatDataType = "CellFormatDataType";

	// CellFormatDataTypeText
	public static final String D_CellFormatDataTypeText = "CellFormatDataTypeText";

	// CellFormatDataTypeDict
	public static final String D_CellFormatDataTypeDict = "CellFormatDataTypeDict";

	// CellFormatDataTypeNumber
	public static final String D_CellFormatDataTypeNumber = "CellFormatDataTypeNumber";

	// CellFormatDataTypeList
	public static final String D_CellFormatDataTypeList = "CellFormatDataTypeList";

	// CellFormatDataTypeMultiList
	public static final String D_CellFormatDataTypeMultiList = "CellFormatDataTypeMultiList";

	// CellFormatDataTypeMoney
	public static final String D_CellFormatDataTypeMoney = "CellFormatDataTypeMoney";

	// CellFormatDataTypeDate
	public static final String D_CellFormatDataTypeDate = "CellFormatDataTypeDate";

	// CellFormatDataTypeMultiDict
	public static final String D_CellFormatDataTypeMultiDict = "CellFormatDataTypeMultiDict";

	// CellFormatUndefined
	public static final String D_CellFormatUndefined = "CellFormatUndefined";

	// CellFormatString
	public static final String D_CellFormatString = "CellFormatString";

	// CellFormatDict
	public static final String D_CellFormatDict = "CellFormatDict";

	// CellFormatMultiDict
	public static final String D_CellFormatMultiDict = "CellFormatMultiDict";

	// CellFieldKeys
	public static final String D_CellFieldKeys = "CellFieldKeys";

	// CellFormatList
	public static final String D_CellFormatList = "CellFormatList";

	// CellFormatListItemValue
	public static final String D_CellFormatListItemValue = "CellFormatListItemValue";

	// CellFormatListItemText
	public static final String D_CellFormatListItemText = "CellFormatListItemText";

	// CellBorderLineStyle
	public static final String D_CellBorderLineStyle = "CellBorderLineStyle";

	// CellBorderLineNone
	public static final String D_CellBorderLineNone = "CellBorderLineNone";

	// CellBorderColor
	public static final String D_CellBorderColor = "CellBorderColor";

	// CellBorderPredefined
	public static final String D_CellBorderPredefined = "CellBorderPredefined";

	// CellBorderPreview
	public static final String D_CellBorderPreview = "CellBorderPreview";

	// CellFormatContent
	public static final String D_CellFormatContent = "CellFormatContent";

	// CellFormatContentHAlign
	public static final String D_CellFormatContentHAlign = "CellFormatContentHAlign";

	// CellFormatContentVAlign
	public static final String D_CellFormatContentVAlign = "CellFormatContentVAlign";

	// CellFormatOverflowType
	public static final String D_CellFormatOverflowType = "CellFormatOverflowType";

	// CellFormatOverflowTypeNone
	public static final String D_CellFormatOverflowTypeNone = "CellFormatOverflowTypeNone";

	// CellFormatOverflowTypeFitToSize
	public static final String D_CellFormatOverflowTypeFitToSize = "CellFormatOverflowTypeFitToSize";

	// CellFormatOverflowTypeFitToContent
	public static final String D_CellFormatOverflowTypeFitToContent = "CellFormatOverflowTypeFitToContent";

	// CellFormatOverflowTypeWrapText
	public static final String D_CellFormatOverflowTypeWrapText = "CellFormatOverflowTypeWrapText";

	// CellFormatContentHAlignLeft
	public static final String D_CellFormatContentHAlignLeft = "CellFormatContentHAlignLeft";

	// CellFormatContentHAlignCenter
	public static final String D_CellFormatContentHAlignCenter = "CellFormatContentHAlignCenter";

	// CellFormatContentHAlignRight
	public static final String D_CellFormatContentHAlignRight = "CellFormatContentHAlignRight";

	// CellFormatContentVAlignTop
	public static final String D_CellFormatContentVAlignTop = "CellFormatContentVAlignTop";

	// CellFormatContentVAlignCenter
	public static final String D_CellFormatContentVAlignCenter = "CellFormatContentVAlignCenter";

	// CellFormatContentVAlignBottom
	public static final String D_CellFormatContentVAlignBottom = "CellFormatContentVAlignBottom";

	// CellFormatBackColor
	public static final String D_CellFormatBackColor = "CellFormatBackColor";

	// CellFormatLeftPadding
	public static final String D_CellFormatLeftPadding = "CellFormatLeftPadding";

	// CellFormatTopPadding
	public static final String D_CellFormatTopPadding = "CellFormatTopPadding";

	// CellFormatRightPadding
	public static final String D_CellFormatRightPadding = "CellFormatRightPadding";

	// CellFormatBottomPadding
	public static final String D_CellFormatBottomPadding = "CellFormatBottomPadding";

	// CellFormatContentShowType
	public static final String D_CellFormatContentShowType = "CellFormatContentShowType";

	// CellFormatContentEncodingType
	public static final String D_CellFormatContentEncodingType = "CellFormatContentEncodingType";

	// CellFormatContentErrorCorrectionLevel
	public static final String D_CellFormatContentErrorCorrectionLevel = "CellFormatContentErrorCorrectionLevel";

	// CellFormatContentMargin
	public static final String D_CellFormatContentMargin = "CellFormatContentMargin";

	// CellImageStyle
	public static final String D_CellImageStyle = "CellImageStyle";

	// CellFormatContentShowAsText
	public static final String D_CellFormatContentShowAsText = "CellFormatContentShowAsText";

	// CellFormatContentShowAsQR
	public static final String D_CellFormatContentShowAsQR = "CellFormatContentShowAsQR";

	// CellFormatContentShowAsCODE39
	public static final String D_CellFormatContentShowAsCODE39 = "CellFormatContentShowAsCODE39";

	// CellFormatFont
	public static final String D_CellFormatFont = "CellFormatFont";

	// CellFormatFontName
	public static final String D_CellFormatFontName = "CellFormatFontName";

	// CellFormatFontSize
	public static final String D_CellFormatFontSize = "CellFormatFontSize";

	// CellFormatFontBold
	public static final String D_CellFormatFontBold = "CellFormatFontBold";

	// CellFormatFontItalic
	public static final String D_CellFormatFontItalic = "CellFormatFontItalic";

	// CellFormatForeColor
	public static final String D_CellFormatForeColor = "CellFormatForeColor";

	// ------- Report Grid Cell End -------

	// ------- Grid Scope End -------

	// ------- Others Scope Start -------

	// NewTable
	public static final String D_NewTable = "NewTable";

	// DeleteTable
	public static final String D_DeleteTable = "DeleteTable";

	// ModifyTable
	public static final String D_ModifyTable = "ModifyTable";

	// TableCaption
	public static final String D_TableCaption = "TableCaption";

	// FieldKey
	public static final String D_FieldKey = "FieldKey";

	// FieldCaption
	public static final String D_FieldCaption = "FieldCaption";

	// FieldDescription
	public static final String D_FieldDescription = "FieldDescription";

	// DBFieldKey
	public static final String D_DBFieldKey = "DBFieldKey";

	// DBTableKey
	public static final String D_DBTableKey = "DBTableKey";

	// TableStatement
	public static final String D_TableStatement = "TableStatement";

	// TableFilter
	public static final String D_TableFilter = "TableFilter";

	// TableSourceType
	public static final String D_TableSourceType = "TableSourceType";

	// Description
	public static final String D_Description = "Description";

	// RecreateDataSource
	public static final String D_RecreateDataSource = "RecreateDataSource";

	// TableSourceTable
	public static final String D_TableSourceTable = "TableSourceTable";

	// TableSourceTypeUnknown
	public static final String D_TableSourceTypeUnknown = "TableSourceTypeUnknown";

	// TableSourceTypeTable
	public static final String D_TableSourceTypeTable = "TableSourceTypeTable";

	// TableSourceTypeQuery
	public static final String D_TableSourceTypeQuery = "TableSourceTypeQuery";

	// TableSourceTypeCustom
	public static final String D_TableSourceTypeCustom = "TableSourceTypeCustom";

	// TableSourceTypeInterface
	public static final String D_TableSourceTypeInterface = "TableSourceTypeInterface";

	// ReportKey
	public static final String D_ReportKey = "ReportKey";

	// ReportCaption
	public static final String D_ReportCaption = "ReportCaption";

	// FormKey
	public static final String D_FormKey = "FormKey";

	// Group
	public static final String D_Group = "Group";

	// IsDefault
	public static final String D_IsDefault = "IsDefault";

	// PageWidth
	public static final String D_PageWidth = "PageWidth";

	// PageHeight
	public static final String D_PageHeight = "PageHeight";

	// PaperWidth
	public static final String D_PaperWidth = "PaperWidth";

	// PaperHeight
	public static final String D_PaperHeight = "PaperHeight";

	// TopMargin
	public static final String D_TopMargin = "TopMargin";

	// LeftMargin
	public static final String D_LeftMargin = "LeftMargin";

	// RightMargin
	public static final String D_RightMargin = "RightMargin";

	// BottomMargin
	public static final String D_BottomMargin = "BottomMargin";

	// PageOrientation
	public static final String D_PageOrientation = "PageOrientation";

	// PaperOrientation
	public static final String D_PaperOrientation = "PaperOrientation";

	// Portrait
	public static final String D_Portrait = "Portrait";

	// Landscape
	public static final String D_Landscape = "Landscape";

	// ------- Others Scope End -------

	// ------- Prompt Scope Start -------

	// PromptKeyRepeat
	public static final String D_PromptKeyRepeat = "PromptKeyRepeat";

	// PromptFormNoExist
	public static final String D_PromptFormNoExist = "PromptFormNoExist";

	// PromptTableKeyRepeat
	public static final String D_PromptTableKeyRepeat = "PromptTableKeyRepeat";

	// PromptColumnKeyRepeat
	public static final String D_PromptColumnKeyRepeat = "PromptColumnKeyRepeat";

	// ------- Prompt Scope End -------

	// ------- Right Menu Scope Start -------

	// AppendRow
	public static final String D_AppendRow = "AppendRow";

	// InsertRow
	public static final String D_InsertRow = "InsertRow";

	// DeleteRow
	public static final String D_DeleteRow = "DeleteRow";

	// AppendColumn
	public static final String D_AppendColumn = "AppendColumn";

	// InsertColumn
	public static final String D_InsertColumn = "InsertColumn";

	// DeleteColumn
	public static final String D_DeleteColumn = "DeleteColumn";

	// FullBorder
	public static final String D_FullBorder = "FullBorder";

	// NoBorder
	public static final String D_NoBorder = "NoBorder";

	// FullOutBorder
	public static final String D_FullOutBorder = "FullOutBorder";

	// LeftOutBorder
	public static final String D_LeftOutBorder = "LeftOutBorder";

	// RightOutBorder
	public static final String D_RightOutBorder = "RightOutBorder";

	// TopOutBorder
	public static final String D_TopOutBorder = "TopOutBorder";

	// BottomOutBorder
	public static final String D_BottomOutBorder = "BottomOutBorder";

	// LeftBorder
	public static final String D_LeftBorder = "LeftBorder";

	// RightBorder
	public static final String D_RightBorder = "RightBorder";

	// TopBorder
	public static final String D_TopBorder = "TopBorder";

	// BottomBorder
	public static final String D_BottomBorder = "BottomBorder";

	// ------- Right Menu Scope End -------
}
