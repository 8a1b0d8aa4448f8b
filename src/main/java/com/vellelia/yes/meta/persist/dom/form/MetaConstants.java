/*
 * Holds only public static final String constants, each a fixed name string, placed under section
 * comments by the prefix of the constant name; the class declares no methods, so nothing here
 * reads, checks or combines them. Every field is a compile-time constant, so javac copies the
 * literal into each class that uses it, and a changed value reaches a caller only when that caller
 * is recompiled. Many constants under different prefixes hold one and the same value (Type, Value,
 * Impl, Caption, TableKey and others), so a string matched against them cannot by itself show
 * which group it came from. Matching with String.equals or a String switch is case-sensitive, so
 * each value must be kept exactly as written.
 */
package com.vellelia.yes.meta.persist.dom.form;

/**
 * Declares no constructor, so Java adds a public no-argument one, and the class is not final; an
 * instance or a subclass adds no state, since every member is static and is read as
 * MetaConstants.NAME.
 */
public class MetaConstants {
	// 1前端XML通用开始，-------
	public final static String COMMON_OID = "OID";
	/**
	 * COMMON_KEY has the same value as MAP_PARA_KEY, WIZARDLIST_KEY, DROPDOWNITEM_KEY,
	 * IOOBJECT_KEY, SERVICERIGHTS_KEY and STATEITEM_KEY. Equal String literals are interned by the
	 * JVM, so COMMON_KEY == MAP_PARA_KEY is true, and a HashMap keyed by these values keeps one
	 * entry for all of them.
	 */
	public final static String COMMON_KEY = "Key";
	public final static String COMMON_ALIAS_KEY = "AliasKey";
	public final static String COMMON_SYSKEY = "SysKey";
	/**
	 * Caption is also the value of COLLAPSE_CAPTION, DICT_FILTER_CAPTION, RELATION_CAPTION and
	 * SERVICERIGHTS_CAPTION. A String switch cannot list two of these as case labels, because
	 * equal constant values make a duplicate case label and the class will not compile.
	 */
	public final static String COMMON_CAPTION = "Caption";
	/**
	 * COMMON_FORMULACAPTION, COMMON_FORMULA_CAPTION a few lines down and FORMULA_CAPTION in the
	 * cell group all hold FormulaCaption, so they are interchangeable at run time; changing only
	 * one of them splits code that uses different names onto two different keys.
	 */
	public final static String COMMON_FORMULACAPTION = "FormulaCaption";
	public final static String COMMON_CAPTIONDEPENDENCY = "CaptionDependency";
	public final static String COMMON_ABBR_CAPTION = "AbbrCaption";
	public static final String COMMON_FORMULA_ABBR_CAPTION = "FormulaAbbrCaption";
	/**
	 * COMMON_BACKCOLOR and COMMON_FORECOLOR hold the same values as FORMAT_BACKCOLOR,
	 * FORMAT_FORECOLOR, NAVIGATION_BACKCOLOR and NAVIGATION_FORECOLOR, so one literal serves as
	 * the colour key under all three prefixes; ROWBACKCOLOR, BorderColor and similar values are
	 * separate strings and never match these.
	 */
	public final static String COMMON_BACKCOLOR = "BackColor";
	public final static String COMMON_FORECOLOR = "ForeColor";
	public final static String COMMON_FORMULA_CAPTION = "FormulaCaption";
	public final static String COMMON_ENABLE = "Enable";
	public final static String COMMON_VISIBLE = "Visible";// common
	public final static String COMMON_ENABLE_DEPENDENCY = "EnableDependency";
	public final static String COMMON_VISIBLE_DEPENDENCY = "VisibleDependency";// common
	/**
	 * Value is shared by STATUS_VALUE, QUERY_PARA_VALUE, MAP_PARA_VALUE, RADIOBUTTON_VALUE,
	 * LAYOUT_DIRECTION_VALUE, STATELIST_VALUE, FORMPARA_VALUE and STATEITEM_VALUE. DefaultValue,
	 * MinValue, TrueValue and the like are different strings, since exact matching ignores shared
	 * prefixes and suffixes.
	 */
	public final static String COMMON_VALUE = "Value";// common
	/**
	 * COMMON_WIDTH equals PICTURE_CUT_WIDTH, LISTVIEW_COLUMN_WIDTH, EDITVIEW_COLUMN_WIDTH and
	 * DICTVIEW_COLUMN_WIDTH, and COMMON_HEIGHT equals PICTURE_CUT_HEIGHT. The per-language width
	 * values near the end of the class carry a prefix before _Width, so none of them equals Width.
	 */
	public final static String COMMON_WIDTH = "Width";// common
	public final static String COMMON_MINWIDTH = "MinWidth";
	public final static String COMMON_HEIGHT = "Height";// common
	/**
	 * Holds the same value as COMPONENT_MINHEIGHT; either name may be used where MinHeight is
	 * compared, and both must change together to stay in step.
	 */
	public final static String COMMON_MINHEIGHT = "MinHeight";
	/**
	 * Description is also held by UICHECKRULE_DESCRIPTION, INPLACE_TOOLBAR_DESCRIPTION,
	 * TABLE_DESCRIPTION, COLUMN_DESCRIPTION, RELATION_DESCRIPTION, EXTSERVICE_DESCRIPTION,
	 * EXTFUNCTION_DESCRIPTION and JOB_DESCRIPTION.
	 */
	public final static String COMMON_DESCRIPTION = "Description";
	/**
	 * Type is the most widely shared value: COLLAPSE_TYPE, PRICELABEL_ITEM_TYPE, BUTTON_TYPE,
	 * MAP_TYPE, DICT_FILTER_TYPE, DICT_FILTERVALUE_TYPE, COMBOFILTER_TYPE, CUSTOM_DATA_TYPE, the
	 * field named Type, CLUSTER_TYPE, TREEMENUBAR_TYPE, SEARCHBOXPROVIDER_TYPE, EVENTDEF_TYPE,
	 * TABLEFILTER_TYPE, REFRESHCONTROL_TYPE, OFFLINE_CONFIGINFO_TYPE, EXTRA_LAYOUT_TYPE and
	 * HANDLE_TYPE all hold it. Values such as FormType, TreeType or CellType are separate strings.
	 */
	public final static String COMMON_TYPE = "Type";
	/**
	 * Equals FORMRELATION_FORMKEY. FORM_VIEWKEY, FORM_LINKEDFORMKEY, FORM_BROWSER_FORM_KEY,
	 * CONTAINER_DEFAULT_FORM_KEY and GRID_EDITROWFORMKEY hold different values, so only an exact
	 * FormKey string matches here.
	 */
	public final static String COMMON_FORMKEY = "FormKey";
	/**
	 * Holds the same value as NAVIGATIONLIST_ENTRYPATH.
	 */
	public final static String COMMON_ENTRYPATH = "EntryPath"; // common
	/**
	 * Tag is also the value of TAG and CUSTOM_DATA_TAG. TagName, ViewTag, ContainerTag, MoveTag
	 * and ParentTag are different strings and do not match Tag.
	 */
	public final static String COMMON_TAG = "Tag";// common
	/**
	 * Text is shared with RADIOBUTTON_TEXT, HTMLELEMENT_TEXT, DROPDOWNITEM_TEXT, STATELIST_TEXT,
	 * STATEITEM_TEXT and FIELDLABEL_TEXT.
	 */
	public final static String COMMON_TEXT = "Text"; // common
	public final static String COMMON_OVERFLOW_X = "OverflowX";
	public final static String COMMON_OVERFLOW_Y = "OverflowY";
	/**
	 * Icon is also held by COLLAPSE_ICON, BUTTON_ICON, COMBOVIEW_ICON, SCOREBAR_ICON, TEXT_ICON,
	 * CHECKBOX_ICON, TOGGLEBUTTON_ICON and STATEITEM_ICON. IconCode, IconLocation, IconOn and
	 * IconOff are separate values.
	 */
	public final static String COMMON_ICON = "Icon";
	public final static String COMMON_METACELLIMAGE = "MetaCellImage";
	public final static String COMMON_ROWTREEIMG = "RowTreeImg";
	/**
	 * Holds SingleLine, the same value as NOTICEBAR_SINGLELINE, so a search for every place this
	 * key is used has to cover both identifiers.
	 */
	public final static String COMMON_SIGNLELINE = "SingleLine";
	public final static String COMMON_BREAKLINEMODE = "LineBreakMode";
	public final static String COMMON_MAXLINES = "MaxLines";
	public final static String COMMON_REQUIRED_ICON = "RequiredIcon";
	public final static String COMMON_CHECKRULE_PASS_ICON = "CheckRulePassIcon";
	public final static String COMMON_CHECKRULE_ERROR_ICON = "CheckRuleErrorIcon";
	/**
	 * COMMON_DEFAULTVALUE and COMMON_DEFAULTFORMULAVALUE equal DATABINDING_DEFAULTVALUE and
	 * DATABINDING_DEFAULTFORMULAVALUE.
	 */
	public final static String COMMON_DEFAULTVALUE = "DefaultValue";
	public final static String COMMON_DEFAULTFORMULAVALUE = "DefaultFormulaValue";
	public final static String COMMON_PLATFORM = "Platform";
	public final static String COMMON_FORMDISPLAY = "FormDisplay";
	/**
	 * Equals OFFLINE_CONFIGINFO_PROJECT. COMMON_DIFFPROJECT and DIFF_SOURCE_PROJECTS hold other
	 * strings and do not match Project.
	 */
	public final static String COMMON_PROJECT = "Project";
	public final static String COMMON_CLEARABLE = "Clearable";
	/**
	 * Impl is the value of PROCESS_IMPL, TABLE_IMPL, DICT_FILTER_IMPL, CONDITION_IMPL,
	 * ATTACHMENT_IMPL, EXTSERVICE_IMPL, OIDFILTER_IMPL, SEARCHBOXPROVIDER_IMPL,
	 * ENCRYPTSETTING_IMPL, CUSTOM_IMPL and TABLEFILTER_IMPL. PeriodImpl and EditorImpl are
	 * distinct strings.
	 */
	public final static String COMMON_IMPL = "Impl";
	/**
	 * Path is shared with VIDEOPLAYER_PATH, SOUNDITEM_PATH and OFFLINE_CONFIGINFO_PATH;
	 * BPMGRAPH_PROCESSPATH, PREFERENCE_PATH and MOBILEDEF_VERSIONPATH hold different values.
	 */
	public final static String COMMON_PATH = "Path";
	public final static String COMMON_FREEZE = "Freeze";
	public final static String COMMON_FIXED = "Fixed";
	/**
	 * Equals UICHECKRULE_DEPENDENCY and FORMPARA_DEPENDENCY. The many values that end in
	 * Dependency, such as EnableDependency, are separate strings under exact matching.
	 */
	public final static String COMMON_DEPENDENCY = "Dependency";
	public final static String COMMON_NONE = "None";
	public final static String COMMON_INITENABLE = "InitEnable";
	public final static String COMMON_INITVISIBLE = "InitVisible";
	/**
	 * Condition is also the value of DICT_FILTER_CONDITION, CONDITION and
	 * CUSTOM_CONDITION_CONDITION, so those four names are interchangeable at run time.
	 */
	public final static String COMMON_CONDITION = "Condition";
	public final static String COMMON_CLOSE = "Close";
	/**
	 * Equals DIFF_ADD_INDEX, so the two cannot both be case labels in one String switch.
	 */
	public final static String COMMON_INDEX = "Index";
	public final static String COMMON_KEYWORDS = "Keywords";
	/**
	 * RefKey is held here, by OPERATION_REFKEY and by DICT_REFKEY.
	 */
	public final static String COMMON_REFKEY = "RefKey";
	/**
	 * Holds the same value as POP_ANIM; the two names are interchangeable at run time.
	 */
	public final static String COMMON_POPANIM = "PopAnim";
	/**
	 * DisableKeyboard is shared by STEPEDITOR_DISABLEKEYBOARD, NUMBERINFOEDITOR_DISABLEKEYBOARD,
	 * TEXT_DISABLEKEYBOARD, NUMBEREDITOR_DISABLEKEYBOARD, VALIDATEBOX_DISABLEKEYBOARD and
	 * MOBILEDEF_DISABLEKEYBOARD.
	 */
	public final static String COMMON_DISABLEKEYBOARD = "DisableKeyboard";
	public final static String COMMON_TAG_NAME = "TagName";
	public final static String COMMON_DIFFPROJECT = "DiffProject";
	public final static String COMMON_ISVESTDELETECOL = "IsVestDeleteCol";
	/**
	 * Equals CHARGING_OBJECT_KEY and TEMPLATE_OBJECTKEY. DATASOURCE_REFOBJECTKEY,
	 * BATCHPERSIST_TARGETOBJECTKEY and DATAOBJECT_RELATE_OBJECT_KEY hold other strings.
	 */
	public final static String COMMON_OBJECT_KEY = "ObjectKey";
	/**
	 * IconCode differs from ICON_SOURCE_CODE, which holds just Code, so a match on one never
	 * selects the other.
	 */
	public final static String COMMON_ICON_CODE = "IconCode";
	// 1通用结束-------

	// 2Format -------
	public final static String FORMAT_FORECOLOR = "ForeColor";
	public final static String FORMAT_BACKCOLOR = "BackColor";
	public final static String FORMAT_FONTNAME = "Name";
	public final static String FORMAT_FONTSIZE = "Size";
	public final static String FORMAT_BOLD = "Bold";
	public final static String FORMAT_ITALIC = "Italic";
	public final static String FORMAT_UNDERLINE = "Underline";
	public final static String FORMAT_UNDERLINECOLOR = "UnderlineColor";
	// 2Format 结束-------

	// STATUS -------
	public final static String STATUS_VALUE = "Value";
	public final static String STATUS_STANDALONE = "Standalone";
	public final static String STATUS_EDITABLE = "Editable";
	// STATUS 结束-------

	// Script 公式脚本-------
	public final static String SCRIPT_RUNTYPE = "RunType";
	public static final String DIMVALUE_PROVIDER = "DimValueProvider";
	public final static String SCRIPT_RANGE = "Range";
	public final static String SCRIPT_VERB = "Verb";
	// Script 结束-------

	// UICheckRule 校验 -------
	public final static String UICHECKRULE_DESCRIPTION = "Description";
	public final static String UICHECKRULE_ERRORINFO = "ErrorInfo";
	public final static String UICHECKRULE_STRINGID = "StringID";
	/**
	 * Target is also held by UICALCEXPR_TARGET, HISTORY_TARGET, HTML_A_TARGET, ENTRY_TARGET and
	 * CONDITION_TARGET. TargetTable, TargetColumn and TargetShowType are separate values.
	 */
	public final static String UICHECKRULE_TARGET = "Target";
	public final static String UICHECKRULE_DEPENDENCY = "Dependency";
	// UICheckRule 结束-------

	// UICalcExpression 计算公式 -------
	public final static String UICALCEXPR_TARGET = "Target";
	// UICalcExpression 结束-------

	// InplaceToolBar 工具条 -------
	public final static String INPLACE_TOOLBAR_HANDLER = "Handler";
	public final static String INPLACE_TOOLBAR_DESCRIPTION = "Description";
	// InplaceToolBar 结束-------

