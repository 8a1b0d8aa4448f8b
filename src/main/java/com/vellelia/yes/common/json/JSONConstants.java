/*
 * Holds the JSON property names that the program reads and writes for forms, controls, grids, data
 * objects, reports, workflow nodes and settings, as public static final String fields. Short
 * heading comments group the names by the kind of object they describe. The class has no methods
 * and no mutable state. Many constants in different groups hold the same string, so a property
 * written through one constant is found through any other that holds that string. Names that look
 * alike but differ in spelling or case address separate properties, so search the class for a
 * string before adding or changing a key.
 */
package com.vellelia.yes.common.json;

/**
 * Every value here is the exact JSON property name read or written under that constant, and keys
 * are case-sensitive. Since these are compile-time String constants, callers inline them, so
 * changing a value needs every user recompiled, and JSON already written under the old name stops
 * matching.
 */
public class JSONConstants {
	//public common
	public static final String COMMON_KEY = "key";
	/**
	 * Several groups below reuse the same string under different constant names. Changing a value
	 * in one group does not change the others, so related readers and writers can drift apart.
	 */
	public static final String COMMON_BUDDYKEY = "buddyKey";
	/**
	 * Writes "buddy", while COMPONENT_ISBUDDY writes "isBuddy". The two are distinct keys and
	 * cannot stand in for each other.
	 */
	public static final String COMMON_ISBUDDY = "buddy";
	/**
	 * "id" is also the value of DICTVIEWITEM_ID, so both constants address one property.
	 * GANTT_SHAPEID ("shapeId") and EVENTRESULT_CURFORM_ID ("curFormID") are different keys, and a
	 * lookup of "id" does not match them.
	 */
	public static final String COMMON_ID = "id";
	/**
	 * Mixed case "pId" differs from DICTVIEWITEM_PID, which is lowercase "pid". A reader using one
	 * will not find data written with the other.
	 */
	public static final String COMMON_PID = "pId";
	/**
	 * Uppercase "OID". A lowercase lookup misses it.
	 */
	public static final String COMMON_OID = "OID";
	/**
	 * "caption" is shared with DICT_CAPTION and COLLAPSE_CAPTION. The next three constants
	 * ("captionFull", "captionEn", "captionEnFull") are separate keys, so an object that holds
	 * only "captionEn" gives nothing for a lookup of "caption".
	 */
	public static final String COMMON_CAPTION = "caption";
	public static final String COMMON_CAPTION_FULL = "captionFull";
	public static final String COMMON_CAPTION_EN = "captionEn";
	public static final String COMMON_CAPTION_EN_FULL = "captionEnFull";
	/**
	 * Same string as FORM_FORMULACAPTION and GRID_FORMULACAPTION, so a formula caption written at
	 * form level and one written at grid level use one property name.
	 */
	public static final String COMMON_FORMULACAPTION = "formulaCaption";
	public static final String COMMON_CAPTIONDEPENDENCY = "captionDependency";
	/**
	 * "name" is also the value of FONT_NAME, TREEMENU_ENTRYITEM_NAME and CHART_SERIES_NAME. A JSON
	 * object keeps one value per key, so a font name and an owner's name can't both sit on the
	 * same object.
	 */
	public static final String COMMON_NAME = "name";
	/**
	 * More than ten constants hold "icon", among them BUTTON_ICON, LABEL_ICON, OPERATION_ICON,
	 * COLLAPSE_ICON and STATEITEM_ICON. TOGGLEBUTTON_ICONON ("iconOn") and SCOREBAR_SELECTICON
	 * ("selectIcon") are distinct keys.
	 */
	public static final String COMMON_ICON = "icon";
	/**
	 * "text" is shared with DICT_TEXT, HYPERLINK_TEXT, DROPDOWNITEM_TEXT, SEPARATOR_TEXT,
	 * REPORT_TEXT and STATEITEM_TEXT. COMMON_CONTENT ("content") is a separate key.
	 */
	public static final String COMMON_TEXT = "text";
	public static final String COMMON_BODY = "body";
	public static final String COMMON_ITEMS = "items";
	/**
	 * Ten other constants hold "type", for example OPERATION_TYPE, BUTTON_TYPE, GANTT_TYPE,
	 * GANTT_RELTYPE, COMBOFILTER_TYPE and REFRESHCONTROL_TYPE. Keys such as "dataType",
	 * "displayType" and "columnType" do not match it.
	 */
	public static final String COMMON_TYPE = "type";
	/**
	 * "precision" equals NUMBEREDITOR_DECPRECISION and COLUMN_DEF_PRECISION. In the same way
	 * "scale" and "length" below equal their NUMBEREDITOR_ and COLUMN_DEF_ counterparts, so
	 * numeric settings use one spelling across editors and columns.
	 */
	public static final String COMMON_PRECISION = "precision";
	public static final String COMMON_SORT = "sort";
	public static final String COMMON_SCALE = "scale";
	public static final String COMMON_LENGTH = "length";
	/**
	 * "tagName" is also BPM_TAGNAME. It is a different key from the "tag" on the next line, which
	 * INPLACETOOLBAR_TAG, OPERATION_TAG, CUSTOM_TAG, CONDITION_TAG and NODE_TAG share.
	 */
	public static final String COMMON_TAGNAME = "tagName";
	public static final String COMMON_TAG = "tag";
	/**
	 * "dataType" is shared with FORMPARA_DATATYPE, COLUMN_DATATYPE and REPORT_DATATYPE.
	 */
	public static final String COMMON_DATATYPE = "dataType";
	/**
	 * "enable" equals GRID_ENABLE and TREEMENU_ENTRYITEM_ENABLE. COMMON_ENABLEDEPENDENCY's
	 * "enableDependency" equals GRID_ENABLEDEPENDENCY. COMMON_INITENABLE ("initEnable") and
	 * COMMON_ENABLECONT ("enableCont") are separate keys.
	 */
	public static final String COMMON_ENABLE = "enable";
	public static final String COMMON_ENABLEDEPENDENCY = "enableDependency";
	/**
	 * "editable" is shared with COMBOBOX_EDITABLE and DICT_EDITABLE.
	 */
	public static final String COMMON_EDITABLE = "editable";
	public static final String COMMON_VISIBLE = "visible";
	public static final String COMMON_VISIBLEDEPENDENCY = "visibleDependency";
	/**
	 * Singular "checkRule", the same as DATABINDING_CHECKRULE. GRID_CHECKRULES is plural
	 * "checkRules", a separate key.
	 */
	public static final String COMMON_CHECKRULE= "checkRule";
	/**
	 * "format" is held by many constants, including DATEPICKER_FORMATSTR, TIMEPICKER_FORMATSTR,
	 * LISTVIEW_COLUMN_FORMAT, REPORT_FORMAT and TIMECOUNTDOWN_FORMAT. REPORT_FORMATSTRING
	 * ("formatString") and NUMBEREDITOR_FORMATSTYLE ("formatStyle") are different keys.
	 */
	public static final String COMMON_FORMAT = "format";
	/**
	 * "width" and "height" match BPM_WIDTH, BPM_HEIGHT, GRAPHIC_WIDTH and GRAPHIC_HEIGHT. The
	 * plural GRIDLAYOUTPANEL_WIDTHS ("widths") and GRIDLAYOUTPANEL_HEIGHTS ("heights") are
	 * separate keys.
	 */
	public static final String COMMON_WIDTH = "width";
	public static final String COMMON_MINWIDTH = "minWidth";
	public static final String COMMON_HEIGHT = "height";
	public static final String COMMON_MINHEIGHT = "minHeight";
	/**
	 * "x" and "y" also appear as COMPONENT_X/Y, LAYOUTSPAN_ITEM_X/Y, BPM_X/Y and GRAPHIC_X/Y.
	 * POSITION_X and POSITION_Y hold "positionX" and "positionY", which do not match.
	 */
	public static final String COMMON_X = "x";
	public static final String COMMON_Y = "y";
	/**
	 * All-lowercase "colspan" and "rowspan", the same as GRID_COLSPAN and GRID_ROWSPAN.
	 * COMPONENT_XSPAN ("xSpan") and COMPONENT_YSPAN ("ySpan") are separate keys.
	 */
	public static final String COMMON_COLSPAN = "colspan";
	public static final String COMMON_ROWSPAN = "rowspan";
	/**
	 * "region" is held by this constant and no other in the class, so a region value can't be read
	 * through a component or grid constant.
	 */
	public static final String COMMON_REGION = "region";
	/**
	 * "value" is shared with QUERY_PARA_VALUE, FORMPARA_VALUE, DEFAULTITEM_VALUE,
	 * EVENTRESULT_VALUE and STATEITEM_VALUE.
	 */
	public static final String COMMON_VALUE = "value";
	public static final String COMMON_POSITION = "position";
	public static final String COMMON_LEFT = "left";
	public static final String COMMON_TOP = "top";
	public static final String COMMON_RIGHT = "right";
	public static final String COMMON_BOTTOM = "bottom";
	/**
	 * "floatType" differs from COMPONENT_FLOAT's "float". Data written under one is not found
	 * under the other.
	 */
	public static final String COMMON_FLOATTYPE = "floatType";
	/**
	 * Whatever the constant's spelling, the string is "padding", equal to COMPONENT_PADDING, so
	 * both constants address one property.
	 */
	public static final String COMMON_PANDDING = "padding";
	/**
	 * Each per-side padding key here ("leftPadding", "rightPadding", "topPadding",
	 * "bottomPadding") equals the matching COMPONENT_ constant.
	 */
	public static final String COMMON_LEFTPANDDING = "leftPadding";
	public static final String COMMON_RIGHTPADDING = "rightPadding";
	public static final String COMMON_TOPPADDING = "topPadding";
	public static final String COMMON_BOTTOMPADDING = "bottomPadding";
	/**
	 * "margin" equals COMPONENT_MARGIN and REPORT_MARGIN. The four side keys on the following
	 * lines equal the COMPONENT_ and FORM_ margin constants, and "topMargin" also equals
	 * LISTVIEW_ROW_TOPMARGIN and EDITVIEW_ROW_TOPMARGIN.
	 */
	public static final String COMMON_MARGIN = "margin";
	public static final String COMMON_LEFTMARGIN = "leftMargin";
	public static final String COMMON_RIGHTMARGIN = "rightMargin";
	public static final String COMMON_TOPMARGIN = "topMargin";
	public static final String COMMON_BOTTOMMARGIN = "bottomMargin";
	/**
	 * Written "hAlign" and "vAlign" with lowercase first letters. They match FORMAT_HALIGN,
	 * COMPONENT_HALIGN and the V counterparts. Because keys are case-sensitive, "HAlign" or
	 * "halign" would be separate properties.
	 */
	public static final String COMMON_HALIGN = "hAlign";
	public static final String COMMON_VALIGN = "vAlign";
	/**
	 * "backColor" is shared with FORMAT_BACKCOLOR, NAVIGATION_BACKCOLOR, LISTVIEW_ROW_BACKCOLOR,
	 * EDITVIEW_ROW_BACKCOLOR, GRID_BACKCOLOR and REPORT_BACKCOLOR. "foreColor" likewise matches
	 * FORMAT_, NAVIGATION_ and GRID_FORECOLOR.
	 */
	public static final String COMMON_BACKCOLOR = "backColor";
	public static final String COMMON_FORECOLOR = "foreColor";
	/**
	 * "hasBorder" and the border keys that follow equal their COMPONENT_ twins.
	 * COMPONENT_BORDERWIDTH ("borderWidth") has no COMMON_ twin.
	 */
	public static final String COMMON_HASBORDER = "hasBorder";
	public static final String COMMON_BORDERCOLOR = "borderColor";
	public static final String COMMON_BORDERRADIUS = "borderRadius";
	public static final String COMMON_BORDERSTYLE = "borderStyle";
	/**
	 * The JSON key is "order", not "tabOrder". COMPONENT_TABORDER uses "tabOrder", so the two
	 * constants address different properties.
	 */
	public static final String COMMON_TABORDER = "order";
	/**
	 * "defaultValue" matches DATABINDING_DEFAULTVALUE and GRID_DEFAULTVALUE. DS_DEFAULTVALUE holds
	 * "dsDefaultValue", a separate key.
	 */
	public static final String COMMON_DEFAULTVALUE = "defaultValue";
	/**
	 * "isPrimary" matches COLUMN_ISPRIMARY. TABLE_PRIMARYKEY ("primaryKey") and PRIMARYKEYS
	 * ("primaryKeys") are different keys.
	 */
	public static final String COMMON_ISPRIMARY = "isPrimary";
	public static final String COMMON_DEFAULTFORMULAVALUE = "defaultFormulaValue";
	/**
	 * "valueChanged" is shared with DATABINDING_VALUECHANGED, Event_ValueChanged and
	 * GRID_VALUECHANGED.
	 */
	public static final String COMMON_VALUECHANGED = "valueChanged";
	/**
	 * "valueChangeAction" equals DATABINDING_VALUECHANGEACTION. It is a different key from
	 * "valueChanged" on the previous line, even though the two share a prefix.
	 */
	public static final String COMMON_VALUECHANGEACTION = "valueChangeAction";
	/**
	 * "displayType" and COMMON_DISPLAYMODE's "displayMode" are separate keys.
	 */
	public static final String COMMON_DISPLAYTYPE = "displayType";
	/**
	 * "error" differs from FORM_ISERROR ("isError") and FORM_ERRORMSG ("errorMsg").
	 */
	public static final String COMMON_ERROR = "error";
	/**
	 * "columnKey" is one of the most widely shared strings here. It also appears as
	 * DATABINDING_COLUMNKEY, GRID_COLUMNKEY, LAYER_COLUMNKEY, RELATION_COLUMNKEY,
	 * CONDITION_TGTCOLUMNKEY and both LISTVIEW_COLUMN_DATAKEY and EDITVIEW_COLUMN_DATAKEY.
	 */
	public static final String COMMON_COLUMNKEY = "columnKey";
	/**
	 * "tableKey" is shared by many groups, among them DATABINDING, GRID, LAYER, LISTVIEW,
	 * EDITVIEW, GANTT, TABLEVIEW, ATTACHMENT, RELATION and MODULEEDITOR. GRID_TABLEKEYS is plural
	 * "tableKeys".
	 */
	public static final String COMMON_TABLEKEY = "tableKey";
	public static final String COMMON_BINDINGCELLKEY = "bindingCellKey";
	/**
	 * "isSubDetail" and GRID_HASSUBDETAIL's "hasSubDetail" are separate keys.
	 */
	public static final String COMMON_ISSUBDETAIL = "isSubDetail";
	/**
	 * "parentGridKey" equals COMPONENT_PARENTGRIDKEY. SUBDETAIL_GRIDKEY holds "bindingGridKey", a
	 * separate key.
	 */
	public static final String COMMON_PARENTGRIDKEY = "parentGridKey";
	public static final String COMMON_PARENTKEY = "parentKey";
	/**
	 * "visibleCont" and "enableCont" on the next line end in "Cont". OPERATION_VISIBLECNT
	 * ("visibleCnt") and OPERATION_ENABLECNT ("enableCnt") end in "Cnt", so the two pairs do not
	 * match.
	 */
	public static final String COMMON_VISIBLECONT = "visibleCont";   //定义控件可见状态的控制控件
	public static final String COMMON_ENABLECONT = "enableCont";     //定义控件可编辑状态的控制控件
	public static final String COMMON_CLICKCONTENT = "clickContent";
	/**
	 * "rowClick" and "rowDblClick" equal Event_RowClick and Event_RowDblClick. Event_CellDblClick
	 * ("dblClick") and GRID_CELLDBLCLICK ("cellDblClick") are other keys.
	 */
	public static final String COMMON_ROWCLICK = "rowClick";
	public static final String COMMON_ROWDBLCLICK = "rowDblClick";
	/**
	 * Same string as Event_FocusRowChanged.
	 */
	public static final String COMMON_FOCUSROWCHANGED = "focusRowChanged";
	/**
	 * "cssClass" equals OPERATION_CSSCLASS.
	 */
	public static final String COMMON_CSSCLASS = "cssClass";
	/**
	 * The constant name says "can receive focus", but the key is "receiveFocus", the same string
	 * as COMPONENT_RECEIVEFOCUS.
	 */
	public static final String COMMON_CANRECEIVEFOCUS = "receiveFocus";
	public static final String COMMON_ISPANEL = "isPanel";
	/**
	 * "active" and Event_Activate's "activate" are separate keys.
	 */
	public static final String COMMON_ACTIVE = "active";
	/**
	 * "validation" equals DATABINDING_VALIDATION. DATABINDING_VALUEVALIDATION and
	 * Event_ValueValidation hold "valueValidation", a separate key.
	 */
	public static final String COMMON_VALIDATION = "validation";
	public static final String COMMON_VALUECHANGING = "valueChanging";
	/**
	 * "condition" matches COMPONENT_CONDITION and CUSTOM_CONDITION_CONDITION. DICT_COND uses the
	 * short "cond", which does not match.
	 */
	public static final String COMMON_CONDITION = "condition";
	// 删除空白区域的按钮
	public static final String COMMON_CLEARABLE = "clearable";
	// 公式字段正常扩展的字段
	public static final String COMMON_EXTEND = "extend";
	/**
	 * "weight" equals COMPONENT_WEIGHT.
	 */
	public static final String COMMON_WEIGHT = "weight";
	public static final String COMMON_METAOBJ = "metaObj";
	/**
	 * "projectKey" equals DATAOBJECT_PROJECTKEY. ENTRY_PROJECT ("project") is a separate key.
	 */
	public static final String COMMON_PROJECTKEY = "projectKey";
	public static final String COMMON_POPANIM = "popAnim";
	/**
	 * Same string as FORM_KEY.
	 */
	public static final String COMMON_FORMKEY = "formKey";//找不到parentkey时再找formkey
	/**
	 * "fieldKey" is shared with QUERY_PARA_FIELDKEY and NODE_FIELD_KEY. REPORT_FIELDKEYS holds
	 * plural "fieldKeys".
	 */
	public static final String COMMON_FIELDKEY = "fieldKey";
	public static final String COMMON_SIGN = "sign";
	/**
	 * "area" equals COMPONENT_AREA. GRID_AREAINDEX ("areaIndex") and GRID_AREAEXPAND
	 * ("areaExpand") are distinct.
	 */
	public static final String COMMON_AREA = "area";
	/**
	 * "animCollection" equals FORM_ANIMCOLLECTION.
	 */
	public static final String COMMON_ANIMCOLLECTION = "animCollection";
	/**
	 * "itemAnim" and "layoutAnim" on the next line equal TABLEVIEW_ITEMANIM and
	 * TABLEVIEW_LAYOUTANIM.
	 */
	public static final String COMMON_ITEMANIM = "itemAnim";
	public static final String COMMON_LAYOUTANIM = "layoutAnim";
	/**
	 * Starts with an uppercase letter, unlike most keys in this class.
	 */
	public static final String COMMON_MERGETOSOURCE = "MergeToSource";
	/**
	 * "initEnable" and "initVisible" are separate keys from "enable" and "visible", so setting one
	 * pair leaves the other unset.
	 */
	public static final String COMMON_INITENABLE = "initEnable";
	public static final String COMMON_INITVISIBLE = "initVisible";
	/**
	 * "description" is also the value of INPLACETOOLBAR_DESCRIPTION, UICHECKRULE_DESCRIPTION,
	 * FORM_DESCRIPTION, TABLE_DESCRIPTION and COLUMN_DESCRIPTION.
	 */
	public static final String COMMON_DESCRIPTION = "description";
	/**
	 * "provider" is shared with BODY_PROVIDER, ATTACHMENT_PROVIDER, UPLOADBUTTON_PROVIDER and
	 * SESSION_PROVIDER. SEARCHBOX_PROVIDERKEY ("providerKey") is distinct.
	 */
	public static final String COMMON_PROVIDER = "provider";
	/**
	 * "overflowX" and "overflowY" equal BASEPANEL_OVERFLOWX and BASEPANEL_OVERFLOWY. "overflow" on
	 * its own is a third, separate key.
	 */
	public static final String COMMON_OVERFLOW_X = "overflowX";
	public static final String COMMON_OVERFLOW_Y = "overflowY";
	public static final String COMMON_OVERFLOW = "overflow";
	public static final String COMMON_OBJECTTYPE = "objectType";
	public static final String COMMON_OVERRIDES = "overrides";
	/**
	 * "size" matches FONT_SIZE, SPLITSIZE_SIZE and VIEW_SIZE. FORMAT_FONTSIZE uses "fontSize".
	 */
	public static final String COMMON_SIZE="size";
	/**
	 * "style" is held by many constants, such as ENTRY_STYLE, CONTAINER_STYLE, COMBOBOX_STYLE,
	 * PASSWORD_STYLE, PROGRESSBAR_STYLE and NAVIGATIONLIST_STYLE. COMPONENT_COMPSTYLE
	 * ("compStyle") is a separate key.
	 */
	public static final String COMMON_STYLE = "style";
	/**
	 * "target" equals FORM_TARGET, UICHECKRULE_TARGET, EVENTRESULT_TARGET, GRID_TARGET,
	 * CONDITION_TAGRGET and CONDITION_TARGET.
	 */
	public static final String COMMON_TARGET = "target";
	/**
	 * "dependency" is shared with UICHECKRULE_, FORM_, FORMPARA_, COMBOBOX_ITEMS_ and
	 * DICT_DEPENDENCY and GRID_FILTEDEPENDENCY.
	 */
	public static final String COMMON_DEPENDENCY = "dependency";
	/**
	 * "root" is shared with BLOCK_ROOT, BODY_ROOT, COLLAPSE_ROOT, DICT_ROOT, DICTVIEW_ROOT,
	 * SUBDETAIL_ROOT, POPBUTTON_ROOT and several more. BLOCK_ISROOT ("isRoot") and
	 * COMMON_ROOTPANEL ("rootPanel") differ.
	 */
	public static final String COMMON_ROOT = "root";
	/**
	 * "suffix" equals NUMBEREDITOR_SUFFIX.
	 */
	public static final String COMMON_SUFFIX = "suffix";
	/**
	 * "baseLang" and SOLUTION_DEFAULTLANG's "defaultLang" are different keys.
	 */
	public static final String COMMON_BASE_LANG = "baseLang";
	public static final String COMMON_ENABLE_TRANSLATE = "enableTranslate";
	/**
	 * "content" is held by SCRIPT_CONTENT, STATEMENT_CONTENT, TIMERTASK_CONTENT, MACROMAP_CONTENT,
	 * BPM_CONTENT and the action and button content constants.
	 */
	public static final String COMMON_CONTENT = "content";
	/**
	 * "orientation" is shared with many layout and control groups. FORM_ORIENTATION and
	 * VIEW_SCREENORIENTATION hold "screenOrientation" and do not match it.
	 */
	public static final String COMMON_ORIENTATION = "orientation";
	public static final String COMMON_ICONCODE = "iconCode";
	public static final String COMMON_DISPLAYMODE = "displayMode";
	/**
	 * All-lowercase "tcode". A camel-case "tCode" would be a different key.
	 */
	public static final String COMMON_TCODE = "tcode";
	public static final String COMMON_ACTIVITY = "activity";
	
	/**
	 * 带checkbox的居中节点，点击checkbox和click事件是分开的。
	 * 由dependency和buddyKey控制3种状态。选中，未选中，半选中。
	 */
	public static final String COMMON_CHECK_ON_CLICK_NODE = "checkOnClickNode";
	
	// solution
    public static final String SOLUTION_ENABLEMULTILANG = "enableMultiLang";	
    /**
     * "defaultLang" and COMMON_BASE_LANG's "baseLang" are separate keys.
     */
    public static final String SOLUTION_DEFAULTLANG = "defaultLang";
    /**
     * "inplaceToolBarCollection" has an uppercase B in "ToolBar". A lookup of
     * "inplaceToolbarCollection" finds nothing.
     */
    public static final String SOLUTION_INPLACETOOLBARCOLLECTION = "inplaceToolBarCollection";
	public static final String SOLUTION_STARTITEMCOLLECTION = "startItemCollection";
	public static final String SOLUTION_LANGCONFIG = "langConfig";
	public static final String SOLUTION_STRINGTABLE = "stringTable";
	/**
	 * "testLang" is distinct from "defaultLang" and "baseLang".
	 */
	public static final String SOLUTION_TESTLANG = "testLang";
	/**
	 * "startForm" equals STARTITEM_STARTFORM.
	 */
	public static final String SOLUTION_STARTFORM = "startForm";

	// common def
	public static final String COMMONDEF_PARATABLE = "paraTable";
	/**
	 * "statusCollection" and FORM_STATUSITEMS's "statusItems" are separate keys.
	 */
	public static final String COMMONDEF_STATUSCOLLECTION = "statusCollection";
	/**
	 * Same value as FORM_MACROCOLLECTION.
	 */
	public static final String COMMONDEF_MACROCOLLECTION = "macroCollection";
	public static final String STATUS_STANDALONE = "standalone";

    // inPlaceToolbar
	public static final String INPLACETOOLBAR_TAG = "tag";
	/**
	 * "handler" is held by this constant and no other in the class.
	 */
	public static final String INPLACETOOLBAR_HANDLER = "handler";
	public static final String INPLACETOOLBAR_DESCRIPTION = "description";

	// UICheckRule
	public static final String UICHECKRULE_DESCRIPTION = "description";
	/**
	 * "errorInfo" equals CHECKRULE_ERRORINFO. UICHECKRULE_STRINGID on the next line holds
	 * "stringID", while CHECKRULE_ERRORSTRINGID holds "errorStringID", so the two string-id keys
	 * do not match.
	 */
	public static final String UICHECKRULE_ERRORINFO = "errorInfo";
	public static final String UICHECKRULE_STRINGID = "stringID";
	public static final String UICHECKRULE_TARGET = "target";
	public static final String UICHECKRULE_DEPENDENCY = "dependency";

