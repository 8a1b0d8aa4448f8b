/*
 * Converts control types in both directions between an int code and a name string. parse looks the
 * name up in a map that the static initializer builds once from a fixed table of name and code
 * pairs. toString runs a switch over the same constants to give the name back. The two directions
 * are listed separately, so a constant is known to parse only if it has a row in the table, and to
 * toString only if it has a case, and a few constants have one but not the other. An unknown name
 * comes back as OTHER (-1) but an unknown code comes back as null, so callers must check for both.
 * There is no instance state: everything is static, and the map is only written during class
 * initialization.
 */
package com.vellelia.yigo.common.def;

import java.util.HashMap;

/**
 * Maps each control type between its int code and the tag name used in text form. The codes fall
 * in bands: panels 0-17, layouts 100-102, controls 200-316, HTML elements 1000-1012, then CUSTOM
 * 10000, BLOCK/DYNAMIC 20000-20001, NAVIGATIONLIST 30000 and NAVIGATIONBAR/BarItem 40000-40001. A
 * new type needs a code, a name, an entry in the static table for parse and a case in toString, or
 * one direction will not find it.
 */
public class ControlType {

    /**
     * Panel codes run from 0 to 17 without gaps; FLEXGRIDLAYOUTPANEL is a panel too but takes code
     * 316, from the control band.
     */
    public static final int PANEL = 0;
    /**
     * Each name string is compared whole and case-sensitively by parse and returned unchanged by
     * toString. Changing one of these strings therefore changes which input text is accepted. For
     * example, parse("Panel") gives 0 while parse("panel") gives OTHER.
     */
    public static final String STR_PANEL = "Panel";
    /**
     * Codes are plain ints with no range check. toString accepts any Integer, and an int that
     * matches no case returns null. So an out-of-band value such as 18, which no constant uses,
     * gives null rather than an error.
     */
    public static final int COLUMNLAYOUTPANEL = 1;
    public static final String STR_COLUMNLAYOUTPANEL = "ColumnLayoutPanel";
    /**
     * GridLayoutPanel (2) and GridLayout (102) are unrelated codes. Because parse matches the
     * whole name, neither string can resolve to the other's code, even though one is a prefix of
     * the other.
     */
    public static final int GRIDLAYOUTPANEL = 2;
    public static final String STR_GRIDLAYOUTPANEL = "GridLayoutPanel";
    public static final int SPLITPANEL = 3;
    public static final String STR_SPLITPANEL = "SplitPanel";
    public static final int PAGEPANEL = 4;
    public static final String STR_PAGEPANEL = "PagePanel";
    public static final int TABPANEL = 5;
    public static final String STR_TABPANEL = "TabPanel";
    public static final int HTMLPANEL = 6;
    public static final String STR_HTMLPANEL = "HtmlPanel";
    public static final int FLOWLAYOUTPANEL = 7;
    public static final String STR_FLOWLAYOUTPANEL = "FlowLayoutPanel";
    public static final int BORDERLAYOUTPANEL = 8;
    public static final String STR_BORDERLAYOUTPANEL = "BorderLayoutPanel";
    public static final int FLEXFLOWLAYOUTPANEL = 9;
    public static final String STR_FLEXFLOWLAYOUTPANEL = "FlexFlowLayoutPanel";
    public static final int TABLELAYOUTPANEL = 10;
    public static final String STR_TABLELAYOUTPANEL = "TableLayoutPanel";
    public static final int FLUIDTABLELAYOUTPANEL = 11;
    public static final String STR_FLUIDTABLELAYOUTPANEL = "FluidTableLayoutPanel";
    /**
     * WIZARDPANEL keeps code 12 even though its row in the static table comes after
     * SlidingLayoutPanel (14). The map is keyed by name, so the order of rows has no effect on the
     * code parse returns.
     */
    public static final int WIZARDPANEL = 12;
    public static final String STR_WIZARDPANEL = "WizardPanel";
    public static final int LINEARLAYOUTPANEL = 13;
    public static final String STR_LINEARLAYOUTPANEL = "LinearLayoutPanel";
    public static final int SLIDINGLAYOUTPANEL = 14;
    public static final String STR_SLIDINGLAYOUTPANEL = "SlidingLayoutPanel";
    public static final int CUSTOMLAYOUTPANEL = 15;
    public static final String STR_CUSTOMLAYOUTPANEL = "CustomLayoutPanel";
    public static final int FLEXBOXPANEL = 16;
    public static final String STR_FLEXBOXPANEL = "FlexBoxPanel";
    public static final int COLLAPSEPANEL = 17;
    public static final String STR_COLLAPSEPANEL = "CollapsePanel";

    /**
     * Code 316 sits in the control band, just after DRAWERBOX (315), although the name marks it as
     * a panel. Code checks that assume panels are 0-17 will not match it.
     */
    public static final int FLEXGRIDLAYOUTPANEL = 316;
    public static final String STR_FLEXGRIDLAYOUTPANEL = "FlexGridLayoutPanel";

    /**
     * The layout band defines only 100 and 102, and no constant uses 101. So toString(101) returns
     * null, and no name parses to 101.
     */
    public static final int LAYOUT = 100;
    public static final String STR_LAYOUT = "Layout";
    public static final int GRIDLAYOUT = 102;
    public static final String STR_GRIDLAYOUT = "GridLayout";

    public static final int BUTTON = 200;
    public static final String STR_BUTTON = "Button";
    public static final int CHECKBOX = 201;
    public static final String STR_CHECKBOX = "CheckBox";
    public static final int CHECKLISTBOX = 202;
    public static final String STR_CHECKLISTBOX = "CheckListBox";
    public static final int COLORPICKER = 203;
    public static final String STR_COLORPICKER = "ColorPicker";
    public static final int COMBOBOX = 204;
    public static final String STR_COMBOBOX = "ComboBox";
    public static final int DATEPICKER = 205;
    public static final String STR_DATEPICKER = "DatePicker";
    /**
     * Dict (206) is separate from DynamicDict (241), CompDict (242), DictView (244), DictPane
     * (303) and DictSearchBox (304). Each has its own row and its own case, and parse never maps
     * one of these names to another's code.
     */
    public static final int DICT = 206;
    public static final String STR_DICT = "Dict";
    public static final int FONTPICKER = 207;
    public static final String STR_FONTPICKER = "FontPicker";
    public static final int HYPERLINK = 208;
    public static final String STR_HYPERLINK = "HyperLink";
    public static final int LABEL = 209;
    public static final String STR_LABEL = "Label";
    