	// ProcessFlow 流程-------
	public final static String PROCESS_FLOW_SERVICE = "Service";
	public final static String PROCESS_IMPL = "Impl";
	public final static String PROCESS_TIME = "Time";
	// ProcessFlow 结束-------

	// Authenticate 权限验证--------
	public final static String AUTHENTICATE_FLAG = "Authenticate";
	// Authenticate 结束--------

	// 3form -------
	public final static String FORM_FORMTYPE = "FormType";
	/**
	 * ROOT has no FORM_ prefix and holds the same value as DICT_ROOT; EMBED_ROOTKEY holds RootKey
	 * and does not match it.
	 */
	public final static String ROOT = "Root";
	public final static String INIT_STATE = "InitState";
	public final static String FORM_VIEWKEY = "ViewKey";
	public final static String FORM_EXTEND = "Extend";
	/**
	 * Equals DICT_BROWSER_FORM_KEY.
	 */
	public final static String FORM_BROWSER_FORM_KEY = "BrowserFormKey";
	public final static String FORM_LINKEDFORMKEY = "LinkedFormKey";
	/**
	 * Equals MOBILEDEF_HASNAVIGATIONBAR.
	 */
	public final static String FORM_HASNAVIGATIONBAR = "HasNavigationBar";
	public final static String FORM_CONFIRMCLOSE = "ConfirmClose";
	public final static String FORM_ANIM = "TransitionAnim";
	public final static String FORM_FULLSCREENTYPE = "FullscreenType";
	public final static String FORM_STATUSBAR_COLOR = "StatusBarColor";
	/**
	 * Equals CONDITION_LOADHISTORYINPUT.
	 */
	public final static String FORM_LOADHISTORYINPUT = "LoadHistoryInput";
	/**
	 * Equals DATAOBJECT_VERSION; MOBILEDEF_SERVERVERSION and MOBILEDEF_VERSIONPATH are distinct
	 * strings.
	 */
	public final static String FORM_VERSION = "Version";
	public final static String FORM_USEVARIANT = "UseVariant";
	public final static String FORM_VARIANT = "Variant";
	/**
	 * Equals TEMPLATE_USERDATA.
	 */
	public final static String FORM_USERDATA = "UserData";
	public final static String FORM_USEMOBILE = "UseMobile";
	public static final String FORM_MERGETOSOURCE = "MergeToSource";
	/**
	 * The value is OffLine with a capital L; a case-sensitive match rejects Offline, and the
	 * OfflineResource value of MOBILEDEF_OFFLINERESOURCE shares no exact match with it.
	 */
	public final static String FORM_OFFLINE = "OffLine";
	public final static String FORM_SOURCEFORM = "SourceForm";
	// 3form 结束-------

	// 4 style-------
	public final static String STYLE = "Style";
	// 4 style 结束------

	// 5navigation-------
	public final static String NAVIGATION_TITLE = "Title";
	public final static String NAVIGATION_BARITEM = "BarItem";
	/**
	 * Location is shared with POPBUTTON_LOCATION and HOVERBUTTON_LOCATION, while IconLocation and
	 * IndicatorLocation are different strings.
	 */
	public final static String NAVIGATION_BARITEM_LOCATION = "Location";
	public final static String NAVIGATION_BACKCOLOR = "BackColor";
	public final static String NAVIGATION_FORECOLOR = "ForeColor";
	public final static String NAVIGATION_HASLEFTBUTTON = "HasLeftButton";// 元数据没有
	public final static String NAVIGATION_HASRIGHTBUTTON = "HasRightButton";// 元数据没有
	public final static String NAVIGATION_ELEVATION = "Elevation";// 阴影
	public final static String NAVIGATION_BACKIMAGE = "BackImage";
	// 5navigation 结束-------

	// 6 NavigationList -------
	public final static String NAVIGATIONLIST_SOURCE = "Source";
	public final static String NAVIGATIONLIST_ENTRYPATH = "EntryPath";
	public final static String NAVIGATIONLIST_ALLENTRYFILTER = "AllEntryFilter";
	/**
	 * ColumnCount is also held by COMBOBOX_COLUMNCOUNT, FLEXGRIDLAYOUT_COLUMNCOUNT, the unprefixed
	 * COLUMNCOUNT and MODULEEDITOR_COLUMNCOUNT.
	 */
	public final static String NAVIGATIONLSIT_COLUMNCOUNT = "ColumnCount";

	// 7NavigationItem-------
	public final static String NAVIGATIONITEM_ENTRYKEY = "EntryKey";
	public final static String NAVIGATIONITEM_ENTRYFILTER = "EntryFilter";

	// 8 Body-------
	public final static String BODY_PROVIDER = "Provider";
	public final static String BODY_POPWIDTH = "PopWidth";
	public final static String BODY_POPHEIGHT = "PopHeight";
	public final static String BODY_RESIZABLE = "Resizable";
	public final static String BODY_LAZYCOMPUTE = "LazyCompute";

	// 9Datasource-------
	public final static String DATASOURCE_REFOBJECTKEY = "RefObjectKey";
	public final static String DATASOURCE_REFTABLEKEY = "RefTableKey";
	public final static String DATASOURCE_REFDETAILTABLEKEY = "RefDetailTableKey";

	// 10.DataObject-------
	public final static String DATAOBJECT_PRIMARYTYPE = "PrimaryType";
	public final static String DATAOBJECT_SECONDARYTYPE = "SecondaryType";
	public final static String DATAOBJECT_PRIMATYTABLEKEY = "PrimaryTableKey";
	public final static String DATAOBJECT_NOPREFIX = "NoPrefix";
	public final static String DATAOBJECT_ZERO_PREFIX = "ZeroPrefix";
	public final static String DATAOBJECT_CUSTOMNOPREFIX = "CustomNoPrefix";
	public final static String DATAOBJECT_QUERYFIELDS = "QueryFields";
	public final static String DATAOBJECT_DISPLAYFIELDS = "DisplayFields";
	/**
	 * HISTORY_SUPPORT and HISTORY_TARGET sit among the DATAOBJECT_ constants without that prefix;
	 * HISTORY_TARGET holds Target, shared with the other Target keys.
	 */
	public final static String HISTORY_SUPPORT = "Support";
	public final static String HISTORY_TARGET = "Target";
	/**
	 * Equals SCRIPT_VERB.
	 */
	public static final String DATAOBJECT_VERB = "Verb";
	public static final String DATAOBJECT_IOPROVIDER = "IOProvider";
	public static final String DATAOBJECT_MAINTAINDICT = "MaintainDict";
	public static final String DATAOBJECT_RELATE_OBJECT_KEY = "RelateObjectKey";
	public static final String DATAOBJECT_FORBIDDEN_LOAD = "ForbiddenLoad";
	public static final String DATAOBJECT_FORBIDDEN_SAVE = "ForbiddenSave";
	public static final String DATAOBJECT_FORBIDDEN_DELETE = "ForbiddenDelete";
	public static final String DATAOBJECT_LOAD_RIGHTS_TYPE = "LoadRightsType";
	public static final String DATAOBJECT_CHECK_AFTER_LOAD = "CheckAfterLoad";
	public static final String DATAOBJECT_MIGRATION_DELTA_DBNAME = "MigrationDeltaDBName";
	public static final String DATAOBJECT_VERSION = "Version";
	public static final String DATAOBJECT_ROLLDATASTRATEGY = "RollDataStrategy";
	public static final String DATAOBJECT_GLOBALRIGHTFILTER = "GlobalRightFilter";
	public static final String DATAOBJECT_MAINTAINSCHEMA = "MaintainSchema";
	// 10.DataObject 结束-------

	public final static String SECURITY_PROVIDER = "Provider";

	// 11 StatusTrigger -------
	public final static String STATUSTRIGGER_STATUSKEY = "StatusKey";

	// 12Table-------
	public final static String TABLE_MODE = "TableMode";
	public final static String TABLE_SOURCETYPE = "SourceType";
	public final static String TABLE_PERSIST = "Persist";
	public final static String TABLE_DBTABLENAME = "DBTableName";
	/**
	 * Filter is also the value of LAYER_FILTER, CUSTOM_CONDITION_FILTER and
	 * ATTACHMENTPROVIDER_FILTER; RetrieveFilter, RefreshFilter and EntryFilter are separate
	 * strings.
	 */
	public final static String TABLE_FILTER = "Filter";
	public final static String TABLE_PARENT_KEY = "ParentKey";
	public final static String TABLE_HIDDEN = "Hidden";
	public final static String TABLE_UNIQUE_PRIMARY = "UniquePrimary";
	public final static String TABLE_ORDERBY = "OrderBy";
	public final static String TABLE_GROUPBY = "GroupBy";
	public final static String TABLE_INDEXPREFIX = "IndexPrefix";
	public final static String TABLE_PRIMARYKEY = "PrimaryKey";
	public final static String TABLE_MAP_KEY = "MapKey";
	/**
	 * Formula is shared by QUERY_PARA_FORMULA, CUSTOM_CONDITION_FORMULA, TIMER_FORMULA,
	 * OIDFILTER_FORMULA and FORMPARA_FORMULA.
	 */
	public final static String TABLE_FORMULA = "Formula";
	public final static String TABLE_IMPL = "Impl";
	public final static String TABLE_LINKTABLE = "LinkTable";
	/**
	 * Rule is also held by LAYOUT_RULE, VIEW_RULE and THEME_RULE.
	 */
	public final static String TABLE_RULE = "Rule";
	public final static String TABLE_LOAD_IN_MID_USE = "LoadInMidUse";
	public final static String TABLE_LAZY_LOAD = "LazyLoad";
	public final static String TABLE_DESCRIPTION = "Description";
	public final static String TABLE_USE_CURSOR = "UseCursor";
	public final static String TABLE_REFRESH_FILTER = "RefreshFilter";
	public final static String TABLE_HISTABLENAME = "HisTableName";
	public final static String TABLE_CONVERTOR = "Convertor";

	// QueryParas-------
	public final static String QUERY_PARA_TARGET_TABLE = "TargetTable";
	public final static String QUERY_PARA_TARGET_COLUMN = "TargetColumn";
	public final static String QUERY_PARA_SOURCE_TYPE = "SourceType";
	public final static String QUERY_PARA_FORMULA = "Formula";
	public final static String QUERY_PARA_FIELDKEY = "FieldKey";
	public final static String QUERY_PARA_VALUE = "Value";
	// QueryParas 结束-------

	// 13column-------
	public final static String COLUMN_DESCRIPTION = "Description";
	public final static String COLUMN_PRERSIST = "Persist";
	public final static String COLUMN_DBCOLUMNNAME = "DBColumnName";
	public final static String COLUMN_DATATYPE = "DataType";
	public final static String COLUMN_DEF_LENGTH = "Length";
	public final static String COLUMN_DEF_PRECISION = "Precision";
	public final static String COLUMN_DEF_SCALE = "Scale";
	/**
	 * Equals NUMBEREDITOR_ALLOWNULL.
	 */
	public final static String COLUMN_ALLOWNULL = "AllowNull";
	public final static String COLUMN_ISPRIMARY = "IsPrimary";
	/**
	 * Equals COMBOBOX_CACHE.
	 */
	public final static String COLUMN_CACHE = "Cache";
	public final static String COLUMN_NEEDRIGHTS = "NeedRights";
	/**
	 * ItemKey is held by DICT_ITEMKEY, DICT_ITEMFILTER_ITEMKEY, DICT_FILTER_ITEMKEY,
	 * LAYER_ITEMKEY, ITEM_KEY, TREEVIEW_DATASOURCE_ITEMKEY, GRID_DESIGNER_ITEMKEY and
	 * DOMAIN_ITEMKEY as well.
	 */
	public final static String COLUMN_ITEMKEY = "ItemKey";
	/**
	 * Expand also appears as OPERATION_EXPAND, EXPAND, TREE_EXPAND and ENTRY_EXPAND, and
	 * ExpandSource as OPERATION_EXPAND_SOURCE, LISTVIEW_COLUMN_EXPAND_SOURCE,
	 * EDITVIEW_COLUMN_EXPAND_SOURCE and EXPAND_SOURCE.
	 */
	public final static String COLUMN_EXPAND = "Expand";
	public final static String COLUMN_EXPAND_SOURCE = "ExpandSource";
	public final static String COLUMN_HIDDEN = "Hidden";
	public final static String COLUMN_GROUPTYPE = "GroupType";
	public final static String COLUMN_SPLITTYPE = "SplitType";
	public final static String COLUMN_ACCESSCONTROL = "AccessControl";
	/**
	 * Equals LISTVIEW_SORTTYPE; CELL_SORTYPE holds CellSortType and does not match.
	 */
	public final static String COLUMN_SORTTYPE = "SortType";
	public final static String COLUMN_IGNORESAVE = "IgnoreSave";
	public final static String COLUMN_IGNORE_QUERY = "IgnoreQuery";
	public final static String COLUMN_IGNORE_MODIFY = "IgnoreModify";
	public final static String COLUMN_LOCALTIMEZONE = "LocalTimeZone";
	public final static String COLUMN_PERIODIMPL = "PeriodImpl";
	public final static String COLUMN_USERTAG = "UserTag";
	public final static String Column_PERIOD_GRANULARITY = "PeriodGranularity";
	public static final String COLUMN_SUPPORTI18N = "SupportI18n";
	public static final String COLUMN_CODECOLUMNKEY = "CodeColumnKey";
	public static final String COLUMN_DATAELEMENTKEY = "DataElementKey";
	public static final String COLUMN_REFCOL = "RefCol";
	public static final String COLUMN_REFITEMKEYCOL = "RefItemKeyCol";
	// 13column 结束-------

	public final static String INDEX_COLUMNS = "Columns";
	public final static String INDEX_IS_UNIQUE = "IsUnique";

	public static final String RELATION_CAPTION = "Caption";
	public static final String RELATION_DESCRIPTION = "Description";

	// BatchPersist-------
	public static final String BATCHPERSIST_TARGETOBJECTKEY = "TargetObjectKey";
	public static final String BATCHPERSIST_PRIMARYTABLE = "PrimaryTable";
	// BatchPersist 结束-------

	// SplitTable-------
	public static final String TABLESPLIT_OIDCOLUMNKEY = "OIDColumnKey";
	public static final String TABLESPLIT_DETAILOIDCOLUMNKEY = "DetailOIDColumnKey";
	// SplitTable 结束-------

	// 14operation-------
	public final static String OPERATION_ACTION = "Action";
	public final static String OPERATION_REFKEY = "RefKey";
	public final static String OPERATION_EXPAND = "Expand";
	public final static String OPERATION_EXPAND_SOURCE = "ExpandSource";
	public final static String OPERATION_MANAGED = "Managed";
	public final static String OPERATION_SHORTCUTS = "ShortCuts";
	public final static String OPERATION_CSSCLASS = "CssClass";
	public final static String OPERATION_UPLOADFILE = "UploadFile";
	public final static String OPERATION_UPLOADTYPE = "UploadType";
	public final static String OPERATION_NEEDACCESSLOG = "NeedAccessLog";
	public final static String OPERATION_TCODE = "TCode";
	public final static String OPERATION_ACTIVITY = "Activity";
	public final static String OPERATION_COLLECTION_SELFDISABLE = "SelfDisable";
	// 14operation 结束-------

