/*
 * Declares a flat set of public static final String constants and nothing else: no methods, no
 * instance fields and no logic that reads them. Comment blocks group them into form keys, control
 * and panel type names, general properties, per-control editor properties, designer operations,
 * messages and option values. Each field is set from a string literal, so Java treats it as a
 * compile-time constant and copies the text into every class that uses it. For most fields the
 * text is the field name with the leading D_ removed, but several depart from that in spelling,
 * letter case, underscores or wording, and a few share their text with another field.
 */
package com.vellelia.yes.dev.i18n;

/**
 * Every member is static, and the only constructor is the implicit public no-argument one Java
 * supplies, so an instance carries nothing the class name does not already give. A class that
 * reads one of these fields holds a copy of the text in its own class file, so a changed value
 * reaches that class only after it is compiled again. A stale class keeps the old text and then no
 * longer equals keys produced by freshly compiled code.
 */
public class FormStrDef {
	/*
	 * form
	 */
	public static final String D_Form = "Form";
	/**
	 * In this opening run each text equals the field name minus D_; for example, D_ChangeLayout
	 * holds "ChangeLayout". That correspondence is the quickest way to find the field for a key
	 * met in data, but nothing in the class enforces it, so each new entry has to be written out
	 * in full.
	 */
	public static final String D_ControlType = "ControlType";
	public static final String D_SwitchTo = "SwitchTo";
	public static final String D_ChangeLayout = "ChangeLayout";
	
	/**
	 * D_Panels, D_Controls, D_Lists and D_Advances hold plural texts, and the class declares no
	 * singular "Panel", "Control" or "List" key. A singular text therefore matches none of these
	 * fields.
	 */
	public static final String D_Panels = "Panels";
	public static final String D_Controls = "Controls";
	public static final String D_Lists = "Lists";
	public static final String D_Advances = "Advances";
	public static final String D_Pointer = "Pointer";// 鼠标-指针
	
	// panel
	public static final String D_ColumnLayoutPanel = "ColumnLayoutPanel";
	/**
	 * Every panel type in this block has a partner in the designer operation block whose text is
	 * "To" followed by the panel text, for example "TabPanel" and "ToTabPanel". That pairing
	 * exists only in the text, so a new panel type here needs its To key added by hand to keep the
	 * set complete.
	 */
	public static final String D_TabPanel = "TabPanel";
	public static final String D_WizardPanel = "WizardPanel";
	public static final String D_SplitPanel = "SplitPanel";
	public static final String D_GridLayoutPanel = "GridLayoutPanel";
	public static final String D_BorderLayoutPanel = "BorderLayoutPanel";
	public static final String D_FlexFlowLayoutPanel = "FlexFlowLayoutPanel";
	public static final String D_FlowLayoutPanel = "FlowLayoutPanel";
	public static final String D_LinearLayoutPanel = "LinearLayoutPanel";
	public static final String D_FluidTableLayoutPanel= "FluidTableLayoutPanel";
	
	
	/**
	 * "SubForm" is a prefix of D_SubFormFormKey's "SubFormFormKey" near the chart keys, so a
	 * startsWith test on D_SubForm also matches that property key. Telling them apart needs an
	 * exact comparison.
	 */
	public static final String D_SubDetail = "SubDetail";
	public static final String D_SubForm = "SubForm";
	
	// control
	public static final String D_Label = "Label";// 标签
	/**
	 * From "Label" to "ValidateBox", each control text in this run is its field name without D_,
	 * except D_WebBrower noted below. Many are also the first word of longer property keys further
	 * down; for example, "Button" begins "ButtonType" and "ButtonIcon".
	 */
	public static final String D_Button = "Button";// 按钮
	public static final String D_Separator = "Separator";// 分割符
	public static final String D_TextEditor = "TextEditor";// 文本编辑器
	public static final String D_PasswordEditor = "PasswordEditor";// 密码编辑器
	public static final String D_TextArea = "TextArea";// 多行文本编辑器
	public static final String D_NumberEditor = "NumberEditor";// 数值编辑器
	public static final String D_CheckBox = "CheckBox";// 复选框
	public static final String D_RadioButton = "RadioButton";// 单选框
	public static final String D_ToggleButton = "ToggleButton";// 开关按钮
	public static final String D_ProgressBar = "ProgressBar";// 进度条
	/**
	 * D_Dict, D_DynamicDict, D_CompDict and D_DictView are four different texts. D_Dynamic,
	 * further on, holds only "Dynamic" and equals none of them. A contains test on "Dict" matches
	 * all four and many dictionary property keys besides, such as "DictItemKey" and "IsCompDict".
	 */
	public static final String D_Dict = "Dict"; // 字典控件
	public static final String D_DynamicDict = "DynamicDict"; // 动态字典控件
	public static final String D_CompDict = "CompDict"; // 对照字典控件
	public static final String D_DictView = "DictView";
	public static final String D_DatePicker = "DatePicker";// 日期选择器
	public static final String D_ColorPicker = "ColorPicker";// 颜色选择器
	public static final String D_FontPicker = "FontPicker";// 字体选择器
	/**
	 * The ComboBox property block further down starts every one of its thirteen texts with
	 * "ComboBox", the text held here. A startsWith test on this value therefore selects that
	 * block, and also this key itself.
	 */
	public static final String D_ComboBox = "ComboBox";// 表格编辑
	public static final String D_CheckListBox = "CheckListBox";// 复选列表编辑
	public static final String D_Picture = "Picture";// 图片
	public static final String D_Icon = "Icon"; // 图标
	public static final String D_ImageButton = "ImageButton";
	public static final String D_ImageList = "ImageList"; // 图片列表
	public static final String D_HyperLink = "HyperLink"; // 超链接
	public static final String D_Custom = "Custom";// 自定义
	public static final String D_Dynamic = "Dynamic"; // 动态字典
	public static final String D_MaskEdit = "MaskEdit"; // 掩码编辑器
	
	/**
	 * "Grid" is the first word of every key in the grid editing blocks, such as "GridRowKey" and
	 * "GridCellKey". It also begins D_GridLayout ("GridLayout") and D_GridLayoutPanel, so the
	 * "Grid" prefix alone cannot isolate the grid control's keys from the layout ones.
	 */
	public static final String D_Grid = "Grid"; // 表格
	public static final String D_TreeView = "TreeView"; // 树形列表
	public static final String D_ListView = "ListView"; // 展示列表
	public static final String D_TiledList = "TiledList"; //块状列表
	public static final String D_RichEditor = "RichEditor"; // 富文本编辑器
	public static final String D_Chart = "Chart"; // 图表
	public static final String D_Map = "Map"; // 地图
	public static final String D_Embed = "Embed"; // 内嵌html
	
	
	public static final String D_MenuBar = "MenuBar"; // 目录树
	public static final String D_ToolBar = "ToolBar"; // 工具栏
	public static final String D_StatusBar = "StatusBar";// 状态栏
	/**
	 * "NavigationList" here is the text of a control type, and its own property block near the end
	 * also begins with "NavigationList". The navigation bar keys begin "Navigation" followed by a
	 * different word, and the item keys begin "NavigationItem", so the bare "Navigation" prefix
	 * spans all three groups.
	 */
	public static final String D_NavigationList = "NavigationList"; // 导航列表
	
	public static final String D_Container = "Container"; // 容器
	
	public static final String D_SplitButton = "SplitButton";// 多功能按钮
	public static final String D_DropdownButton = "DropdownButton";// 下拉按钮
	public static final String D_Attachment = "Attachment"; // 附件
	public static final String D_BPMGraph = "BPMGraph"; //流程关系视图
	public static final String D_FlatCanvas = "FlatCanvas"; //画布
	public static final String D_TextButton = "TextButton";// 按钮-文本按钮
	public static final String D_UTCDatePicker = "UTCDatePicker";// 表格-时间日期编辑带时区
	public static final String D_TabGroup = "TabGroup"; // 标签组
	public static final String D_Gallery = "Gallery"; // 画廊
	public static final String D_WaterFall = "WaterFall";// 瀑布流
	public static final String D_Rotator = "Rotator"; // 轮播图
	public static final String D_RotatorList = "RotatorList"; // 轮播列表
	public static final String D_StepEditor = "StepEditor"; // 步进编辑器
	/**
	 * The field name has no s after "Brow", while its text is "WebBrowser". A search by the
	 * field's text therefore does not find the field. The later keys D_WebBroswerSourceType and
	 * D_WebBroswerUrlPrefix use "Broswer" in both name and text, so none of the three share a
	 * common "WebBrowser" prefix.
	 */
	public static final String D_WebBrower = "WebBrowser";// 浏览器
	
	public static final String D_SegmentedControl = "SegmentedControl";// 分部按钮
	public static final String D_TableView = "TableView";// 表视图
	public static final String D_WizardList = "WizardList";// 向导列表
	public static final String D_RefreshControl = "RefreshControl";// 刷新控件
	public static final String D_MonthPicker = "MonthPicker";//月选择器
	public static final String D_TimerPicker = "TimerPicker";//时间选择器
	public static final String D_ScoreBar = "ScoreBar";// 评分条
	/**
	 * "Switch" is a prefix of D_SwitchTo ("SwitchTo") and of D_SwitchBlock ("SwitchBlock"), and it
	 * is a different text from D_ToggleButton. Only an equals comparison keeps the control key
	 * apart from those two.
	 */
	public static final String D_Switch = "Switch";// 开关
	public static final String D_PopView = "PopView";// 弹出视图
	/**
	 * Although its text ends in "Panel", this key sits among the controls and has no "To" partner
	 * in the designer operation block. Its property keys near the end drop the underscores of
	 * their field names, so D_SlidingLayoutPanel_Style holds "SlidingLayoutPanelStyle", which
	 * starts with this text.
	 */
	public static final String D_SlidingLayoutPanel = "SlidingLayoutPanel";// 滑动触发器
	public static final String D_PopButton = "PopButton";// 弹出按钮
	public static final String D_NumberInfoEditor = "NumberInfoEditor";//数量信息框
	public static final String D_ProgressIndicator = "ProgressIndicator";//进度信息条
	public static final String D_Slider = "Slider";//滑块
	public static final String D_ShrinkView = "ShrinkView";//折叠面板
	public static final String D_CountDownView = "CountDownView";//计时器
	public static final String D_GifImage = "GifImage";//Gif图片
	public static final String D_ValidateBox = "ValidateBox";//校验码识别框
	
	/**
	 * The text is "EmptyControl", not the field name without D_. It is also distinct from D_Empty
	 * ("Empty") near the end of the class, so the two similarly named fields are separate keys.
	 */
	public static final String D_Ctr_Empty = "EmptyControl";//空标签

	
	/*
	 * General
	 */
	public static final String D_FormUI = "FormUI";
	/**
	 * D_BindingTableKey and D_BindingFieldKey keep the name rule. The sub-detail block later adds
	 * D_BindingGridKey and D_BindingCellKey with the same "Binding" prefix, so that prefix covers
	 * four keys spread over two places.
	 */
	public static final String D_DataSource = "DataSource";
	public static final String D_BindingTableKey = "BindingTableKey";
	public static final String D_BindingFieldKey = "BindingFieldKey";
	
	/**
	 * These four texts all begin with "FilterType", which is exactly D_FilterType's text in the
	 * dictionary filter block. A startsWith test on D_FilterType also accepts these four, so that
	 * key needs an equals comparison to be picked out alone.
	 */
	public static final String D_FilterTypeFieldValue = "FilterTypeFieldValue";
	public static final String D_FilterTypeExpression = "FilterTypeExpression";
	public static final String D_FilterTypeDataSet = "FilterTypeDataSet";
	public static final String D_FilterTypeCustom = "FilterTypeCustom";
	
	public static final String D_LoadHistoryInput = "LoadHistoryInput";
	
	/**
	 * "FormulaAbbrCaption" ends with "AbbrCaption", so an endsWith or contains test on
	 * D_AbbrCaption matches both fields. "FormulaCaption" is not a substring of it, so
	 * D_FormulaCaption matches only itself.
	 */
	public static final String D_FormulaCaption = "FormulaCaption";
	public static final String D_AbbrCaption = "AbbrCaption";
	public static final String D_FormulaAbbrCaption = "FormulaAbbrCaption";
	/**
	 * "FormType" and "FormOpenState" are the leading parts of the option keys declared after the
	 * event keys. For example, D_FormTypeDict holds "FormTypeDict" and D_FormOpenStateTypeNew
	 * holds "FormOpenStateTypeNew". The option word is appended with no separator.
	 */
	public static final String D_FormType = "FormType";// 窗口类型
	public static final String D_FormOpenState = "FormOpenState";// 打开状态
	public static final String D_FormKey = "FormKey";// 窗口标识
	public static final String D_FormCaption = "FormCaption";// 窗口标题
	public static final String D_FormAliasKey = "FormAliasKey";// 别名
	public static final String D_ViewKey = "ViewKey";// 视图标识
	/**
	 * The three event keys share the prefix "FormOn". "FormOnPostLoad" does not start with
	 * "FormOnLoad", so a prefix test on the load key does not also catch the post-load key.
	 */
	public static final String D_FormOnLoad = "FormOnLoad";// 窗口初始化
	public static final String D_FormOnClose = "FormOnClose";// 窗口关闭
	public static final String D_FormOnPostLoad = "FormOnPostLoad";// 窗口加载完成
	public static final String D_Platform = "Platform";
	public static final String D_Authenticate = "Authenticate";
	public static final String D_UseVariant = "UseVariant";
	public static final String D_Path = "Path";
	public static final String D_Resource = "Resource";
	public static final String D_HasNavigationBar = "HasNavigationBar";
	public static final String D_ConfirmClose = "ConfirmClose";
	
	/**
	 * Nine option keys follow, each made of "FormType" plus one word. D_FormTypeTemplate and
	 * D_FormTypeReport are different strings, as are D_FormTypeDict and D_FormTypeChainDict.
	 * Neither text of those pairs is a prefix of the other, so startsWith tests within the group
	 * are unambiguous.
	 */
	public static final String D_FormTypeCondition = "FormTypeCondition";// 条件
	public static final String D_FormTypeDict = "FormTypeDict";// 字典
	public static final String D_FormTypeEntity = "FormTypeEntity";// 实体
	public static final String D_FormTypeDetail = "FormTypeDetail";// 明细
	public static final String D_FormTypeNormal = "FormTypeNormal";// 普通
	public static final String D_FormTypeView = "FormTypeView";// 视图
	public static final String D_FormTypeReport = "FormTypeReport";// 报表
	public static final String D_FormTypeChainDict = "FormTypeChainDict";// 链式字典
	public static final String D_FormTypeTemplate = "FormTypeTemplate";//可视化报表
	
	/**
	 * Five option texts, each "FormOpenStateType" plus a word. They begin with D_FormOpenState's
	 * text but not with D_FormType's, because "FormOpenState" and "FormType" part after "Form". A
	 * FormType prefix test therefore never accepts an open-state value.
	 */
	public static final String D_FormOpenStateTypeDefault = "FormOpenStateTypeDefault";// 默认
	public static final String D_FormOpenStateTypeNew = "FormOpenStateTypeNew";// 新增
	public static final String D_FormOpenStateTypeEdit = "FormOpenStateTypeEdit";// 编辑
	public static final String D_FormOpenStateTypeDelete = "FormOpenStateTypeDelete";// 删除
	public static final String D_FormOpenStateTypeUndefined = "FormOpenStateTypeUndefined";// 不定义
	
	
	public static final String D_RefObjectKey = "RefObjectKey";// 绑定对象标识
	public static final String D_RefTableKey = "RefTableKey";// 绑定表标识
	/**
	 * "HAlign" and "VAlign" are held again by D_HAlignment and D_VAlignment in the appearance
	 * group. Each pair of fields therefore names one key, and changing the text of only one field
	 * of a pair would make them name two.
	 */
	public static final String D_HAlign = "HAlign";// 水平对齐
	public static final String D_VAlign = "VAlign";// 垂直对齐
	public static final String D_DefaultMode = "DefaultMode";// 默认模式
	
	/**
	 * Each option appends its position to "HAlign" or "VAlign", as in "HAlignLeft". D_HAlign's
	 * text is thus a prefix of all three horizontal options, and D_VAlign's of all three vertical
	 * ones, so the property key and its options can be told apart only by equals.
	 */
	public static final String D_HAlignCenter = "HAlignCenter";// 水平居中
	public static final String D_HAlignLeft = "HAlignLeft";// 左对齐
	public static final String D_HAlignRight = "HAlignRight";// 右对齐
	public static final String D_VAlignCenter = "VAlignCenter";// 垂直居中
	public static final String D_VAlignTop = "VAlignTop";// 上对齐
	public static final String D_VAlignBottom = "VAlignBottom";// 下对齐
	
	/**
	 * All eleven keys in this run start with "Body". D_BodyPopSize and D_BodyMarginSize, declared
	 * much later beside the message keys, share that prefix without sitting here. "BodyResizable"
	 * also ends with D_Resizable's text "Resizable".
	 */
	public static final String D_BodyWidth = "BodyWidth";// 窗口宽度
	public static final String D_BodyHeight = "BodyHeight";// 窗口高度
	public static final String D_BodyPopWidth = "BodyPopWidth";// 弹出窗口宽度
	public static final String D_BodyPopHeight = "BodyPopHeight";// 弹出窗口高度
	public static final String D_BodyResizable = "BodyResizable";// 可改变大小
	public static final String D_BodyOverflowX = "BodyOverflowX";// 横向滚动
	public static final String D_BodyOverflowY = "BodyOverflowY";// 纵向滚动
	public static final String D_BodyLeftMargin = "BodyLeftMargin";// 窗口左边距
	public static final String D_BodyRightMargin = "BodyRightMargin";// 窗口右边距
	public static final String D_BodyTopMargin = "BodyTopMargin";// 窗口上边距
	public static final String D_BodyBottomMargin = "BodyBottomMargin";// 窗口下边距

	public static final String D_ScreenOrientation = "ScreenOrientation";// 屏幕方向
	public static final String D_FullscreenType = "FullscreenType";// 全屏类型
	
	/**
	 * This key has no "Body" or "Screen" prefix, so it is not caught by prefix tests for the
	 * window keys around it.
	 */
	public static final String D_DisableKeyboard = "DisableKeyboard";// 禁用虚拟键盘
	
	public static final String D_AnimationType = "AnimationType";// 弹出动画
	public static final String D_Variant = "Variant";// 变体
	public static final String D_Depended = "Depended";// 依赖字段
	
	/**
	 * Each option text drops the underscore of its field name, so D_AnimationType_Slide holds
	 * "AnimationTypeSlide". D_AnimationType_Null holds the non-empty text "AnimationTypeNull",
	 * which is a real key and not Java null, and all six options begin with D_AnimationType's
	 * text.
	 */
	public static final String D_AnimationType_Null = "AnimationTypeNull";
	public static final String D_AnimationType_Slide = "AnimationTypeSlide";
	public static final String D_AnimationType_Fade = "AnimationTypeFade";
	public static final String D_AnimationType_Explode = "AnimationTypeExplode";
	public static final String D_AnimationType_Topple = "AnimationTypeTopple";
	public static final String D_AnimationType_Rotate = "AnimationTypeRotate";
	
