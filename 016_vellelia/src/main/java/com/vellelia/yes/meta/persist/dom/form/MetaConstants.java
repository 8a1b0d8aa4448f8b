/*
 * Supplies named string literals, grouped under section comments, for other code to use instead of
 * typing the same text inline; it declares no methods and holds nothing that changes. Every field
 * is a public static final String set from a literal, so each one is a compile-time constant that
 * javac copies into every class that reads it. A changed value reaches those classes only after
 * they are recompiled. Many constants in different groups carry identical text, and equal literals
 * are interned, so such constants are one String object and are interchangeable wherever only the
 * text is compared.
 */
package com.vellelia.yes.meta.persist.dom.form;

/**
 * No constructor is declared, so Java supplies a public no-argument one, and the class is neither
 * final nor abstract. Every member is static, so reading a constant needs no instance. A subclass
 * inherits these names, and a subclass field with the same name would hide the constant here
 * rather than change it.
 */
public class MetaConstants {
	
	public static final String COMMON_OID = "OID";
	/**
	 * Same text as MAP_PARA_KEY, WIZARDLIST_KEY, IOOBJECT_KEY, DROPDOWNITEM_KEY, SERVICERIGHTS_KEY
	 * and STATEITEM_KEY, so COMMON_KEY == IOOBJECT_KEY is true. A string switch cannot list two of
	 * them as case labels, because javac rejects two case constants with the same value.
	 */
	public static final String COMMON_KEY = "Key";
	/**
	 * Its text differs from EXTEND_ALIAS, which is "Alias", so "AliasKey".equals(EXTEND_ALIAS) is
	 * false and neither constant can stand in for the other.
	 */
	public static final String COMMON_ALIAS_KEY = "AliasKey";
	public static final String COMMON_SYSKEY = "SysKey";
	/**
	 * Same text as RELATION_CAPTION, DICT_FILTER_CAPTION and SERVICERIGHTS_CAPTION.
	 * COMMON_ABBR_CAPTION, COMMON_FORMULA_CAPTION and AUTO_CAPTION each hold their own, longer
	 * text.
	 */
	public static final String COMMON_CAPTION = "Caption";
	public static final String COMMON_ABBR_CAPTION = "AbbrCaption";
	public static final String COMMON_FORMULA_ABBR_CAPTION = "FormulaAbbrCaption";
	/**
	 * Same text as FORMAT_BACKCOLOR and NAVIGATION_BACKCOLOR, and COMMON_FORECOLOR likewise
	 * matches FORMAT_FORECOLOR and NAVIGATION_FORECOLOR. A HashMap keyed by these strings that
	 * receives COMMON_BACKCOLOR and then FORMAT_BACKCOLOR therefore ends with one entry, holding
	 * the second value.
	 */
	public static final String COMMON_BACKCOLOR = "BackColor";
	public static final String COMMON_FORECOLOR = "ForeColor";
	/**
	 * Holds the same text as FORMULA_CAPTION in the Column group. Editing either literal alone
	 * makes the two stop matching under equals.
	 */
	public static final String COMMON_FORMULA_CAPTION = "FormulaCaption";
	public static final String COMMON_ENABLE = "Enable";
	public static final String COMMON_VISIBLE = "Visible";
	public static final String COMMON_ENABLE_DEPENDENCY = "EnableDependency";
	public static final String COMMON_VISIBLE_DEPENDENCY = "VisibleDependency";
	/**
	 * Same text as STATUS_VALUE, QUERY_PARA_VALUE, RADIOBUTTON_VALUE, MAP_PARA_VALUE,
	 * LAYOUT_DIRECTION_VALUE, FORMPARA_VALUE, STATELIST_VALUE and STATEITEM_VALUE. None of these
	 * can be told apart once a string has been produced from one of them.
	 */
	public static final String COMMON_VALUE = "Value";
	/**
	 * Same text as LISTVIEW_COLUMN_WIDTH, DICTVIEW_COLUMN_WIDTH and PICTURE_CUT_WIDTH.
	 * COMMON_HEIGHT below matches PICTURE_CUT_HEIGHT in the same way.
	 */
	public static final String COMMON_WIDTH = "Width";
	public static final String COMMON_MINWIDTH = "MinWidth";
	public static final String COMMON_HEIGHT = "Height";
	/**
	 * Same text as COMPONENT_MINHEIGHT. COMMON_MINWIDTH has no twin in another group.
	 */
	public static final String COMMON_MINHEIGHT = "MinHeight";
	/**
	 * Same text as UICHECKRULE_DESCRIPTION, INPLACE_TOOLBAR_DESCRIPTION, TABLE_DESCRIPTION,
	 * COLUMN_DESCRIPTION, RELATION_DESCRIPTION, EXTSERVICE_DESCRIPTION, EXTFUNCTION_DESCRIPTION
	 * and JOB_DESCRIPTION. All of them are the single interned string "Description".
	 */
	public static final String COMMON_DESCRIPTION = "Description";
	/**
	 * Same text as TABLEFILTER_TYPE, COLLAPSE_TYPE, PRICELABEL_ITEM_TYPE, BUTTON_TYPE, MAP_TYPE,
	 * DICT_FILTER_TYPE, DICT_FILTERVALUE_TYPE, CUSTOM_DATA_TYPE, TREEMENUBAR_TYPE, CLUSTER_TYPE,
	 * SEARCHBOXPROVIDER_TYPE, EVENTDEF_TYPE, REFRESHCONTROL_TYPE and OFFLINE_CONFIGINFO_TYPE.
	 * Longer names such as ROW_TYPE or CELL_TYPE carry their own text instead.
	 */
	public static final String COMMON_TYPE = "Type";
	/**
	 * Same text as FORMRELATION_FORMKEY. CONTAINER_DEFAULT_FORM_KEY, CONTAINER_FORMULA_FORM_KEY
	 * and FORM_LINKEDFORMKEY are different strings and do not equal this one.
	 */
	public static final String COMMON_FORMKEY = "FormKey";
	/**
	 * Shares its text with NAVIGATIONLIST_ENTRYPATH.
	 */
	public static final String COMMON_ENTRYPATH = "EntryPath";
	/**
	 * Same text as TAG and CUSTOM_DATA_TAG. COMMON_TAG_NAME, DIFF_MOVE_TAG and DIFF_CONTAINER_TAG
	 * are separate strings.
	 */
	public static final String COMMON_TAG = "Tag";
	public static final String COMMON_TEXT = "Text";
	public static final String COMMON_OVERFLOW_X = "OverflowX";
	public static final String COMMON_OVERFLOW_Y = "OverflowY";
	/**
	 * Same text as COLLAPSE_ICON, BUTTON_ICON, COMBOVIEW_ICON, SCOREBAR_ICON, TEXT_ICON,
	 * CHECKBOX_ICON, TOGGLEBUTTON_ICON and STATEITEM_ICON. Variants such as SelectedIcon or
	 * PreIcon are distinct strings.
	 */
	public static final String COMMON_ICON = "Icon";
	/**
	 * The name is used exactly as declared, since Java identifiers must match letter for letter.
	 * Its text matches NOTICEBAR_SINGLELINE.
	 */
	public static final String COMMON_SIGNLELINE = "SingleLine";
	/**
	 * The text puts "Line" first, so it is "LineBreakMode". Any lookup by text has to use that
	 * order, not the order of words in the constant's name.
	 */
	public static final String COMMON_BREAKLINEMODE = "LineBreakMode";
	public static final String COMMON_MAXLINES = "MaxLines";
	public static final String COMMON_REQUIRED_ICON = "RequiredIcon";
	public static final String COMMON_CHECKRULE_PASS_ICON = "CheckRulePassIcon";
	public static final String COMMON_CHECKRULE_ERROR_ICON = "CheckRuleErrorIcon";
	/**
	 * Same text as DATABINDING_DEFAULTVALUE. The next constant matches
	 * DATABINDING_DEFAULTFORMULAVALUE the same way, so the common and data-binding groups share
	 * these two strings.
	 */
	public static final String COMMON_DEFAULTVALUE = "DefaultValue";
	public static final String COMMON_DEFAULTFORMULAVALUE = "DefaultFormulaValue";
	public static final String COMMON_PLATFORM = "Platform";
	public static final String COMMON_FORMDISPLAY = "FormDisplay";
	/**
	 * Same text as OFFLINE_CONFIGINFO_PROJECT. COMMON_DIFFPROJECT and DIFF_SOURCE_PROJECTS are
	 * separate strings.
	 */
	public static final String COMMON_PROJECT = "Project";
	public static final String COMMON_CLEARABLE = "Clearable";
	/**
	 * Same text as PROCESS_IMPL, TABLE_IMPL, TABLEFILTER_IMPL, DICT_FILTER_IMPL, CONDITION_IMPL,
	 * ATTACHMENT_IMPL, EXTSERVICE_IMPL, OIDFILTER_IMPL, SEARCHBOXPROVIDER_IMPL,
	 * ENCRYPTSETTING_IMPL and CUSTOM_IMPL. A switch on one string may list only one of them.
	 */
	public static final String COMMON_IMPL = "Impl";
	/**
	 * Same text as SOUNDITEM_PATH and OFFLINE_CONFIGINFO_PATH. COMMON_ENTRYPATH, PREFERENCE_PATH
	 * and BPMGRAPH_PROCESSPATH are longer, separate strings.
	 */
	public static final String COMMON_PATH = "Path";
	public static final String COMMON_FREEZE = "Freeze";
	/**
	 * Same text as FORMPARA_DEPENDENCY. The prefixed forms, such as COMMON_ENABLE_DEPENDENCY,
	 * EXPAND_DEPENDENCY and TYPE_DEPENDENCY, are each their own string.
	 */
	public static final String COMMON_DEPENDENCY = "Dependency";
	public static final String COMMON_NONE = "None";
	/**
	 * COMMON_INITENABLE and COMMON_INITVISIBLE are separate strings from COMMON_ENABLE and
	 * COMMON_VISIBLE, so comparing against one pair never matches the other.
	 */
	public static final String COMMON_INITENABLE = "InitEnable";
	public static final String COMMON_INITVISIBLE = "InitVisible";
	/**
	 * Same text as DICT_FILTER_CONDITION, CONDITION and CUSTOM_CONDITION_CONDITION.
	 * CONDITION_SIGN, despite its prefix, holds "CondSign".
	 */
	public static final String COMMON_CONDITION = "Condition";
	public static final String COMMON_CLOSE = "Close";
	/**
	 * Same text as DIFF_ADD_INDEX.
	 */
	public static final String COMMON_INDEX = "Index";
	public static final String COMMON_KEYWORDS = "Keywords";
	/**
	 * Same text as OPERATION_REFKEY and DICT_REFKEY. DATASOURCE_REFOBJECTKEY and
	 * CLUSTER_REFITEMKEY are longer strings.
	 */
	public static final String COMMON_REFKEY = "RefKey";
	/**
	 * Same text as POP_ANIM in the ModuleItem group.
	 */
	public static final String COMMON_POPANIM = "PopAnim";
	/**
	 * Same text as STEPEDITOR_DISABLEKEYBOARD, NUMBERINFOEDITOR_DISABLEKEYBOARD,
	 * TEXT_DISABLEKEYBOARD, NUMBEREDITOR_DISABLEKEYBOARD, VALIDATEBOX_DISABLEKEYBOARD and
	 * MOBILEDEF_DISABLEKEYBOARD. Because each is inlined at compile time, editing this literal
	 * alone leaves the other six unchanged.
	 */
	public static final String COMMON_DISABLEKEYBOARD = "DisableKeyboard";
	public static final String COMMON_TAG_NAME = "TagName";
	public static final String COMMON_DIFFPROJECT = "DiffProject";
	/**
	 * Same text as CHARGING_OBJECT_KEY and TEMPLATE_OBJECTKEY.
	 */
	public static final String COMMON_OBJECT_KEY = "ObjectKey";
	
    // 格式
    public final static String FORMAT_FORECOLOR = "ForeColor";
    /**
     * These lines write "final static" where earlier lines write "static final". Java treats
     * either modifier order the same. The text matches COMMON_BACKCOLOR.
     */
    public final static String FORMAT_BACKCOLOR = "BackColor";
    /**
     * Same text as EXTSERVICE_NAME, TRIGGER_NAME and JOB_NAME. FONTPICKER_INITFONTNAME holds the
     * longer "InitFontName".
     */
    public final static String FORMAT_FONTNAME = "Name";
    /**
     * Same text as SPLITPANEL_SIZE, ENTRY_SIZE, LAYOUT_SIZE and VIEW_SIZE. FONTPICKER_INITFONTSIZE
     * is separate.
     */
    public final static String FORMAT_FONTSIZE = "Size";
    public final static String FORMAT_BOLD = "Bold";
    public final static String FORMAT_ITALIC = "Italic";
	
	// 状态
	public final static String STATUS_VALUE = "Value";
	public final static String STATUS_STANDALONE = "Standalone";
	/**
	 * Same text as DICT_EDITABLE and COMBOBOX_EDITABLE.
	 */
	public final static String STATUS_EDITABLE = "Editable";
	
	// 脚本
	public static final String SCRIPT_RUNTYPE = "RunType";
	public static final String SCRIPT_RANGE = "Range";
	/**
	 * Same text as DATAOBJECT_VERB.
	 */
	public static final String SCRIPT_VERB = "Verb";
	
    // UICheckRule
	public static final String UICHECKRULE_DESCRIPTION = "Description";
	/**
	 * Same text as CHECKRULE_ERRORINFO.
	 */
	public static final String UICHECKRULE_ERRORINFO = "ErrorInfo";
	/**
	 * Its text is "StringID", while CHECKRULE_ERRORSTRINGID holds "ErrorStringID". The two
	 * check-rule groups therefore do not share this key.
	 */
	public static final String UICHECKRULE_STRINGID = "StringID";
	/**
	 * Same text as UICALCEXPR_TARGET, HISTORY_TARGET, HTML_A_TARGET, ENTRY_TARGET and
	 * CONDITION_TARGET.
	 */
	public static final String UICHECKRULE_TARGET = "Target";
	