	// shortcut manager
	public static final String SHORTCUT_SHORTCUT = "shortCut";
	// menu
	public static final String ENTRY = "entry";
    /**
     * Same value as TREEMENU_CHILDREN.
     */
    public static final String ENTRY_CHILDREN = "children";
	public static final String ENTRY_ICON = "icon";
	/**
	 * Camel-case "shortCuts", the same as GRID_SHORTCUTS. OPERATION_SHORTCUTS ("shortcuts"),
	 * SHORTCUT_SHORTCUT ("shortCut") and TREEMENU_ENTRYITEM_SHORTKEYS ("shortkeys") are three
	 * further separate keys.
	 */
	public static final String ENTRY_SHORTCUTS = "shortCuts";
	/**
	 * "parameters" is shared with FORM_PARAMETERS, CONTAINER_PARAMETERS and
	 * TREEMENU_ENTRYITEM_PARAMETERS.
	 */
	public static final String ENTRY_PARAMETERS = "parameters";
	public static final String ENTRY_SINGLE = "single";
	/**
	 * "path" is shared with MOBILEDEF_PATH, VIDEOPLAYER_PATH, EXTCLASS_PATH and REPORT_PATH.
	 */
	public static final String ENTRY_PATH = "path";
	/**
	 * "open" equals TREEMENU_ENTRY_OPEN. In the same way ENTRY_ICON and ENTRY_STYLE equal
	 * TREEMENU_ENTRY_ICON and TREEMENU_ENTRY_STYLE.
	 */
	public static final String ENTRY_OPEN = "open";
	/**
	 * "project" and COMMON_PROJECTKEY's "projectKey" are separate keys.
	 */
	public static final String ENTRY_PROJECT = "project";
	public static final String ENTRY_STYLE = "style";
	// format
	public static final String FORMAT_FORECOLOR = "foreColor";
	public static final String FORMAT_BACKCOLOR = "backColor";
	/**
	 * "highlightBackColor" differs from LISTVIEW_ROW_HIGHLIGHTCOLOR and TABLEVIEW_HIGHLIGHTCOLOR,
	 * which both hold "highlightColor".
	 */
	public static final String FORMAT_HIGHLIGHTBACKCOLOR = "highlightBackColor";
	public static final String FORMAT_HALIGN = "hAlign";
	public static final String FORMAT_VALIGN = "vAlign";
	/**
	 * "font" equals REPORT_FONT. FORMAT_FONTSIZE on the next line is "fontSize", while FONT_SIZE
	 * is plain "size", so a size set through one is not read by the other.
	 */
	public static final String FORMAT_FONT = "font";
	public static final String FORMAT_FONTSIZE = "fontSize";
	/**
	 * "leftBorder" and its siblings hold per-side border settings. COMPONENT_BOTTOMBORDER has the
	 * same "bottomBorder" value. The report group uses "leftStyle" and "leftColor" instead, which
	 * do not match.
	 */
	public static final String FORMAT_LEFTBORDER = "leftBorder";
	public static final String FORMAT_RIGHTBORDER = "rightBorder";
	public static final String FORMAT_TOPBORDER = "topBorder";
	public static final String FORMAT_BOTTOMBORDER = "bottomBorder";
	// font
	public static final String FONT_NAME = "name";
	public static final String FONT_SIZE = "size";
	/**
	 * "bold", "italic" and "underline" are single-word keys with no other users in the class.
	 */
	public static final String FONT_BOLD = "bold";
	public static final String FONT_ITALIC = "italic";
	public static final String FONT_UNDERLINE = "underline";
	/**
	 * "underlineColor" and "underlineStyle" are separate keys from "underline". An object can set
	 * the flag without either of them.
	 */
	public static final String FONT_UNDERLINECOLOR = "underlineColor";
	public static final String FONT_UNDERLINESTYLE = "underlineStyle";
	// QueryParatarget
	public static final String QUERY_PARA_TARGET_TABLE = "targetTable";
	public static final String QUERY_PARA_TARGET_COLUMN = "targetColumn";
	/**
	 * "sourceType" is shared with TABLE_, COMBOBOX_, CHECKLISTBOX_, IMAGE_, CHART_, REPORT_,
	 * CAROUSEL_ and several other SOURCETYPE constants. GRID_EXPANDSOURCETYPE ("expandSourceType")
	 * and REPORT_IMAGESOURCETYPE ("imageSourceType") are distinct.
	 */
	public static final String QUERY_PARA_SOURCE_TYPE = "sourceType";
	/**
	 * "formula" is held by FORM_, TABLE_, FORMPARA_, COMBOBOX_, BPM_, REPORT_, TIMER_ and
	 * CUSTOM_CONDITION_FORMULA as well.
	 */
	public static final String QUERY_PARA_FORMULA = "formula";
	public static final String QUERY_PARA_FIELDKEY = "fieldKey";
	public static final String QUERY_PARA_VALUE = "value";

	//Component
	public static final String COMPONENT_ORIENTATION = "orientation";
	/**
	 * Same string as COMMON_BUDDYKEY. FORM_BUDDYKEYS holds plural "buddyKeys".
	 */
	public static final String COMPONENT_BUDDYKEY = "buddyKey";
	/**
	 * "isBuddy" differs from COMMON_ISBUDDY's "buddy".
	 */
	public static final String COMPONENT_ISBUDDY = "isBuddy";
	public static final String COMPONENT_PARENTGRIDKEY = "parentGridKey";
	public static final String COMPONENT_BINDINGCELLKEY = "bindingCellKey";
	/**
	 * "backImage" equals NAVIGATION_BACKIMAGE and BASEPANEL_BACKIMAGE.
	 */
	public static final String COMPONENT_BACKIMAGE = "backImage";
	/**
	 * "backImagePosition" equals BASEPANEL_BACKIMAGEPOSITION.
	 */
	public static final String COMPONENT_BACKIMAGE_POSITION = "backImagePosition";
	/**
	 * "backImageRepeatX" and "backImageRepeatY" lack the "is" prefix that
	 * BASEPANEL_BACKIMAGEREPEATX/Y carry ("isBackImageRepeatX"). A repeat flag written for a
	 * component is not read through the base panel constant.
	 */
	public static final String COMPONENT_BACKIMAGE_REPEAT_X = "backImageRepeatX";
	public static final String COMPONENT_BACKIMAGE_REPEAT_Y = "backImageRepeatY";
	public static final String COMPONENT_X = "x";
	public static final String COMPONENT_Y = "y";
	/**
	 * "xSpan" and "ySpan" equal LAYOUTSPAN_ITEM_XSPAN and LAYOUTSPAN_ITEM_YSPAN.
	 */
	public static final String COMPONENT_XSPAN = "xSpan";
	public static final String COMPONENT_YSPAN = "ySpan";
	public static final String COMPONENT_LEFT = "left";
	public static final String COMPONENT_TOP = "top";
	public static final String COMPONENT_RIGHT = "right";
	public static final String COMPONENT_BOTTOM = "bottom";
	public static final String COMPONENT_POSITION = "position";
	/**
	 * "float" and COMMON_FLOATTYPE's "floatType" are separate keys.
	 */
	public static final String COMPONENT_FLOAT = "float";
	public static final String COMPONENT_AREA = "area";
	/**
	 * "extendJson" is distinct from "extend", which COMMON_EXTEND, COMPONENT_EXTEND and
	 * FORM_EXTEND share.
	 */
	public static final String COMPONENT_EXTENDJSON = "extendJson";
	public static final String COMPONENT_PADDING = "padding";
	public static final String COMPONENT_TOPPADDING = "topPadding";
	public static final String COMPONENT_RIGHTPADDING = "rightPadding";
	public static final String COMPONENT_BOTTOMPADDING = "bottomPadding";
	public static final String COMPONENT_LEFTPADDING = "leftPadding";
	public static final String COMPONENT_MARGIN = "margin";
	public static final String COMPONENT_TOPMARGIN = "topMargin";
	public static final String COMPONENT_RIGHTMARGIN = "rightMargin";
	public static final String COMPONENT_BOTTOMMARGIN = "bottomMargin";
	public static final String COMPONENT_LEFTMARGIN = "leftMargin";
	/**
	 * The constant is named LOCALISM, but its key is the literal "android".
	 */
	public static final String COMPONENT_LOCALISM = "android";
	/**
	 * "dataBinding" has an uppercase B and equals BASECONTROL_DATABINDING.
	 * FORM_DATABINDINGCOLLECTION writes "databindingCollection" in lowercase, so the case differs
	 * between the single key and the collection key.
	 */
	public static final String COMPONENT_DATABINDING = "dataBinding";
	public static final String COMPONENT_CONDITION = "condition";
	public static final String COMPONENT_HASBORDER = "hasBorder";
	public static final String COMPONENT_BOTTOMBORDER = "bottomBorder";
	public static final String COMPONENT_BORDERCOLOR = "borderColor";
	public static final String COMPONENT_BORDERRADIUS = "borderRadius";
    public static final String COMPONENT_BORDERSTYLE = "borderStyle";
	/**
	 * "borderWidth" is held only by this constant, which has no COMMON_ twin.
	 */
	public static final String COMPONENT_BORDERWIDTH = "borderWidth";
	/**
	 * The key is the short form "tip", shared with BASECONTROL_TIP and GRID_TIP.
	 */
	public static final String COMPONENT_TOOLTIP = "tip";
	public static final String COMPONENT_WEIGHT = "weight";
	/**
	 * "asQuery" is held by this constant and no other in the class.
	 */
	public static final String COMPONENT_ASQUERY = "asQuery";
	/**
	 * "needAuthenticate" equals BUTTON_NEEDAUTHENTICATE. FORM_AUTHENTICATE uses bare
	 * "authenticate", which does not match.
	 */
	public static final String COMPONENT_NEEDAUTHENTICATE = "needAuthenticate";
	/**
	 * "onlyShow" is shared with LISTVIEW_COLUMN_ONLYSHOW and EDITVIEW_COLUMN_ONLYSHOW.
	 */
	public static final String COMPONENT_ONLYSHOW = "onlyShow";
	public static final String COMPONENT_COPYNEW = "copyNew";
	public static final String COMPONENT_VIEWSOURCE = "viewSource";
	public static final String COMPONENT_MINHEIGHT = "minHeight";
	/**
	 * "i18n" differs from I18NCAPTION ("i18nCaption") and COLUMN_SUPPORTI18N ("supportI18n").
	 */
	public static final String COMPONENT_I18N = "i18n";
	public static final String COMPONENT_EXTEND = "extend";
	/**
	 * "properties" is shared with LISTVIEW_COLUMN_PROPERTIES, EDITVIEW_COLUMN_PROPERTIES and
	 * ANIM_PROPERTIES.
	 */
	public static final String COMPONENT_PROPERTIES = "properties";
	public static final String COMPONENT_RECEIVEFOCUS = "receiveFocus";
	/**
	 * "tabOrder" differs from COMMON_TABORDER's "order".
	 */
	public static final String COMPONENT_TABORDER = "tabOrder";
	public static final String COMPONENT_HALIGN = "hAlign";
	public static final String COMPONENT_VALIGN = "vAlign";
	/**
	 * "promptText" equals DICT_PROMPTTEXT and TEXTBUTTON_PROMPTTEXT.
	 */
	public static final String COMPONENT_PROMPTTEXT = "promptText";
	public static final String COMPONENT_INSIDESCROLL = "insideScroll";
	/**
	 * "compStyle" and "style" are separate keys.
	 */
	public static final String COMPONENT_COMPSTYLE = "compStyle";
	/**
	 * "oneTimeCompute" is held by this constant and no other in the class.
	 */
	public static final String COMPONENT_ONETIMECOMPUTE = "oneTimeCompute";
	public static final String COMPONENT_ISNEWEXTFIELD = "isNewExtField";
	// 带远程查询条件的表格，查询参数单独存储
	public static final String COMPONENT_CUSTOMPARACOLLECTION = "customParaCollection";
	/**
	 * "useAdvancedQuery" and COMPONENT_ASQUERY's "asQuery" are separate keys.
	 */
	public static final String COMPONENT_USE_ADVANCED_QUERY = "useAdvancedQuery";
	// 不予记录历史输入值
	public static final String COMPONENT_NO_HISTORY = "noHistory";

	
	// form
	public static final String FORM_ALIASKEY = "aliasKey";
	// 装载历史输入值
	public static final String FORM_LOADHISTORYINPUT = "loadHistoryInput";
	// 当前form被载入到父from的id
	public static final String FORM_PARNET_ID = "parentID";
	/**
	 * "popWidth" and "popHeight" equal BODY_POPWIDTH and BODY_POPHEIGHT, so form and body pop-up
	 * sizes share property names.
	 */
	public static final String FORM_POPWIDTH = "popWidth"; // 弹出窗口指定宽度
	public static final String FORM_POPHEIGHT = "popHeight"; // 弹出窗口指定高度
	/**
	 * "templateKey" equals NODE_TEMPLATEKEY.
	 */
	public static final String FORM_TEMPLATEKEY = "templateKey"; // 所使用的模板的Key值
	public static final String FORM_TOPMARGIN = "topMargin";
	public static final String FORM_BOTTOMMARGIN = "bottomMargin";
	public static final String FORM_LEFTMARGIN = "leftMargin";
	public static final String FORM_RIGHTMARGIN = "rightMargin";
	/**
	 * "target" is the same string as COMMON_TARGET and the other target constants.
	 */
	public static final String FORM_TARGET = "target";
	/**
	 * Besides "abbrCaption" there is FORM_FORMULAABBRCAPTION ("formulaAbbrCaption"), a separate
	 * key.
	 */
	public static final String FORM_ABBRCAPTION = "abbrCaption"; // 缩写标题
	/**
	 * "operationState" and "initState" on the next line are two separate keys.
	 */
	public static final String FORM_OPERATIONSTATE = "operationState"; // 记录窗体打开的状态，浏览、新增、编辑等等
	public static final String FORM_INITSTATE = "initState"; // 初始状态
	public static final String FORM_ISERROR = "isError"; // 是否拥有异常
	/**
	 * "disableKeyboard" is shared with TEXTEDITOR_, NUMBEREDITOR_, NUMBERINFOEDITOR_, STEPEDITOR_
	 * and VALIDATEBOX_DISABLEKEYBOARD.
	 */
	public static final String FORM_DISABLEKEYBOARD = "disableKeyboard"; // 是否隐藏软键盘
	public static final String FORM_ERRORMSG = "errorMsg"; // 异常消息
	public static final String FORM_ERRORSOURCE = "errorSource"; // 异常信息: JSON,VE,ME
	/**
	 * The key is "mergeOpt", while CONTAINER_MERGEOPERATION holds "mergeOperation". The two do not
	 * match.
	 */
	public static final String FORM_MERGEOPTCONTAINER = "mergeOpt"; // 是否支持操作合并
	/**
	 * "postShow" and Event_OnPostShow's "onPostShow" are separate keys.
	 */
	public static final String FORM_POSRSHOW = "postShow";
	/**
	 * "timerTask" equals BPM_TIMETASK.
	 */
	public static final String FORM_TIMERTASK = "timerTask"; // 定时任务
	/**
	 * Same value as FORM_TIMERTASKCOLLECTION, so both constants address one property.
	 */
	public static final String FORM_TimerTaskCollection = "timerTaskCollection"; // 定时任务
	public static final String FORM_METACOMPS = "metaComps"; // Form上的所有控件集合
	/**
	 * The constant mentions locations, but the key is "metaCells". Together with "metaComps" and
	 * "metaOpts" these are short keys that don't match the longer names used elsewhere.
	 */
	public static final String FORM_METACELLLOCATIONS = "metaCells"; // 对应于MetaCellLocationArray
	/**
	 * "metaOpts", FORM_OPERATIONS ("operations") and FORM_OPERATIONCOLLECTION
	 * ("operationCollection") are three separate keys.
	 */
	public static final String FORM_METAOPERATIONS = "metaOpts"; // Form的所有操作列表
	/**
	 * "refObjectKey" and "refTableKey" equal DATASOURCE_REFOBJECTKEY and DATASOURCE_REFTABLEKEY.
	 */
	public static final String FORM_REFOBJECTKEY = "refObjectKey";
	public static final String FORM_REFTABLEKEY = "refTableKey";
	/**
	 * "mainTableKey" equals DATAOBJECT_MAINTABLEKEY. DATAOBJECT_PRIMATYTABLEKEY holds
	 * "primaryTableKey", a separate key.
	 */
	public static final String FORM_MAINTABLEKEY = "mainTableKey";
	/**
	 * "defCtKey" is held by this constant and no other in the class.
	 */
	public static final String FORM_DEFCTKEY = "defCtKey";
	public static final String FORM_STATUSITEMS = "statusItems";
	public static final String FORM_PARAGROUPS = "paraGroups";
	/**
	 * "macroMap" and "macroCollection" are separate keys on a form.
	 */
	public static final String FORM_MACROMAP = "macroMap";
	public static final String FORM_DEFTBR = "defTbr";
	/**
	 * "paraCollection" differs from COMPONENT_CUSTOMPARACOLLECTION ("customParaCollection") and
	 * TABLE_PARAMETER_COLLECTION ("parameterCollection").
	 */
	public static final String FORM_PARACOLLECTION = "paraCollection";
	public static final String FORM_EXTENDCOLLECTION = "extendCollection";
	public static final String FORM_MACROCOLLECTION = "macroCollection";
	/**
	 * "eventHandlerCollection" is held by this constant and no other in the class.
	 */
	public static final String FORM_EVENTHANDLERCOLLECTION = "eventHandlerCollection";  //Form事件处理
	public static final String FORM_CALCEXPRCOLLECTION = "calcExprCollection"; // 公式注册中心
	/**
	 * Same value as FORM_TimerTaskCollection.
	 */
	public static final String FORM_TIMERTASKCOLLECTION = "timerTaskCollection"; // 定时任务
	public static final String FORM_RESOURCE = "resource";
	public static final String FORM_MAPGRIDS = "mapGrids";                  //用于生成负载
	public static final String FORM_FORMULA = "formula";                    //用于生成负载
	public static final String FORM_OPERATIONS = "operations";              //添加的Opereation
	/**
	 * "onLoad" and "onClose" equal Event_OnLoad and Event_OnClose. TIMERTASK_STARTONLOAD's
	 * "startOnload" has a lowercase l and is unrelated.
	 */
	public static final String FORM_ONLOAD = "onLoad";                      
	public static final String FORM_ONCLOSE = "onClose";                  
	/**
	 * "filterMap" differs from FILTERMAP_MAP, which is plain "map".
	 */
	public static final String FORM_FILTERMAP = "filterMap";                //添加的过滤fiter	
	public static final String FORM_PARAMETERS = "parameters";              //添加参数
	public static final String FORM_DEPENDENCY = "dependency"; 				//添加依赖公式
	/**
	 * Plural "relations", unlike the singular "relation".
	 */
	public static final String FORM_RELATIONS = "relations";
	public static final String FORM_EXTEND = "extend";						//添加form的动态加载标记
	/**
	 * "viewKey" and FORM_LINKEDVIEWKEY's "linkedFormKey" are separate keys.
	 */
	public static final String FORM_VIEWKEY = "viewKey";
	/**
	 * The constant says VIEWKEY, but the key written is "linkedFormKey".
	 */
	public static final String FORM_LINKEDVIEWKEY = "linkedFormKey";
	public static final String FORM_DESCRIPTION = "description";
	/**
	 * The key is "screenOrientation", the same string as VIEW_SCREENORIENTATION.
	 */
	public static final String FORM_ORIENTATION = "screenOrientation";       // 指定窗口显示方向 0: portral, 1: landscape
	/**
	 * "statusBarColor" is held by this constant and no other in the class.
	 */
	public static final String FORM_STATUS_BAR_COLOR = "statusBarColor";       // 改变Android窗体组件状态栏的背景色
	/**
	 * "offLine" has an uppercase L. Lookups of "offline" or "offlineResource" do not match it.
	 */
	public static final String FORM_OFFLINE = "offLine";                        //离线登录需要Form
	/**
	 * "sourceForm" is held by this constant and no other in the class.
	 */
	public static final String FORM_SOURCEFORM = "sourceForm";
	
	/**
	 * "runType" is held by this constant and no other in the class.
	 */
	public static final String SCRIPT_RUNTYPE = "runType";
	/**
	 * SCRIPT_CONTENT and STATEMENT_CONTENT hold the same "content", so a script object and a
	 * statement object store their body under one name.
	 */
	public static final String SCRIPT_CONTENT = "content";
	public static final String STATEMENT_CONTENT = "content";
	/**
	 * "dynamic" equals PROGRESSBAR_DYNAMIC. COMBOBOX_DYNAMICITEMS ("dynamicItems") and
	 * DICT_ISDYNAMIC ("isDynamic") are distinct.
	 */
	public static final String STATEMENT_DYNAMIC = "dynamic";
	/**
	 * "dbType" is held by this constant and no other in the class.
	 */
	public static final String STATEMENT_DBTYPE = "dbType";
	
	/**
	 * Same value "useVariant" as FORM_USEVARIANT, so both constants address one property.
	 */
	public static final String FORM_USRVARIANT = "useVariant"; //变量上下文管理
	
	public static final String FORM_FORMULACAPTION = "formulaCaption";
	public static final String FORM_FORMULAABBRCAPTION = "formulaAbbrCaption";
	/**
	 * "subDetailInfo" and COMMON_ISSUBDETAIL's "isSubDetail" are separate keys.
	 */
	public static final String FORM_SUBDETAILINFO = "subDetailInfo";
	/**
	 * Plural "buddyKeys", a separate key from the singular "buddyKey".
	 */
	public static final String FORM_BUDDYKEYS = "buddyKeys";
	
	/**
	 * "scriptCollection" holds a form's scripts. The SCRIPT_LOAD/SAVE/SHOW keys ("load", "save",
	 * "show") are single words and do not match it.
	 */
	public static final String FORM_SCRIPTCOLLECTION = "scriptCollection";
	public static final String FORM_DATAOBJECT = "dataObject";
	/**
	 * Bare "authenticate", unlike the "needAuthenticate" of COMPONENT_NEEDAUTHENTICATE and
	 * BUTTON_NEEDAUTHENTICATE.
	 */
	public static final String FORM_AUTHENTICATE = "authenticate";
	public static final String FORM_INITFOCUS = "initFocus";
	/**
	 * Same value as FORM_USRVARIANT.
	 */
	public static final String FORM_USEVARIANT = "useVariant";
	/**
	 * "variant" and "useVariant" are separate keys.
	 */
	public static final String FORM_VARIANT = "variant";
	
	/**
	 * "navigation" differs from "hasNavigationBar" two lines below and from
	 * MOBILEDEF_NAVIGATIONBAR's "navigationBar".
	 */
	public static final String FORM_NAVIGATION = "navigation";
	public static final String FORM_CONFIRMCLOSE = "confirmClose";
	/**
	 * "hasNavigationBar" equals MOBILEDEF_HASNAVIGATIONBAR.
	 */
	public static final String FORM_HASNAVIAGTION = "hasNavigationBar";
	// 0-不支持全屏，1-支持状态栏和工具栏全屏， 2-支持状态栏全屏
	public static final String FORM_FULLSCREENTYPE = "fullscreenType";
	/**
	 * FORM_ANIM's key is "transitionAnim", not "anim".
	 */
	public static final String FORM_ANIM = "transitionAnim";
	/**
	 * "version" equals DATAOBJECT_VERSION and COMMON_VERSION. "docVersion" on the next line is a
	 * separate key.
	 */
	public static final String FORM_VERSION = "version";
	public static final String FORM_DOC_VERSION = "docVersion";
	// JSObject Api里存储自定义数据专用
	public static final String FORM_USERDATA = "userData";
	/**
	 * "platform" equals STARTITEM_PLATFORM and EXTCLASS_PLATFORM.
	 */
	public static final String FORM_PLATFORM = "platform";
	/**
	 * "dataSource" equals CHART_DATASOURCE and REPORT_DATASOURCE.
	 */
	public static final String FORM_DATASOURCE = "dataSource";
	/**
	 * "body" equals COMMON_BODY.
	 */
	public static final String FORM_BODY = "body";
	// 操作组合
	public static final String FORM_OPERATIONCOLLECTION = "operationCollection";
	// 快捷键组合
	public static final String FORM_KEYHANDLERCOLLECTION = "keyHandlerCollection";
	// 查询列表组合
	public static final String FORM_QUERYCOLLECTION = "queryCollection";
	// 控件的UICheckRule集合
	public static final String FORM_UICHECKRULECOLLECTION = "uiCheckRuleCollection";
	// 控件的DataBinding集合
	public static final String FORM_DATABINDINGCOLLECTION = "databindingCollection";
	public static final String FORM_ANIMCOLLECTION = "animCollection";
	// [单选按钮, 单选按钮组, 下拉列表]组合盒控件CellType集合
	public static final String FORM_CELLTYPEGROUP = "cellTypeGroup";
	// 全局使用的图片(水印/标题/笔锋/下拉列表箭头)
	public static final String FORM_PROMPTIMAGES = "promptImages";
	// 故事板的维度值
	public static final String FORM_DIMVALUEPROVIDER = "dimValueProvider";
	// Mobile Form控件水印信息
	public static final String FORM_WATERMARK = "watermark";
	// 移动补齐合并的信息
	public static final String FORM_DELAYMERGEINFO = "delayMergeInfo";
	/**
	 * "formInfo" is held by this constant and no other in the class.
	 */
	public static final String FORM_FORMINFO = "formInfo";
	  
	//StartItem
	public static final String STARTITEM_PLATFORM = "platform";
	public static final String STARTITEM_STARTFORM = "startForm";
	/**
	 * "loginForm" and "startForm" on the line above are separate keys. "appKey" below is distinct
	 * from "key".
	 */
	public static final String STARTITEM_LOGINFORM = "loginForm";
	public static final String STARTITEM_APPKEY = "appKey";
	
	//DataSource
	public static final String DATASOURCE_REFOBJECTKEY = "refObjectKey";
	public static final String DATASOURCE_REFTABLEKEY = "refTableKey";
	