	/**
	 * Unlike most option groups, these two texts carry no prefix: "Fullscreen" and "Immersive".
	 * Neither begins with D_FullscreenType's text "FullscreenType", so a prefix test on that key
	 * matches neither option.
	 */
	public static final String D_FullscreenType_Fullscreen = "Fullscreen";
	public static final String D_FullscreenType_Immersive = "Immersive";
	
	public static final String D_FormLayout = "FormLayout"; // 布局
	public static final String D_LayoutKey = "LayoutKey";
	public static final String D_LayoutCaption = "LayoutCaption";
	public static final String D_LayoutMedia = "LayoutMedia";
	public static final String D_LayoutMinWidth = "LayoutMinWidth";
	public static final String D_LayoutScreenOrientation = "LayoutScreenOrientation";
	/**
	 * "Unspecified", "Landscape" and "Portrait" are bare words. None begins with
	 * "ScreenOrientation" or "LayoutScreenOrientation", so nothing in their text ties them to
	 * either orientation key.
	 */
	public static final String D_Unspecified = "Unspecified";
	public static final String D_Landscape = "Landscape";
	public static final String D_Portrait = "Portrait";
	public static final String D_Weight = "Weight";
	
	public static final String D_BuddyKey = "BuddyKey";
	/**
	 * D_Enable/D_InitEnable and D_Visible/D_InitVisible differ only by a leading "Init". "Visible"
	 * is also the end of "GridColumnVisible", "ListColumnVisible" and "GridRowVisible", so an
	 * endsWith test on D_Visible catches those too.
	 */
	public static final String D_Enable = "Enable";
	public static final String D_InitEnable = "InitEnable";
	public static final String D_Visible = "Visible";
	public static final String D_InitVisible = "InitVisible";
	public static final String D_Activate = "Activate";
	public static final String D_BackColor = "BackColor";// 背景色
	public static final String D_ForeColor = "ForeColor";// 前景色
	public static final String D_HighlightBackColor = "HighlightBackColor";// 高亮背景色
	/**
	 * This field and D_HAlign hold the identical literal "HAlign", and equal string literals are
	 * interned, so both refer to one String object. A switch that uses both as case labels will
	 * not compile, because the two labels are duplicates. D_VAlignment and D_VAlign on the next
	 * line behave the same way.
	 */
	public static final String D_HAlignment = "HAlign";// 水平对齐
	public static final String D_VAlignment = "VAlign";// 垂直对齐
	public static final String D_FontName = "FontName";// 字体
	public static final String D_FontSize = "FontSize";// 字号
	public static final String D_IsBold = "IsBold";// 是否粗体
	public static final String D_IsItalic = "IsItalic";// 是否斜体
	/**
	 * Each text ends with the text of an appearance key above. For example, "OverriesBackColor"
	 * ends with D_BackColor's "BackColor", and the same holds for ForeColor and FontSize. An
	 * endsWith test on those shorter keys therefore also accepts these three.
	 */
	public static final String D_OverriesBackColor = "OverriesBackColor";// 覆盖背景色
	public static final String D_OverriesForeColor = "OverriesForeColor";// 覆盖前景色
	public static final String D_OverriesFontSize = "OverriesFontSize";// 覆盖字号
	
	/**
	 * D_X and D_Y are single letters and are prefixes of "XSpan" and "YSpan". "X" and "Y" also end
	 * "OverflowX", "BodyOverflowX", "BackImageRepeatX" and their Y forms, so only a whole-string
	 * comparison selects these two keys.
	 */
	public static final String D_X = "X";// X
	public static final String D_XSpan = "XSpan";// X跨度
	public static final String D_Y = "Y";// Y
	public static final String D_YSpan = "YSpan";// Y跨度
	public static final String D_Width = "Width";// 宽度
	public static final String D_Height = "Height";// 高度
	public static final String D_MinHeight = "MinHeight";// 最小高度
	/**
	 * D_Padding and D_Margin are the general texts; the side keys prepend Left, Right, Top or
	 * Bottom. "TopMargin" is also the tail of "BodyTopMargin", "ListRowTopMargin" and
	 * "TableRowTopMargin", so suffix matching on it reaches three other groups.
	 */
	public static final String D_Padding = "Padding";// 触摸内边距
	public static final String D_LeftPadding = "LeftPadding";// 左内边距
	public static final String D_RightPadding = "RightPadding";// 右内边距
	public static final String D_TopPadding = "TopPadding";// 上内边距
	public static final String D_BottomPadding = "BottomPadding";// 下内边距
	public static final String D_Margin = "Margin";// 外边距
	public static final String D_LeftMargin = "LeftMargin";// 左外边距
	public static final String D_RightMargin = "RightMargin";// 右外边距
	public static final String D_TopMargin = "TopMargin";// 上外边距
	public static final String D_BottomMargin = "BottomMargin";// 下外边距
	public static final String D_CssClass = "CssClass";// CSS类型
	public static final String D_DisplayType = "DisplayType";// 显示方式
	public static final String D_Tip = "Tip";// 提示
	/**
	 * "HasBorder", "BottomBorder" and the three "Border…" keys are flat, unrelated strings.
	 * "BottomBorder" does not start with "Border", so a Border prefix test misses it.
	 */
	public static final String D_HasBorder = "HasBorder";// 有边框
	public static final String D_BottomBorder = "BottomBorder";// 显示在下方的边框
	public static final String D_BorderStyle = "BorderStyle";// 边框样式
	public static final String D_BorderColor = "BorderColor";// 边框颜色
	public static final String D_BorderRadius = "BorderRadius";// 边框弧度
	
	/**
	 * "Area" is a prefix of all five region keys below, such as "AreaTop". "Area" is also the end
	 * of D_ChartTypeArea's "ChartTypeArea", so a contains test on "Area" reaches the chart options
	 * as well.
	 */
	public static final String D_Area = "Area";
	public static final String D_AreaTop = "AreaTop";// 布局区域-上方
	public static final String D_AreaCenter = "AreaCenter";// 布局区域-中央
	public static final String D_AreaBottom = "AreaBottom";// 布局区域-底部
	public static final String D_AreaLeft = "AreaLeft";// 布局区域-左侧
	public static final String D_AreaRight = "AreaRight";// 布局区域-右侧
	
	public static final String D_GridCellTableKey = "GridCellTableKey";// 单元格绑定表到标识
	public static final String D_GridCellColumnKey = "GridCellColumnKey";// 单元格绑定字段标识
	
	/**
	 * "TableKey" ends many texts in the class, among them "BindingTableKey", "RefTableKey",
	 * "CondTableKey", "GridCellTableKey" and "ListViewTableKey". "ColumnKey" likewise ends
	 * "GridCellColumnKey" and "CondColumnKey", so only exact equality picks out these two keys.
	 */
	public static final String D_TableKey = "TableKey";// 表标识
	public static final String D_ColumnKey = "ColumnKey";// 字段标识
	public static final String D_AsQuery = "AsQuery";
	public static final String D_IsRequired = "IsRequired";// 必填
	/**
	 * "ValueChanged" and "ValueChanging" share "ValueChang" and then differ. Neither is a prefix
	 * of the other. "ListViewColumnValueChanged" in the list column block ends with
	 * "ValueChanged".
	 */
	public static final String D_ValueChanged = "ValueChanged";// 值改变
	public static final String D_ValueChanging = "ValueChanging";// 值改变中
	public static final String D_ValueValidation = "ValueValidation";// 值验证
	public static final String D_DefaultValue = "DefaultValue";// 默认值
	/**
	 * "DefaultValue" and "DefaultFormulaValue" are distinct. "ListColumnDefaultFormulaValue" ends
	 * with this text, while D_ListColumnDefaultValue holds "ListViewDefaultValue", which ends with
	 * D_DefaultValue's text and does not begin with "ListColumn".
	 */
	public static final String D_DefaultFormulaValue = "DefaultFormulaValue";// 默认值
	public static final String D_LevelSum = "LevelSum";// 层间汇总
	public static final String D_ValueDependency = "ValueDependency";// 值依赖
	public static final String D_CheckRule = "CheckRule";// 检查规则
	public static final String D_StatusTrigger = "StatusTrigger";// 触发器
	public static final String D_ErrorInfo = "ErrorInfo";// 错误提示
	public static final String D_StatusKey = "StatusKey";// 状态标识
	public static final String D_CheckDependency = "CheckDependency";// 检查依赖
	public static final String D_Description = "Description";// 描述
	public static final String D_TabOrder = "TabOrder";// 焦点顺序
	public static final String D_Clearable = "Clearable";//清空按钮
	public static final String D_TableViewColumnKey = "TableViewColumnKey";//表格
	public static final String D_OnlyShow = "OnlyShow";//空白按钮
	
	public static final String D_ClickAnim = "ClickAnim";//点击动画
	/**
	 * The underscore of the field name is dropped, giving "ClickAnimScale", which starts with
	 * D_ClickAnim's text. That lets a ClickAnim prefix test accept this option as well as the
	 * property key.
	 */
	public static final String D_ClickAnim_Scale = "ClickAnimScale";//点击动画-缩放

	/**
	 * D_CopyNewView, declared much later, holds "CopuNewView", which does not begin with
	 * "CopyNew". The two fields thus share no text prefix even though their names do.
	 */
	public static final String D_CopyNew = "CopyNew";
	
	/**
	 * "Condition" is the end of "FilterCondition", "MultiTableCondition" and "CustomCondition",
	 * and the start of "ConditionTarget". D_Group, D_Target, D_GroupHead and D_GroupTail are
	 * further short texts that reappear inside longer keys, such as "GroupHead" at the start of
	 * "GroupHeadGroupKey".
	 */
	public static final String D_Condition = "Condition";// 条件
	public static final String D_ConditionTarget = "ConditionTarget"; // 条件对象
	public static final String D_Sign = "Sign";//表达式
	public static final String D_Group = "Group";
	public static final String D_Target = "Target";
	public static final String D_GroupHead = "GroupHead";
	public static final String D_GroupTail = "GroupTail";
	
	public static final String D_CondTableKey = "CondTableKey";// 过滤条件表标识
	public static final String D_CondColumnKey = "CondColumnKey";// 字段标识
	public static final String D_TargetTableKey = "TargetTableKey";// 过滤目标表标识
	public static final String D_OpValue = "OpValue";// 过滤条件
	/**
	 * The bare "Impl" is the end of "FilterImpl" and "AttachmentImpl", so an endsWith test on it
	 * reaches those keys in other groups.
	 */
	public static final String D_Impl = "Impl";
	public static final String D_MultiTableCondition = "MultiTableCondition";
	public static final String D_CustomCondition = "CustomCondition";
	public static final String D_CustomFilter = "CustomFilter";
	public static final String D_LimitToSource = "LimitToSource";
	public static final String D_NeedReset = "NeedReset";
	
	/**
	 * "Tag" is the end of "CustomDataTag", "GridCellGroupTag", "BPMGraphViewTag" and
	 * "GridCellRowExpandTag". Only an equals comparison isolates the general key.
	 */
	public static final String D_Tag = "Tag";// 标签
	public static final String D_OverflowX = "OverflowX";
	public static final String D_OverflowY = "OverflowY";
	/**
	 * "BackImage" is a prefix of the three keys that follow. It also ends with D_Image's "Image",
	 * so image-related keys overlap at both ends of the text.
	 */
	public static final String D_BackImage = "BackImage";// 背景图片
	public static final String D_BackImagePosition = "BackImagePosition";// 背景位置
	public static final String D_BackImageRepeatX = "BackImageRepeatX";// x轴重复
	public static final String D_BackImageRepeatY = "BackImageRepeatY";// y轴重复

	/**
	 * Four option texts share the prefix "ScrollType", but the class declares no key whose text is
	 * "ScrollType" itself. Nothing in the text links these options to D_OverflowX or D_OverflowY.
	 */
	public static final String D_ScrollTypeVisible = "ScrollTypeVisible";
	public static final String D_ScrollTypeScroll = "ScrollTypeScroll";
	public static final String D_ScrollTypeHidden = "ScrollTypeHidden";
	public static final String D_ScrollTypeAuto = "ScrollTypeAuto";

	// 按钮
	public static final String D_PrimaryIcon = "PrimaryIcon"; // 按钮-前置图标
	/**
	 * Of the button keys, "PrimaryIcon", "SecondaryIcon", "ShowText" and "OnClick" carry no
	 * "Button" prefix; only D_ButtonType, D_ButtonIcon and the two ButtonType options do.
	 * "OnClick" is the end of many per-control click keys, such as "HyperlinkOnClick" and
	 * "PictureOnClick".
	 */
	public static final String D_SecondaryIcon = "SecondaryIcon"; // 按钮-后置图标
	public static final String D_ShowText = "ShowText"; // 按钮-显示标题
	public static final String D_OnClick = "OnClick"; // 按钮-单击
	public static final String D_ButtonType = "ButtonType"; // 按钮-类型
	public static final String D_ButtonIcon = "ButtonIcon"; // 按钮-图标
	public static final String D_ButtonTypeDefault = "ButtonTypeDefault"; // 按钮-默认
	public static final String D_ButtonTypeUpload = "ButtonTypeUpload"; // 按钮-上传图片
	
	//弹出按钮
	public static final String D_PopButtonLocation = "PopButtonLocation";//弹出方向
	/**
	 * The eight options drop the underscores of their field names. "PopButtonLocationTypeTop" is
	 * itself a prefix of "PopButtonLocationTypeTopLeft" and "…TopRight", and the Bottom option is
	 * a prefix of the two Bottom… options, so prefix matching between options gives wrong hits.
	 */
	public static final String D_PopButtonLocationType_Top = "PopButtonLocationTypeTop";
	public static final String D_PopButtonLocationType_Bottom = "PopButtonLocationTypeBottom";
	public static final String D_PopButtonLocationType_Left = "PopButtonLocationTypeLeft";
	public static final String D_PopButtonLocationType_Right = "PopButtonLocationTypeRight";
	public static final String D_PopButtonLocationType_Top_Left = "PopButtonLocationTypeTopLeft";
	public static final String D_PopButtonLocationType_Top_Right = "PopButtonLocationTypeTopRight";
	public static final String D_PopButtonLocationType_Bottom_Left = "PopButtonLocationTypeBottomLeft";
	public static final String D_PopButtonLocationType_Bottom_Right = "PopButtonLocationTypeBottomRight";
	
	//数量信息框
	public static final String D_NumberInfoEditor_Format = "NumberInfoEditorFormat";//自定义格式
	
	// 复选框
	public static final String D_TrueValue = "TrueValue";
	/**
	 * "TrueValue" and "FalseValue" both end with D_Value's text "Value", as do "FilterValue",
	 * "DefaultValue" and others, so "Value" is no reliable suffix marker.
	 */
	public static final String D_FalseValue = "FalseValue";
	/**
	 * The text has "ICon" with a capital C, where the field name has "Icon";
	 * D_CheckBoxIconLocation's text has the same form. D_CheckBoxSelectedIcon's text uses "Icon".
	 * Java string comparison is case-sensitive, so a key rebuilt from a field name does not equal
	 * these texts.
	 */
	public static final String D_CheckBoxIcon = "CheckBoxICon"; // 复选框-图标
	public static final String D_CheckBoxSelectedIcon = "CheckBoxSelectedIcon"; // 复选框-被选中图标
	public static final String D_CheckBoxIconLocation = "CheckBoxIConLocation"; // 复选框-图标位置

	// 复选列表
	public static final String D_CheckListItems = "CheckListItems";
	/**
	 * Every text in this block begins with "CheckList". D_CheckListQueryDef holds
	 * "CheckListBoxQueryDef", with "Box" that its field name lacks, while
	 * D_CheckListBoxGlobalItems and D_CheckListBoxGroupKey have "Box" in both name and text.
	 */
	public static final String D_CheckListIsEditable = "CheckListIsEditable";
	public static final String D_CheckListSourceType = "CheckListSourceType";
	public static final String D_CheckListBoxGlobalItems = "CheckListBoxGlobalItems";
	public static final String D_CheckListIsFilterItems = "CheckListIsFilterItems";
	public static final String D_CheckListIsDynamicItems = "CheckListIsDynamicItems";
	public static final String D_CheckListItemsID = "CheckListItemsID";
	public static final String D_CheckListFormulaItems = "CheckListFormulaItems";
	public static final String D_CheckListItemsDependency = "CheckListItemsDependency";
	public static final String D_CheckListFormulaItemsType = "CheckListFormulaItemsType";
	public static final String D_CheckListFormulaItemsContent = "CheckListFormulaItemsContent";
	public static final String D_CheckListFormulaItemsRunType = "CheckListFormulaItemsRunType";
	public static final String D_CheckListQueryDef = "CheckListBoxQueryDef";
	public static final String D_CheckListBoxGroupKey = "CheckListBoxGroupKey";
	// List依赖类型
	public static final String D_TypeFormula = "TypeFormula";
	/**
	 * "TypeFormula" and "TypeDependency" share the prefix "Type"; "Value" and "Content" are bare
	 * words that end many longer keys, such as "ParaItemValue" and "GridCellGroupContent".
	 */
	public static final String D_TypeDependency = "TypeDependency";
	public static final String D_Value = "Value";
	public static final String D_Content = "Content";

	// 表格编辑
	public static final String D_ComboBoxCache = "ComboBoxCache";
	/**
	 * All thirteen texts in this block start with "ComboBox", the control type's own text. The
	 * SegmentedControl block near the end repeats most of these suffixes under its own prefix, for
	 * example "SegmentedControlIntegerValue".
	 */
	public static final String D_ComboBoxIsEditable = "ComboBoxIsEditable"; // 表格编辑-是否可编辑
	public static final String D_ComboBoxIntegerValue = "ComboBoxIntegerValue"; // 表格编辑-整数值
	public static final String D_ComboBoxGroupKey = "ComboBoxGroupKey"; // 表格编辑-组标识
	public static final String D_ComboBoxItems = "ComboBoxItems"; // 表格编辑-展示列表
	public static final String D_ComboBoxSourceType = "ComboBoxSourceType"; // 表格编辑-数据源类型-
	public static final String D_ComboBoxGlobalItems = "ComboBoxGlobalItems"; // 表格编辑-全局项
	public static final String D_ComboBoxIsFilterItems = "ComboBoxIsFilterItems"; // 表格编辑-过滤项
	public static final String D_ComboBoxIsDynamicItems = "ComboBoxIsDynamicItems"; // 表格编辑-动态项
	public static final String D_ComboBoxItemsDependency = "ComboBoxItemsDependency"; // 表格编辑-动态项依赖字段
	public static final String D_ComboBoxFormulaItems = "ComboBoxFormulaItems"; // 表格编辑-公式项
	public static final String D_ComboBoxQueryDef = "ComboBoxQueryDef"; // 表格编辑-查询项 
	public static final String D_ComboBoxPromptText = "ComboBoxPromptText"; // 表格编辑-辅助文本