	// component-------
	public final static String COMPONENT_BUDDYKEY = "BuddyKey";
	public final static String COMPONENT_BACKIMAGE = "BackImage";
	public final static String COMPONENT_BACKIMAGE_POSITION = "BackImagePosition";
	public final static String COMPONENT_BACKIMAGE_REPEAT_X = "BackImageRepeatX";
	public final static String COMPONENT_BACKIMAGE_REPEAT_Y = "BackImageRepeatY";
	/**
	 * COMPONENT_X, COMPONENT_Y, COMPONENT_XSPAN and COMPONENT_YSPAN hold the same values as
	 * HANDLE_X, HANDLE_Y, HANDLE_X_SPAN and HANDLE_Y_SPAN.
	 */
	public final static String COMPONENT_X = "X";
	public final static String COMPONENT_Y = "Y";
	public final static String COMPONENT_XSPAN = "XSpan";
	public final static String COMPONENT_YSPAN = "YSpan";
	public final static String COMPONENT_LEFT = "Left";
	public final static String COMPONENT_TOP = "Top";
	public final static String COMPONENT_RIGHT = "Right";
	public final static String COMPONENT_BOTTOM = "Bottom";
	public final static String COMPONENT_POSITION = "Position";
	public final static String COMPONENT_FLOAT = "Float";
	public final static String COMPONENT_AREA = "Area";
	public final static String COMPONENT_PADDING = "Padding";
	public final static String COMPONENT_TOPPADDING = "TopPadding";
	public final static String COMPONENT_RIGHTPADDING = "RightPadding";
	public final static String COMPONENT_BOTTOMPADDING = "BottomPadding";
	public final static String COMPONENT_LEFTPADDING = "LeftPadding";
	public final static String COMPONENT_MARGIN = "Margin";
	/**
	 * Equals TABLEROW_TOPMARGIN.
	 */
	public final static String COMPONENT_TOPMARGIN = "TopMargin";
	public final static String COMPONENT_RIGHTMARGIN = "RightMargin";
	public final static String COMPONENT_BOTTOMMARGIN = "BottomMargin";
	public final static String COMPONENT_LEFTMARGIN = "LeftMargin";
	/**
	 * The value is not built from the constant's name, so a search for the literal finds code that
	 * compares against it directly, while a search for the name finds only code that uses the
	 * constant.
	 */
	public final static String COMPONENT_LOCALISM = "Android";
	public final static String COMPONENT_USE_ADVANCED_QUERY = "UseAdvancedQuery";
	/**
	 * COMPONENT_HALIGN and COMPONENT_VALIGN equal FORMAT_HALIGN and FORMAT_VALIGN.
	 */
	public final static String COMPONENT_HALIGN = "HAlign";
	public final static String COMPONENT_VALIGN = "VAlign";
	public final static String COMPONENT_CLASS = "Class";
	public final static String COMPONENT_DISPLAY_TYPE = "DisplayType";
	public final static String COMPONENT_TEXTALIGNMENT = "TextAlignment";
	public final static String COMPONENT_TOOLTIP = "Tip"; // other
	public final static String COMPONENT_WEIGHT = "Weight";
	public final static String COMPONENT_ASQUERY = "AsQuery";
	public final static String COMPONENT_ONLYSHOW = "OnlyShow";
	public final static String COMPONENT_COPYNEW = "CopyNew";
	public final static String COMPONENT_VIEWSOURCE = "ViewSource";
	public final static String COMPONENT_MINHEIGHT = "MinHeight";
	public final static String COMPONENT_INSIDESCROLL = "InsideScroll";
	public final static String COMPONENT_HASBORDER = "HasBorder";
	/**
	 * Equals FORMAT_BOTTOMBORDER.
	 */
	public final static String COMPONENT_BOTTOMBORDER = "BottomBorder";
	public final static String COMPONENT_BORDERCOLOR = "BorderColor";
	public final static String COMPONENT_BORDERRADIUS = "BorderRadius";
	public final static String COMPONENT_BORDERSTYLE = "BorderStyle";
	public final static String COMPONENT_BORDERWIDTH = "BorderWidth";
	/**
	 * Orientation is shared with NOTICEBAR_ORIENTATION, STATELIST_ORIENTATION,
	 * TILEDLIST_ORIENTATION and WATERFALL_ORIENTATION.
	 */
	public final static String COMPONENT_ORIENTATION = "Orientation";
	/**
	 * IconLocation is also held by COLLAPSE_ICONLOCATION, BUTTON_ICONLOCATION,
	 * COMBOVIEW_ICONLOCATION, CHECKBOX_ICONLOCATION and REFRESHCONTROL_ICONLOCATION.
	 */
	public final static String COMPONENT_ICONLOCATION = "IconLocation";
	public final static String COMPONENT_OPTILOAD = "OptiLoad";
	/**
	 * Equals BUTTON_CLICKANIM; LayoutAnim, TransitionAnim, ItemAnim and PopAnim are separate
	 * values.
	 */
	public final static String COMPONENT_CLICKANIM = "ClickAnim";
	public final static String COMPONENT_LAYOUTANIM = "LayoutAnim";
	public final static String COMPONENT_COMPSTYLE = "CompStyle";
	public final static String COMPONENT_ONETIMECOMPUTE = "OneTimeCompute";

	// component 结束-------

	// 15app
	public final static String ALL_RIGHTS = "AllRights";
	/**
	 * RIGHTS_DRIVER holds Driver, shared with ATTACHMENTPROVIDER_DRIVER, DTSPROVIDER_DRIVER,
	 * IOSERVICE_DRIVER and IOOBJECT_DRIVER.
	 */
	public final static String RIGHTS_DRIVER = "Driver";
	public final static String RIGHTS_PROVIDER = "Provider";

	// GridLayoutPanel 栅格-------
	public final static String GRIDLAYOUTPANEL_ROWHEIGHT = "RowHeight";
	public final static String GRIDLAYOUTPANEL_ROWGAP = "RowGap";
	public final static String GRIDLAYOUTPANEL_COLUMNGAP = "ColumnGap";
	public final static String GRIDLAYOUTPANEL_ODDCOLUMNCOLOR = "OddColumnColor";
	public final static String GRIDLAYOUTPANEL_FORCELAYOUT = "ForceLayout";
	// GridLayoutPanel 结束-------

	// SplitPanel 分割-------
	public final static String SPLITPANEL_SIZE = "Size";
	public final static String SPLITPANEL_FORWARD_COLLAPASED = "ForwardCollapased";
	public final static String SPLITPANEL_REVERSE_COLLAPASED = "ReverseCollapased";
	/**
	 * Holds CollapaseType, not Type, so it does not match COLLAPSE_TYPE below.
	 */
	public final static String SPLITPANEL_TYPE = "CollapaseType";
	// SplitPanel 结束-------

	// CollapsePanel 折叠-------
	public final static String COLLAPSE_TYPE = "Type";
	public final static String COLLAPSE_CAPTION = "Caption";
	public final static String COLLAPSE_ICON = "Icon";
	public final static String COLLAPSE_EXPAND_ICON = "ExpandIcon";
	public final static String COLLAPSE_COLLAPSE_ICON = "CollapseIcon";
	public final static String COLLAPSE_COLLAPSE_HEIGHT = "CollapseHeight";
	public final static String COLLAPSE_TEXTON = "TextOn";
	public final static String COLLAPSE_TEXTOFF = "TextOff";
	public final static String COLLAPSE_ISEXPAND = "IsExpand";
	public final static String COLLAPSE_ONCOLLAPSE = "OnCollapse";
	public final static String COLLAPSE_ONEXPAND = "OnExpand";
	public final static String COLLAPSE_ICONLOCATION = "IconLocation";
	// CollapsePanel 结束-------

	// TabPanel 标签-------
	public final static String TABPANEL_TABSTYLE = "TabStyle";
	public final static String TABPANEL_ENABLECLOSE = "EnableClose";
	public final static String TABPANEL_ENABLEADDNEW = "EnableAddNew";
	public final static String TABPANEL_TABPOSITION = "TabPosition";
	public final static String TABPANEL_TABMODE = "TabMode";
	public final static String TABPANEL_INDICATORHEIGHT = "IndicatorHeight";
	public final static String TABPANEL_INDICATORCOLOR = "IndicatorColor";
	public final static String TABPANEL_SHOWHEAD = "ShowHead";
	public final static String TABPANEL_ITEMCHANGED = "ItemChanged";
	public final static String TABPANEL_HOVERHEAD = "HoverHead";
	// TabPanel 结束-------

	// wizardPanel 向导-------
	public final static String wizardPanel_TABSTYLE = "wizardStyle";
	public final static String wizardPanel_ENABLECLOSE = "EnableClose";
	public final static String wizardPanel_ENABLEADDNEW = "EnableAddNew";
	public final static String wizardPanel_TABPOSITION = "wizardPosition";
	public final static String wizardPanel_ITEMCHANGED = "ItemChanged";
	// wizardPanel 结束-------

	// SlidingPanel 滑动-------
	public final static String SLIDING_STYLE = "Style";
	public final static String SLIDING_POSITION = "SlipPosition";
	public final static String SLIDING_LEFTWIDTH = "LeftWidth";
	public final static String SLIDING_RIGHTWIDTH = "RightWidth";
	// SlidingPanel 结束-------

	// FlexBoxPanel 弹性-------
	public final static String FLEXBOXPANEL_REPEATCOUNT = "RepeatCount";
	// FlexBoxPanel 结束-------

	// DataBinding 数据绑定-------
	public final static String DATABINDING_TABLEKEY = "TableKey";
	public final static String DATABINDING_COLUMNKEY = "ColumnKey";
	public final static String DATABINDING_REQUIRED = "Required";
	/**
	 * DATABINDING_VALUECHANGED, DATABINDING_VALUECHANGING and DATABINDING_VALUECHANGEACTION hold
	 * the same values as Event_ValueChanged, Event_ValueChanging and Event_ValueChangeAction.
	 */
	public final static String DATABINDING_VALUECHANGED = "ValueChanged";
	public final static String DATABINDING_VALUECHANGING = "ValueChanging";
	public final static String DATABINDING_VALUECHANGEACTION = "ValueChangeAction";
	public final static String DATABINDING_DEFAULTVALUE = "DefaultValue";
	public final static String DATABINDING_DEFAULTFORMULAVALUE = "DefaultFormulaValue";
	public final static String DATABINDING_VALUEDEPENDENCY = "ValueDependency";
	/**
	 * Holds CheckRule, which is not the same as the UICHECKRULE_ or CHECKRULE_ values; those
	 * groups use ErrorInfo, StringID, ErrorStringID and Scope.
	 */
	public final static String DATABINDING_CHECKRULE = "CheckRule"; // other
	public final static String DATABINDING_CHECKDEPENDENCY = "CheckDependency";
	public final static String DATABINDING_ALWAYSCHECK = "AlwaysCheck";
	public final static String DATABINDING_LEVELSUM = "LevelSum";
	// DataBinding 结束-------

	// CheckRules 数据绑定校验规则-------
	public final static String CHECKRULE_ERRORINFO = "ErrorInfo";
	public final static String CHECKRULE_ERRORSTRINGID = "ErrorStringID";
	public final static String CHECKRULE_SCOPE = "Scope";
	// CheckRules 结束-------

	// StepEditor 步进-------
	public final static String STEPEDITOR_MINVALUE = "MinValue"; // other
	public final static String STEPEDITOR_MAXVALUE = "MaxValue"; // other
	/**
	 * Equals DICTPANE_SHOWTYPE. STEPEDITOR_SCALE and STEPEDITOR_EDITTYPE below share Scale and
	 * EditType with many other groups.
	 */
	public final static String STEPEDITOR_SHOWTYPE = "ShowType"; // other
	public final static String STEPEDITOR_STEP = "Step";
	public final static String STEPEDITOR_SCALE = "Scale";
	public final static String STEPEDITOR_EDITTYPE = "EditType";
	public final static String STEPEDITOR_DISABLEKEYBOARD = "DisableKeyboard";
	// StepEditor 结束-------

	// Label 标签-------
	public final static String LABEL_SEPARATORSTYLE = "SeparatorStyle";
	public final static String LABEL_EXPANDCAPTION = "ExpandCaption";
	// Label 结束-------

	// PriceLabel 价格-------
	public final static String PRICELABEL_PRETEXT = "PreText";
	public final static String PRICELABEL_DECIMALDIGITS = "DecimalDigits"; // other
	public final static String PRICELABEL_SHOWTHOUSANDTH = "ShowThousandth";
	public final static String PRICELABEL_ITEM_TYPE = "Type";
	// PriceLabel 结束-------

	// RelativeTime 相对时间-------
	public final static String RELATIVETIME_INTERVAL = "Interval"; // other
	// RelativeTime 结束-------

	// Button 按钮-------
	public final static String BUTTON_ICON = "Icon";
	public final static String BUTTON_ICONLOCATION = "IconLocation";
	public final static String BUTTON_TYPE = "Type";
	public final static String BUTTON_ONLYICON = "OnlyIcon";
	public final static String BUTTON_NEEDACCESSLOG = "NeedAccessLog";
	public final static String BUTTON_NEEDAUTHENTICATE = "NeedAuthenticate";
	public final static String BUTTON_CLICKANIM = "ClickAnim";
	public final static String BUTTON_UPLOADFILE = "UploadFile";
	public final static String BUTTON_UPLOADTYPE = "UploadType";
	public final static String BUTTON_TCODE = "TCode";
	public final static String BUTTON_ACTIVITY = "Activity";
	// Button 结束-------

	// NoticeBar 通知-------
	public final static String NOTICEBAR_PREICON = "PreIcon"; // other
	public final static String NOTICEBAR_ACTIONICON = "ActionIcon"; // other
	public final static String NOTICEBAR_SCROLLABLE = "Scrollable"; // other
	public final static String NOTICEBAR_SINGLELINE = "SingleLine"; // other
	public final static String NOTICEBAR_ORIENTATION = "Orientation"; // other
	// NoticeBar 结束-------

	// BarCoderPicker 条码-------
	public final static String BARCODER_CODETYPE = "CodeType"; // other
	// BarCoderPicker 结束-------

	// ComboView 视图-------
	public final static String COMBOVIEW_ICON = "Icon";
	public final static String COMBOVIEW_ICONLOCATION = "IconLocation";
	// ComboView 结束-------

	// PopButton 菜单按钮-------
	public final static String POPBUTTON_LOCATION = "Location";
	// PopButton 结束-------

	// NumberInfoEditor 编辑-------
	public final static String NUMBERINFOEDITOR_FORMAT = "Format";
	public final static String NUMBERINFOEDITOR_DISABLEKEYBOARD = "DisableKeyboard";
	// NumberInfoEditor 结束-------

	// ScoreBar 评分-------
	public final static String SCOREBAR_COUNT = "Count"; // other
	public final static String SCOREBAR_ICON = "Icon";
	public final static String SCOREBAR_SELECTICON = "SelectIcon";
	public final static String SCOREBAR_SUPPORTHALF = "SupportHalf";
	// ScoreBar 结束-------

	// Map 地图-------
	public final static String MAP_TYPE = "Type";
	public final static String MAP_URL = "URL";
	public final static String MAP_EVENT_COLLECTION = "MapEventCollection";
	public final static String MAP_PARA_KEY = "Key";
	public final static String MAP_PARA_VALUE = "Value";