	//DataObject
	public static final String DATAOBJECT_PRIMARYTYPE = "primaryType";
	/**
	 * "secondaryType" equals DICT_SECONDARYTYPE. "primaryType" on the line above has no twin in
	 * the class.
	 */
	public static final String DATAOBJECT_SECONDARYTYPE = "secondaryType";
	public static final String DATAOBJECT_VERSION = "version";
	public static final String DATAOBJECT_PROJECTKEY = "projectKey";
	public static final String DATAOBJECT_MAINTABLEKEY = "mainTableKey"; //主表Key
	/**
	 * "displayFields", "queryFields" and "dropviewFields" are three separate keys.
	 * DICT_DISPLAYCOLUMNS uses "displayColumns" instead.
	 */
	public static final String DATAOBJECT_DISPLAYFIELDS = "displayFields";
	public static final String DATAOBJECT_QUERYFIELDS = "queryFields";
	public static final String DATAOBJECT_DROPVIEWFIELDS = "dropviewFields";//虚拟字段
	public static final String DATAOBJECT_NOPREFIX = "noPrefix";//单据号前缀
	public static final String DATAOBJECT_CUSTOMNOPREFIX = "customNoPrefix"; //custom单据号前缀
	/**
	 * "primaryTableKey" and "mainTableKey" are separate keys on the same data object.
	 */
	public static final String DATAOBJECT_PRIMATYTABLEKEY = "primaryTableKey";
	/**
	 * "zeroPrefix" is distinct from "noPrefix" and "customNoPrefix".
	 */
	public static final String DATAOBJECT_ZERO_PREFIX = "zeroPrefix";
	/**
	 * Holds "updateStrategy", a different string from DATAOBJECT_ZERO_PREFIX. Reads and writes
	 * through the two constants touch separate properties.
	 */
	public static final String DATAOBJECT_UPDATE_STRATEGY = "updateStrategy";
	/**
	 * "relateObjectKey" differs from RELATION_DATAOBJECTKEY ("dataObjectKey").
	 */
	public static final String DATAOBJECT_RELATE_OBJECT_KEY = "relateObjectKey";
	/**
	 * The key is "tables", not "tableCollection".
	 */
	public static final String DATAOBJECT_TABLECOLLECTION = "tables";
	/**
	 * The key is singular "relation", shared with LAYER_RELATION. FORM_RELATIONS uses plural
	 * "relations".
	 */
	public static final String DATAOBJECT_RELATIONS = "relation";
	public static final String DATAOBJECT_MAINTAINSCHEMA = "maintainSchema";
	/**
	 * "browserFormKey" and "queryFormKey" are separate keys.
	 */
	public static final String DATAOBJECT_BROWSER_FORM_KEY = "browserFormKey";
	/**
	 * The key carries an "is" prefix ("isEditValue") that the constant name lacks.
	 */
	public static final String DATAOBJECT_EDIT_VALUE = "isEditValue";
	public static final String DATAOBJECT_QUERY_FORM_KEY = "queryFormKey";
	
	//Layer
	public static final String LAYER_ITEMKEY = "itemKey";
	/**
	 * "filter" is shared with TABLE_FILTER, GRID_FILTER, REPORT_FILTER and
	 * CUSTOM_CONDITION_FILTER.
	 */
	public static final String LAYER_FILTER = "filter";
	public static final String LAYER_RELATION = "relation";
	public static final String LAYER_TABLEKEY = "tableKey";
	public static final String LAYER_COLUMNKEY = "columnKey";
	
	//Table
	public static final String TABLE_DBTABLENAME = "dbTableName";
	public static final String TABLE_TABLEMODE = "tableMode";
	public static final String TABLE_SOURCETYPE = "sourceType";
	/**
	 * "persist" equals COLUMN_PRERSIST.
	 */
	public static final String TABLE_PERSIST = "persist";
	/**
	 * "columns" equals GRID_COLUMNS, DICTVIEW_COLUMNS, REPORT_COLUMNS and LAYOUT_COLUMNCOLLECTION.
	 * LAYOUTPANEL_COLUMNS uses "cols", which does not match.
	 */
	public static final String TABLE_COLUMNS = "columns";
	public static final String TABLE_FILTER = "filter";
	/**
	 * "hidden" equals COLUMN_HIDDEN.
	 */
	public static final String TABLE_HIDDEN = "hidden";
	public static final String TABLE_UNIQUE_PRIMARY = "uniquePrimary";
	/**
	 * "orderBy" and "groupBy" keep an uppercase B. "orderby" would be a different key.
	 */
	public static final String TABLE_ORDERBY = "orderBy";
	public static final String TABLE_GROUPBY = "groupBy";
	public static final String TABLE_INDEXPREFIX = "indexPrefix";
	/**
	 * Singular "primaryKey". PRIMARYKEYS holds plural "primaryKeys".
	 */
	public static final String TABLE_PRIMARYKEY = "primaryKey";
	public static final String TABLE_MAP_KEY = "mapKey";
	public static final String TABLE_FORMULA = "formula";
	/**
	 * "impl" is shared with ENCRYPT_IMPL, CUSTOM_IMPL, CONDITION_IMPL and REPORT_IMPL.
	 */
	public static final String TABLE_IMPL = "impl";
	public static final String TABLE_LINKTABLE = "linkTable";
	/**
	 * "rule" equals VIEW_RULE.
	 */
	public static final String TABLE_RULE = "rule";
	/**
	 * "loadInMidUse" and FORMPARA_SHARETOMID's "shareToMid" are separate keys.
	 */
	public static final String TABLE_LOAD_IN_MID_USE = "loadInMidUse";
	// 刷新时是否懒加载
	public static final String TABLE_LAZY_LOAD = "lazyLoad";
	public static final String TABLE_DESCRIPTION = "description";
	public static final String TABLE_USE_CURSOR = "useCursor";
	public static final String TABLE_REFRESH_FILTER= "refreshFilter";
	public static final String TABLE_HISTABLENAME= "hisTableName";
	/**
	 * "convertor" is held by this constant and no other in the class.
	 */
	public static final String TABLE_CONVERTOR= "convertor";
	/**
	 * "parameterCollection" is distinct from FORM_PARACOLLECTION ("paraCollection") and
	 * BPM_QUERYPARAMETERCOLLECTION ("queryParameterCollection").
	 */
	public static final String TABLE_PARAMETER_COLLECTION = "parameterCollection";
	/**
	 * "statement" equals QUERYDEF_STATEMENT and REPORT_STATEMENT.
	 */
	public static final String TABLE_STATEMENT = "statement";
	/**
	 * "tableSourceCollection" is held by this constant and no other in the class.
	 */
	public static final String TABLE_TABLESOURCECOLLECTION = "tableSourceCollection";
	
	//FormParameter
	public static final String FORMPARA_FORMULA = "formula";
	public static final String FORMPARA_VALUE = "value";
	public static final String FORMPARA_DATATYPE = "dataType";
	/**
	 * "shareToMid" is held by this constant and no other in the class.
	 */
	public static final String FORMPARA_SHARETOMID = "shareToMid";
	public static final String FORMPARA_DEPENDENCY = "dependency";
	
	//Extend
	public static final String EXTEND_CLASS = "class";
	public static final String EXTEND_ALIAS = "alias";
	/**
	 * "trigger" equals ELEMENT_TRIGGER and TIMER_TRIGGER. EVENT_HANDLER_MERGEEVENT on the next
	 * line uses "mergeEvent".
	 */
	public static final String EVENT_HANDLER_TRIGGER = "trigger";
	public static final String EVENT_HANDLER_MERGEEVENT = "mergeEvent";
	
	//form script
    public static final String SCRIPT_LOAD = "load";
    /**
     * "save" and "show" are single-word keys. "show" differs from FORM_POSRSHOW's "postShow".
     */
    public static final String SCRIPT_SAVE = "save";
    public static final String SCRIPT_SHOW = "show";
	
    // page filter map
    public static final String FILTERMAP_MAP = "map";
    /**
     * "startRow" equals GRIDLAYOUTPANEL_GROUP_START_ROW.
     */
    public static final String FILTERMAP_STARTROW = "startRow";
    public static final String FILTERMAP_MAXROWS = "maxRows";
    /**
     * The key is "indicatorCount". GRID_PAGEINDICATORCOUNT holds "pageIndicatorCount", so a count
     * written for a filter map is not read by the grid constant.
     */
    public static final String FILTERMAP_PAGEINDICATORCOUNT = "indicatorCount";
    
    //operation
    public static final String OPERATION_TYPE = "type";
    public static final String OPERATION_TAG = "tag";
    public static final String OPERATION_VISIBLECNT = "visibleCnt";
    public static final String OPERATION_ENABLECNT = "enableCnt";
    /**
     * "refKey" equals GRID_REFKEY and DICT_REFKEY.
     */
    public static final String OPERATION_REFKEY = "refKey";
    public static final String OPERATION_ICON = "icon";
    /**
     * "action" is shared with TABGROUP_ACTION, TREEMENU_ENTRYITEM_ACTION, Event_Action and
     * NODE_ACTION.
     */
    public static final String OPERATION_ACTION = "action";
    public static final String OPERATION_MANAGED = "managed";
    /**
     * "preAction" and "excpAction" on the next line are separate keys from "action".
     */
    public static final String OPERATION_PREACTION = "preAction";
    public static final String OPERATION_EXCPACTION = "excpAction";
    /**
     * "expandSource" equals COLUMN_EXPAND_SOURCE. GRID_EXPANDSOURCETYPE ("expandSourceType") does
     * not match.
     */
    public static final String OPERATION_EXPANDSOURCE = "expandSource";
    public static final String OPERATION_SELFDISABLE = "selfDisable";
    /**
     * Lowercase-c "shortcuts", unlike ENTRY_SHORTCUTS and GRID_SHORTCUTS ("shortCuts").
     */
    public static final String OPERATION_SHORTCUTS = "shortcuts";
    /**
     * "expand" is shared with GRID_EXPAND, DICTVIEWITEM_EXPAND, BPM_EXPAND and COLUMN_EXPAND.
     */
    public static final String OPERATION_EXPAND = "expand";
    public static final String OPERATION_CSSCLASS = "cssClass"; 
    public static final String OPERATION_ITEMS = "items"; 
    /**
     * "uploadFile" and "uploadType" equal BUTTON_UPLOADFILE and BUTTON_UPLOADTYPE.
     */
    public static final String OPERATION_UPLOADFILE = "uploadFile"; 
    public static final String OPERATION_UPLOADTYPE = "uploadType"; 
    /**
     * Starts with an uppercase letter.
     */
    public static final String OPERATION_ISTRANSFER = "IsTransfer"; 
   
    //block
    public static final String BLOCK_ROOT = "root";
    /**
     * "isRoot" and the "root" of BLOCK_ROOT are separate keys.
     */
    public static final String BLOCK_ISROOT = "isRoot";
    //body
    public static final String BODY_ROOT = "root";
    public static final String BODY_LAZYCOMPUTE = "lazyCompute";

    /**
     * "html" is held by this constant and no other in the class.
     */
    public static final String BODY_HTML = "html";
    /**
     * The only snake_case key in the class, "index_of_block". A camel-case "indexOfBlock" would
     * not match.
     */
    public static final String BODY_INDEX_OF_BLOCK = "index_of_block";
    /**
     * "isResizable" and BODY_RESIZABLE's "resizable" are different keys in the same group, so
     * setting one leaves the other absent.
     */
    public static final String BODY_ISRESIZABLE = "isResizable";
    // 描述的控件集合数据的来源，比如DBGrid，AQL, EntityGrid, PRP, Dictview，FormulaDependency
    public static final String BODY_PROVIDER = "provider";
    public static final String BODY_POPWIDTH = "popWidth";
	public static final String BODY_POPHEIGHT = "popHeight";
	public static final String BODY_RESIZABLE = "resizable";
	/**
	 * "viewCollection" and "themeCollection" on the next line are separate keys.
	 */
	public static final String BODY_VIEWCOLLECTION = "viewCollection";
	public static final String BODY_THEMECOLLECTION = "themeCollection";
    //common
    public static final String COMMON_ROOTPANEL = "rootPanel";
    /**
     * "layout" equals BASEPANEL_LAYOUT.
     */
    public static final String COMMON_LAYOUT = "layout";
    
    //mobile form def
    public static final String MOBILEDEF_CSS = "css";
    public static final String MOBILEDEF_HASNAVIGATIONBAR = "hasNavigationBar";
    public static final String MOBILEDEF_SYSLANGUAGE = "sysLanguage";
    /**
     * "passErrorCount" and "passEnableTime" on the next line are separate keys.
     */
    public static final String MOBILEDEF_PASSERRORCOUNT = "passErrorCount";
    public static final String MOBILEDEF_PASSENABLETIME = "passEnableTime";
    /**
     * "navigationBar" is distinct from "hasNavigationBar" and from FORM_NAVIGATION's "navigation".
     */
    public static final String MOBILEDEF_NAVIGATIONBAR = "navigationBar";
    public static final String MOBILEDEF_EVENTDEFCOLLECTION = "eventDefCollection";
    public static final String MOBILEDEF_VIBRATORDEF = "vibratorDef";
    public static final String MOBILEDEF_SOUNDPOOL = "soundPool";
	/**
	 * "versionPath" and "serverVersion" are separate from the form's "version".
	 */
	public static final String MOBILEDEF_VERSIONPATH = "versionPath";
    public static final String MOBILEDEF_SERVERVERSION = "serverVersion";
    public static final String MOBILEDEF_ENCRYPTSETTING = "encryptSetting";
	public static final String MOBILEDEF_OFFLINERESOURCE = "offlineResource";
	/**
	 * "extClassCollection" holds the entries that the EXTCLASS_ keys ("platform", "path",
	 * "initClass") describe.
	 */
	public static final String MOBILEDEF_EXTCLASSCOLLECTION = "extClassCollection";
	public static final String MOBILEDEF_APPPARAS = "appParas";

	// vibrator
	public static final String MOBILEDEF_MILLISECONDS = "milliseconds";
	/**
	 * "pattern" equals NODE_PATTERN.
	 */
	public static final String MOBILEDEF_PATTERN = "pattern";
	/**
	 * "repeat" is shared with TIMERTASK_, GALLERY_, PROGRESSBAR_, COUNTDOWNVIEW_, REPORT_ and
	 * TIMER_REPEAT.
	 */
	public static final String MOBILEDEF_REPEAT = "repeat";
	/**
	 * "delayTime" differs from TIMERTASK_DELAY and LAYOUTANIM_DELAY, which hold "delay".
	 */
	public static final String MOBILEDEF_DELAYTIME = "delayTime";

	// 声音池
	public static final String MOBILEDEF_PATH = "path";
	/**
	 * "leftVolume" and "rightVolume" are separate per-channel keys.
	 */
	public static final String MOBILEDEF_LEFTVOLUME = "leftVolume";
	public static final String MOBILEDEF_RIGHTVOLUME = "rightVolume";
	public static final String MOBILEDEF_PRIORITY = "priority";
	public static final String MOBILEDEF_LOOP = "loop";
	public static final String MOBILEDEF_RATE = "rate";
    
    // Timer Task
    public static final String TIMERTASK_DELAY = "delay";
    /**
     * "period" here equals BPM_PERIOD, so a timer task and a BPM node write the same name.
     */
    public static final String TIMERTASK_PERIOD = "period";
    public static final String TIMERTASK_CONTENT = "content";
    public static final String TIMERTASK_REPEAT = "repeat";
    /**
     * "startOnload" ends in lowercase "load". It does not match "onLoad".
     */
    public static final String TIMERTASK_STARTONLOAD = "startOnload";
    /**
     * "throwException" is held by this constant and no other in the class.
     */
    public static final String TIMERTASK_THROWEXCEPTION = "throwException";
    
    // Macro Map
    public static final String MACROMAP_ARGS = "args";
    /**
     * Same "content" string as SCRIPT_CONTENT and TIMERTASK_CONTENT.
     */
    public static final String MACROMAP_CONTENT = "content";
    
    //mobile advanced form
    public static final String NAVIGATION_TITLE = "title";
    /**
     * "barItem" and the "location" on the next line sit in different places.
     * NAVIGATIONBARITEM_LOCATION, POPBUTTON_LOCATION and HOVERBUTTON_LOCATION also hold
     * "location".
     */
    public static final String NAVIGATION_BARITEM = "barItem";
    public static final String NAVIGATION_BARITEM_LOCATION = "location";
    public static final String NAVIGATION_BACKCOLOR = "backColor";
    public static final String NAVIGATION_FORECOLOR = "foreColor";
    public static final String NAVIGATION_BACKIMAGE = "backImage";
    /**
     * "hasLeftButton" and "hasRightButton" equal the NAVIGATIONBAR_ twins.
     * NAVIGATIONBAR_LEFTBUTTON ("leftButton") is a different key.
     */
    public static final String NAVIGATION_HASLEFTBUTTON = "hasLeftButton";
    public static final String NAVIGATION_HASRIGHTBUTTON = "hasRightButton";
    /**
     * "elevation" equals NAVIGATIONBAR_ELEVATION.
     */
    public static final String NAVIGATION_ELEVATION = "elevation";
    public static final String NAVIGATION_ITEMS = "items";

    // container
    public static final String CONTAINER_CUSTOM_VIEW_POS = "customViewPos";     //自定义View的位置
    /**
     * "customTag" differs from CUSTOM_TAG's "tag".
     */
    public static final String CONTAINER_CUSTOM_Tag = "customTag";             //自定义view的标识
    /**
     * "custom" equals GRID_CUSTOM.
     */
    public static final String CONTAINER_CUSTOM = "custom";
    /**
     * "formulaFormKey" and "defaultFormKey" are separate from "formKey".
     */
    public static final String CONTAINER_FORMULAFORMKEY = "formulaFormKey";
    public static final String CONTAINER_DEFAULTFORMKEY = "defaultFormKey";
    /**
     * "mergeOperation" differs from FORM_MERGEOPTCONTAINER's "mergeOpt".
     */
    public static final String CONTAINER_MERGEOPERATION = "mergeOperation";
    /**
     * Despite the constant name, the key is "isDefault", which TOOLBAR_ISDEFAULT and
     * REPORT_ISDEFAULT share.
     */
    public static final String CONTAINER_DEFAULT = "isDefault";
    public static final String CONTAINER_TABGROUP = "tabGroup";
    public static final String CONTAINER_STYLE = "style";
    public static final String CONTAINER_PARAMETERS = "parameters";
    // TabGroup
    public static final String TABGROUP_DIRECTION = "direction";
    /**
     * "tabMode" equals TABPANEL_TABMODE. Likewise "indicatorHeight" and "indicatorColor" equal the
     * TABPANEL_ twins.
     */
    public static final String TABGROUP_TABMODE = "tabMode";
    public static final String TABGROUP_INDICATORHEIGHT = "indicatorHeight";
    public static final String TABGROUP_INDICATORCOLOR = "indicatorColor";
    public static final String TABGROUP_ITEMS = "items";
    /**
     * "selectedIcon" equals CHECKBOX_SELECTEDICON. SCOREBAR_SELECTICON holds "selectIcon", which
     * does not match.
     */
    public static final String TABGROUP_ITEM_SELECTEDICON = "selectedIcon";
    /**
     * "clickAnim" equals BUTTON_CLICKANIM.
     */
    public static final String TABGROUP_ITEM_CLICKANIM = "clickAnim";
    public static final String TABGROUP_ACTION = "action";
    // BasePanel
    public static final String BASEPANEL_TITLE = "title";
    public static final String BASEPANEL_LAYOUT = "layout";
    public static final String BASEPANEL_OVERFLOWX = "overflowX";
    public static final String BASEPANEL_OVERFLOWY = "overflowY";
    public static final String BASEPANEL_BACKIMAGE = "backImage";
    public static final String BASEPANEL_BACKIMAGEPOSITION = "backImagePosition";
    /**
     * "isBackImageRepeatX" and "isBackImageRepeatY" carry an "is" prefix, unlike
     * COMPONENT_BACKIMAGE_REPEAT_X/Y.
     */
    public static final String BASEPANEL_BACKIMAGEREPEATX = "isBackImageRepeatX";
    public static final String BASEPANEL_BACKIMAGEREPEATY = "isBackImageRepeatY";
    /**
     * "backImageScaleType" differs from IMAGE_IMAGESCALETYPE ("imageScaleType").
     */
    public static final String BASEPANEL_BACKIMAGESCALETYPE = "backImageScaleType";
    /**
     * "check" and "leave" equal Event_Check and Event_Leave.
     */
    public static final String BASEPANEL_CHECK = "check";
    public static final String BASEPANEL_LEAVE = "leave";
    // TabPanel
    public static final String TABPANEL_TABPOSITION = "tabPosition";
    public static final String TABPANEL_TABMODE = "tabMode";
    public static final String TABPANEL_INDICATORHEIGHT = "indicatorHeight";
    public static final String TABPANEL_INDICATORCOLOR = "indicatorColor";
    public static final String TABPANEL_SHOWHEAD = "showHead";
    /**
     * "itemChanged" and Event_TabChanged's "tabChanged" are separate keys.
     */
    public static final String TABPANEL_ITEMCHANGED = "itemChanged";
    /**
     * "hoverHead" equals TABLEVIEW_HOVERHEAD.
     */
    public static final String TABPANEL_HOVERHEAD = "hoverHead";
    // SplitPanel
    public static final String SPLITPANEL_ORIENTATION = "orientation";
    /**
     * "splitSizes" holds entries whose own keys are SPLITSIZE_SIZE ("size") and SPLITSIZE_LOCK
     * ("lock").
     */
    public static final String SPLITPANEL_SPLITSIZES = "splitSizes";
    public static final String SPLITSIZE_SIZE = "size";
    /**
     * "lock" equals REPORT_LOCK.
     */
    public static final String SPLITSIZE_LOCK = "lock";
    public static final String SPLITPANEL_FORWARD_COLLAPASED = "forwardCollapased";
    public static final String SPLITPANEL_REVERSE_COLLAPASED = "reverseCollapased";
    /**
     * "collapaseType" and COLLAPSE_TYPE's "collapseType" are different strings, so they address
     * different properties.
     */
    public static final String SPLITPANEL_TYPE = "collapaseType";
    // Collapse
	public static final String COLLAPSE_TYPE = "collapseType";
	public static final String COLLAPSE_ITEMS = "items";
	/**
	 * "collapseHeader" and "collapseBody" are separate from COMMON_BODY's "body".
	 */
	public static final String COLLAPSE_HEADER = "collapseHeader";
	public static final String COLLAPSE_BODY = "collapseBody";
	public static final String COLLAPSE_CAPTION = "caption";
	public static final String COLLAPSE_ICON = "icon";
	/**
	 * "expandIcon" and "collapseIcon" are separate from "icon".
	 */
	public static final String COLLAPSE_EXPAND_ICON = "expandIcon";
	public static final String COLLAPSE_COLLAPSE_ICON = "collapseIcon";
	public static final String COLLAPSE_COLLAPSE_HEIGHT = "collapseHeight";
	public static final String COLLAPSE_ROOT = "root";
	/**
	 * "textOn" and "textOff" are a pair of separate keys.
	 */
	public static final String COLLAPSE_TEXTON = "textOn";
	public static final String COLLAPSE_TEXTOFF = "textOff";
	public static final String COLLAPSE_ICONLOCATION = "iconLocation";
	/**
	 * "isExpand" equals DRAWERBOX_ISEXPAND. COLLAPSEVIEW_INITEXPAND ("initExpand") and
	 * GRIDLAYOUTPANEL_GROUP_EXPANDED ("expanded") do not match.
	 */
	public static final String COLLAPSE_ISEXPAND = "isExpand";

	// GridLayoutPanel
	public static final String GRIDLAYOUTPANEL_WIDTHS = "widths";
	/**
	 * Plural "minWidths" sits beside singular "minWidth" on the next line. They are different
	 * keys.
	 */
	public static final String GRIDLAYOUTPANEL_MINWIDTHS = "minWidths";
	public static final String GRIDLAYOUTPANEL_MINWIDTH = "minWidth";
	public static final String GRIDLAYOUTPANEL_HEIGHTS = "heights";
	/**
	 * "rowGap" is shared with FLEXGRID, FLUIDTABLELAYOUT, ROTATORLIST, TILEDLIST, LISTVIEW_ROW and
	 * EDITVIEW_ROW constants.
	 */
	public static final String GRIDLAYOUTPANEL_ROWGAP = "rowGap";
	/**
	 * "rowHeight" is shared with FLEXGRID, FLUIDTABLELAYOUT, LISTVIEW, EDITVIEW and GRID
	 * constants.
	 */
	public static final String GRIDLAYOUTPANEL_ROWHEIGHT = "rowHeight";
	public static final String GRIDLAYOUTPANEL_COLUMNGAP = "columnGap";
	/**
	 * "oddColumnColor" is held by this constant and no other in the class.
	 */
	public static final String GRIDLAYOUTPANEL_ODDCOLUMNCOLOR = "oddColumnColor";
	public static final String GRIDLAYOUTPANEL_FORCELAYOUT = "forceLayout";
	/**
	 * "columnInfo" and "rowInfo" equal the LISTVIEW_ and EDITVIEW_ twins. GANTT_COLUMNINFO also
	 * holds "columnInfo".
	 */
	public static final String GRIDLAYOUTPANEL_COLUMNINFO = "columnInfo";
	public static final String GRIDLAYOUTPANEL_ROWINFO = "rowInfo";
	/**
	 * The extra-layout type is stored under the generic "type".
	 */
	public static final String GRIDLAYOUTPANEL_EXTRA_LAYOUT_TYPE = "type";
	public static final String GRIDLAYOUTPANEL_EXTRA_LAYOUT = "extraLayout";
	public static final String GRIDLAYOUTPANEL_GROUP_COLLECTION = "groupCollection";
	/**
	 * "expanded" is a separate key from "isExpand" and "expand".
	 */
	public static final String GRIDLAYOUTPANEL_GROUP_EXPANDED = "expanded";
	/**
	 * "startRow" and "endRow" bound a group. FILTERMAP_STARTROW also holds "startRow".
	 */
	public static final String GRIDLAYOUTPANEL_GROUP_START_ROW = "startRow";
	public static final String GRIDLAYOUTPANEL_GROUP_END_ROW = "endRow";
	/**
	 * "handle" is held by this constant and no other in the class.
	 */
	public static final String GRIDLAYOUTPANEL_GROUP_HANDLE = "handle";

	// used in TableLayoutPanel\GridTable\GridExtraLayouter\LayoutPanel\TileGrid   TabCreate
	public static final String LAYOUTPANEL_ROWS = "rows";
	/**
	 * The key is abbreviated to "cols".
	 */
	public static final String LAYOUTPANEL_COLUMNS = "cols";

	// used in ItemLayout
	public static final String LAYOUTSPAN_ITEM_X = "x";
	/**
	 * The ItemLayout keys equal COMPONENT_X, COMPONENT_XSPAN and their Y twins.
	 */
	public static final String LAYOUTSPAN_ITEM_XSPAN = "xSpan";
	public static final String LAYOUTSPAN_ITEM_Y = "y";
	public static final String LAYOUTSPAN_ITEM_YSPAN = "ySpan";

    /**
     * "expandStyleClass" and "collapseStyleClass" are separate from "cssClass".
     */
    public static final String EXPAND_STYLE_CLASS = "expandStyleClass";
    public static final String COLLAPSE_STYLE_CLASS = "collapseStyleClass";