	// UICalcRule
	public static final String UICALCEXPR_TARGET = "Target";
	
	// InplaceToolBar
	public static final String INPLACE_TOOLBAR_HANDLER = "Handler";
	public static final String INPLACE_TOOLBAR_DESCRIPTION = "Description";
	
	// Process - Flow
	public static final String PROCESS_FLOW_SERVICE = "Service";
	public static final String PROCESS_IMPL = "Impl";
	public static final String PROCESS_TIME = "Time";
	/**
	 * Holds "Authenticate", which differs from BUTTON_NEEDAUTHENTICATE and
	 * HYPERLINK_NEEDAUTHENTICATE ("NeedAuthenticate").
	 */
	public static final String AUTHENTICATE_FLAG = "Authenticate";
	
	// Meta
	public final static String FORM_FORMTYPE = "FormType";
	public final static String FORM_PREFERSIZE = "PreferSize";
	/**
	 * Same text as DICT_ROOT. EMBED_ROOTKEY is the separate "RootKey".
	 */
	public final static String ROOT = "Root";
	public final static String INIT_STATE = "InitState";
	public final static String FORM_VIEWKEY = "ViewKey";
	public final static String FORM_EXTEND = "Extend";
	public final static String FORM_LINKEDFORMKEY = "LinkedFormKey";
	public final static String FORM_HASNAVIGATIONBAR = "HasNavigationBar";
	public final static String FORM_CONFIRMCLOSE = "ConfirmClose";
	/**
	 * The text is "TransitionAnim", not a word taken from the constant's name. Code comparing raw
	 * text has to use that literal.
	 */
	public final static String FORM_ANIM = "TransitionAnim";
	public final static String FORM_FULLSCREENTYPE = "FullscreenType";
	public final static String FORM_STATUSBAR_COLOR = "StatusBarColor";
	/**
	 * Starts with a capital letter, while CONDITION_LOADHISTORYINPUT starts lowercase. Because
	 * String.equals is case-sensitive, FORM_LOADHISTORYINPUT.equals(CONDITION_LOADHISTORYINPUT) is
	 * false; only equalsIgnoreCase would match them.
	 */
	public final static String FORM_LOADHISTORYINPUT = "LoadHistoryInput";
	/**
	 * Same text as DATAOBJECT_VERSION. MOBILEDEF_SERVERVERSION and BPMGRAPH_PROCESSVER are
	 * separate.
	 */
	public final static String FORM_VERSION = "Version";
	public final static String FORM_USEVARIANT = "UseVariant";
	public final static String FORM_VARIANT = "Variant";
	/**
	 * Same text as TEMPLATE_USERDATA.
	 */
	public final static String FORM_USERDATA = "UserData";
	public final static String FORM_USEMOBILE = "UseMobile";
	public final static String FORM_OFFLINE = "OffLine";
	
	/**
	 * Same text as SLIDING_STYLE, PASSWORDEDITOR_STYLE, PROGRESSBAR_STYLE, COMBOBOX_STYLE,
	 * CONTAINER_STYLE, ENTRY_STYLE, SETTING_ENTRY_STYLE, TABLEROW_STYLE and COUNTDOWN_STYLE.
	 */
	public static final String STYLE = "Style";
	
	// MobileNavigationBar
	public static final String NAVIGATION_TITLE = "Title";
	public static final String NAVIGATION_BARITEM = "BarItem";
	/**
	 * Same text as POPBUTTON_LOCATION and HOVERBUTTON_LOCATION. Icon placement uses the distinct
	 * "IconLocation".
	 */
	public static final String NAVIGATION_BARITEM_LOCATION = "Location";
	public static final String NAVIGATION_BACKCOLOR = "BackColor";
	public static final String NAVIGATION_FORECOLOR = "ForeColor";
	public static final String NAVIGATION_HASLEFTBUTTON = "HasLeftButton";
	public static final String NAVIGATION_HASRIGHTBUTTON = "HasRightButton";
	public static final String NAVIGATION_ELEVATION = "Elevation";
	/**
	 * Same text as COMPONENT_BACKIMAGE.
	 */
	public static final String NAVIGATION_BACKIMAGE = "BackImage";
	
	// NavigationList
	public static final String NAVIGATIONLIST_SOURCE = "Source";
	public static final String NAVIGATIONLIST_ENTRYPATH = "EntryPath";
	public static final String NAVIGATIONLIST_ALLENTRYFILTER = "AllEntryFilter";
	/**
	 * Same text as MODULEEDITOR_COLUMNCOUNT, COMBOBOX_COLUMNCOUNT and COLUMNCOUNT. The name is
	 * used as declared.
	 */
	public static final String NAVIGATIONLSIT_COLUMNCOUNT = "ColumnCount";
	
	// NavigationItem
	public static final String NAVIGATIONITEM_ENTRYKEY = "EntryKey";
	public static final String NAVIGATIONITEM_ENTRYFILTER = "EntryFilter";
	
	// Body
	public static final String BODY_PROVIDER = "Provider";
	public static final String BODY_POPWIDTH = "PopWidth";
	public static final String BODY_POPHEIGHT = "PopHeight";
	public static final String BODY_RESIZABLE = "Resizable";
	public static final String BODY_LAZYCOMPUTE = "LazyCompute";
	
	// DataSource
	public static final String DATASOURCE_REFOBJECTKEY = "RefObjectKey";
	public static final String DATASOURCE_REFTABLEKEY = "RefTableKey";
	public static final String DATASOURCE_REFDETAILTABLEKEY = "RefDetailTableKey";
	
	// DataObject
	public static final String DATAOBJECT_PRIMARYTYPE = "PrimaryType";
	public static final String DATAOBJECT_SECONDARYTYPE = "SecondaryType";
	/**
	 * Holds "PrimaryTableKey". BATCHPERSIST_PRIMARYTABLE holds the shorter "PrimaryTable", so the
	 * two do not match.
	 */
	public static final String DATAOBJECT_PRIMATYTABLEKEY = "PrimaryTableKey";
	public static final String DATAOBJECT_NOPREFIX = "NoPrefix";
	public static final String DATAOBJECT_ZERO_PREFIX = "ZeroPrefix";
	public static final String DATAOBJECT_CUSTOMNOPREFIX = "CustomNoPrefix";
	public static final String DATAOBJECT_QUERYFIELDS = "QueryFields";
	public static final String DATAOBJECT_DISPLAYFIELDS = "DisplayFields";
	
	// 变更历史
	public static final String HISTORY_SUPPORT = "Support";
    public static final String HISTORY_TARGET = "Target";
	// 业务构件数据对象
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
	
	// Security
	public static final String SECURITY_PROVIDER = "Provider";
	
	// StatusTrigger
    public static final String STATUSTRIGGER_STATUSKEY = "StatusKey";
	
	// Table
	public static final String TABLE_MODE = "TableMode";
	/**
	 * Same text as WEBBROWSER_SOURCETYPE, CAROUSEL_SOURCETYPE, MODULEEDITOR_SOURCETYPE,
	 * QUERY_PARA_SOURCE_TYPE, COMBOBOX_SOURCETYPE, WIZARDLIST_SOURCETYPE, PICTURE_SOURCETYPE,
	 * CHART_SOURCE_TYPE and PROGRESSINDICATOR_SOURCETYPE.
	 */
	public static final String TABLE_SOURCETYPE = "SourceType";
	/**
	 * Same text as COLUMN_PRERSIST and PERSIT.
	 */
	public static final String TABLE_PERSIST = "Persist";
	public static final String TABLE_DBTABLENAME = "DBTableName";
	/**
	 * Same text as CUSTOM_CONDITION_FILTER and ATTACHMENTPROVIDER_FILTER. Names such as
	 * DICT_RETRIEVEFILTER and TABLE_REFRESH_FILTER hold longer strings.
	 */
	public static final String TABLE_FILTER = "Filter";
	/**
	 * Same text as PARENT_KEY. TREE_PARENT holds only "Parent".
	 */
	public static final String TABLE_PARENT_KEY = "ParentKey";				// 父表key
	/**
	 * Same text as COLUMN_HIDDEN and HTMLELEMENT_HIDDEN.
	 */
	public static final String TABLE_HIDDEN = "Hidden";
	public static final String TABLE_UNIQUE_PRIMARY = "UniquePrimary";
	public static final String TABLE_ORDERBY = "OrderBy";
	public static final String TABLE_GROUPBY = "GroupBy";
	public static final String TABLE_INDEXPREFIX = "IndexPrefix";
	public static final String TABLE_PRIMARYKEY = "PrimaryKey";
	public static final String TABLE_MAP_KEY = "MapKey";
	/**
	 * Same text as QUERY_PARA_FORMULA, CUSTOM_CONDITION_FORMULA, TIMER_FORMULA, OIDFILTER_FORMULA
	 * and FORMPARA_FORMULA.
	 */
	public static final String TABLE_FORMULA = "Formula";
	public static final String TABLE_IMPL = "Impl";
	public static final String TABLE_LINKTABLE = "LinkTable";
	/**
	 * Same text as LAYOUT_RULE, VIEW_RULE and THEME_RULE.
	 */
	public static final String TABLE_RULE = "Rule";
	public static final String TABLE_LOAD_IN_MID_USE = "LoadInMidUse";
	public static final String TABLE_LAZY_LOAD = "LazyLoad";
	public static final String TABLE_DESCRIPTION = "Description";
	public static final String TABLE_USE_CURSOR = "UseCursor";
	public static final String TABLE_REFRESH_FILTER = "RefreshFilter";
	public static final String TABLE_HISTABLENAME = "HisTableName";

	// FlatCanvas
	public static final String FLATCANVAS_SOURCE = "Source";

	// TableFilter
	public static final String TABLEFILTER_TYPE = "Type";
	public static final String TABLEFILTER_IMPL = "Impl";

	// WebBrowser
	public static final String WEBBROWSER_URLPREFIX = "URLPrefix";
	public static final String WEBBROWSER_SOURCETYPE = "SourceType";

	// Carousel
	public static final String CAROUSEL_SOURCETYPE = "SourceType";
	public static final String CAROUSEL_SHOWDOTS = "ShowDots";
	public static final String CAROUSEL_AUTOPLAY = "Autoplay";
	public static final String CAROUSEL_AUTOPLAYINTERVAL = "AutoplayInterval";
	public static final String CAROUSEL_INFINITE = "Infinite";
	/**
	 * Same text as MODULEEDITOR_FORMULAITEMS and COMBOBOX_FORMULAITEMS.
	 */
	public static final String CAROUSEL_FORMULAITEMS = "FormulaItems";

	// ModuleEditor
	public static final String MODULEEDITOR_SOURCETYPE = "SourceType";
	public static final String MODULEEDITOR_SOURCETABLEKEY = "SourceTableKey";
	public static final String MODULEEDITOR_SOURCECAPTION = "SourceCaption";
	public static final String MODULEEDITOR_COLUMNCOUNT = "ColumnCount";
	public static final String MODULEEDITOR_TABLEKEY = "TableKey";
	public static final String MODULEEDITOR_FORMULAITEMS = "FormulaItems";
	
	/**
	 * Same text as PICTURE_IMAGE. MODULEEDITOR_ITEM_GROUPVALUE and MODULEEDITOR_ITEM_GROUPCAPTION
	 * have no twin elsewhere.
	 */
	public static final String MODULEEDITOR_ITEM_IMAGE = "Image";
	public static final String MODULEEDITOR_ITEM_GROUPVALUE = "GroupValue";
	public static final String MODULEEDITOR_ITEM_GROUPCAPTION = "GroupCaption";
	
	// TableFormula
	public static final String TABLE_CONVERTOR = "Convertor";
	
	// QueryParam
	public static final String QUERY_PARA_TARGET_TABLE = "TargetTable";
	public static final String QUERY_PARA_TARGET_COLUMN = "TargetColumn";	
	public static final String QUERY_PARA_SOURCE_TYPE = "SourceType";
	public static final String QUERY_PARA_FORMULA = "Formula";
	/**
	 * Same text as DICT_FILTERVALUE_FIELDKEY.
	 */
	public static final String QUERY_PARA_FIELDKEY = "FieldKey";
	public static final String QUERY_PARA_VALUE = "Value";
	