	// Map 结束-------

	// UploadButton按钮-------
	public final static String UPLOADBUTTON_MAXSIZE = "MaxSize"; // other
	public final static String UPLOADBUTTON_ALLOWEDTYPES = "AllowedTypes"; // other
	public final static String UPLOADBUTTON_DELETEOLD = "DeleteOld";
	public final static String UPLOADBUTTON_ISMULTIFILE = "IsMultiFile";
	public final static String UPLOADBUTTON_POSTPROCESS = "PostProcess";
	public final static String UPLOADBUTTON_PROVIDER = "Provider";
	public final static String UPLOADBUTTON_ALLOWEDTYPESFORMULA = "AllowedTypesFormula";
	// UploadButton 结束-------

	// Text 输入框-------
	public final static String TEXT_PROMPTTEXT = "PromptText";
	public final static String TEXT_PREICON = "PreIcon";
	public final static String TEXT_EMBEDTEXT = "EmbedText";
	public final static String TEXT_MAXLENGTH = "MaxLength"; // other
	public final static String TEXT_SHOWWORDLIMIT = "ShowWordLimit"; // other
	public final static String TEXT_INVALIDCHARS = "InvalidChars"; // other
	public final static String TEXT_CASE = "Case";
	public final static String TEXT_TRIM = "Trim";
	/**
	 * Equals NUMBEREDITOR_SELECTONFOCUS, and TEXT_IMEOPTIONS further down equals
	 * NUMBEREDITOR_IMEOPTIONS.
	 */
	public final static String TEXT_SELECTONFOCUS = "SelectOnFocus";
	public final static String TEXT_MASK = "Mask";
	public final static String TEXT_ICON = "Icon";
	public final static String TEXT_HOLDFOCUS = "HoldFocus";
	public final static String TEXT_USEFORMULAMODEL = "UseFormulaModel";
	public final static String TEXT_EMBEDTEXTSIZE = "EmbedTextSize";
	public final static String TEXT_EMBEDTEXTCOLOR = "EmbedTextColor";
	public final static String TEXT_IMEOPTIONS = "ImeOptions";
	public final static String TEXT_DISABLEKEYBOARD = "DisableKeyboard";
	// Text 结束-------

	// PasswordEditor 密码输入框-------
	public final static String PASSWORDEDITOR_SAFEINPUT = "SafeInput";
	public final static String PASSWORDEDITOR_SHOWSWITCHICON = "ShowSwitchIcon";
	public final static String PASSWORDEDITOR_STYLE = "Style";
	public final static String PASSWORDEDITOR_SHOWPLAINTEXT = "ShowPlainText";
	public final static String PASSWORDEDITOR_SPACING = "Spacing";
	// PasswordEditor 结束-------

	// NumberEditor 数字-------
	public final static String NUMBEREDITOR_PRECISION = "Precision"; // other
	public final static String NUMBEREDITOR_SCALE = "Scale"; // other
	public final static String NUMBEREDITOR_USEGROUPINGSEPARATOR = "UseGroupingSeparator"; // other
	public final static String NUMBEREDITOR_SELECTONFOCUS = "SelectOnFocus";
	public final static String NUMBEREDITOR_ROUNDINGMODE = "RoundingMode"; // other
	public final static String NUMBEREDITOR_ZEROSTRING = "ZeroString";
	public final static String NUMBEREDITOR_NEGTIVEFORECOLOR = "NegtiveForeColor";
	public final static String NUMBEREDITOR_INTEGERVALUE = "IntegerValue";
	public final static String NUMBEREDITOR_SHOWZERO = "ShowZero";
	public final static String NUMBEREDITOR_FORMATSTYLE = "Format";
	public final static String NUMBEREDITOR_IMEOPTIONS = "ImeOptions";
	public final static String NUMBEREDITOR_STRIPTRAILINGZEROS = "StripTrailingZeros";
	public final static String NUMBEREDITOR_DISABLEKEYBOARD = "DisableKeyboard";
	/**
	 * NUMBEREDITOR_SUFFIX equals LANG_SUFFIX.
	 */
	public final static String NUMBEREDITOR_SUFFIX = "Suffix";
	public final static String NUMBEREDITOR_PREFIX = "Prefix";
	public final static String NUMBEREDITOR_FORMULATEXT = "FormulaText";
	public final static String NUMBEREDITOR_ALLOWNULL = "AllowNull";
	// NumberEditor 结束-------

	// ValidateBox 验证-------
	public final static String VALIDATEBOX_DISABLEKEYBOARD = "DisableKeyboard";
	// ValidateBox 结束-------

	// CheckBox 多选-------
	public final static String CHECKBOX_TRUEVALUE = "TrueValue"; // other
	public final static String CHECKBOX_FALSEVALUE = "FalseValue"; // other
	public final static String CHECKBOX_ICON = "Icon";
	public final static String CHECKBOX_SELECTEDICON = "SelectedIcon";
	public final static String CHECKBOX_ICONLOCATION = "IconLocation";
	public final static String CHECKBOX_HIDEBUTTON = "HideButton";
	public final static String CHECKBOX_CHECKEDTYPE = "CheckedType";
	public final static String CHECKBOX_UNCHECKEDTYPE = "UnCheckedType";
	public final static String CHECKBOX_ENABLEHALFCHECK = "EnableHalfCheck";
	// CheckBox 结束-------

	// RadioButton 单选-------
	public final static String RADIOBUTTON_GROUPKEY = "GroupKey"; // other
	public final static String RADIOBUTTON_ISGROUPHEAD = "IsGroupHead"; // other
	public final static String RADIOBUTTON_VALUE = "Value"; // other
	public final static String RADIOBUTTON_TEXT = "Text"; // other
	// radioButton 结束-------

	// TextButton 输入框-------
	public final static String TEXTBUTTON_MAXLENGTH = "MaxLength";
	public final static String TEXTBUTTON_INVALIDCHARS = "InvalidChars";
	public final static String TEXTBUTTON_CASE = "Case";
	// TextButton 结束-------

	// ProgressBar 进度-------
	public final static String PROGRESSBAR_MAXPOS = "MaxPos";
	public final static String PROGRESSBAR_MINPOS = "MinPos";
	public final static String PROGRESSBAR_STEPVALUE = "StepValue";
	public final static String PROGRESSBAR_DYNAMIC = "Dynamic"; // other
	public final static String PROGRESSBAR_BARCOLOR = "BarColor";
	public final static String PROGRESSBAR_PROGRESSCOLOR = "ProgressColor";
	public final static String PROGRESSBAR_STYLE = "Style";
	public final static String PROGRESSBAR_REPEAT = "Repeat";

	public static final String PROGRESSBAR_ITEM = "ProgressBarItem";
	public final static String PROGRESSBARITEM_STARTPOS = "StartPos";
	public final static String PROGRESSBARITEM_ENDPOS = "EndPos";
	public final static String PROGRESSBARITEM_COLOR = "Color";
	// ProgressBar 结束-------

	// Dict 字典-------
	public final static String DICT_ISDYNAMIC = "IsDynamic";
	public final static String DICT_ISCOMPDICT = "IsCompDict";
	public final static String DICT_ITEMKEY = "ItemKey";
	public final static String DICT_ROOT = "Root";
	public final static String DICT_REFKEY = "RefKey";
	/**
	 * AllowMultiSelection is shared with CANLENDER_ALLOWMULTISELECTION, SLIDER_ALLOWMULTISELECTION
	 * and DOMAIN_ALLOWMULTISELECTION; FILECHOOSER_ALLOWMULTI holds the shorter AllowMulti.
	 */
	public final static String DICT_ALLOWMULTISELECTION = "AllowMultiSelection";
	public final static String DICT_INDEPENDENT = "Independent";
	public final static String DICT_RETRIEVEFILTER = "RetrieveFilter";
	public final static String DICT_IGNORERIGHTS = "IgnoreRights";
	public final static String DICT_DISSELECT = "DisSelect";
	public final static String DICT_STATEMASK = "StateMask";
	public final static String DICT_ITEMKEYSOURCETYPE = "ItemKeySourceType";
	public final static String DICT_ITEMKEYSOURCE = "ItemKeySource";
	public final static String DICT_SORT = "Sort";

	public final static String DICT_ITEMFILTER_ITEMKEY = "ItemKey";
	/**
	 * Equals GRID_FILTER_DEPENDENCY.
	 */
	public static final String DICT_FILTER_DEPENDENCY = "FilterDependency";

	public final static String DICT_FILTER_ITEMKEY = "ItemKey";
	public final static String DICT_FILTER_TYPE = "Type";
	public final static String DICT_FILTER_EXPRESSION = "Expression";
	public final static String DICT_FILTER_QUERY = "Query";
	public final static String DICT_FILTER_OP = "Op";
	public final static String DICT_FILTER_CONDITION = "Condition";
	public final static String DICT_FILTER_CAPTION = "Caption";
	public final static String DICT_FILTER_IMPL = "Impl";

	public final static String DICT_FILTERVALUE_TYPE = "Type";
	public final static String DICT_FILTERVALUE_FIELDKEY = "FieldKey";
	public final static String DICT_FILTERVALUE_REFVALUE = "RefValue";
	public final static String DICT_FILTERVALUE_PARAVALUE = "ParaValue";
	public final static String DICT_TYPEDEFKEY = "TypeDefKey";
	public final static String DICT_EDITABLE = "Editable";
	public final static String DICT_EDITTYPE = "EditType";
	public final static String DICT_SHOWSEARCH = "ShowSearch";
	public final static String DICT_LOADTYPE = "LoadType";
	/**
	 * FormulaText is also the value of NUMBEREDITOR_FORMULATEXT and WATERMARK_FORMULATEXT.
	 */
	public final static String DICT_FORMULATEXT = "FormulaText";

	public final static String DICT_TEXTFIELD = "TextField";
	public final static String DICT_PROMPTDATA = "PromptData";
	public final static String DICT_EDIT_VALUE = "EditValue";
	public final static String DICT_BROWSER_FORM_KEY = "BrowserFormKey";
	
	public final static String DICT_QUERYMATCHTYPE = "QueryMatchType";
	// Dict 结束-------

	// DictPane 字典-------
	public final static String DICTPANE_SHOWTYPE = "ShowType";
	// DictPane 结束-------

	// Layer 层次-------
	public final static String LAYER_ITEMKEY = "ItemKey";
	public final static String LAYER_FILTER = "Filter";
	public final static String LAYER_RELATION = "Relation";
	public static final String LAYER_TABLEKEY = "TableKey";
	public static final String LAYER_COLUMNKEY = "ColumnKey";
	// Layer 结束-------

	// DatePicker 时间-------
	public final static String DATEPICKER_FORMAT = "Format";
	public final static String DATEPICKER_ONLYDATE = "OnlyDate";
	public final static String DATEPICKER_PROMPTTEXT = "PromptText";
	public final static String DATEPICKER_EDITTYPE = "EditType";
	// DatePicker 结束-------

	// DateRangePicker 日期范围-------
	public final static String DATERANGEPICKER_ENDPLACEHOLDER = "EndPlaceholder";
	public final static String DATERANGEPICKER_STARTPLACEHOLDER = "StartPlaceholder";
	public final static String DATERANGEPICKER_RANGESEPARATOR = "RangeSeparator";
	public final static String DATERANGEPICKER_PROMPTTEXT = "PromptText";
	public final static String DATERANGEPICKER_FORMAT = "Format";
	// DateRangePicker 结束-------

	// MonthPicker 选择-------
	public final static String MONTHPICKER_FORMAT = "Format";
	public final static String MONTHPICKER_PROMPTTEXT = "PromptText";
	public final static String MONTHPICKER_EDITTYPE = "EditType";
	// MonthPicker 结束-------

	// TimePicker 时间-------
	public final static String TIMEPICKER_SECOND = "Second";
	public final static String TIMEPICKER_FORMAT = "Format";
	public final static String TIMEPICKER_PROMPTTEXT = "PromptText";
	public final static String TIMEPICKER_EDITTYPE = "EditType";
	// TimePicker 结束-------

	// ColorPicker 颜色-------
	public final static String COLORPICKER_INITCOLOR = "InitColor";
	// ColorPicker 结束-------

	// FontPicker 字体-------
	public final static String FONTPICKER_INITFONTNAME = "InitFontName";
	public final static String FONTPICKER_INITFONTSIZE = "InitFontSize";
	// FontPicker 结束-------

	// ComboBox 下拉-------
	public final static String COMBOBOX_EDITABLE = "Editable";
	public final static String COMBOBOX_FILTERITEMS = "FilterItems";
	public final static String COMBOBOX_DYNAMICITEMS = "DynamicItems"; // other
	public final static String COMBOBOX_FORMULAITEMS = "FormulaItems";
	public final static String COMBOBOX_ITEMS_DEPENDENCY = "ItemsDependency";
	public final static String COMBOBOX_SOURCETYPE = "SourceType";
	public final static String COMBOBOX_TEXTSHOWTYPE = "TextShowType"; // other
	public final static String COMBOBOX_GROUPKEY = "GroupKey"; // other
	public final static String COMBOBOX_PROMPTTEXT = "PromptText";
	public final static String COMBOBOX_STYLE = "Style";
	public final static String COMBOBOX_EDITTYPE = "EditType";
	public final static String COMBOBOX_COLUMNCOUNT = "ColumnCount";
	public final static String COMBOBOX_GLOBAL_ITEMS = "GlobalItems";
	public final static String COMBOBOX_INTEGER_VALUE = "IntegerValue";
	public static final String COMBOBOX_CACHE = "Cache";
	public static final String COMBOBOX_PROMPTSIZE = "PromptSize";
	public static final String COMBOFILTER_TYPE = "Type";
	// ComboBox 结束-------

	// WizardList 向导列表-------
	public final static String WIZARDLIST_CAPTIONFIELDKEY = "CaptionFieldKey"; // other
	public final static String WIZARDLIST_VALUEFIELDKEY = "ValueFieldKey"; // other
	public final static String WIZARDLIST_KEY = "Key"; // other
	public final static String WIZARDLIST_TABLEKEY = "TableKey";
	public final static String WIZARDLIST_SOURCETYPE = "SourceType"; // other
	public final static String WIZARDLIST_FILTERFIELDKEY = "FilterFieldKey";
	public final static String WIZARDLIST_EDITTYPE = "EditType";
	// WizardList 结束-------

	// Picture 图片修改-------
	public final static String PICTURE_SOURCETYPE = "SourceType"; // other
	public final static String PICTURE_IMAGE = "Image";
	public final static String PICTURE_STRETCH = "Stretch";
	public final static String PICTURE_MAXSIZE = "MaxSize";
	public final static String PICTURE_MAXSHOWSIZE = "MaxShowSize";
	public final static String PICTURE_IMAGECUT = "ImageCut";
	public final static String PICTURE_IMAGESCALETYPE = "ImageScaleType";
	public final static String PICTURE_PROMPTIMAGE = "PromptImage";
	public final static String PICTURE_RADIUS = "Radius";
	public static final String PICTURE_FILENAME = "FileName";
	public static final String PICTURE_VIEWMODE = "ViewMode";
	public static final String PICTURE_VIEWOPT = "ViewOpt";
	public static final String PICTURE_MASKIMAGE = "MaskImage";
	public static final String PICTURE_OPTIMODE = "OptiMode";
	public static final String PICTURE_SHOWPROMPT = "ShowPrompt";
	public static final String PICTURE_SHOWTHUMBNAIL = "ShowThumbnail";
	public static final String PICTURE_UPLOADPROGRESS = "UploadProgress";