    // FlexGrid
	public static final String FLEXGRIDLAYOUTPANEL_COLUMNCOUNT = "columnCount";
	/**
	 * "columnGap" and "rowGap" equal the GRIDLAYOUTPANEL_ twins.
	 */
	public static final String FLEXGRIDLAYOUTPANEL_COLUMNGAP = "columnGap";
	public static final String FLEXGRIDLAYOUTPANEL_ROWGAP = "rowGap";
	public static final String FLEXGRIDLAYOUTPANEL_ROWHEIGHT = "rowHeight";
	// FluidTableLayout
	public static final String FLUIDTABLELAYOUTPANEL_WIDTHS = "widths";
	/**
	 * "repeatCount" is shared with FLEXBOXPANEL_, LISTLAYOUTVIEW_ and ANIM_REPEATCOUNT.
	 */
	public static final String FLUIDTABLELAYOUTPANEL_REPEATCOUNT = "repeatCount";
	/**
	 * "repeatGap" is held by this constant and no other in the class.
	 */
	public static final String FLUIDTABLELAYOUTPANEL_REPEATGAP = "repeatGap";
	public static final String FLUIDTABLELAYOUTPANEL_ROWGAP = "rowGap";
	public static final String FLUIDTABLELAYOUTPANEL_COLUMNGAP = "columnGap";
	public static final String FLUIDTABLELAYOUTPANEL_ROWHEIGHT = "rowHeight";
	/**
	 * "finish" equals Event_Finish.
	 */
	public static final String WIZARDPANEL_FINISH = "finish";
	// SlidingPanel
	public static final String SLIDINGPANEL_STYLE = "style";
	/**
	 * "slidingPosition" is held by this constant and no other in the class.
	 */
	public static final String SLIDINGPANEL_SLIDINGPOSITION = "slidingPosition";
	public static final String SLIDINGPANEL_LEFTWIDTH = "leftWidth";
	public static final String SLIDINGPANEL_RIGHTWIDTH = "rightWidth";
	/**
	 * "mainPanel", "firstPanel" and "secondPanel" are three separate keys.
	 */
	public static final String SLIDINGPANEL_MAINPANEL = "mainPanel";
	public static final String SLIDINGPANEL_FIRSTPANEL = "firstPanel";
	public static final String SLIDINGPANEL_SECONDPANEL = "secondPanel";
	public static final String FLEXBOXPANEL_REPEATCOUNT = "repeatCount";

	//BaseControl
    public static final String BASECONTROL_TIP = "tip";
    /**
     * "required" equals DATABINDING_REQUIRED. GRID_ISREQUIRED holds "isRequired", which does not
     * match.
     */
    public static final String BASECONTROL_REQUIRED = "required";
    public static final String BASECONTROL_DATABINDING = "dataBinding";
    
    // dataBinding
    public static final String DATABINDING_TABLEKEY = "tableKey";
    /**
     * "columnKey" is the same string as COMMON_COLUMNKEY.
     */
    public static final String DATABINDING_COLUMNKEY= "columnKey";
    public static final String DATABINDING_REQUIRED = "required";
    // 文本编辑控件当文本改变时触发事件
    public static final String DATABINDING_TEXTCHANGED = "textChanged";
    public static final String DATABINDING_VALUECHANGED = "valueChanged";
    public static final String DATABINDING_VALIDATION = "validation";
    // 移动控件的值改变前事件入口(后端)
    public static final String DATABINDING_VALUECHANGING = "valueChanging";
    public static final String DATABINDING_VALUECHANGEACTION = "valueChangeAction";
    public static final String DATABINDING_DEFAULTVALUE = "defaultValue";
    public static final String DATABINDING_DEFAULTFORMULAVALUE = "defaultFormulaValue";
    /**
     * "valueDependency" and "checkDependency" are separate from the plain "dependency".
     */
    public static final String DATABINDING_VALUEDEPENDENCY = "valueDependency";
    public static final String DATABINDING_CHECKRULE = "checkRule";
    public static final String DATABINDING_CHECKDEPENDENCY = "checkDependency";
    /**
     * "valueValidation" and "validation" on 809 are separate keys.
     */
    public static final String DATABINDING_VALUEVALIDATION = "valueValidation";
    // RequiredIcon & CheckRuleIcon
    public static final String DATABINDING_REQUIRED_ICON = "requiredIcon";
    /**
     * "checkRulePassIcon" and "checkRuleErrorIcon" are separate from "requiredIcon".
     */
    public static final String DATABINDING_CHECKRULE_PASS_ICON = "checkRulePassIcon";
    public static final String DATABINDING_CHECKRULE_ERROR_ICON = "checkRuleErrorIcon";

    // Mobile 用户自定义编辑器的ErrorInfo
    public static final String CHECKRULE_ERRORINFO = "errorInfo";
    /**
     * "errorStringID" ends in uppercase "ID", unlike UICHECKRULE_STRINGID's "stringID".
     */
    public static final String CHECKRULE_ERRORSTRINGID = "errorStringID";
    // Mobile独有,标示数据校验规则的作用域 true -- 本次有效,false -- 所有情况有效
    // 默认不传本属性时,本界面走false, 用于界面输入过程中的输入有效性检查, 服务端走true
    public static final String CHECKRULE_SCOPE = "scope";

    /**
     * "accessControl" equals GRID_ACCESSCONTROL and COLUMN_ACCESSCONTROL.
     */
    public static final String ACCESS_CONTROL = "accessControl";
    
    // defaultValue
    public static final String DS_DEFAULTVALUE = "dsDefaultValue";
    // defaultItem
    public static final String DEFAULTITEM_VALUE = "value";
    // 移动从元数据编辑器拖入的控件类型
    public static final String TREEMENU_ROOTENTY = "rootEntry";    
    public static final String TREEMENU_CHILDREN = "children";    	
    /**
     * "menuType" is held by this constant and no other in the class.
     */
    public static final String TREEMENU_MENUTYPE = "menuType";
    public static final String TREEMENU_ENTRYITEM_NAME = "name";
    /**
     * Lowercase-k "formkey". FORM_KEY and COMMON_FORMKEY hold "formKey", so a menu item's key is
     * not found through them.
     */
    public static final String TREEMENU_ENTRYITEM_FORMKEY = "formkey";
    /**
     * "shortkeys" is a separate key from "shortCuts" and "shortcuts".
     */
    public static final String TREEMENU_ENTRYITEM_SHORTKEYS = "shortkeys";
    public static final String TREEMENU_ENTRYITEM_TYPE= "type";
    public static final String TREEMENU_ENTRYITEM_ACTION = "action";
    public static final String TREEMENU_ENTRYITEM_ENABLE = "enable";
    public static final String TREEMENU_ENTRYITEM_VISIBLE = "visible";
    public static final String TREEMENU_ENTRYITEM_PARAMETERS = "parameters";
    public static final String TREEMENU_ENTRY_OPEN = "open";
    public static final String TREEMENU_ENTRY_ICON = "icon";
    public static final String TREEMENU_ENTRY_STYLE = "style";
    
    // 自定义事件处理器返回EventResult
    public static final String EVENTRESULT_CMD_TYPE = "cmdType";
    /**
     * "curFormID" ends in uppercase "ID".
     */
    public static final String EVENTRESULT_CURFORM_ID = "curFormID";
    /**
     * "valueType" is distinct from "value".
     */
    public static final String EVENTRESULT_VALUE_TYPE = "valueType";    
    public static final String EVENTRESULT_TARGET = "target";
    public static final String EVENTRESULT_VALUE = "value";
    
    // 数据结构存储中的主键
    public static final String PRIMARYKEYS = "primaryKeys";

    // Event
    public static final String Event_Action = "action";
    /**
     * "onLoad" is the same string as FORM_ONLOAD.
     */
    public static final String Event_OnLoad = "onLoad";
    public static final String Event_TabChanged = "tabChanged";//页签切换事件
    /**
     * "onPostShow" and "onPostDataLoad" are separate keys.
     */
    public static final String Event_OnPostShow = "onPostShow";
    public static final String Event_OnPostDataLoad = "onPostDataLoad";
    public static final String Event_RowClick = "rowClick";
    public static final String Event_RowDblClick = "rowDblClick";
    /**
     * The key is "dblClick". GRID_CELLDBLCLICK uses "cellDblClick", which is a different key.
     */
    public static final String Event_CellDblClick = "dblClick";
    public static final String Event_OnClick = "onClick";
    /**
     * "onSelect" is held by this constant and no other in the class.
     */
    public static final String Event_OnSelect = "onSelect";
    public static final String Event_FocusRowChanged = "focusRowChanged";
    /**
     * "beforeRowInsert" and "rowInsert" are separate keys.
     */
    public static final String Event_BeforeRowInsert = "beforeRowInsert";
    public static final String Event_RowInsert = "rowInsert";
    /**
     * "rowDelete" and "onRowDelete" on the next line are different keys.
     */
    public static final String Event_RowDelete = "rowDelete";
    public static final String Event_OnRowDelete = "onRowDelete";
    /**
     * "keyEnter" equals TEXTEDITOR_KEYENTER.
     */
    public static final String Event_KeyEnter = "keyEnter";
    public static final String Event_Activate = "activate";
    public static final String Event_Check = "check";
    public static final String Event_Leave = "leave";
    public static final String Event_Finish = "finish";
    // 移动UI控件事件值改变前(后端)
    public static final String Event_ValueChanging = "valueChanging";
    public static final String Event_ValueChanged = "valueChanged";
    public static final String Event_ValueValidation = "valueValidation";
    // ExceptionHandler
    public static final String Event_ExceptionHandler = "exceptionHandler";
    /**
     * "moreClick" differs from ROTATORLIST_MOREITEM ("moreItem").
     */
    public static final String Event_MoreClick = "moreClick";
    public static final String Event_OnClose = "onClose";
    /**
     * "onFocus" is held by this constant and no other in the class.
     */
    public static final String Event_OnFocus = "onFocus";
    /**
     * "onCollapse" and "onExpand" are separate keys.
     */
    public static final String Event_OnCollapse = "onCollapse";
    public static final String Event_OnExpand = "onExpand";
    // dropView FinishedEvent
    public static final String Event_FinishedEvent = "FinishedEvent";
    
    //Label
    public static final String LABEL_ICON = "icon";
    /**
     * "singleLine" equals NOTICEBAR_SINGLELINE.
     */
    public static final String LABEL_SINGLELINE = "singleLine";

    public static final String LABEL_LINEBREKTYPE = "lineBreakType";
    /**
     * "maxLines" is held by this constant and no other in the class.
     */
    public static final String LABEL_MAXLINES = "maxLines";
	/**
	 * "expandCaption" is distinct from "caption".
	 */
	public static final String LABEL_EXPANDCAPTION = "expandCaption";

    // PriceLabel
    public static final String PRICELABEL_PRETEXT = "preText";
    /**
     * "decimalDigits" differs from "precision" and "scale".
     */
    public static final String PRICELABEL_DECIMALDIGITS = "decimalDigits";
    public static final String PRICELABEL_SHOWTHOUSANDTH = "showThousandth";
    /**
     * The item type is stored under the generic "type".
     */
    public static final String PRICELABEL_ITEM_TYPE = "type";

    // RelativeTime
    public static final String RELATIVETIME_INTERVAL = "interval";

    // Password
    public static final String PASSWORD_SAFEINPUT = "safeInput";
    /**
     * "showSwitchIcon" and "showPlainText" are separate keys.
     */
    public static final String PASSWORD_SHOWSWITCHICON = "showSwitchIcon";
    public static final String PASSWORD_STYLE = "style";
    public static final String PASSWORD_SHOWPLAINTEXT = "showPlainText";
    /**
     * "spacing" is held by this constant and no other in the class.
     */
    public static final String PASSWORD_SPACING = "spacing";

    // DropdownButton
    public static final String DROPDOWNBUTTON_ICON = "icon";
    public static final String DROPDOWNBUTTON_ITEMS = "items";

    // SplitButton
    public static final String SPLITBUTTON_ICON = "icon";
    public static final String SPLITBUTTON_ITEMS = "items";
    // SubDetail
    public static final String SUBDETAIL_GRIDKEY = "bindingGridKey";
    public static final String SUBDETAIL_ROOT = "root";
    //ListView
    public static final String LISTVIEW_COLUMNINFO = "columnInfo";
    /**
     * The constant says ROWLAYOUTINFO, but the key is "rowLayouts", shared with
     * EDITVIEW_ROWLAYOUTINFO.
     */
    public static final String LISTVIEW_ROWLAYOUTINFO = "rowLayouts";
    public static final String LISTVIEW_ROWINFO = "rowInfo";
    /**
     * "data" is shared with EDITVIEW_, GRID_DATAMODEL_, DICTVIEW_ and CHART_SERIES_DATA.
     */
    public static final String LISTVIEW_DATA = "data";
    /**
     * "pageLoadType" and "pageRowCount" match the GRID_, EDITVIEW_ and TABLEVIEW_ twins.
     */
    public static final String LISTVIEW_PAGELOADTYPE = "pageLoadType";
    /**
     * "totalRowCount" differs from "showTotalRowCount".
     */
    public static final String LISTVIEW_TOTALROWCOUNT = "totalRowCount";
    public static final String LISTVIEW_PAGEROWCOUNT = "pageRowCount";
    public static final String LISTVIEW_ROWHEIGHT = "rowHeight";
    /**
     * "scrollXY" is shared with EDITVIEW_SCROLLXY.
     */
    public static final String LISTVIEW_SCROLLXY = "scrollXY";
    public static final String LISTVIEW_EDITROWFORMKEY = "editRowFormKey";
    public static final String LISTVIEW_ROWBACKCOLOR = "rowBackColor";//色带
    public static final String LISTVIEW_HASCLICK = "hasClick";//加减行按钮
    public static final String LISTVIEW_HASROWCHANGED = "hasRowChanged";//行切换事件
    public static final String LISTVIEW_HASDBLCLICK = "hasDblClick";//双击事件
    /**
     * "cols" equals LAYOUTPANEL_COLUMNS.
     */
    public static final String LISTVIEW_COLS = "cols";//每行展示的字段个数
    public static final String LISTVIEW_TABLEKEY = "tableKey";
    public static final String LISTVIEW_DEFAULTSELECTROW = "defaultSelectRow";
    /**
     * "promptRowCount" is shared with EDITVIEW_ and TABLEVIEW_PROMPTROWCOUNT.
     */
    public static final String LISTVIEW_PROMPTROWCOUNT = "promptRowCount";
    // listview列集合，用于构造自定义布局
    public static final String LISTVIEW_ITEMS = "items";
    public static final String LISTVIEW_SHOWTOTALROWCOUNT = "showTotalRowCount";
    // 排序字段
    public static final String LISTVIEW_SORTTYPE = "sortType";
    // MobileListView 行元素相关存储字段
    public static final String LISTVIEW_COLUMN_DATAKEY = "columnKey";
    /**
     * "columnType" equals GRID_COLUMNTYPE and GANTT_COLUMNTYPE.
     */
    public static final String LISTVIEW_COLUMN_TYPE = "columnType";
    public static final String LISTVIEW_COLUMN_IS_SEQUENCE = "isSequence";
    /**
     * "isSelect" equals GRID_ISSELECT. "singleSelect" on the next line equals GRID_SINGLESELECT.
     */
    public static final String LISTVIEW_COLUMN_IS_SELECT = "isSelect";
    public static final String LISTVIEW_COLUMN_SINGLESELECT = "singleSelect";
    public static final String LISTVIEW_COLUMN_SORTABLE = "sortable";
    public static final String LISTVIEW_COLUMN_WRAPTEXT = "wrapText";
    public static final String LISTVIEW_COLUMN_HASSELECTFIELD= "hasSelectField";
    /**
     * "selectFieldIndex" equals GRID_SELECTFIELDINDEX.
     */
    public static final String LISTVIEW_SELECTFIELDINDEX= "selectFieldIndex";
    /**
     * "metaColumn" is shared with EDITVIEW_COLUMN_META.
     */
    public static final String LISTVIEW_COLUMN_META = "metaColumn";
    /**
     * "onlyDate" equals DATEPICKER_ISONLYDATE.
     */
    public static final String LISTVIEW_COLUMN_ONLYDATE = "onlyDate";
    public static final String LISTVIEW_COLUMN_FORMAT = "format";
    // AliaColumn properties
    public static final String LISTVIEW_COLUMN_PROPERTIES = "properties";
    public static final String LISTVIEW_COLUMN_ONLYSHOW = "onlyShow";
    //行元素
    public static final String LISTVIEW_ROW_SEPARATORSTYLE = "separatorStyle";
    /**
     * "separatorRadius" and the nearby separator keys equal the TABLEVIEW_ twins.
     */
    public static final String LISTVIEW_ROW_SEPARATORRADIUS = "separatorRadius";
    public static final String LISTVIEW_ROW_SEPARATORCOLOR = "separatorColor";
    public static final String LISTVIEW_ROW_SEPARATOROFFSET = "separatorOffset";
    public static final String LISTVIEW_ROW_TOPMARGIN = "topMargin";
    public static final String LISTVIEW_ROW_GAP = "rowGap";
    /**
     * "selectColor" equals TABLEVIEW_SELECTCOLOR.
     */
    public static final String LISTVIEW_ROW_SELECTCOLOR = "selectColor";
    public static final String LISTVIEW_ROW_HIGHLIGHTCOLOR = "highlightColor";
    public static final String LISTVIEW_ROW_BACKCOLOR = "backColor";
    /**
     * "actionCollection" holds row actions whose body key is "content".
     */
    public static final String LISTVIEW_ROW_ACTION_COLLECTION = "actionCollection";
    public static final String LISTVIEW_ROW_ACTION_CONTENT = "content";

    //EditView
    public static final String EDITVIEW_COLUMNINFO = "columnInfo";
    /**
     * The EDITVIEW_ constants hold the same strings as the LISTVIEW_ ones. LISTVIEW_SORTTYPE
     * ("sortType") is the one ListView key with no EDITVIEW_ constant.
     */
    public static final String EDITVIEW_ROWLAYOUTINFO = "rowLayouts";
    public static final String EDITVIEW_ROWINFO = "rowInfo";
    public static final String EDITVIEW_DATA = "data";
    public static final String EDITVIEW_PAGELOADTYPE = "pageLoadType";
    public static final String EDITVIEW_TOTALROWCOUNT = "totalRowCount";
    public static final String EDITVIEW_PAGEROWCOUNT = "pageRowCount";
    public static final String EDITVIEW_ROWHEIGHT = "rowHeight";
    public static final String EDITVIEW_SCROLLXY = "scrollXY";
    public static final String EDITVIEW_EDITROWFORMKEY = "editRowFormKey";
    public static final String EDITVIEW_ROWBACKCOLOR = "rowBackColor";//色带
    public static final String EDITVIEW_HASCLICK = "hasClick";//加减行按钮
    public static final String EDITVIEW_HASROWCHANGED = "hasRowChanged";//行切换事件
    public static final String EDITVIEW_HASDBLCLICK = "hasDblClick";//双击事件
    /**
     * "cols" equals LISTVIEW_COLS and LAYOUTPANEL_COLUMNS.
     */
    public static final String EDITVIEW_COLS = "cols";//每行展示的字段个数
    public static final String EDITVIEW_TABLEKEY = "tableKey";
    public static final String EDITVIEW_DEFAULTSELECTROW = "defaultSelectRow";
    public static final String EDITVIEW_PROMPTROWCOUNT = "promptRowCount";
    // editView列集合，用于构造自定义布局
    public static final String EDITVIEW_ITEMS = "items";
    public static final String EDITVIEW_SHOWTOTALROWCOUNT = "showTotalRowCount";
    // MobileEditView 行元素相关存储字段
    public static final String EDITVIEW_COLUMN_DATAKEY = "columnKey";
    /**
     * "columnType" mirrors LISTVIEW_COLUMN_TYPE.
     */
    public static final String EDITVIEW_COLUMN_TYPE = "columnType";
    public static final String EDITVIEW_COLUMN_IS_SEQUENCE = "isSequence";
    public static final String EDITVIEW_COLUMN_IS_SELECT = "isSelect";
    public static final String EDITVIEW_COLUMN_SINGLESELECT = "singleSelect";
    public static final String EDITVIEW_COLUMN_SORTABLE = "sortable";
    public static final String EDITVIEW_COLUMN_WRAPTEXT = "wrapText";
    public static final String EDITVIEW_COLUMN_HASSELECTFIELD= "hasSelectField";
    public static final String EDITVIEW_SELECTFIELDINDEX= "selectFieldIndex";
    public static final String EDITVIEW_COLUMN_META = "metaColumn";
    public static final String EDITVIEW_COLUMN_ONLYDATE = "onlyDate";
    public static final String EDITVIEW_COLUMN_FORMAT = "format";
    // EditView properties
    public static final String EDITVIEW_COLUMN_PROPERTIES = "properties";
    public static final String EDITVIEW_COLUMN_ONLYSHOW = "onlyShow";
    //行元素
    public static final String EDITVIEW_ROW_SEPARATORSTYLE = "separatorStyle";
    public static final String EDITVIEW_ROW_SEPARATORRADIUS = "separatorRadius";
    public static final String EDITVIEW_ROW_SEPARATORCOLOR = "separatorColor";
    public static final String EDITVIEW_ROW_SEPARATOROFFSET = "separatorOffset";
    public static final String EDITVIEW_ROW_TOPMARGIN = "topMargin";
    public static final String EDITVIEW_ROW_GAP = "rowGap";
    public static final String EDITVIEW_ROW_SELECTCOLOR = "selectColor";
    public static final String EDITVIEW_ROW_HIGHLIGHTCOLOR = "highlightColor";
    public static final String EDITVIEW_ROW_BACKCOLOR = "backColor";
    public static final String EDITVIEW_ROW_ACTION_COLLECTION = "actionCollection";
    public static final String EDITVIEW_ROW_ACTION_CONTENT = "content";

    //ListLayoutView
    public static final String LISTLAYOUTVIEW_REPEATCOUNT = "repeatCount";
    
    //gantt
    public static final String GANTT_SCALE = "scale";
    /**
     * "itemsPerPage" is held by this constant and no other in the class.
     */
    public static final String GANTT_ITEMSPERPAGE = "itemsPerPage";
    /**
     * "table" and "tableKey" on the next line are separate keys.
     */
    public static final String GANTT_TABLE = "table";
    public static final String GANTT_TABLEKEY = "tableKey";
    public static final String GANTT_COLUMNINFO = "columnInfo";
    public static final String GANTT_COLUMNTYPE = "columnType";
    /**
     * "rowSetting" is held by this constant and no other in the class.
     */
    public static final String GANTT_ROWSETTING = "rowSetting";
    /**
     * Plural "relationships" holds entries under singular "relationship".
     */
    public static final String GANTT_RELATIONSHIPS = "relationships";
    public static final String GANTT_RELATIONSHIP = "relationship";
    /**
     * The constant is BASESHAP, but the key is "baseShape".
     */
    public static final String GANTT_BASESHAP = "baseShape";
    /**
     * "predecessor" and "successor" are a pair of separate keys.
     */
    public static final String GANTT_PREDECESSOR = "predecessor";
    public static final String GANTT_SUCCESSOR = "successor";
    /**
     * GANTT_RELTYPE and GANTT_TYPE both hold "type", so on one object they address the same
     * property.
     */
    public static final String GANTT_RELTYPE = "type";
    public static final String GANTT_TITLE = "title";
    /**
     * "time" and "endTime" are separate keys.
     */
    public static final String GANTT_TIME = "time";
    public static final String GANTT_ENDTIME = "endTime";
    /**
     * "shapeId" uses lowercase "Id".
     */
    public static final String GANTT_SHAPEID = "shapeId";
    public static final String GANTT_TYPE = "type";
    /**
     * "duration" equals ANIM_DURATION.
     */
    public static final String GANTT_DURATION = "duration";
    public static final String GANTT_PROGRESS = "progress";
    /**
     * "parent" equals GRID_PARENT.
     */
    public static final String GANTT_PARENT = "parent";
    /**
     * "tree" is distinct from GRID_HASTREE's "hasTree".
     */
    public static final String GANTT_TREE = "tree";    
    
    // gallery
    public static final String GALLERY_REPEAT = "repeat";
    /**
     * "displayRatio" is held by this constant and no other in the class.
     */
    public static final String GALLERY_DISPLAYRATIO = "displayRatio";
    
    //rotater
    public static final String ROTATER_INTERVALTIME = "intervalTime";
    /**
     * "indicator" equals TABLEVIEW_INDICATOR.
     */
    public static final String ROTATER_INDICATOR = "indicator";
    /**
     * "indicatorLocation" differs from the plain "location".
     */
    public static final String ROTATER_INDICATORLOCATION = "indicatorLocation";
    public static final String ROTATER_PAGINATION = "pagination";
    /**
     * "animTime" and "intervalTime" are separate keys.
     */
    public static final String ROTATER_ANIMTIME = "animTime";
    
    //RotatorList
    public static final String ROTATORLIST_ROWCOUNT = "rowCount";
    /**
     * "columnCount" is shared with FLEXGRID, COMBOBOX, TABLEVIEW, MODULEEDITOR and NAVIGATIONLIST
     * constants.
     */
    public static final String ROTATORLIST_COLUMNCOUNT = "columnCount";
    public static final String ROTATORLIST_ROWGAP = "rowGap";
    /**
     * "cellGap" equals TILEDLIST_CELLGAP.
     */
    public static final String ROTATORLIST_CELLGAP = "cellGap";
    /**
     * "moreItem" holds the item whose keys are "content" and "moreItemIcon".
     */
    public static final String ROTATORLIST_MOREITEM  = "moreItem";
    public static final String ROTATORLIST_MOREITEM_CONTENT  = "content";
    public static final String ROTATORLIST_MOREITEM_ICON  = "moreItemIcon";

    // Waterfall / TiledList
	public static final String WATERFALL_ORIENTATION  = "orientation";
	/**
	 * "count" is shared with TILEDLIST_, SCOREBAR_ and GRID_ROWAREAEXPAND_COUNT.
	 */
	public static final String WATERFALL_COUNT  = "count";
	public static final String TILEDLIST_ORIENTATION  = "orientation";
	public static final String TILEDLIST_COUNT  = "count";
	public static final String TILEDLIST_ROWGAP = "rowGap";
	public static final String TILEDLIST_CELLGAP  = "cellGap";
   