	// TableColumn
	public static final String COLUMN_DESCRIPTION = "Description";
	public static final String COLUMN_PRERSIST = "Persist";
	public static final String COLUMN_DBCOLUMNNAME = "DBColumnName";
	/**
	 * Same text as QUERY_DATATYPE, FORMPARA_DATATYPE and GRID_DESIGNER_DATA_TYPE.
	 */
	public static final String COLUMN_DATATYPE = "DataType";
	public static final String COLUMN_DEF_LENGTH = "Length";
	/**
	 * Same text as NUMBEREDITOR_PRECISION. COLUMN_DEF_LENGTH is "Length", without the DEF part of
	 * its name.
	 */
	public static final String COLUMN_DEF_PRECISION = "Precision";
	/**
	 * Same text as STEPEDITOR_SCALE, NUMBEREDITOR_SCALE and GANTT_SCALE.
	 */
	public static final String COLUMN_DEF_SCALE = "Scale";
	public static final String COLUMN_ALLOWNULL = "AllowNull";
	public static final String COLUMN_ISPRIMARY = "IsPrimary";
	/**
	 * Same text as COMBOBOX_CACHE.
	 */
	public static final String COLUMN_CACHE = "Cache";
	public static final String COLUMN_NEEDRIGHTS = "NeedRights";
	/**
	 * Same text as DICT_ITEMKEY, DICT_ITEMFILTER_ITEMKEY, DICT_FILTER_ITEMKEY, LAYER_ITEMKEY,
	 * TREEVIEW_DATASOURCE_ITEMKEY, ITEM_KEY and GRID_DESIGNER_ITEMKEY.
	 */
	public static final String COLUMN_ITEMKEY = "ItemKey";
	/**
	 * Same text as OPERATION_EXPAND, EXPAND, TREE_EXPAND and ENTRY_EXPAND. The next constant
	 * matches OPERATION_EXPAND_SOURCE, LISTVIEW_COLUMN_EXPAND_SOURCE and EXPAND_SOURCE.
	 */
	public static final String COLUMN_EXPAND = "Expand";
	public static final String COLUMN_EXPAND_SOURCE = "ExpandSource";
	public static final String COLUMN_HIDDEN = "Hidden";
	public static final String COLUMN_GROUPTYPE = "GroupType";
	public static final String COLUMN_SPLITTYPE = "SplitType";
	public static final String COLUMN_ACCESSCONTROL = "AccessControl";
	public static final String COLUMN_SORTTYPE = "SortType";
	public static final String COLUMN_IGNORESAVE = "IgnoreSave";
	public static final String COLUMN_IGNORE_QUERY = "IgnoreQuery";
	public static final String COLUMN_IGNORE_MODIFY = "IgnoreModify";
	public static final String COLUMN_LOCALTIMEZONE = "LocalTimeZone";
	public static final String COLUMN_PERIODIMPL = "PeriodImpl";
	public static final String COLUMN_USERTAG = "UserTag";
	/**
	 * The mixed-case name must be written exactly as declared, since Java identifiers are
	 * case-sensitive; COLUMN_PERIOD_GRANULARITY would not resolve.
	 */
	public static final String Column_PERIOD_GRANULARITY = "PeriodGranularity";
	public static final String COLUMN_SUPPORTI18N = "SupportI18n";
	
	// TableIndex
	public static final String INDEX_COLUMNS = "Columns";
	public static final String INDEX_IS_UNIQUE = "IsUnique";
	
	// Relation
	public static final String RELATION_CAPTION = "Caption";
	public static final String RELATION_DESCRIPTION = "Description";
	
	// BatchPersist
	public static final String BATCHPERSIST_TARGETOBJECTKEY = "TargetObjectKey";
	public static final String BATCHPERSIST_PRIMARYTABLE = "PrimaryTable";
	
	// TableSplit
	public static final String TABLESPLIT_OIDCOLUMNKEY = "OIDColumnKey";
	public static final String TABLESPLIT_DETAILOIDCOLUMNKEY = "DetailOIDColumnKey";
	
	// Operation	
	public static final String OPERATION_ACTION = "Action";		
	public static final String OPERATION_REFKEY = "RefKey";	
	public static final String OPERATION_EXPAND = "Expand";
	public static final String OPERATION_EXPAND_SOURCE = "ExpandSource";
	public static final String OPERATION_MANAGED = "Managed";
	/**
	 * Holds "ShortCuts", while ENTRY_SHORTKEYS holds "ShortKeys", so the two never compare equal.
	 */
	public static final String OPERATION_SHORTCUTS = "ShortCuts";
	public static final String OPERATION_CSSCLASS = "CssClass";
	/**
	 * The text is "SelfDisable", without the COLLECTION part of the name.
	 */
	public static final String OPERATION_COLLECTION_SELFDISABLE = "SelfDisable";
	
	// Component
	public static final String COMPONENT_BUDDYKEY = "BuddyKey";
	public static final String COMPONENT_BACKIMAGE = "BackImage";
	public static final String COMPONENT_BACKIMAGE_POSITION = "BackImagePosition";
	public static final String COMPONENT_BACKIMAGE_REPEAT_X = "BackImageRepeatX";
	public static final String COMPONENT_BACKIMAGE_REPEAT_Y = "BackImageRepeatY";
	public static final String COMPONENT_X = "X";
	public static final String COMPONENT_Y = "Y";
	public static final String COMPONENT_XSPAN = "XSpan";
	public static final String COMPONENT_YSPAN = "YSpan";
	public static final String COMPONENT_LEFT = "Left";	
	public static final String COMPONENT_TOP = "Top";
	public static final String COMPONENT_RIGHT = "Right";
	public static final String COMPONENT_BOTTOM = "Bottom";
	public static final String COMPONENT_POSITION = "Position";
	public static final String COMPONENT_FLOAT = "Float";
	public static final String COMPONENT_AREA = "Area";
	public static final String COMPONENT_PADDING = "Padding";
	public static final String COMPONENT_TOPPADDING = "TopPadding";
	public static final String COMPONENT_RIGHTPADDING = "RightPadding";
	public static final String COMPONENT_BOTTOMPADDING = "BottomPadding";
	public static final String COMPONENT_LEFTPADDING = "LeftPadding";
	public static final String COMPONENT_MARGIN = "Margin";
	public static final String COMPONENT_TOPMARGIN = "TopMargin";
	public static final String COMPONENT_RIGHTMARGIN = "RightMargin";
	public static final String COMPONENT_BOTTOMMARGIN = "BottomMargin";
	public static final String COMPONENT_LEFTMARGIN = "LeftMargin";
	public static final String COMPONENT_LOCALISM = "Android";
	/**
	 * Same text as FORMAT_HALIGN, and the next constant matches FORMAT_VALIGN.
	 */
	public static final String COMPONENT_HALIGN = "HAlign";
	public static final String COMPONENT_VALIGN = "VAlign";
	public static final String COMPONENT_CLASS = "Class";
	public static final String COMPONENT_DISPLAY_TYPE = "DisplayType";
	public static final String COMPONENT_TEXTALIGNMENT = "TextAlignment";
	/**
	 * The text is "Tip", not the longer word in the constant's name.
	 */
	public static final String COMPONENT_TOOLTIP = "Tip";
	public static final String COMPONENT_WEIGHT = "Weight";
	public static final String COMPONENT_ASQUERY = "AsQuery";
	public static final String COMPONENT_ONLYSHOW = "OnlyShow";
	public static final String COMPONENT_COPYNEW = "CopyNew";	
	public static final String COMPONENT_VIEWSOURCE = "ViewSource";
	public static final String COMPONENT_MINHEIGHT = "MinHeight";
	public static final String COMPONENT_INSIDESCROLL = "InsideScroll";
	public static final String COMPONENT_HASBORDER = "HasBorder";
	/**
	 * Same text as FORMAT_BOTTOMBORDER. The other border-related constants in this group, such as
	 * COMPONENT_HASBORDER, hold their own strings.
	 */
	public static final String COMPONENT_BOTTOMBORDER = "BottomBorder";
	public static final String COMPONENT_BORDERCOLOR = "BorderColor";
	public static final String COMPONENT_BORDERRADIUS = "BorderRadius";
	public static final String COMPONENT_BORDERSTYLE = "BorderStyle";
	public static final String COMPONENT_BORDERWIDTH = "BorderWidth";
	/**
	 * Same text as NOTICEBAR_ORIENTATION, STATELIST_ORIENTATION, TILEDLIST_ORIENTATION and
	 * WATERFALL_ORIENTATION. SCREEN_ORIENTATION is the longer "ScreenOrientation".
	 */
	public static final String COMPONENT_ORIENTATION = "Orientation";
	public static final String COMPONENT_OPTILOAD = "OptiLoad";
	/**
	 * Same text as BUTTON_CLICKANIM.
	 */
	public static final String COMPONENT_CLICKANIM = "ClickAnim";
	public static final String COMPONENT_LAYOUTANIM = "LayoutAnim";
	
	// ControlLayoutPanel
	public static final String ALL_RIGHTS = "AllRights";
	/**
	 * Same text as ATTACHMENTPROVIDER_DRIVER, DTSPROVIDER_DRIVER, IOSERVICE_DRIVER and
	 * IOOBJECT_DRIVER.
	 */
	public static final String RIGHTS_DRIVER = "Driver";
	/**
	 * Same text as BODY_PROVIDER, SECURITY_PROVIDER, UPLOADBUTTON_PROVIDER, ENTRY_PROVIDER,
	 * SESSION_PARA_PROVIDER, ATTACHMENT_PROVIDER and EXTFUNCTION_PROVIDER.
	 */
	public static final String RIGHTS_PROVIDER = "Provider";
	
	// GridLayoutPanel
	public static final String GRIDLAYOUTPANEL_ROWHEIGHT = "RowHeight";
	/**
	 * Same text as FLUIDTABLELAYOUT_ROWGAP, TILEDLIST_ROWGAP and TABLEROW_ROWGAP. The next
	 * constant matches FLUIDTABLELAYOUT_COLUMNGAP.
	 */
	public static final String GRIDLAYOUTPANEL_ROWGAP = "RowGap";
	public static final String GRIDLAYOUTPANEL_COLUMNGAP = "ColumnGap";
	public static final String GRIDLAYOUTPANEL_ODDCOLUMNCOLOR = "OddColumnColor";
	public static final String GRIDLAYOUTPANEL_FORCELAYOUT = "ForceLayout";
	
	// SplitPane
	public static final String SPLITPANEL_SIZE = "Size";
		
	// CollapsePanel
	public static final String COLLAPSE_TYPE = "Type";
	public static final String COLLAPSE_ICON = "Icon";
	public static final String COLLAPSE_EXPAND_ICON = "ExpandIcon";
	public static final String COLLAPSE_COLLAPSE_ICON = "CollapseIcon";
	public static final String COLLAPSE_COLLAPSE_HEIGHT = "CollapseHeight";
	public static final String COLLAPSE_TEXTON = "TextOn";
	public static final String COLLAPSE_TEXTOFF = "TextOff";
	/**
	 * Same text as LISTVIEW_COLUMN_IS_EXPAND.
	 */
	public static final String COLLAPSE_ISEXPAND = "IsExpand";
	/**
	 * Same text as Event_OnCollapse, and the next constant matches Event_OnExpand, so the property
	 * and event groups share these strings.
	 */
	public static final String COLLAPSE_ONCOLLAPSE = "OnCollapse";
	public static final String COLLAPSE_ONEXPAND = "OnExpand";
	/**
	 * Same text as BUTTON_ICONLOCATION, COMBOVIEW_ICONLOCATION, CHECKBOX_ICONLOCATION and
	 * REFRESHCONTROL_ICONLOCATION.
	 */
	public static final String COLLAPSE_ICONLOCATION = "IconLocation";

	// TabPane
	public static final String TABPANEL_TABSTYLE = "TabStyle";
	/**
	 * Same text as wizardPanel_ENABLECLOSE, and the next constant matches
	 * wizardPanel_ENABLEADDNEW.
	 */
	public static final String TABPANEL_ENABLECLOSE = "EnableClose";
	public static final String TABPANEL_ENABLEADDNEW = "EnableAddNew";
	public static final String TABPANEL_TABPOSITION = "TabPosition";
	/**
	 * Same text as TABGROUP_TABMODE. The two constants after it match TABGROUP_INDICATORHEIGHT and
	 * TABGROUP_INDICATORCOLOR.
	 */
	public static final String TABPANEL_TABMODE = "TabMode";
	public static final String TABPANEL_INDICATORHEIGHT = "IndicatorHeight";
	public static final String TABPANEL_INDICATORCOLOR = "IndicatorColor";
	/**
	 * Same text as LISTVIEW_SHOWHEAD.
	 */
	public static final String TABPANEL_SHOWHEAD = "ShowHead";
	/**
	 * Same text as wizardPanel_ITEMCHANGED.
	 */
	public static final String TABPANEL_ITEMCHANGED = "ItemChanged";
	/**
	 * Same text as TABLEROW_HOVERHEAD.
	 */
	public static final String TABPANEL_HOVERHEAD = "HoverHead";
	
	
	
	//wizardpanel属性
	public static final String wizardPanel_TABSTYLE = "wizardStyle";
	/**
	 * The lowercase prefix on these names is part of each identifier and must be written as
	 * declared.
	 */
	public static final String wizardPanel_ENABLECLOSE = "EnableClose";
	public static final String wizardPanel_ENABLEADDNEW = "EnableAddNew";
	/**
	 * Its text begins lowercase, "wizardPosition", while TABPANEL_TABPOSITION holds "TabPosition",
	 * so they differ under equals. The earlier wizardPanel_TABSTYLE likewise holds "wizardStyle".
	 */
	public static final String wizardPanel_TABPOSITION = "wizardPosition";
	public static final String wizardPanel_ITEMCHANGED = "ItemChanged";
	//slidingpanel属性
	public static final String SLIDING_STYLE = "Style";
	/**
	 * The text is "SlipPosition", not spelled from the constant's name.
	 */
	public static final String SLIDING_POSITION = "SlipPosition";
	public static final String SLIDING_LEFTWIDTH = "LeftWidth";
	public static final String SLIDING_RIGHTWIDTH = "RightWidth";
	
	//FlexBoxPanel
	public static final String FLEXBOXPANEL_REPEATCOUNT = "RepeatCount";

	// DataBinding
	public static final String DATABINDING_TABLEKEY = "TableKey";
	/**
	 * Same text as LAYER_COLUMNKEY, EXPAND_COLUMNKEY and SEARCHBOXPROVIDER_COLUMNKEY.
	 */
	public static final String DATABINDING_COLUMNKEY = "ColumnKey";
	public static final String DATABINDING_REQUIRED = "Required";
	/**
	 * Same text as Event_ValueChanged, and the next constant matches Event_ValueChanging.
	 */
	public static final String DATABINDING_VALUECHANGED = "ValueChanged";
	public static final String DATABINDING_VALUECHANGING = "ValueChanging";
	public static final String DATABINDING_DEFAULTVALUE = "DefaultValue";
	public static final String DATABINDING_DEFAULTFORMULAVALUE = "DefaultFormulaValue";
	public static final String DATABINDING_VALUEDEPENDENCY = "ValueDependency";
	public static final String DATABINDING_CHECKRULE = "CheckRule";
	public static final String DATABINDING_CHECKDEPENDENCY = "CheckDependency";
	public static final String DATABINDING_ALWAYSCHECK = "AlwaysCheck";
	public static final String DATABINDING_LEVELSUM = "LevelSum";
	