	// VideoPlayer视频播放--------
	public static final String VIDEOPLAYER_SOURCETYPE = "SourceType";
	public static final String VIDEOPLAYER_PATH = "Path";
	public static final String VIDEOPLAYER_UPLOADPROGRESS = "UploadProgress";
	// VideoPlayer结束--------

	public final static String PICTURE_CUT = "Cut";
	public final static String PICTURE_CUT_WIDTH = "Width";
	public final static String PICTURE_CUT_HEIGHT = "Height";
	// Picture 结束-------

	// HyperLink 链接-------
	public final static String HYPERLINK_URL = "URL";
	public final static String HYPERLINK_TAEGETSHOWTYPE = "TargetShowType";
	/**
	 * Equals BUTTON_NEEDAUTHENTICATE.
	 */
	public final static String HYPERLINK_NEEDAUTHENTICATE = "NeedAuthenticate";
	public final static String HYPERLINK_FORMULAURL = "FormulaURL";
	// HyperLink 结束-------

	// ListView 列表修改-------
	public final static String LISTVIEW_PAGELOADTYPE = "PageLoadType";
	public final static String LISTVIEW_PAGEROWCOUNT = "PageRowCount";
	public final static String LISTVIEW_ROWHEIGHT = "RowHeight";
	public final static String LISTVIEW_SHOWHEAD = "ShowHead";
	public final static String LISTVIEW_ROWBACKCOLOR = "RowBackColor";
	public final static String LISTVIEW_DEFAULTSELECTROW = "DefaultSelectRow";
	/**
	 * Has no LISTVIEW_ prefix and holds the same PromptText value as TEXT_PROMPTTEXT and the
	 * picker and combo box prompt keys.
	 */
	public static final String PROMPTTEXT = "PromptText";
	public final static String LISTVIEW_PROMPTIMAGE = "PromptImage";
	public final static String LISTVIEW_PROMPTROWCOUNT = "PromptRowCount";
	public final static String LISTVIEW_ITEMANIM = "ItemAnim";
	public static final String LISTVIEW_SCROLLXY = "ScrollXY";
	public static final String LISTVIEW_SHOWTOTALROWCOUNT = "ShowTotalRowCount";
	public final static String LISTVIEW_SORTTYPE = "SortType";
	public static final String LISTVIEW_COLUMN_WIDTH = "Width";
	public static final String LISTVIEW_COLUMN_DATACOLUMNKEY = "DataColumnKey";
	public static final String LISTVIEW_COLUMNTYPE = "ColumnType";
	public static final String LISTVIEW_COLUMN_IS_EXPAND = "IsExpand";
	public static final String LISTVIEW_COLUMN_EXPAND_SOURCE = "ExpandSource";
	public static final String LISTVIEW_COLUMN_IS_SEQUENCE = "IsSequence";
	public static final String LISTVIEW_COLUMN_TABLEKEY = "TableKey";
	public static final String LISTVIEW_COLUMN_WRAPTEXT = "WrapText";

	// ListView 结束-------

	// EditView 列表修改-------
	public final static String EDITVIEW_PAGELOADTYPE = "PageLoadType";
	public final static String EDITVIEW_PAGEROWCOUNT = "PageRowCount";
	public final static String EDITVIEW_ROWHEIGHT = "RowHeight";
	public final static String EDITVIEW_SHOWHEAD = "ShowHead";
	public final static String EDITVIEW_ROWBACKCOLOR = "RowBackColor";
	public final static String EDITVIEW_DEFAULTSELECTROW = "DefaultSelectRow";
	public final static String EDITVIEW_PROMPTIMAGE = "PromptImage";
	public final static String EDITVIEW_PROMPTROWCOUNT = "PromptRowCount";
	public final static String EDITVIEW_ITEMANIM = "ItemAnim";
	public static final String EDITVIEW_SCROLLXY = "ScrollXY";
	public static final String EDITVIEW_SHOWTOTALROWCOUNT = "ShowTotalRowCount";
	public static final String EDITVIEW_COLUMN_WIDTH = "Width";
	public static final String EDITVIEW_COLUMN_DATACOLUMNKEY = "DataColumnKey";
	public static final String EDITVIEW_COLUMNTYPE = "ColumnType";
	public static final String EDITVIEW_COLUMN_IS_EXPAND = "IsExpand";
	public static final String EDITVIEW_COLUMN_EXPAND_SOURCE = "ExpandSource";
	public static final String EDITVIEW_COLUMN_IS_SEQUENCE = "IsSequence";
	public static final String EDITVIEW_COLUMN_TABLEKEY = "TableKey";
	public static final String EDITVIEW_COLUMN_WRAPTEXT = "WrapText";
	// EditView 结束-------

	// ListLayoutView 列表布局-------
	public final static String LISTLAYOUTVIEW_REPEATCOUNT = "RepeatCount";

	public static final String GANTT_SCALE = "Scale";
	public static final String GANTT_ITEMSPERPAGE = "ItemsPerPage";
	// ListLayoutView 结束-------
	public final static String CONTAINER_STYLE = "Style";
	public final static String CONTAINER_DEFAULT_FORM_KEY = "DefaultFormKey";
	public final static String CONTAINER_FORMULA_FORM_KEY = "FormulaFormKey";
	public final static String CONTAINER_IS_DEFAULT = "Default";
	public final static String CONTAINER_MERGE_OPERATION = "MergeOperation";

	// htmlelement HTML 元素-------
	public static final String HTMLELEMENT_TEXT = "Text";
	public static final String HTMLELEMENT_ID = "ID";
	public static final String HTMLELEMENT_HIDDEN = "Hidden";
	public static final String HTMLELEMENT_ONKEYDOWN = "OnKeyDown";
	public static final String HTMLELEMENT_ONKEYUP = "OnKeyUp";
	public static final String HTMLELEMENT_ONKEYPRESS = "OnKeyPress";
	public static final String HTMLELEMENT_ONMOUSEDOWN = "OnMouseDown";
	public static final String HTMLELEMENT_ONMOUSEUP = "OnMouseUp";
	public static final String HTMLELEMENT_ONMOUSEOVER = "OnMouseOver";
	public static final String HTMLELEMENT_ONMOUSEOUT = "OnMouseOut";
	public static final String HTMLELEMENT_ONMOUSEMOVE = "OnMouseMove";
	public static final String HTMLELEMENT_ONCLICK = "OnClick";
	public static final String HTMLELEMENT_ONDBLCLICK = "OnDblClick";

	public static final String HTML_A_HREF = "Href";
	public static final String HTML_A_TARGET = "Target";
	// htmlelement HTML 元素 结束-------

	// FormRelation 表单关系-------
	public static final String FORMRELATION_FORMKEY = "FormKey";
	public static final String FORMRELATION_DATAOBJECTKEY = "DataObjectKey";
	// FormRelation 结束-------

	// Grid 表格修改-------
	public final static String GRID_SHOW_ROW_HEAD = "ShowRowHead";
	public final static String GRID_NEW_EMPTY_ROW = "NewEmptyRow";
	public final static String GRID_CANINSERT = "CanInsert";
	public final static String GRID_CANDELETE = "CanDelete";
	public final static String GRID_CANSHIFT = "CanShift";
	public final static String GRID_ZOOM = "Zoom";
	public final static String GRID_CUSTOM = "Custom";
	public final static String GRID_SORTABLE = "Sortable";
	public final static String GRID_EXPORT = "Export";
	public final static String GRID_LOCATE = "Locate";
	public final static String GRID_FROZENROW = "FrozenRow";
	public final static String GRID_FROZENCOLUMN = "FrozenColumn";
	public final static String GRID_FROZENROWCOLUMN = "FrozenRowColumn";
	public final static String GRID_BESTWIDTH = "BestWidth";
	public final static String GRID_EDITROWFORMKEY = "EditRowFormKey";
	/**
	 * EXPAND has no GRID_ prefix and holds the same Expand value as COLUMN_EXPAND,
	 * OPERATION_EXPAND, TREE_EXPAND and ENTRY_EXPAND.
	 */
	public static final String EXPAND = "Expand";

	public static final String SELECTION_MODE = "SelectionMode";
	public static final String GRID_FILTER_DEPENDENCY = "FilterDependency";
	public static final String GRID_SERIALSEQ = "SerialSeq";
	public static final String GRID_SERIALROWNUM = "SerialRowNum";
	public static final String GRID_ENDEDITBYNAV = "EndEditByNav";
	public static final String GRID_DEFAULTFITWIDTH = "DefaultFitWidth";
	public static final String GRID_OPTION = "Option";
	/**
	 * The identifier and its value differ in wording, so code that compares against the literal
	 * must spell it DisabledOption.
	 */
	public static final String GRID_DISABLEOPTION = "DisabledOption";
	public static final String GRID_GRIDSORT = "GridDefaultSortField";
	public static final String GRID_SHOWTOTALROWCOUNT = "ShowTotalRowCount";
	public static final String GRID_PAGELOADTYPE = "PageLoadType";
	public static final String GRID_PAGEROWCOUNT = "PageRowCount";
	public static final String GRID_PAGEINDICATORCOUNT = "PageIndicatorCount";
	public static final String GRID_ROWRANGE = "RowRange";
	public static final String GRID_HIDE_GROUP_4_EDITING = "HideGroup4Editing";

	// Grid 结束-------

	// cell / row / group 修改 -------
	public final static String BINDINGCELLKEY = "BindingCellKey";
	public final static String GROUP_KEY = "GroupKey";
	public final static String DETAIL_KEY = "DetailKey";
	public final static String EXPAND_KEY = "ExpandKey";
	public final static String PARENT_KEY = "ParentKey";
	public final static String ROW_DEFAULTLAYER = "DefaultLayer";
	public final static String SORTABLE = "Sortable";
	public final static String COLUMN_TYPE = "ColumnType";
	public final static String COLUMN_EXPAND_TYPE = "ExpandType";
	public final static String COLUMN_COLUMN_EXPAND = "ColumnExpand";
	/**
	 * Third constant holding FormulaCaption, together with COMMON_FORMULACAPTION and
	 * COMMON_FORMULA_CAPTION.
	 */
	public final static String FORMULA_CAPTION = "FormulaCaption";
	public final static String AUTO_CAPTION = "AutoCaption";
	public final static String IMAGE = "Image";
	public final static String EXPAND_SOURCE_TYPE = "ExpandSourceType";
	public final static String EXPAND_DEPENDENCY = "ExpandDependency";
	public final static String ROW_TYPE = "RowType";
	public final static String ROW_HEIGHT = "RowHeight";
	public final static String CELL_TYPE = "CellType";
	public final static String IS_MERGED = "IsMerged";
	public final static String IS_MERGED_HEAD = "IsMergedHead";
	public final static String MERGED_ROW_SPAN = "MergedRowSpan";
	public final static String MERGED_COLUMN_SPAN = "MergedColumnSpan";
	public final static String MERGE = "Merge";
	public final static String MERGEGROUP = "MergeGroup";
	public final static String CELL_GROUP_TYPE = "CellGroupType";
	public final static String GROUP_ROW_SPAN = "GroupRowSpan";
	public final static String GROUP_COLUMN_SPAN = "GroupColumnSpan";
	public final static String EXPAND_TYPE = "ExpandType";
	public final static String EXPAND_SOURCE = "ExpandSource";
	/**
	 * Equals TREE_CELLKEY; EXPAND_TABLEKEY and EXPAND_COLUMNKEY below hold the shared TableKey and
	 * ColumnKey values.
	 */
	public final static String EXPAND_CELLKEY = "CellKey";
	public final static String EXPAND_START = "Start";
	public final static String EXPAND_COUNT = "Count";
	public final static String EXPAND_TABLEKEY = "TableKey";
	public final static String EXPAND_COLUMNKEY = "ColumnKey";
	public final static String IS_SELECT = "IsSelect";
	public final static String SINGLE_SELECT = "SingleSelect";
	public final static String IS_ROW_EXPAND = "IsRowExpand";
	public final static String ITEM_KEY = "ItemKey";
	public final static String TAG = "Tag";
	public final static String ITEMMASK = "ItemMask";
	public final static String TYPE_FORMULA = "TypeFormula";
	public final static String TYPE_DEPENDENCY = "TypeDependency";
	public final static String CELL_SORTYPE = "CellSortType";
	public final static String CELL_GROUPITEMKEY = "CellGroupItemKey";

	// cell / row / group 修改 结束-------

	// Tree 树-------
	public final static String TREE_TYPE = "TreeType";
	public final static String TREE_EXPAND = "Expand";
	public final static String TREE_FOREIGN = "Foreign";
	public final static String TREE_PARENT = "Parent";
	public final static String TREE_RESOLVER = "Resolver";
	public final static String TREE_CELLKEY = "CellKey";
	public final static String TREE_EXPANDLEVEL = "ExpandLevel";
	public final static String TREE_LOADMETHOD = "LoadMethod";
	public final static String TREE_IMAGE = "Image";

	// Tree 结束-------

	// ELEMENT / FORMAT -------
	// XMLElement
	public final static String FORMAT_HALIGN = "HAlign";
	public final static String FORMAT_VALIGN = "VAlign";
	public final static String FORMAT_LEFTBORDER = "LeftBorder";
	public final static String FORMAT_TOPBORDER = "TopBorder";
	public final static String FORMAT_RIGHTBORDER = "RightBorder";
	public final static String FORMAT_BOTTOMBORDER = "BottomBorder";
	public final static String FORMAT_HIGHLIGHTCOLOR = "HighlightColor";
	// ELEMENT / FORMAT 结束-------

	// ViewFactory-------
	public final static String CELL_VIEW_FACTORY = "CellViewFactory";
	public final static String VIEW_FACTORY_CONFIG = "ViewFactoryConfig";
	public final static String CUSTOM_DATA_TYPE = "Type";
	public final static String CUSTOM_DATA_TAG = "Tag";
	public final static String CUSTOM_DATA_TABLEKEY = "TableKey";
	// ViewFactory 结束-------

	// TreeView 树形-------
	public final static String TREEVIEW_DATASOURCE_ITEMKEY = "ItemKey";
	/**
	 * Equals DICTVIEW_FORMULAITEMKEY; TREEVIEW_DATA_COLUMN_KEY equals the list and edit view
	 * DataColumnKey keys.
	 */
	public final static String TREEVIEW_DATASOURCE_FORMULAITEMKEY = "FormulaItemKey";
	public final static String TREEVIEW_DATA_COLUMN_KEY = "DataColumnKey";
	public final static String TREEVIEW_TREECOLUMNKEY = "TreeColumnKey";
	public final static String TREEVIEW_COLUMNTYPE = "ColumnType";
	// TreeView 结束-------

	// DictView 字典-------
	public final static String DICTVIEW_FORMULAITEMKEY = "FormulaItemKey";
	public final static String DICTVIEW_PAGEROWCOUNT = "PageRowCount";
	public final static String DICTVIEW_COLUMN_WIDTH = "Width";
	// DictView 结束-------