    // column
    public static final String COLUMN_DATATYPE = "dataType";
    
    // grid
    public static final String GRID_DATAMODEL = "dataModel";
    /**
     * "colModel" equals DICTVIEW_COLMODEL.
     */
    public static final String GRID_DATAMODEL_COLMODEL = "colModel";
    public static final String GRID_DATAMODEL_DATA = "data";
    /**
     * The keys are spelled "cellInfoes" and "errorInfoes". Lookups of "cellInfos" or "errorInfos"
     * do not match.
     */
    public static final String GRID_DATAMODEL_CELLINFOES = "cellInfoes";
    /**
     * "groupHeaders" is held by this constant and no other in the class.
     */
    public static final String GRID_DATAMODEL_GROUPHEADERS = "groupHeaders";
    public static final String GRID_PAGEINFO = "pageInfo";
    public static final String GRID_ERRORINFOES = "errorInfoes";
    public static final String GRID_ROWHEIGHT = "rowHeight";
    /**
     * The key is the single lowercase word "gridsort", not "sort".
     */
    public static final String GRID_SORT = "gridsort";
    /**
     * "addDataRow" is held by this constant and no other in the class.
     */
    public static final String GRID_ADDDATAROW = "addDataRow";
    public static final String GRID_DEFAULTLAYER = "defaultLayer";
    /**
     * The GRID_HAS constants form a set of separate flag keys: colExpand, cellExpand, rowExpand,
     * rowAreaExpand, rowGroup, fixRow, totalRow, fixCellMerge, detailRow, detailCellMerge,
     * subDetail and tree, each prefixed with "has".
     */
    public static final String GRID_HASCOLEXPAND = "hasColExpand";
    public static final String GRID_HASCELLEXPAND = "hasCellExpand";
    public static final String GRID_HASROWEXPAND = "hasRowExpand";
    public static final String GRID_HASROWAREAEXPAND = "hasRowAreaExpand";
    public static final String GRID_HASROWGROUP = "hasRowGroup";
    public static final String GRID_HASFIXROW = "hasFixRow";
    public static final String GRID_HASTOTALROW = "hasTotalRow";
    public static final String GRID_HASFIXCELLMERGE = "hasFixCellMerge";
    public static final String GRID_HASDETAILROW = "hasDetailRow";
    public static final String GRID_HASDETAILCELLMERGE = "hasDetailCellMerge";
    public static final String GRID_HASSUBDETAIL = "hasSubDetail";
    public static final String GRID_HASTREE = "hasTree";
    /**
     * "totalFirst" is held by this constant and no other in the class.
     */
    public static final String GRID_TOTALFIRST= "totalFirst";
    public static final String GRID_SHOWROWHEAD = "showRowHead";
    public static final String GRID_ENDEDITBYNAV= "endEditByNav";
    public static final String GRID_DEFAULTFITWIDTH = "defaultFitWidth";
    /**
     * "hideGroup4Editing" contains the digit 4.
     */
    public static final String GRID_HIDEGROUP4EDITING = "hideGroup4Editing";
    public static final String GRID_MULTIPLE = "multiple";
    /**
     * "newEmptyRow" is held by this constant and no other in the class.
     */
    public static final String GRID_NEWEMPTYROW = "newEmptyRow";
    public static final String GRID_SELECTFIELDINDEX = "selectFieldIndex";
    public static final String GRID_TREEINDEX = "treeIndex";
    public static final String GRID_ROWEXPANDINDEX = "rowExpandIndex";
    /**
     * "topFixRowCount" and "bottomFixRowCount" are separate keys.
     */
    public static final String GRID_TOPFIXROWCOUNT = "topFixRowCount";
    public static final String GRID_BOTTOMFIXROWCOUNT = "bottomFixRowCount";
    public static final String GRID_EDITROWFORMKEY = "editRowFormKey";
    // mobile grids
    public static final String GRID_GROUPINDEXES = "groupIndexes";
    public static final String GRID_GROUPCELLS = "groupCells";
    /**
     * "mergeCellKeys" differs from "cellKeys" and "mergeGroup".
     */
    public static final String GRID_MERGECELLKEYS= "mergeCellKeys";
    public static final String GRID_TABLEKEYS = "tableKeys";
    public static final String GRID_PAGELOADTYPE = "pageLoadType";
    public static final String GRID_PAGEROWCOUNT = "pageRowCount";
    /**
     * "pageIndicatorCount" differs from FILTERMAP_PAGEINDICATORCOUNT's "indicatorCount".
     */
    public static final String GRID_PAGEINDICATORCOUNT = "pageIndicatorCount";
    /**
     * The "freeze" keys end in "Cnt" ("freezeRowCnt", "freezeLeftColCnt"), while GRID_FROZENROW
     * and GRID_FROZENCOLUMN hold "frozenRow" and "frozenColumn". The two sets do not overlap.
     */
    public static final String GRID_FREEZEROWCNT = "freezeRowCnt";
    public static final String GRID_FREEZELEFTCOLCNT = "freezeLeftColCnt";
    public static final String GRID_FREEZERIGHTCOLCNT = "freezeRightColCnt";
    public static final String GRID_ROWRANGE = "rowRange";
    /**
     * Singular "disabledOption", while GRID_DISABLEOPTS is plural "disabledOpts". They are
     * separate keys.
     */
    public static final String GRID_DISABLEOPTION = "disabledOption";
    /**
     * "option" equals CHART_TEMPLATE_OPTION.
     */
    public static final String GRID_OPTION = "option";
    // 显示总行数
    public static final String GRID_SHOWTOTALROWCOUNT="showTotalRowCount";

    // 层级索引表
    public static final String GRID_LEAFINDEXMAP="leafIndexMap";

    // 扩展层标记, Grid支持动态扩展行(单元格)，扩展相关存储字段
    public static final String GRID_ROWLAYER = "rowLayer";
    /**
     * "add", "del", "shift" and "zoom" are short keys grouped with GRID_ROWLAYER.
     */
    public static final String GRID_ADD = "add";
    public static final String GRID_DEL = "del";
    public static final String GRID_SHIFT = "shift";
    public static final String GRID_ZOOM = "zoom";
    public static final String GRID_CUSTOM = "custom";
    // Grid后端设置客户端属性(冻结等)
    public static final String GRID_FROZENROW = "frozenRow";
    public static final String GRID_FROZENCOLUMN = "frozenColumn";
    public static final String GRID_FROZENROWCOLUMN = "frozenRowColumn";
    /**
     * "bestWidth" is held by this constant and no other in the class.
     */
    public static final String GRID_BESTWIDTH = "bestWidth";
    // 存储当前数据缓冲区隶属于当前分组的第一条明细行
    public static final String GRID_DETAILMETAROWINDEX = "detailMetaRowIndex";
    // cell selection
    public static final String GRID_SELECTIONMODE = "selectionMode";
    
    /**
     * "serialSeq" and "serialRowNum" are separate keys.
     */
    public static final String GRID_SERIALSEQ="serialSeq";
    public static final String GRID_SERIALROWNUM = "serialRowNum";
    public static final String GRID_TREETYPE = "treeType";
    public static final String GRID_TREEEXPAND = "treeExpand";
    /**
     * "areaExpand" and GRID_HASROWAREAEXPAND's "hasRowAreaExpand" are separate keys.
     */
    public static final String GRID_AREAEXPAND = "areaExpand";
    public static final String GRID_DETAILKEY = "detailKey";
    /**
     * "recycleMode" is held by this constant and no other in the class.
     */
    public static final String GRID_RECYCLEMODE="recycleMode";
    // OptiExpand 列启用优化设置扩展数据是否为后端自动追加
    public static final String GRID_ROWAREAEXPAND_START = "start";
    /**
     * "count" equals WATERFALL_COUNT and TILEDLIST_COUNT.
     */
    public static final String GRID_ROWAREAEXPAND_COUNT= "count";

    public static final String GRID_ROWLIST="rowList";
    public static final String GRID_FILTER="filter";
    public static final String GRID_TRACES="traces";
    /**
     * "extOpts", "disabledOpts" and "opts" are three separate keys.
     */
    public static final String GRID_EXTOPTS="extOpts";
    public static final String GRID_DISABLEOPTS="disabledOpts";
    public static final String GRID_OPTS="opts";
    /**
     * "optSign" differs from CONDITION_CONDSIGN's "condSign".
     */
    public static final String GRID_FILTEROPTSIGN="optSign";
    // OptiExpand 过滤信息依赖的字段
    public static final String GRID_FILTEDEPENDENCY="dependency";
    /**
     * "filterValues" differs from DICT_FILTERVALS ("filterVals").
     */
    public static final String GRID_FILTEVALUES="filterValues";
    /**
     * "refValue" differs from DICT_REFVAL ("refVal").
     */
    public static final String GRID_REFVALUE="refValue";
    /**
     * "paraValue" equals PARTICIPATOR_PARA_VALUE.
     */
    public static final String GRID_PARAVALUE="paraValue";

    // Grid层RowData
    public static final String GRID_ROWTYPE= "rowType";
    /**
     * "isGroupHead" equals RADIOBUTTON_ISGROUPHEAD. CONDITION_GROUPHEAD uses "groupHead".
     */
    public static final String GRID_ISGROUPHEAD= "isGroupHead";
    public static final String GRID_ISGROUPTAIL= "isGroupTail";
    public static final String GRID_AREAINDEX= "areaIndex";    //详细数据指定所属的扩展行索引
    public static final String GRID_ISDETAILHEAD= "isDetailHead";
    public static final String GRID_ISDETAILTAIL= "isDetailTail";
    /**
     * The constant names say AREAL, but the keys are "isAreaHead" and "isAreaTail".
     */
    public static final String GRID_ISAREALHEAD= "isAreaHead";
    public static final String GRID_ISAREALTAIL= "isAreaTail";
    public static final String GRID_DETAILINDEX= "detailIndex"; // 详细数据指定所属的行索引

    // Grid层CollectionInfo
    public static final String GRID_TARGET= "target";
    /**
     * "source" equals FLATCANVAS_SOURCE, NAVIGATIONLIST_SOURCE and REPORT_SOURCE.
     */
    public static final String GRID_SOURCE= "source";
    /**
     * "targetFields" and "sourceFields" are separate keys.
     */
    public static final String GRID_TARGETFIELDS= "targetFields";
    public static final String GRID_SOURCEFIELDS= "sourceFields";
    public static final String GRID_LINKTYPE = "linkType";

    // Grid层Cell
    public static final String GRID_ROWEXPAND= "rowExpand";
    /**
     * "rowTree" differs from Grid_RowTreeImg's "rowTreeImg".
     */
    public static final String GRID_ROWTREE= "rowTree";
    /**
     * "dimValue" differs from FORM_DIMVALUEPROVIDER's "dimValueProvider".
     */
    public static final String GRID_DIMVALUE= "dimValue";

    // Grid层GroupHeader
    public static final String GRID_CELLS = "cells";
    /**
     * "cellKeys" is distinct from the singular "cellKey".
     */
    public static final String GRID_CELLKEYS = "cellKeys";
    
    // Grid层CellInfo
    public static final String GRID_CHECKRULES = "checkRules";
    public static final String GRID_SHORTCUTS = "shortCuts";
    /**
     * "cellType" differs from FORM_CELLTYPEGROUP's "cellTypeGroup".
     */
    public static final String GRID_CELLTYPE = "cellType";
    public static final String GRID_TABLEKEY = "tableKey";
    public static final String GRID_COLUMNKEY = "columnKey";
    public static final String GRID_ACCESSCONTROL = "accessControl";
    public static final String GRID_VALUECHANGED = "valueChanged";
    public static final String GRID_DEFAULTVALUE = "defaultValue";
    public static final String GRID_DEFAULTFORMULAVALUE = "defaultFormulaValue";
    public static final String GRID_ISSELECT = "isSelect";
    public static final String GRID_SINGLESELECT = "singleSelect";
    /**
     * The key carries an "is" prefix: "isAlwaysShow".
     */
    public static final String GRID_ALWAYSSHOW = "isAlwaysShow";
    // 分组标记, 动态列时存储分组标记便于真正插入集合时使用
    public static final String GRID_GROUPKEY = "groupKey";
    // Grid层ColumnInfo
    public static final String GRID_FROZEN= "frozen";
    public static final String GRID_FIXED= "fixed";
    
    // Grid层UIMetaData
    public static final String GRID_REFKEY = "refKey";
    /**
     * "keyWords" has an uppercase W.
     */
    public static final String GRID_KEYWORDS = "keyWords";
    /**
     * GRID_IMAGE and GRID_TREEIMAGE both hold "image", so within grid data they address the same
     * property. IMAGE_IMAGE and GRAPHIC_IMAGE also hold "image".
     */
    public static final String GRID_IMAGE = "image";
    /**
     * "sumFormula" and "groupSumFormula" are separate keys.
     */
    public static final String GRID_SUMFORMULA = "sumFormula";
    public static final String GRID_GROUPSUMFORMULA = "groupSumFormula";
    /**
     * The key is written "orginalKey".
     */
    public static final String GRID_ORGINALKEY = "orginalKey";
    public static final String GRID_METAKEY = "metaKey";
    
    // Grid层CellData
    public static final String GRID_TIP = "tip";
    /**
     * "isMerged" and "isMergedHead" are separate keys.
     */
    public static final String GRID_ISMERGED = "isMerged";
    public static final String GRID_ISMERGEDHEAD = "isMergedHead";
    public static final String GRID_ROWSPAN = "rowspan";
    public static final String GRID_COLSPAN = "colspan";
    public static final String GRID_CELLDBLCLICK = "cellDblClick";
    /**
     * "columnExpand" equals REPORT_COLUMNEXPAND. GRID_ISCOLEXPAND uses "isColExpand", which does
     * not match.
     */
    public static final String GRID_COLUMNEXPAND = "columnExpand";
    
    // Grid层Column
    public static final String GRID_EDITOPTIONS = "editOptions";
    /**
     * "hasDB" has an uppercase "DB".
     */
    public static final String GRID_HASDB = "hasDB";
    public static final String GRID_BACKCOLOR = "backColor";
    public static final String GRID_FORECOLOR = "foreColor";
    
    public static final String GRID_ISREQUIRED = "isRequired";
    public static final String GRID_ENABLE = "enable";
    public static final String GRID_ENABLEDEPENDENCY = "enableDependency";
    /**
     * "merge" and "mergeGroup" are separate keys.
     */
    public static final String GRID_MERGE = "merge";
    // grid合并组元数据
    public static final String GRID_MERGEGROUP = "mergeGroup";
    
    // GridRowLayoutCell
    public static final String GRID_CELLGROUPTYPE = "cellGroupType";
    /**
     * "expandType" equals REPORT_EXPANDTYPE.
     */
    public static final String GRID_EXPANDTYPE = "expandType";
	/**
	 * "expandSourceType" is distinct from "expandSource".
	 */
	public static final String GRID_EXPANDSOURCETYPE = "expandSourceType";
    
    // Grid公共属性
    public static final String GRID_CELLKEY = "cellKey";
    public static final String GRID_EXPAND = "expand";
    
    // Grid多级属性
    public static final String GRID_EXPANDLEVEL = "expandLevel";
    /**
     * "foreign" and "loadMethod" are single grid keys.
     */
    public static final String GRID_FOREIGN = "foreign";
    public static final String GRID_PARENT = "parent";
    public static final String GRID_LOADMETHOD = "loadMethod";
    public static final String GRID_TREEIMAGE = "image";
    
    public static final String GRID_ONLYEXPAND = "onlyExpand";
    /**
     * "expandDependency" and "onlyExpand" are separate keys. "onlyExpand" matches
     * DICTVIEW_ONLYEXPAND.
     */
    public static final String GRID_EXPANDDEPENDENCY = "expandDependency";
    public static final String GRID_FORMULACAPTION = "formulaCaption";
    
    public static final String GRID_ISCOLEXPAND = "isColExpand";//显示横表头的列
    public static final String GRID_SORTABLE = "sortable";
    /**
     * "locate" and "export" are single-word keys.
     */
    public static final String GRID_LOCATE = "locate";
    public static final String GRID_EXPORT = "export";
    public static final String GRID_COLUMNTYPE= "columnType";
    
    /**
     * The constant names start with "Grid_" rather than "GRID_", but the keys are camel case:
     * "metaCellImage" and "rowTreeImg".
     */
    public static final String Grid_MetaCellImage = "metaCellImage";
    public static final String Grid_RowTreeImg = "rowTreeImg";
    
    /**
     * "typeFormula" and "typeDependency" are separate keys.
     */
    public static final String TYPE_FORMULA = "typeFormula";
    public static final String TYPE_DEPENDENCY = "typeDependency";
    /**
     * "rows" matches LAYOUTPANEL_ROWS, REPORT_ROWS and LAYOUT_ROWCOLLECTION.
     */
    public static final String GRID_ROWS = "rows";
    public static final String GRID_COLUMNS = "columns";
    

    //toolbar
    public static final String TOOLBAR_METAITEMS = "metaItems";

    //combobox
    public static final String COMBOBOX_EDITABLE = "editable";
    /**
     * "filterItems" differs from CHECKLISTBOX_ISFILTERITEMS ("isFilterItems").
     */
    public static final String COMBOBOX_FILTERITEMS = "filterItems";
    public static final String COMBOBOX_DYNAMICITEMS = "dynamicItems";
    /**
     * "formulaItems" is shared with WIZARDITEMLIST_, MODULEEDITOR_ and CAROUSEL_FORMULAITEMS.
     */
    public static final String COMBOBOX_FORMULAITEMS = "formulaItems";
    public static final String COMBOBOX_ITEMS = "items";
    public static final String COMBOBOX_ITEMS_DEPENDENCY = "dependency";
    public static final String COMBOBOX_SOURCETYPE = "sourceType";
    /**
     * "textShowType" and "textShowFormat" are separate keys.
     */
    public static final String COMBOBOX_TEXTSHOWTYPE= "textShowType";
    public static final String COMBOBOX_TEXTSHOWFORMAT= "textShowFormat";
    public static final String COMBOBOX_GROUPKEY = "groupKey";
    /**
     * "integerValue" equals NUMBEREDITOR_INTEGERVALUE.
     */
    public static final String COMBOBOX_INTEGERVALUE = "integerValue";
    //ComboBox
    public static final String COMBOBOX_FORMULA = "formula";
    /**
     * "queryParas" equals QUERYDEF_PARAS and WIZARDITEMLIST_QUERYPARAS.
     */
    public static final String COMBOBOX_QUERYPARAS = "queryParas";
    public static final String COMBOBOX_GLOBALITEMS = "globalItems";
    public static final String COMBOBOX_STYLE = "style";
    /**
     * "editType" is shared with DICT_, STEPEDITOR_, DATEPICKER_, MONTHPICKER_, TIMEPICKER_ and
     * WIZARDLIST_EDITTYPE.
     */
    public static final String COMBOBOX_EDITTYPE = "editType";
    public static final String COMBOBOX_COLUMNCOUNT= "columnCount";
    /**
     * The constant says NEEDCACHE, but the key is just "cache", the same as COLUMN_CACHE.
     */
    public static final String COMBOBOX_NEEDCACHE = "cache";
    public static final String COMBOBOX_QUERYDEF = "queryDef";
    // 下拉框显示的条目个数，如果超出显示范围会自动出现滚动条
    public static final String COMBOBOX_PROMPTSIZE = "promptSize";
    /**
     * "comboFilter" holds the object whose type key is COMBOFILTER_TYPE.
     */
    public static final String COMBOBOX_COMBOFILTER = "comboFilter";
    // ComboFilter的类型: 0-没有这种对象, 1-带过滤的下拉列表 2-带分页的下拉列表
    public static final String COMBOFILTER_TYPE = "type";
    public static final String QUERYDEF_PARAS = "queryParas";
    public static final String QUERYDEF_STATEMENT = "statement";

    //CheckBox
    public static final String CHECKBOX_CHECKED = "checked";
    public static final String CHECKBOX_SELECTEDICON = "selectedIcon";
    public static final String CHECKBOX_ICONLOCATION = "iconLocation";
    public static final String CHECKBOX_HIDEBUTTON = "hideButton";
    /**
     * "checkedType" and "unCheckedType" (uppercase C) are separate keys.
     */
    public static final String CHECKBOX_CHECKEDTYPE = "checkedType";
    public static final String CHECKBOX_UNCHECKEDTYPE = "unCheckedType";
    // Tree CheckBox
    public static final String CHECKBOX_ENABLEHALFCHECK = "enableHalfCheck";
    /**
     * "enableCheckAll" and "enableHalfCheck" are separate keys.
     */
    public static final String CHECKBOX_ENABLECHECKALL = "enableCheckAll";
    
    //CheckListBox
    public static final String CHECKLISTBOX_ITEMS = "items";
    public static final String CHECKLISTBOX_ISFILTERITEMS = "isFilterItems";
    public static final String CHECKLISTBOX_SOURCETYPE = "sourceType";
    
    //buttongroup
    public static final String BUTTONGROUP_ITEMS = "items";
    /**
     * "buttonType" is distinct from "type".
     */
    public static final String BUTTONGROUP_BUTTONTYPE = "buttonType";
    
    //fontpicker
    public static final String FONTPICKER_INITFONTNAME = "initFontName";
    /**
     * "initFontName" and "initFontSize" are separate from "name" and "size".
     */
    public static final String FONTPICKER_INITFONTSIZE = "initFontSize";
    
    //dictionary
    public static final String DICT_ROOT = "root";
    public static final String DICT_ITEMKEY = "itemKey";
    /**
     * "rootItemKey" is distinct from "itemKey".
     */
    public static final String DICT_ROOTITEMKEY = "rootItemKey";
    public static final String DICT_CAPTION = "caption";
    public static final String DICT_TEXT = "text";
    /**
     * "allowMultiSelection" equals SLIDER_ALLOWMULTISELECTION. DICT_MULTISELECT ("multiSelect") is
     * a different key in the same group, and FILECHOOSER_ALLOWMULTI ("allowMulti") is a third.
     */
    public static final String DICT_ALLOWMULTISELECTION = "allowMultiSelection";
    public static final String DICT_INDEPENDENT = "independent";
    public static final String DICT_MULTISELECT = "multiSelect";
    public static final String DICT_ISDYNAMIC = "isDynamic";
    /**
     * "isCompDict" is held by this constant and no other in the class.
     */
    public static final String DICT_ISCOMPDICT = "isCompDict";
    
    public static final String DICT_IGNORERIGHTS = "ignoreRights";
    public static final String DICT_SECONDARYTYPE = "secondaryType";
    public static final String DICT_ITEMFILTERS = "itemFilters";
    public static final String DICT_DISPLAYCOLUMNS = "displayColumns";
    /**
     * "stateMask" and "stateMaskFormula" are separate keys.
     */
    public static final String DICT_STATEMASK = "stateMask";
    public static final String DICT_STATEMASK_FORMULA = "stateMaskFormula";
    public static final String DICT_REFKEY = "refKey";
    /**
     * "itemKeySourceType" and "itemKeySource" are separate keys.
     */
    public static final String DICT_ITEMKEYSOURCETYPE = "itemKeySourceType";
    public static final String DICT_ITEMKEYSOURCE = "itemKeySource";
    public static final String DICT_EDITABLE = "editable";
    public static final String DICT_EDITTYPE = "editType";
    public static final String DICT_LOADTYPE = "loadType";
    /**
     * "formulaText" equals NUMBEREDITOR_FORMULATEXT and WATERMARK_FORMULATEXT.
     */
    public static final String DICT_FORMULATEXT = "formulaText";
    public static final String DICT_TEXTFIELD = "textField";

    public static final String DICT_PROMPTTEXT = "promptText";
    public static final String DICT_PROMPTDATA = "promptData";
    public static final String DICT_QUERYMATCHTYPE = "queryMatchType";
    // ItemPanel的ShowType
    public static final String DICTPANE_SHOWTYPE = "showType";
    /**
     * Short "cond", unlike the "condition" used by COMMON_CONDITION.
     */
    public static final String DICT_COND = "cond";
    public static final String DICT_DEPENDENCY = "dependency";
    public static final String DICT_FILTERINDEX = "filterIndex";
	/**
	 * "typeDefKey" is held by this constant and no other in the class.
	 */
	public static final String DICT_TYPEDEFKEY = "typeDefKey";
	public static final String DICT_REFVAL = "refVal";
	public static final String DICT_FILTERVALS = "filterVals";
    
    //toggleButton
    public static final String TOGGLEBUTTON_ICON         = "icon";
    /**
     * "iconOn" and "iconOff" are separate from "icon".
     */
    public static final String TOGGLEBUTTON_ICONON       = "iconOn";
    public static final String TOGGLEBUTTON_ICONOFF      = "iconOff";
   
    
    // poupbutton
    public static final String POPBUTTON_LOCATION = "location";
    public static final String POPBUTTON_ROOT = "root";
    
    // maskeditor
    public static final String MASKEDITOR_MASK = "mask";

    //hyperlink 
    public static final String HYPERLINK_URL = "url";
    /**
     * "formulaURL" ends in uppercase "URL", while HYPERLINK_URL uses lowercase "url".
     */
    public static final String HYPERLINK_FORMULAURL = "formulaURL";
    /**
     * The constant says TARGETSHOWTYPE, but the key is "targetType".
     */
    public static final String HYPERLINK_TARGETSHOWTYPE = "targetType";
    public static final String HYPERLINK_TEXT = "text"; 
    
    // dropdown
    public static final String DROPDOWN_ITEMS = "dropdownItems";
    
    // dropdown
    public static final String DROPDOWNITEM_KEY = "key";
    public static final String DROPDOWNITEM_TEXT = "text";
    /**
     * "separator" differs from DATERANGEPICKER_RANGESEPARATOR ("rangeSeparator").
     */
    public static final String DROPDOWNITEM_SEPARATOR = "separator";
    