	// CheckRule
	public static final String CHECKRULE_ERRORINFO = "ErrorInfo";
	public static final String CHECKRULE_ERRORSTRINGID = "ErrorStringID";
	public static final String CHECKRULE_SCOPE = "Scope";
	
	// StepEditor
	public static final String STEPEDITOR_MINVALUE = "MinValue";
	public static final String STEPEDITOR_MAXVALUE = "MaxValue";
	/**
	 * Same text as DICTPANE_SHOWTYPE.
	 */
	public static final String STEPEDITOR_SHOWTYPE = "ShowType";
	public static final String STEPEDITOR_STEP = "Step";
	public static final String STEPEDITOR_SCALE = "Scale";
	/**
	 * Same text as DICT_EDITTYPE, DATEPICKER_EDITTYPE, DATERANGEPICKER_EDITTYPE,
	 * MONTHPICKER_EDITTYPE, TIMEPICKER_EDITTYPE, COMBOBOX_EDITTYPE and WIZARDLIST_EDITTYPE.
	 */
	public static final String STEPEDITOR_EDITTYPE = "EditType";
	public static final String STEPEDITOR_DISABLEKEYBOARD = "DisableKeyboard";
	
	//Label
	public static final String LABEL_SEPARATORSTYLE = "SeparatorStyle";
	public static final String LABEL_EXPANDCAPTION = "ExpandCaption";
	
	//PriceLabel
	public static final String PRICELABEL_PRETEXT = "PreText";
	public static final String PRICELABEL_DECIMALDIGITS = "DecimalDigits";
	public static final String PRICELABEL_SHOWTHOUSANDTH = "ShowThousandth";
	public static final String PRICELABEL_ITEM_TYPE = "Type";
	//RelativeTime
	public static final String RELATIVETIME_INTERVAL = "Interval";
	// Button
	public static final String BUTTON_ICON = "Icon";
	public static final String BUTTON_ICONLOCATION = "IconLocation";
	public static final String BUTTON_TYPE = "Type";
	public static final String BUTTON_ONLYICON = "OnlyIcon";
	/**
	 * Same text as HYPERLINK_NEEDAUTHENTICATE.
	 */
	public static final String BUTTON_NEEDAUTHENTICATE = "NeedAuthenticate";
	public static final String BUTTON_CLICKANIM = "ClickAnim";
	public static final String BUTTON_UPLOADFILE = "UploadFile";
	public static final String BUTTON_UPLOADTYPE = "UploadType";

	// NoticeBar
	public static final String NOTICEBAR_PREICON = "PreIcon";
	public static final String NOTICEBAR_ACTIONICON = "ActionIcon";
	public static final String NOTICEBAR_SCROLLABLE = "Scrollable";
	public static final String NOTICEBAR_SINGLELINE = "SingleLine";
	public static final String NOTICEBAR_ORIENTATION = "Orientation";
	
	// BarCodeEditor
	public static final String BARCODER_CODETYPE = "CodeType";
	
	// ComboView
	public static final String COMBOVIEW_ICON = "Icon";
	public static final String COMBOVIEW_ICONLOCATION = "IconLocation";
	
	// PopButton
	public static final String POPBUTTON_LOCATION = "Location";
	
	// NumberInfoEditor
	public static final String NUMBERINFOEDITOR_FORMAT = "Format";
	public static final String NUMBERINFOEDITOR_DISABLEKEYBOARD = "DisableKeyboard";
	
	// ScoreBar
	public static final String SCOREBAR_COUNT = "Count";
	public static final String SCOREBAR_ICON = "Icon";
	public static final String SCOREBAR_SELECTICON = "SelectIcon";
	public static final String SCOREBAR_SUPPORTHALF = "SupportHalf";
	
	// Map
	public static final String MAP_TYPE = "Type";
	/**
	 * Same text as HYPERLINK_URL and ICON_URL. HYPERLINK_FORMULAURL is separate.
	 */
	public static final String MAP_URL = "URL";
	/**
	 * Same text as MAPEVENTCOLLECTION in the Event group. EVENT_MAPEVENT is the shorter
	 * "MapEvent".
	 */
	public static final String MAP_EVENT_COLLECTION = "MapEventCollection";
	public static final String MAP_PARA_KEY = "Key";
	public static final String MAP_PARA_VALUE = "Value";
	
	// UploadButton
	public static final String UPLOADBUTTON_MAXSIZE = "MaxSize";
	/**
	 * Same text as ATTACHMENTSERVICE_ALLOWEDTYPES and ATTACHMENT_TYPES, whose name is shorter than
	 * its text.
	 */
	public static final String UPLOADBUTTON_ALLOWEDTYPES = "AllowedTypes";
	public static final String UPLOADBUTTON_DELETEOLD = "DeleteOld";
	public static final String UPLOADBUTTON_ISMULTIFILE = "IsMultiFile";
	/**
	 * Same text as POST_PROCESS.
	 */
	public static final String UPLOADBUTTON_POSTPROCESS = "PostProcess";
	public static final String UPLOADBUTTON_PROVIDER = "Provider";
	
	// Text
	public static final String TEXT_PROMPTTEXT = "PromptText";
	/**
	 * Same text as NOTICEBAR_PREICON.
	 */
	public static final String TEXT_PREICON = "PreIcon";
	public static final String TEXT_EMBEDTEXT = "EmbedText";
	/**
	 * Same text as TEXTBUTTON_MAXLENGTH. The two constants after it match TEXTBUTTON_INVALIDCHARS
	 * and TEXTBUTTON_CASE.
	 */
	public static final String TEXT_MAXLENGTH = "MaxLength";
	public static final String TEXT_INVALIDCHARS = "InvalidChars";
	public static final String TEXT_CASE = "Case";
	public static final String TEXT_TRIM = "Trim";
	/**
	 * Same text as NUMBEREDITOR_SELECTONFOCUS. TEXT_IMEOPTIONS below matches
	 * NUMBEREDITOR_IMEOPTIONS the same way.
	 */
	public static final String TEXT_SELECTONFOCUS = "SelectOnFocus";
	public static final String TEXT_MASK = "Mask";
	public static final String TEXT_ICON = "Icon";
	public static final String TEXT_HOLDFOCUS = "HoldFocus";
	public static final String TEXT_EMBEDTEXTSIZE = "EmbedTextSize";
	public static final String TEXT_EMBEDTEXTCOLOR = "EmbedTextColor";
	public static final String TEXT_IMEOPTIONS = "ImeOptions";
	public static final String TEXT_DISABLEKEYBOARD = "DisableKeyboard";
	
	// PasswordEditor
	public static final String PASSWORDEDITOR_SAFEINPUT = "SafeInput";
	public static final String PASSWORDEDITOR_SHOWSWITCHICON = "ShowSwitchIcon";
	public static final String PASSWORDEDITOR_STYLE = "Style";
	public static final String PASSWORDEDITOR_SHOWPLAINTEXT = "ShowPlainText";
	public static final String PASSWORDEDITOR_SPACING = "Spacing";
	
	// NumberEditor
	public static final String NUMBEREDITOR_PRECISION = "Precision";
	public static final String NUMBEREDITOR_SCALE = "Scale";
	public static final String NUMBEREDITOR_USEGROUPINGSEPARATOR = "UseGroupingSeparator";
	public static final String NUMBEREDITOR_SELECTONFOCUS = "SelectOnFocus";
	public static final String NUMBEREDITOR_ROUNDINGMODE = "RoundingMode";
	public static final String NUMBEREDITOR_ZEROSTRING = "ZeroString";
	public static final String NUMBEREDITOR_NEGTIVEFORECOLOR = "NegtiveForeColor";
	/**
	 * Same text as COMBOBOX_INTEGER_VALUE.
	 */
	public static final String NUMBEREDITOR_INTEGERVALUE = "IntegerValue";
	public static final String NUMBEREDITOR_SHOWZERO = "ShowZero";
	/**
	 * The text is "Format", matching NUMBERINFOEDITOR_FORMAT, DATEPICKER_FORMAT,
	 * DATERANGEPICKER_FORMAT, MONTHPICKER_FORMAT, TIMEPICKER_FORMAT and TIMECOUNTDOWN_FORMAT.
	 */
	public static final String NUMBEREDITOR_FORMATSTYLE = "Format";
	public static final String NUMBEREDITOR_IMEOPTIONS = "ImeOptions";
	public static final String NUMBEREDITOR_STRIPTRAILINGZEROS = "StripTrailingZeros";
	public static final String NUMBEREDITOR_DISABLEKEYBOARD = "DisableKeyboard";
	
	//ValidateBox
	public static final String VALIDATEBOX_DISABLEKEYBOARD = "DisableKeyboard";
	
	// CheckBox
	public static final String CHECKBOX_TRUEVALUE = "TrueValue";
	public static final String CHECKBOX_FALSEVALUE = "FalseValue";
	public static final String CHECKBOX_ICON = "Icon";
	public static final String CHECKBOX_SELECTEDICON = "SelectedIcon";
	public static final String CHECKBOX_ICONLOCATION = "IconLocation";
	
	// RadioButton
	public static final String RADIOBUTTON_GROUPKEY = "GroupKey";
	public static final String RADIOBUTTON_ISGROUPHEAD = "IsGroupHead";
	public static final String RADIOBUTTON_VALUE = "Value";
	public static final String RADIOBUTTON_TEXT = "Text";
	
	// TextButton
	public static final String TEXTBUTTON_MAXLENGTH = "MaxLength";
	public static final String TEXTBUTTON_INVALIDCHARS = "InvalidChars";
	public static final String TEXTBUTTON_CASE = "Case";
	
	// ProgressBar
	public static final String PROGRESSBAR_MAXPOS = "MaxPos";
	public static final String PROGRESSBAR_MINPOS = "MinPos";
	public static final String PROGRESSBAR_STEPVALUE = "StepValue";
	public static final String PROGRESSBAR_DYNAMIC = "Dynamic";
	public static final String PROGRESSBAR_BARCOLOR = "BarColor";
	public static final String PROGRESSBAR_PROGRESSCOLOR = "ProgressColor";
	public static final String PROGRESSBAR_STYLE = "Style";
	/**
	 * Same text as TIMERTASK_REPEAT, GALLERY_REPEAT, VIBRATORITEM_REPEAT and COUNTDOWN_REPEAT.
	 */
	public static final String PROGRESSBAR_REPEAT = "Repeat";
	/**
	 * Holds "ProgressBarItem", while the ProgressBarItem group that follows uses its own keys,
	 * "StartPos", "EndPos" and "Color".
	 */
	public static final String PROGRESSBAR_ITEM = "ProgressBarItem";
	
	// ProgressBarItem
	public static final String PROGRESSBARITEM_STARTPOS = "StartPos";
	public static final String PROGRESSBARITEM_ENDPOS = "EndPos";
	public static final String PROGRESSBARITEM_COLOR = "Color";

	// Dict
	public static final String DICT_ISDYNAMIC = "IsDynamic";
	public static final String DICT_ISCOMPDICT = "IsCompDict";
	public static final String DICT_ITEMKEY = "ItemKey";
	public static final String DICT_ROOT = "Root";
	public static final String DICT_REFKEY = "RefKey";
	/**
	 * Same text as CANLENDER_ALLOWMULTISELECTION and SLIDER_ALLOWMULTISELECTION.
	 */
	public static final String DICT_ALLOWMULTISELECTION = "AllowMultiSelection";
	public static final String DICT_INDEPENDENT = "Independent";
	public static final String DICT_RETRIEVEFILTER = "RetrieveFilter";
	public static final String DICT_IGNORERIGHTS = "IgnoreRights";
	public static final String DICT_DISSELECT = "DisSelect";
	public static final String DICT_STATEMASK = "StateMask";
	public static final String DICT_ITEMKEYSOURCETYPE = "ItemKeySourceType";
	public static final String DICT_ITEMKEYSOURCE = "ItemKeySource";
	public static final String DICT_SORT = "Sort";
	
	// Dict ItemFilter
	public static final String DICT_ITEMFILTER_ITEMKEY = "ItemKey";
	
	// Dict FilterDependency
	public static final String DICT_FILTER_DEPENDENCY = "FilterDependency";
	public static final String DICT_FILTER_ITEMKEY = "ItemKey";
	public static final String DICT_FILTER_TYPE = "Type"; 
	public static final String DICT_FILTER_EXPRESSION = "Expression";
	public static final String DICT_FILTER_QUERY = "Query";
	public static final String DICT_FILTER_OP = "Op";
	public static final String DICT_FILTER_CONDITION = "Condition";
	public static final String DICT_FILTER_CAPTION = "Caption";
	public static final String DICT_FILTER_IMPL = "Impl";
	
	// Dict FilterValue
	public static final String DICT_FILTERVALUE_TYPE = "Type";
	public static final String DICT_FILTERVALUE_FIELDKEY = "FieldKey";
	public static final String DICT_FILTERVALUE_REFVALUE = "RefValue";
	public static final String DICT_FILTERVALUE_PARAVALUE = "ParaValue";
	
	// Dict Edit
	public static final String DICT_TYPEDEFKEY = "TypeDefKey";
	public static final String DICT_EDITABLE = "Editable";
	public static final String DICT_EDITTYPE = "EditType";
	public static final String DICT_SHOWSEARCH = "ShowSearch";
	public static final String DICT_LOADTYPE = "LoadType";
	public static final String DICT_FORMULATEXT = "FormulaText";
	public static final String DICT_TEXTFIELD = "TextField";
	public static final String DICT_PROMPTDATA = "PromptData";
	public static final String DICT_QUERYMATCHTYPE = "QueryMatchType";
	