    /**
     * Control codes start at BUTTON (200) and mostly rise by one. Some numbers are skipped (238,
     * 249, 261, 292-299), so a range test over this band is not a membership test.
     */
    public static final int NUMBEREDITOR = 210;
    /**
     * NumberEditor (210) and NumberInfoEditor (278) share a prefix but are distinct entries.
     * parse("NumberEditor") is 210, never 278, because there is no prefix matching.
     */
    public static final String STR_NUMBEREDITOR = "NumberEditor";
    public static final int IMAGE = 211;
    public static final String STR_IMAGE = "Image";
    public static final int PROGRESSBAR = 212;
    public static final String STR_PROGRESSBAR = "ProgressBar";
    public static final int RADIOBUTTON = 213;
    public static final String STR_RADIOBUTTON = "RadioButton";
    public static final int TEXTBUTTON = 214;
    public static final String STR_TEXTBUTTON = "TextButton";
    /**
     * TextEditor (215), TextButton (214) and TextArea (246) each round-trip on their own. For
     * example, toString(246) is "TextArea" and parse("TextArea") is 246.
     */
    public static final int TEXTEDITOR = 215;
    public static final String STR_TEXTEDITOR = "TextEditor";
    public static final int LISTVIEW = 216;
    public static final String STR_LISTVIEW = "ListView";
    public static final int GRID = 217;
    public static final String STR_GRID = "Grid";
    public static final int IMAGELIST = 218;
    public static final String STR_IMAGELIST = "ImageList";
    public static final int MASKEDITOR = 219;
    public static final String STR_MASKEDITOR = "MaskEditor";
    public static final int TREEVIEW = 220;
    public static final String STR_TREEVIEW = "TreeView";
    public static final int MENUBAR = 221;
    public static final String STR_MENUBAR = "MenuBar";
    /**
     * TreeMenuBar (222) and TreeMenu (235) are two codes. TreeMenuBar is one of the names listed
     * twice in the static table, and both of its rows carry 222, so the lookup result is the same
     * either way.
     */
    public static final int TREEMENUBAR = 222;
    public static final String STR_TREEMENUBAR = "TreeMenuBar";
    public static final int TOOLBAR = 223;
    public static final String STR_TOOLBAR = "ToolBar";
    public static final int CALENDAR = 224;
    public static final String STR_CALENDAR = "Calendar";
    public static final int RICHEDITOR = 225;
    public static final String STR_RICHEDITOR = "RichEditor";
    public static final int CHART = 226;
    public static final String STR_CHART = "Chart";
    public static final int MAP = 227;
    public static final String STR_MAP = "Map";
    public static final int CONTAINER = 228;
    public static final String STR_CONTAINER = "Container";
    public static final int STATUSBAR = 229;
    public static final String STR_STATUSBAR = "StatusBar";
    /**
     * The constant name has an underscore but the text form does not. toString(230) is
     * "ButtonGroup", and parse("Button_Group") returns OTHER.
     */
    public static final int BUTTON_GROUP = 230;
    public static final String STR_BUTTON_GROUP = "ButtonGroup";
    public static final int SEPARATOR = 231;
    public static final String STR_SEPARATOR = "Separator";
    public static final int TOGGLEBUTTON = 232;
    public static final String STR_TOGGLEBUTTON = "ToggleButton";
    public static final int WEBBROWSER = 233;
    public static final String STR_WEBBROWSER = "WebBrowser";
    public static final int PASSWORDEDITOR = 234;
    public static final String STR_PASSWORDEDITOR = "PasswordEditor";

    /**
     * TreeMenu (235) has a row in the static table next to ToggleButton and a case next to
     * TOGGLEBUTTON, so it round-trips: toString(235) is "TreeMenu", and parse of that name is 235.
     */
    public static final int TREEMENU = 235;
    public static final String STR_TREEMENU = "TreeMenu";
    public static final int SPLITBUTTON = 236;
    public static final String STR_SPLITBUTTON = "SplitButton";
    public static final int DROPDOWNBUTTON = 237;
    public static final String STR_DROPDOWNBUTTON = "DropdownButton";
    /**
     * 238 is skipped, so BPM_GRAPH takes 239.
     */
    public static final int BPM_GRAPH = 239;
    /**
     * As with ButtonGroup, the text form drops the underscore and keeps the capitals.
     * parse("BPMGraph") gives 239, while parse("BpmGraph") gives OTHER.
     */
    public static final String STR_BPM_GRAPH = "BPMGraph";
    public static final int UPLOADBUTTON = 240;
    public static final String STR_UPLOADBUTTON = "UploadButton";
    public static final int DYNAMICDICT = 241;
    public static final String STR_DYNAMICDICT = "DynamicDict";
    public static final int COMPDICT = 242;
    public static final String STR_COMPDICT = "CompDict";

    public static final int STATELIST = 243;
    public static final String STR_STATELIST = "StateList";

    public static final int DICTVIEW = 244;
    public static final String STR_DICTVIEW = "DictView";

    public static final int ATTACHMENT = 245;
    public static final String STR_ATTACHMENT = "Attachment";
    public static final int TEXTAREA = 246;
    public static final String STR_TEXTAREA = "TextArea";
    public static final int SUBDETAIL = 247;
    public static final String STR_SUBDETAIL = "SubDetail";
    /**
     * Dialog (248) has no row in the static table and no case in toString. So parse("Dialog")
     * returns OTHER (-1), toString(248) returns null, and within this class the type exists only
     * as this int.
     */
    public static final int DIALOG = 248;
    public static final String STR_DIALOG = "Dialog";
    /**
     * 249 is skipped, so SUBFORM takes 250.
     */
    public static final int SUBFORM = 250;
    public static final String STR_SUBFORM = "SubForm";
    public static final int FILECHOOSER = 251;
    public static final String STR_FILECHOOSER = "FileChooser";
    public static final int GRIDDESIGNER = 252;
    public static final String STR_GRIDDESIGNER = "GridDesigner";
    public static final int EMBED = 253;
    public static final String STR_EMBED = "Embed";
    /**
     * The name keeps "UTC" in capitals. Because the lookup is case-sensitive,
     * parse("UTCDatePicker") returns 254 while parse("UtcDatePicker") returns OTHER.
     */
    public static final int UTCDATEPICKER = 254;
    public static final String STR_UTCDATEPICKER = "UTCDatePicker";
    public static final int SEARCHBOX = 255;
    public static final String STR_SEARCHBOX = "SearchBox";
    public static final int ROTATOR = 256;
    public static final String STR_ROTATOR = "Rotator";