    // dictview
    // ＝ 公共
    public static final String DICTVIEW_COLMODEL = "colModel";
    public static final String DICTVIEW_ROOT = "root";
    public static final String DICTVIEW_DATA = "data";
    /**
     * "dictType" is held by this constant and no other in the class.
     */
    public static final String DICTVIEW_DICTTYPE = "dictType";
    /**
     * "addedNodes", "deletedNodes" and "updatedNodes" are three separate keys.
     */
    public static final String DICTVIEW_ADDEDNODES = "addedNodes";
    public static final String DICTVIEW_DELETEDNODES = "deletedNodes";
    public static final String DICTVIEW_UPDATEDNODES = "updatedNodes";
    public static final String DICTVIEW_FOCUSEDNODE = "focusedNode";
    // ＝ DICTVIEWITEM
    public static final String DICTVIEWITEM_ID = "id"; 
    /**
     * Lowercase "pid", unlike COMMON_PID's "pId".
     */
    public static final String DICTVIEWITEM_PID = "pid"; 
    /**
     * All lowercase, like the other DICTVIEWITEM keys.
     */
    public static final String DICTVIEWITEM_PREVID = "previd"; 
    /**
     * "islast" and "isfirst" are all lowercase, so "isLast" would not match.
     */
    public static final String DICTVIEWITEM_ISLAST = "islast"; 
    public static final String DICTVIEWITEM_ISFIRST = "isfirst"; 
    public static final String DICTVIEWITEM_EXPAND = "expand"; 

    /**
     * "formulaItemKey" is distinct from "itemKey".
     */
    public static final String DICTVIEW_FORMULAITEMKEY = "formulaItemKey";

    public static final String DICTVIEW_PAGEROWCOUNT = "pageRowCount";
    public static final String DICTVIEW_ONLYEXPAND = "onlyExpand";
    public static final String DICTVIEW_SHOWTITLE = "showTitle";
    /**
     * "isHiddenFuzzyBar" is held by this constant and no other in the class.
     */
    public static final String DICTVIEW_ISHIDDENFUZZYBAR = "isHiddenFuzzyBar";

    public static final String DICTVIEW_HASCLICK = "hasClick";//加减行按钮
    public static final String DICTVIEW_HASROWCHANGED = "hasRowChanged";//行切换事件
    public static final String DICTVIEW_HASDBLCLICK = "hasDblClick";//双击事件

    public static final String DICTVIEW_COLUMNS = "columns";

    //texteditor
    public static final String TEXTEDITOR_MAXLENGTH = "maxLength";
    /**
     * "showWordLimit" differs from "maxLength".
     */
    public static final String TEXTEDITOR_SHOWWORDLIMIT = "showWordLimit";
    public static final String TEXTEDITOR_INVALIDCHARS = "invalidChars";
    /**
     * The constant says TEXTCASE, but the key is "caseType", shared with TEXTBUTTON_TEXTCASE.
     */
    public static final String TEXTEDITOR_TEXTCASE = "caseType";
    public static final String TEXTEDITOR_TRIM = "trim";
    public static final String TEXTEDITOR_SELECTONFOCUS = "selectOnFocus";
    /**
     * "mobileSelectOnFocus" is separate from "selectOnFocus".
     */
    public static final String TEXTEDITOR_MOBILESELECTONFOCUS = "mobileSelectOnFocus";
	public static final String TEXTEDITOR_EMBEDTEXT = "embedText";
	public static final String TEXTEDITOR_ICON = "icon";
    
    /**
     * "preIcon" equals PASSWORDEDITOR_PREICON and NOTICEBAR_PREICON.
     */
    public static final String TEXTEDITOR_PREICON = "preIcon";
    
    // 编辑框的键盘回车事件(即是输入回车时才会执行后端逻辑)
    public static final String TEXTEDITOR_KEYENTER = "keyEnter";
    
    // 键盘是否盖住焦点
    public static final String TEXTEDITOR_HOLDFOCUS = "holdFocus";

    /**
     * "mask" equals MASKEDITOR_MASK.
     */
    public static final String TEXTEDITOR_MASK = "mask";
    // 嵌入文字
    public static final String TEXTEDITOR_EMBEDTEXTSIZE = "embedTextSize";
    /**
     * "embedTextColor" and "embedTextSize" are separate from "embedText".
     */
    public static final String TEXTEDITOR_EMBEDTEXTCOLOR = "embedTextColor";
    // 键盘回车显示类型
    public static final String TEXTEDITOR_IMEOPTIONS = "imeOptions";
    public static final String TEXTEDITOR_DISABLEKEYBOARD = "disableKeyboard";
    
    //textbutton
    public static final String TEXTBUTTON_MAXLENGTH = "maxLength";
    public static final String TEXTBUTTON_INVALIDCHARS = "invalidChars";
    public static final String TEXTBUTTON_TEXTCASE = "caseType";
    /**
     * Starts with an uppercase letter.
     */
    public static final String TEXTBUTTON_USEFORMULAMODEL = "UseFormulaModel";
	public static final String TEXTBUTTON_PROMPTTEXT = "promptText";
	public static final String TEXTBUTTON_ICON = "icon";
	public static final String TEXTBUTTON_EMBEDTEXT = "embedText";

    // PasswordEditor
    public static final String PASSWORDEDITOR_PREICON = "preIcon";
    public static final String PASSWORDEDITOR_EMBEDTEXT = "embedText";
    
    //NumberEditor
    public static final String NUMBEREDITOR_DECPRECISION = "precision";
    public static final String NUMBEREDITOR_DECSCALE = "scale";
    /**
     * The constant mentions a grouping separator, but the key is "useSeparator".
     */
    public static final String NUMBEREDITOR_USEGROUPINGSEPARATOR = "useSeparator";
    /**
     * "roundingMode" is held by this constant and no other in the class.
     */
    public static final String NUMBEREDITOR_ROUNDINGMODE = "roundingMode";
    public static final String NUMBEREDITOR_SELECTONFOCUS = "selectOnFocus";
    /**
     * "showZero" and "zeroString" differ from REPORT_ENABLEZEROSHOW ("enableZeroShow") and
     * REPORT_ZEROSHOWSTRING ("zeroShowString").
     */
    public static final String NUMBEREDITOR_SHOWZERO = "showZero";
    public static final String NUMBEREDITOR_ZEROSTRING = "zeroString";
    /**
     * The key is written "negtiveForeColor".
     */
    public static final String NUMBEREDITOR_NEGTIVEFORECOLOR = "negtiveForeColor";
    public static final String NUMBEREDITOR_INTEGERVALUE = "integerValue";
    // 格式类型属性
    public static final String NUMBEREDITOR_FORMATSTYLE = "formatStyle";
    public static final String NUMBEREDITOR_IMEOPTIONS = "imeOptions";//键盘回车显示类型
    public static final String NUMBEREDITOR_STRIPTRAILINGZEROS = "stripTrailingZeros";
    // whether the soft keyboard can pop up when the editor is focused
    public static final String NUMBEREDITOR_DISABLEKEYBOARD = "disableKeyboard";
    public static final String NUMBEREDITOR_SUFFIX = "suffix";
    /**
     * "prefix" is held by this constant and no other in the class.
     */
    public static final String NUMBEREDITOR_PREFIX = "prefix";
    public static final String NUMBEREDITOR_FORMULATEXT = "formulaText";
    /**
     * "allowNull" equals COLUMN_ALLOWNULL.
     */
    public static final String NUMBEREDITOR_ALLOWNULL = "allowNull";
    
    // 带信息的编辑框
    public static final String NUMBERINFOEDITOR_FORMAT = "format";
    public static final String NUMBERINFOEDITOR_DISABLEKEYBOARD = "disableKeyboard";
    
    // 控件的加密器属性
	public static final String ENCRYPT_IMPL = "impl";
	/**
	 * "paras" is shared with MAP_PARAS, FUN_PARAS and SESSION_PARAS. ATTACHMENT_PARA holds
	 * singular "para".
	 */
	public static final String ENCRYPT_PARAS = "paras";
    
    //progressindicator
    public static final String PROGRESSINDICATOR_COMPLETEDICON = "completedIcon";
    public static final String PROGRESSINDICATOR_ATTENTIONICON = "attentionIcon";
    public static final String PROGRESSINDICATOR_ATTENTIONTEXTCOLOR = "attentionTextColor";
    public static final String PROGRESSINDICATOR_DEFAULTICON = "defaultIcon";
    /**
     * "unCompletedLineColor" has an uppercase C after "un".
     */
    public static final String PROGRESSINDICATOR_UNCOMPLETEDLINECOLOR = "unCompletedLineColor";
    public static final String PROGRESSINDICATOR_UNCOMPLETEDTEXTCOLOR = "unCompletedTextColor";
    public static final String PROGRESSINDICATOR_COMPLETEDLINECOLOR = "completedLineColor";
    public static final String PROGRESSINDICATOR_COMPLETEDTEXTCOLOR = "completedTextColor";
    public static final String PROGRESSINDICATOR_REVERSEDRAW = "reverseDraw";
    // 列表项定制
    public static final String PROGRESSINDICATOR_SOURCETYPE = "sourceType";
    public static final String PROGRESSINDICATOR_TABLEKEY = "tableKey";
    /**
     * "titleColumnKey", "messageColumnKey" and "dateTimeColumnKey" are separate keys.
     */
    public static final String PROGRESSINDICATOR_TITLECOLUMNKEY = "titleColumnKey";
    public static final String PROGRESSINDICATOR_MESSAGECOLUMNKEY = "messageColumnKey";
    public static final String PROGRESSINDICATOR_DATETIMECOLUMNKEY = "dateTimeColumnKey";
    public static final String PROGRESSINDICATOR_ISSCROLL = "isScroll";
    public static final String PROGRESSINDICATOR_ORIENTATION = "orientation";
    public static final String PROGRESSINDICATOR_ITEMS = "items";;
    /**
     * Item keys "title", "message" and "dateTime". DIALOG_MESSAGE holds "msg", not "message".
     */
    public static final String PROGRESSINDICATOR_ITEM_TITLE = "title";
    public static final String PROGRESSINDICATOR_ITEM_MESSAGE = "message";
    public static final String PROGRESSINDICATOR_ITEM_DATETIME = "dateTime";
  	// StepEditor
  	public static final String STEPEDITOR_MAXVALUE = "maxvalue";
  	/**
  	 * "maxvalue" and "minvalue" are all lowercase, unlike SLIDER_MAXPOS's "maxPos".
  	 */
  	public static final String STEPEDITOR_MINVALUE = "minvalue";
  	public static final String STEPEDITOR_EDITTYPE = "editType";
  	public static final String STEPEDITOR_STEP = "step";
  	public static final String STEPEDITOR_SHOWTYPE = "showType";
	public static final String STEPEDITOR_DISABLEKEYBOARD = "disableKeyboard";
	public static final String VALIDATEBOX_DISABLEKEYBOARD = "disableKeyboard";
	public static final String TOOLBAR_ISDEFAULT = "isDefault";

    // slider
    public static final String SLIDER_MAXPOS = "maxPos";
    /**
     * "minPos" and "maxPos" equal PROGRESSBAR_MINPOS and PROGRESSBAR_MAXPOS.
     */
    public static final String SLIDER_MINPOS = "minPos";
    /**
     * "initPos" equals PROGRESSBAR_INITPOS.
     */
    public static final String SLIDER_INITPOS = "initPos";
    public static final String SLIDER_ALLOWMULTISELECTION = "allowMultiSelection";
    
    // radiobutton
    public static final String RADIOBUTTON_CHECKED = "checked";
    public static final String RADIOBUTTON_GROUPKEY = "groupKey";
    /**
     * "metaValue" is held by this constant and no other in the class.
     */
    public static final String RADIOBUTTON_METAVALUE = "metaValue";
    public static final String RADIOBUTTON_ISGROUPHEAD = "isGroupHead";
    //Button
    public static final String BUTTON_ICON = "icon";
    public static final String BUTTON_TYPE = "type"; 
    /**
     * "iconLocation" is shared with CHECKBOX_, COLLAPSE_, SEPARATOR_ and
     * REFRESHCONTROL_ICONLOCATION.
     */
    public static final String BUTTON_ICONLOCATION = "iconLocation"; 
    /**
     * "onlyIcon" is held by this constant and no other in the class.
     */
    public static final String BUTTON_ONLYICON = "onlyIcon";
    public static final String BUTTON_NEEDAUTHENTICATE ="needAuthenticate";
    public static final String BUTTON_CLICKANIM ="clickAnim";
    // upload file
    public static final String BUTTON_UPLOADFILE = "uploadFile"; 
    public static final String BUTTON_UPLOADTYPE = "uploadType"; 
    
    //NoticeBar
    public static final String NOTICEBAR_PREICON = "preIcon";
    /**
     * "actionIcon" and "preIcon" are separate keys.
     */
    public static final String NOTICEBAR_ACTIONICON = "actionIcon";
    public static final String NOTICEBAR_SCROLLABLE = "scrollable";
    public static final String NOTICEBAR_SINGLELINE = "singleLine";
    public static final String NOTICEBAR_ORIENTATION = "orientation";
    
    
    
    
    //barcoder
    public static final String BARCODER_CODETYPE = "codeType";
    
    // MAP控件
    public static final String MAP_TYPE         = "mapType";
    public static final String MAP_PARAS        = "paras";
    /**
     * "url" equals HYPERLINK_URL and ICON_URL.
     */
    public static final String MAP_URL = "url";
    /**
     * "eventCollection" equals BPM_EVENTCOLLECTION.
     */
    public static final String MAP_EVENT_COLLECTION = "eventCollection";
    
    
    //chart
    //直接从DataSource中获取chart数据源
    public static final String CHART_DATAKEY = "dataKey";
    // 图表类型
    public static final String CHART_CHARTTYPE = "chartType";
    // 数据源类型
    public static final String CHART_SOURCETYPE = "sourceType";
    // 标题
    public static final String CHART_TITLE = "title";
    // Series是否行展示
    public static final String CHART_SERICESINROW = "seriesInRow";
    // Series的X轴名称
    public static final String CHART_SERICESAXISTITLE = "seriesAxisTitle";
    // Category的X轴名称
    public static final String CHART_CATEGORYAXISTITLE = "categoryAxisTitle";
    /**
     * "category" equals REPORT_CATEGORY and "series" equals REPORT_SERIES.
     */
    public static final String CHART_CATEGORIES = "categories";
    public static final String CHART_CATEGORY = "category";
    public static final String CHART_SERIES = "series";
    // Series的曲线名称
    public static final String CHART_SERIES_NAME = "name";
    // Series的数值集
    public static final String CHART_SERIES_DATA = "data";
    // Category的数值集
    public static final String CHART_CATEGORY_DATA = "categoryData";
    /**
     * "dataModel" equals GRID_DATAMODEL.
     */
    public static final String CHART_DATAMODEL= "dataModel";
    public static final String CHART_DATASOURCE = "dataSource";
    public static final String CHART_SHOWVALUES = "showValues";
    public static final String CHART_FILL = "fill";
    /**
     * "hasAnimation" is held by this constant and no other in the class.
     */
    public static final String CHART_HASANIMATION = "hasAnimation";
    
    // split Series By DataKey
    public static final String CHART_SPLITDATAKEY = "splitDataKey";

	// Chart's Series
	public static final String CHART_BINDINGKEY = "bindingKey";

	/**
	 * "renderType" is held by this constant and no other in the class.
	 */
	public static final String CHART_RENDERTYPE = "renderType";
	/**
	 * "chartTemplate" holds the object whose option key is "option".
	 */
	public static final String CHART_TEMPLATE = "chartTemplate";
	public static final String CHART_TEMPLATE_OPTION = "option";

	// Chart's DataSource
	public static final String CHARTDATASOURCE_BINDINGKEY = "bindingKey";
	
	// Series By DataKey
    public static final String SERIES_DATAKEY = "dataKey";
    /**
     * "splitDataKey" equals CHART_SPLITDATAKEY.
     */
    public static final String SERIES_SPLITDATAKEY = "splitDataKey";
    
    
    //custom
    public static final String CUSTOM_TAG = "tag";
    /**
     * "userData" equals FORM_USERDATA and NODE_USER_DATA.
     */
    public static final String CUSTOM_USERDATA = "userData";
    public static final String CUSTOM_IMPL = "impl";
    
    
    
    //image 
    public static final String IMAGE_SOURCETYPE = "sourceType";
    public static final String IMAGE_IMAGE = "image";
    public static final String IMAGE_STRETCH = "stretch";
    /**
     * "maxSize" is shared with ATTACHMENT_, UPLOADBUTTON_ and BATCHIMAGEUPLOADER_MAXSIZE.
     * "maxShowSize" on the next line is separate.
     */
    public static final String IMAGE_MAXSIZE = "maxSize";
    public static final String IMAGE_MAXSHOWSIZE = "maxShowSize";
    public static final String IMAGE_IMAGECUT = "imageCut";
    public static final String IMAGE_IMAGESCALETYPE = "imageScaleType";
    /**
     * "promptImage" equals TABLEVIEW_PROMPTIMAGE. FORM_PROMPTIMAGES holds plural "promptImages".
     */
    public static final String IMAGE_PROMPTIMAGE = "promptImage";
    /**
     * "radius" differs from "borderRadius".
     */
    public static final String IMAGE_RADIUS = "radius";
    /**
     * "fileName" is held by this constant and no other in the class.
     */
    public static final String IMAGE_FILENAME="fileName";
    /**
     * "viewMode" and "viewOpt" are separate keys.
     */
    public static final String IMAGE_VIEWMODE ="viewMode";
    public static final String IMAGE_VIEWOPT="viewOpt";
    public static final String IMAGE_MASKIMAGE="maskImage";
    /**
     * "optiMode" is held by this constant and no other in the class.
     */
    public static final String IMAGE_OPTIMODE = "optiMode";
    public static final String IMAGE_SHOWTHUMBNAIL = "showThumbnail";
	/**
	 * "uploadProgress" equals VIDEOPLAYER_UPLOADPROGRESS.
	 */
	public static final String IMAGE_UPLOADPROGRESS = "uploadProgress";
    
    //VideoPlayer 
    public static final String VIDEOPLAYER_SOURCETYPE = "sourceType";
    /**
     * "path" is the same string as ENTRY_PATH.
     */
    public static final String VIDEOPLAYER_PATH = "path";
    public static final String VIDEOPLAYER_UPLOADPROGRESS = "uploadProgress";
    /**
     * These PROGRESSBAR_ keys sit under the VideoPlayer heading but describe a progress bar.
     * "maxPos", "minPos" and "initPos" equal the SLIDER_ twins.
     */
    public static final String PROGRESSBAR_MAXPOS = "maxPos";
    public static final String PROGRESSBAR_MINPOS = "minPos";
    public static final String PROGRESSBAR_INITPOS = "initPos";
    public static final String PROGRESSBAR_DYNAMIC = "dynamic";
    /**
     * "stepValue" differs from STEPEDITOR_STEP's "step".
     */
    public static final String PROGRESSBAR_STEPVALUE = "stepValue";
    /**
     * "barColor" and "progressColor" are separate keys.
     */
    public static final String PROGRESSBAR_BARCOLOR = "barColor";
    public static final String PROGRESSBAR_PROGRESSCOLOR = "progressColor";
    // Progressbar's style and repeat
    public static final String PROGRESSBAR_STYLE = "style";
    public static final String PROGRESSBAR_REPEAT = "repeat";
    /**
     * "startPos" and "endPos" mark an item's range.
     */
    public static final String PROGRESSBARITEM_STARTPOS = "startPos";
    public static final String PROGRESSBARITEM_ENDPOS = "endPos";
    /**
     * "color" is held by this constant and no other in the class.
     */
    public static final String PROGRESSBARITEM_COLOR = "color";
    
    // DatePicker
    public static final String DATEPICKER_ISONLYDATE = "onlyDate";
    /**
     * "isNoTimeZone" differs from COLUMN_LOCALTIMEZONE ("localTimeZone").
     */
    public static final String DATEPICKER_ISNOTIMEZONE = "isNoTimeZone";
    public static final String DATEPICKER_FORMATSTR = "format";
    public static final String DATEPICKER_EDITTYPE = "editType";
    
    // DateRangePicker
    public static final String DATERANGEPICKER_ENDPLACEHOLDER = "endPlaceholder";
    /**
     * "startPlaceholder" and "endPlaceholder" are separate keys.
     */
    public static final String DATERANGEPICKER_STARTPLACEHOLDER = "startPlaceholder";
    public static final String DATERANGEPICKER_RANGESEPARATOR = "rangeSeparator";
    public static final String DATERANGEPICKER_FORMATSTR = "format";
    // MonthPicker
    public static final String MONTHPICKER_FORMATSTR = "format";
    public static final String MONTHPICKER_EDITTYPE = "editType";
    
    //CalendarEditor
    public static final String TIMEPICKER_SECOND = "second";
    public static final String TIMEPICKER_FORMATSTR = "format";
    public static final String TIMEPICKER_EDITTYPE = "editType";
    
    //TimeZone
    public static final String TIMEZONE_SHOWTIMEOFF = "showTimeOff";
    
    // Separator
    public static final String SEPARATOR_TEXT = "text";
    public static final String SEPARATOR_ORIENTATION = "orientation";
    public static final String SEPARATOR_ICON = "icon";
    public static final String SEPARATOR_ICONLOCATION = "iconLocation";
    /**
     * "textAlignment" differs from "hAlign".
     */
    public static final String SEPARATOR_TEXTALIGNMENT  = "textAlignment";
    
    // Attachment
    // 附件大小限定属性
    public static final String ATTACHMENT_MAXSIZE = "maxSize";
    /**
     * "preview" is held by this constant and no other in the class.
     */
    public static final String ATTACHMENT_PREVIEW = "preview";
    public static final String ATTACHMENT_TABLEKEY= "tableKey";
    /**
     * The key is "types", while UPLOADBUTTON_ALLOWEDTYPES uses "allowedTypes".
     */
    public static final String ATTACHMENT_ALLOWEDTYPES = "types";
    public static final String ATTACHMENT_PROVIDER = "provider";
    
    // BPMGraph
    public static final String BPMGRAPH_PROCESSPATH = "processPath";
    /**
     * "processKey" equals NODE_PROCESSKEY.
     */
    public static final String BPMGRAPH_PROCESSKEY = "processKey";
    /**
     * "processVer" is held by this constant and no other in the class.
     */
    public static final String BPMGRAPH_PROCESSVER = "processVer";
    public static final String BPMGRAPH_VIEWTAG = "viewTag";
    
    public static final String TABLEVIEW_ITEMANIM="itemAnim";
    public static final String TABLEVIEW_LAYOUTANIM = "layoutAnim";
    public static final String TABLEVIEW_ROWTYPE = "rowType";
    public static final String TABLEVIEW_TABLEKEY = "tableKey";
    /**
     * "groupColumnKeys" is held by this constant and no other in the class.
     */
    public static final String TABLEVIEW_GROUPCOLUMNKEYS = "groupColumnKeys";
    public static final String TABLEVIEW_STYLE = "style";
    public static final String TABLEVIEW_COLUMNCOUNT = "columnCount";
    public static final String TABLEVIEW_SEPARATORSTYLE = "separatorStyle";
    public static final String TABLEVIEW_SEPARATORRADIUS = "separatorRadius";
    public static final String TABLEVIEW_SEPARATORCOLOR = "separatorColor";
    public static final String TABLEVIEW_SEPARATOROFFSET = "separatorOffset";
    public static final String TABLEVIEW_SELECTCOLOR= "selectColor";
    public static final String TABLEVIEW_HIGHLIGHTCOLOR = "highlightColor";
    /**
     * "showFirstMargin" is held by this constant and no other in the class.
     */
    public static final String TABLEVIEW_SHOWFIRSTMARGIN = "showFirstMargin";
    public static final String TABLEVIEW_INDICATOR = "indicator";
    public static final String TABLEVIEW_HOVERHEAD = "hoverHead";
    /**
     * "indicatorKey" differs from "indicator".
     */
    public static final String TABLEVIEW_INDICATORKEY = "indicatorKey";
    /**
     * "groupCollapse" is held by this constant and no other in the class.
     */
    public static final String TABLEVIEW_GROUPCOLLAPSE = "groupCollapse";
    public static final String TABLEVIEW_PROMPTIMAGE = "promptImage";
    // 基本属性扩展
    public static final String TABLEVIEW_PROMPTROWCOUNT = "promptRowCount";
    public static final String TABLEVIEW_PAGEROWCOUNT = "pageRowCount";
    public static final String TABLEVIEW_PAGELOADTYPE = "pageLoadType";
    public static final String TABLEVIEW_SHOWTOTALROWCOUNT = "showTotalRowCount";
    // 用于配置当前控件所链接的外部Layer集合以及需要加载的Form中的字段列表
    public static final String TABLEVIEW_LINKLIST = "linkList";
    /**
     * "linkFields" is separate from "linkList".
     */
    public static final String TABLEVIEW_LINKFIELDS = "linkFields";

    // Dialog
    public static final String DIALOG_TYPE = "msgType";
    /**
     * "msg" and "msgType" are short keys.
     */
    public static final String DIALOG_MESSAGE = "msg";
    public static final String DIALOG_TITLE = "title";
    // FileChooser
    public static final String FILECHOOSER_USETYPE = "useType";
    /**
     * "extFilter" is held by this constant and no other in the class.
     */
    public static final String FILECHOOSER_EXTFILTER = "extFilter";
    public static final String FILECHOOSER_ALLOWMULTI = "allowMulti";
    
    // Filter控件的元数据编辑器
    public static final String CONDITION_TAG = "tag";
    /**
     * "condSign" is held by this constant and no other in the class.
     */
    public static final String CONDITION_CONDSIGN = "condSign";
    public static final String CONDITION_GROUPHEAD = "groupHead";
    public static final String CONDITION_GROUPTAIL = "groupTail";
    /**
     * "group" equals REPORT_GROUP.
     */
    public static final String CONDITION_GROUP = "group";
    public static final String CONDITION_LIMITTOSOURCE = "limitToSource";
    /**
     * "needReset" is held by this constant and no other in the class.
     */
    public static final String CONDITION_NEEDRESET = "needReset";
    public static final String CONDITION_LOADHISTORYINPUT = "loadHistoryInput";
    /**
     * "opValue" is held by this constant and no other in the class.
     */
    public static final String CONDITION_OPVALUE = "opValue";
    public static final String CONDITION_IMPL = "impl";
    /**
     * CONDITION_TAGRGET and CONDITION_TARGET both hold "target", so they address one property.
     */
    public static final String CONDITION_TAGRGET = "target";
    /**
     * "targetCollection" and "customCollection" are separate keys.
     */
    public static final String CONDITION_TAGRGETCOLLECTION = "targetCollection";
    public static final String CONDITION_CUSTOMCOLLECTION = "customCollection";
    /**
     * CONDITION_TGTTABLEKEY and CONDITION_TGTCOLUMNKEY hold the plain "tableKey" and "columnKey".
     */
    public static final String CONDITION_TGTTABLEKEY = "tableKey";
    public static final String CONDITION_TGTCOLUMNKEY = "columnKey";
    public static final String CONDITION_TARGET = "target";
    /**
     * CUSTOM_CONDITION_ keys are "condition", "filter" and "formula", the same strings as their
     * COMMON_, TABLE_ and FORM_ twins.
     */
    public static final String CUSTOM_CONDITION_CONDITION = "condition";
    public static final String CUSTOM_CONDITION_FILTER = "filter";
    public static final String CUSTOM_CONDITION_FORMULA = "formula";