	public static final String BAR_ISDEFAULT = "IsDefault";

	// chart 图表-------
	public static final String CHART_CHART_TYPE = "ChartType";
	public static final String CHART_SOURCE_TYPE = "SourceType";
	public static final String CHART_TITLE = "Title";
	public static final String CHART_SERIES_IN_ROW = "SeriesInRow";
	public static final String CHART_SERIES_AXIS_TITLE = "SeriesAxisTitle";
	public static final String CHART_CATEGORY_AXIS_TITLE = "CategoryAxisTitle";
	public static final String CHART_SHOW_VALUES = "ShowValues";
	public static final String CHART_FILL = "Fill";
	public static final String CHART_HAS_ANIMATION = "HasAnimation";
	public static final String CHART_DATA_SOURCE_BINDING_KEY = "BindingKey";

	/**
	 * SERIES_DATA_KEY and CATEGORY_DATA_KEY both hold DataKey, and SERIES_SOURCE and
	 * CATEGORY_SOURCE both hold Source, so only the enclosing series or category context can tell
	 * them apart.
	 */
	public static final String SERIES_DATA_KEY = "DataKey";
	public static final String SERIES_TITLE = "Title";
	public static final String SERIES_SPLIT_DATA_KEY = "SplitDataKey";
	public static final String SERIES_SOURCE = "Source";

	public static final String CATEGORY_DATA_KEY = "DataKey";
	public static final String CATEGORY_SOURCE = "Source";
	// chart 结束-------

	public static final String DROPDOWNITEM_KEY = "Key";
	public static final String DROPDOWNITEM_TEXT = "Text";
	public static final String DROPDOWNITEM_SEPARATOR = "Separator";

	// 26Event 事件-------
	public final static String Event_Action = "Action";
	public final static String Event_PreAction = "PreAction";
	public final static String Event_OnLoad = "OnLoad";
	public final static String Event_TabChanged = "TabChanged";
	public final static String Event_OnPostShow = "OnPostShow";
	public static final String Event_OnPostDataLoad = "OnPostDataLoad";
	public final static String Event_RowClick = "RowClick";
	public final static String Event_RowDblClick = "RowDblClick";
	/**
	 * Holds DblClick without the On prefix, so it does not match HTMLELEMENT_ONDBLCLICK.
	 */
	public final static String Event_CellDblClick = "DblClick";
	public final static String Event_OnClick = "OnClick";
	/**
	 * Event_OnFinish and EVENT_ONFINISH further down both hold OnFinish, and Event_Finish holds
	 * Finish, a different string.
	 */
	public final static String Event_OnFinish = "OnFinish";
	public final static String Event_FocusRowChanged = "FocusRowChanged";
	public final static String Event_RowInsert = "RowInsert";
	public final static String Event_RowDelete = "RowDelete";
	public final static String Event_OnRowDelete = "OnRowDelete";
	public static final String Event_KeyEnter = "KeyEnter";
	public final static String Event_Activate = "Activate";
	public final static String Event_Check = "Check";
	public final static String Event_Leave = "Leave";
	public final static String Event_Finish = "Finish";
	public final static String Event_ValueChanging = "ValueChanging";
	public final static String Event_ValueChanged = "ValueChanged";
	public final static String Event_ValueChangeAction = "ValueChangeAction";
	public final static String Event_ValueValidation = "ValueValidation";
	public final static String Event_ExceptionHandler = "ExceptionHandler";
	public final static String Event_MoreClick = "MoreClick";
	public final static String Event_OnClose = "OnClose";
	public final static String EVENT_MAPEVENT = "MapEvent";
	/**
	 * Holds the same value as MAP_EVENT_COLLECTION, while EVENT_MAPEVENT holds MapEvent, a
	 * separate string.
	 */
	public final static String MAPEVENTCOLLECTION = "MapEventCollection";
	public final static String EVENT_ONFINISH = "OnFinish";
	public final static String Event_TextChanged = "TextChanged";
	public final static String Event_OnCollapse = "OnCollapse";
	public final static String Event_OnExpand = "OnExpand";
	public final static String Event_OnFocus = "OnFocus";
	public final static String Event_FinishedEvent = "FinishedEvent";
	/**
	 * Sits in the event section without an Event_ prefix; its value MoreItem differs from
	 * Event_MoreClick.
	 */
	public final static String RotatorList_MoreItem = "MoreItem";
	// 26Event 结束-------

	// entryPath 部署菜单-------
	public final static String ENTRY_OPEN = "Open";
	public final static String ENTRY_SHORTKEYS = "ShortKeys";
	public final static String ENTRY_ACTION = "Action";
	public final static String ENTRY_PARAMETERS = "Parameters";
	public final static String ENTRY_STYLE = "Style";
	public final static String ENTRY_VIEW = "View";
	public final static String ENTRY_MEDIA = "Media";
	public final static String ENTRY_SIZE = "Size";
	public final static String ENTRY_SINGLE = "Single";
	public final static String ENTRY_PROVIDER = "Provider";
	public final static String ENTRY_TARGET = "Target";
	public final static String ENTRY_EXPAND = "Expand";
	public final static String ENTRY_RIGHTSRELATION = "RightsRelation";
	public final static String ENTRY_TCODE = "TCode";
	// entryPath 部署菜单 结束-------

	// Condition 条件-------
	public final static String CONDITION = "Condition";
	public final static String CUSTOM_CONDITION_CONDITION = "Condition";
	public final static String CUSTOM_CONDITION_FILTER = "Filter";
	public final static String CUSTOM_CONDITION_FORMULA = "Formula";
	// Condition 结束-------

	// Layout-------
	public final static String LAYOUT_MEDIA = "Media";
	public final static String LAYOUT_RULE = "Rule";
	public final static String LAYOUT_SIZE = "Size";
	// Layout 结束-------

	// View 视图-------
	public final static String VIEW_MEDIA = "Media";
	public final static String VIEW_RULE = "Rule";
	public final static String VIEW_SIZE = "Size";
	// View 结束-------

	// fluidTableLayout 流-------
	public final static String FLUIDTABLELAYOUT_REPEATCOUNT = "RepeatCount";
	public final static String FLUIDTABLELAYOUT_REPEATGAP = "RepeatGap";
	public final static String FLUIDTABLELAYOUT_ROWGAP = "RowGap";
	public final static String FLUIDTABLELAYOUT_COLUMNGAP = "ColumnGap";
	public final static String FLUIDTABLELAYOUT_ROWHEIGHT = "RowHeight";
	// fluidTableLayout
	// 结束-------

	// flexGridLayout 格网-------
	public final static String FLEXGRIDLAYOUT_COLUMNCOUNT = "ColumnCount";
	public final static String FLEXGRIDLAYOUT_ROWGAP = "RowGap";
	public final static String FLEXGRIDLAYOUT_COLUMNGAP = "ColumnGap";
	public final static String FLEXGRIDLAYOUT_ROWHEIGHT = "RowHeight";
	// flexGridLayout 结束-------

	// theme 主题-------
	public final static String THEME_DEFAULT = "Default";
	public final static String THEME_MEDIA = "Media";
	public final static String THEME_RULE = "Rule";
	public final static String THEME_CSSFILE = "CSSFile";
	// theme 结束-------

	// Style 样式-------
	public final static String STYLE_ID = "ID";
	public final static String STYLE_SUBID = "SubID";
	// Style 结束-------

	// Layout 布局-------
	public final static String LAYOUT_TYPE = "Layout";

	public final static String LAYOUT_DIRECTION_VALUE = "Value";
	// Layout 结束-------

	// TreeMenuBar 菜单-------
	public final static String TREEMENUBAR_TYPE = "Type";
	public final static String TREEMENUBAR_SOURCE = "Source";
	public final static String TREEMENUBAR_PARAMETERS = "Parameters";
	public final static String TREEMENUBAR_MENUTYPE = "MenuType";
	// TreeMenuBar 结束-------

	// Canlender 日历-------
	public final static String CANLENDER_DAY = "Day";
	public final static String CANLENDER_MONTH = "Month";
	public final static String CANLENDER_YEAR = "Year";
	public final static String CANLENDER_OFFDAY = "Offday";
	public final static String CANLENDER_WEEKEND = "Weekend";
	public final static String CANLENDER_OFFICE_HOUR = "OfficeHour";
	public final static String CANLENDER_CLUSTER = "Cluster";
	public final static String CANLENDER_MAX_DATE = "MaxDate";
	public final static String CANLENDER_MIN_DATE = "MinDate";
	/**
	 * Equals DICT_ALLOWMULTISELECTION.
	 */
	public final static String CANLENDER_ALLOWMULTISELECTION = "AllowMultiSelection";
	// Canlender
	// 结束-------

	// Timer 设置-------
	public final static String TIMER_PARTCIPAOR_FORMULA = "ParticipatorFormula";
	public static final String TIMER_RESULT = "Result";
	public static final String TIMER_USER_INFO = "UserInfo";
	public static final String TIMER_FORMULA = "Formula";
	public static final String TIMER_CLASS_PATH = "ClassPath";
	public static final String TIMER_HOUR = "Hour";
	public static final String TIMER_MINUTE = "Minute";
	public static final String TIMER_SECOND = "Second";
	public static final String TIMER_DAY_COUNT = "DayCount";

	// Timer 结束-------

	// Condition 语句-------
	public final static String CONDITION_SIGN = "CondSign";
	public final static String CONDITION_GROUP = "Group";
	public final static String CONDITION_GROUP_HEAD = "GroupHead";
	public final static String CONDITION_GROUP_TAIL = "GroupTail";
	public final static String CONDITION_OP_VALUE = "OpValue";
	public final static String CONDITION_IMPL = "Impl";
	public final static String CONDITION_TARGET = "Target";
	public final static String CONDITION_LIMIT2SOURCE = "LimitToSource";
	public final static String CONDITION_NEEDRESET = "NeedReset";
	public static final String CONDITION_LOADHISTORYINPUT = "LoadHistoryInput";
	public static final String CONDITION_ONLYFILTER = "OnlyFilter";
	public static final String CONDITION_SUBTABLEKEY = "SubTableKey";
	public static final String CONDITION_MULTIPARA = "MultiPara";
	public static final String CONDITION_SEPERATOR = "Seperator";
	// Condition 结束-------

	// 25Extend 拓展 -------
	public final static String EXTEND_CLASS = "Class";
	public final static String EXTEND_ALIAS = "Alias";
	// 25Extend 结束-------

	// 20macro 规则 -------
	public final static String MACRO_ARGS = "Args";
	// 20macro 结束-------

	// 20query / QueryPara 查询 -------

	public final static String QUERY_ARGS = "Args";
	public static final String QUERY_DATATYPE = "DataType";
	public static final String DBType = "DBType";
	public static final String Type = "Type";

	// 20query 结束-------

	public static final String MIGRATIONEXTENSION_GROUPFIELDS = "GroupFields";
	public static final String MIGRATIONEXTENSION_REBUILDINDEX = "RebuildIndex";

	public static final String TAB_ORDER = "TabOrder";

	public static final String SUBDETAIL_BINDINGGRIDKEY = "BindingGridKey";

	public final static String BPMGRAPH_VIEWTAG = "ViewTag";
	public final static String BPMGRAPH_TABLEKEY = "TableKey";
	public final static String BPMGRAPH_PROCESSKEY = "ProcessKey";
	public final static String BPMGRAPH_PROCESSVER = "ProcessVer";
	public final static String BPMGRAPH_PROCESSPATH = "ProcessPath";

	// StateList
	public static final String STATELIST_ORIENTATION = "Orientation";
	public static final String STATELIST_VALUE = "Value";
	public static final String STATELIST_TEXT = "Text";

	/**
	 * ATTACHMENTSERVICE_DEFAULT, DTS_DEFAULT and PERSIST_DEFAULT all hold DefaultProvider, and
	 * ATTACHMENTSERVICE_EXTERNALCONFIG, DTSSERVICE_EXTERNALCONFIG and IOSERVICE_EXTERNALCONFIG all
	 * hold ExternalConfig.
	 */
	public static final String ATTACHMENTSERVICE_DEFAULT = "DefaultProvider";
	public static final String ATTACHMENTSERVICE_DEFAULT_FILTER = "DefaultFilter";
	public static final String ATTACHMENTSERVICE_MAXSIZE = "MaxSize";
	public static final String ATTACHMENTSERVICE_ALLOWEDTYPES = "AllowedTypes";
	public static final String ATTACHMENTPROVIDER_DRIVER = "Driver";
	public static final String ATTACHMENTPROVIDER_FILTER = "Filter";
	public static final String ATTACHMENTSERVICE_EXTERNALCONFIG = "ExternalConfig";
	public static final String ATTACHMENT_IMPL = "Impl";
	public static final String ATTACHMENT_TABLEKEY = "TableKey";
	public static final String ATTACHMENT_PROVIDER = "Provider";
	public static final String ATTACHMENT_MAXSIZE = "MaxSize";
	public static final String ATTACHMENT_PREVIEW = "Preview";
	public static final String ATTACHMENT_TYPES = "AllowedTypes";
	public static final String DTS_DEFAULT = "DefaultProvider";
	public static final String DTSPROVIDER_DRIVER = "Driver";
	public static final String DTSSERVICE_EXTERNALCONFIG = "ExternalConfig";
	public static final String IOSERVICE_DRIVER = "Driver";
	public static final String IOSERVICE_EXTERNALCONFIG = "ExternalConfig";
	public static final String IOSETTING = "IOSetting";
	public static final String IOOBJECT = "IOObject";
	/**
	 * Holds the same Persist value as TABLE_PERSIST and COLUMN_PRERSIST.
	 */
	public static final String PERSIT = "Persist";
	public static final String PERSIST_DEFAULT = "DefaultProvider";
	public static final String IOOBJECT_KEY = "Key";
	/**
	 * Equals SEARCHBOX_PROVIDERKEY.
	 */
	public static final String IOOBJECT_PROVIDERKEY = "ProviderKey";
	public static final String IOOBJECT_DRIVER = "Driver";
	public static final String SESSION_TIMEOUT = "Timeout";
	public static final String SESSION_MOBILETIMEOUT = "MobileTimeout";
	public static final String SESSION_ENABLELOCK = "EnableLock";
	public static final String SESSION_MAXLOGINCOUNT = "MaxLoginCount";

	public static final String SESSION_PARAKEY = "SessionParaKey";
	public static final String SESSION_PARATITLE = "SessionParaTitle";
	public static final String SESSION_PARAITEMS_PROVIDER = "SessionParaItemsProvider";
	public static final String SESSION_PARA_KEY = "ParaKey";
	public static final String SESSION_PARA_TITLE = "ParaTitle";
	/**
	 * The name ends in an underscore and its value is AsCluster, while SESSION_PARA_ASCLUSTER
	 * holds SessionParaAsCluster, so the two similar names refer to different keys.
	 */
	public static final String SESSION_PARA_ASCLUSTER_ = "AsCluster";
	public static final String SESSION_PARA_PROVIDER = "Provider";
	public static final String SESSION_PARA_PROCESS = "SessionParaProcess";
	public static final String SESSION_PARA_ASCLUSTER = "SessionParaAsCluster";
	public static final String SESSION_AUTHENTICATE_PROVIDER = "AuthenticateProvider";
	public static final String SESSION_GUEST_AUTHENTICATE_PROVIDER = "GuestAuthenticateProvider";
	/**
	 * Equals LOGIN_PROCESS; LOGOUT_PROCESS and LOGIN_OVERTIME_PROCESS hold different values.
	 */
	public static final String SESSION_LOGIN_PROCESS = "LoginProcess";
	public static final String ACCOUNT_LOCKOUT_THRESHOLD = "AccountLockoutThreshold";
	public static final String USER_LOCK_INFO_IS_PERSIST = "UserLockInfoIsPersist";
	public static final String ACCOUNT_LOCKOUT_DURATION = "AccountLockoutDuration";
	public static final String SETTING_ENTRY_STYLE = "Style";