	// 表格编辑-数据源类型
	public static final String D_SourceTypeItems = "SourceTypeItems"; // 表格编辑-数据源类型-直接输入
	/**
	 * These five options and the three image options further down all begin with "SourceType",
	 * which is exactly D_SourceType's text. A prefix test on D_SourceType therefore accepts eight
	 * option keys from two groups.
	 */
	public static final String D_SourceTypeFormula = "SourceTypeFormula"; // 表格编辑-数据源类型-公式
	public static final String D_SourceTypeQuery = "SourceTypeQuery"; // 表格编辑-数据源类型-查询
	public static final String D_SourceTypeStatus = "SourceTypeStatus"; // 表格编辑-数据源类型-状态
	public static final String D_SourceTypeGroup = "SourceTypeGroup"; // 表格编辑-数据源类型-组

	// 日期时间选择
	public static final String D_DateFormat = "DateFormat";
	/**
	 * None of these keys carries a date prefix. "MaxDate" and "MinDate" sit in the same text space
	 * as D_MaxPos and D_MinPos further down, yet all four are distinct strings.
	 */
	public static final String D_IsOnlyDate = "IsOnlyDate"; // 日期选择-是否仅仅日期
	public static final String D_IsNoTimeZone = "IsNoTimeZone"; // 日期选择-是否无时区
	public static final String D_MaxDate = "MaxDate"; // 日期选择-最大时间
	public static final String D_MinDate = "MinDate"; // 日期选择-最小时间
	public static final String D_IsSecond = "IsSecond"; // 日期选择-是否精确到秒

	// 字典编辑
	public static final String D_DictIsDynamic = "DictIsDynamic";
	/**
	 * Apart from the dictionary filter keys, this block mixes "Dict"-prefixed texts with bare ones
	 * such as "Independent", "DisSelect" and "Root". A Dict prefix test finds only some of the
	 * dictionary editing keys.
	 */
	public static final String D_DictItemKey = "DictItemKey"; // 字典编辑-字典键
	public static final String D_DictStateMask = "DictStateMask"; // 字典编辑-状态掩码
	public static final String D_IsAllowMultiSelection = "IsAllowMultiSelection"; // 字典编辑-多选
	public static final String D_Independent = "Independent"; // 字典编辑-独立于主字段
	public static final String D_IsIgnoreRights = "IsIgnoreRights"; // 字典编辑-忽略权限
	public static final String D_DisSelect = "DisSelect"; // 字典编辑-不可选值
	public static final String D_IsCompDict = "IsCompDict"; // 字典编辑-是否对照字典
	/**
	 * The plural field name holds the singular text "Filter", the same literal as D_Filter in the
	 * rights proxy block. Both fields therefore refer to one interned String, and using both as
	 * case labels in one switch does not compile.
	 */
	public static final String D_Filters = "Filter"; // 字典编辑-过滤条件
	public static final String D_DictViewColumns = "DictViewColumns"; // 字典编辑-字典视图列
	public static final String D_RefKey = "RefKey"; // 字典编辑-关联引用
	public static final String D_Root = "Root";

	// 字典编辑 - 过滤条件
	public static final String D_IsPromptData = "IsPromptData"; // 启动条件未满足时提示数据空
	/**
	 * "FilterValue" is a prefix of "FilterValueFieldKey", "FilterValueRefValue",
	 * "FilterValueValue" and "FilterValueType". "FilterDependency" and "FilterDependentFields" are
	 * separate texts that share only "FilterDepend".
	 */
	public static final String D_FilterItemKey = "FilterItemKey"; // 过滤项字典键
	public static final String D_FilterType = "FilterType"; // 过滤条件类型
	public static final String D_FilterParaDataType = "FilterParaDataType"; // 过滤条件参数类型
	public static final String D_FilterExpression = "FilterExpression"; // 公式
	public static final String D_FilterQuery = "FilterQuery"; // 查询
	public static final String D_FilterImpl = "FilterImpl"; // 一级实现类
	public static final String D_FilterOp = "FilterOp"; // 操作符
	public static final String D_FilterCondition = "FilterCondition"; // 条件
	public static final String D_FilterDependency = "FilterDependency"; // 过滤条件-依赖字段
	public static final String D_FilterDependentFields = "FilterDependentFields"; // 过滤条件-依赖字段
	public static final String D_FilterValue = "FilterValue"; // 字典编辑 - 过滤条件
	public static final String D_ClearFilter = "ClearFilter"; // 字典编辑 - 清除-过滤条件
	public static final String D_FilterValueFieldKey = "FilterValueFieldKey";
	public static final String D_FilterValueRefValue = "FilterValueRefValue";
	public static final String D_FilterValueValue = "FilterValueValue";
	public static final String D_FilterValueType = "FilterValueType";

	// 字典编辑 - 过滤条件类型的值
	public static final String D_Field = "Field";
	/**
	 * "Field" begins "FieldKey", "FieldCaption" and "FieldEntryFailure", and "Formula" begins
	 * "FormulaCaption", "FormulaAbbrCaption" and "FormulaItemKey". These three option words need
	 * equals tests to avoid those hits. "GridFilterValueFieldKey" ends with "FilterValueFieldKey".
	 */
	public static final String D_Formula = "Formula";
	public static final String D_Const = "Const";
	public static final String D_GridFilterValueFieldKey = "GridFilterValueFieldKey";

	// 超链接编辑
	public static final String D_HyperlineUrl = "HyperlineUrl";
	/**
	 * The URL and target keys use "Hyperline", the click and formula URL keys use "Hyperlink", and
	 * the control type D_HyperLink holds "HyperLink" with a capital L. These are all different
	 * strings under Java's case-sensitive equals. "HyperlineTargetShowType" is a prefix of its
	 * three options.
	 */
	public static final String D_HyperlineTargetShowType = "HyperlineTargetShowType";
	public static final String D_HyperlineTargetShowTypeCurrent = "HyperlineTargetShowTypeCurrent";
	public static final String D_HyperlineTargetShowTypeNew = "HyperlineTargetShowTypeNew";
	public static final String D_HyperlineTargetShowTypeNewTab = "HyperlineTargetShowTypeNewTab";
	public static final String D_HyperlinkOnClick = "HyperlinkOnClick";
	public static final String D_HyperlinkFormulaURL = "HyperlinkFormulaURL";
	public static final String D_LabelIcon = "LabelIcon";

	// 内嵌编辑
	public static final String D_EmbedFormKey = "EmbedFormKey";
	/**
	 * All four texts start with "Embed", as do D_Embed itself and the later D_EmbedTextSize and
	 * D_EmbedTextColor. The "Embed" prefix therefore does not single out this group.
	 */
	public static final String D_EmbedRootKey = "EmbedRootKey";
	public static final String D_EmbedIncludeDataTabel = "EmbedIncludeDataTabel";
	public static final String D_EmbedVars = "EmbedVars";

	// 自定义控件编辑
	public static final String D_CustomCellViewFactory = "CustomCellViewFactory";
	/**
	 * "CustomDataType" is a prefix of "CustomDataTypeExpand" and "CustomDataTypeTable". D_Custom's
	 * "Custom" begins every text here and also "CustomCondition" and "CustomFilter".
	 */
	public static final String D_CustomViewFactoryConfig = "CustomViewFactoryConfig";
	public static final String D_CustomDataType = "CustomDataType";
	public static final String D_CustomDataTypeExpand = "CustomDataTypeExpand";
	public static final String D_CustomDataTypeTable = "CustomDataTypeTable";
	public static final String D_CustomDataTag = "CustomDataTag";
	public static final String D_CustomDataTableKey = "CustomDataTableKey";

	// 数值编辑器
	public static final String D_DecPrecision = "DecPrecision";
	/**
	 * "PromptText" is the end of "TextEditorPromptText", "ComboBoxPromptText",
	 * "TextButtonPromptText", "ListViewPromptText" and "DictPromptText". The general key is
	 * selected only by equals.
	 */
	public static final String D_DecScale = "DecScale";
	public static final String D_IntegerValue = "IntegerValue";
	public static final String D_IsUseGroupingSeparator = "IsUseGroupingSeparator";
	public static final String D_GroupingSize = "GroupingSize";
	public static final String D_GroupingSeparator = "GroupingSeparator";
	public static final String D_ScaleSeparator = "ScaleSeparator";
	public static final String D_PromptText = "PromptText";
	public static final String D_NumberSelectOnFocus = "NumberSelectOnFocus";
	public static final String D_RoundingMode = "RoundingMode";
	public static final String D_ZeroString = "ZeroString";
	public static final String D_ShowZero = "ShowZero";
	public static final String D_NegtiveForeColor = "NegtiveForeColor";
	public static final String D_StripTrailingZeros = "StripTrailingZeros";
	/**
	 * None of these five texts is a constant name of java.math.RoundingMode; for example,
	 * "RoundUP" is not "UP". RoundingMode.valueOf therefore throws IllegalArgumentException for
	 * each of them, so any conversion to that enum has to be written as an explicit mapping.
	 */
	public static final String D_RoundUP = "RoundUP";
	public static final String D_RoundDown = "RoundDown";
	public static final String D_RoundCeiling = "RoundCeiling";
	public static final String D_RoundFloor = "RoundFloor";
	public static final String D_HalfUP = "HalfUP";
	public static final String D_ShowSwitchIcon = "ShowSwitchIcon";

	// 图片编辑
	public static final String D_SourceType = "SourceType"; // 图片类型
	/**
	 * "Image" is the end of "BackImage", "MaskImage", "PromptImage", "GifImage" and
	 * "ImageListItemImage", so this key needs an exact comparison.
	 */
	public static final String D_Image = "Image"; // 图片base64
	public static final String D_Stretch = "Stretch"; // 图片拉伸
	public static final String D_ImageScaleType = "ImageScaleType"; //图片展示样式
	public static final String D_PictureOnClick = "PictureOnClick"; //图片OnClick
	public static final String D_PictureMaxSize = "PictureMaxSize"; //上传图片最大尺寸
	public static final String D_PictureCut = "PictureCut"; //图片裁剪比例
	
	/**
	 * These three options complete the eight texts that begin with D_SourceType's "SourceType".
	 * "SourceTypeData" and "SourceTypeResource" share nothing beyond that prefix with D_Source or
	 * D_Resource.
	 */
	public static final String D_SourceTypeData = "SourceTypeData";
	public static final String D_SourceTypeResource = "SourceTypeResource";
	public static final String D_SourceTypeURL = "SourceTypeURL";

	/**
	 * "MaxPos" and "MinPos" are the ends of "ProgressBarMaxPos" and "ProgressBarMinPos". No
	 * "InitPos" counterpart exists for the progress bar.
	 */
	public static final String D_MaxPos = "MaxPos";
	public static final String D_MinPos = "MinPos";
	public static final String D_InitPos = "InitPos";

	/**
	 * "GroupKey" is the end of "GroupHeadGroupKey", "BuddyGroupKey", "ComboBoxGroupKey",
	 * "CheckListBoxGroupKey", "ParaGroupKey", "GridRowGroupKey" and "SegmentedControlGroupKey".
	 * D_BuddyKey ("BuddyKey") is not part of "BuddyGroupKey".
	 */
	public static final String D_GroupHeadGroupKey = "GroupHeadGroupKey";
	public static final String D_GroupKey = "GroupKey"; // 组标识
	public static final String D_BuddyGroupKey = "BuddyGroupKey";
	public static final String D_IsGroupHead = "IsGroupHead";// 单选按钮
	public static final String D_SelectedValue = "SelectedValue";// 单选按钮
	/**
	 * "Text" ends many keys in the class, such as "ShowText" and "PromptText", and begins others,
	 * such as "TextEditor" and "TextButton". Only equals picks out this bare text.
	 */
	public static final String D_Text = "Text";// 文本属性
	
	// 文本编辑器
	public static final String D_TextEditorMaxLength = "TextEditorMaxLength"; // 文本编辑器-最大长度
	/**
	 * Only some text editor keys carry the "TextEditor" prefix. "Trim", "TextSelectOnFocus",
	 * "Mask", "KeyEnter" and "HoldFocus" do not, and "Mask" is also a prefix of "MaskEdit" and
	 * "MaskImage".
	 */
	public static final String D_TextEditorInvalidChars = "TextEditorInvalidChars"; // 文本编辑器-无效字符
	public static final String D_TextEditorCaseType = "TextEditorCaseType"; // 文本编辑器-英文大小写
	public static final String D_TextEditorPromptText = "TextEditorPromptText"; // 文本编辑器-辅助文本
	public static final String D_Trim = "Trim"; // 文本编辑器-是否需要trim()
	public static final String D_TextSelectOnFocus = "TextSelectOnFocus"; // 文本编辑器-获取焦点时全选文本
	public static final String D_Mask = "Mask"; // 文本编辑器-掩码
															
	public static final String D_TextEditorIcon = "TextEditorIcon"; // 文本编辑器-icon
	public static final String D_TextEditorPreIcon = "TextEditorPreIcon"; // 文本编辑器-编辑框前置图标
	public static final String D_TextEditorEmbedText = "TextEditorEmbedText"; // 文本编辑器-编辑框内嵌文本
	public static final String D_KeyEnter = "KeyEnter";//键盘按上下键时是否回车赋值
	public static final String D_HoldFocus = "HoldFocus";//键盘是否保持焦点

	/**
	 * Each case option appends None, Lower or Upper to "TextEditorCaseType". The class has no
	 * matching option keys under "TextButtonCaseType", so the button editor's case key has no
	 * options of its own here.
	 */
	public static final String D_TextEditorCaseTypeNone = "TextEditorCaseTypeNone"; // 文本编辑器-大小写无
	public static final String D_TextEditorCaseTypeLower = "TextEditorCaseTypeLower"; // 文本编辑器-小写
	public static final String D_TextEditorCaseTypeUpper = "TextEditorCaseTypeUpper"; // 文本编辑器-大写

	// 按钮编辑器
	public static final String D_TextButtonMaxLength = "TextButtonMaxLength"; // 按钮编辑器-最大长度
	/**
	 * The first four texts repeat the text editor suffixes MaxLength, InvalidChars, CaseType and
	 * PromptText under the "TextButton" prefix. Only "TextButtonOnClick" has no text editor
	 * counterpart.
	 */
	public static final String D_TextButtonInvalidChars = "TextButtonInvalidChars"; // 按钮编辑器-无效字符
	public static final String D_TextButtonCaseType = "TextButtonCaseType"; // 按钮编辑器-英文大小写
	public static final String D_TextButtonPromptText = "TextButtonPromptText"; // 按钮编辑器-辅助文本
	public static final String D_TextButtonOnClick = "TextButtonOnClick"; // 按钮编辑器-单击事件

	/**
	 * "Layout" is a prefix of "LayoutKey", "LayoutCaption" and the other Layout… keys, and the end
	 * of "ForceLayout", "FormLayout" and the layout type keys. This key is found only by equals.
	 */
	public static final String D_ForceLayout = "ForceLayout";
	public static final String D_Layout = "Layout";
	public static final String D_OddColumnColor = "OddColumnColor"; // 颜色

	// 分组编辑
	public static final String D_Orientation = "Orientation"; // 方向
	/**
	 * "Orientation" is the end of "LinearOrientation", "ListViewOrientation", "RefreshOrientation"
	 * and "ScreenOrientation", and the start of "OrientationHorizontal" and "OrientationVertical".
	 */
	public static final String D_LinearOrientation = "LinearOrientation";
	
	// 分割编辑
	public static final String D_SplitSizeArray = "SplitSizeArray"; // 初始分割比例
	/**
	 * "TabPosition" is a prefix of its four options, Top, Right, Bottom and Left, while
	 * D_TabChanged sits between them without that prefix.
	 */
	public static final String D_TabPosition = "TabPosition";
	public static final String D_TabChanged = "TabChanged";// 标签切换事件
	public static final String D_TabPositionTop = "TabPositionTop";
	public static final String D_TabPositionRight = "TabPositionRight";
	public static final String D_TabPositionBottom = "TabPositionBottom";
	public static final String D_TabPositionLeft = "TabPositionLeft";

	// 向导编辑
	public static final String D_WizardPosition = "WizardPosition";
	/**
	 * "WizardPosition" and "WizardFinish" share only "Wizard", and that also begins "WizardPanel",
	 * "WizardList" and every WizardItem… key near the end.
	 */
	public static final String D_WizardFinish = "WizardFinish"; // 完成设置

	// 跑马灯编辑
	public static final String D_DefaultDirection = "DefaultDirection";
	/**
	 * "OrientationHorizontal" and "OrientationVertical" begin with D_Orientation's text, so a
	 * prefix test on that key also accepts these two. "RepeatCount" and "RepeatGap" share only
	 * "Repeat".
	 */
	public static final String D_OrientationHorizontal = "OrientationHorizontal";
	public static final String D_OrientationVertical = "OrientationVertical";
	public static final String D_RepeatCount = "RepeatCount";
	public static final String D_RepeatGap = "RepeatGap";

	// TiledList块状布局编辑
	public static final String D_RowGap = "RowGap"; // 行间距
	/**
	 * "RowGap" is the end of "TiledListRowGap". The TiledList block has "TiledListCellGap" rather
	 * than a ColumnGap form, so "ColumnGap" ends no other key.
	 */
	public static final String D_ColumnGap = "ColumnGap"; // 列间距
	
	//Gird方向控件
	public static final String D_DefaultRowHeight = "DefaultRowHeight";
	