	// DictPane
	public static final String DICTPANE_SHOWTYPE = "ShowType";
	
	// DictLayer
	public static final String LAYER_ITEMKEY = "ItemKey";
	public static final String LAYER_FILTER = " Filter";
	public static final String LAYER_RELATION = "Relation";
	public static final String LAYER_TABLEKEY = "TableKey";
	public static final String LAYER_COLUMNKEY = "ColumnKey";
	
	//DatePicker
	public static final String DATEPICKER_FORMAT = "Format";
	/**
	 * Same text as DATERANGEPICKER_ONLYDATE.
	 */
	public static final String DATEPICKER_ONLYDATE = "OnlyDate";
	public static final String DATEPICKER_PROMPTTEXT = "PromptText";
	public static final String DATEPICKER_EDITTYPE = "EditType";
	
	//DateRangePicker
	public static final String DATERANGEPICKER_FORMAT = "Format";
	public static final String DATERANGEPICKER_LINKSTYLE = "LinkStyle";
	public static final String DATERANGEPICKER_MINTIME = "MinTime";
	/**
	 * Same text as COUNTDOWN_MAXTIME.
	 */
	public static final String DATERANGEPICKER_MAXTIME = "MaxTime";
	public static final String DATERANGEPICKER_PROMPTTEXT = "PromptText";
	public static final String DATERANGEPICKER_EDITTYPE = "EditType";
	public static final String DATERANGEPICKER_ONLYDATE = "OnlyDate";
	
	//MonthPicker
	public static final String MONTHPICKER_FORMAT = "Format";
	public static final String MONTHPICKER_PROMPTTEXT = "PromptText";
	public static final String MONTHPICKER_EDITTYPE = "EditType";
	
	//TimePicker
	public static final String TIMEPICKER_SECOND = "Second";
	public static final String TIMEPICKER_FORMAT = "Format";
	public static final String TIMEPICKER_PROMPTTEXT = "PromptText";
	public static final String TIMEPICKER_EDITTYPE = "EditType";
	
	// ColorPicker
	public static final String COLORPICKER_INITCOLOR = "InitColor";
	
	// FontPicker
	public static final String FONTPICKER_INITFONTNAME = "InitFontName";
	public static final String FONTPICKER_INITFONTSIZE = "InitFontSize";
	
	// ComboBox
	public static final String COMBOBOX_EDITABLE = "Editable";
	public static final String COMBOBOX_FILTERITEMS = "FilterItems";
	public static final String COMBOBOX_DYNAMICITEMS = "DynamicItems";
	public static final String COMBOBOX_FORMULAITEMS = "FormulaItems";
	public static final String COMBOBOX_ITEMS_DEPENDENCY = "ItemsDependency";
	public static final String COMBOBOX_SOURCETYPE = "SourceType";
	/**
	 * Same text as RADIOBUTTON_GROUPKEY and GROUP_KEY.
	 */
	public static final String COMBOBOX_GROUPKEY = "GroupKey";
	public static final String COMBOBOX_PROMPTTEXT = "PromptText";
	public static final String COMBOBOX_STYLE = "Style";
	public static final String COMBOBOX_EDITTYPE = "EditType";
	public static final String COMBOBOX_COLUMNCOUNT = "ColumnCount";
	public static final String COMBOBOX_GLOBAL_ITEMS = "GlobalItems";
	public static final String COMBOBOX_INTEGER_VALUE = "IntegerValue";
	public static final String COMBOBOX_CACHE = "Cache";
	
	// WizardList
	public static final String WIZARDLIST_CAPTIONFIELDKEY = "CaptionFieldKey";
	public static final String WIZARDLIST_VALUEFIELDKEY = "ValueFieldKey";
	public static final String WIZARDLIST_KEY = "Key";
	public static final String WIZARDLIST_TABLEKEY = "TableKey";
	public static final String WIZARDLIST_SOURCETYPE = "SourceType";
	public static final String WIZARDLIST_FILTERFIELDKEY = "FilterFieldKey";
	public static final String WIZARDLIST_EDITTYPE = "EditType";
	
	// Picture
	public static final String PICTURE_SOURCETYPE = "SourceType";
	public static final String PICTURE_IMAGE = "Image";
	public static final String PICTURE_STRETCH = "Stretch";
	/**
	 * Same text as UPLOADBUTTON_MAXSIZE, ATTACHMENTSERVICE_MAXSIZE, ATTACHMENT_MAXSIZE and
	 * BATCHIMAGEUPLOADER_MAXSIZE. PICTURE_MAXSHOWSIZE is separate.
	 */
	public static final String PICTURE_MAXSIZE = "MaxSize";
	public static final String PICTURE_MAXSHOWSIZE = "MaxShowSize";
	public static final String PICTURE_IMAGECUT = "ImageCut";
	public static final String PICTURE_IMAGESCALETYPE = "ImageScaleType";
	/**
	 * Same text as LISTVIEW_PROMPTIMAGE.
	 */
	public static final String PICTURE_PROMPTIMAGE = "PromptImage";
	public static final String PICTURE_RADIUS = "Radius";
	public static final String PICTURE_FILENAME = "FileName";
	public static final String PICTURE_VIEWMODE = "ViewMode";
	public static final String PICTURE_VIEWOPT = "ViewOpt";
	public static final String PICTURE_MASKIMAGE = "MaskImage";
	public static final String PICTURE_OPTIMODE = "OptiMode";
	public static final String PICTURE_SHOWPROMPT = "ShowPrompt";
	public static final String PICTURE_SHOWTHUMBNAIL = "ShowThumbnail";
	public static final String PICTURE_UPLOADPROGRESS = "UploadProgress";
	public static final String PICTURE_CUT = "Cut";
	public static final String PICTURE_CUT_WIDTH = "Width";
	public static final String PICTURE_CUT_HEIGHT = "Height";
	
	// Hyperlink
	public static final String HYPERLINK_URL = "URL";
	/**
	 * The text is "TargetShowType", spelled differently from the constant's name.
	 */
	public static final String HYPERLINK_TAEGETSHOWTYPE = "TargetShowType"; 
	public static final String HYPERLINK_FORMULAURL = "FormulaURL";
	public static final String HYPERLINK_NEEDAUTHENTICATE = "NeedAuthenticate";
	
	// ListView
	public static final String LISTVIEW_PAGELOADTYPE = "PageLoadType";
	/**
	 * Same text as DICTVIEW_PAGEROWCOUNT and GRID_PAGEROWCOUNT. The page-load setting likewise
	 * matches GRID_PAGELOADTYPE.
	 */
	public static final String LISTVIEW_PAGEROWCOUNT = "PageRowCount";
	public static final String LISTVIEW_ROWHEIGHT = "RowHeight";
	public static final String LISTVIEW_SHOWHEAD = "ShowHead";
	public static final String LISTVIEW_ROWBACKCOLOR = "RowBackColor";
	public static final String LISTVIEW_DEFAULTSELECTROW = "DefaultSelectRow";
	/**
	 * Same text as TEXT_PROMPTTEXT, DATEPICKER_PROMPTTEXT, DATERANGEPICKER_PROMPTTEXT,
	 * MONTHPICKER_PROMPTTEXT, TIMEPICKER_PROMPTTEXT and COMBOBOX_PROMPTTEXT.
	 */
	public static final String PROMPTTEXT = "PromptText";
	public static final String LISTVIEW_PROMPTIMAGE = "PromptImage";
	public static final String LISTVIEW_PROMPTROWCOUNT = "PromptRowCount";
	public static final String LISTVIEW_ITEMANIM = "ItemAnim";
	public static final String LISTVIEW_SCROLLXY = "ScrollXY";
	/**
	 * Same text as GRID_SHOWTOTALROWCOUNT.
	 */
	public static final String LISTVIEW_SHOWTOTALROWCOUNT = "ShowTotalRowCount";
	public static final String LISTVIEW_COLUMN_WIDTH = "Width";
	/**
	 * Same text as TREEVIEW_DATA_COLUMN_KEY.
	 */
	public static final String LISTVIEW_COLUMN_DATACOLUMNKEY = "DataColumnKey";
	/**
	 * Same text as TREEVIEW_COLUMNTYPE and COLUMN_TYPE.
	 */
	public static final String LISTVIEW_COLUMNTYPE = "ColumnType";
	public static final String LISTVIEW_COLUMN_IS_EXPAND = "IsExpand";
	public static final String LISTVIEW_COLUMN_EXPAND_SOURCE = "ExpandSource";
	public static final String LISTVIEW_COLUMN_IS_SEQUENCE = "IsSequence";
	public static final String LISTVIEW_COLUMN_TABLEKEY = "TableKey";
	public static final String LISTVIEW_COLUMN_WRAPTEXT = "WrapText";
	
	/* ListLayoutView */
	public static final String LISTLAYOUTVIEW_REPEATCOUNT = "RepeatCount";
	
	// Gantt
	public static final String GANTT_SCALE = "Scale";
	public static final String GANTT_ITEMSPERPAGE = "ItemsPerPage";
	
	// Container
	public static final String CONTAINER_STYLE = "Style";
	public static final String CONTAINER_DEFAULT_FORM_KEY = "DefaultFormKey";
	public static final String CONTAINER_FORMULA_FORM_KEY = "FormulaFormKey";
	/**
	 * Same text as THEME_DEFAULT.
	 */
	public static final String CONTAINER_IS_DEFAULT = "Default";
	public static final String CONTAINER_MERGE_OPERATION = "MergeOperation";
	
	/*TreeView*/
	public static final String TREEVIEW_DATASOURCE_ITEMKEY = "ItemKey";
	/**
	 * Same text as DICTVIEW_FORMULAITEMKEY.
	 */
	public static final String TREEVIEW_DATASOURCE_FORMULAITEMKEY = "FormulaItemKey";
	public static final String TREEVIEW_DATA_COLUMN_KEY = "DataColumnKey";
	public static final String TREEVIEW_TREECOLUMNKEY = "TreeColumnKey";
	public static final String TREEVIEW_COLUMNTYPE = "ColumnType";
	
	/*DictView*/
	public static final String DICTVIEW_FORMULAITEMKEY = "FormulaItemKey";
	public static final String DICTVIEW_PAGEROWCOUNT = "PageRowCount";
	public static final String DICTVIEW_COLUMN_WIDTH = "Width";
	
	// HTMLElement
	public static final String HTMLELEMENT_TEXT = "Text";
	/**
	 * Same text as STYLE_ID. STYLE_SUBID is separate.
	 */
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
	/**
	 * Same text as Event_OnClick.
	 */
	public static final String HTMLELEMENT_ONCLICK = "OnClick";
	/**
	 * Holds "OnDblClick", while Event_CellDblClick holds "DblClick" and Event_RowDblClick holds
	 * "RowDblClick". None of the three equals another.
	 */
	public static final String HTMLELEMENT_ONDBLCLICK = "OnDblClick";
	
	// HTML.A
	public static final String HTML_A_HREF = "Href";
	public static final String HTML_A_TARGET = "Target";
	
	// HTML.DropDownItem	
	public static final String DROPDOWNITEM_KEY = "Key";
	public static final String DROPDOWNITEM_TEXT = "Text";
	public static final String DROPDOWNITEM_SEPARATOR = "Separator";
	
	//Mobile FormRelation
	public static final String FORMRELATION_FORMKEY = "FormKey";
	/**
	 * Same text as SEARCHBOXPROVIDER_DATAOBJECTKEY.
	 */
	public static final String FORMRELATION_DATAOBJECTKEY = "DataObjectKey";
	
	// Grid
	public static final String GRID_HAS_COLUMN_EXPAND = "HasColumnExpand";	
	public static final String GRID_HAS_ROW_GROUP = "HasRowGroup";
	public static final String GRID_SHOW_ROW_HEAD = "ShowRowHead";
	public static final String GRID_NEW_EMPTY_ROW = "NewEmptyRow";
	public static final String GRID_CANINSERT = "CanInsert";
	public static final String GRID_CANDELETE = "CanDelete";
	public static final String GRID_CANSHIFT = "CanShift";
	public static final String GRID_FROZENROW = "FrozenRow";
	public static final String GRID_FROZENCOLUMN = "FrozenColumn";
	public static final String GRID_BESTWIDTH = "BestWidth";
	public static final String GRID_EDITROWFORMKEY = "EditRowFormKey";
	public static final String EXPAND = "Expand";
	public static final String SELECTION_MODE = "SelectionMode";
	/**
	 * Same text as DICT_FILTER_DEPENDENCY.
	 */
	public static final String GRID_FILTER_DEPENDENCY = "FilterDependency";
	public static final String GRID_SERIALSEQ = "SerialSeq";
	public static final String GRID_SERIALROWNUM = "SerialRowNum";
	public static final String GRID_ENDEDITBYNAV = "EndEditByNav";
	public static final String GRID_OPTION = "Option";
	public static final String GRID_SHOWTOTALROWCOUNT = "ShowTotalRowCount";	
    public static final String RELATION_FIELD = "RelationField";
    public static final String ROW_STYLE = "RowStyle";
    public static final String GRID_PAGELOADTYPE = "PageLoadType";
    public static final String GRID_PAGEROWCOUNT = "PageRowCount";
    public static final String GRID_PAGEINDICATORCOUNT = "PageIndicatorCount";
    public static final String GRID_ROWRANGE = "RowRange";
    public static final String GRID_DYNAMIC_COLUMN_EXPAND = "DynamicColumnExpand";
    public static final String GRID_HIDE_GROUP_4_EDITING = "HideGroup4Editing";
    
    
    public static final String BINDINGCELLKEY = "BindingCellKey";