    // searchBox
    public static final String SEARCHBOX_PROVIDERKEY = "providerKey";
    /**
     * "providerFormulaKey" and "providerDependency" are separate from "providerKey".
     */
    public static final String SEARCHBOX_PROVIDERFORMULAKEY = "providerFormulaKey";
    public static final String SEARCHBOX_PROVIDERDEPENDENCY = "providerDependency";
    /**
     * "popConfigKey" is held by this constant and no other in the class.
     */
    public static final String SEARCHBOX_POPCONFIGKEY = "popConfigKey";
    
    // RefreshControl
    public static final String REFRESHCONTROL_HEADERREFRESHSCRIPT = "headerScript";
    /**
     * The constants say REFRESHSCRIPT, but the keys are "headerScript" and "footerScript".
     */
    public static final String REFRESHCONTROL_FOOTERREFRESHSCRIPT = "footerScript";
    public static final String REFRESHCONTROL_ROOT = "root";

    // MobileLinearLayoutPanel
    public static final String LINEARLAYOUTPANEL_ORIENTATION = "orientation";

    // layout
    public static final String LAYOUT_ORIENTATION = "orientation";
	/**
	 * "rows" and "columns" equal GRID_ROWS and GRID_COLUMNS.
	 */
	public static final String LAYOUT_ROWCOLLECTION= "rows";
	public static final String LAYOUT_COLUMNCOLLECTION = "columns";

    // FlatCanvas
    public static final String FLATCANVAS_SOURCE = "source";

	// 积分条
	public static final String SCOREBAR_COUNT = "count";
	/**
	 * "selectIcon" differs from "selectedIcon".
	 */
	public static final String SCOREBAR_SELECTICON = "selectIcon";
	/**
	 * "supportHalf" is held by this constant and no other in the class.
	 */
	public static final String SCOREBAR_SUPPORTHALF = "supportHalf";

	// 倒计时控件
	public static final String COUNTDOWNVIEW_STYLE = "style";
	/**
	 * "stepper" is held by this constant and no other in the class.
	 */
	public static final String COUNTDOWNVIEW_STEPPER = "stepper";
	public static final String COUNTDOWNVIEW_REPEAT = "repeat";
	/**
	 * "maxTime" is held by this constant and no other in the class.
	 */
	public static final String COUNTDOWNVIEW_MAXTIME = "maxTime";
	/**
	 * "endCaption" is distinct from "caption".
	 */
	public static final String COUNTDOWNVIEW_ENDCAPTION = "endCaption";
	/**
	 * "onClick" equals Event_OnClick.
	 */
	public static final String COUNTDOWNVIEW_ONCLICK = "onClick";
	/**
	 * "onFinish" equals TIMECOUNTDOWN_ONFINISH.
	 */
	public static final String COUNTDOWNVIEW_ONFINISH = "onFinish";
	// CountUp
	public static final String COUNTUP_ROLLINGTYPE = "rollingType";
	/**
	 * "rollingLines" and "rollingType" are separate keys.
	 */
	public static final String COUNTUP_ROLLINGLINES = "rollingLines";

	// ShrinkView
	public static final String SHRINKVIEW_TOOLBARHEIGHT = "toolBarHeight";
	/**
	 * "toolBarBackColor" is separate from "backColor".
	 */
	public static final String SHRINKVIEW_TOOLBARBACKCOLOR = "toolBarBackColor";
	public static final String SHRINKVIEW_ROOT = "root";
	/**
	 * "collapseView" is held by this constant and no other in the class.
	 */
	public static final String SHRINKVIEW_COLLAPSEVIEW = "collapseView";
	/**
	 * "toolBarCollapse" and "toolBarExpand" are separate keys.
	 */
	public static final String SHRINKVIEW_TOOLBARCOLLAPSE = "toolBarCollapse";
	public static final String SHRINKVIEW_TOOLBAREXPAND = "toolBarExpand";
	/**
	 * "operationBar" is held by this constant and no other in the class.
	 */
	public static final String SHRINKVIEW_OPERATIONBAR = "operationBar";

	// CollapaseView
	public static final String COLLAPSEVIEW_INITEXPAND = "initExpand";
	/**
	 * "root" is the same string as COMMON_ROOT.
	 */
	public static final String COLLAPSEVIEW_ROOT = "root";

	// WebBrowser
	public static final String WEBBROWSER_URLPREFIX = "urlPrefix";
	/**
	 * "sourceType" is the same string as QUERY_PARA_SOURCE_TYPE.
	 */
	public static final String WEBBROWSER_SOURCETYPE = "sourceType";

	// wizardList
    public static final String WIZARDLIST_EDITTYPE = "editType";
	/**
	 * "captionFieldKey" and "valueFieldKey" are separate keys.
	 */
	public static final String WIZARDITEM_CAPTIONFIELDKEY = "captionFieldKey";
	public static final String WIZARDITEM_VALUEFIELDKEY = "valueFieldKey";
	/**
	 * "itemList" is held by this constant and no other in the class.
	 */
	public static final String WIZARDITEM_ITEMLIST = "itemList";
	public static final String WIZARDITEMLIST_TABLEKEY = "tableKey";
	public static final String WIZARDITEMLIST_SOURCETYPE = "sourceType";
	public static final String WIZARDITEMLIST_FORMULAITEMS = "formulaItems";
	public static final String WIZARDITEMLIST_QUERYPARAS = "queryParas";
	public static final String WIZARDITEMLIST_ROOT = "root";
	/**
	 * "query" differs from COMBOBOX_QUERYDEF ("queryDef").
	 */
	public static final String WIZARDITEMLIST_QUERY = "query";
	/**
	 * "filterFieldKey" is held by this constant and no other in the class.
	 */
	public static final String WIZARDITEMLIST_FILTERFIELDKEY = "filterFieldKey";

	// Header bar controler
	public static final String NAVIGATIONBAR_STYLE = "style";
    public static final String NAVIGATIONBAR_TITLE = "title";
    /**
     * "leftButton" and "rightButton" differ from "hasLeftButton" and "hasRightButton".
     */
    public static final String NAVIGATIONBAR_LEFTBUTTON = "leftButton";
    public static final String NAVIGATIONBAR_RIGHTBUTTON= "rightButton";
    public static final String NAVIGATIONBAR_HASLEFTBUTTON= "hasLeftButton";
    public static final String NAVIGATIONBAR_HASRIGHTBUTTON = "hasRightButton";
    public static final String NAVIGATIONBAR_ELEVATION = "elevation";
    /**
     * "content" is the same string as COMMON_CONTENT.
     */
    public static final String NAVIGATIONBAR_BUTTON_CONTENT = "content";
    // Header bar locations
    public static final String NAVIGATIONBARITEM_LOCATION = "location";

    // ModuleEditor
    public static final String MODULEEDITOR_TABLEKEY = "tableKey";
    public static final String MODULEEDITOR_SOURCETYPE = "sourceType";
    /**
     * "sourceTableKey" and "sourceCaption" are separate keys.
     */
    public static final String MODULEEDITOR_SOURCETABLEKEY = "sourceTableKey";
    public static final String MODULEEDITOR_SOURCECAPTION = "sourceCaption";
    public static final String MODULEEDITOR_COLUMNCOUNT = "columnCount";
    /**
     * "gap" is held by this constant and no other in the class.
     */
    public static final String MODULEEDITOR_GAP = "gap";
    public static final String MODULEEDITOR_FORMULAITEMS = "formulaItems";
    public static final String MODULEEDITOR_ITEM_IMAGE = "image";
    /**
     * "groupValue" and "groupCaption" are separate keys.
     */
    public static final String MODULEEDITOR_ITEM_GROUPVALUE = "groupValue";
    public static final String MODULEEDITOR_ITEM_GROUPCAPTION = "groupCaption";
    
    // NavigationList
    public static final String NAVIGATIONLIST_STYLE = "style";
    public static final String NAVIGATIONLIST_SOURCE = "source";
    /**
     * "entryPath" and "allEntryFilter" are separate keys.
     */
    public static final String NAVIGATIONLIST_ENTRYPATH = "entryPath";
    public static final String NAVIGATIONLIST_ALLENTRYFILTER = "allEntryFilter";
    public static final String NAVIGATIONLIST_COLUMNCOUNT = "columnCount";
    public static final String NAVIGATIONLIST_IMAGESCALETYPE = "imageScaleType";
    /**
     * "listRow" is held by this constant and no other in the class.
     */
    public static final String NAVIGATIONLIST_LISTROW = "listRow";
    public static final String NAVIGATIONLIST_ITEMS = "items";
    /**
     * "entryKey" and "entryFilter" are separate keys.
     */
    public static final String NAVIGATIONLIST_ITEM_ENTRYKEY= "entryKey";
    public static final String NAVIGATIONLIST_ITEM_ENTRYFILTER = "entryFilter";
    
    // animation
    public static final String ANIM_PROPERTIES = "properties";
    public static final String ANIM_ITEMS = "items";
    /**
     * "startOffset" is held by this constant and no other in the class.
     */
    public static final String ANIM_STARTOFFSET = "startOffset";
    /**
     * "repeatMode" and "repeatCount" are separate keys.
     */
    public static final String ANIM_REPEATMODE= "repeatMode";
    public static final String ANIM_REPEATCOUNT = "repeatCount";
    /**
     * "maxDuration" and "duration" are separate keys.
     */
    public static final String ANIM_MAXDURATION = "maxDuration";
    /**
     * "fillAfter" and "fillBefore" are separate keys.
     */
    public static final String ANIM_FILLAFTER = "fillAfter";
    public static final String ANIM_FILLBEFORE= "fillBefore";
    public static final String ANIM_DURATION = "duration";
    /**
     * "interpolator" differs from ANIMSET_SHAREINTERPOLATOR ("shareInterpolator").
     */
    public static final String ANIM_INTERPOLATOR = "interpolator";
    // RotateAnim
    public static final String ROTATEANIM_FROMDEGREES = "fromDegrees";
    public static final String ROTATEANIM_TODEGREES = "toDegrees";
    /**
     * "pivotXType" and "pivotXValue" are separate keys.
     */
    public static final String ROTATEANIM_PIVOTXTYPE= "pivotXType";
    public static final String ROTATEANIM_PIVOTXVALUE = "pivotXValue";
    public static final String ROTATEANIM_PIVOTYTYPE = "pivotYType";
    public static final String ROTATEANIM_PIVOTYVALUE = "pivotYValue";
    // AlphaAnim
    public static final String ALPHAANIM_FROMALPHA  = "fromAlpha";
    /**
     * "fromAlpha" and "toAlpha" are separate keys.
     */
    public static final String ALPHAANIM_TOALPHA = "toAlpha";
    // ScaleAnim
    public static final String SCALEANIM_FROMX  = "fromX";
    /**
     * "fromX", "toX", "fromY" and "toY" are four separate keys.
     */
    public static final String SCALEANIM_TOX = "toX";
    public static final String SCALEANIM_FROMY = "fromY";
    public static final String SCALEANIM_TOY = "toY";
    // TranslateAnim
	public static final String TRANSLATE_FROMXTYPE  = "fromXType";
	/**
	 * Translate keys pair a type and a value per end and axis, such as "fromXType" and
	 * "fromXValue".
	 */
	public static final String TRANSLATE_FROMXVALUE = "fromXValue";
	public static final String TRANSLATE_TOXTYPE  = "toXType";
	public static final String TRANSLATE_TOXVALUE = "toXValue";
	public static final String TRANSLATE_FROMYTYPE = "fromYType";
	public static final String TRANSLATE_FROMYVALUE  = "fromYValue";
	public static final String TRANSLATE_TOYTYPE  = "toYType";
	public static final String TRANSLATE_TOYVALUE = "toYValue";
    // AnimationSet
	public static final String ANIMSET_SHAREINTERPOLATOR = "shareInterpolator";
	// layoutAnim
	public static final String LAYOUTANIM_DELAY  = "delay";
	/**
	 * "order" is the same string as COMMON_TABORDER. Given {"order": 3}, reading through either
	 * constant yields 3, while COMPONENT_TABORDER ("tabOrder") finds nothing.
	 */
	public static final String LAYOUTANIM_ORDER = "order";
	
	// used in View
	public static final String VIEW_MEDIA = "media";
	/**
	 * "size" equals COMMON_SIZE.
	 */
	public static final String VIEW_SIZE = "size";
	/**
	 * "rule" equals TABLE_RULE.
	 */
	public static final String VIEW_RULE = "rule";
	// used in ListGroupList
	public static final String VIEW_MINWIDTH = "minWidth";
	// viewpanel's screenOrientation
	public static final String VIEW_SCREENORIENTATION = "screenOrientation";
	// 可以配置图标URL
	public static final String ICON_URL = "url";
	// FileUploadButton
	public static final String UPLOADBUTTON_MAXSIZE  = "maxSize";
	/**
	 * "allowedTypes" differs from ATTACHMENT_ALLOWEDTYPES ("types").
	 */
	public static final String UPLOADBUTTON_ALLOWEDTYPES = "allowedTypes";
	/**
	 * "deleteOld" is held by this constant and no other in the class.
	 */
	public static final String UPLOADBUTTON_DELETEOLD  = "deleteOld";
	/**
	 * "isMultiFile" is held by this constant and no other in the class.
	 */
	public static final String UPLOADBUTTON_ISMULTIFILE = "isMultiFile";
	/**
	 * "postProcess" is held by this constant and no other in the class.
	 */
	public static final String UPLOADBUTTON_POSTPROCESS  = "postProcess";
	public static final String UPLOADBUTTON_PROVIDER = "provider";
	/**
	 * "allowedTypesFormula" is separate from "allowedTypes".
	 */
	public static final String UPLOADBUTTON_ALLOWEDTYPESFORMULA = "allowedTypesFormula";
	
	// carousel
	public static final String CAROUSEL_ITEMS  = "items";
	public static final String CAROUSEL_SOURCETYPE = "sourceType";
	/**
	 * "showDots" is held by this constant and no other in the class.
	 */
	public static final String CAROUSEL_SHOWDOTS = "showDots";
	/**
	 * "autoplay" is all lowercase, while "autoplayInterval" on the next line is a separate key.
	 */
	public static final String CAROUSEL_AUTOPLAY = "autoplay";
	public static final String CAROUSEL_AUTOPLAYINTERVAL = "autoplayInterval";
	/**
	 * "infinite" is held by this constant and no other in the class.
	 */
	public static final String CAROUSEL_INFINITE = "infinite";
	public static final String CAROUSEL_FORMULAITEMS = "formulaItems";

	// batchImageUploader
	public static final String BATCHIMAGEUPLOADER_MAXSIZE  = "maxSize";
	/**
	 * "maxCount" is held by this constant and no other in the class.
	 */
	public static final String BATCHIMAGEUPLOADER_MAXCOUNT  = "maxCount";
	
	// advanced form enhancement
    public static final String ENHANCE_EXTFUN = "extFunction";
    /**
     * The constants say EXTFUN, but the keys are "extFunction" and "extReportFunction".
     */
    public static final String ENHANCE_EXTREPORTFUN = "extReportFunction";
    /**
     * "paras" equals ENCRYPT_PARAS.
     */
    public static final String FUN_PARAS = "paras";

    // report
    public static final String REPORT_GROUP = "group";
    public static final String REPORT_ISDEFAULT = "isDefault";
    /**
     * "isVirtualPage" is held by this constant and no other in the class.
     */
    public static final String REPORT_ISVIRTUALPAGE = "isVirtualPage";
    /**
     * "pageID" and "paperID" end in uppercase "ID".
     */
    public static final String REPORT_PAGEID = "pageID";
    public static final String REPORT_PAGEWIDTH = "pageWidth";
    public static final String REPORT_PAGEHEIGHT = "pageHeight";
    public static final String REPORT_PAPERID = "paperID";
    public static final String REPORT_PAPERWIDTH = "paperWidth";
    public static final String REPORT_PAPERHEIGHT = "paperHeight";
    /**
     * "paperOrientation" and "pageOrientation" are separate keys.
     */
    public static final String REPORT_PAPERORIENTATION = "paperOrientation";
    public static final String REPORT_PAGEORIENTATION = "pageOrientation";
    /**
     * "printOrderType" is held by this constant and no other in the class.
     */
    public static final String REPORT_PRINTORDERTYPE = "printOrderType";
    public static final String REPORT_DATASOURCE = "dataSource";
    public static final String REPORT_GRID = "grid";
    /**
     * "embed" is held by this constant and no other in the class.
     */
    public static final String REPORT_EMBED = "embed";
    /**
     * "waterPrint" differs from FORM_WATERMARK ("watermark").
     */
    public static final String REPORT_WATERPRINT = "waterPrint";
    /**
     * "dbTableKey" and "dbFieldKey" differ from TABLE_DBTABLENAME ("dbTableName").
     */
    public static final String REPORT_DBTABLEKEY = "dbTableKey";
    public static final String REPORT_DBFIELDKEY = "dbFieldKey";
    public static final String REPORT_STATEMENT = "statement";
    public static final String REPORT_FILTER = "filter";
    public static final String REPORT_SOURCETYPE = "sourceType";
    /**
     * "contentType" is separate from "content".
     */
    public static final String REPORT_CONTENTTYPE= "contentType";
    /**
     * "minFillRowCount" is held by this constant and no other in the class.
     */
    public static final String REPORT_MINIFILLROWCOUNT = "minFillRowCount";
    /**
     * "pageBreakPolicy" is held by this constant and no other in the class.
     */
    public static final String REPORT_PAGEBREAKPOLICY = "pageBreakPolicy";
    public static final String REPORT_SPLITROW = "splitRow";
    public static final String REPORT_COLUMNS = "columns";
    public static final String REPORT_ROWS = "rows";
    /**
     * "expandKey" is held by this constant and no other in the class.
     */
    public static final String REPORT_EXPANDKEY = "expandKey";
    public static final String REPORT_LOCK = "lock";
    public static final String REPORT_BACKCOLOR = "backColor";
    /**
     * "lineBreak" differs from LABEL_LINEBREKTYPE ("lineBreakType").
     */
    public static final String REPORT_LINEBREAK = "lineBreak";
    /**
     * "needDetermineRowWrap" is held by this constant and no other in the class.
     */
    public static final String REPORT_NEEDDETERMINEROWWRAP = "needDetermineRowWrap";
    public static final String REPORT_GROUPKEY = "groupKey";
    /**
     * "groupLevel" and "groupKey" are separate keys.
     */
    public static final String REPORT_GROUPLEVEL = "groupLevel";
    /**
     * "dtlCountEveryPage" is held by this constant and no other in the class.
     */
    public static final String REPORT_DTLCOUNTEVERYPAGE = "dtlCountEveryPage";
    public static final String REPORT_SOURCE = "source";
    public static final String REPORT_REPEAT = "repeat";
    public static final String REPORT_FORMULA = "formula";
    public static final String REPORT_IMPL = "impl";
    public static final String REPORT_GROUPTYPE = "groupType";
    public static final String REPORT_SORTTYPE = "sortType";
    /**
     * "fillEmptyContent" is held by this constant and no other in the class.
     */
    public static final String REPORT_FILLEMPTYCONTENT = "fillEmptyContent";
    public static final String REPORT_IMAGESOURCETYPE = "imageSourceType";
    public static final String REPORT_PATH = "path";
    /**
     * "systemContent" is held by this constant and no other in the class.
     */
    public static final String REPORT_SYSTEMCONTENT = "systemContent";
    /**
     * "isSummary" is held by this constant and no other in the class.
     */
    public static final String REPORT_ISSUMMARY = "isSummary";
    public static final String REPORT_TEXT = "text";
    public static final String REPORT_ROWEXPAND = "rowExpand";
    /**
     * "rowGroup" differs from GRID_HASROWGROUP ("hasRowGroup").
     */
    public static final String REPORT_ROWGROUP = "rowGroup";
    public static final String REPORT_COLUMNEXPAND = "columnExpand";
    /**
     * "pageNO" ends in uppercase "NO".
     */
    public static final String REPORT_PAGENO = "pageNO";
    /**
     * "display" is held by this constant and no other in the class.
     */
    public static final String REPORT_DISPLAY = "display";
    public static final String REPORT_CHART = "chart";
    /**
     * "mergeDetail", "mergeTopGroup" and "mergeBottomGroup" are separate keys.
     */
    public static final String REPORT_MERGEDETAIL = "mergeDetail";
    public static final String REPORT_MERGETOPGROUP = "mergeTopGroup";
    public static final String REPORT_MERGEBOTTOMGROUP = "mergeBottomGroup";
    /**
     * "isRowExpand" and "rowExpand" are separate keys.
     */
    public static final String REPORT_ISROWEXPAND = "isRowExpand";
    public static final String REPORT_ISCOLUMNEXPAND = "isColumnExpand";
    /**
     * "showType" equals STEPEDITOR_SHOWTYPE and DICTPANE_SHOWTYPE.
     */
    public static final String REPORT_SHOWTYPE = "showType";
    /**
     * "encodingType" and "errorCorrectionLevel" are separate keys.
     */
    public static final String REPORT_ENCODINGTYPE = "encodingType";
    public static final String REPORT_ERRORCORRECTIONLEVEL = "errorCorrectionLevel";
    public static final String REPORT_MARGIN = "margin";
    public static final String REPORT_ENABLEZEROSHOW = "enableZeroShow";
    public static final String REPORT_ZEROSHOWSTRING = "zeroShowString";
    public static final String REPORT_FONT  = "font";
    public static final String REPORT_FORMAT = "format";
    /**
     * "border" is held by this constant and no other in the class.
     */
    public static final String REPORT_BORDER = "border";
    /**
     * "imageStyle" is held by this constant and no other in the class.
     */
    public static final String REPORT_IMAGESTYLE = "imageStyle";
    /**
     * The side keys "leftStyle", "topStyle", "rightStyle" and "bottomStyle" differ from
     * FORMAT_LEFTBORDER and its siblings.
     */
    public static final String REPORT_LEFTSTYLE = "leftStyle";
    public static final String REPORT_TOPSTYLE = "topStyle";
    public static final String REPORT_RIGHTSTYLE = "rightStyle";
    public static final String REPORT_BOTTOMSTYLE = "bottomStyle";
    /**
     * "leftColor" and its siblings are per-side color keys.
     */
    public static final String REPORT_LEFTCOLOR = "leftColor";
    public static final String REPORT_TOPCOLOR = "topColor";
    public static final String REPORT_RIGHTCOLOR = "rightColor";
    public static final String REPORT_BOTTOMCOLOR = "bottomColor";
    public static final String REPORT_DATATYPE = "dataType";
    /**
     * "transformer" is held by this constant and no other in the class.
     */
    public static final String REPORT_TRANSFORMER = "transformer";
    public static final String REPORT_FORMATSTRING = "formatString";
    public static final String REPORT_ITEMKEY = "itemKey";
    /**
     * "fieldKeys" is plural, unlike "fieldKey".
     */
    public static final String REPORT_FIELDKEYS = "fieldKeys";
    public static final String REPORT_IMAGESCALETYPE= "imageScaleType";
    public static final String REPORT_EXPANDTYPE= "expandType";
    /**
     * "bindingKey" equals CHART_BINDINGKEY and CHARTDATASOURCE_BINDINGKEY.
     */
    public static final String REPORT_BINDINGKEY = "bindingKey";
    /**
     * "dataKey" equals CHART_DATAKEY and SERIES_DATAKEY.
     */
    public static final String REPORT_DATAKEY = "dataKey";
    public static final String REPORT_SERIES = "series";
    public static final String REPORT_CATEGORY = "category";
    
    // SettingFile
    public static final String SETTING_LOGINETTING = "loginSetting";
    public static final String SETTING_SESSION = "session";
    /**
     * "normalAppLogin" is held by this constant and no other in the class.
     */
    public static final String SETTING_NORMALAPPLOGIN = "normalAppLogin";
    /**
     * "loginProcess" and "logoutProcess" are separate keys.
     */
    public static final String SETTING_LOGINPROCESS = "loginProcess";
    public static final String SETTING_LOGOUTPROCESS = "logoutProcess";
    /**
     * Starts with the uppercase acronym "SSO".
     */
    public static final String SETTING_SSOPROVIDER = "SSOProvider";
	/**
	 * "sessionPara" differs from SESSION_PARAS ("paras").
	 */
	public static final String SETTING_SESSIONPARA = "sessionPara";
	/**
	 * "multiLang" and "multiLangTitle" differ from SOLUTION_ENABLEMULTILANG ("enableMultiLang").
	 */
	public static final String SETTING_MULTILANG = "multiLang";
	public static final String SETTING_MULTILANGTITLE = "multiLangTitle";
    /**
     * "encryptType" differs from MOBILEDEF_ENCRYPTSETTING ("encryptSetting").
     */
    public static final String SETTING_ENCRYPTTYPE = "encryptType";
	/**
	 * "changePwdProcess" and "overtimeProcess" are separate keys.
	 */
	public static final String SETTING_CHANGEPWDPROCESS = "changePwdProcess";
	public static final String SETTING_OVERTIMEPROCESS = "overtimeProcess";

    /**
     * "paraKey" equals PARTICIPATOR_PARA_KEY.
     */
    public static final String SESSION_PARAKEY = "paraKey";
    public static final String SESSION_PARATITLE = "paraTitle";
    /**
     * "asCluster" is held by this constant and no other in the class.
     */
    public static final String SESSION_ASCLUSTER = "asCluster";
    public static final String SESSION_PROVIDER = "provider";
    public static final String SESSION_PARAS = "paras";