	// 表格控件编辑
	public static final String D_ColumnCollection = "ColumnCollection";
	/**
	 * Apart from "ColumnCollection", every text from here to the grid option block begins with
	 * "Grid". D_SelectionMode is the one whose field name lacks "Grid" while its text,
	 * "GridSelectionMode", has it.
	 */
	public static final String D_GridNewEmptyRow = "GridNewEmptyRow";
	public static final String D_GridIsDynamicColumnExpand = "GridIsDynamicColumnExpand";
	public static final String D_GridHideGroup4Editing = "GridHideGroup4Editing";
	public static final String D_GridHasColumnExpand = "GridHasColumnExpand";
	public static final String D_GridHasRowGroup = "GridHasRowGroup";
	public static final String D_GridFixedRowCount = "GridFixedRowCount";
	public static final String D_GridPageRowCount = "GridPageRowCount";
	public static final String D_GridPageIndicatorCount = "GridPageIndicatorCount";
	public static final String D_GridRowRange = "GridRowRange";
	public static final String D_GridPageLoadType = "GridPageLoadType";
	/**
	 * The text is "GridSelectionMode", not "SelectionMode". It is a prefix of the three options
	 * "GridSelectionModeCell", "…Row" and "…Range" below.
	 */
	public static final String D_SelectionMode = "GridSelectionMode";
	public static final String D_GridShowRowHead = "GridShowRowHead";
	public static final String D_GridSerialSeq = "GridSerialSeq";
	public static final String D_GridSerialRowNum = "GridSerialRowNum";
	public static final String D_GridEndEditByNav = "GridEndEditByNav";
	public static final String D_GridRowCanInsert = "GridRowCanInsert";
	public static final String D_GridRowCanDelete = "GridRowCanDelete";
	public static final String D_GridRowCanShift = "GridRowCanShift";
	public static final String D_GridUsePage = "GridUsePage";
	/**
	 * Double-click texts use "DbClick" here and in "DictViewRowDbClick", but "DblClick" in
	 * "GridCellDblClick", "TreeViewRowDblClick", "ListViewRowDblClick" and "TableRowRowDblClick".
	 * A search on one spelling misses the other group.
	 */
	public static final String D_GridRowClick = "GridRowClick";
	public static final String D_GridRowDbClick = "GridRowDbClick";
	public static final String D_GridFocusRowChanged = "GridFocusRowChanged";
	public static final String D_GridTraceCollection = "GridTraceCollection";
	public static final String D_GridExtOpts = "GridExtOpts";
	/**
	 * "GridRowInsert", "GridRowCanInsert" and "GridCanInsert" are three distinct keys, and the
	 * same holds for Delete and Shift. Neither form is a prefix of the others, so each has to be
	 * named exactly.
	 */
	public static final String D_GridRowInsert = "GridRowInsert"; // 插入行
	public static final String D_GridRowDelete = "GridRowDelete"; // 删除行
	public static final String D_GridCanInsert = "GridCanInsert"; // 可插入
	public static final String D_GridCanDelete = "GridCanDelete"; // 可删除
	public static final String D_GridCanShift = "GridCanShift"; // 可调整
	public static final String D_GridBestWidth = "GridBestWidth"; // 最佳宽度
	public static final String D_GridOption = "GridOption"; // 表格片段
	public static final String D_GridFilter = "GridFilter"; // 表格过滤
	

	/**
	 * "GridPageLoadType" is a prefix of its three options. "ListViewPageLoadType" and
	 * "TableRowPageLoadType" have no option keys of their own in the class.
	 */
	public static final String D_GridPageLoadTypeNone = "GridPageLoadTypeNone";
	public static final String D_GridPageLoadTypeUI = "GridPageLoadTypeUI";
	public static final String D_GridPageLoadTypeDB = "GridPageLoadTypeDB";
	public static final String D_GridSelectionModeCell = "GridSelectionModeCell";
	public static final String D_GridSelectionModeRow = "GridSelectionModeRow";
	public static final String D_GridSelectionModeRange = "GridSelectionModeRange";

	// 表格片段编辑
	public static final String D_SQLQuery = "SQLQuery";// SQL查询
	/**
	 * "DependField", "Depended", "ValueDependency" and "CheckDependency" are unrelated texts
	 * despite the shared stem. A contains test on "Depend" reaches all of them and many more.
	 */
	public static final String D_DependField = "DependField";// 依赖字段
	public static final String D_DoubleClickAddDependency = "DoubleClickAddDependency";
	public static final String D_FieldEntryFailure = "FieldEntryFailure";
	public static final String D_InDependencyListHaveExists = "InDependencyListHaveExists";
	public static final String D_FieldKey = "FieldKey";// 字段标识
	public static final String D_FieldCaption = "FieldCaption";// 字段标题
	public static final String D_DoubleClickAddSrcField = "DoubleClickAddSrcField";
	public static final String D_DoubleClickAddTgtField = "DoubleClickAddTgtField";
	public static final String D_Operation = "Operation";// 操作
	
	/**
	 * "AssociatedGrid" is the end of "SetAssociatedGrid". The two Select…AssociatedDataTable texts
	 * share "AssociatedDataTable", while D_AssociatedTable holds "AssociatedTable", which matches
	 * neither.
	 */
	public static final String D_SetAssociatedGrid = "SetAssociatedGrid";//设置关联表格
	public static final String D_AssociatedGrid = "AssociatedGrid";//关联表格
	public static final String D_Select = "Select";// 选择
	public static final String D_SelectGirdAssociatedDataTable = "SelectGirdAssociatedDataTable";//选择关联数据表
	public static final String D_SelectListAssociatedDataTable = "SelectListAssociatedDataTable";//选择关联数据表
	
	/**
	 * "GridKey" is the end of "BindingGridKey" in the sub-detail block. "SetNewRow" and
	 * "SetNewColumn" do not begin with any Insert… or New… operation text.
	 */
	public static final String D_SetNewRow = "SetNewRow";//新行
	public static final String D_SetNewColumn = "SetNewColumn";//新列
	public static final String D_GridKey = "GridKey";
	public static final String D_GridCaption = "GridCaption";
	public static final String D_AssociatedTable = "AssociatedTable";
	public static final String D_NewTable = "NewTable";
	public static final String D_NotDataTable = "NotDataTable";
	public static final String D_DataTableExisted = "DataTableExisted";

	// 表格单元格编辑
	public static final String D_GridCellKey = "GridCellKey"; // 单元格标识
	public static final String D_GridCellCaption = "GridCellCaption"; // 单元格显示值
	/**
	 * The text has a lower-case k, "GridCellkeywords", while D_GridRowKeywords holds
	 * "GridRowKeywords" with a capital K. The two do not share the suffix "Keywords" under
	 * case-sensitive comparison.
	 */
	public static final String D_GridCellKeywords = "GridCellkeywords"; // 关键字
	public static final String D_GridCellTip = "GridCellTip"; // 描述提示语 
	public static final String D_GridCellEnable = "GridCellEnable"; // 是否可用
	public static final String D_GridCellType = "GridCellType"; //单元格类型
	public static final String D_GridCellIsMerged = "GridCellIsMerged"; // 是否合并
	public static final String D_GridCellIsMergedHead = "GridCellIsMergedHead"; // 是否合并主单元格
	public static final String D_GridCellMergedRowSpan = "GridCellMergedRowSpan"; // 跨越行数
	public static final String D_GridCellMergedColumnSpan = "GridCellMergedColumnSpan"; // 跨越列数
	public static final String D_GridCellGroupType = "GridCellGroupType"; // 组类型
	public static final String D_GridCellGroupRowSpan = "GridCellGroupRowSpan"; // Grid 组标题行跨越行数
	public static final String D_GridCellGroupColumnSpan = "GridCellGroupColumnSpan"; // Grid 组标题行跨越列数
	public static final String D_GridCellIsSelect = "GridCellIsSelect"; // List 可选列
	public static final String D_GridCellSingleSelect = "GridCellSingleSelect"; // List 单选列标识
	public static final String D_GridCellDataBinding = "GridCellDataBinding"; // 数据绑定
	public static final String D_GridCellIsRowExpand = "GridCellIsRowExpand"; // 行展开
	/**
	 * "GridEnableDependency" has no "Cell" after "Grid", so it is not caught by a "GridCell"
	 * prefix test. It also differs from D_GridColumnEnableDependency.
	 */
	public static final String D_GridEnableDependency = "GridEnableDependency"; // 可用性依赖
	
	public static final String D_GridCellGridRowExpand = "GridCellGridRowExpand"; // 行展开编辑
	public static final String D_GridCellGridRowGroup = "GridCellGridRowGroup"; // 分组编辑
	// 格式化编辑
	public static final String D_GridCellProperties = "GridCellProperties";  // 格式化
	/**
	 * These format texts parallel "ListColumnProperties", "ListColumnForeColor" and
	 * "ListColumnBackColor" in the list column block, but with the "GridCell" prefix. No key is
	 * shared between the two blocks.
	 */
	public static final String D_GridCellForeColor = "GridCellForeColor";  // 字体颜色
	public static final String D_GridCellBackColor = "GridCellBackColor";  // 背景颜色
	public static final String D_GridCellFormulaColor = "GridCellFormulaColor";  // 动态颜色
	public static final String D_GridCellHAlign = "GridCellHAlign"; // 水平对齐 
	public static final String D_GridCellVAlign = "GridCellVAlign";  // 垂直对齐
	
	public static final String D_GridCellDblClick = "GridCellDblClick";  // 双击事件
	// 排序
	public static final String D_GridCellSortType = "GridCellSortType"; // 排序类型
	/**
	 * "GridCellSortType" is a prefix of its three options None, Asc and Desc. Only equals
	 * separates the property key from its options.
	 */
	public static final String D_GridCellSortTypeNone = "GridCellSortTypeNone"; // 排序-无
	public static final String D_GridCellSortTypeAsc = "GridCellSortTypeAsc"; // 排序-升序
	public static final String D_GridCellSortTypeDesc = "GridCellSortTypeDesc"; // 排序-倒序
	
	// 树形编辑
	public static final String D_GridCellTreeType = "GridCellTreeType"; // 树形类型
	/**
	 * "GridCellTreeType" is a prefix of the four options further down, such as
	 * "GridCellTreeTypeDict". The later bare keys "TreeType", "TreeExpand", "TreeForeign" and
	 * "TreeParent" are the ends of these GridCellTree… texts.
	 */
	public static final String D_GridCellTreeExpand = "GridCellTreeExpand"; // 展开字段
	public static final String D_GridCellTreeForeign = "GridCellTreeForeign"; // 外键字段
	public static final String D_GridCellTreeParent = "GridCellTreeParent"; // 父键字段
	/**
	 * "GridCellMerge" is a prefix of "GridCellMergedRowSpan" and "GridCellMergedColumnSpan",
	 * because "Merged" starts with "Merge". A startsWith test on this key therefore also accepts
	 * those two span keys, while "GridCellIsMerged" is not affected.
	 */
	public static final String D_GridCellMerge = "GridCellMerge"; // 合并
	public static final String D_GridCellGroupTypeNone = "GridCellGroupTypeNone"; // 无
	public static final String D_GridCellGroupTypeRowGroup = "GridCellGroupTypeRowGroup"; // 行分组
	public static final String D_GridCellGroupTypeRowTreeGroup = "GridCellGroupTypeRowTreeGroup"; // 树形行分组
	public static final String D_GridCellGroupTag = "GridCellGroupTag"; // 标签
	public static final String D_GridCellGroupContent = "GridCellGroupContent"; // 分组内容
	public static final String D_GridCellGroupItemKey = "GridCellGroupItemKey"; // 分组字典
	public static final String D_GridCellGroupItemMask = "GridCellGroupItemMask"; // 字典过滤
	
	// Grid列编辑
	public static final String D_GridColumnKey = "GridColumnKey";		// 列标识
	/**
	 * Every text in this run begins with "GridColumn". "GridColumnExpand" is a prefix of
	 * "GridColumnExpandSource", "…TableKey", "…ColumnKey" and "…Filter", and of most keys in the
	 * column expand block below.
	 */
	public static final String D_GridColumnCaption = "GridColumnCaption"; // 显示值
	public static final String D_GridColumnFormulaCaption = "GridColumnFormulaCaption"; // 公式显示值
	public static final String D_GridColumnSize = "GridColumnSize"; // 列尺寸
	public static final String D_GridColumnSizeType = "GridColumnSizeType"; // 列尺寸类型
	public static final String D_GridColumnSortable = "GridColumnSortable"; // 可排序
	public static final String D_GridColumnGlobalItems = "GridColumnGlobalItems"; // 公式可显示值
	public static final String D_GridColumnVisible = "GridColumnVisible"; // 可见
	public static final String D_GridColumnEnable = "GridColumnEnable"; // 可用
	public static final String D_GridColumnType = "GridColumnType"; // 类型
	public static final String D_GridColumnFrozen = "GridColumnFrozen"; // 冻结
	public static final String D_GridColumnExpand = "GridColumnExpand"; // 展开 用于Grid列
	public static final String D_GridColumnExpandSource = "GridColumnExpandSource"; // 展开源
	public static final String D_GridColumnExpandTableKey = "GridColumnExpandTableKey"; // 展开数据表标识
	public static final String D_GridColumnExpandColumnKey = "GridColumnExpandColumnKey"; // 展开字段标识
	public static final String D_GridColumnExpandFilter = "GridColumnExpandFilter"; // 展开字段过滤条件
	public static final String D_GridColumnMetaColumnExpand = "GridColumnMetaColumnExpand"; // 展开字段元数据
	public static final String D_GridColumnIsCloneColumn = "GridColumnIsCloneColumn"; // 是否克隆列
	public static final String D_GridColumnEnableDependency = "GridColumnEnableDependency"; // 可用性依赖
	public static final String D_GridColumnVisibleDependency = "GridColumnVisibleDependency"; // 可见性依赖
	
	/**
	 * The four column type options end in Fix, Detail, Group and Total. The row type options
	 * further down use the same four words plus "TreeRow" under "GridRowType".
	 */
	public static final String D_GridColumnTypeFix = "GridColumnTypeFix"; // 固定列
	public static final String D_GridColumnTypeDetail = "GridColumnTypeDetail"; // 明细列
	public static final String D_GridColumnTypeGroup = "GridColumnTypeGroup"; // 分组列
	public static final String D_GridColumnTypeTotal = "GridColumnTypeTotal"; // 汇总列
	
	public static final String D_GridCellTreeTypeNone = "GridCellTreeTypeNone"; // 无树形
	public static final String D_GridCellTreeTypeDict = "GridCellTreeTypeDict"; // 字典树形
	public static final String D_GridCellTreeTypeCommon = "GridCellTreeTypeCommon"; // 常规树形
	public static final String D_GridCellTreeTypeCustom = "GridCellTreeTypeCustom"; // 自定义树形

	// Grid列展开编辑
	public static final String D_ExpandSourceType = "ExpandSourceType";
	/**
	 * "ExpandSourceType", "ExpandSourceContent" and "ExpandSourceRunType" carry no Grid prefix.
	 * "GridColumnExpandSourceType" is a prefix of its four options and itself begins with
	 * D_GridColumnExpandSource's text.
	 */
	public static final String D_ExpandSourceContent = "ExpandSourceContent";
	public static final String D_ExpandSourceRunType = "ExpandSourceRunType";
	public static final String D_GridColumnExpandType = "GridColumnExpandType";
	/**
	 * This text has "Expad" in both field and value, so it does not begin with "GridColumnExpand"
	 * and is missed by a prefix test on that key.
	 */
	public static final String D_GridColumnExpadDependency = "GridColumnExpadDependency";
	public static final String D_GridColumnExpandSourceType = "GridColumnExpandSourceType";
	public static final String D_GridColumnExpandContent = "GridColumnExpandContent";
	public static final String D_GridColumnExpandItemKey = "GridColumnExpandItemKey";
	public static final String D_GridColumnExpandSourceTypeNone = "GridColumnExpandSourceTypeNone";
	public static final String D_GridColumnExpandSourceTypeCustom = "GridColumnExpandSourceTypeCustom";
	public static final String D_GridColumnExpandSourceTypeData = "GridColumnExpandSourceTypeData";
	public static final String D_GridColumnExpandSourceTypeDict = "GridColumnExpandSourceTypeDict";
	public static final String D_GridColumnExpandTypeData = "GridColumnExpandTypeData";
	public static final String D_GridColumnExpandTypeTitle = "GridColumnExpandTypeTitle";

	// Grid行编辑
	public static final String D_GridRowKey = "GridRowKey"; // 行标识
	/**
	 * "GridRowHeight", "RowHeight", "DefaultRowHeight" and "ListViewRowHeight" are four separate
	 * texts. All end with "RowHeight", so suffix matching does not tell them apart.
	 */
	public static final String D_GridRowType = "GridRowType"; // 行类型
	public static final String D_GridRowHeight = "GridRowHeight";		// 行高
	public static final String D_GridRowTableKey = "GridRowTableKey"; // 明细行绑定表标识
	public static final String D_GridRowGroupKey = "GridRowGroupKey"; // 行组标识
	public static final String D_GridRowDetailKey = "GridRowDetailKey"; // 行明细标识
	public static final String D_GridRowKeywords = "GridRowKeywords";		// 行快捷筛选

	public static final String D_GridRowGroupLevel = "GridRowGroupLevel";		// 行分组层级
	/**
	 * "GridDefaultLayer" has no "Row" after "Grid", unlike the keys on either side, so a "GridRow"
	 * prefix test skips it.
	 */
	public static final String D_GridDefaultLayer = "GridDefaultLayer";		// 行默认展开层级
	public static final String D_GridRowCheckRuleCollection = "GridRowCheckRuleCollection";		// 行校验规则
	public static final String D_GridRowUICheckRule = "GridRowUICheckRule";		// 行UI校验规则
	public static final String D_GridRowBackColor = "GridRowBackColor";		// 行背景色
	public static final String D_GridRowFormulaColor = "GridRowFormulaColor";		// 行公式色
	public static final String D_GridRowVisible = "GridRowVisible";		// 可见
	public static final String D_GridRowFrozen = "GridRowFrozen";		// 冻结行
	public static final String D_GridRowExpandType = "GridRowExpandType";		// 展开类型
	
	public static final String D_GridRowTypeFix = "GridRowTypeFix"; // 固定行
	public static final String D_GridRowTypeDetail = "GridRowTypeDetail"; // 明细行
	public static final String D_GridRowTypeGroup = "GridRowTypeGroup"; // 分组行
	public static final String D_GridRowTypeTotal = "GridRowTypeTotal"; // 汇总行
	public static final String D_GridRowTypeTreeRow = "GridRowTypeTreeRow"; // 树形行
	
	
	/**
	 * The texts of the Tag, ItemKey, Sort and Statement keys and of the Custom and Dict options
	 * begin "GridCellRowExpand", while the Query and Formula options begin "GridRowCellExpand".
	 * None begins with "GridRowExpandType", which is D_GridRowExpandType's text, so that key is a
	 * prefix of none of its options.
	 */
	public static final String D_GridRowExpandTag = "GridCellRowExpandTag";		// 行展开标签
	public static final String D_GridRowExpandItemKey = "GridCellRowExpandItemKey";		// 行展开字典键
	public static final String D_GridRowExpandSort = "GridCellRowExpandSort";		// 行展开排序
	public static final String D_GridRowExpandStatement = "GridCellRowExpandStatement";		// 行展开语句
	
	public static final String D_GridRowExpandTypeCustom = "GridCellRowExpandTypeCustom";		// 自定义
	public static final String D_GridRowExpandTypeDict = "GridCellRowExpandTypeDict";		// 字典
	public static final String D_GridRowExpandTypeQuery = "GridRowCellExpandTypeQuery";		// 行展开-查询
	public static final String D_GridRowExpandTypeFormula = "GridRowCellExpandTypeFormula";		// 行展开-公式
	