	// Column 
	public static final String GROUP_KEY = "GroupKey";
	public static final String DETAIL_KEY = "DetailKey";
	public static final String EXPAND_KEY = "ExpandKey";
	public static final String PARENT_KEY = "ParentKey";
	public static final String ROW_DEFAULTLAYER = "DefaultLayer";
	public static final String SORTABLE = "Sortable";
	public static final String COLUMN_TYPE = "ColumnType";
	/**
	 * Same text as EXPAND_TYPE in the Cell group.
	 */
	public static final String COLUMN_EXPAND_TYPE = "ExpandType";
	public static final String COLUMN_COLUMN_EXPAND = "ColumnExpand";
	public static final String FORMULA_CAPTION = "FormulaCaption";
	public static final String AUTO_CAPTION = "AutoCaption";
	public static final String EXPAND_SOURCE_TYPE = "ExpandSourceType";
	public static final String EXPAND_DEPENDENCY = "ExpandDependency";
	
	// Row
	public static final String ROW_TYPE = "RowType";
	public static final String ROW_HEIGHT = "RowHeight";
	
	// Cell
	public static final String CELL_TYPE = "CellType";
	public static final String IS_MERGED = "IsMerged";
	public static final String IS_MERGED_HEAD = "IsMergedHead";
	public static final String MERGED_ROW_SPAN = "MergedRowSpan";
	public static final String MERGED_COLUMN_SPAN = "MergedColumnSpan";
	public static final String MERGE = "Merge";
	public static final String MERGEGROUP = "MergeGroup";
	public static final String CELL_GROUP_TYPE = "CellGroupType";
	public static final String GROUP_ROW_SPAN = "GroupRowSpan";
	public static final String GROUP_COLUMN_SPAN = "GroupColumnSpan";
	public static final String EXPAND_TYPE = "ExpandType";
	public static final String EXPAND_SOURCE = "ExpandSource";			
	/**
	 * Same text as TREE_CELLKEY. BINDINGCELLKEY is the longer "BindingCellKey".
	 */
	public static final String EXPAND_CELLKEY = "CellKey";
	public static final String EXPAND_START = "Start";
	/**
	 * Same text as SCOREBAR_COUNT, TILEDLIST_COUNT and WATERFALL_COUNT.
	 */
	public static final String EXPAND_COUNT = "Count";			
	public static final String EXPAND_TABLEKEY = "TableKey";
	public static final String EXPAND_COLUMNKEY = "ColumnKey";
	
	public static final String IS_SELECT = "IsSelect";
	public static final String SINGLE_SELECT = "SingleSelect";	
	public static final String IS_ROW_EXPAND = "IsRowExpand";
	public static final String ITEM_KEY = "ItemKey";
	public static final String TAG = "Tag";
	public static final String ITEMMASK = "ItemMask";
	public static final String TYPE_FORMULA = "TypeFormula";
	public static final String TYPE_DEPENDENCY = "TypeDependency";
	/**
	 * Holds "CellSortType", while COLUMN_SORTTYPE holds "SortType", so they do not match.
	 */
	public static final String CELL_SORTYPE = "CellSortType";
	public static final String CELL_GROUPITEMKEY = "CellGroupItemKey";
	
	// Tree
	public static final String TREE_TYPE = "TreeType";
	public static final String TREE_EXPAND = "Expand";
	public static final String TREE_FOREIGN = "Foreign";
	public static final String TREE_PARENT = "Parent";
	public static final String TREE_RESOLVER = "Resolver";
	public static final String TREE_CELLKEY = "CellKey";
	public static final String TREE_EXPANDLEVEL = "ExpandLevel";
	
	// Format
	public static final String FORMAT_HALIGN = "HAlign";
	public static final String FORMAT_VALIGN = "VAlign";
	public static final String FORMAT_LEFTBORDER = "LeftBorder";
	public static final String FORMAT_TOPBORDER = "TopBorder";
	public static final String FORMAT_RIGHTBORDER = "RightBorder";
	public static final String FORMAT_BOTTOMBORDER = "BottomBorder";
	/**
	 * Same text as TABLEROW_HIGHLIGHTCOLOR.
	 */
	public static final String FORMAT_HIGHLIGHTCOLOR = "HighlightColor"; // 高亮色, 表格中高亮显示
	public static final String CELL_VIEW_FACTORY = "CellViewFactory"; 
	public static final String VIEW_FACTORY_CONFIG = "ViewFactoryConfig";
	
    public static final String CUSTOM_DATA_TYPE = "Type";
    public static final String CUSTOM_DATA_TAG = "Tag";
    public static final String CUSTOM_DATA_TABLEKEY = "TableKey";
    
    // UnionView
	public static final String BAR_ISDEFAULT = "IsDefault";

	// Chart
	public static final String CHART_CHART_TYPE = "ChartType";
	public static final String CHART_SOURCE_TYPE = "SourceType";
	/**
	 * Same text as NAVIGATION_TITLE, SERIES_TITLE and PROGRESSINDICATORITEM_TITLE.
	 */
	public static final String CHART_TITLE = "Title";
	public static final String CHART_SERIES_IN_ROW = "SeriesInRow";
	public static final String CHART_SERIES_AXIS_TITLE = "SeriesAxisTitle";
	public static final String CHART_CATEGORY_AXIS_TITLE = "CategoryAxisTitle";
	public static final String CHART_SHOW_VALUES = "ShowValues";
	public static final String CHART_FILL = "Fill";
	public static final String CHART_HAS_ANIMATION = "HasAnimation";

	// Chart.DataSource
	public static final String CHART_DATA_SOURCE_BINDING_KEY = "BindingKey";

	// Chart.Series
	public static final String SERIES_DATA_KEY = "DataKey";
	public static final String SERIES_TITLE = "Title";
	public static final String SERIES_SPLIT_DATA_KEY = "SplitDataKey";
	/**
	 * Same text as CATEGORY_SOURCE, NAVIGATIONLIST_SOURCE, FLATCANVAS_SOURCE and
	 * TREEMENUBAR_SOURCE. SERIES_DATA_KEY and CATEGORY_DATA_KEY also share "DataKey".
	 */
	public static final String SERIES_SOURCE = "Source";

	// Chart.Category
	public static final String CATEGORY_DATA_KEY = "DataKey";
	public static final String CATEGORY_SOURCE = "Source";
	
	// Event
	public final static String Event_Action = "Action";
	public final static String Event_PreAction = "PreAction";
	public final static String Event_OnLoad = "OnLoad";
	public final static String Event_TabChanged = "TabChanged";
	public final static String Event_OnPostShow = "OnPostShow";
	public final static String Event_OnPostDataLoad = "OnPostDataLoad";
	public final static String Event_RowClick = "RowClick";
	public final static String Event_RowDblClick = "RowDblClick";
	public final static String Event_CellDblClick = "DblClick";
	public final static String Event_OnClick = "OnClick";
	/**
	 * Same text as EVENT_ONFINISH. Event_Finish ("Finish") and Event_FinishedEvent
	 * ("FinishedEvent") are different strings, so only OnFinish-named constants match each other.
	 */
	public final static String Event_OnFinish = "OnFinish";
	public final static String Event_FocusRowChanged = "FocusRowChanged";
	public final static String Event_RowInsert = "RowInsert";
	public final static String Event_RowDelete = "RowDelete";
	public final static String Event_KeyEnter = "KeyEnter";
	public final static String Event_Activate = "Activate";
	public final static String Event_Check = "Check";
	public final static String Event_Leave = "Leave";
	public final static String Event_Finish = "Finish";
	public final static String Event_ValueChanging = "ValueChanging";
	public final static String Event_ValueChanged = "ValueChanged";
	public final static String Event_ValueValidation = "ValueValidation";
	public final static String Event_ExceptionHandler = "ExceptionHandler";
	public final static String Event_MoreClick = "MoreClick";
	public final static String Event_OnClose = "OnClose";
	public static final String EVENT_MAPEVENT = "MapEvent";
	public static final String MAPEVENTCOLLECTION = "MapEventCollection";
	public static final String EVENT_ONFINISH = "OnFinish";
	public static final String Event_TextChanged = "TextChanged";
	public static final String Event_OnCollapse = "OnCollapse";
	public static final String Event_OnExpand = "OnExpand";
	public static final String Event_OnFocus = "OnFocus";
	public final static String Event_FinishedEvent = "FinishedEvent";
	
	// Rotator List
	public static final String RotatorList_MoreItem = "MoreItem";
	
	//Entry ParaMeters
	public final static String ENTRY_OPEN = "Open";
	public final static String ENTRY_SHORTKEYS = "ShortKeys";
    /**
     * Same text as OPERATION_ACTION and Event_Action. Event_PreAction holds the separate
     * "PreAction".
     */
    public final static String ENTRY_ACTION = "Action";
    /**
     * Same text as TREEMENUBAR_PARAMETERS.
     */
    public final static String ENTRY_PARAMETERS = "Parameters";
    public final static String ENTRY_STYLE = "Style";
    public final static String ENTRY_VIEW = "View";
    /**
     * Same text as LAYOUT_MEDIA, VIEW_MEDIA and THEME_MEDIA.
     */
    public final static String ENTRY_MEDIA = "Media";
    public final static String ENTRY_SIZE = "Size";
    public final static String ENTRY_SINGLE = "Single";
    public final static String ENTRY_PROVIDER = "Provider";
    public final static String ENTRY_TARGET = "Target";
    public final static String ENTRY_EXPAND = "Expand";
    public final static String ENTRY_RIGHTSRELATION = "RightsRelation";
    public final static String CONDITION = "Condition";
    
    //Custom Condition
    public final static String CUSTOM_CONDITION_CONDITION = "Condition";
    public final static String CUSTOM_CONDITION_FILTER = "Filter";
    public final static String CUSTOM_CONDITION_FORMULA = "Formula";
    
    // Layout
    public final static String LAYOUT_MEDIA = "Media";
    public final static String LAYOUT_RULE = "Rule";
    public final static String LAYOUT_SIZE = "Size";
    
    // View
    public final static String VIEW_MEDIA = "Media";
    public final static String VIEW_RULE = "Rule";
    public final static String VIEW_SIZE = "Size";
    
    // FluidTableLayout
    public final static String FLUIDTABLELAYOUT_REPEATCOUNT = "RepeatCount";
    public final static String FLUIDTABLELAYOUT_REPEATGAP = "RepeatGap";
    public final static String FLUIDTABLELAYOUT_ROWGAP = "RowGap";
    public final static String FLUIDTABLELAYOUT_COLUMNGAP = "ColumnGap";
    public final static String FLUIDTABLELAYOUT_ROWHEIGHT = "RowHeight";
    
    // Theme
    public final static String THEME_DEFAULT = "Default";
    public final static String THEME_MEDIA = "Media";
    public final static String THEME_RULE = "Rule";
    public final static String THEME_CSSFILE = "CSSFile";
    
    // Style
    public final static String STYLE_ID = "ID";
    public final static String STYLE_SUBID = "SubID";
    
    // LayoutType
    public final static String LAYOUT_TYPE = "Layout";
    public final static String LAYOUT_DIRECTION_VALUE = "Value";
    
    // TreeMenuBar
    public final static String TREEMENUBAR_TYPE = "Type";
    public final static String TREEMENUBAR_SOURCE = "Source";
    public final static String TREEMENUBAR_PARAMETERS = "Parameters";
    public final static String TREEMENUBAR_MENUTYPE = "MenuType";
    
    // Calendar
    public final static String CANLENDER_DAY = "Day";
    public final static String CANLENDER_MONTH = "Month";
    public final static String CANLENDER_YEAR = "Year";
    public final static String CANLENDER_OFFDAY = "Offday";
    public final static String CANLENDER_WEEKEND = "Weekend";
    public final static String CANLENDER_OFFICE_HOUR = "OfficeHour";
    public final static String CANLENDER_CLUSTER = "Cluster";
    public final static String CANLENDER_MAX_DATE = "MaxDate";
    public final static String CANLENDER_MIN_DATE = "MinDate";
    public final static String CANLENDER_ALLOWMULTISELECTION = "AllowMultiSelection";
    
    // CalendarTimer
    public final static String TIMER_PARTCIPAOR_FORMULA = "ParticipatorFormula";
    public final static String TIMER_RESULT = "Result";
    public final static String TIMER_USER_INFO = "UserInfo";
    public final static String TIMER_FORMULA = "Formula";
    public final static String TIMER_CLASS_PATH = "ClassPath";
    public final static String TIMER_HOUR = "Hour";
    public final static String TIMER_MINUTE = "Minute";
    /**
     * Same text as TIMEPICKER_SECOND. TIMER_HOUR and TIMER_MINUTE have no twin elsewhere.
     */
    public final static String TIMER_SECOND = "Second";
    public final static String TIMER_DAY_COUNT = "DayCount";
    
    // Condition
    public final static String CONDITION_SIGN = "CondSign";
    /**
     * Same text as TRIGGER_GROUP and JOB_GROUP. CONDITION_GROUP_HEAD and CONDITION_GROUP_TAIL are
     * longer, separate strings.
     */
    public final static String CONDITION_GROUP = "Group";
    public final static String CONDITION_GROUP_HEAD = "GroupHead";
    public final static String CONDITION_GROUP_TAIL = "GroupTail";
    public final static String CONDITION_OP_VALUE = "OpValue";
    public final static String CONDITION_IMPL = "Impl";
    public final static String CONDITION_TARGET = "Target";
    /**
     * The text is "LimitToSource", spelling out the part that the name writes as a digit.
     */
    public final static String CONDITION_LIMIT2SOURCE = "LimitToSource";
    public final static String CONDITION_NEEDRESET = "NeedReset";
    /**
     * Starts lowercase, unlike FORM_LOADHISTORYINPUT, so equals between the two is false. Text
     * read from elsewhere matches this constant only if its case agrees letter for letter.
     */
    public final static String CONDITION_LOADHISTORYINPUT = "loadHistoryInput";
    