    public static final int GALLERY = 257;
    public static final String STR_GALLERY = "Gallery";

    public static final int TILEDLIST = 258;
    public static final String STR_TILEDLIST = "TiledList";

    /**
     * The name is spelled "WaterFall" with a capital F, so parse("Waterfall") returns OTHER.
     * toString(259) gives back "WaterFall" exactly.
     */
    public static final int WATERFALL = 259;
    public static final String STR_WATERFALL = "WaterFall";

    public static final int SEGMENTEDCONTROL = 260;
    public static final String STR_SEGMENTEDCONTROL = "SegmentedControl";

    /**
     * 261 is skipped, so TABGROUP takes 262.
     */
    public static final int TABGROUP = 262;
    public static final String STR_TABGROUP = "TabGroup";

    public static final int ROTATORLIST = 263;
    public static final String STR_ROTATORLIST = "RotatorList";

    /**
     * TableView (264) and TableLayoutPanel (10) are different types in different bands.
     * parse("TableView") gives 264, and toString(10) gives "TableLayoutPanel".
     */
    public static final int TABLEVIEW = 264;
    public static final String STR_TABLEVIEW = "TableView";

    public static final int STEPEDITOR = 265;
    public static final String STR_STEPEDITOR = "StepEditor";

    public static final int POPVIEW = 266;
    public static final String STR_POPVIEW = "PopView";

    public static final int WIZARDLIST = 267;
    public static final String STR_WIZARDLIST = "WizardList";

    public static final int REFRESHCONTROL = 268;
    public static final String STR_REFRESHCONTROL = "RefreshControl";

    public static final int GANTT = 269;
    public static final String STR_GANTT = "Gantt";

    public static final int ICON = 270;
    public static final String STR_ICON = "Icon";

    public static final int IMAGEBUTTON = 271;
    public static final String STR_IMAGEBUTTON = "ImageButton";

    public static final int SCOREBAR = 272;
    public static final String STR_SCOREBAR = "ScoreBar";

    /**
     * Frame (273) has its row near the end of the static table, after NavigationBar, and its case
     * sits between SCOREBAR and SWITCH. Neither position affects the result, because the map is
     * keyed by name and the switch matches by value.
     */
    public static final int FRAME = 273;
    public static final String STR_FRAME = "Frame";

    public static final int FLATCANVAS = 274;
    public static final String STR_FLATCANVAS = "FlatCanvas";

    public static final int SWITCH = 275;
    public static final String STR_SWITCH = "Switch";

    public static final int POPBUTTON = 276;
    public static final String STR_POPBUTTON = "PopButton";

    public static final int SLIDER = 277;
    public static final String STR_SLIDER = "Slider";

    public static final int NUMBERINFOEDITOR = 278;
    public static final String STR_NUMBERINFOEDITOR = "NumberInfoEditor";

    public static final int PROGRESSINDICATOR = 279;
    public static final String STR_PROGRESSINDICATOR = "ProgressIndicator";

    public static final int SHRINKVIEW = 280;
    public static final String STR_SHRINKVIEW = "ShrinkView";

    /**
     * CountDownView (281), CountUp (287) and TimeCountDown (311) are three separate codes. The
     * capital D in "CountDownView" must be given exactly, or parse returns OTHER.
     */
    public static final int COUNTDOWNVIEW = 281;
    public static final String STR_COUNTDOWNVIEW = "CountDownView";

    /**
     * The name keeps "GIF" in capitals, so parse("GIFImage") returns 282 while parse("GifImage")
     * returns OTHER.
     */
    public static final int GIFIMAGE = 282;
    public static final String STR_GIFIMAGE = "GIFImage";

    public static final int VALIDATEBOX = 283;
    public static final String STR_VALIDATEBOX = "ValidateBox";

    public static final int MONTHPICKER = 284;
    public static final String STR_MONTHPICKER = "MonthPicker";

    public static final int TIMEPICKER = 285;
    public static final String STR_TIMEPICKER = "TimePicker";

    /**
     * Empty is an ordinary type with code 286 and is unrelated to OTHER (-1). parse("Empty")
     * returns 286, and it has both a row and a case.
     */
    public static final int EMPTY = 286;
    public static final String STR_EMPTY = "Empty";

    public static final int COUNTUP = 287;
    public static final String STR_COUNTUP = "CountUp";

    public static final int TIMEZONEDATEPICKER = 288;
    public static final String STR_TIMEZONEDATEPICKER = "TimeZoneDatePicker";

    public static final int DATERANGEPICKER = 289;
    public static final String STR_DATERANGEPICKER = "DateRangePicker";

    public static final int CAROUSEL = 290;
    public static final String STR_CAROUSEL = "Carousel";

    public static final int BATCHIMAGEUPLOADER = 291;
    public static final String STR_BATCHIMAGEUPLOADER = "BatchImageUploader";

    /**
     * This group starts at 300 and runs to 316, with FLEXGRIDLAYOUTPANEL as its last member.
     */
    public static final int LISTLAYOUTVIEW = 300;
    /**
     * The band from 300 to 316 is filled without gaps. Every code in it has both a row in the
     * static table and a case in toString, so each one round-trips.
     */
    public static final String STR_LISTLAYOUTVIEW = "ListLayoutView";

    public static final int MULTISTATEBUTTON = 301;
    public static final String STR_MULTISTATEBUTTON = "MultiStateButton";
    
    public static final int COMBOVIEW = 302;
    public static final String STR_COMBOVIEW = "ComboView";
    
    public static final int DICTPANE = 303;
    public static final String STR_DICTPANE = "DictPane";
    

    public static final int DICTSEARCHBOX = 304;
    public static final String STR_DICTSEARCHBOX = "DictSearchBox";
        
    public static final int EDITVIEW = 305;
    public static final String STR_EDITVIEW = "EditView";
    
    public static final int COLLECTIONVIEW = 306;
    public static final String STR_COLLECTIONVIEW = "CollectionView";

    public static final int VIDEOPLAYER = 307;
    public static final String STR_VIDEOPLAYER = "VideoPlayer";

    /**
     * The name is "BarCoder" with a capital C, so parse("Barcoder") gives OTHER and
     * parse("BarCoder") gives 308.
     */
    public static final int BARCODER = 308;
    public static final String STR_BARCODER = "BarCoder";
    
    public static final int MODULEEDITOR = 309;
    public static final String STR_MODULEEDITOR = "ModuleEditor";