	// List列编辑
	public static final String D_ListColumnKey = "ListColumnKey"; // 列标识
	/**
	 * Most texts begin "ListColumn". D_ListColumnDefaultValue holds "ListViewDefaultValue" and
	 * D_ListViewColumnValueChanged holds "ListViewColumnValueChanged", so a ListColumn prefix test
	 * misses both.
	 */
	public static final String D_ListColumnCaption = "ListColumnCaption"; // 列标题
	public static final String D_ListColumnHAlignment = "ListColumnHAlignment"; // 水平对齐
	public static final String D_ListColumnVAlignemnt = "ListColumnVAlignemnt"; // 垂直对齐
	public static final String D_ListColumnTableKey = "ListColumnTableKey"; // 绑定表标识
	public static final String D_ListColumnDataColumnKey = "ListColumnDataColumnKey"; // 绑定列标识
	public static final String D_ListColumnType = "ListColumnType";
	public static final String D_ListColumnDefaultValue = "ListViewDefaultValue"; // 默认值
	public static final String D_ListColumnDefaultFormulaValue = "ListColumnDefaultFormulaValue"; // 默认值
	public static final String D_ListViewColumnValueChanged = "ListViewColumnValueChanged"; // 值改变
	public static final String D_ListColumnIsExpand = "ListColumnIsExpand";
	public static final String D_ListColumnIsSequence = "ListColumnIsSequence";
	public static final String D_ListColumnExpandSource = "ListColumnExpandSource"; // 展开源
	public static final String D_ListColumnProperties = "ListColumnProperties"; // 属性
	public static final String D_ListColumnVisible = "ListColumnVisible"; // 可见性
	public static final String D_ListColumnSortable = "ListColumnSortable"; // 可排序
	public static final String D_ListColumnEnable = "ListColumnEnable"; // 可用性
	public static final String D_ListColumnIsSelect = "ListColumnIsSelect"; // 可选列
	public static final String D_ListColumnSingleSelect = "ListColumnSingleSelect"; // 单选列标识

	public static final String D_ListColumnWrapText = "ListColumnWrapText"; // ListView单元格文本换行
	public static final String D_ListColumnFormat = "ListColumnFormat"; // 格式化
	public static final String D_ListColumnForeColor = "ListColumnForeColor"; // 字体颜色
	public static final String D_ListColumnBackColor = "ListColumnBackColor"; // 背景颜色
	public static final String D_ListColumnFontName = "ListColumnFontName";  // 字体名称
	public static final String D_ListColumnFontSize = "ListColumnFontSize";  // 字体大小
	/**
	 * The Bold and Italic texts insert "Font", giving "ListColumnFontIsBold" and
	 * "ListColumnFontIsItalic". Those two and the Name and Size keys therefore share
	 * "ListColumnFont", while the field names do not show it for Bold and Italic.
	 */
	public static final String D_ListColumnIsBold = "ListColumnFontIsBold"; // 是否加粗
	public static final String D_ListColumnIsItalic = "ListColumnFontIsItalic"; // 是否为斜体

	// TreeView列编辑
	public static final String D_TreeViewColumnKey = "TreeViewColumnKey"; // 列标识
	/**
	 * The eight row click texts from "TreeViewRowClick" to "TreeViewRowDblClickRunType" match the
	 * eight ListView row click texts one for one, with "TreeView" in place of "ListView".
	 * D_TreeViewColumnKey ("TreeViewColumnKey") and D_TreeColumnKey ("TreeColumnKey") are
	 * different keys.
	 */
	public static final String D_TreeViewTableKey = "TreeViewTableKey"; // 表标识
	public static final String D_TreeViewRowClick = "TreeViewRowClick"; // 单击
	public static final String D_TreeViewRowDblClick = "TreeViewRowDblClick"; // 双击
	public static final String D_TreeViewRowClickType = "TreeViewRowClickType"; // 单击类型
	public static final String D_TreeViewRowClickContent = "TreeViewRowClickContent"; // 单击内容
	public static final String D_TreeViewRowClickRunType = "TreeViewRowClickRunType"; // 单击执行类型
	public static final String D_TreeViewRowDblClickType = "TreeViewRowDblClickType"; // 双击类型
	public static final String D_TreeViewRowDblClickContent = "TreeViewRowDblClickContent"; // 双击内容
	public static final String D_TreeViewRowDblClickRunType = "TreeViewRowDblClickRunType"; // 双击执行类型

	// TreeView数据源编辑
	public static final String D_TreeViewDataSourceType = "TreeViewDataSourceType"; // 类型
	/**
	 * "TreeViewDataSourceType" is a prefix of its three options, Dict, Group and Custom.
	 * "TreeViewDataSourceFormulaItemKey" ends with D_FormulaItemKey's text.
	 */
	public static final String D_TreeViewDataSourceTypeDict = "TreeViewDataSourceTypeDict"; // 字典
	public static final String D_TreeViewDataSourceTypeGroup = "TreeViewDataSourceTypeGroup"; // 组
	public static final String D_TreeViewDataSourceTypeCustom = "TreeViewDataSourceTypeCustom"; // 自定义
	public static final String D_TreeViewDataSourceItemKey = "TreeViewDataSourceItemKey";
	public static final String D_TreeViewDataSourceFormulaItemKey = "TreeViewDataSourceFormulaItemKey";

	// TreeView列编辑
	public static final String D_TreeColumnKey = "TreeColumnKey"; // 列标识
	/**
	 * These five texts parallel the first four list column texts and "ListColumnType", with
	 * "TreeColumn" in place of "ListColumn". The width keys for both sit apart, near the message
	 * keys.
	 */
	public static final String D_TreeColumnCaption = "TreeColumnCaption"; // 列标题
	public static final String D_TreeColumnTableKey = "TreeColumnTableKey"; // 绑定表标识
	public static final String D_TreeColumnDataColumnKey = "TreeColumnDataColumnKey"; // 绑定列标识
	public static final String D_TreeColumnType = "TreeColumnType";
	
	// DropDown项编辑
	public static final String D_DropdownItemKey = "DropdownItemKey";
	/**
	 * The item texts begin "DropdownItem", while the button property texts further on begin
	 * "DropdownButton". Both begin with "Dropdown", as does the control type "DropdownButton".
	 */
	public static final String D_DropdownItemText = "DropdownItemText";
	public static final String D_DropdownItemOnClick = "DropdownItemOnClick";
	public static final String D_DropdownItemSeparator = "DropdownItemSeparator";
	
	// SpiltButton编辑
	public static final String D_SplitButtonIcon = "SplitButtonIcon";
	/**
	 * The split button and dropdown button blocks each have Icon, OnClick and ItemCollection texts
	 * under their own prefix. The toggle button block has only Icon and OnClick.
	 */
	public static final String D_SplitButtonOnClick = "SplitButtonOnClick";
	public static final String D_SplitButtonItemCollection = "SplitButtonItemCollection";
	
	//ToolBar编辑
	public static final String D_ToolBarIsDefault = "ToolBarIsDefault";
	/**
	 * "ToolBar" begins "ToolBarIsDefault", "ToolBarCollection", "ToolBarCollapse" and
	 * "ToolBarExpand". "ToolBar" itself begins with D_To's text "To".
	 */
	public static final String D_ToolBarCollection = "ToolBarCollection";
	
	// DropdownButton编辑
	public static final String D_DropdownButtonIcon = "DropdownButtonIcon";
	public static final String D_DropdownButtonOnClick = "DropdownButtonOnClick";
	public static final String D_DropdownButtonItemCollection = "DropdownButtonItemCollection";
	
	// ToggleButton编辑
	public static final String D_ToggleButtonIcon = "ToggleButtonIcon";
	public static final String D_ToggleButtonOnClick = "ToggleButtonOnClick";
	
	/**
	 * "FormulaItemKey" is the end of "TreeViewDataSourceFormulaItemKey", so suffix matching on it
	 * reaches the tree view data source block.
	 */
	public static final String D_FormulaItemKey = "FormulaItemKey";
	// 列表通用
	public static final String D_PageRowCount = "PageRowCount";
	// ListView编辑
	public static final String D_ListViewRowClick = "ListViewRowClick"; // 单击
	/**
	 * "PageRowCount" ends "GridPageRowCount", "ListViewPageRowCount" and "TableRowPageRowCount".
	 * Every ListView key in this block begins "ListView", while the row style keys that follow
	 * begin "ListRow".
	 */
	public static final String D_ListViewRowDblClick = "ListViewRowDblClick"; // 双击
	public static final String D_ListViewRowClickType = "ListViewRowClickType"; // 单击类型
	public static final String D_ListViewRowClickContent = "ListViewRowClickContent"; // 单击内容
	public static final String D_ListViewRowClickRunType = "ListViewRowClickRunType"; // 单击执行类型
	public static final String D_ListViewRowDblClickType = "ListViewRowDblClickType"; // 双击类型
	public static final String D_ListViewRowDblClickContent = "ListViewRowDblClickContent"; // 双击内容
	public static final String D_ListViewRowDblClickRunType = "ListViewRowDblClickRunType"; // 双击执行类型
	public static final String D_ListViewTableKey = "ListViewTableKey";
	public static final String D_ListViewRowHeight = "ListViewRowHeight"; // 行高
	public static final String D_ListViewShowHead = "ListViewShowHead"; // 显示表头
	public static final String D_ListViewDefaultSelectRow = "ListViewDefaultSelectRow"; // 默认选中行
	public static final String D_ListViewPromptText = "ListViewPromptText"; // 提示文本
	public static final String D_ListViewPromptImage = "ListViewPromptImage"; // 提示图片
	public static final String D_ListViewPromptRowCount = "ListViewPromptRowCount"; // 提示行数
	public static final String D_ListViewItemAnim = "ListViewItemAnim";
	public static final String D_ListViewLayoutAnim = "ListViewLayoutAnim"; 	
	public static final String D_ListViewOrientation = "ListViewOrientation";	
	public static final String D_ListViewPageRowCount = "ListViewPageRowCount"; // 分页行数
	public static final String D_ListViewPageLoadType = "ListViewPageLoadType"; // 分页加载类型
	public static final String D_ListViewFocusRowChanged = "ListViewFocusRowChanged";
	public static final String D_ListViewIndicator = "ListViewIndicator";
	public static final String D_ListViewIndicatorLocation = "ListViewIndicatorLocation";
	public static final String D_ListViewPagination = "ListViewPagination"; // 分页
	public static final String D_ListRowSeperatorStyle = "ListRowSeperatorStyle"; // 分割线样式
	public static final String D_ListRowSeperatorColor = "ListRowSeperatorColor"; // 分割颜色
	/**
	 * These separator texts use "Seperator", while the TableRow keys use "Separator", and this
	 * field's "OffSet" is "Offset" in its text. A search across both blocks for one separator
	 * spelling therefore finds only half of them.
	 */
	public static final String D_ListRowSeperatorOffSet = "ListRowSeperatorOffset"; // 分割偏移量
	public static final String D_ListRowTopMargin = "ListRowTopMargin"; // 顶部断层
	public static final String D_ListRowSelectColor = "ListRowSelectColor"; // 点击行背景色
	public static final String D_ListRowHighLightColor = "ListRowHighLightColor"; // 触摸高亮
	public static final String D_ListRowBackColor = "ListRowBackColor"; // 行背景色
	public static final String D_ListRowActionCollection = "ListRowActionCollection"; // 侧滑操作按钮集合
	
	
	//TiledList编辑
	public static final String D_TiledListCount = "TiledListCount"; // 列数
	/**
	 * "TiledListCount", "TiledListRowGap" and "TiledListCellGap" begin with the control text
	 * "TiledList". "TiledListCount" is not a ColumnCount form, and no key shares its suffix
	 * "Count" meaningfully apart from the many Count-ending texts.
	 */
	public static final String D_TiledListRowGap = "TiledListRowGap"; // 行间距
	public static final String D_TiledListCellGap = "TiledListCellGap"; // 单元格间距
	
	//Gallery 画廊编辑
	public static final String D_GalleryIsRepeat = "GalleryIsRepeat"; //是否循环播放
	/**
	 * "GalleryIsRepeat" and "GalleryDisplayRatio" begin with the control text "Gallery".
	 * "WaterFallCount" just below begins with the control text "WaterFall".
	 */
	public static final String D_GalleryDisplayRatio = "GalleryDisplayRatio"; //展示比率
	
	//WaterFall 瀑布流编辑
	public static final String D_WaterFallCount = "WaterFallCount"; //列数
	
	
	//Rotator轮播图编辑
	public static final String D_RotatorIntervalTime = "RotatorIntervalTime"; //间隔时间
	/**
	 * "RotatorIntervalTime", "RotatorRepeat" and "RotatorAnimTime" begin with "Rotator", which
	 * also begins "RotatorList" and its row and column count keys.
	 */
	public static final String D_RotatorRepeat = "RotatorRepeat"; //是否重复播放
	public static final String D_RotatorAnimTime = "RotatorAnimTime"; //动画时间
	
	//RotatorList轮播列表编辑
	public static final String D_RotatorListRowCount = "RotatorListRowCount"; //行数
	public static final String D_RotatorListColumnCount = "RotatorListColumnCount"; //列数
	/**
	 * The text begins "RotaterList" rather than "RotatorList", so a prefix test on D_RotatorList
	 * or on "Rotator" does not accept it.
	 */
	public static final String D_RotatorListMoreItem = "RotaterListMoreItem"; //超出项
	
	// DictView编辑
	public static final String D_DictViewRowClick = "DictViewRowClick";
	/**
	 * These three texts mirror the grid's "GridRowClick", "GridRowDbClick" and
	 * "GridFocusRowChanged", with "DictView" in place of "Grid", and share the "DbClick" spelling.
	 */
	public static final String D_DictViewRowDbClick = "DictViewRowDbClick";
	public static final String D_DictViewFocusRowChanged = "DictViewFocusRowChanged";
	
	// Container编辑
	public static final String D_ContainerStyle = "ContainerStyle";
	/**
	 * "ContainerStyle" is a prefix of "ContainerStyleTab" and "ContainerStyleStack". All five
	 * property texts begin with the control text "Container".
	 */
	public static final String D_ContainerDefaultFormKey = "ContainerDefaultFormKey";
	public static final String D_ContainerFormulaFormKey = "ContainerFormulaFormKey";
	public static final String D_ContainerIsDefault = "ContainerIsDefault";
	public static final String D_ContainerMergeOperation = "ContainerMergeOperation";
	public static final String D_ContainerStyleTab = "ContainerStyleTab";
	public static final String D_ContainerStyleStack = "ContainerStyleStack";
	
	public static final String D_FormCollectionProperty = "FormCollectionProperty";
	
	// 查询
	public static final String D_QueryList = "QueryList";
	/**
	 * "QueryStatement" does not prefix "StatementDBType" or "StatementContent".
	 * "ParameterSourceType" is a prefix of its Const, Formula and Field options, whose last words
	 * repeat D_Const, D_Formula and D_Field.
	 */
	public static final String D_QueryKey = "QueryKey";
	public static final String D_QueryDescription = "QueryDescription";
	public static final String D_QueryArgs = "QueryArgs";
	public static final String D_QueryStatement = "QueryStatement";
	public static final String D_StatementDBType = "StatementDBType";
	public static final String D_StatementContent = "StatementContent";
	public static final String D_QueryParameter = "QueryParameter";
	public static final String D_ParameterTargetTable = "ParameterTargetTable";
	public static final String D_ParameterTargetColumn = "ParameterTargetColumn";
	public static final String D_ParameterSourceType = "ParameterSourceType";
	public static final String D_ParameterSourceTypeConst = "ParameterSourceTypeConst";
	public static final String D_ParameterSourceTypeFormula = "ParameterSourceTypeFormula";
	public static final String D_ParameterSourceTypeField = "ParameterSourceTypeField";
	public static final String D_ParameterFormula = "ParameterFormula";
	public static final String D_ParameterFieldKey = "ParameterFieldKey";
	public static final String D_ParameterValue = "ParameterValue";
	public static final String D_ParameterDataType = "ParameterDataType";
	public static final String D_ParameterDescription = "ParameterDescription";
	
	// UI检查规则
	public static final String D_UICheckRuleList = "UICheckRuleList";
	/**
	 * All three texts begin "UICheckRule", and no key holds that text alone. "GridRowUICheckRule"
	 * ends with it, and "CheckRule" is a substring of all of them.
	 */
	public static final String D_UICheckRuleDescription = "UICheckRuleDescription";
	public static final String D_UICheckRuleErrorInfo = "UICheckRuleErrorInfo";
	
	// 参数表
	public static final String D_ParaTable = "ParaTable";
	/**
	 * All six texts begin "Para", which is D_Para's text near the end. That prefix also begins
	 * every "Parameter…" key of the query block, so a startsWith test on D_Para catches those as
	 * well.
	 */
	public static final String D_ParaGroupKey = "ParaGroupKey";
	public static final String D_ParaGroupCaption = "ParaGroupCaption";
	public static final String D_ParaGroup = "ParaGroup";
	public static final String D_ParaItemKey = "ParaItemKey";
	public static final String D_ParaItemCaption = "ParaItemCaption";
	public static final String D_ParaItemValue = "ParaItemValue";
	
	// 扩展
	public static final String D_ExtendList = "ExtendList";
	/**
	 * The three extension texts begin "Extend" and share no other text with the keys around them.
	 */
	public static final String D_ExtendClassName = "ExtendClassName";
	public static final String D_ExtendAlias = "ExtendAlias";
	
	// 定时任务
	public static final String D_TimerTaskList = "TimerTaskList";
	/**
	 * All seven texts begin "TimerTask". "TimerPicker" also begins with "Timer", so only the
	 * longer prefix isolates this group.
	 */
	public static final String D_TimerTaskKey = "TimerTaskKey";
	public static final String D_TimerTaskDelay = "TimerTaskDelay";
	public static final String D_TimerTaskRepeat = "TimerTaskRepeat";
	public static final String D_TimerTaskPeriod = "TimerTaskPeriod";
	public static final String D_TimerTaskEnable = "TimerTaskEnable";
	public static final String D_TimerTaskStartOnload = "TimerTaskStartOnload";
	
	// 窗口参数
	public static final String D_FormParaList = "FormParaList";
	/**
	 * All seven texts begin "FormPara". "FormParaType" and "FormParaDataType" are distinct, and
	 * neither is a prefix of the other.
	 */
	public static final String D_FormParaKey = "FormParaKey";
	public static final String D_FormParaType = "FormParaType";
	public static final String D_FormParaFormula = "FormParaFormula";
	public static final String D_FormParaValue = "FormParaValue";
	public static final String D_FormParaDataType = "FormParaDataType";
	public static final String D_FormParaDependency = "FormParaDependency";
	
	// 权限代理
	public static final String D_RightsProxyList = "RightsProxyList";
	/**
	 * "RightsProxyList" and "RightsProxyDriver" share "RightsProxy"; "Rule" and "Filter" are bare
	 * words.
	 */
	public static final String D_RightsProxyDriver = "RightsProxyDriver";
	public static final String D_Rule = "Rule";
	/**
	 * This text is also held by D_Filters in the dictionary block, so both fields name one
	 * interned string and cannot both appear as case labels in one switch.
	 */
	public static final String D_Filter = "Filter";
	