	/**
	 * Equals UPLOADBUTTON_POSTPROCESS.
	 */
	public final static String POST_PROCESS = "PostProcess";// 返回键之后处理过程

	public final static String EXTSERVICE_NAME = "Name";
	public final static String EXTSERVICE_DESCRIPTION = "Description";
	public final static String EXTSERVICE_IMPL = "Impl";

	public final static String EXTFUNCTION_DESCRIPTION = "Description";
	public final static String EXTFUNCTION_PROVIDER = "Provider";

	/**
	 * CLUSTER_TYPE holds the shared Type value; CLUSTER_REFITEMKEY holds RefItemKey, which differs
	 * from COLUMN_REFITEMKEYCOL.
	 */
	public final static String CLUSTER_TYPE = "Type";
	public final static String CLUSTER_REFITEMKEY = "RefItemKey";
	public static final String DB_CLUSTER = "DbCluster";
	public static final String CLUSTER_ADMINITEMKEY = "AdminItemKey";

	public final static String MESSAGE_ENABLED = "MessageEnabled";
	public final static String PREFERENCE_PATH = "PreferencePath";

	public final static String LINK_TYPE = "LinkType";
	public final static String SOURCE_FIELDS = "SourceFields";
	public final static String TARGET_FIELDS = "TargetFields";

	public final static String FORMULA_COLOR = "FormulaColor";

	/**
	 * TIMERTASK_DELAY holds Delay, shared with TRIGGER_DELAY and LAYOUTANIM_DELAY, and
	 * TIMERTASK_REPEAT holds the shared Repeat value.
	 */
	public final static String TIMERTASK_DELAY = "Delay";// 定时任务延时时间
	public final static String TIMERTASK_REPEAT = "Repeat";
	public final static String TIMERTASK_PERIOD = "Period";
	public final static String TIMERTASK_STARTONLOAD = "StartOnLoad";
	public final static String TIMERTASK_THROWEXCEPTION = "ThrowException";

	/**
	 * OIDFILTER_FORMULA and FORMPARA_FORMULA hold the shared Formula value, OIDFILTER_IMPL the
	 * shared Impl value, and FORMPARA_VALUE, FORMPARA_DATATYPE and FORMPARA_DEPENDENCY the shared
	 * Value, DataType and Dependency values.
	 */
	public static final String OIDFILTER_FORMULA = "Formula";
	public static final String OIDFILTER_IMPL = "Impl";
	public static final String FORMPARA_FORMULA = "Formula";
	public static final String FORMPARA_VALUE = "Value";
	public static final String FORMPARA_DATATYPE = "DataType";
	public static final String FORMPARA_SHARETOMID = "ShareToMid";
	public static final String FORMPARA_DEPENDENCY = "Dependency";

	public static final String GLOBAL_GROUP = "GlobalGroup";
	public static final String ENV_PARA = "EnvPara";

	/**
	 * The value reads UserType, not UseType; only the value decides a match.
	 */
	public static final String FILECHOOSER_USETYPE = "UserType";
	public static final String FILECHOOSER_ALLOWMULTI = "AllowMulti";
	public static final String FILECHOOSER_EXTFILTER = "ExtFilter";

	public static final String LOGIN_NORMALAPP = "NormalAppLogin";
	public static final String LOGIN_PROCESS = "LoginProcess";
	public static final String LOGOUT_PROCESS = "LogoutProcess";
	public static final String LOGIN_SESSIONPARA = "SessionPara";
	public static final String LOGIN_MULTILANG = "MultiLang";
	public static final String LOGIN_SSOPROVIDER = "SSOProvider";
	public static final String LOGIN_ENCRYPT_TYPE = "EncryptType";
	public static final String CHANGE_PWD_PROCESS = "ChangePWDProcess";
	public static final String LOGIN_OVERTIME_PROCESS = "OvertimeProcess";
	public static final String INITFOCUS = "InitFocus";
	public static final String PROCESSOR = "Processor";

	/**
	 * TRIGGER_NAME and JOB_NAME both hold Name, and TRIGGER_GROUP and JOB_GROUP both hold Group,
	 * so only the enclosing trigger or job context separates them.
	 */
	public static final String TRIGGER_NAME = "Name";
	public static final String TRIGGER_GROUP = "Group";
	public static final String TRIGGER_DELAY = "Delay";
	public static final String REPEAT_COUNT = "RepeatCount";
	public static final String REPEAT_INTERVAL = "RepeatInterval";

	public static final String JOB_NAME = "Name";
	public static final String JOB_GROUP = "Group";
	public static final String JOB_CLASS = "Class";
	public static final String JOB_DESCRIPTION = "Description";

	// massAdjustment
	public static final String GRID_DESIGNER_DATA_TYPE = "DataType";
	public static final String GRID_DESIGNER_EDITOR_TYPE = "EditorType";
	public static final String GRID_DESIGNER_EDITOR_IMPL = "EditorImpl";
	public static final String GRID_DESIGNER_ITEMKEY = "ItemKey";
	// charging object
	public static final String CHARGING_OBJECT_KEY = "ObjectKey";
	public static final String CHARGING_TABLE_KEY = "TableKey";
	public static final String CHARGING_TARGET_POLICY = "Policy";
	public static final String CHARGING_TARGET_SRC_TYPE = "SrcType";
	public static final String CHARGING_SRC_FIELD_KEY = "SrcFieldKey";
	public static final String CHARGING_TARGET_ASSIGN_TYPE = "AssignType";
	public static final String CHARGING_TGT_FIELD_KEY = "TgtFieldKey";
	public static final String CHARGING_FIELD_IS_PK = "IsPK";
	// schemeEmbed
	public static final String EMBED_ROOTKEY = "RootKey";
	public static final String EMBED_INCLUDEDATATABLE = "IncludeDataTable";

	/**
	 * SEARCHBOXPROVIDER_TYPE, _DATAOBJECTKEY, _TABLEKEY, _COLUMNKEY and _IMPL all hold values used
	 * by other groups; _SQL and _POPCONFIGKEY have no twins.
	 */
	public static final String SEARCHBOXPROVIDER_TYPE = "Type";
	public static final String SEARCHBOXPROVIDER_DATAOBJECTKEY = "DataObjectKey";
	public static final String SEARCHBOXPROVIDER_TABLEKEY = "TableKey";
	public static final String SEARCHBOXPROVIDER_COLUMNKEY = "ColumnKey";
	public static final String SEARCHBOXPROVIDER_SQL = "SQL";
	public static final String SEARCHBOXPROVIDER_IMPL = "Impl";
	public static final String SEARCHBOXPROVIDER_POPCONFIGKEY = "PopConfigKey";

	public static final String SEARCHBOX_PROVIDERKEY = "ProviderKey";
	/**
	 * These two values start with a lowercase letter, unlike SEARCHBOX_PROVIDERKEY; a
	 * case-sensitive comparison with ProviderFormulaKey or ProviderDependency would fail.
	 */
	public static final String SEARCHBOX_PROVIDERFORMULAKEY = "providerFormulaKey";
	public static final String SEARCHBOX_PROVIDERDEPENDENCY = "providerDependency";

	// NewElement
	public static final String GALLERY_REPEAT = "Repeat";
	public static final String GALLERY_CELLGAP = "CellGap";
	public static final String GALLERY_INDICATOR = "Indicator";
	public static final String GALLERY_PAGINATION = "Pagination";
	public static final String GALLERY_INDICATOR_LOCATION = "IndicatorLocation";
	public static final String GALLERY_DISPLAY_RATIO = "DisplayRatio";

	public static final String TILEDLIST_ORIENTATION = "Orientation";
	public static final String TILEDLIST_COUNT = "Count";
	public static final String TILEDLIST_ROWGAP = "RowGap";
	public static final String TILEDLIST_CELLGAP = "CellGap";

	public static final String ROTATORLIST_ROWCOUNT = "RowCount";

	public static final String COLUMNCOUNT = "ColumnCount";

	public static final String WATERFALL_ORIENTATION = "Orientation";
	public static final String WATERFALL_COUNT = "Count";

	/**
	 * TABGROUP_TABMODE, TABGROUP_INDICATORHEIGHT and TABGROUP_INDICATORCOLOR equal the TABPANEL_
	 * keys; TABGROUP_DIRECTION holds Direction, which has no twin.
	 */
	public static final String TABGROUP_DIRECTION = "Direction";
	public static final String TABGROUP_TABMODE = "TabMode";
	public static final String TABGROUP_INDICATORHEIGHT = "IndicatorHeight";
	public static final String TABGROUP_INDICATORCOLOR = "IndicatorColor";
	public static final String TABGROUP_ITEM_SELECTEDICON = "SelectedIcon";

	/**
	 * TEMPLATE_OBJECTKEY equals COMMON_OBJECT_KEY and TEMPLATE_USERDATA equals FORM_USERDATA.
	 */
	public final static String TEMPLATE_OBJECTKEY = "ObjectKey";
	public final static String TEMPLATE_TABLEKEYS = "TableKeys"; // other
	public final static String TEMPLATE_COMPONENT_KEY = "ComponentKey"; // other
	public final static String TEMPLATE_USERDATA = "UserData";
	// TableRow
	public final static String TABLEROW_STYLE = "Style";
	public final static String TABLEROW_GROUPCOLUMNKEYS = "GroupColumnKeys";
	public final static String TABLEROW_INDICATOR = "Indicator";
	public final static String TABLEROW_HOVERHEAD = "HoverHead";
	public static final String TABLEROW_INDICATOR_KEY = "IndicatorKey";
	public static final String TABLEROW_GROUPCOLLAPSE = "GroupCollapse";
	public static final String TABLEROW_SEPARATORSTYLE = "SeparatorStyle";
	public static final String TABLEROW_SEPARATORRADIUS = "SeparatorRadius";
	public static final String TABLEROW_SEPARATORCOLOR = "SeparatorColor";
	public static final String TABLEROW_SEPARATOROFFEST = "SeparatorOffset";
	public static final String TABLEROW_TOPMARGIN = "TopMargin";
	public static final String TABLEROW_SHOWFIRSTMARGIN = "ShowFirstMargin";
	public static final String TABLEROW_SELECTCOLOR = "SelectColor";
	public static final String TABLEROW_HIGHLIGHTCOLOR = "HighlightColor";
	public static final String TABLEROW_ROWGAP = "RowGap";
	public static final String TABLEROW_SHOWTOTALROWCOUNT = "ShowTotalRowCount";
	public static final String TABLEROW_LINKLIST = "LinkList";
	public static final String TABLEROW_LINKFIELDS = "LinkFields";

	/**
	 * APPS_DEFAULTAPP holds DefaultApp, which is not DefaultProvider; EVENT_HANDLER_TRIGGER and
	 * EVENT_HANDLER_MERGEEVENT have no twins.
	 */
	public static final String APPS_DEFAULTAPP = "DefaultApp";
	public static final String EVENT_HANDLER_TRIGGER = "Trigger";
	public static final String EVENT_HANDLER_MERGEEVENT = "MergeEvent";

	// Rotator
	public static final String ROTATOR_INTERVALTIME = "IntervalTime";
	public static final String ROTATOR_ANIM_TIME = "AnimTime";

	/**
	 * MOBILEDEF_HASNAVIGATIONBAR equals FORM_HASNAVIGATIONBAR and MOBILEDEF_DISABLEKEYBOARD equals
	 * the other DisableKeyboard keys.
	 */
	public static final String MOBILEDEF_CSS = "CSS";
	public static final String MOBILEDEF_HASNAVIGATIONBAR = "HasNavigationBar";
	public static final String MOBILEDEF_VERSIONPATH = "VersionPath";
	public static final String MOBILEDEF_SYSLANGUAGE = "SysLanguage";
	public static final String MOBILEDEF_PASSERRORCOUNT = "PassErrorCount";
	public static final String MOBILEDEF_PASSENABLETIME = "PassEnableTime";
	public static final String MOBILEDEF_DISABLEKEYBOARD = "DisableKeyboard";
	public static final String MOBILEDEF_SERVERVERSION = "ServerVersion";
	public static final String MOBILEDEF_OFFLINERESOURCE = "OfflineResource";

	public static final String ENCRYPTSETTING_IMPL = "Impl";
	public static final String MOBILEAPP_SINGLELOGINPROVIDER = "SingleLoginProvider";

	public static final String EVENTDEF_TYPE = "Type";

	public static final String GPSLOCATIONTASK_RECEIVESERVICE = "ReceiveService";
	public static final String GPSLOCATIONTASK_LOOPTIME = "LoopTime";

	public static final String PUSHREGIST_REGISTSERVICE = "RegistService";

	/**
	 * SOUNDITEM_PATH holds the shared Path value; SOUNDITME_LOOP below holds Loop, and only the
	 * value decides a match.
	 */
	public final static String SOUNDITEM_PATH = "Path";
	public final static String SOUNDITEM_LEFTVOLUME = "LeftVolume";
	public final static String SOUNDITEM_RIGHTVOLUME = "RightVolume";
	public final static String SOUNDITEM_PRIORITY = "Priority";
	public final static String SOUNDITME_LOOP = "Loop";
	public final static String SOUNDITEM_RATE = "Rate";

	/**
	 * VIBRATORITEM_REPEAT holds the shared Repeat value; VIBRATORITEM_DELAYTIME holds DelayTime,
	 * which differs from Delay.
	 */
	public final static String VIBRATORITEM_MILLISECONDS = "Milliseconds";
	public final static String VIBRATORITEM_PATTERN = "Pattern";
	public final static String VIBRATORITEM_REPEAT = "Repeat";
	public final static String VIBRATORITEM_DELAYTIME = "DelayTime";

	public final static String SCREEN_ORIENTATION = "ScreenOrientation";

	public final static String FLATCANVAS_SOURCE = "Source";
	public final static String CUSTOM_IMPL = "Impl";

	public final static String TABLEFILTER_TYPE = "Type";
	public final static String TABLEFILTER_IMPL = "Impl";

	public final static String WEBBROWSER_URLPREFIX = "URLPrefix";
	public final static String WEBBROWSER_SOURCETYPE = "SourceType";

	/**
	 * CAROUSEL_SOURCETYPE holds the shared SourceType value and CAROUSEL_FORMULAITEMS equals
	 * COMBOBOX_FORMULAITEMS; CAROUSEL_AUTOPLAYINTERVAL differs from RELATIVETIME_INTERVAL.
	 */
	public final static String CAROUSEL_SOURCETYPE = "SourceType";
	public final static String CAROUSEL_SHOWDOTS = "ShowDots";
	public final static String CAROUSEL_AUTOPLAY = "Autoplay";
	public final static String CAROUSEL_AUTOPLAYINTERVAL = "AutoplayInterval";
	public final static String CAROUSEL_INFINITE = "Infinite";
	public final static String CAROUSEL_FORMULAITEMS = "FormulaItems";