    public static final int NOTICEBAR = 310;
    public static final String STR_NOTICEBAR = "NoticeBar";

    public static final int TIMECOUNTDOWN = 311;
    public static final String STR_TIMECOUNTDOWN = "TimeCountDown";

    public static final int PRICELABEL = 312;
    public static final String STR_PRICELABEL = "PriceLabel";

    public static final int RELATIVETIME = 313;
    public static final String STR_RELATIVETIME = "RelativeTime";

    public static final int HOVERBUTTON = 314;
    public static final String STR_HOVERBUTTON = "HoverButton";

    public static final int DRAWERBOX = 315;
    public static final String STR_DRAWERBOX = "DrawerBox";

    /**
     * Codes from 1000 up are HTML section and element types. Their names are lower-case tag names
     * ("a", "h1" and so on), unlike the other types, so parse looks them up with those exact
     * strings.
     */
    public static final int HTML_SECTION = 1000;
    /**
     * The section name uses the capitalised style of the controls, not the lower-case style of the
     * tags below it. parse("HtmlSection") gives 1000, while parse("htmlsection") gives OTHER.
     */
    public static final String STR_HTML_SECTION = "HtmlSection";
    public static final int HTML_ELEMENT_A = 1001;
    /**
     * Tag names match only in lower case. parse("a") gives 1001, while parse("A") gives OTHER.
     */
    public static final String STR_HTML_ELEMENT_A = "a";

    public static final int HTML_ELEMENT_H1 = 1002;
    public static final String STR_HTML_ELEMENT_H1 = "h1";
    public static final int HTML_ELEMENT_H2 = 1003;
    public static final String STR_HTML_ELEMENT_H2 = "h2";
    public static final int HTML_ELEMENT_H3 = 1004;
    public static final String STR_HTML_ELEMENT_H3 = "h3";
    public static final int HTML_ELEMENT_H4 = 1005;
    public static final String STR_HTML_ELEMENT_H4 = "h4";
    public static final int HTML_ELEMENT_H5 = 1006;
    public static final String STR_HTML_ELEMENT_H5 = "h5";
    public static final int HTML_ELEMENT_H6 = 1007;
    public static final String STR_HTML_ELEMENT_H6 = "h6";

    /**
     * PRE (1008) follows the six headings in code order. In toString its case sits after DIV
     * (1009), which does not change the result, since a switch matches by value.
     */
    public static final int HTML_ELEMENT_PRE = 1008;
    public static final String STR_HTML_ELEMENT_PRE = "pre";
    public static final int HTML_ELEMENT_DIV = 1009;
    public static final String STR_HTML_ELEMENT_DIV = "div";
    public static final int HTML_ELEMENT_UL = 1010;
    public static final String STR_HTML_ELEMENT_UL = "ul";
    public static final int HTML_ELEMENT_P = 1011;
    /**
     * Whole-string matching keeps short tags apart. "p" gives 1011 and "pre" gives 1008; a prefix
     * never matches.
     */
    public static final String STR_HTML_ELEMENT_P = "p";
    public static final int HTML_ELEMENT_LI = 1012;
    public static final String STR_HTML_ELEMENT_LI = "li";

    /**
     * The blocks from 10000 up are far apart, so each group can grow without running into the
     * next.
     */
    public static final int CUSTOM = 10000;
    /**
     * Custom (10000) and CustomLayoutPanel (15) share only a prefix. They are separate rows and
     * separate cases, in different bands.
     */
    public static final String STR_CUSTOM = "Custom";

    public static final int BLOCK = 20000;
    public static final String STR_BLOCK = "Block";
    /**
     * DYNAMIC round-trips in both directions: parse("Dynamic") is 20001 and toString(20001) is
     * "Dynamic". Its neighbour BLOCK (20000) works in neither direction.
     */
    public static final int DYNAMIC = 20001;
    public static final String STR_DYNAMIC = "Dynamic";

    public static final int NAVIGATIONLIST = 30000;
    public static final String STR_NAVIGATIONLIST = "NavigationList";

    /**
     * NavigationBar has a row in the static table, so parse("NavigationBar") returns 40000. But
     * toString has no case for 40000 and returns null, so this pair does not round-trip.
     */
    public static final int NAVIGATIONBAR = 40000;
    public static final String STR_NAVIGATIONBAR = "NavigationBar";
    public static final int NAVIGATIONBARITEM = 40001;
    /**
     * The name is "BarItem", not "NavigationBarItem". This pair has no entry in the static table
     * and no case in toString, so parse("BarItem") returns OTHER and toString(40001) returns null.
     */
    public static final String STR_NAVIGATIONBARITEM = "BarItem";

    // -1 等同于Other
    public static final int OTHER = -1;
    /**
     * OTHER is also what parse returns for any unknown name. So an unknown name and the literal
     * "Other" both give -1, and toString(-1) gives "Other".
     */
    public static final String STR_OTHER = "Other";