	// 子明细
	public static final String D_BindingGridKey = "BindingGridKey";
	/**
	 * "LinkType" is a prefix of "LinkTypeParent" and "LinkTypeForeign". "SourceFields" and
	 * "TargetFields" end with "Fields", as does "FilterDependentFields".
	 */
	public static final String D_BindingCellKey = "BindingCellKey";
	public static final String D_LinkType = "LinkType";
	public static final String D_DetailRowRefKey = "DetailRowRefKey";
	public static final String D_SourceFields = "SourceFields";
	public static final String D_TargetFields = "TargetFields";
	public static final String D_RowTree = "RowTree";
	public static final String D_LinkTypeParent = "LinkTypeParent";
	public static final String D_LinkTypeForeign = "LinkTypeForeign";
	
	// 图片列表
	public static final String D_ImageListItems = "ImageListItems";
	/**
	 * "ImageListItems" and "ImageListItemImage" begin with the control text "ImageList". The first
	 * is a prefix of neither, since "Items" and "ItemImage" part after "Item".
	 */
	public static final String D_ImageListItemImage = "ImageListItemImage";
	
	// 设计器操作
	public static final String D_InsertRow = "InsertRow";
	/**
	 * "InsertRow" is a prefix of "InsertRowBefore" and "InsertRowAfter", and "InsertColumn" of its
	 * two forms. The grid forms further down use "Next" and "Before" instead. "DeleteComponent" is
	 * a prefix of "DeleteComponentView" and "DeleteComponentOverrides".
	 */
	public static final String D_InsertRowBefore = "InsertRowBefore";
	public static final String D_InsertRowAfter = "InsertRowAfter";
	public static final String D_InsertColumn = "InsertColumn";
	public static final String D_InsertColumnBefore = "InsertColumnBefore";
	public static final String D_InsertColumnAfter = "InsertColumnAfter";
	public static final String D_AddChildColumn = "AddChildColumn";
	public static final String D_DeleteRow = "DeleteRow";
	public static final String D_DeleteColumn = "DeleteColumn";
	public static final String D_MergeCell = "MergeCell";
	public static final String D_UnMergeCell = "UnMergeCell";
	public static final String D_NewBlock = "NewBlock";
	public static final String D_DeleteBlock = "DeleteBlock";
	public static final String D_SwitchBlock = "SwitchBlock";
	public static final String D_NewLayout = "NewLayout";
	public static final String D_AddLayout = "AddLayout";
	public static final String D_NewComponent = "NewComponent";
	public static final String D_AddVestComponent = "AddVestComponent";
	public static final String D_AddComponent = "AddComponent";
	public static final String D_DefalutHandler = "DefalutHandler";
	public static final String D_LayoutListView = "LayoutListView";
	public static final String D_DeleteComponent = "DeleteComponent";
	public static final String D_NewPanelGridRow = "NewPanelGridRow";
	public static final String D_NewPanelGridColumn = "NewPanelGridColumn";
	public static final String D_InsertGridRowNext = "InsertGridRowNext";
	public static final String D_InsertGridRowBefore = "InsertGridRowBefore";
	public static final String D_InsertGridColumnNext = "InsertGridColumnNext";
	public static final String D_InsertGridColumnBefore = "InsertGridColumnBefore";
	public static final String D_DeletePanelGridRow = "DeletePanelGridRow";
	public static final String D_DeletePanelGridColumn = "DeletePanelGridColumn";
	public static final String D_RowHeightText = "RowHeightText";
	public static final String D_SetRowHeight = "SetRowHeight";
	public static final String D_ColumnWidthText = "ColumnWidthText";
	public static final String D_SetColumnWidth = "SetColumnWidth";
	public static final String D_VerticalLinearLayout = "VerticalLinearLayout";
	public static final String D_HorizontalLinearLayout = "HorizontalLinearLayout";
	public static final String D_DivideSplitPanelHorizontal = "DivideSplitPanelHorizontal";
	public static final String D_DivideSplitPanelVertical = "DivideSplitPanelVertical";
	public static final String D_DeleteSplitPanelPage = "DeleteSplitPanelPage";
	public static final String D_AddTabGroup = "AddTabGroup";
	public static final String D_DeleteTabGroup = "DeleteTabGroup";
	public static final String D_AddPopView = "AddPopView";
	public static final String D_ToRefreshControl = "ToRefreshControl";
	public static final String D_RemoveRefreshControl = "RemoveRefreshControl";
	public static final String D_ReplaceParent = "ReplaceParent";
	/**
	 * Each panel type of the panel block has its "To" text among these keys, for example
	 * "ToSplitPanel". "ToRefreshControl" pairs with "RefreshControl" in the same way, and
	 * "ReplaceParent" is a prefix of "ReplaceParentPanel".
	 */
	public static final String D_ToSplitPanel = "ToSplitPanel";
	public static final String D_ToTabPanel = "ToTabPanel";
	public static final String D_ToWizardPanel = "ToWizardPanel";
	public static final String D_ToFlexFlowLayoutPanel = "ToFlexFlowLayoutPanel";
	public static final String D_ToFlowLayoutPanel = "ToFlowLayoutPanel";
	public static final String D_ToBorderLayoutPanel = "ToBorderLayoutPanel";
	public static final String D_ToGridLayoutPanel = "ToGridLayoutPanel";
	public static final String D_ToColumnLayoutPanel = "ToColumnLayoutPanel";
	public static final String D_ToFluidTableLayoutPanel = "ToFluidTableLayoutPanel";
	public static final String D_ToLinearLayoutPanel = "ToLinearLayoutPanel";
	/**
	 * Three Change… texts and seven Set… texts follow. The Set… group covers GridLayout,
	 * ColumnLayout, Tab, Split, BorderLayout, FlexFlowLayout and FluidTableLayout panels, and has
	 * no key for the wizard, flow or linear panels.
	 */
	public static final String D_ChangeGridLayoutPanel = "ChangeGridLayoutPanel";
	public static final String D_ChangeColumnLayoutPanel = "ChangeColumnLayoutPanel";
	public static final String D_ChangeFluidTableLayoutPanel = "ChangeFluidTableLayoutPanel";
	public static final String D_ReplaceParentPanel = "ReplaceParentPanel";
	public static final String D_SetGridLayoutPanel = "SetGridLayoutPanel";
	public static final String D_SetColumnLayoutPanel = "SetColumnLayoutPanel";
	public static final String D_SetTabPanel = "SetTabPanel";
	public static final String D_SetSplitPanel = "SetSplitPanel";
	public static final String D_SetBorderLayoutPanel = "SetBorderLayoutPanel";
	public static final String D_SetFlexFlowLayoutPanel = "SetFlexFlowLayoutPanel";
	public static final String D_SetFluidTableLayoutPanel = "SetFluidTableLayoutPanel";
	
	// 附件
	public static final String D_AttachmentImpl = "AttachmentImpl";
	/**
	 * All five texts begin "Attachment", the control type's text, which is then a prefix of each
	 * of them.
	 */
	public static final String D_AttachmentRefDataKey = "AttachmentRefDataKey";
	public static final String D_AttachmentProvider = "AttachmentProvider";
	public static final String D_AttachmentMaxSize = "AttachmentMaxSize";
	public static final String D_AttachmentAllowedTypes = "AttachmentAllowedTypes";
	
	// 流程关系视图
	public static final String D_BPMGraphViewTag = "BPMGraphViewTag";
	/**
	 * All five texts begin "BPMGraph", the control type's text. "BPMGraphTableKey" also ends with
	 * "TableKey".
	 */
	public static final String D_BPMGraphTableKey = "BPMGraphTableKey";
	public static final String D_BPMGraphProcessKey = "BPMGraphProcessKey";
	public static final String D_BPMGraphProcessVersion = "BPMGraphProcessVersion";
	public static final String D_BPMGraphProcessPath = "BPMGraphProcessPath";
	
	// 提示信息
	public static final String D_Close = "Close";
	/**
	 * Message texts repeat their field names. "Close" is the end of "FormOnClose" and
	 * "PopViewOnClose", and both RepeatOrNull texts end with "KeyRepeatOrNull".
	 */
	public static final String D_FormKeyRepeat = "FormKeyRepeat";
	public static final String D_VestKeyRepeat = "VestKeyRepeat";
	public static final String D_NewFormUnderFold = "NewFormUnderFold";
	public static final String D_SubDetailBindingGrid = "SubDetailBindingGrid";
	public static final String D_ComponentKeyRepeatOrNull = "ComponentKeyRepeatOrNull";
	public static final String D_MoreDetailRow = "MoreDetailRow";
	public static final String D_SplitPanelContentNull = "SplitPanelContentNull";
	public static final String D_TabPanelContentNull = "TabPanelContentNull";
	public static final String D_KeepOriginalComponent = "KeepOriginalComponent";
	public static final String D_NullComponentType = "NullComponentType";
	public static final String D_UnableAddComponent = "UnableAddComponent";
	public static final String D_InputNumber = "InputNumber";
	public static final String D_OnlyNumber = "OnlyNumber";
	public static final String D_SetRootPanel = "SetRootPanel";
	public static final String D_SourceObjectKeyRepeatOrNull = "SourceObjectKeyRepeatOrNull";
	
	/**
	 * These four stand apart from the groups they resemble. "BodyPopSize" and "BodyMarginSize"
	 * begin "Body" like the window size keys, and "TreeColumnWidth" begins "TreeColumn" like the
	 * tree column keys.
	 */
	public static final String D_BodyPopSize = "BodyPopSize";
	public static final String D_Resizable = "Resizable";
	public static final String D_BodyMarginSize = "BodyMarginSize";
	public static final String D_TreeColumnWidth = "TreeColumnWidth";
	
	
	// ListView列编辑
	public static final String D_ListColumnWidth = "ListColumnWidth"; // 列宽
	
	//Grid表格编辑
	public static final String D_GridColumnWidth = "GridColumnWidth"; // 列宽
	/**
	 * "GridCellGroup" is a prefix of every GridCellGroup… text, including the group type options.
	 * "GridCellRowExpand" is a prefix of the Tag, ItemKey, Sort, Statement, Custom and Dict row
	 * expand texts.
	 */
	public static final String D_GridCellRowExpand = "GridCellRowExpand";
	public static final String D_GridCellGroup = "GridCellGroup";
	
	// TreeView数据源编辑
	public static final String D_TreeViewDataSource = "TreeViewDataSource";// 数据源
	
	//Empty
	public static final String D_EmptyTip = "EmptyTip";//点击编辑窗口
	/**
	 * These tip texts share the suffix "Tip" with D_Tip and "GridCellTip". D_IsCopyMainLayout
	 * begins "Is" and ends "Layout" and belongs to no prefix group.
	 */
	public static final String D_FormTitleTip = "FormTitleTip";//点击编辑 标题
	public static final String D_LayoutTitleTip = "LayoutTitleTip";//点击编辑 布局
	public static final String D_ItemTitleTip = "ItemTitleTip";//点击编辑 选项
	public static final String D_UIToolBoxMoreTip = "UIToolBoxMoreTip";//长按连续添加控件
	public static final String D_IsCopyMainLayout = "IsCopyMainLayout";//是否复制窗口主布局
	
	//Chart编辑
	public static final String D_ChartType = "ChartType";//图表类型
	/**
	 * "ChartType" is a prefix of all eight chart options. The data source options
	 * "SourceListView", "SourceGrid" and "SourceDataObject" do not begin with "ChartSourceType";
	 * they begin with D_Source's "Source".
	 */
	public static final String D_ChartTypeArea = "ChartTypeArea";//面积图
	public static final String D_ChartTypeVBar = "ChartTypeVBar";//纵向柱状图
	public static final String D_ChartTypeStackedVBar = "ChartTypeStackedVBar";//纵向堆叠柱状图
	public static final String D_ChartTypeHBar = "ChartTypeHBar";//横向柱状图
	public static final String D_ChartTypeStackedHBar = "ChartTypeStackedHBar";//横向堆叠柱状图
	public static final String D_ChartTypeScatter = "ChartTypeScatter";//散点图
	public static final String D_ChartTypePie = "ChartTypePie";//饼图
	public static final String D_ChartTypeLine = "ChartTypeLine";//折线图
	public static final String D_ChartSourceType = "ChartSourceType";//图表数据源类型
	public static final String D_SourceListView = "SourceListView";//数据源类型-列表控件
	public static final String D_SourceGrid = "SourceGrid";// 数据源类型-表格控件
	public static final String D_SourceDataObject = "SourceDataObject";// 数据源类型-关联数据表
	
	public static final String D_ChartTitle = "ChartTitle";//图表标题
	public static final String D_SeriesInRow = "SeriesInRow";//系列在行
	public static final String D_SeriesAxisTitle = "SeriesAxisTitle";//系列题目
	public static final String D_CategoryAxisTitle = "CategoryAxisTitle";//分类题目
	public static final String D_ChartDataSource = "ChartDataSource";//图表数据源
	public static final String D_SeriesDataKey = "SeriesDataKey";//系列数据标识
	public static final String D_SeriesTitle = "SeriesTitle";//系列标题
	public static final String D_SeriesSplitDataKey = "SeriesSplitDataKey";//系列分裂
	public static final String D_ChartBindingKey = "ChartBindingKey";//关联
	/**
	 * The text is "CateGoryDataKey" with a capital G, unlike D_CategoryAxisTitle's
	 * "CategoryAxisTitle", so the two share no "Category" prefix under case-sensitive comparison.
	 */
	public static final String D_CategoryDataKey = "CateGoryDataKey";//分类分裂
	public static final String D_SeriesDataSet = "SeriesDataSet";//系列数据	
	
	public static final String D_SubFormFormKey = "SubFormFormKey";//子窗口Key
	
	//Map编辑
	public static final String D_MapType = "MapType";//地图类型
	/**
	 * "MapType" is a prefix of its three options. "MapURL" and "MapEventCollection" begin "Map",
	 * but D_MapParas below does not.
	 */
	public static final String D_MapTypeBaidu = "MapTypeBaidu";//百度地图类型
	public static final String D_MapTypeGaode = "MapTypeGaode";//高德地图类型
	public static final String D_MapTypeCustom = "MapTypeCustom";//自定义地图类型
	public static final String D_MapURL = "MapURL";//地图URL
	/**
	 * The text is "MetaParas", which contains neither "Map" nor the field name's form, so no Map
	 * prefix test reaches it.
	 */
	public static final String D_MapParas = "MetaParas";//地图参数编辑
	public static final String D_MapEventCollection = "MapEventCollection";//地图事件编辑
	
	//Tabgroup编辑
	public static final String D_Direction = "Direction";//页签方向
	public static final String D_TabMode = "TabMode";
	/**
	 * The text "TabModelFixed" still begins with D_TabMode's "TabMode", so a prefix test accepts
	 * it. Cutting that prefix off leaves "lFixed" rather than "Fixed", unlike "TabModeScrollable",
	 * which leaves "Scrollable".
	 */
	public static final String D_TabModeFixed = "TabModelFixed";
	public static final String D_TabModeScrollable = "TabModeScrollable";//可滚动
	public static final String D_IndicatorHeight = "IndicatorHeight";//指示器高度
	public static final String D_IndicatorColor = "IndicatorColor";
	public static final String D_TabGroupItemCollection = "TabGroupItemCollection";//项目动作编辑
	public static final String D_TabItemKey = "TabItemKey";//标签项标识
	public static final String D_TabItemText = "TabItemText";//标签项文本
	/**
	 * This field and the next spell "ICon", while their texts use "Icon": "TabItemIcon" and
	 * "TabItemSelectedIcon". The texts, not the field names, are what equal comparisons see.
	 */
	public static final String D_TabItemICon = "TabItemIcon";//标签项图标
	public static final String D_TabItemSelectedICon = "TabItemSelectedIcon";//标签项选中图标
	public static final String D_TabItemFormKey = "TabItemFormKey";//标签项子窗口标识
	public static final String D_TabItemAction = "TabItemAction";//标签项动作列表
	
	
	//StepEditor编辑
	public static final String D_StepEditorMinValue = "StepEditorMinValue";//步进最小值
	/**
	 * "StepEditorEditType" is a prefix of the Input and Scroll options, and it ends with
	 * D_EditType's "EditType".
	 */
	public static final String D_StepEditorMaxValue = "StepEditorMaxValue";//步进最大值
	public static final String D_StepEditorStep = "StepEditorStep";//步进步长
	public static final String D_StepEditorEditType = "StepEditorEditType";//步进编辑类型
	public static final String D_StepEditorEditTypeInput = "StepEditorEditTypeInput";//步进编辑类型-直接输入
	public static final String D_StepEditorEditTypeScroll = "StepEditorEditTypeScroll";//步进编辑类型-滚动
	
	//SegmentedControl编辑
	public static final String D_SegmentedControlIsEditable = "SegmentedControlIsEditable";//可编辑
	public static final String D_SegmentedControlIsDynamicItems = "SegmentedControlIsDynamicItems";//动态项
	public static final String D_SegmentedControlFormulaItems = "SegmentedControlFormulaItems";//可选参数
	/**
	 * The text is "SegmentedControlIsItems", not "SegmentedControlItems". It therefore does not
	 * begin the way "SegmentedControlItemsDependency" does, and the two are not in a prefix
	 * relation.
	 */
	public static final String D_SegmentedControlItems = "SegmentedControlIsItems";//字典项目
	public static final String D_SegmentedControlItemsDependency = "SegmentedControlItemsDependency";//依赖字段
	public static final String D_SegmentedControlDependentFields = "SegmentedControlDependentFields";//依赖字段
	public static final String D_SegmentedControlQuery = "SegmentedControlQuery";//查询
	public static final String D_SegmentedControlSourceType = "SegmentedControlSourceType";//数据类型
	public static final String D_SegmentedControlGroupKey = "SegmentedControlGroupKey";//组标识
	public static final String D_SegmentedControlGlobalItems = "SegmentedControlGlobalItems";//公式化显示
	public static final String D_SegmentedControlIntegerValue = "SegmentedControlIntegerValue";//整数值
	