	/**
	 * MODULEEDITOR_ keys share SourceType, ColumnCount, TableKey, FormulaItems and Image with
	 * other groups; Gap, SourceTableKey, SourceCaption, GroupValue and GroupCaption have no twins.
	 */
	public final static String MODULEEDITOR_SOURCETYPE = "SourceType";
	public final static String MODULEEDITOR_SOURCETABLEKEY = "SourceTableKey";
	public final static String MODULEEDITOR_SOURCECAPTION = "SourceCaption";
	public final static String MODULEEDITOR_COLUMNCOUNT = "ColumnCount";
	public final static String MODULEEDITOR_GAP = "Gap";
	public final static String MODULEEDITOR_TABLEKEY = "TableKey";
	public final static String MODULEEDITOR_FORMULAITEMS = "FormulaItems";
	public final static String MODULEEDITOR_ITEM_IMAGE = "Image";
	public final static String MODULEEDITOR_ITEM_GROUPVALUE = "GroupValue";
	public final static String MODULEEDITOR_ITEM_GROUPCAPTION = "GroupCaption";

	public static final String POP_ANIM = "PopAnim";
	public static final String SLIDER_ALLOWMULTISELECTION = "AllowMultiSelection";
	/**
	 * Equals NUMBEREDITOR_SUFFIX.
	 */
	public static final String LANG_SUFFIX = "Suffix";

	/**
	 * PROGRESSINDICATOR_SOURCETYPE and PROGRESSINDICATOR_TABLEKEY hold the shared SourceType and
	 * TableKey values; the completed and uncompleted colour keys hold values of their own.
	 */
	public final static String PROGRESSINDICATOR_COMPLETEDICON = "CompletedIcon";
	public final static String PROGRESSINDICATOR_ATTENTIONICON = "AttentionIcon";
	public final static String PROGRESSINDICATOR_ATTENTIONTEXTCOLOR = "AttentionTextColor";
	public final static String PROGRESSINDICATOR_DEFAULTICON = "DefaultIcon";
	public final static String PROGRESSINDICATOR_UNCOMPLETEDLINECOLOR = "UnCompletedLineColor";
	public final static String PROGRESSINDICATOR_COMPLETEDLINECOLOR = "CompletedLineColor";
	public final static String PROGRESSINDICATOR_UNCOMPLETEDTEXTCOLOR = "UnCompletedTextColor";
	public final static String PROGRESSINDICATOR_COMPLETEDTEXTCOLOR = "CompletedTextColor";
	public final static String PROGRESSINDICATOR_REVERSEDRAW = "ReverseDraw";
	public final static String PROGRESSINDICATOR_SOURCETYPE = "SourceType";
	public final static String PROGRESSINDICATOR_TABLEKEY = "TableKey";
	public final static String PROGRESSINDICATOR_TITLECOLUMNKEY = "TitleColumnKey";
	public final static String PROGRESSINDICATOR_MESSAGECOLUMNKEY = "MessageColumnKey";
	public final static String PROGRESSINDICATOR_DATETIMECOLUMNKEY = "DateTimeColumnKey";
	public final static String PROGRESSINDICATOR_ISSCROLL = "IsScroll";

	/**
	 * PROGRESSINDICATORITEM_TITLE holds the shared Title value; Message and DateTime are used
	 * nowhere else.
	 */
	public final static String PROGRESSINDICATORITEM_TITLE = "Title";
	public final static String PROGRESSINDICATORITEM_MESSAGE = "Message";
	public final static String PROGRESSINDICATORITEM_DATETIME = "DateTime";

	public static final String SHRINKVIEW_TOOLBARHEIGHT = "ToolBarHeight";
	public static final String SHRINKVIEW_TOOLBARBACKCOLOR = "ToolBarBackColor";

	public static final String COLLAPSEVIEW_INITEXPAND = "InitExpand";

	/**
	 * COUNTDOWN_STYLE and COUNTDOWN_REPEAT hold the shared Style and Repeat values;
	 * TIMECOUNTDOWN_FORMAT further down is a separate constant holding Format.
	 */
	public static final String COUNTDOWN_STYLE = "Style";
	public static final String COUNTDOWN_STEPPER = "Stepper";
	public static final String COUNTDOWN_REPEAT = "Repeat";
	public static final String COUNTDOWN_MAXTIME = "MaxTime";
	public static final String COUNTDOWN_ENDCAPTION = "EndCaption";

	public static final String COUNTUP_ROLLINGTYPE = "RollingType";
	public static final String COUNTUP_ROLLINGLINES = "RollingLines";

	/**
	 * ANIM_REPEATCOUNT holds the same RepeatCount value as the layout repeat-count keys and
	 * REPEAT_COUNT.
	 */
	public static final String ANIM_STARTOFFSET = "StartOffset";
	public static final String ANIM_REPEATMODE = "RepeatMode";
	public static final String ANIM_REPEATCOUNT = "RepeatCount";
	public static final String ANIM_MAXDURATION = "MaxDuration";
	public static final String ANIM_FILLAFTER = "FillAfter";
	public static final String ANIM_FILLBEFORE = "FillBefore";
	public static final String ANIM_DURATION = "Duration";
	public static final String ANIM_INTERPOLATOR = "Interpolator";

	public static final String ROTATEANIM_FROMDEGREES = "FromDegrees";
	public static final String ROTATEANIM_TODEGREES = "ToDegrees";
	public static final String ROTATEANIM_PIVOTXTYPE = "PivotXType";
	public static final String ROTATEANIM_PIVOTXVALUE = "PivotXValue";
	public static final String ROTATEANIM_PIVOTYTYPE = "PivotYType";
	public static final String ROTATEANIM_PIVOTYVALUE = "PivotYValue";

	public static final String ALPHAANIM_FROMALPHA = "FromAlpha";
	public static final String ALPHAANIM_TOALPHA = "ToAlpha";

	public static final String SCALEANIM_FROMX = "FromX";
	public static final String SCALEANIM_TOX = "ToX";
	public static final String SCALEANIM_FROMY = "FromY";
	public static final String SCALEANIM_TOY = "ToY";

	/**
	 * Each axis of the translate keys has a Type and a Value pair, FromX, ToX, FromY and ToY;
	 * ROTATEANIM_ uses the same Type and Value pairing for its pivots.
	 */
	public static final String TRANSLATE_FROMXTYPE = "FromXType";
	public static final String TRANSLATE_FROMXVALUE = "FromXValue";
	public static final String TRANSLATE_TOXTYPE = "ToXType";
	public static final String TRANSLATE_TOXVALUE = "ToXValue";
	public static final String TRANSLATE_FROMYTYPE = "FromYType";
	public static final String TRANSLATE_FROMYVALUE = "FromYValue";
	public static final String TRANSLATE_TOYTYPE = "ToYType";
	public static final String TRANSLATE_TOYVALUE = "ToYValue";

	public static final String ANIMSET_SHAREINTERPOLATOR = "ShareInterpolator";

	// 应用动画元素
	public static final String LAYOUTANIM_DELAY = "Delay";
	public static final String LAYOUTANIM_ORDER = "Order";
	//------------------- 发布后是否包含权限表
	public final static String DEPLOY_INCLUDED_RIGHTS_SCHEMA = "IncludedRightsSchema";
	/**
	 * SERVICERIGHTS_KEY and SERVICERIGHTS_CAPTION hold the common Key and Caption values.
	 */
	public final static String SERVICERIGHTS_KEY = "Key";
	public final static String SERVICERIGHTS_CAPTION = "Caption";
	public final static String SERVICERIGHTS_REFOPERATION = "RefOperation";
	
	/**
	 * DIFF_ADD_INDEX holds Index, the same as COMMON_INDEX; DIFF_SOURCE_PROJECTS holds
	 * DiffSourceProjects, a different string from COMMON_DIFFPROJECT.
	 */
	public final static String ENABLEDIFF = "EnableDiff";
	public final static String ICON_URL = "URL";
	public final static String DIFF_DELETE_ATTRS = "DeleteAttrs";
	public final static String DIFF_CONTAINER_TAG = "ContainerTag";
	public final static String DIFF_CONTAINER_KEY = "ContainerKey";
	public final static String DIFF_ADD_INDEX = "Index";
	public final static String DIFF_PREVIOUS_KEY = "PreviousKey";
	public final static String DIFF_TARGET_CONTAINER_KEY = "TargetContainerKey";
	public final static String DIFF_MOVE_TAG = "MoveTag";
	public static final String DIFF_SOURCE_PROJECTS = "DiffSourceProjects";
	public static final String Diff_PARENT_TAG = "ParentTag";
	public static final String TIMEZONE_SHOWTIMEOff = "ShowTimeOff";

	// -----------Report--------------
	public static final String REPORT_CHART_RENDERTYPE = "RenderType";

	// -----------element--------------
	public final static String BATCHIMAGEUPLOADER_MAXSIZE = "MaxSize"; // other
	public final static String BATCHIMAGEUPLOADER_MAXCOUNT = "MaxCount"; // other
	public final static String TOGGLEBUTTON_ICON = "Icon";
	public final static String TOGGLEBUTTON_ICONON = "IconOn";
	public final static String TOGGLEBUTTON_ICONOFF = "IconOff";
	public final static String STATEITEM_KEY = "Key";
	public final static String STATEITEM_TEXT = "Text";
	public final static String STATEITEM_VALUE = "Value";
	public final static String STATEITEM_ICON = "Icon";
	public final static String WATERMARK_ROTATE = "Rotate";
	public final static String WATERMARK_DENSITY = "Density";
	public final static String WATERMARK_FORMULATEXT = "FormulaText";
	public static final String TIMECOUNTDOWN_FORMAT = "Format";
	public static final String HOVERBUTTON_LOCATION = "Location";
	public static final String REFRESHCONTROL_ICONLOCATION = "IconLocation";
	public static final String REFRESHCONTROL_TYPE = "Type";
	/**
	 * The value is IsExpand, equal to COLLAPSE_ISEXPAND and the list and edit view column keys.
	 */
	public static final String DRAWERBOX_IXEXPAND = "IsExpand";
	public static final String DRAWERBOX_INDICATORBACKCOLOR = "IndicatorBackColor";
	/**
	 * OFFLINE_CONFIGINFO_PATH, _TYPE and _PROJECT hold the shared Path, Type and Project values.
	 */
	public static final String OFFLINE_CONFIGINFO_PATH = "Path";
	public static final String OFFLINE_CONFIGINFO_TYPE = "Type";
	public static final String OFFLINE_CONFIGINFO_PROJECT = "Project";

	public final static String CXTCLASS_INITCLASS = "InitClass";
	public final static String EXTRA_LAYOUT_TYPE = "Type";

	/**
	 * StartRow, EndRow and Expanded are used nowhere else; GROUP_EXPANDED does not match IsExpand
	 * or InitExpand.
	 */
	public static final String GROUP_START_ROW = "StartRow";
	public static final String GROUP_END_ROW = "EndRow";
	public static final String GROUP_EXPANDED = "Expanded";
	/**
	 * HANDLE_X, HANDLE_Y, HANDLE_X_SPAN and HANDLE_Y_SPAN equal COMPONENT_X, COMPONENT_Y,
	 * COMPONENT_XSPAN and COMPONENT_YSPAN.
	 */
	public final static String HANDLE_TYPE = "Type";
	public final static String HANDLE_X = "X";
	public final static String HANDLE_Y = "Y";
	public final static String HANDLE_X_SPAN = "XSpan";
	public final static String HANDLE_Y_SPAN = "YSpan";

	public static final String EXPAND_STYLE_CLASS = "ExpandStyleClass";
	public static final String COLLAPSE_STYLE_CLASS = "CollapseStyleClass";

	// #region 宽度乘数相关的元素
	public static final String WIDTH_MULTIPLE = "WidthMultiple";
	/**
	 * The nine per-language widths share the _Width suffix and differ only in a prefix of mixed
	 * case; a case-sensitive match needs that prefix exactly as written, and none of them equals
	 * WidthMultiple or Width.
	 */
	public static final String ZHCHT_WIDTH = "zhCHT_Width";
	public static final String ENUS_WIDTH = "enUS_Width";
	public static final String RURU_WIDTH = "ruRU_Width";
	public static final String JAJP_WIDTH = "jaJP_Width";
	public static final String FRFR_WIDTH = "frFR_Width";
	public static final String ESES_WIDTH = "esES_Width";
	public static final String PTPT_WIDTH = "ptPT_Width";
	public static final String DEDE_WIDTH = "deDE_Width";
	public static final String ARAE_WIDTH = "arAE_Width";
	/**
	 * ICON_SOURCE_SOURCE holds the shared Source value; ICON_SOURCE_CODE holds Code, which differs
	 * from COMMON_ICON_CODE.
	 */
	public static final String ICON_SOURCE_SOURCE = "Source";
	public static final String ICON_SOURCE_CODE = "Code";
	public static final String ICON_DISPLAY_MODE = "DisplayMode";
	public static final String ICON_SOURCE_SCENE = "Scene";
	// #endregion

	public static final String DATAELEMENT_DOMAINKEY = "DomainKey";
	public static final String DATAELEMENT_DATATYPE = "DataType";
	public static final String DATAELEMENT_LENGTH = "Length";
	public static final String DATAELEMENT_PRECISION = "Precision";
	public static final String DATAELEMENT_SCALE = "Scale";
	public static final String DATAELEMENT_USEGROUPINGSEPARATOR = "UseGroupingSeparator";
	public static final String DATAELEMENT_PARAMID = "ParamID";
	public static final String DATAELEMENT_DEFAULTCAPTION = "DefaultCaption";
	public static final String DATAELEMENT_DEFAULTKEY = "DefaultKey";
	public static final String DATAELEMENT_DATADIFFLOG = "DataDiffLog";
	public static final String DATAELEMENT_NOHISTORY = "NoHistory";

	/**
	 * DOMAIN_CASE, DOMAIN_SOURCETYPE, DOMAIN_GROUPKEY, DOMAIN_ITEMKEY and
	 * DOMAIN_ALLOWMULTISELECTION hold values shared with the text, combo box, radio button,
	 * dictionary and calendar keys.
	 */
	public static final String DOMAIN_REFCONTROLTYPE = "RefControlType";
	public static final String DOMAIN_DATATYPE = "DataType";
	public static final String DOMAIN_LENGTH = "Length";
	public static final String DOMAIN_PRECISION = "Precision";
	public static final String DOMAIN_SCALE = "Scale";
	public static final String DOMAIN_CASE = "Case";
	public static final String DOMAIN_SOURCETYPE = "SourceType";
	public static final String DOMAIN_GROUPKEY = "GroupKey";
	public static final String DOMAIN_ITEMKEY = "ItemKey";
	public static final String DOMAIN_ALLOWMULTISELECTION = "AllowMultiSelection";

	/**
	 * FIELDLABEL_LENGTH holds Length and FIELDLABEL_TEXT holds Text, both shared with other
	 * groups.
	 */
	public static final String FIELDLABEL_LENGTH = "Length";
	public static final String FIELDLABEL_TEXT = "Text";
}