    /**
     * This map is filled once in the static initializer and only read after that, by parse.
     */
    private static HashMap<String, Integer> typeMap = null;
    static {
        // Each row is {name, code}. The loop below casts each row to String and Integer, so a row
        // with the wrong types fails while the class loads. A name listed twice keeps the code of
        // its last row; the repeated rows here carry the same code, so they change nothing.
        Object[][] entries = { { STR_PANEL, PANEL }, { STR_COLUMNLAYOUTPANEL, COLUMNLAYOUTPANEL },
                { STR_GRIDLAYOUTPANEL, GRIDLAYOUTPANEL }, { STR_SPLITPANEL, SPLITPANEL },
                { STR_PAGEPANEL, PAGEPANEL }, { STR_TABPANEL, TABPANEL },
                { STR_HTMLPANEL, HTMLPANEL }, { STR_FLOWLAYOUTPANEL, FLOWLAYOUTPANEL },
                { STR_BORDERLAYOUTPANEL, BORDERLAYOUTPANEL },
                { STR_FLEXFLOWLAYOUTPANEL, FLEXFLOWLAYOUTPANEL },
                { STR_TABLELAYOUTPANEL, TABLELAYOUTPANEL },
                { STR_FLUIDTABLELAYOUTPANEL, FLUIDTABLELAYOUTPANEL },
                { STR_LINEARLAYOUTPANEL, LINEARLAYOUTPANEL },
                { STR_SLIDINGLAYOUTPANEL, SLIDINGLAYOUTPANEL }, { STR_WIZARDPANEL, WIZARDPANEL },
                { STR_CUSTOMLAYOUTPANEL, CUSTOMLAYOUTPANEL }, { STR_FLEXBOXPANEL, FLEXBOXPANEL },
                { STR_COLLAPSEPANEL, COLLAPSEPANEL }, { STR_LAYOUT, LAYOUT },
                { STR_GRIDLAYOUT, GRIDLAYOUT }, { STR_FLEXGRIDLAYOUTPANEL, FLEXGRIDLAYOUTPANEL },
                { STR_BUTTON, BUTTON }, { STR_COMBOVIEW, COMBOVIEW }, { STR_DICTPANE, DICTPANE},
                { STR_CHECKBOX, CHECKBOX },
                { STR_CHECKLISTBOX, CHECKLISTBOX }, { STR_COLORPICKER, COLORPICKER },
                { STR_COMBOBOX, COMBOBOX }, { STR_DATEPICKER, DATEPICKER }, { STR_DICT, DICT },
                { STR_DYNAMICDICT, DYNAMICDICT }, { STR_COMPDICT, COMPDICT },
                { STR_FONTPICKER, FONTPICKER }, { STR_HYPERLINK, HYPERLINK },
                { STR_LABEL, LABEL }, { STR_EMBED, EMBED }, { STR_NUMBEREDITOR, NUMBEREDITOR },
                { STR_IMAGE, IMAGE }, { STR_PROGRESSBAR, PROGRESSBAR },
                { STR_RADIOBUTTON, RADIOBUTTON }, { STR_TEXTBUTTON, TEXTBUTTON },
                { STR_TEXTEDITOR, TEXTEDITOR }, { STR_LISTVIEW, LISTVIEW },{ STR_EDITVIEW, EDITVIEW }, { STR_LISTLAYOUTVIEW, LISTLAYOUTVIEW },
                { STR_GRID, GRID }, { STR_IMAGELIST, IMAGELIST }, { STR_MASKEDITOR, MASKEDITOR },
                { STR_TREEVIEW, TREEVIEW }, { STR_MENUBAR, MENUBAR },
                { STR_TREEMENUBAR, TREEMENUBAR }, { STR_TREEMENUBAR, TREEMENUBAR },
                { STR_TOOLBAR, TOOLBAR }, { STR_CALENDAR, CALENDAR },
                { STR_RICHEDITOR, RICHEDITOR }, { STR_CHART, CHART }, { STR_MAP, MAP },
                { STR_CONTAINER, CONTAINER }, { STR_STATUSBAR, STATUSBAR },
                { STR_BUTTON_GROUP, BUTTON_GROUP }, { STR_SEPARATOR, SEPARATOR },
                { STR_TOGGLEBUTTON, TOGGLEBUTTON }, { STR_TREEMENU, TREEMENU },
                { STR_WEBBROWSER, WEBBROWSER }, { STR_PASSWORDEDITOR, PASSWORDEDITOR },
                { STR_SPLITBUTTON, SPLITBUTTON }, { STR_DROPDOWNBUTTON, DROPDOWNBUTTON },
                { STR_UPLOADBUTTON, UPLOADBUTTON }, { STR_BPM_GRAPH, BPM_GRAPH },
                { STR_FLATCANVAS, FLATCANVAS }, { STR_STATELIST, STATELIST },
                { STR_ATTACHMENT, ATTACHMENT }, { STR_TEXTAREA, TEXTAREA },
                { STR_SUBDETAIL, SUBDETAIL }, { STR_SUBFORM, SUBFORM },
                { STR_FILECHOOSER, FILECHOOSER }, { STR_GRIDDESIGNER, GRIDDESIGNER },
                { STR_UTCDATEPICKER, UTCDATEPICKER }, { STR_SEARCHBOX, SEARCHBOX },
                { STR_ROTATOR, ROTATOR }, { STR_GALLERY, GALLERY }, { STR_TILEDLIST, TILEDLIST },
                { STR_WATERFALL, WATERFALL }, { STR_SEGMENTEDCONTROL, SEGMENTEDCONTROL },
                { STR_ROTATORLIST, ROTATORLIST },
                { STR_TABLEVIEW, TABLEVIEW },

                { STR_STEPEDITOR, STEPEDITOR }, { STR_POPVIEW, POPVIEW },
                { STR_WIZARDLIST, WIZARDLIST }, { STR_REFRESHCONTROL, REFRESHCONTROL },
                { STR_GANTT, GANTT }, { STR_ICON, ICON }, { STR_IMAGEBUTTON, IMAGEBUTTON },
                { STR_SCOREBAR, SCOREBAR },
                { STR_SWITCH, SWITCH },
                { STR_POPBUTTON, POPBUTTON }, { STR_SLIDER, SLIDER },
                { STR_NUMBERINFOEDITOR, NUMBERINFOEDITOR },
                { STR_PROGRESSINDICATOR, PROGRESSINDICATOR }, { STR_SHRINKVIEW, SHRINKVIEW },
                { STR_COUNTDOWNVIEW, COUNTDOWNVIEW }, { STR_GIFIMAGE, GIFIMAGE },
                { STR_VALIDATEBOX, VALIDATEBOX }, { STR_MONTHPICKER, MONTHPICKER },
                { STR_TIMEPICKER, TIMEPICKER }, { STR_EMPTY, EMPTY }, { STR_COUNTUP, COUNTUP },
                { STR_TIMEZONEDATEPICKER, TIMEZONEDATEPICKER },
                { STR_DATERANGEPICKER, DATERANGEPICKER }, { STR_DICTSEARCHBOX, DICTSEARCHBOX },

                { STR_HTML_SECTION, HTML_SECTION }, { STR_HTML_ELEMENT_A, HTML_ELEMENT_A },
                { STR_HTML_ELEMENT_A, HTML_ELEMENT_A }, { STR_HTML_ELEMENT_H1, HTML_ELEMENT_H1 },
                { STR_HTML_ELEMENT_H2, HTML_ELEMENT_H2 }, { STR_HTML_ELEMENT_H3, HTML_ELEMENT_H3 },
                { STR_HTML_ELEMENT_H4, HTML_ELEMENT_H4 }, { STR_HTML_ELEMENT_H5, HTML_ELEMENT_H5 },
                { STR_HTML_ELEMENT_H6, HTML_ELEMENT_H6 }, { STR_HTML_ELEMENT_PRE, HTML_ELEMENT_PRE },
                { STR_HTML_ELEMENT_DIV, HTML_ELEMENT_DIV }, { STR_HTML_ELEMENT_UL, HTML_ELEMENT_UL },
                { STR_HTML_ELEMENT_P, HTML_ELEMENT_P }, { STR_HTML_ELEMENT_LI, HTML_ELEMENT_LI },

                { STR_DICTVIEW, DICTVIEW }, { STR_COLLECTIONVIEW, COLLECTIONVIEW },
                { STR_VIDEOPLAYER, VIDEOPLAYER }, { STR_BARCODER, BARCODER },
                { STR_MODULEEDITOR, MODULEEDITOR }, { STR_NOTICEBAR, NOTICEBAR },
                { STR_PRICELABEL, PRICELABEL }, { STR_RELATIVETIME, RELATIVETIME },
                { STR_TIMECOUNTDOWN, TIMECOUNTDOWN }, { STR_HOVERBUTTON, HOVERBUTTON },
                { STR_DRAWERBOX, DRAWERBOX },
                { STR_CUSTOM, CUSTOM }, { STR_DYNAMIC, DYNAMIC },
                { STR_NAVIGATIONLIST, NAVIGATIONLIST }, { STR_EMBED, EMBED },
                { STR_NAVIGATIONBAR, NAVIGATIONBAR },{ STR_FRAME, FRAME },
                { STR_TABGROUP, TABGROUP },
                { STR_CAROUSEL, CAROUSEL },
                { STR_BATCHIMAGEUPLOADER, BATCHIMAGEUPLOADER },
                { STR_MULTISTATEBUTTON, MULTISTATEBUTTON },
                { STR_OTHER, OTHER } };

        // The map is built only from the rows listed above, so a constant with no row here (such
        // as BLOCK) is unknown to parse and comes back as OTHER.
        typeMap = new HashMap<String, Integer>();
        // The length is read once into size. entries is a local array that nothing changes during
        // the loop, so this behaves the same as testing entries.length on each pass. Rows are
        // visited in listing order.
        for (int i = 0, size = entries.length; i < size; i++) {
            Object[] entry = entries[i];
            // Every first element in the table is a STR_ constant, so this cast succeeds for each
            // row. A row with its two values swapped would throw ClassCastException here, which
            // surfaces as ExceptionInInitializerError on first use of the class.
            String key = (String) entry[0];
            // The int codes were autoboxed to Integer when the array literal was built, so this
            // cast only narrows the Object reference. No numeric conversion happens here.
            Integer value = (Integer) entry[1];
            // put replaces any earlier value for the same key, which is why a later duplicate row
            // wins.
            typeMap.put(key, value);
        }
    }