    /**
     * "expand" is the same string as OPERATION_EXPAND.
     */
    public static final String BPM_EXPAND = "expand";
    /**
     * "swimlineCollection" and "bpmInfoCollection" are separate keys.
     */
    public static final String BPM_SWIMLINECOLLECTION = "swimlineCollection";
    public static final String BPM_BPMINFOCOLLECTION = "bpmInfoCollection";
    /**
     * "dataMigrationTable" is held by this constant and no other in the class.
     */
    public static final String BPM_DATAMIGRATIONTABLE = "dataMigrationTable";
    public static final String BPM_PERMCOLLECTION = "permCollection";
    public static final String BPM_INITIATORPERMCOLLECTION = "initiatorPermCollection";
    public static final String BPM_ATTACHMENTCOLLECTION = "attachmentCollection";
    /**
     * "globalptorCollection" has a lowercase p after "global".
     */
    public static final String BPM_GLOBALPTORCOLLECTION = "globalptorCollection";
    public static final String BPM_EVENTCOLLECTION = "eventCollection";
    public static final String BPM_REFFORMCOLLECTION = "refFormCollection";
    /**
     * "nodes" is held by this constant and no other in the class.
     */
    public static final String BPM_NODES = "nodes";//process
    /**
     * "swimlinePosition" and "swimlineSize" are separate keys.
     */
    public static final String BPM_SWIMLINEPOSITION = "swimlinePosition";
    public static final String BPM_SWIMLINESIZE = "swimlineSize";
    /**
     * "x" and "y" equal COMMON_X, COMMON_Y, GRAPHIC_X and GRAPHIC_Y.
     */
    public static final String BPM_X = "x";
    public static final String BPM_Y = "y";
    public static final String BPM_HEIGHT = "height";
    public static final String BPM_WIDTH = "width";
    /**
     * "visiblePerm", "enablePerm" and "optPerm" are separate keys.
     */
    public static final String BPM_VISIBLEPERM = "visiblePerm";
    public static final String BPM_ENABLEPERM = "enablePerm";
    public static final String BPM_OPTPERM = "optPerm";
    /**
     * "permExternalLink" is held by this constant and no other in the class.
     */
    public static final String BPM_PERMEXTERNALLINK = "permExternalLink";
    public static final String BPM_SOURCEPARACOLLECTION = "sourceParaCollection";
    public static final String BPM_FORMULA = "formula";
    /**
     * "sql" is held by this constant and no other in the class.
     */
    public static final String BPM_SQL = "sql";
    public static final String BPM_QUERYPARAMETERCOLLECTION = "queryParameterCollection";
    /**
     * "baseScript" is held by this constant and no other in the class.
     */
    public static final String BPM_BASESCRIPT = "baseScript";
    public static final String BPM_RELATIONNODECOLLECTION = "relationNodeCollection";
    /**
     * All lowercase "linecollection", unlike the other camel-case collection keys.
     */
    public static final String BPM_LINECOLLECTION = "linecollection";
    public static final String BPM_TAGNAME = "tagName";
    /**
     * "transitionCollection" is held by this constant and no other in the class.
     */
    public static final String BPM_TRANSITIONCOLLECTION = "transitionCollection";//node
    public static final String BPM_DATASPECIFICATION = "dataSpecification";
    /**
     * "nodeGraphic" and "transitionGraphic" are separate keys.
     */
    public static final String BPM_NODEGRAPHIC = "nodeGraphic";
    public static final String BPM_NODEATTACHMENT = "nodeAttachment";
    public static final String BPM_TRANSITIONGRAPHIC = "transitionGraphic";
    /**
     * "dataInput" and "dataOutput" are separate keys.
     */
    public static final String BPM_DATAINPUT = "dataInput";
    public static final String BPM_DATAOUTPUT = "dataOutput";
    public static final String BPM_DATAITEMCOLLECTION = "dataItemCollection";
    /**
     * "operationCollection" equals FORM_OPERATIONCOLLECTION.
     */
    public static final String BPM_OPERATIONCOLLECTION = "operationCollection";
    public static final String BPM_ASSISTANCECOLLECTION = "assistanceCollection";
    public static final String BPM_PARTICIPATORCOLLECTION = "participatorCollection";
    public static final String BPM_TIMERITEMCOLLECTION = "timerItemCollection";
    /**
     * "perm" is held by this constant and no other in the class.
     */
    public static final String BPM_PERM = "perm";
    public static final String BPM_NODEMESSAGE = "nodeMessage";
    /**
     * "autoCommitItemCollection" differs from NODE_AUTO_COMMIT ("autoCommitSameParticipator").
     */
    public static final String BPM_AUTOCOMMITITEMCOLLECTION = "autoCommitItemCollection";
    /**
     * "createTriggerExternalLink" differs from NODE_CREATE_TRIGGER ("createTrigger").
     */
    public static final String BPM_CREATETRIGGEREXTERNALLINK = "createTriggerExternalLink";
    public static final String BPM_FINISHTRIGGEREXTERNALLINK = "finishTriggerExternalLink";
    public static final String BPM_AUTOIGNOREEXTERNALLINK = "autoIgnoreExternalLink";
    /**
     * "producer" and "consumer" are separate keys.
     */
    public static final String BPM_PRODUCER = "producer";
    public static final String BPM_CONSUMER = "consumer";
    public static final String BPM_CONTENT = "content";
    /**
     * "directAuditCondition" differs from DIRECT_AUDIT ("directAudit").
     */
    public static final String BPM_DIRECTAUDITCONDITION = "directAuditCondition";
    public static final String BPM_CONDITIONEXTERNALLINK = "conditionExternalLink";
    /**
     * BPM_TIMETASK holds "timerTask", the same string as FORM_TIMERTASK.
     */
    public static final String BPM_TIMETASK = "timerTask";
    /**
     * "period" here and "peroid" in TIMER_PEROID are different strings, so they address different
     * properties.
     */
    public static final String BPM_PERIOD = "period";
    /**
     * "timerAction" is held by this constant and no other in the class.
     */
    public static final String BPM_TIMERACTION = "timerAction";
    public static final String BPM_BILLDATAMAPINFOCOLLECTION = "billDataMapInfoCollection";
    /**
     * "bpmOperation" and "batchOperation" are separate keys.
     */
    public static final String BPM_BPMOPERATION = "bpmOperation";
    public static final String BPM_BATCHOPERATION = "batchOperation";
    public static final String BPM_MESSAGECOLLECTION = "messageCollection";
    /**
     * "preCondition" is held by this constant and no other in the class.
     */
    public static final String BPM_PRECONDITION = "preCondition";
    /**
     * "idSeed" is held by this constant and no other in the class.
     */
    public static final String COMMON_IDSEED = "idSeed";
    /**
     * "version" equals FORM_VERSION.
     */
    public static final String COMMON_VERSION = "version";

    /**
     * "formKey" differs from TREEMENU_ENTRYITEM_FORMKEY's "formkey".
     */
    public static final String FORM_KEY = "formKey";
    public static final String NODE_TEMPLATEKEY = "templateKey";
    /**
     * "ignoreFormState" is held by this constant and no other in the class.
     */
    public static final String IGNORE_FORM_STATE = "ignoreFormState";
    /**
     * "queryRetreatWorkitem" has a lowercase i in "Workitem".
     */
    public static final String QUERY_RETREAT_WORKITEM = "queryRetreatWorkitem";
    /**
     * "killInstanceTrigger" is held by this constant and no other in the class.
     */
    public static final String KILL_INSTANCE_TRIGGER = "killInstanceTrigger";
    public static final String LOCK_WORKITEM = "lockWorkitem";
    /**
     * "peroid" does not match BPM_PERIOD's "period".
     */
    public static final String TIMER_PEROID = "peroid";
    /**
     * "straightNodeID" and "straightEmbedNodeID" end in uppercase "ID".
     */
    public static final String NODE_STRAIGHT_NODE_ID = "straightNodeID";
    public static final String NODE_STRAIGHT_EMBED_NODE_ID = "straightEmbedNodeID";
    /**
     * Singular "para", unlike the plural "paras".
     */
    public static final String ATTACHMENT_PARA = "para";
    /**
     * "denyNodeKey" and "denyToLastNode" are separate keys.
     */
    public static final String NODE_DENY_NODE_KEY = "denyNodeKey";
    public static final String NODE_DENY_TO_LAST_NODE = "denyToLastNode";
    /**
     * "directAudit" is held by this constant and no other in the class.
     */
    public static final String DIRECT_AUDIT = "directAudit";
    public static final String NODE_AUDIT_PARA = "auditPara";
    /**
     * "status" is held by this constant and no other in the class.
     */
    public static final String NODE_STATUS = "status";
    /**
     * The key is the short "autoStart". NODE_AUTO_SUB_INSTANCE_TRIGGER uses "autoStartAction", so
     * the two do not match.
     */
    public static final String NODE_AUTO_START_MID_MAP_INSTANCE = "autoStart";
    public static final String NODE_DATA_MAP_KEY = "dataMapKey";
    /**
     * "userInfo" is held by this constant and no other in the class.
     */
    public static final String TIMER_USER_INFO = "userInfo";
    /**
     * "joinCondition" is held by this constant and no other in the class.
     */
    public static final String NODE_JOIN_CONDITION = "joinCondition";
    public static final String NODE_IS_RECEIVE_MESSAGE = "isReceiveMessage";
    public static final String NODE_RECEIVE_HANDLE_IMPL = "receiveHandleImpl";
    /**
     * Each node rule pairs a type and a condition key, such as "passType" with "passCondition",
     * and likewise for "valid" and "finish".
     */
    public static final String NODE_PASS_TYPE = "passType";
    public static final String NODE_PASS_CONDITION = "passCondition";
    public static final String NODE_VALID_TYPE = "validType";
    public static final String NODE_VALID_CONDITION = "validCondition";
    public static final String NODE_FINISH_TYPE = "finishType";
    public static final String NODE_FINISH_CONDITION = "finishCondition";
    /**
     * "default" is a Java keyword but is valid as a string, so it can serve as a JSON key.
     */
    public static final String DATA_ITEM_DEFAULT = "default";
    /**
     * "midDataMap" differs from NODE_DATA_MAP_KEY ("dataMapKey").
     */
    public static final String NODE_MID_DATA_MAP = "midDataMap";
    /**
     * "syncTriggerType" differs from NODE_SYNC_MODE ("syncMode").
     */
    public static final String NODE_SYNC_TRIGGER_TYPE = "syncTriggerType";
    public static final String NODE_DATA_MAP_CONDITION = "dataMapCondition";
    public static final String NODE_ACTION = "action";
    /**
     * "defaultFlow" is held by this constant and no other in the class.
     */
    public static final String TRANSITION_DEFAULT_FLOW = "defaultFlow";
    /**
     * The constant says DICTIONARYKEY, but the key is "itemKey".
     */
    public static final String PARTICIPATOR_DICTIONARYKEY = "itemKey";
    /**
     * "itemID" ends in uppercase "ID".
     */
    public static final String PARTICIPATOR_ITEMID = "itemID";
    public static final String PARTICIPATOR_CODE = "code";
    /**
     * The constant says SOURCE, but the key is "sourceFieldKey".
     */
    public static final String DATA_MIGRATION_SOURCE = "sourceFieldKey";
    public static final String DATA_MIGRATION_TYPE = "type";
    /**
     * "constValue" is held by this constant and no other in the class.
     */
    public static final String DATA_MIGRATION_CONSTVALUE = "constValue";
    /**
     * "eventTrigger" is held by this constant and no other in the class.
     */
    public static final String NODE_EVENTTRIGGER = "eventTrigger";
    public static final String TRANSITION_EXCEPTION_TYPE = "exceptionType";
    /**
     * "workFlowHookPath" and "bpmGraphInfoPath" are separate keys.
     */
    public static final String BPM_WORKFLOWHOOK_PATH = "workFlowHookPath";
    public static final String BPM_GRAPHINFO_PATH = "bpmGraphInfoPath";
    /**
     * "sourceKey" is held by this constant and no other in the class.
     */
    public static final String PARTICIPATOR_SOURCE_KEY = "sourceKey";
    /**
     * "inlineProcessKey" and "inlineProcessKeyFormula" are separate keys.
     */
    public static final String NODE_INLINE_PROCESS_KEY = "inlineProcessKey";
    public static final String NODE_INLINE_PROCESS_KEY_FORMULA = "inlineProcessKeyFormula";
    /**
     * "joinCount" is held by this constant and no other in the class.
     */
    public static final String NODE_JOINCOUNT = "joinCount";
    /**
     * "mateForkID" ends in uppercase "ID".
     */
    public static final String NODE_MATE_FORKID = "mateForkID";
    /**
     * "destination" is held by this constant and no other in the class.
     */
    public static final String MESSAGE_DESTINATION = "destination";
    public static final String MESSAGE_DEFAULT_MESSAGE = "defaultMessage";
    public static final String MESSAGE_GENERATOR_IMPL = "generatorImpl";
    public static final String MESSAGE_SEND_IMPL = "sendImpl";
    /**
     * "resendTimes" is held by this constant and no other in the class.
     */
    public static final String MESSAGE_RESENDTIMES = "resendTimes";
    public static final String MESSAGE_TIMEOUT = "timeout";
    /**
     * "messageCount" differs from MESSAGE_DEFAULT_MESSAGE ("defaultMessage").
     */
    public static final String MESSAGE_COUNT = "messageCount";
    public static final String MESSAGE_RECEIVER_ID = "receiverID";
    /**
     * "inOrder" is held by this constant and no other in the class.
     */
    public static final String NODE_IN_ORDER = "inOrder";
 
    //graphic
    public static final String GRAPHIC_X = "x";
    public static final String GRAPHIC_Y = "y";
    public static final String GRAPHIC_WIDTH = "width";
    public static final String GRAPHIC_HEIGHT = "height";
    public static final String GRAPHIC_IMAGE = "image";
    /**
     * "lastImage" and "pastImage" are separate keys.
     */
    public static final String GRAPHIC_LASTIMAGE = "lastImage";
    public static final String GRAPHIC_PASTIMAGE = "pastImage";
    
    //node
    public static final String NODE_PROCESSKEY = "processKey";
    /**
     * "inUse" is held by this constant and no other in the class.
     */
    public static final String NODE_INUSE = "inUse";
    public static final String NODE_TAG = "tag";
    public static final String NODE_USER_DATA = "userData";
    /**
     * "workitemRevoke" has a lowercase i.
     */
    public static final String NODE_WORKITEM_REVOKE = "workitemRevoke";
    public static final String NODE_REVOKE_CONDITION = "revokeCondition";
    /**
     * "retreatCaption" is held by this constant and no other in the class.
     */
    public static final String RETREAT_CAPTION = "retreatCaption";
    /**
     * "bpmState" is held by this constant and no other in the class.
     */
    public static final String NODE_BPMSTATE = "bpmState";
    public static final String NODE_REVOKE_TRIGGER = "revokeTrigger";
    /**
     * "refDocKey" and "refType" are separate keys.
     */
    public static final String NODE_REF_DOC_KEY = "refDocKey";
    public static final String NODE_REF_TYPE = "refType";
    public static final String NODE_PATTERN = "pattern";
    /**
     * "stop" is held by this constant and no other in the class.
     */
    public static final String NODE_STOP = "stop";
    /**
     * "isSync" is held by this constant and no other in the class.
     */
    public static final String ISSYNC = "isSync";
    public static final String NODE_EXCLUDED = "excluded";
    /**
     * "messageSendImpl" differs from MESSAGE_SEND_IMPL ("sendImpl").
     */
    public static final String NODE_MESSAGE_SEND_IMPL = "messageSendImpl";
    /**
     * "objectKey" is held by this constant and no other in the class.
     */
    public static final String COMMON_OBJECT_KEY = "objectKey";
    
    // relation
	public static final String RELATION_FORMULA ="relationSource";
	/**
	 * Mixed case "tgtnodeID".
	 */
	public static final String RELATION_TGTNODEID = "tgtnodeID";
	/**
	 * "tableKey" and "columnKey" are the shared names used across the class.
	 */
	public static final String RELATION_TABLEKEY = "tableKey";
	public static final String RELATION_COLUMNKEY = "columnKey";
	/**
	 * "nextColumn" is held by this constant and no other in the class.
	 */
	public static final String RELATION_NEXTCOLUMN = "nextColumn";
	/**
	 * The key is written "explandSQL".
	 */
	public static final String RELATION_EXPLANDSQL = "explandSQL"; 
	
	/**
	 * "dataObjectKey" and "relationKey" are separate keys.
	 */
	public static final String RELATION_DATAOBJECTKEY = "dataObjectKey";
	public static final String RELATION_RELATIONKEY = "relationKey";

	//element
	public static final String ELEMENT_TRIGGER = "trigger";
	/**
	 * "state" is held by this constant and no other in the class.
	 */
	public static final String ELEMENT_STATE = "state";

	//participator
	public static final String PARTICIPATOR_PARA_KEY = "paraKey";
	/**
	 * "paraValue" equals GRID_PARAVALUE.
	 */
	public static final String PARTICIPATOR_PARA_VALUE = "paraValue";

    //timerTask
    public static final String NODE_CREATE_TRIGGER = "createTrigger";
    /**
     * "finishTrigger" and "createTrigger" are separate keys.
     */
    public static final String NODE_FINISH_TRIGGER = "finishTrigger";

    public static final String NODE_FIELD_KEY = "fieldKey";
    /**
     * "fieldValue" is held by this constant and no other in the class.
     */
    public static final String NODE_FIELD_VALUE = "fieldValue";

    //SubBpm
    public static final String NODE_AUTO_SUB_INSTANCE_TRIGGER = "autoStartAction";
    /**
     * "subProcessKey" is held by this constant and no other in the class.
     */
    public static final String NODE_SUB_PROCESS_KEY = "subProcessKey";
    public static final String NODE_SYNC_MODE = "syncMode";

    //process 
    public static final String SWIMLINE_DIRECTION = "direction";
    /**
     * "columnListStr" is held by this constant and no other in the class.
     */
    public static final String COLUMN_LIST_STR = "columnListStr";


    /**
     * "trigger" equals EVENT_HANDLER_TRIGGER and ELEMENT_TRIGGER.
     */
    public static final String TIMER_TRIGGER = "trigger";
    public static final String TIMER_REPEAT = "repeat";
    /**
     * "cycleInterval" differs from RELATIVETIME_INTERVAL ("interval").
     */
    public static final String TIMER_CYCLE_INTERVAL = "cycleInterval";

    /**
     * "lineStyle" is held by this constant and no other in the class.
     */
    public static final String GRAPHIC_LINE_STYLE = "lineStyle";
    /**
     * "targetNodeKey" differs from RELATION_TGTNODEID ("tgtnodeID").
     */
    public static final String TRANSITION_TARGETNODEKEY = "targetNodeKey";
    /**
     * The constant says AUTO_IGNORE, but the key is "autoIgnoreNoParticipator".
     * "autoCommitSameParticipator" and "autoCommitContainSameParticipator" below are separate
     * keys.
     */
    public static final String NODE_AUTO_IGNORE = "autoIgnoreNoParticipator";
    public static final String NODE_AUTO_COMMIT = "autoCommitSameParticipator";
    public static final String NODE_AUTO_COMMIT_CONTAIN = "autoCommitContainSameParticipator";
	//item
	public static final String TIMER_HOUR = "hour"; 
	/**
	 * "minute" and "second" are separate keys. "second" equals TIMEPICKER_SECOND.
	 */
	public static final String TIMER_MINUTE = "minute"; 
	public static final String TIMER_SECOND = "second"; 
	public static final String TIMER_FORMULA = "formula"; 
	/**
	 * "classPath" is held by this constant and no other in the class.
	 */
	public static final String TIMER_CLASS_PATH = "classPath"; 
	/**
	 * "participatorFormula" is held by this constant and no other in the class.
	 */
	public static final String TIMER_PARTCIPAOR_FORMULA = "participatorFormula"; 
	public static final String TIMER_RESULT = "result"; 
	/**
	 * "dayCount" is held by this constant and no other in the class.
	 */
	public static final String TIMER_DAY_COUNT = "dayCount";
	// BPMGraphic 
	public static final String POSITION_X = "positionX"; 
	/**
	 * "positionY" and "positionX" differ from "x" and "y".
	 */
	public static final String POSITION_Y = "positionY"; 
	
	// Grid FilterRow copy method
	public static final String CUSTOMKEY =  "customKey"; 
	/**
	 * "i18nCaption" is held by this constant and no other in the class.
	 */
	public static final String I18NCAPTION =  "i18nCaption"; 
	/**
	 * "stateNode" is held by this constant and no other in the class.
	 */
	public static final String STATE_NODE =  "stateNode"; 
	/**
	 * "stateItem" holds entries keyed by "key", "text", "icon" and "value".
	 */
	public static final String MULTISTATEBUTTON_STATEITEM =  "stateItem"; 
	public static final String STATEITEM_KEY =  "key"; 
	public static final String STATEITEM_TEXT =  "text"; 
	public static final String STATEITEM_ICON =  "icon"; 
	/**
	 * "value" equals COMMON_VALUE.
	 */
	public static final String STATEITEM_VALUE =  "value"; 
	
	// watermark
	public static final String WATERMARK_ROTATE=  "rotate"; 
	/**
	 * "density" and "rotate" are separate watermark keys.
	 */
	public static final String WATERMARK_DENSITY=  "density"; 	
	/**
	 * "formulaText" equals DICT_FORMULATEXT.
	 */
	public static final String WATERMARK_FORMULATEXT = "formulaText";
	
	// TimeCountDown
	public static final String TIMECOUNTDOWN_FORMAT="format";
	/**
	 * "onFinish" equals COUNTDOWNVIEW_ONFINISH.
	 */
	public static final String TIMECOUNTDOWN_ONFINISH="onFinish";
	// hoverbutton's location
	public static final String HOVERBUTTON_LOCATION="location";
	/**
	 * "iconLocation" equals BUTTON_ICONLOCATION.
	 */
	public static final String REFRESHCONTROL_ICONLOCATION = "iconLocation";
	// refreshControl's type
	public static final String REFRESHCONTROL_TYPE = "type";
	/**
	 * "isExpand" equals COLLAPSE_ISEXPAND.
	 */
	public static final String DRAWERBOX_ISEXPAND = "isExpand";
	/**
	 * "indicatorBackColor" is held by this constant and no other in the class.
	 */
	public static final String DRAWERBOX_INDICATORBACKCOLOR = "indicatorBackColor";

	// dbfield
	public static final String COLUMN_DESCRIPTION = "description";
	/**
	 * The key is "persist", the same as TABLE_PERSIST.
	 */
	public static final String COLUMN_PRERSIST = "persist";
	/**
	 * Written as "dBColumnName" with an uppercase B.
	 */
	public static final String COLUMN_DBCOLUMNNAME = "dBColumnName";
	/**
	 * "length", "precision" and "scale" equal COMMON_LENGTH, COMMON_PRECISION and COMMON_SCALE.
	 */
	public static final String COLUMN_DEF_LENGTH = "length";
	public static final String COLUMN_DEF_PRECISION = "precision";
	public static final String COLUMN_DEF_SCALE = "scale";
	/**
	 * "allowNull" equals NUMBEREDITOR_ALLOWNULL.
	 */
	public static final String COLUMN_ALLOWNULL = "allowNull";
	public static final String COLUMN_ISPRIMARY  = "isPrimary";
	/**
	 * "cache" equals COMBOBOX_NEEDCACHE.
	 */
	public static final String COLUMN_CACHE = "cache";
	/**
	 * "needRights" differs from DICT_IGNORERIGHTS ("ignoreRights").
	 */
	public static final String COLUMN_NEEDRIGHTS= "needRights";
	public static final String COLUMN_ITEMKEY= "itemKey";
	public static final String COLUMN_EXPAND = "expand";
	/**
	 * "expandSource" equals OPERATION_EXPANDSOURCE.
	 */
	public static final String COLUMN_EXPAND_SOURCE = "expandSource";
	public static final String COLUMN_HIDDEN = "hidden";
	/**
	 * "groupType" equals REPORT_GROUPTYPE. "splitType" on the next line is separate.
	 */
	public static final String COLUMN_GROUPTYPE = "groupType";
	public static final String COLUMN_SPLITTYPE = "splitType";

	// authority control
	public static final String COLUMN_ACCESSCONTROL = "accessControl";
	/**
	 * "sortType" equals REPORT_SORTTYPE and LISTVIEW_SORTTYPE.
	 */
	public static final String COLUMN_SORTTYPE = "sortType";
	/**
	 * "ignoreSave", "ignoreQuery" and "ignoreModify" are separate keys.
	 */
	public static final String COLUMN_IGNORESAVE = "ignoreSave";
	public static final String COLUMN_IGNORE_QUERY = "ignoreQuery";
	public static final String COLUMN_IGNORE_MODIFY = "ignoreModify";
	/**
	 * "localTimeZone" differs from DATEPICKER_ISNOTIMEZONE ("isNoTimeZone").
	 */
	public static final String COLUMN_LOCALTIMEZONE = "localTimeZone";
	/**
	 * "periodImpl" and "periodGranularity" are separate keys.
	 */
	public static final String COLUMN_PERIODIMPL = "periodImpl";
	public static final String COLUMN_USERTAG = "userTag";
	public static final String Column_PERIOD_GRANULARITY = "periodGranularity";
	public static final String COLUMN_SUPPORTI18N = "supportI18n";
	/**
	 * "refCol" and "refItemKeyCol" are separate keys.
	 */
	public static final String COLUMN_REFCOL = "refCol";
	public static final String COLUMN_REFITEMKEYCOL = "refItemKeyCol";

	// extClassCollection
	public static final String EXTCLASS_PLATFORM = "platform";
	public static final String EXTCLASS_PATH = "path";
	/**
	 * "initClass" is held by this constant and no other in the class.
	 */
	public static final String EXTCLASS_INITCLASS = "initClass";

	/**
	 * Language-region codes stored as plain strings and compared verbatim. "zh-CHT" uses a
	 * script-style suffix rather than a region.
	 */
	public static final String ZH_CN = "zh-CN"; //中文
	public static final String ZH_CHT = "zh-CHT"; //繁体中文
	/**
	 * The codes use a hyphen. java.util.Locale.toString gives underscore forms such as "en_US",
	 * which won't equal these strings unless converted first.
	 */
	public static final String EN_US = "en-US"; //英语
	public static final String RU_RU = "ru-RU"; //俄语
	public static final String JA_JP = "ja-JP"; //日语
	public static final String FR_FR = "fr-FR"; //法文
	public static final String ES_ES = "es-ES"; //西班牙文
	public static final String PT_PT = "pt-PT"; //葡萄牙语
	public static final String DE_DE = "de-DE"; //德语
	public static final String AR_AE = "ar-AE"; //阿拉伯语

}