    // Extend
    public static final String EXTEND_CLASS = "Class";
	/**
	 * Same text as COMMON_ALIAS_KEY minus the "Key" suffix, so the two never match. EXTEND_CLASS,
	 * just above, shares "Class" with COMPONENT_CLASS and JOB_CLASS.
	 */
	public static final String EXTEND_ALIAS = "Alias";
	
	//Macro
	public static final String MACRO_ARGS = "Args";
	
	//Query
	public static final String QUERY_ARGS = "Args";
	public static final String QUERY_DATATYPE = "DataType";
	
	/**
	 * Holds "DBType", with both letters capitalised, while DB_CLUSTER holds "DbCluster".
	 * Case-sensitive comparison keeps these spellings apart.
	 */
	public static final String DBType = "DBType";
	
	public static final String MIGRATIONEXTENSION_GROUPFIELDS = "GroupFields";
	public static final String MIGRATIONEXTENSION_REBUILDINDEX = "RebuildIndex";
	
	// TabOrder
	public static final String TAB_ORDER = "TabOrder";
	
	// SubDetail
	public static final String SUBDETAIL_BINDINGGRIDKEY = "BindingGridKey";
	
	// BPM
	public static final String BPMGRAPH_VIEWTAG = "ViewTag";
	public static final String BPMGRAPH_TABLEKEY = "TableKey";
	public static final String BPMGRAPH_PROCESSKEY = "ProcessKey";
	public static final String BPMGRAPH_PROCESSVER = "ProcessVer";
	public static final String BPMGRAPH_PROCESSPATH = "ProcessPath";
	
	// StateList
	public static final String STATELIST_ORIENTATION = "Orientation";
	public static final String STATELIST_VALUE = "Value";
	public static final String STATELIST_TEXT = "Text";
	
	// AttachmentService
	public static final String ATTACHMENTSERVICE_DEFAULT = "DefaultProvider";
	/**
	 * Holds "DefaultFilter". The default provider key, shared by ATTACHMENTSERVICE_DEFAULT,
	 * DTS_DEFAULT and PERSIST_DEFAULT, is "DefaultProvider".
	 */
	public static final String ATTACHMENTSERVICE_DEFAULT_FILTER = "DefaultFilter";
	public static final String ATTACHMENTSERVICE_MAXSIZE = "MaxSize";
	public static final String ATTACHMENTSERVICE_ALLOWEDTYPES = "AllowedTypes";
	
	public static final String ATTACHMENTPROVIDER_DRIVER = "Driver";
	public static final String ATTACHMENTPROVIDER_FILTER = "Filter";
	
	/**
	 * Same text as DTSSERVICE_EXTERNALCONFIG and IOSERVICE_EXTERNALCONFIG.
	 */
	public static final String ATTACHMENTSERVICE_EXTERNALCONFIG = "ExternalConfig";
	
	// Attachment
	public static final String ATTACHMENT_IMPL = "Impl";
	public static final String ATTACHMENT_TABLEKEY = "TableKey";
	public static final String ATTACHMENT_PROVIDER = "Provider";
	public static final String ATTACHMENT_MAXSIZE = "MaxSize";
	public static final String ATTACHMENT_PREVIEW = "Preview";
	public static final String ATTACHMENT_TYPES = "AllowedTypes";
	
	// DTSService
	public static final String DTS_DEFAULT = "DefaultProvider";
	
	public static final String DTSPROVIDER_DRIVER = "Driver";
	public static final String DTSSERVICE_EXTERNALCONFIG = "ExternalConfig"; 
	
	// IOSerivce
	public static final String IOSERVICE_DRIVER = "Driver";
	public static final String IOSERVICE_EXTERNALCONFIG = "ExternalConfig"; 
	
	// IOSetting
	public static final String IOSETTING = "IOSetting";
	
	// IOObject
	public static final String IOOBJECT = "IOObject";
	/**
	 * Holds "Persist", the same text as TABLE_PERSIST and COLUMN_PRERSIST. The name is used as
	 * declared.
	 */
	public static final String PERSIT = "Persist";
	public static final String PERSIST_DEFAULT = "DefaultProvider";
	public static final String IOOBJECT_KEY = "Key";
	public static final String IOOBJECT_PROVIDERKEY = "ProviderKey";
	public static final String IOOBJECT_DRIVER = "Driver";
	
	// Session
	public static final String SESSION_TIMEOUT = "Timeout";
	public static final String SESSION_MOBILETIMEOUT = "MobileTimeout";
	public static final String SESSION_ENABLELOCK = "EnableLock";
	public static final String SESSION_MAXLOGINCOUNT = "MaxLoginCount";
	/**
	 * Holds "SessionParaKey", while SESSION_PARA_KEY below holds "ParaKey". The two names differ
	 * only by an underscore, but their texts do not match.
	 */
	public static final String SESSION_PARAKEY = "SessionParaKey";
	public static final String SESSION_PARAITEMS_PROVIDER = "SessionParaItemsProvider";
	public static final String SESSION_PARA_KEY = "ParaKey";
	/**
	 * Holds "AsCluster", while SESSION_PARA_ASCLUSTER, whose name lacks the trailing underscore,
	 * holds "SessionParaAsCluster". Picking the wrong one of the pair yields a different string.
	 */
	public static final String SESSION_PARA_ASCLUSTER_ = "AsCluster";
	public static final String SESSION_PARA_PROVIDER = "Provider";
	public static final String SESSION_PARA_PROCESS = "SessionParaProcess";
	public static final String SESSION_PARA_ASCLUSTER = "SessionParaAsCluster";
	public static final String SESSION_AUTHENTICATE_PROVIDER = "AuthenticateProvider";
	public static final String SESSION_GUEST_AUTHENTICATE_PROVIDER = "GuestAuthenticateProvider";
	/**
	 * Same text as LOGIN_PROCESS. LOGOUT_PROCESS, CHANGE_PWD_PROCESS and LOGIN_OVERTIME_PROCESS
	 * are separate.
	 */
	public static final String SESSION_LOGIN_PROCESS = "LoginProcess";
	public static final String ACCOUNT_LOCKOUT_THRESHOLD = "AccountLockoutThreshold";
	public static final String ACCOUNT_LOCKOUT_DURATION = "AccountLockoutDuration";
	
	// Setting Entry Style
	public static final String SETTING_ENTRY_STYLE = "Style";
	
	// Post Process
	public static final String POST_PROCESS = "PostProcess";
	
	// ExtendService
	public static final String EXTSERVICE_NAME = "Name";
	public static final String EXTSERVICE_DESCRIPTION = "Description";
	public static final String EXTSERVICE_IMPL = "Impl";
	
	// ExtendFunction
	public static final String EXTFUNCTION_DESCRIPTION = "Description";
	public static final String EXTFUNCTION_PROVIDER = "Provider";
	
	// Cluster
	public static final String CLUSTER_TYPE = "Type";
	public static final String CLUSTER_REFITEMKEY = "RefItemKey";
	
	public static final String DB_CLUSTER = "DbCluster";	
	
	// Security
	public static final String MESSAGE_ENABLED = "MessageEnabled";
	public static final String PREFERENCE_PATH = "PreferencePath";
	
	// PropertyMapping
	public static final String LINK_TYPE = "LinkType";
	public static final String SOURCE_FIELDS = "SourceFields";
	public static final String TARGET_FIELDS = "TargetFields";
	public static final String FORMULA_COLOR = "FormulaColor";

	// Timer
	public static final String TIMERTASK_DELAY = "Delay";
	public static final String TIMERTASK_REPEAT = "Repeat";
	public static final String TIMERTASK_PERIOD = "Period";
	public static final String TIMERTASK_STARTONLOAD = "StartOnLoad";
	public static final String TIMERTASK_THROWEXCEPTION = "ThrowException";
	
	// OIDFilter
	public static final String OIDFILTER_FORMULA = "Formula";
	public static final String OIDFILTER_IMPL = "Impl";
	
	// MetaFormParas
	public static final String FORMPARA_FORMULA = "Formula";
	public static final String FORMPARA_VALUE = "Value";
	public static final String FORMPARA_DATATYPE = "DataType";
	public static final String FORMPARA_SHARETOMID = "ShareToMid";
	public static final String FORMPARA_DEPENDENCY = "Dependency";
	
	// VarGroup
	public static final String GLOBAL_GROUP = "GlobalGroup";
	public static final String ENV_PARA = "EnvPara";
	
	// FileChooser
	public static final String FILECHOOSER_USETYPE = "UserType";
	public static final String FILECHOOSER_ALLOWMULTI = "AllowMulti";
	public static final String FILECHOOSER_EXTFILTER = "ExtFilter";
	
	// Login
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
	
	// Scheduler
	public static final String PROCESSOR = "Processor";
	
	// Trigger
	public static final String TRIGGER_NAME = "Name";
	public static final String TRIGGER_GROUP = "Group";
	/**
	 * Same text as TIMERTASK_DELAY and LAYOUTANIM_DELAY.
	 */
	public static final String TRIGGER_DELAY = "Delay";
	
	// Repeat
	public static final String REPEAT_COUNT = "RepeatCount";
	public static final String REPEAT_INTERVAL = "RepeatInterval";
	
	// Job
	public static final String JOB_NAME = "Name";
	public static final String JOB_GROUP = "Group";
	/**
	 * Same text as COMPONENT_CLASS and EXTEND_CLASS. TIMER_CLASS_PATH is the longer "ClassPath".
	 */
	public static final String JOB_CLASS = "Class";
	public static final String JOB_DESCRIPTION = "Description";
		
	// GridDesigner
	public static final String GRID_DESIGNER_DATA_TYPE = "DataType";
	public static final String GRID_DESIGNER_EDITOR_TYPE = "EditorType";
	public static final String GRID_DESIGNER_EDITOR_IMPL = "EditorImpl";
	public static final String GRID_DESIGNER_ITEMKEY = "ItemKey";
	
	// Charging
	public static final String CHARGING_OBJECT_KEY = "ObjectKey";
	public static final String CHARGING_TABLE_KEY = "TableKey";
	
	// Target
	public static final String CHARGING_TARGET_POLICY = "Policy";
	public static final String CHARGING_TARGET_SRC_TYPE = "SrcType";
	public static final String CHARGING_SRC_FIELD_KEY = "SrcFieldKey";
	public static final String CHARGING_TARGET_ASSIGN_TYPE = "AssignType";
	public static final String CHARGING_TGT_FIELD_KEY = "TgtFieldKey";
	public static final String CHARGING_FIELD_IS_PK = "IsPK";
	
	// Embedded-Report Service
	public static final String EMBED_ROOTKEY = "RootKey";
	public static final String EMBED_INCLUDEDATATABLE = "IncludeDataTable";
	
	//search box
	public static final String SEARCHBOXPROVIDER_TYPE = "Type";
	public static final String SEARCHBOXPROVIDER_DATAOBJECTKEY = "DataObjectKey";
	public static final String SEARCHBOXPROVIDER_TABLEKEY = "TableKey";
	public static final String SEARCHBOXPROVIDER_COLUMNKEY = "ColumnKey";		
	public static final String SEARCHBOXPROVIDER_SQL = "SQL";
	public static final String SEARCHBOXPROVIDER_IMPL = "Impl";
	public static final String SEARCHBOXPROVIDER_POPCONFIGKEY = "PopConfigKey";
	/**
	 * Same text as IOOBJECT_PROVIDERKEY.
	 */
	public static final String SEARCHBOX_PROVIDERKEY = "ProviderKey";
	/**
	 * This text and the next both begin lowercase ("providerFormulaKey", "providerDependency"),
	 * unlike SEARCHBOX_PROVIDERKEY, so a capitalised spelling will not match them under equals.
	 */
	public static final String SEARCHBOX_PROVIDERFORMULAKEY = "providerFormulaKey";
	public static final String SEARCHBOX_PROVIDERDEPENDENCY = "providerDependency";
	
	//Gallery
	public static final String GALLERY_REPEAT = "Repeat";
	/**
	 * Same text as TILEDLIST_CELLGAP. GALLERY_INDICATOR below matches TABLEROW_INDICATOR.
	 */
	public static final String GALLERY_CELLGAP = "CellGap";
	public static final String GALLERY_INDICATOR = "Indicator";
	public static final String GALLERY_PAGINATION = "Pagination";
	public static final String GALLERY_INDICATOR_LOCATION = "IndicatorLocation";
	public static final String GALLERY_DISPLAY_RATIO = "DisplayRatio";
	
	// TiledList
	public static final String TILEDLIST_ORIENTATION = "Orientation";
	public static final String TILEDLIST_COUNT = "Count";
	public static final String TILEDLIST_ROWGAP = "RowGap";
	public static final String TILEDLIST_CELLGAP = "CellGap";
	
	// RotatorList	
	public static final String ROTATORLIST_ROWCOUNT = "RowCount";
	/**
	 * Declared in the RotatorList group, but its text matches NAVIGATIONLSIT_COLUMNCOUNT,
	 * MODULEEDITOR_COLUMNCOUNT and COMBOBOX_COLUMNCOUNT. ROTATORLIST_ROWCOUNT, just above, has no
	 * twin.
	 */
	public static final String COLUMNCOUNT = "ColumnCount";
	
	// Waterfall
	public static final String WATERFALL_ORIENTATION = "Orientation";
	public static final String WATERFALL_COUNT = "Count";
	
	// TabGroup
	public static final String TABGROUP_DIRECTION = "Direction";
	public static final String TABGROUP_TABMODE = "TabMode";
	public static final String TABGROUP_INDICATORHEIGHT = "IndicatorHeight";
	public static final String TABGROUP_INDICATORCOLOR = "IndicatorColor";
	public static final String TABGROUP_ITEM_SELECTEDICON = "SelectedIcon";
	