	//LayoutLinearEditor编辑
	public static final String D_LayoutItemKey = "LayoutItemKey";
	/**
	 * "LayoutItemKey" and "LayoutItemCaption" begin with D_Layout's text, as do "LayoutKey",
	 * "LayoutCaption" and the other Layout… keys.
	 */
	public static final String D_LayoutItemCaption = "LayoutItemCaption";
	
	
	//TableView编辑
	public static final String D_TableViewItemAnim = "TableViewItemAnim";
	public static final String D_TableViewLayoutAnim = "TableViewLayoutAnim";
	/**
	 * Nineteen option texts follow, all beginning "ItemAnimType", yet no key holds that text
	 * alone. "ItemAnimTypeFadeIn" is a prefix of the four directional FadeIn options, and
	 * "ItemAnimTypeScaleIn" of the four directional ScaleIn options.
	 */
	public static final String D_ItemAnimType_FadeIn = "ItemAnimTypeFadeIn";
	public static final String D_ItemAnimType_FadeInRight = "ItemAnimTypeFadeInRight";
	public static final String D_ItemAnimType_FadeInUp = "ItemAnimTypeFadeInUp";
	public static final String D_ItemAnimType_FadeInLeft = "ItemAnimTypeFadeInLeft";
	public static final String D_ItemAnimType_FadeInDown = "ItemAnimTypeFadeInDown";
	public static final String D_ItemAnimType_FlipInBottomX = "ItemAnimTypeFlipInBottomX";
	public static final String D_ItemAnimType_FlipInTopX = "ItemAnimTypeFlipInTopX";
	public static final String D_ItemAnimType_FlipInLeftY = "ItemAnimTypeFlipInLeftY";
	public static final String D_ItemAnimType_FlipInRightY = "ItemAnimTypeFlipInRightY";
	public static final String D_ItemAnimType_Landing = "ItemAnimTypeLanding";
	
	public static final String D_ItemAnimType_ScaleIn = "ItemAnimTypeScaleIn";
	public static final String D_ItemAnimType_ScaleInBottom = "ItemAnimTypeScaleInBottom";
	public static final String D_ItemAnimType_ScaleInLeft = "ItemAnimTypeScaleInLeft";
	public static final String D_ItemAnimType_ScaleInRight = "ItemAnimTypeScaleInRight";
	public static final String D_ItemAnimType_ScaleInTop = "ItemAnimTypeScaleInTop";
	
	public static final String D_ItemAnimType_SlideInDown = "ItemAnimTypeSlideInDown";
	public static final String D_ItemAnimType_SlideInLeft = "ItemAnimTypeSlideInLeft";
	public static final String D_ItemAnimType_SlideInRight = "ItemAnimTypeSlideInRight";
	public static final String D_ItemAnimType_SlideInUp = "ItemAnimTypeSlideInUp";
	
	/**
	 * The four texts begin "LayoutAnim", not "TableViewLayoutAnim" or "ListViewLayoutAnim", so
	 * they are not in a prefix relation with either layout animation key.
	 */
	public static final String D_LayoutAnim_SlideInDown = "LayoutAnimSlideInDown";
	public static final String D_LayoutAnim_SlideInRight = "LayoutAnimSlideInRight";
	public static final String D_LayoutAnim_Fade = "LayoutAnimFade";
	public static final String D_LayoutAnim_Explode = "LayoutAnimExplode";
	
	//TableViewRow编辑
	public static final String D_TableRowType = "TableRowType";//表格类型
	/**
	 * Every text here begins "TableRow". Several repeat "Row", as in "TableRowRowClick" and
	 * "TableRowRowActionCollection", and "TableRowType" is a prefix of "TableRowTypeGroupTail".
	 */
	public static final String D_TableRowKey = "TableRowKey";//标识
	public static final String D_TableRowTableKey = "TableRowTableKey";//绑定表标识
	public static final String D_TableRowStyle = "TableRowStyle";//样式
	public static final String D_TableRowColumnCount = "TableRowColumnCount";//平铺列数
	public static final String D_TableRowRowClick = "TableRowRowClick";//单击
	public static final String D_TableRowRowDblClick = "TableRowRowDblClick";//双击
	/**
	 * The field name has "RowRow", but the text, "TableRowFocusRowChanged", has it once.
	 * Neighbouring keys such as "TableRowRowClick" keep both in the text, so the doubled form
	 * cannot be assumed.
	 */
	public static final String D_TableRowRowFocusRowChanged = "TableRowFocusRowChanged";//行改变
	public static final String D_TableRowRowActionCollection = "TableRowRowActionCollection";//编辑侧滑动作
	public static final String D_TableRowGroupColumnKeys = "TableRowGroupColumnKeys";//分组列标识
	public static final String D_TableRowSeparatorStyle = "TableRowSeparatorStyle";//分割线样式
	public static final String D_TableRowSeparatorColor = "TableRowSeparatorColor";//分割线颜色
	public static final String D_TableRowSeparatorOffset = "TableRowSeparatorOffset";//分割线偏移量
	public static final String D_TableRowTopMargin = "TableRowTopMargin";//顶部断层
	public static final String D_TableRowSelectColor = "TableRowSelectColor";//点击行背景色
	public static final String D_TableRowBackColor = "TableRowBackColor";//行背景色
	public static final String D_TableRowHighLightColor = "TableRowHighLightColor";//触摸高亮
	public static final String D_TableRowShowFirstMargin = "TableRowShowFirstMargin";//显示第一行顶部断层
	public static final String D_TableRowTypeGroupTail = "TableRowTypeGroupTail";//分组行尾
	public static final String D_TableRowIndicator = "TableRowIndicator";//索引条
	public static final String D_TableRowHoverHead = "TableRowHoverHead";//悬浮头部
	public static final String D_TableRowIndicatorKey = "TableRowIndicatorKey";//索引字段
	public static final String D_TableRowGroupCollapse = "TableRowGroupCollapse";//分组折叠
	public static final String D_TableRowPromptImage = "TableRowPromptImage";//提示图片
	public static final String D_TableRowPromptRowCount = "TableRowPromptRowCount";//提示行数
	public static final String D_TableRowPageRowCount = "TableRowPageRowCount";//分页行数
	public static final String D_TableRowPageLoadType = "TableRowPageLoadType";//加载方式
	public static final String D_TableRowOnCollapse = "TableRowOnCollapse";//折叠事件
	public static final String D_TableRowOnExpand = "TableRowOnExpand";//展开事件
	/**
	 * "TableRowStyle" is a prefix of "TableRowStyleList" and "TableRowStyleTiled". The first is
	 * not a prefix of the second, so option tests here are unambiguous.
	 */
	public static final String D_TableRowStyleList = "TableRowStyleList";//列表
	public static final String D_TableRowStyleTiled = "TableRowStyleTiled";//平铺
	
	//Navigation bar编辑
	public static final String D_NavigationStyle = "NavigationStyle";//导航条类型
	/**
	 * The navigation bar texts begin "Navigation" plus a property word, and "NavigationStyle" is a
	 * prefix of its three options. "NavigationBarItemKey" and "NavigationBarItemCaption" add
	 * "Bar".
	 */
	public static final String D_NavigationTitle = "NavigationTitle";//标题
	public static final String D_NavigationLeftButtonEvent = "NavigationLeftButtonEvent";//左侧按钮
	public static final String D_NavigationLeftButtonIcon = "NavigationLeftButtonIcon";//左侧按钮图标
	public static final String D_NavigationRightButtonEvent = "NavigationRightButtonEvent";//右侧按钮
	public static final String D_NavigationRightButtonIcon = "NavigationRightButtonIcon";//右侧按钮图标
	public static final String D_NavigationBackColor = "NavigationBackColor";//背景色
	public static final String D_NavigationForeColor = "NavigationForeColor";//前景色
	public static final String D_NavigationHasLeftButton = "NavigationHasLeftButton";//左侧按钮
	public static final String D_NavigationHasRightButton = "NavigationHasRightButton";//右侧按钮
	
	public static final String D_NavigationStyleNone = "NavigationStyleNone";//无
	/**
	 * The text is "NavigationStyleDefalut", not a Default form, so it does not equal the field
	 * name without D_. A lookup built from "Default" would not find it.
	 */
	public static final String D_NavigationStyleDefault = "NavigationStyleDefalut";//默认
	public static final String D_NavigationStyleCustom = "NavigationStyleCustom";//自定义
	
	public static final String D_NavigationBarItemKey = "NavigationBarItemKey";//导航条自定义项-标识
	public static final String D_NavigationBarItemCaption = "NavigationBarItemCaption";//导航条自定义项-标题
	
	//导航列表
	public static final String D_NavigationListStyle = "NavigationListStyle";//导航列表样式
	public static final String D_NavigationListSource = "NavigationListSource";//导航列表数据源
	public static final String D_NavigationListEntryPath = "NavigationListEntryPath";//导航列表入口位置
	/**
	 * The field name has "ALl" but the text has "All": "NavigationListAllEntryFilter". Comparisons
	 * act on the text.
	 */
	public static final String D_NavigationListALlEntryFilter = "NavigationListAllEntryFilter";//匹配入口过滤
	public static final String D_NavigationListColumnCount = "NavigationListColumnCount";//导航列表列数
	public static final String D_NavigationListImageScaleType = "NavigationListImageScaleType";//导航列表图片类型
	public static final String D_NavigationListItemCollection = "NavigationListItemCollection";//导航列表项目集合
	/**
	 * "NavigationListStyle" is a prefix of "NavigationListStyleList" and "…TiledList", and
	 * "NavigationListSource" of "…Self" and "…Entry".
	 */
	public static final String D_NavigationListStyleList = "NavigationListStyleList";//导航列表-列表
	public static final String D_NavigationListStyleTiledList = "NavigationListStyleTiledList";//导航列表-平铺列表
	public static final String D_NavigationListSourceSelf = "NavigationListSourceSelf";//导航列表-业务框架模板
	public static final String D_NavigationListSourceEntry = "NavigationListSourceEntry";//导航列表-在线方案
	public static final String D_NavigationListRowBackColor = "NavigationListRowBackColor";//导航列表-行背景色
	public static final String D_NavigationListRowForeColor = "NavigationListRowForeColor";//导航列表-行前景色
	public static final String D_NavigationListRowFontSize = "NavigationListRowFontSize";//导航列表-行字体大小
	/**
	 * The text reads "NavigationListRowHightlightColor", which is not the field name without D_. A
	 * key built from the field name does not equal it.
	 */
	public static final String D_NavigationListRowHighlightColor = "NavigationListRowHightlightColor";//导航列表-行高亮色
	//导航列表项目
	public static final String D_NavigationItemKey = "NavigationItemKey";//导航列表项目标识
	/**
	 * All seven item texts begin "NavigationItem". "NavigationItemEntryFilter" parallels the
	 * list-level "NavigationListAllEntryFilter".
	 */
	public static final String D_NavigationItemCaption = "NavigationItemCaption";//导航列表项目标题
	public static final String D_NavigationItemIcon = "NavigationItemIcon";//导航列表项目图标
	public static final String D_NavigationItemImageScaleType = "NavigationItemImageScaleType";//导航列表项目图标方式
	public static final String D_NavigationItemEntryKey = "NavigationItemEntryKey";//导航列表项目子项标识
	public static final String D_NavigationItemEntryFilter = "NavigationItemEntryFilter";//导航列表项目子项过滤
	public static final String D_NavigationItemOnClick = "NavigationItemOnClick";//导航列表项目点击事件
	
	
	//PopView
	public static final String D_PopViewOnClose = "PopViewOnClose";//弹出视图关闭回调事件
	/**
	 * "PopViewOnClose" and "PopViewOnShow" begin with the control text "PopView". "OnClose" is not
	 * shared with "FormOnClose" as a prefix, only as a suffix.
	 */
	public static final String D_PopViewOnShow = "PopViewOnShow";//弹出视图展示回调事件
	
	//WizardList
	public static final String D_WizardItemKey = "WizardItemKey";//步进项-标识
	public static final String D_WizardItemCaption = "WizardItemCaption";//步进项-标题
	public static final String D_WizardItemCaptionFieldKey = "WizardItemCaptionFieldKey";//步进项-标题字段
	public static final String D_WizardItemValueFieldKey = "WizardItemValueFieldKey";//步进项-值字段
	public static final String D_WizardItemListSourceType = "WizardItemListSourceType";//步进列表-数据源
	/**
	 * These two field names spell "ITem", while their texts use "Item": "WizardItemListKey" and
	 * "WizardItemListTableKey". Both begin "WizardItemList" like the other list keys.
	 */
	public static final String D_WizardITemListKey = "WizardItemListKey";//步进列表-列表标识
	public static final String D_WizardITemListTableKey = "WizardItemListTableKey";//步进列表-绑定表标识
	public static final String D_WizardItemListFormulaItems = "WizardItemListFormulaItems";//步进列表-Formula表达式
	public static final String D_WizardItemListQueryDef = "WizardItemListQueryDef";//步进列表-查询标识
	public static final String D_WizardItemTableKey = "WizardItemTableKey";//步进项-绑定表标识
	public static final String D_WizardItemColumnKey = "WizardItemColumnKey";//步进项-绑定列标识
	/**
	 * The three options begin "WizardItemListSource" but not "WizardItemListSourceType", which is
	 * the property key's text. A prefix test on that key therefore accepts none of them.
	 */
	public static final String D_WizardItemListSourceData = "WizardItemListSourceData";//步进列表-自定义
	public static final String D_WizardItemListSourceFormula = "WizardItemListSourceFormula";//步进列表-表达式
	public static final String D_WizardItemListSourceQuery = "WizardItemListSourceQuery";//步进列表-查询
	
	//刷新headerEditor
	public static final String D_RefreshHeaderContent = "RefreshHeaderContent";//头部内容
	public static final String D_RefreshHeaderHAlign = "RefreshHeaderHAlign";//头部水平对齐
	public static final String D_RefreshHeaderVAlign = "RefreshHeaderVAlign";//头部垂直对齐
	public static final String D_RefreshHeaderForeColor = "RefreshHeaderForeColor";//头部字体颜色
	public static final String D_RefreshHeaderBackColor = "RefreshHeaderBackColor";//头部背景颜色
	/**
	 * The text has "HightLight", and the Size, IsBold and IsItalic texts below drop "Font":
	 * "RefreshHeaderSize", "RefreshHeaderIsBold", "RefreshHeaderIsItalic". Only
	 * "RefreshHeaderFontName" keeps "Font". The footer keys follow the same pattern.
	 */
	public static final String D_RefreshHeaderHighLightBackColor = "RefreshHeaderHightLightBackColor";//头部高亮颜色
	public static final String D_RefreshHeaderFontName = "RefreshHeaderFontName";//头部字体
	public static final String D_RefreshHeaderFontSize = "RefreshHeaderSize";//头部字号
	public static final String D_RefreshHeaderFontIsBold = "RefreshHeaderIsBold";//头部字号加粗
	public static final String D_RefreshHeaderFontIsItalic = "RefreshHeaderIsItalic";//头部字号斜体
	
	/**
	 * The footer texts mirror the header ones with "Footer" in place of "Header".
	 * "RefreshOrientation" sits among them without either word.
	 */
	public static final String D_RefreshFooterContent = "RefreshFooterContent";//底部内容
	public static final String D_RefreshOrientation = "RefreshOrientation";//刷新方向
	public static final String D_RefreshFooterHAlign = "RefreshFooterHAlign";//底部水平对齐
	public static final String D_RefreshFooterVAlign = "RefreshFooterVAlign";//底部垂直对齐
	public static final String D_RefreshFooterForeColor = "RefreshFooterForeColor";//底部字体颜色
	public static final String D_RefreshFooterBackColor = "RefreshFooterBackColor";//底部背景颜色
	/**
	 * As with the header, the texts here use "HightLight" and omit "Font" after "RefreshFooter"
	 * for Size, IsBold and IsItalic.
	 */
	public static final String D_RefreshFooterHighLightBackColor = "RefreshFooterHightLightBackColor";//底部高亮颜色
	public static final String D_RefreshFooterFontName = "RefreshFooterFontName";//底部字体
	public static final String D_RefreshFooterFontSize = "RefreshFooterSize";//底部字号
	public static final String D_RefreshFooterFontIsBold = "RefreshFooterIsBold";//底部字号加粗
	public static final String D_RefreshFooterFontIsItalic = "RefreshFooterIsItalic";//底部字号斜体
	
	//Icon
	public static final String D_IconIcon = "IconIcon";//图标
	/**
	 * "IconIcon" and "IconURL" begin with the control text "Icon", which also begins
	 * "IconLocation" further down.
	 */
	public static final String D_IconURL = "IconURL";//图标URL
	
	//ScoreBar
	public static final String D_ScoreBar_Count = "ScoreBarCount";//评分条-数量
	/**
	 * Underscores in the ScoreBar field names are dropped in the texts, so D_ScoreBar_Count holds
	 * "ScoreBarCount". All three texts begin with the control text "ScoreBar".
	 */
	public static final String D_ScoreBar_SelectIcon = "ScoreBarSelectIcon";//评分条-选中的图标
	public static final String D_ScoreBar_SupportHalf = "ScoreBarSupportHalf";//评分条-支持半选
	
	//ProgressIndicator
	public static final String D_ProgressIndicator_SourceType = "ProgressIndicatorSourceType";//进度信息条-数据源类型
	/**
	 * The options drop underscores, giving "ProgressIndicatorSourceTypeItems" and "…Data", both
	 * beginning with "ProgressIndicatorSourceType". "ProgressIndicatorItem" begins
	 * "ProgressIndicatorItemCollection" and the three item field texts.
	 */
	public static final String D_ProgressIndicator_SourceType_Items = "ProgressIndicatorSourceTypeItems";//进度信息条-数据源类型-直接输入
	public static final String D_ProgressIndicator_SourceType_Data = "ProgressIndicatorSourceTypeData";//进度信息条-数据源类型-数据
	public static final String D_ProgressIndicator_CompletedIcon = "ProgressIndicatorCompletedIcon";//进度信息条-完成标题
	public static final String D_ProgressIndicator_AttentionIcon = "ProgressIndicatorAttentionIcon";//进度信息条-关注标题
	public static final String D_ProgressIndicator_DefaultIcon = "ProgressIndicatorDefaultIcon";//进度信息条-普通标题
	public static final String D_ProgressIndicator_UnCompletedLineColor = "ProgressIndicatorUnCompletedLineColor";//进度信息条-未完成节点颜色
	public static final String D_ProgressIndicator_CompletedLineColor = "ProgressIndicatorCompletedLineColor";//进度信息条-完成节点颜色
	public static final String D_ProgressIndicator_UnCompletedTextColor = "ProgressIndicatorUnCompletedTextColor";//进度信息条-未完成文本颜色
	public static final String D_ProgressIndicator_CompletedTextColor = "ProgressIndicatorCompletedTextColor";//进度信息条-完成文本颜色
	public static final String D_ProgressIndicator_ReverseDraw = "ProgressIndicatorReverseDraw";//进度信息条-逆序显示
	public static final String D_ProgressIndicator_TableKey = "ProgressIndicatorTableKey";//进度信息条-绑定表标识
	public static final String D_ProgressIndicator_TitleColumnKey = "ProgressIndicatorTitleColumnKey";//进度信息条-标题绑定列标识
	public static final String D_ProgressIndicator_MessageColumnKey = "ProgressIndicatorMessageColumnKey";//进度信息条-正文绑定列标识
	public static final String D_ProgressIndicator_DateTimeColumnKey = "ProgressIndicatorDateTimeColumnKey";//进度信息条-时间绑定列标识
	public static final String D_ProgressIndicator_IsScroll = "ProgressIndicatorIsScroll";//进度信息条-滚动
	public static final String D_ProgressIndicator_ItemCollection = "ProgressIndicatorItemCollection";//进度信息条-项集合
	public static final String D_ProgressIndicator_Item_Title = "ProgressIndicatorItemTitle";//进度信息条-项-标题
	public static final String D_ProgressIndicator_Item_Message = "ProgressIndicatorItemMessage";//进度信息条-项-正文
	public static final String D_ProgressIndicator_Item_DateTime = "ProgressIndicatorItemDateTime";//进度信息条-项-时间
	