    /**
     * Returns the code for a type name, or OTHER (-1) when the name is not in the map. The match
     * is exact and case-sensitive: "button" gives -1 while "Button" gives 200. HashMap accepts a
     * null key, so parse(null) also returns OTHER.
     */
    public static int parse(String s) {
        // This first value is always replaced by the next two lines.
        int type = OTHER;
        // HashMap.get hashes the string and compares keys with equals, so there is no trimming and
        // no case folding. " Button" with a leading space and "BUTTON" both miss here and end up
        // as OTHER.
        Integer tmp = typeMap.get(s);
        // The null check is needed because unboxing a missing entry to int would throw.
        type = (tmp != null ? tmp : OTHER);
        return type;
    }

    /**
     * Returns the type name for a code, or "" when the argument is null. A code with no case below
     * returns null, not "" or "Other". For example, toString(20000) returns null because BLOCK has
     * no case.
     */
    public static String toString(Integer type) {
        // This check has to come before the switch, since switching on a null Integer unboxes it
        // and throws NullPointerException.
        if (type == null) {
            // A null argument and an unmatched code give different results: toString(null) is ""
            // while toString(18) is null. A caller that only null-checks the result will treat a
            // null argument as if it had a name.
            return "";
        }

        // This stays null unless a case matches, and that null is what gets returned for an
        // unmatched code.
        String s = null;
        // Each case constant must be a distinct compile-time int. Two constants that share a code
        // would stop this class from compiling.
        switch (type) {
            // OTHER is -1, so toString(parse("unknown")) returns "Other". The round trip keeps the
            // code but not the original name.
            case OTHER: {
                // OTHER is the only negative case. toString(-2), or any other negative code,
                // matches nothing and returns null.
                s = STR_OTHER;
                break;
            }
            case PANEL: {
                // toString(0) returns "Panel". So an int field left at its default of 0 prints as
                // Panel, not as null or Other.
                s = STR_PANEL;
                break;
            }
            case COLUMNLAYOUTPANEL: {
                s = STR_COLUMNLAYOUTPANEL;
                break;
            }
            case GRIDLAYOUTPANEL: {
                s = STR_GRIDLAYOUTPANEL;
                break;
            }
            case SPLITPANEL: {
                s = STR_SPLITPANEL;
                break;
            }
            case PAGEPANEL: {
                s = STR_PAGEPANEL;
                break;
            }
            case TABPANEL: {
                s = STR_TABPANEL;
                break;
            }
            case HTMLPANEL: {
                s = STR_HTMLPANEL;
                break;
            }
            case FLOWLAYOUTPANEL: {
                s = STR_FLOWLAYOUTPANEL;
                break;
            }
            case BORDERLAYOUTPANEL: {
                s = STR_BORDERLAYOUTPANEL;
                break;
            }
            case FLEXFLOWLAYOUTPANEL: {
                s = STR_FLEXFLOWLAYOUTPANEL;
                break;
            }
            case TABLELAYOUTPANEL: {
                s = STR_TABLELAYOUTPANEL;
                break;
            }
            case FLUIDTABLELAYOUTPANEL: {
                s = STR_FLUIDTABLELAYOUTPANEL;
                break;
            }
            case WIZARDPANEL: {
                s = STR_WIZARDPANEL;
                break;
            }
            case LINEARLAYOUTPANEL: {
                s = STR_LINEARLAYOUTPANEL;
                break;
            }
            case SLIDINGLAYOUTPANEL: {
                s = STR_SLIDINGLAYOUTPANEL;
                break;
            }
            case CUSTOMLAYOUTPANEL: {
                s = STR_CUSTOMLAYOUTPANEL;
                break;
            }
            case FLEXBOXPANEL: {
                s = STR_FLEXBOXPANEL;
                break;
            }
            case COLLAPSEPANEL: {
                s = STR_COLLAPSEPANEL;
                break;
            }
            case LAYOUT: {
                s = STR_LAYOUT;
                break;
            }
            case GRIDLAYOUT: {
                s = STR_GRIDLAYOUT;
                break;
            }
            // This case handles 316 even though it is listed next to the layouts.
            case FLEXGRIDLAYOUTPANEL: {
                s = STR_FLEXGRIDLAYOUTPANEL;
                break;
            }
            case BUTTON: {
                s = STR_BUTTON;
                break;
            }
            case CHECKBOX: {
                s = STR_CHECKBOX;
                break;
            }
            case CHECKLISTBOX: {
                s = STR_CHECKLISTBOX;
                break;
            }
            case COLORPICKER: {
                s = STR_COLORPICKER;
                break;
            }
            case COMBOBOX: {
                s = STR_COMBOBOX;
                break;
            }
            case DATEPICKER: {
                s = STR_DATEPICKER;
                break;
            }
            case DICT: {
                s = STR_DICT;
                break;
            }
            case FONTPICKER: {
                s = STR_FONTPICKER;
                break;
            }
            case HYPERLINK: {
                s = STR_HYPERLINK;
                break;
            }
            case LABEL: {
                s = STR_LABEL;
                break;
            }
            case NUMBEREDITOR: {
                s = STR_NUMBEREDITOR;
                break;
            }
            case IMAGE: {
                s = STR_IMAGE;
                break;
            }
            case PROGRESSBAR: {
                s = STR_PROGRESSBAR;
                break;
            }
            case RADIOBUTTON: {
                s = STR_RADIOBUTTON;
                break;
            }
            case TEXTBUTTON: {
                s = STR_TEXTBUTTON;
                break;
            }
            case TEXTEDITOR: {
                s = STR_TEXTEDITOR;
                break;
            }
            case LISTVIEW: {
                s = STR_LISTVIEW;
                break;
            }
            case GRID: {
                s = STR_GRID;
                break;
            }
            case IMAGELIST: {
                s = STR_IMAGELIST;
                break;
            }
            case MASKEDITOR: {
                s = STR_MASKEDITOR;
                break;
            }
            case TREEVIEW: {
                s = STR_TREEVIEW;
                break;
            }
            case MENUBAR: {
                s = STR_MENUBAR;
                break;
            }
            case TREEMENUBAR: {
                s = STR_TREEMENUBAR;
                break;
            }
            case TOOLBAR: {
                s = STR_TOOLBAR;
                break;
            }
            case CALENDAR: {
                s = STR_CALENDAR;
                break;
            }
            case RICHEDITOR: {
                s = STR_RICHEDITOR;
                break;
            }
            case CHART: {
                s = STR_CHART;
                break;
            }
            case MAP: {
                s = STR_MAP;
                break;
            }
            case CONTAINER: {
                s = STR_CONTAINER;
                break;
            }
            case STATUSBAR: {
                s = STR_STATUSBAR;
                break;
            }
            case BUTTON_GROUP: {
                s = STR_BUTTON_GROUP;
                break;
            }
            case SEPARATOR: {
                s = STR_SEPARATOR;
                break;
            }
            case TOGGLEBUTTON: {
                s = STR_TOGGLEBUTTON;
                break;
            }
            case TREEMENU: {
                s = STR_TREEMENU;
                break;
            }
            case WEBBROWSER: {
                s = STR_WEBBROWSER;
                break;
            }
            case PASSWORDEDITOR: {
                s = STR_PASSWORDEDITOR;
                break;
            }
            case SPLITBUTTON: {
                s = STR_SPLITBUTTON;
                break;
            }
            case DROPDOWNBUTTON: {
                s = STR_DROPDOWNBUTTON;
                break;
            }
            case UPLOADBUTTON: {
                s = STR_UPLOADBUTTON;
                break;
            }
            case BPM_GRAPH: {
                s = STR_BPM_GRAPH;
                break;
            }
            case DYNAMICDICT: {
                s = STR_DYNAMICDICT;
                break;
            }
            case COMPDICT: {
                s = STR_COMPDICT;
                break;
            }
            case FLATCANVAS: {
                s = STR_FLATCANVAS;
                break;
            }
            case STATELIST: {
                s = STR_STATELIST;
                break;
            }
            case ATTACHMENT: {
                s = STR_ATTACHMENT;
                break;
            }
            case TEXTAREA: {
                s = STR_TEXTAREA;
                break;
            }
            case SUBDETAIL: {
                s = STR_SUBDETAIL;
                break;
            }
            // There are no cases for 248 or 249 between SUBDETAIL (247) and SUBFORM (250). Both
            // codes reach the end of the switch with s still null, as do the other skipped numbers
            // such as 261.
            case SUBFORM: {
                s = STR_SUBFORM;
                break;
            }
            case FILECHOOSER: {
                s = STR_FILECHOOSER;
                break;
            }
            case GRIDDESIGNER: {
                s = STR_GRIDDESIGNER;
                break;
            }
            // EMBED has two rows in the static table but only this one case.
            case EMBED: {
                s = STR_EMBED;
                break;
            }
            case UTCDATEPICKER: {
                s = STR_UTCDATEPICKER;
                break;
            }
            case SEARCHBOX: {
                s = STR_SEARCHBOX;
                break;
            }
            case ROTATOR: {
                s = STR_ROTATOR;
                break;
            }
            case GALLERY: {
                s = STR_GALLERY;
                break;
            }
            case TILEDLIST: {
                s = STR_TILEDLIST;
                break;
            }
            case WATERFALL: {
                s = STR_WATERFALL;
                break;
            }
            case SEGMENTEDCONTROL: {
                s = STR_SEGMENTEDCONTROL;
                break;
            }
            case TABGROUP: {
                s = STR_TABGROUP;
                break;
            }
            case ROTATORLIST: {
                s = STR_ROTATORLIST;
                break;
            }
            case TABLEVIEW: {
                s = STR_TABLEVIEW;
                break;
            }
            case STEPEDITOR: {
                s = STR_STEPEDITOR;
                break;
            }
            case POPVIEW: {
                s = STR_POPVIEW;
                break;
            }
            case WIZARDLIST: {
                s = STR_WIZARDLIST;
                break;
            }
            case REFRESHCONTROL: {
                s = STR_REFRESHCONTROL;
                break;
            }
            case GANTT: {
                s = STR_GANTT;
                break;
            }
            case ICON: {
                s = STR_ICON;
                break;
            }
            case IMAGEBUTTON: {
                s = STR_IMAGEBUTTON;
                break;
            }
            case SCOREBAR: {
                s = STR_SCOREBAR;
                break;
            }
            case FRAME: {
                s = STR_FRAME;
                break;
            }
            case SWITCH: {
                s = STR_SWITCH;
                break;
            }
            case POPBUTTON: {
                s = STR_POPBUTTON;
                break;
            }
            case SLIDER: {
                s = STR_SLIDER;
                break;
            }
            case NUMBERINFOEDITOR: {
                s = STR_NUMBERINFOEDITOR;
                break;
            }
            case PROGRESSINDICATOR: {
                s = STR_PROGRESSINDICATOR;
                break;
            }
            case SHRINKVIEW: {
                s = STR_SHRINKVIEW;
                break;
            }
            case COUNTDOWNVIEW: {
                s = STR_COUNTDOWNVIEW;
                break;
            }
            case GIFIMAGE: {
                s = STR_GIFIMAGE;
                break;
            }
            case VALIDATEBOX: {
                s = STR_VALIDATEBOX;
                break;
            }
            case MONTHPICKER: {
                s = STR_MONTHPICKER;
                break;
            }
            case TIMEPICKER: {
                s = STR_TIMEPICKER;
                break;
            }
            // toString(286) returns the non-empty name "Empty". The empty string comes back only
            // for a null argument, so an isEmpty check on the result can tell a null argument
            // apart from this type.
            case EMPTY: {
                s = STR_EMPTY;
                break;
            }
            case COUNTUP: {
                s = STR_COUNTUP;
                break;
            }
            case TIMEZONEDATEPICKER: {
                s = STR_TIMEZONEDATEPICKER;
                break;
            }
            case DATERANGEPICKER: {
                s = STR_DATERANGEPICKER;
                break;
            }
            case CAROUSEL: {
                s = STR_CAROUSEL;
                break;
            }
            case BATCHIMAGEUPLOADER: {
                s = STR_BATCHIMAGEUPLOADER;
                break;
            }
            // LISTLAYOUTVIEW starts the run of cases for 300 to 315. Code 316 is handled earlier,
            // beside the layout cases.
            case LISTLAYOUTVIEW: {
                s = STR_LISTLAYOUTVIEW;
                break;
            }
            case MULTISTATEBUTTON: {
                s = STR_MULTISTATEBUTTON;
                break;
            }
            case COMBOVIEW: {
                s = STR_COMBOVIEW;
                break;
            }
            case DICTPANE: {
                s = STR_DICTPANE;
                break;
            }
            case DICTSEARCHBOX: {
                s = STR_DICTSEARCHBOX;
                break;
            }
            case EDITVIEW: {
                s = STR_EDITVIEW;
                break;
            }
            // toString(1000) returns "HtmlSection", the only mixed-case name in the HTML range.
            // Codes 1001 to 1012 come back as lower-case tag strings.
            case HTML_SECTION: {
                s = STR_HTML_SECTION;
                break;
            }
            // There is a case for each HTML element, LI (1012) included, so toString(1012)
            // returns "li", and parse("li") returns 1012.
            case HTML_ELEMENT_A: {
                s = STR_HTML_ELEMENT_A;
                break;
            }
            case HTML_ELEMENT_H1: {
                s = STR_HTML_ELEMENT_H1;
                break;
            }
            case HTML_ELEMENT_H2: {
                s = STR_HTML_ELEMENT_H2;
                break;
            }
            case HTML_ELEMENT_H3: {
                s = STR_HTML_ELEMENT_H3;
                break;
            }
            case HTML_ELEMENT_H4: {
                s = STR_HTML_ELEMENT_H4;
                break;
            }
            case HTML_ELEMENT_H5: {
                s = STR_HTML_ELEMENT_H5;
                break;
            }
            case HTML_ELEMENT_H6: {
                s = STR_HTML_ELEMENT_H6;
                break;
            }
            case HTML_ELEMENT_DIV: {
                s = STR_HTML_ELEMENT_DIV;
                break;
            }
            // This case (1008) is listed after DIV (1009). A switch dispatches by value, so
            // reordering the cases never changes which name is returned.
            case HTML_ELEMENT_PRE: {
                s = STR_HTML_ELEMENT_PRE;
                break;
            }
            case HTML_ELEMENT_P: {
                s = STR_HTML_ELEMENT_P;
                break;
            }
            case HTML_ELEMENT_UL: {
                s = STR_HTML_ELEMENT_UL;
                break;
            }
            case HTML_ELEMENT_LI: {
                s = STR_HTML_ELEMENT_LI;
                break;
            }
            case DICTVIEW: {
                s = STR_DICTVIEW;
                break;
            }
            case COLLECTIONVIEW: {
                s = STR_COLLECTIONVIEW;
                break;
            }
            case VIDEOPLAYER: {
                s = STR_VIDEOPLAYER;
                break;
            }
            case BARCODER: {
                s = STR_BARCODER;
                break;
            }
            case MODULEEDITOR: {
                s = STR_MODULEEDITOR;
                break;
            }
            case NOTICEBAR: {
                s = STR_NOTICEBAR;
                break;
            }
            case PRICELABEL: {
                s = STR_PRICELABEL;
                break;
            }
            case RELATIVETIME: {
                s = STR_RELATIVETIME;
                break;
            }
            case TIMECOUNTDOWN: {
                s = STR_TIMECOUNTDOWN;
                break;
            }
            case HOVERBUTTON: {
                s = STR_HOVERBUTTON;
                break;
            }
            case DRAWERBOX: {
                s = STR_DRAWERBOX;
                break;
            }
            // Of the high codes, only CUSTOM, DYNAMIC and NAVIGATIONLIST have cases. BLOCK,
            // NAVIGATIONBAR and NAVIGATIONBARITEM fall through to the null result.
            case CUSTOM: {
                // toString(10000) gives "Custom", and parse maps that name back to 10000, so
                // CUSTOM round-trips.
                s = STR_CUSTOM;
                break;
            }
            case DYNAMIC: {
                s = STR_DYNAMIC;
                break;
            }
            // toString(30000) gives "NavigationList", and parse of that name gives 30000. Among
            // the codes from 30000 up, this is the only one that round-trips, because
            // NAVIGATIONBAR and NAVIGATIONBARITEM have no case.
            case NAVIGATIONLIST: {
                s = STR_NAVIGATIONLIST;
                break;
            }       
        }

        // For a code handled both here and in the static table, parse(toString(code)) == code.
        // Example: toString(217) is "Grid", and parse("Grid") is 217.
        return s;
    }
}