	// TemplateDeclare
	public static final String TEMPLATE_OBJECTKEY = "ObjectKey";
	public static final String TEMPLATE_TABLEKEYS = "TableKeys";
	public static final String TEMPLATE_COMPONENT_KEY = "ComponentKey";
	public static final String TEMPLATE_USERDATA = "UserData";
	
	// TableRow
	public static final String TABLEROW_STYLE = "Style";
	public static final String TABLEROW_GROUPCOLUMNKEYS = "GroupColumnKeys";
	public static final String TABLEROW_INDICATOR = "Indicator";
	public static final String TABLEROW_HOVERHEAD = "HoverHead";
	public static final String TABLEROW_INDICATOR_KEY = "IndicatorKey";
	public static final String TABLEROW_GROUPCOLLAPSE = "GroupCollapse";
	/**
	 * Same text as LABEL_SEPARATORSTYLE.
	 */
	public static final String TABLEROW_SEPARATORSTYLE = "SeparatorStyle";
	public static final String TABLEROW_SEPARATORRADIUS = "SeparatorRadius";
	public static final String TABLEROW_SEPARATORCOLOR = "SeparatorColor";
	/**
	 * The text is "SeparatorOffset", spelled differently from the constant's name.
	 */
	public static final String TABLEROW_SEPARATOROFFEST = "SeparatorOffset"; 
	/**
	 * Same text as COMPONENT_TOPMARGIN.
	 */
	public static final String TABLEROW_TOPMARGIN = "TopMargin";
	public static final String TABLEROW_SHOWFIRSTMARGIN = "ShowFirstMargin";
	public static final String TABLEROW_SELECTCOLOR = "SelectColor";
	public static final String TABLEROW_HIGHLIGHTCOLOR = "HighlightColor";
	public static final String TABLEROW_ROWGAP = "RowGap";
	
	// Apps
	public static final String APPS_DEFAULTAPP = "DefaultApp";
	
	//EventHandler
	public static final String EVENT_HANDLER_TRIGGER = "Trigger";
	public static final String EVENT_HANDLER_MERGEEVENT = "MergeEvent";
	
	// Rotator
	public static final String ROTATOR_INTERVALTIME = "IntervalTime";
	public static final String ROTATOR_ANIM_TIME = "AnimTime";	
	
	//MobileDefination
	public static final String MOBILEDEF_CSS = "CSS";
	/**
	 * Same text as FORM_HASNAVIGATIONBAR.
	 */
	public static final String MOBILEDEF_HASNAVIGATIONBAR = "HasNavigationBar";
	public static final String MOBILEDEF_VERSIONPATH = "VersionPath";
	public static final String MOBILEDEF_SYSLANGUAGE = "SysLanguage";
	public static final String MOBILEDEF_PASSERRORCOUNT = "PassErrorCount";
	public static final String MOBILEDEF_PASSENABLETIME = "PassEnableTime";
	public static final String MOBILEDEF_DISABLEKEYBOARD = "DisableKeyboard";
	public static final String MOBILEDEF_SERVERVERSION = "ServerVersion";
	
	// Encrypt
	public static final String ENCRYPTSETTING_IMPL = "Impl";
	
	// MobleApp
    public static final String MOBILEAPP_SINGLELOGINPROVIDER = "SingleLoginProvider";
	
	// EventDef
	public static final String EVENTDEF_TYPE = "Type";
	
	// GPSLocationTask
    public static final String GPSLOCATIONTASK_RECEIVESERVICE = "ReceiveService";
    public static final String GPSLOCATIONTASK_LOOPTIME = "LoopTime";
    
    //PushRegist
    public static final String PUSHREGIST_REGISTSERVICE = "RegistService";
    
    //Sound
    public static final String SOUNDITEM_PATH = "Path";
    public static final String SOUNDITEM_LEFTVOLUME = "LeftVolume";
    public static final String SOUNDITEM_RIGHTVOLUME = "RightVolume";
    public static final String SOUNDITEM_PRIORITY = "Priority";
    /**
     * Holds "Loop". The name is used as declared, unlike its SOUNDITEM_ neighbours.
     */
    public static final String SOUNDITME_LOOP = "Loop";
    public static final String SOUNDITEM_RATE = "Rate";
    
    //Vibrate
    public static final String VIBRATORITEM_MILLISECONDS = "Milliseconds";
    public static final String VIBRATORITEM_PATTERN = "Pattern";
    public static final String VIBRATORITEM_REPEAT = "Repeat";
    public static final String VIBRATORITEM_DELAYTIME = "DelayTime";

    //Screen
    public static final String SCREEN_ORIENTATION = "ScreenOrientation";

	// Custom
	public static final String CUSTOM_IMPL = "Impl";
	
	// ModuleItem
	public static final String POP_ANIM = "PopAnim";

	// Slider
	public static final String SLIDER_ALLOWMULTISELECTION = "AllowMultiSelection";
	
	// Language
	public static final String LANG_SUFFIX = "Suffix";
	
	// 新流程图
	public static final String PROGRESSINDICATOR_COMPLETEDICON = "CompletedIcon";
	public static final String PROGRESSINDICATOR_ATTENTIONICON = "AttentionIcon";
	public static final String PROGRESSINDICATOR_ATTENTIONTEXTCOLOR = "AttentionTextColor";
	public static final String PROGRESSINDICATOR_DEFAULTICON = "DefaultIcon";
	public static final String PROGRESSINDICATOR_UNCOMPLETEDLINECOLOR = "UnCompletedLineColor";
	public static final String PROGRESSINDICATOR_COMPLETEDLINECOLOR = "CompletedLineColor";
	public static final String PROGRESSINDICATOR_UNCOMPLETEDTEXTCOLOR = "UnCompletedTextColor";
	public static final String PROGRESSINDICATOR_COMPLETEDTEXTCOLOR = "CompletedTextColor";
	public static final String PROGRESSINDICATOR_REVERSEDRAW = "ReverseDraw";
	public static final String PROGRESSINDICATOR_SOURCETYPE = "SourceType";
	public static final String PROGRESSINDICATOR_TABLEKEY = "TableKey";
	public static final String PROGRESSINDICATOR_TITLECOLUMNKEY = "TitleColumnKey";
	public static final String PROGRESSINDICATOR_MESSAGECOLUMNKEY = "MessageColumnKey";
	public static final String PROGRESSINDICATOR_DATETIMECOLUMNKEY = "DateTimeColumnKey";
	public static final String PROGRESSINDICATOR_ISSCROLL = "IsScroll";
	
	public static final String PROGRESSINDICATORITEM_TITLE = "Title";
	public static final String PROGRESSINDICATORITEM_MESSAGE = "Message";
	public static final String PROGRESSINDICATORITEM_DATETIME = "DateTime";
	
	// ShrinkViewContainer
	public static final String SHRINKVIEW_TOOLBARHEIGHT = "ToolBarHeight";
	public static final String SHRINKVIEW_TOOLBARBACKCOLOR = "ToolBarBackColor";
	
	// CollapseViewContainer
	public static final String COLLAPSEVIEW_INITEXPAND = "InitExpand";
	
	// CountDown
	public static final String COUNTDOWN_STYLE = "Style";
	public static final String COUNTDOWN_STEPPER = "Stepper";
	public static final String COUNTDOWN_REPEAT = "Repeat";
	public static final String COUNTDOWN_MAXTIME = "MaxTime";
	public static final String COUNTDOWN_ENDCAPTION = "EndCaption";
	
	// CountUp
	public static final String COUNTUP_ROLLINGTYPE = "RollingType";
	public static final String COUNTUP_ROLLINGLINES = "RollingLines";
	
	// Animation
	public static final String ANIM_STARTOFFSET = "StartOffset";
	public static final String ANIM_REPEATMODE = "RepeatMode";
	/**
	 * Same text as FLEXBOXPANEL_REPEATCOUNT, LISTLAYOUTVIEW_REPEATCOUNT,
	 * FLUIDTABLELAYOUT_REPEATCOUNT and REPEAT_COUNT. ANIM_REPEATMODE is separate.
	 */
	public static final String ANIM_REPEATCOUNT = "RepeatCount";
	public static final String ANIM_MAXDURATION = "MaxDuration";
	public static final String ANIM_FILLAFTER = "FillAfter";
	public static final String ANIM_FILLBEFORE = "FillBefore";
	public static final String ANIM_DURATION = "Duration";
	public static final String ANIM_INTERPOLATOR = "Interpolator";
	
	// RotateAnim
	public static final String ROTATEANIM_FROMDEGREES = "FromDegrees";
	public static final String ROTATEANIM_TODEGREES = "ToDegrees";
	public static final String ROTATEANIM_PIVOTXTYPE = "PivotXType";
	public static final String ROTATEANIM_PIVOTXVALUE = "PivotXValue";
	public static final String ROTATEANIM_PIVOTYTYPE = "PivotYType";
	public static final String ROTATEANIM_PIVOTYVALUE = "PivotYValue";
	
	// AlphaAnim
	public static final String ALPHAANIM_FROMALPHA = "FromAlpha";
	public static final String ALPHAANIM_TOALPHA = "ToAlpha";
	
	// ScaleAnim
	public static final String SCALEANIM_FROMX = "FromX";
	public static final String SCALEANIM_TOX = "ToX";
	public static final String SCALEANIM_FROMY = "FromY";
	public static final String SCALEANIM_TOY = "ToY";
	
	// TranslateAnim
	public static final String TRANSLATE_FROMXTYPE = "FromXType";
	public static final String TRANSLATE_FROMXVALUE = "FromXValue";
	public static final String TRANSLATE_TOXTYPE = "ToXType";
	public static final String TRANSLATE_TOXVALUE = "ToXValue";
	public static final String TRANSLATE_FROMYTYPE = "FromYType";
	public static final String TRANSLATE_FROMYVALUE = "FromYValue";
	public static final String TRANSLATE_TOYTYPE = "ToYType";
	public static final String TRANSLATE_TOYVALUE = "ToYValue";
	
	// AnimSet
	public static final String ANIMSET_SHAREINTERPOLATOR = "ShareInterpolator";
	
	// LayoutAnim
	public static final String LAYOUTANIM_DELAY = "Delay";
	public static final String LAYOUTANIM_ORDER = "Order";
	
	// Deploy
	public static final String DEPLOY_INCLUDED_RIGHTS_SCHEMA = "IncludedRightsSchema";
	
	// ServiceRights
	public static final String SERVICERIGHTS_KEY = "Key";
	/**
	 * Same text as COMMON_CAPTION. SERVICERIGHTS_REFOPERATION has no twin.
	 */
	public static final String SERVICERIGHTS_CAPTION = "Caption";
	public static final String SERVICERIGHTS_REFOPERATION = "RefOperation";
	//Diff
	public static final String ENABLEDIFF = "EnableDiff";
	public static final String ICON_URL = "URL";
	public static final String DIFF_DELETE_ATTRS = "DeleteAttrs";
	public static final String DIFF_CONTAINER_TAG = "ContainerTag";
	public static final String DIFF_CONTAINER_KEY = "ContainerKey";
	/**
	 * Holds "Index", the same interned string as COMMON_INDEX. DIFF_PREVIOUS_KEY and
	 * DIFF_TARGET_CONTAINER_KEY are their own strings.
	 */
	public static final String DIFF_ADD_INDEX = "Index";
	public static final String DIFF_PREVIOUS_KEY = "PreviousKey";
	public static final String DIFF_TARGET_CONTAINER_KEY = "TargetContainerKey";
	public static final String DIFF_MOVE_TAG = "MoveTag";
	public static final String DIFF_SOURCE_PROJECTS = "DiffSourceProjects";
	/**
	 * Holds "ParentTag". The name is used as declared, with its mixed-case prefix.
	 */
	public static final String Diff_PARENT_TAG = "ParentTag";
	
	//TimeZone
	public static final String TIMEZONE_SHOWTIMEOff = "ShowTimeOff";
	
	// Report-Chart
	public static final String REPORT_CHART_RENDERTYPE = "RenderType";
	
	//Batch Image Uploader
	public static final String BATCHIMAGEUPLOADER_MAXSIZE = "MaxSize";
	public static final String BATCHIMAGEUPLOADER_MAXCOUNT = "MaxCount";
	
	// Toggle Button
	public static final String TOGGLEBUTTON_ICON = "Icon";
	public static final String TOGGLEBUTTON_ICONON = "IconOn";
	public static final String TOGGLEBUTTON_ICONOFF = "IconOff";
	
	// Item
	public static final String STATEITEM_KEY = "Key";
	public static final String STATEITEM_TEXT = "Text";
	public static final String STATEITEM_VALUE = "Value";
	public static final String STATEITEM_ICON = "Icon";
	
	// WaterMark
	public static final String WATERMARK_ROTATE = "Rotate";
	public static final String WATERMARK_DENSITY = "Density";
	
	// TimeCountDown
	public static final String TIMECOUNTDOWN_FORMAT = "Format";
	
	// HoverButton
	public static final String HOVERBUTTON_LOCATION = "Location";
	
	// RefreshControl
	public static final String REFRESHCONTROL_ICONLOCATION = "IconLocation";
	/**
	 * Same text as COMMON_TYPE. The next group's OFFLINE_CONFIGINFO_TYPE shares it too.
	 */
	public static final String REFRESHCONTROL_TYPE = "Type";
	
	//OfflineConfig
	public static final String OFFLINE_CONFIGINFO_PATH = "Path";
	public static final String OFFLINE_CONFIGINFO_TYPE = "Type";
	/**
	 * Same text as COMMON_PROJECT, and OFFLINE_CONFIGINFO_PATH above shares "Path" with
	 * COMMON_PATH.
	 */
	public static final String OFFLINE_CONFIGINFO_PROJECT = "Project";
}