	//ProgressBar
	public static final String D_ProgressBar_MaxPos = "ProgressBarMaxPos";//进度条-最大值
	/**
	 * "ProgressBarMaxPos" and "ProgressBarMinPos" end with D_MaxPos and D_MinPos texts.
	 * "ProgressBarStyle" is a prefix of "ProgressBarStyleHorizontal" and "ProgressBarStyleCircle",
	 * and the latter ends with D_Circle's "Circle".
	 */
	public static final String D_ProgressBar_MinPos = "ProgressBarMinPos";//进度条-最小值
	public static final String D_ProgressBar_StepValue = "ProgressBarStepValue";//进度条-步进值
	public static final String D_ProgressBar_Dynamic = "ProgressBarDynamic";//进度条-是否移动
	public static final String D_ProgressBar_BarColor = "ProgressBarBarColor";//进度条-条颜色
	public static final String D_ProgressBar_ProgressColor = "ProgressBarProgressColor";//进度条-进度颜色
	public static final String D_ProgressBar_Style = "ProgressBarStyle";//进度条-样式
	public static final String D_ProgressBar_Repeat = "ProgressBarRepeat";//进度条-是否重复
	public static final String D_ProgressBar_Style_Horizontal = "ProgressBarStyleHorizontal";//进度条-水平
	public static final String D_ProgressBar_Style_Circle = "ProgressBarStyleCircle";//进度条-圆圈
	
	//折叠面板
	public static final String D_ShrinkView_ToolBarHeight = "ShrinkViewToolBarHeight";//折叠面板-工具栏高度
	/**
	 * Both texts begin "ShrinkViewToolBar", with the underscore of the field names removed.
	 */
	public static final String D_ShrinkView_ToolBarBackColor = "ShrinkViewToolBarBackColor";//折叠面板-工具栏背景颜色
	
	//计时器
	public static final String D_CountDownView_Style = "CountDownViewStyle";//计时器-样式
	/**
	 * "CountDownViewStyle" is a prefix of the Rectangle and Circle options. Every text here begins
	 * with the control text "CountDownView".
	 */
	public static final String D_CountDownView_Style_Rectangle = "CountDownViewStyleRectangle";//计时器-样式-矩形
	public static final String D_CountDownView_Style_Circle = "CountDownViewStyleCircle";//计时器-样式-圆形
	public static final String D_CountDownView_Stepper = "CountDownViewStepper";//计时器-步长
	public static final String D_CountDownView_OnFinish = "CountDownViewOnFinish";//计时器-完成事件
	public static final String D_CountDownView_OnClick = "CountDownViewOnClick";//计时器-点击事件
	public static final String D_CountDownView_Repeat = "CountDownViewRepeat";//计时器-是否重复
	public static final String D_CountDownView_MaxTime = "CountDownViewMaxTime";//计时器-最大时间
	
	//滑动触发器编辑
	public static final String D_SlidingLayoutPanel_Style = "SlidingLayoutPanelStyle";//滑动触发器-样式
	/**
	 * "SlidingLayoutPanelStyle" is a prefix of the Sliding, Drawer and Toggle options, and
	 * "SlidingLayoutPanelSlidPosition" of Left and Right. The width texts end in "LeftWidth" and
	 * "RightWidth" without "Slid".
	 */
	public static final String D_SlidingLayoutPanel_Style_Sliding = "SlidingLayoutPanelStyleSliding";//滑动触发器-样式-滑动触发器
	public static final String D_SlidingLayoutPanel_Style_Drawer = "SlidingLayoutPanelStyleDrawer";//滑动触发器-样式-抽屉触发器
	public static final String D_SlidingLayoutPanel_Style_Toggle = "SlidingLayoutPanelStyleToggle";//滑动触发器-样式-开关触发器
	public static final String D_SlidingLayoutPanel_SlidPosition = "SlidingLayoutPanelSlidPosition";//滑动触发器-位置
	public static final String D_SlidingLayoutPanel_SlidPosition_Left = "SlidingLayoutPanelSlidPositionLeft";//滑动触发器-位置-左侧
	public static final String D_SlidingLayoutPanel_SlidPosition_Right = "SlidingLayoutPanelSlidPositionRight";//滑动触发器-位置-右侧
	public static final String D_SlidingLayoutPanel_LeftWidth = "SlidingLayoutPanelLeftWidth";//滑动触发器-左侧宽度
	public static final String D_SlidingLayoutPanel_RightWidth = "SlidingLayoutPanelRightWidth";//滑动触发器-右侧宽度
	
	/**
	 * "Empty" is a prefix of "EmptyTip" and "EmptyControl". Only equals distinguishes it from
	 * D_Ctr_Empty and D_EmptyTip.
	 */
	public static final String D_Empty = "Empty";//空标签

	//CustomActionListEDitor
	public static final String D_SetOnClickEvent = "SetOnClickEvent";// 设置自定义单击操作
	
	/**
	 * "RowCount", "ColumnCount", "ColumnWidth" and "RowHeight" end many longer keys in the class,
	 * such as "GridFixedRowCount" and "GridColumnWidth", so each needs an exact comparison here.
	 */
	public static final String D_Size = "Size";// 尺寸
	public static final String D_RowInfo = "RowInfo";// 行设置
	public static final String D_ColumnInfo = "ColumnInfo";// 列设置
	public static final String D_RowCount = "RowCount";// 行数
	public static final String D_ColumnCount = "ColumnCount";// 列数
	public static final String D_ColumnWidth = "ColumnWidth";// 列宽
	public static final String D_RowHeight = "RowHeight";// 行高度
	public static final String D_MinColumnWidth = "MinColumnWidth";// 最小列宽
	
	/**
	 * "To" begins every converter key, such as "ToTabPanel", and also "ToolBar", "ToggleButton",
	 * "TopMargin" and "TopPadding". A startsWith test on D_To is therefore useless for finding
	 * converter keys.
	 */
	public static final String D_To = "To";// 至
	public static final String D_All = "All";// 全部
	
	/**
	 * "DataObject" is the end of "DictDataObject" and "SourceDataObject". "AddPropretyOveried"
	 * matches its field name and shares no prefix with the Overries… keys.
	 */
	public static final String D_DataObject= "DataObject";// 数据对象
	public static final String D_DeleteComponentView = "DeleteComponentView";// 删除构件
	public static final String D_AddPropretyOveried = "AddPropretyOveried";// 添加前景覆盖
	public static final String D_Source = "Source";// 来源
	
	//Size figure
	public static final String D_Pixel = "Pixel";// 像素
	/**
	 * "Pixel" and "Inch" are bare words with no shared prefix.
	 */
	public static final String D_Inch = "Inch";// 英寸
	
	
	//Layout
	public static final String D_GridLayout = "GridLayout";//网格布局
	/**
	 * Seven of these texts equal a panel text minus "Panel", such as "GridLayoutPanel" to
	 * "GridLayout". Split, Tab and Wizard differ: "SplitPanel" minus "Panel" is "Split", not
	 * "SplitLayout", so no single rule maps panel keys to layout keys.
	 */
	public static final String D_FlexFlowLayout = "FlexFlowLayout"; // Flex布局
	public static final String D_FlowLayout = "FlowLayout"; // Flow布局
	public static final String D_SplitLayout = "SplitLayout";
	public static final String D_TabLayout = "TabLayout";//分组布局
	public static final String D_BorderLayout = "BorderLayout"; // Border布局
	public static final String D_ColumnLayout = "ColumnLayout";//列布局
	public static final String D_LinearLayout = "LinearLayout";//线性布局
	public static final String D_WizardLayout = "WizardLayout";//导航布局
	public static final String D_FluidTableLayout= "FluidTableLayout";
	
	//布局-平台
	public static final String D_MediaPC = "MediaPC"; //pc
	/**
	 * The four platform texts begin "Media", which is D_Media's text. D_TableList between them
	 * holds "TableList" and has no Media prefix.
	 */
	public static final String D_MediaWeb = "MediaWeb";//Web
	public static final String D_MediaAndroid = "MediaAndroid";//android
	public static final String D_MediaIOS = "MediaIOS";//IOS
	public static final String D_TableList = "TableList";//表格
	//新增布局
	public static final String D_Media= "Media";//平台：
	
	//画布
	public static final String D_ViewProperties = "ViewProperties";// 画布属性
	
	//修改构件显示
	public static final String D_ModifyComponentView = "ModifyComponentView";// 修改构件显示
	/**
	 * "ModifyComponentView" and "SaveComponentView" end with "ComponentView", as does
	 * "DeleteComponentView", so the three share a suffix.
	 */
	public static final String D_SaveComponentView = "SaveComponentView";//保存构件显示
	//构件-覆盖
	public static final String D_ImportLayoutItem = "ImportLayoutItem";//导入布局项目
	/**
	 * "AddComponentOverrides" begins with D_AddComponent's text, and "DeleteComponentOverrides"
	 * with D_DeleteComponent's. "EditorComponentOverrides" has no such partner key.
	 */
	public static final String D_AddComponentOverrides = "AddComponentOverrides"; // 添加构件覆盖
	public static final String D_EditorComponentOverrides = "EditorComponentOverrides";// 编辑构件覆盖
	public static final String D_DeleteComponentOverrides = "DeleteComponentOverrides"; // 删除构件覆盖
	
	/**
	 * "BaseInfo", "TabCaption" and "SetLayoutProperty" are flat texts. "SetLayoutProperty" does
	 * not begin with any Set…Panel text.
	 */
	public static final String D_BaseInfo = "BaseInfo";//基本信息
	public static final String D_TabCaption = "TabCaption";// 主要项
	public static final String D_SetLayoutProperty = "SetLayoutProperty";//设置布局属性
	
	//FluidTable
	public static final String D_FluidTableLayoutInfo = "FluidTableLayoutInfo"; //栅格布局管理 
	/**
	 * "FluidTableLayoutInfo" and "FluidTableLayoutColumnCollection" begin with
	 * D_FluidTableLayout's text, which itself begins "FluidTableLayoutPanel".
	 */
	public static final String D_FluidTableLayoutColumnCollection = "FluidTableLayoutColumnCollection"; //栅格集合 
	
	//其它
	public static final String D_CopyNewView = "CopuNewView"; // 拷贝简图 

	//滚动视图
	public static final String D_FormView = "FormView"; // 主要视图
	/**
	 * "FormView", "CollapseView" and "MainView" end with "View", like many control texts.
	 * "ToolBarCollapse" and "ToolBarExpand" begin with D_ToolBar's text.
	 */
	public static final String D_CollapseView = "CollapseView"; // 折叠视图
	public static final String D_ToolBarCollapse = "ToolBarCollapse"; // 收起图标
	public static final String D_ToolBarExpand = "ToolBarExpand";//展开图标
	public static final String D_MainView = "MainView";//主要视图
	public static final String D_FirstSliding = "FirstSliding";//左侧折叠
	public static final String D_SecondSliding = "SecondSliding";//右侧折叠
	public static final String D_IconLocation = "IconLocation";//图标位置
	public static final String D_OnlyIcon = "OnlyIcon"; //只显示图标
	public static final String D_EmbedTextSize = "EmbedTextSize"; //字体大小
	public static final String D_EmbedTextColor = "EmbedTextColor"; //字体颜色
	public static final String D_ImeOptions = "ImeOptions"; //键盘模式
	public static final String D_OnFocus = "OnFocus"; //聚焦值改变
	/**
	 * "ItemsDependency" is the end of "ComboBoxItemsDependency", "CheckListItemsDependency" and
	 * "SegmentedControlItemsDependency". "EditType" likewise ends "StepEditorEditType".
	 */
	public static final String D_ItemsDependency = "ItemsDependency";// 依赖字段
	public static final String D_Style = "Style";// 类型
	public static final String D_EditType = "EditType";// 编辑类型
	public static final String D_ItemKeySourceType = "ItemKeySourceType";// 字典字段来源
	public static final String D_ItemKeySource = "ItemKeySource";// 字典字段来源
	public static final String D_DictPromptText = "DictPromptText";// 字典辅助文本
	public static final String D_PopAnim = "PopAnim";// 弹出动画
	public static final String D_Editable = "Editable";// 填写内容
	public static final String D_SingleLine = "SingleLine";// 单行显示
	public static final String D_LineBreakMode = "LineBreakMode";// 字符截断
	public static final String D_UploadProgress = "UploadProgress";// 上传提示信息
	public static final String D_ShowThumbnail = "ShowThumbnail";// 显示缩略图
	public static final String D_OptiMode = "OptiMode";// 优化模式 
	public static final String D_MaskImage = "MaskImage";// 遮罩图片
	public static final String D_ViewOpt = "ViewOpt";// 显示
	public static final String D_ViewMode = "ViewMode";// 显示方式
	public static final String D_FileName = "FileName";// 自定义文件名
	public static final String D_Radius = "Radius";// 圆角半径
	public static final String D_PromptImage = "PromptImage";// 占位提示图片
	public static final String D_HasAnimation = "HasAnimation";// 是否有动画
	public static final String D_ChartFill = "ChartFill";// 是否填充
	public static final String D_ShowValues = "ShowValues";// 显示基准数字
	public static final String D_SafeInput = "SafeInput";// 安全密码键盘
	
	/**
	 * The four texts begin "SelectStyle", and no key holds that text alone. "SelectStyleTitled" is
	 * one of these bare option texts and is unrelated to the TableRow "Tiled" key.
	 */
	public static final String D_SelectStyleDropDown = "SelectStyleDropDown";// 选择类型-下拉框
	public static final String D_SelectStyleTitled = "SelectStyleTitled";// 选择类型-平铺
	public static final String D_SelectStyleTag = "SelectStyleTag";// 选择类型-标签云
	public static final String D_SelectStylePop = "SelectStylePop";// 选择类型-弹出选择框
	
	/**
	 * "EditTypePop", "EditTypeDialog" and "EditTypeSideslip" begin with D_EditType's text, which
	 * makes that key a prefix of all three.
	 */
	public static final String D_EditTypePop = "EditTypePop";// 编辑类型-弹出编辑框
	public static final String D_EditTypeDialog = "EditTypeDialog";// 编辑类型-悬浮窗编辑框
	public static final String D_EditTypeSideslip = "EditTypeSideslip";// 编辑类型-侧滑
	
	// 动画
	public static final String D_PopAnim_SlideBottom = "PopAnimSlideBottom";
	/**
	 * The six options drop underscores and begin "PopAnim". "PopAnimSlideBottom" is a prefix of
	 * "PopAnimSlideBottomToTop", and "PopAnimSlideTop" of "PopAnimSlideTopToBottom", so option
	 * tests must use equals.
	 */
	public static final String D_PopAnim_SlideBottomToTop = "PopAnimSlideBottomToTop";
	public static final String D_PopAnim_SlideTop = "PopAnimSlideTop";
	public static final String D_PopAnim_SlideTopToBottom = "PopAnimSlideTopToBottom";
	public static final String D_PopAnim_Fade = "PopAnimFade";
	public static final String D_PopAnim_Scale = "PopAnimScale";
	
	
	/**
	 * "DictDataObject" ends with D_DataObject's text and begins with D_Dict's.
	 */
	public static final String D_DictDataObject = "DictDataObject";// 读取字典中的数据对象
	
	public static final String D_Para = "Para";// 参数
	
	/**
	 * These seven texts are bare words. "Head" and "Tail" also end "GroupHead", "GroupTail" and
	 * "TableRowTypeGroupTail", and "None" ends several option texts such as
	 * "GridCellSortTypeNone".
	 */
	public static final String D_Head = "Head";// 头部省略
	public static final String D_Tail = "Tail";// 尾部省略
	public static final String D_Middle = "Middle";// 中间省略
	public static final String D_Marquee = "Marquee";// 跑马灯
	public static final String D_Strip = "Strip";// 水平条
	public static final String D_EndHide = "EndHide";// 尾部隐藏
	public static final String D_None = "None";// 无
	
	/**
	 * "Circle" is the end of "ProgressBarStyleCircle" and "CountDownViewStyleCircle". "Percent"
	 * ends no other text.
	 */
	public static final String D_Circle = "Circle";// 圆圈
	public static final String D_Percent = "Percent";// 百分比
	
	/**
	 * The field is in upper snake case, unlike its neighbours, and its text is "UseResource". That
	 * text ends with D_Resource's "Resource".
	 */
	public static final String D_USE_RESOURCE = "UseResource";// 来自资源
	
	/**
	 * "ViewModeSelf" and "ViewModePop" begin with D_ViewMode's text, which in turn begins with
	 * D_ViewOpt's "View" stem but not with "ViewOpt".
	 */
	public static final String D_ViewModeSelf = "ViewModeSelf";// 自身显示
	public static final String D_ViewModePop = "ViewModePop";// 弹出显示
	
	/**
	 * "Html" and "Url" are bare words. "Url" differs in case from the "URL" ending of "MapURL",
	 * "IconURL" and "SourceTypeURL".
	 */
	public static final String D_Html = "Html";// Html内容
	public static final String D_Url = "Url";// url
	public static final String D_WebBroswerSourceType = "WebBroswerSourceType";//来源类型
	public static final String D_WebBroswerUrlPrefix = "WebBroswerUrlPrefix";//URL前缀
	
	/**
	 * These tree texts are the GridCellTree… texts without "GridCell", except "TreeCellKey", which
	 * has no GridCellTree counterpart.
	 */
	public static final String D_TreeType = "TreeType";//树形类型
	public static final String D_TreeCellKey = "TreeCellKey";//树形单元格标识
	public static final String D_TreeExpand = "TreeExpand";//展开字段
	public static final String D_TreeForeign = "TreeForeign";//外键字段
	public static final String D_TreeParent = "TreeParent";//上级字段
	
	/**
	 * "Common" ends "GridCellTreeTypeCommon". "RowExpand" ends "GridCellRowExpand" and
	 * "GridCellGridRowExpand", and "CellKey" ends "GridCellKey", "TreeCellKey" and
	 * "BindingCellKey", so each of these keys needs an exact comparison.
	 */
	public static final String D_Common = "Common";//常规树形
	public static final String D_ExpandLevel = "ExpandLevel";//展开层级
	public static final String D_RowExpand = "RowExpand";//快捷展开标识
	public static final String D_CellKey = "CellKey";//表格单元格标识
}
