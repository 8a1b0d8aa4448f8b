/*
 * Supplies the PropertyDescription objects for component properties: binding, events, fonts,
 * colours, size, borders, table rows, navigation bars, wizard items, refresh headers and footers,
 * and navigation lists. Most public static accessors build their object on the first call and
 * return that same cached object on every later call. Each object gets a PropGroupType group, an
 * optional second PropGroupType, an identifier string, display text from StringTable, a number, a
 * condition expression, two flags and sometimes a related identifier. The static fields are the
 * only shared state. Many condition expressions and trailing arguments name other entries by their
 * identifier strings, which ties those entries together.
 */
package com.vellelia.yes.dev.prop.description;

import com.vellelia.yes.design.basis.prop.base.PropGroupType;
import com.vellelia.yes.design.basis.prop.base.PropertyDescription;
import com.vellelia.yes.dev.i18n.StringTable;

/**
 * Has only static members, so callers reach every description through the class name. Its implicit
 * public constructor yields an object with nothing on it to call.
 */
public class ComponentDescription {

	/**
	 * Each field starts null and is assigned only inside the accessor of the same name, with
	 * copyNew assigned inside iscopyNew. No code here sets a field back to null.
	 */
	private static PropertyDescription controlType;				//控件类型
	private static PropertyDescription key;						//控件标识
	private static PropertyDescription caption;					//控件显示文本
	private static PropertyDescription layoutItemKey;			//标签别名
	private static PropertyDescription layoutItemCaption;		//标签显示文本
	private static PropertyDescription buddyKey;				//标签所关联的控件名
	private static PropertyDescription enable;					//可用性
	private static PropertyDescription initEnable;				//初始可用性设置
	private static PropertyDescription visible;					//可见性
	private static PropertyDescription initVisible;				//初始可见性设置

	/**
	 * These fields back the binding, value-event, default and validation entries. Most of them use
	 * PropGroupType.DataBindingSection as their second group.
	 */
	private static PropertyDescription tableKey;				//绑定表KEY
	private static PropertyDescription columnKey;				//绑定字段KEY
	private static PropertyDescription tableViewColumnKey;		//绑定字段KEY
	private static PropertyDescription isRequired;				//是否必填
	private static PropertyDescription valueChanged;			//值改变后时事件
	private static PropertyDescription valueChanging;			//值改变前事件
	private static PropertyDescription valueValidation;			//值校验事件
	private static PropertyDescription defalutValue; 			//默认值
	private static PropertyDescription defalutFormulaValue;		//默认值Formula
	private static PropertyDescription checkRule;				//校验规则
	private static PropertyDescription errorInfo;				//错误提示信息
	private static PropertyDescription bindingCellKey;			//绑定那个表格单元格
	private static PropertyDescription tabOrder;				//TAB键顺序
	private static PropertyDescription tip;						//提示信息

	private static PropertyDescription conditonTarget;			//是否是查询条件
	private static PropertyDescription asQuery;					//是否是将此内容传入原子操作Query操作中
	private static PropertyDescription clearable;				//清空后是否生效
	private static PropertyDescription onlyShow;				//是否只可以显示
	private static PropertyDescription copyNew;				//是否复制新数据
	private static PropertyDescription clickAnim;				//点击时动画效果
	private static PropertyDescription disableKeyboard;			//禁用键盘弹起
	private static PropertyDescription bindGridKey;				//绑定网格
	private static PropertyDescription fontSize;				//字体大小
	private static PropertyDescription isItalic;				//是否斜体
	private static PropertyDescription fontName;				//字体名称
	private static PropertyDescription isBold;					//是否粗体
	private static PropertyDescription foreColor;				//前景色
	private static PropertyDescription backColor;				//背景色
	private static PropertyDescription highlightBackColor;		//高亮背景色
	private static PropertyDescription hAlignemnt;				//横向对齐方式
	private static PropertyDescription vAlignment;				//纵向对齐方式
	private static PropertyDescription cssClass;				//样式类
	private static PropertyDescription height;					//高 
	private static PropertyDescription minHeight;				//最小高 
	private static PropertyDescription width;					//宽
	private static PropertyDescription weight;					//线性布局权重

	/**
	 * The three overries entries reuse the BackColor, ForeColor and FontSize display texts of the
	 * plain colour and font entries but keep identifier strings of their own. They are told apart
	 * only by those strings.
	 */
	private static PropertyDescription overriesBackColor;		//覆盖背景颜色
	private static PropertyDescription overriesForeColor;		//覆盖字体颜色
	private static PropertyDescription overriesFontSize;		//覆盖字体大小

	private static PropertyDescription tableViewItemAnim;		//动画效果
	private static PropertyDescription tableViewLayoutAnim;		//布局动画效果

	/**
	 * Most table-row entries carry a condition on the TableRowType identifier, which
	 * tableRowRowType registers. That condition splits them between 'Detail' rows and 'Group'
	 * rows, and a few add a second test on another table-row identifier.
	 */
	private static PropertyDescription tableRowRowType;			//项类型
	private static PropertyDescription tableRowKey;				//主键
	private static PropertyDescription tableRowTableKey;		//数据源表Key
	private static PropertyDescription tableRowStyle;			//常规/磁贴
	private static PropertyDescription tableRowColumnCount;		//相对布局，最大列数
	private static PropertyDescription tableRowRowClick;		//点击事件
	private static PropertyDescription tableRowRowDblClick;		//双击事件
	private static PropertyDescription tableRowFocusRowChanged;	//焦点项改变事件
	private static PropertyDescription tableRowActionCollection;//项目操作事件集合
	private static PropertyDescription tableRowGroupColumnKeys;	//分组字段
	private static PropertyDescription tableRowSeparatorStyle;	//分隔符样式
	private static PropertyDescription tableRowSeparatorColor;	//分割线颜色
	private static PropertyDescription tableRowSeparatorOffset;	//分割线缩进
	private static PropertyDescription tableRowTopMargin;		//项顶部留边
	private static PropertyDescription tableRowShowFirstMargin;	//若采用分隔符为线条,、则指定是否显示顶部横线
	private static PropertyDescription tableRowSelectColor;		//选中项颜色
	private static PropertyDescription tableRowBackColor;		//底层颜色
	private static PropertyDescription tableRowHighLightColor;	//高亮背景色
	private static PropertyDescription tableRowIndicator;		//分组时的指示符
	private static PropertyDescription tableRowHoverHead;		//有内容时悬浮在头上
	private static PropertyDescription tableRowIndicatorKey;	//分组指示符对应字段
	private static PropertyDescription tableRowGroupCollapse;	//分组是否可以展开
	private static PropertyDescription tableRowPromptImage;		//提示图片
	private static PropertyDescription tableRowPromptRowCount;	//显示行数
	private static PropertyDescription tableRowOnCollapse;		//折叠事件
	private static PropertyDescription tableRowOnExpand;		//展开事件
	private static PropertyDescription tableRowPageLoadType;	//分页加载类型
	private static PropertyDescription tableRowPageRowCount;	//每次加载行数

	/**
	 * These four are the only entries built with PropGroupType.PaddingAndMargin as the first group
	 * and BorderSection as the second.
	 */
	private static PropertyDescription hasBorder;				//是否有边框
	private static PropertyDescription borderStyle;				//边框样式
	private static PropertyDescription borderColor;				//边框颜色
	private static PropertyDescription borderRadius;			//角半径

	/**
	 * Navigation-bar entries use PropGroupType.NavigationBar with no second group, and the two
	 * bar-item entries use NavigationBarItem. The popView entries instead use Component with
	 * ControlSection.
	 */
	private static PropertyDescription navigationStyle;			//顶部导航栏样式
	private static PropertyDescription navigationTitle;			//标题 
	private static PropertyDescription navigationLeftButtonEvent;//左边按钮点击事件
	private static PropertyDescription navigationLeftButtonIcon;//左按钮图标
	private static PropertyDescription navigationRightButtonEvent;//右按钮点击事件
	private static PropertyDescription navigationRightButtonIcon;//右按钮图标
	private static PropertyDescription navigationBackColor;		//标题栏背景颜色
	private static PropertyDescription navigationForeColor;		//标题栏前景颜色
	private static PropertyDescription navigationHasLeftButton;	//是否显示左按钮
	private static PropertyDescription navigationHasRightButton;//是否显示右按钮
	private static PropertyDescription navigationBarItemKey;	//顶部导航栏项key
	private static PropertyDescription navigationBarItemCaption;//顶部导航栏项标题
	private static PropertyDescription popViewOnClose;			//关闭事件
	private static PropertyDescription popViewOnShow;			//显示事件
	private static PropertyDescription popViewPopAnim;			//弹出动画
	
	/**
	 * All wizard-item entries use PropGroupType.WizardItem. Only the last two, the table and
	 * column binding, add WizardItemDataBindingSection as a second group.
	 */
	private static PropertyDescription wizardItemKey;			//备签页key
	private static PropertyDescription wizardItemCaption;		//备签页标题
	private static PropertyDescription wizardItemCaptionFieldKey;//备签页标题字段Key
	private static PropertyDescription wizardItemValueFieldKey;	//备签页值字段Key
	private static PropertyDescription wizardItemListSourceType;//备签页数据源类型
	private static PropertyDescription wizardItemListTableKey;	//备签页固定值列表Table Key
	private static PropertyDescription wizardItemListKey;		//备签页固定值列表Key
	private static PropertyDescription wizardItemListFormulaItems;//备签页公式表达式 Key
	private static PropertyDescription wizardItemListQueryDef;	//存储查询条件的Key
	private static PropertyDescription wizardItemTableKey;		//绑定表KEY
	private static PropertyDescription wizardItemColumnKey;		//绑定字段KEY
	
	/**
	 * The header set and the footer set below mirror each other entry for entry. They differ only
	 * in the second group (RefreshHeaderSection or RefreshFooterSection) and in the identifier
	 * prefix.
	 */
	private static PropertyDescription refreshHeaderContent;			//下拉刷新的提示内容
	private static PropertyDescription refreshHeaderHAlign;				//刷新布局显示对齐方式
	private static PropertyDescription refreshHeaderVAlign;				//刷新布局显示对齐方式
	private static PropertyDescription refreshHeaderBackColor;			//刷新布局背景颜色
	private static PropertyDescription refreshHeaderForeColor;			//刷新布局前景颜色
	private static PropertyDescription refreshHeaderHighLightBackColor;	//刷新布局高亮背景颜色
	private static PropertyDescription refreshHeaderFontName;			//刷新布局字体名称
	private static PropertyDescription refreshHeaderFontSize;			//刷新布局字体大小
	private static PropertyDescription refreshHeaderFontIsBold;			//刷新布局是否粗体
	private static PropertyDescription refreshHeaderFontIsItalic;		//刷新布局是否斜体

	private static PropertyDescription refreshFooterContent;			//底部刷新的提示内容
	private static PropertyDescription refreshFooterHAlign;				//刷新布局显示对齐方式
	private static PropertyDescription refreshFooterVAlign;				//刷新布局显示对齐方式
	private static PropertyDescription refreshFooterBackColor;			//刷新布局背景颜色
	private static PropertyDescription refreshFooterForeColor;			//刷新布局前景颜色
	private static PropertyDescription refreshFooterHighLightBackColor;	//刷新布局高亮背景颜色
	private static PropertyDescription refreshFooterFontName;			//刷新布局字体名称
	private static PropertyDescription refreshFooterFontSize;			//刷新布局字体大小
	private static PropertyDescription refreshFooterIsBold;				//刷新布局是否粗体
	private static PropertyDescription refreshFooterIsItalic;			//刷新布局是否斜体

	/**
	 * refreshControlOrientation and the first seven navigation-list entries sit in ControlSection.
	 * The four navigation-list row entries use NavigationListRowSection.
	 */
	private static PropertyDescription refreshControlOrientation;		//刷新控件刷新方向
	private static PropertyDescription navigationListStyle;				//导航列表样式
	private static PropertyDescription navigationListSource;			//数据源
	private static PropertyDescription navigationListEntryPath;			//目录输入
	private static PropertyDescription navigationListAllEntryFilter;	//是否浏览所有目录
	private static PropertyDescription navigationListColumnCount;		//磁贴列表：列数
	private static PropertyDescription navigationListImageScaleType;	//项类型为模板视图时，是否让图片和模板的大小一致
	private static PropertyDescription navigationListItemCollection;	//项集合
	private static PropertyDescription navigationListRowBackColor;		//项背景颜色
	private static PropertyDescription navigationListRowForeColor;		//项前景颜色
	private static PropertyDescription navigationListRowFontSize;		//项字体大小
	private static PropertyDescription navigationListRowHighlightColor;	//项高亮颜色

	/**
	 * The display text comes from the "Form" table. This is one of only four entries that pass
	 * false for both trailing flags; the others are minHeight, tableRowSeparatorOffset and
	 * tableRowTopMargin.
	 */
	public static PropertyDescription controlType() {
		// On the first call the field is null, so the object is built; every later call skips this
		// block and returns the stored object. StringTable is therefore consulted only once, and
		// the label stays whatever that first lookup returned.
		if (controlType == null) {
			controlType = new PropertyDescription(PropGroupType.Component, null, "ControlType", StringTable.getString("Form", "ControlType"), 2, "", false, false);
		}
		return controlType;
	}

	/**
	 * Uses the "General" table rather than "Form". layoutItemKey and tableRowKey ask for the same
	 * ("General","Key") text, so all three show one label while their identifier strings differ.
	 */
	public static PropertyDescription key() {
		if (key == null) {
			key = new PropertyDescription(PropGroupType.Component, null, "Key", StringTable.getString("General", "Key"), 2, "", true, true);
		}
		return key;
	}

	/**
	 * Shares the ("General","Caption") text with layoutItemCaption. The two differ in identifier
	 * string and in the seventh argument, which is true here and false there.
	 */
	public static PropertyDescription caption() {
		if (caption == null) {
			caption = new PropertyDescription(PropGroupType.Component, null, "Caption", StringTable.getString("General", "Caption"), 2, "", true, true);
		}
		return caption;
	}

	/**
	 * Matches key() in group, label, number and condition. Only the identifier "LayoutItemKey" and
	 * the false seventh argument set it apart.
	 */
	public static PropertyDescription layoutItemKey() {
		if (layoutItemKey == null) {
			layoutItemKey = new PropertyDescription(PropGroupType.Component, null, "LayoutItemKey", StringTable.getString("General", "Key"), 2, "", false, true);
		}
		return layoutItemKey;
	}

	/**
	 * Mirrors layoutItemKey for captions, with the same false seventh argument and true eighth
	 * argument.
	 */
	public static PropertyDescription layoutItemCaption() {
		if (layoutItemCaption == null) {
			layoutItemCaption = new PropertyDescription(PropGroupType.Component, null, "LayoutItemCaption", StringTable.getString("General", "Caption"), 2, "", false, true);
		}
		return layoutItemCaption;
	}

	/**
	 * Uses a plain Component entry with no second group and no condition, like key and caption.
	 */
	public static PropertyDescription buddyKey() {
		if (buddyKey == null) {
			buddyKey = new PropertyDescription(PropGroupType.Component, null, "BuddyKey", StringTable.getString("Form", "BuddyKey"), 2, "", true, true);
		}
		return buddyKey;
	}

	/**
	 * Shares its identifier prefix with initEnable but is a separate cached object. A change here
	 * does not affect the InitEnable entry.
	 */
	public static PropertyDescription enable() {
		if (enable == null) {
			enable = new PropertyDescription(PropGroupType.Component, null, "Enable", StringTable.getString("Form", "Enable"), 2, "", true, true);
		}
		return enable;
	}

	/**
	 * Passes 6 as the number where enable passes 2, and false as the last flag where enable passes
	 * true. initVisible follows the same pattern against visible.
	 */
	public static PropertyDescription initEnable() {
		if (initEnable == null) {
			initEnable = new PropertyDescription(PropGroupType.Component, null, "InitEnable", StringTable.getString("Form", "InitEnable"), 6, "", true, false);
		}
		return initEnable;
	}

	/**
	 * Built with the same arguments as enable apart from the identifier and the label key. The two
	 * entries stay parallel.
	 */
	public static PropertyDescription visible() {
		if (visible == null) {
			visible = new PropertyDescription(PropGroupType.Component, null, "Visible", StringTable.getString("Form", "Visible"), 2, "", true, true);
		}
		return visible;
	}

	/**
	 * Same 6-and-false shape as initEnable, paired with visible as initEnable is paired with
	 * enable.
	 */
	public static PropertyDescription initVisible() {
		if (initVisible == null) {
			initVisible = new PropertyDescription(PropGroupType.Component, null, "InitVisible", StringTable.getString("Form", "InitVisible"), 6, "", true, false);
		}
		return initVisible;
	}

	/**
	 * The condition joins IsGroupHead and a TableRowRowType test with &&. As written, it holds
	 * only when IsGroupHead holds and TableRowRowType is not 'Detail'; for example, it is false
	 * when TableRowRowType is 'Detail' regardless of IsGroupHead.
	 */
	public static PropertyDescription tableKey() {
		if (tableKey == null) {
			tableKey = new PropertyDescription(PropGroupType.Component, null, "TableKey", StringTable.getString("Form", "TableKey"), 2, "IsGroupHead && TableRowRowType!='Detail'", true, true);
		}
		return tableKey;
	}

	/**
	 * Passes a ninth argument, "TableKey", which is the identifier string of tableKey(). Its
	 * condition is tableKey's with the spaces around && removed, so the two entries are gated
	 * alike.
	 */
	public static PropertyDescription columnKey() {
		if (columnKey == null) {
			columnKey = new PropertyDescription(PropGroupType.Component, null, "ColumnKey", StringTable.getString("Form", "ColumnKey"), 2, "IsGroupHead&&TableRowRowType!='Detail'",
					true, true, "TableKey");
		}
		return columnKey;
	}

	/**
	 * Its condition TableRowRowType=='Detail' is the case columnKey's condition excludes. Its
	 * ninth argument names "TableRowTableKey" (the identifier of tableRowTableKey) instead of
	 * "TableKey". The label is the same ("Form","ColumnKey") text that columnKey and
	 * wizardItemColumnKey use.
	 */
	public static PropertyDescription tableViewColumnKey() {
		if (tableViewColumnKey == null) {
			tableViewColumnKey = new PropertyDescription(PropGroupType.Component, null, "TableViewColumnKey", StringTable.getString("Form", "ColumnKey"), 2, "TableRowRowType=='Detail'",
					true, true, "TableRowTableKey");
		}
		return tableViewColumnKey;
	}

	/**
	 * The DataBindingSection entries are isRequired, the three value events, the two defaults,
	 * checkRule, errorInfo, bindingCellKey, conditonTarget, asQuery and clearable. tabOrder and
	 * tip, declared among them, have no second group.
	 */
	public static PropertyDescription isRequired() {
		if (isRequired == null) {
			isRequired = new PropertyDescription(PropGroupType.Component, PropGroupType.DataBindingSection, "IsRequired", StringTable.getString("Form", "IsRequired"), 6,
					"", true, false);
		}
		return isRequired;
	}

	/**
	 * Of the three value events, only ValueChanged carries the IsGroupHead condition.
	 * valueChanging and valueValidation pass "" in that position. All three pass 10 as the number
	 * and false as the last flag.
	 */
	public static PropertyDescription valueChanged() {
		if (valueChanged == null) {
			valueChanged = new PropertyDescription(PropGroupType.Component, PropGroupType.DataBindingSection, "ValueChanged", StringTable.getString("Form", "ValueChanged"), 10,
					"IsGroupHead", true, false);
		}
		return valueChanged;
	}

	/**
	 * Identical to valueValidation except for the identifier and the label key.
	 */
	public static PropertyDescription valueChanging() {
		if (valueChanging == null) {
			valueChanging = new PropertyDescription(PropGroupType.Component, PropGroupType.DataBindingSection, "ValueChanging", StringTable.getString("Form", "ValueChanging"),
					10, "", true, false);
		}
		return valueChanging;
	}

	/**
	 * Same number, condition and flags as valueChanging.
	 */
	public static PropertyDescription valueValidation() {
		if (valueValidation == null) {
			valueValidation = new PropertyDescription(PropGroupType.Component, PropGroupType.DataBindingSection, "ValueValidation", StringTable.getString("Form", "ValueValidation"),
					10, "", true, false);
		}
		return valueValidation;
	}

	/**
	 * The method keeps the defalutValue spelling while the identifier string is "DefaultValue".
	 * Any lookup by string must use the identifier as written here, not the method name.
	 */
	public static PropertyDescription defalutValue() {
		if (defalutValue == null) {
			defalutValue = new PropertyDescription(PropGroupType.Component, PropGroupType.DataBindingSection, "DefaultValue", StringTable.getString("Form", "DefaultValue"), 2,
					"IsGroupHead", true, true);
		}
		return defalutValue;
	}

	/**
	 * Carries the same IsGroupHead condition, number and flags as defalutValue, so the two default
	 * entries are gated the same way. Its identifier is "DefaultFormulaValue".
	 */
	public static PropertyDescription defalutFormulaValue() {
		if (defalutFormulaValue == null) {
			defalutFormulaValue = new PropertyDescription(PropGroupType.Component, PropGroupType.DataBindingSection, "DefaultFormulaValue", StringTable.getString("Form", "DefaultFormulaValue"),
					2, "IsGroupHead", true, true);
		}
		return defalutFormulaValue;
	}

	/**
	 * checkRule and errorInfo share number 2, an empty condition and true for both flags. They
	 * differ only in identifier and label.
	 */
	public static PropertyDescription checkRule() {
		if (checkRule == null) {
			checkRule = new PropertyDescription(PropGroupType.Component, PropGroupType.DataBindingSection, "CheckRule", StringTable.getString("Form", "CheckRule"), 2,
					"", true, true);
		}
		return checkRule;
	}

	public static PropertyDescription errorInfo() {
		if (errorInfo == null) {
			errorInfo = new PropertyDescription(PropGroupType.Component, PropGroupType.DataBindingSection, "ErrorInfo", StringTable.getString("Form", "ErrorInfo"), 2,
					"", true, true);
		}
		return errorInfo;
	}

	/**
	 * Its condition ParentIsSubDetail is the negation of the !ParentIsSubDetail on conditonTarget,
	 * asQuery and clearable. As written, no state satisfies both this entry and any of those
	 * three.
	 */
	public static PropertyDescription bindingCellKey() {
		if (bindingCellKey == null) {
			bindingCellKey = new PropertyDescription(PropGroupType.Component, PropGroupType.DataBindingSection, "BindingCellKey", StringTable.getString("Form", "BindingCellKey"), 2,
					"ParentIsSubDetail", true, true);
		}
		return bindingCellKey;
	}

	/**
	 * Passes 1 as the number. The same value appears on fontSize, tableRowColumnCount, hasBorder,
	 * borderRadius, navigationStyle, both refresh font sizes, navigationListColumnCount and
	 * navigationListRowFontSize.
	 */
	public static PropertyDescription tabOrder() {
		if (tabOrder == null) {
			tabOrder = new PropertyDescription(PropGroupType.Component, null, "TabOrder", StringTable.getString("Form", "TabOrder"), 1, "", true, true);
		}
		return tabOrder;
	}

	/**
	 * A plain Component entry built with the same number, condition and flags as key and caption.
	 */
	public static PropertyDescription tip() {
		if (tip == null) {
			tip = new PropertyDescription(PropGroupType.Component, null, "Tip", StringTable.getString("Form", "Tip"), 2, "", true, true);
		}
		return tip;
	}

	/**
	 * The method is named conditonTarget, but the identifier string is "ConditionTarget". It
	 * passes 10 as the number, while asQuery and clearable pass 6 with the same !ParentIsSubDetail
	 * condition.
	 */
	public static PropertyDescription conditonTarget() {
		if (conditonTarget == null) {
			conditonTarget = new PropertyDescription(PropGroupType.Component, PropGroupType.DataBindingSection, "ConditionTarget", StringTable.getString("Form", "ConditionTarget"), 10,
					"!ParentIsSubDetail", true, false);
		}
		return conditonTarget;
	}

	/**
	 * Shares condition, number and flags with clearable; only identifier and label differ.
	 */
	public static PropertyDescription asQuery() {
		if (asQuery == null) {
			asQuery = new PropertyDescription(PropGroupType.Component, PropGroupType.DataBindingSection, "AsQuery", StringTable.getString("Form", "AsQuery"), 6, "!ParentIsSubDetail",
					true, false);
		}
		return asQuery;
	}

	public static PropertyDescription clearable() {
		if (clearable == null) {
			clearable = new PropertyDescription(PropGroupType.Component, PropGroupType.DataBindingSection, "Clearable", StringTable.getString("Form", "Clearable"), 6, "!ParentIsSubDetail",
					true, false);
		}
		return clearable;
	}

	/**
	 * Placed in PropGroupType.Base. clickAnim and disableKeyboard are the only other entries with
	 * that second group.
	 */
	public static PropertyDescription onlyShow() {
		if (onlyShow == null) {
			onlyShow = new PropertyDescription(PropGroupType.Component, PropGroupType.Base, "OnlyShow", StringTable.getString("Form", "OnlyShow"), 6, "", true,
					false);
		}
		return onlyShow;
	}

	/**
	 * The accessor is iscopyNew while its field is copyNew. Unlike its Base-section neighbours, it
	 * passes null as the second group.
	 */
	public static PropertyDescription iscopyNew() {
		if (copyNew == null) {
			copyNew = new PropertyDescription(PropGroupType.Component, null, "CopyNew", StringTable.getString("Form", "CopyNew"), 6, "", true, false);
		}
		return copyNew;
	}

	/**
	 * Passes 2 as the number where onlyShow and disableKeyboard pass 6. The flags are the same
	 * true and false.
	 */
	public static PropertyDescription clickAnim() {
		if (clickAnim == null) {
			clickAnim = new PropertyDescription(PropGroupType.Component, PropGroupType.Base, "ClickAnim", StringTable.getString("Form", "ClickAnim"), 2, "", true,
					false);
		}
		return clickAnim;
	}

	public static PropertyDescription disableKeyboard() {
		if (disableKeyboard == null) {
			disableKeyboard = new PropertyDescription(PropGroupType.Component, PropGroupType.Base, "DisableKeyboard", StringTable.getString("Form", "DisableKeyboard"), 6,
					"", true, false);
		}
		return disableKeyboard;
	}

	/**
	 * The method and field are bindGridKey, but the identifier string and label key are
	 * "BindingGridKey".
	 */
	public static PropertyDescription bindGridKey() {
		if (bindGridKey == null) {
			bindGridKey = new PropertyDescription(PropGroupType.Component, null, "BindingGridKey", StringTable.getString("Form", "BindingGridKey"), 2, "",
					true, true);
		}
		return bindGridKey;
	}

	/**
	 * UIDisplaySection holds fontSize through cssClass plus the three overries entries. fontSize
	 * is the only one of them with 1 as the number.
	 */
	public static PropertyDescription fontSize() {
		if (fontSize == null) {
			fontSize = new PropertyDescription(PropGroupType.Component, PropGroupType.UIDisplaySection, "FontSize", StringTable.getString("Form", "FontSize"), 1, "",
					true, true);
		}
		return fontSize;
	}

	/**
	 * isItalic and isBold use 6 with a false last flag, like the other 6-numbered entries in this
	 * file.
	 */
	public static PropertyDescription isItalic() {
		if (isItalic == null) {
			isItalic = new PropertyDescription(PropGroupType.Component, PropGroupType.UIDisplaySection, "IsItalic", StringTable.getString("Form", "IsItalic"), 6, "",
					true, false);
		}
		return isItalic;
	}

	/**
	 * fontName's label key "FontName" is reused by refreshHeaderFontName and
	 * refreshFooterFontName.
	 */
	public static PropertyDescription fontName() {
		if (fontName == null) {
			fontName = new PropertyDescription(PropGroupType.Component, PropGroupType.UIDisplaySection, "FontName", StringTable.getString("Form", "FontName"), 2, "",
					true, true);
		}
		return fontName;
	}

	public static PropertyDescription isBold() {
		if (isBold == null) {
			isBold = new PropertyDescription(PropGroupType.Component, PropGroupType.UIDisplaySection, "IsBold", StringTable.getString("Form", "IsBold"), 6, "",
					true, false);
		}
		return isBold;
	}

	/**
	 * foreColor and backColor are paired, each with its label reused by the overries, refresh and
	 * navigation-list colour entries.
	 */
	public static PropertyDescription foreColor() {
		if (foreColor == null) {
			foreColor = new PropertyDescription(PropGroupType.Component, PropGroupType.UIDisplaySection, "ForeColor", StringTable.getString("Form", "ForeColor"), 2, "",
					true, true);
		}
		return foreColor;
	}

	/**
	 * The ("Form","BackColor") text is also shown by overriesBackColor, tableRowBackColor,
	 * refreshHeaderBackColor, refreshFooterBackColor and navigationListRowBackColor.
	 */
	public static PropertyDescription backColor() {
		if (backColor == null) {
			backColor = new PropertyDescription(PropGroupType.Component, PropGroupType.UIDisplaySection, "BackColor", StringTable.getString("Form", "BackColor"), 2, "",
					true, true);
		}
		return backColor;
	}

	/**
	 * Its label key "HighlightBackColor" is reused by both refresh highlight entries and
	 * navigationListRowHighlightColor.
	 */
	public static PropertyDescription highlightBackColor() {
		if (highlightBackColor == null) {
			highlightBackColor = new PropertyDescription(PropGroupType.Component, PropGroupType.UIDisplaySection, "HighlightBackColor", StringTable.getString("Form", "HighlightBackColor"),
					2, "", true, true);
		}
		return highlightBackColor;
	}

	/**
	 * The method is spelled hAlignemnt, and the identifier string is the short "HAlign".
	 * refreshHeaderHAlign and refreshFooterHAlign show the same ("Form","HAlign") label.
	 */
	public static PropertyDescription hAlignemnt() {
		if (hAlignemnt == null) {
			hAlignemnt = new PropertyDescription(PropGroupType.Component, PropGroupType.UIDisplaySection, "HAlign", StringTable.getString("Form", "HAlign"), 2, "",
					true, false);
		}
		return hAlignemnt;
	}

	/**
	 * Its identifier is "VAlign". Like hAlignemnt, it passes false as the last flag, unlike the
	 * colour and font entries.
	 */
	public static PropertyDescription vAlignment() {
		if (vAlignment == null) {
			vAlignment = new PropertyDescription(PropGroupType.Component, PropGroupType.UIDisplaySection, "VAlign", StringTable.getString("Form", "VAlign"), 2, "",
					true, false);
		}
		return vAlignment;
	}

	/**
	 * The last UIDisplaySection entry before the size group, with number 2 and both flags true.
	 */
	public static PropertyDescription cssClass() {
		if (cssClass == null) {
			cssClass = new PropertyDescription(PropGroupType.Component, PropGroupType.UIDisplaySection, "CssClass", StringTable.getString("Form", "CssClass"), 2, "",
					true, true);
		}
		return cssClass;
	}

	/**
	 * SizeSection holds exactly height, minHeight and width, each with 10 as the number.
	 */
	public static PropertyDescription height() {
		if (height == null) {
			height = new PropertyDescription(PropGroupType.Component, PropGroupType.SizeSection, "Height", StringTable.getString("Form", "Height"), 10, "", true,
					false);
		}
		return height;
	}

	/**
	 * The only SizeSection entry with false as the seventh argument. height and width pass true
	 * there.
	 */
	public static PropertyDescription minHeight() {
		if (minHeight == null) {
			minHeight = new PropertyDescription(PropGroupType.Component, PropGroupType.SizeSection, "MinHeight", StringTable.getString("Form", "MinHeight"), 10, "",
					false, false);
		}
		return minHeight;
	}

	/**
	 * Built with the same arguments as height apart from identifier and label.
	 */
	public static PropertyDescription width() {
		if (width == null) {
			width = new PropertyDescription(PropGroupType.Component, PropGroupType.SizeSection, "Width", StringTable.getString("Form", "Width"), 10, "", true,
					false);
		}
		return width;
	}

	/**
	 * The only entry with 13 as the number. Its condition ParentType=='LinearLayoutPanel' holds,
	 * as written, only under a parent whose type string is exactly LinearLayoutPanel.
	 */
	public static PropertyDescription weight() {
		if (weight == null) {
			weight = new PropertyDescription(PropGroupType.Component, null, "Weight", StringTable.getString("Form", "Weight"), 13, "ParentType=='LinearLayoutPanel'", true, true);
		}
		return weight;
	}

	/**
	 * Identifier "OverriesBackColor" with the shared BackColor label, so it shows the same text as
	 * backColor.
	 */
	public static PropertyDescription overriesBackColor() {
		if (overriesBackColor == null) {
			overriesBackColor = new PropertyDescription(PropGroupType.Component, PropGroupType.UIDisplaySection, "OverriesBackColor", StringTable.getString("Form", "BackColor"),
					2, "", true, true);
		}
		return overriesBackColor;
	}

	/**
	 * Same arrangement as overriesBackColor, reusing the ForeColor label.
	 */
	public static PropertyDescription overriesForeColor() {
		if (overriesForeColor == null) {
			overriesForeColor = new PropertyDescription(PropGroupType.Component, PropGroupType.UIDisplaySection, "OverriesForeColor", StringTable.getString("Form", "ForeColor"),
					2, "", true, true);
		}
		return overriesForeColor;
	}

	/**
	 * Passes 2 as the number, while fontSize, whose label it reuses, passes 1.
	 */
	public static PropertyDescription overriesFontSize() {
		if (overriesFontSize == null) {
			overriesFontSize = new PropertyDescription(PropGroupType.Component, PropGroupType.UIDisplaySection, "OverriesFontSize", StringTable.getString("Form", "FontSize"),
					2, "", true, true);
		}
		return overriesFontSize;
	}

	/**
	 * tableViewItemAnim and tableViewLayoutAnim have no second group and no condition. Both pass
	 * false as the last flag.
	 */
	public static PropertyDescription tableViewItemAnim() {
		if (tableViewItemAnim == null) {
			tableViewItemAnim = new PropertyDescription(PropGroupType.Component, null, "TableViewItemAnim", StringTable.getString("Form", "TableViewItemAnim"), 2, "",
					true, false);
		}
		return tableViewItemAnim;
	}

	public static PropertyDescription tableViewLayoutAnim() {
		if (tableViewLayoutAnim == null) {
			tableViewLayoutAnim = new PropertyDescription(PropGroupType.Component, null, "TableViewLayoutAnim", StringTable.getString("Form", "TableViewLayoutAnim"), 2,
					"", true, false);
		}
		return tableViewLayoutAnim;
	}

	/**
	 * The identifier string is "TableRowType", the name the table-row conditions test. Examples
	 * are TableRowType=='Detail' on tableRowTableKey and TableRowType=='Group' on
	 * tableRowGroupColumnKeys.
	 */
	public static PropertyDescription tableRowRowType() {
		if (tableRowRowType == null) {
			tableRowRowType = new PropertyDescription(PropGroupType.Component, null, "TableRowType", StringTable.getString("Form", "TableRowType"), 2, "", true,
					false);
		}
		return tableRowRowType;
	}

	/**
	 * Shares the ("General","Key") label with key and layoutItemKey. The identifier "TableRowKey"
	 * keeps it distinct.
	 */
	public static PropertyDescription tableRowKey() {
		if (tableRowKey == null) {
			tableRowKey = new PropertyDescription(PropGroupType.Component, null, "TableRowKey", StringTable.getString("General", "Key"), 2, "", true, true);
		}
		return tableRowKey;
	}

	/**
	 * Its identifier "TableRowTableKey" is the ninth argument of tableViewColumnKey. It carries
	 * the TableRowType=='Detail' condition.
	 */
	public static PropertyDescription tableRowTableKey() {
		if (tableRowTableKey == null) {
			tableRowTableKey = new PropertyDescription(PropGroupType.Component, null, "TableRowTableKey", StringTable.getString("Form", "TableRowTableKey"), 2, "TableRowType=='Detail'",
					true, true);
		}
		return tableRowTableKey;
	}

	/**
	 * Its identifier "TableRowStyle" is what tableRowColumnCount's condition compares against
	 * 'Tiled'. It is itself gated on TableRowType=='Detail'.
	 */
	public static PropertyDescription tableRowStyle() {
		if (tableRowStyle == null) {
			tableRowStyle = new PropertyDescription(PropGroupType.Component, null, "TableRowStyle", StringTable.getString("Form", "TableRowStyle"), 2, "TableRowType=='Detail'", true, false);
		}
		return tableRowStyle;
	}

	/**
	 * Holds only when TableRowType is 'Detail' and TableRowStyle is 'Tiled'. For example, 'Detail'
	 * with a different style is false. Since tableRowStyle already requires 'Detail', the first
	 * test repeats that prerequisite.
	 */
	public static PropertyDescription tableRowColumnCount() {
		if (tableRowColumnCount == null) {
			tableRowColumnCount = new PropertyDescription(PropGroupType.Component, null, "TableRowColumnCount", StringTable.getString("Form", "TableRowColumnCount"), 1,
					"TableRowType=='Detail'&&TableRowStyle=='Tiled'", true, true);
		}
		return tableRowColumnCount;
	}

	/**
	 * Has no condition, unlike tableRowFocusRowChanged, which is limited to 'Detail' rows.
	 * rowClick and rowDblClick share arguments apart from identifier and label.
	 */
	public static PropertyDescription tableRowRowClick() {
		if (tableRowRowClick == null) {
			tableRowRowClick = new PropertyDescription(PropGroupType.Component, null, "TableRowRowClick", StringTable.getString("Form", "TableRowRowClick"), 2, "", true,
					false);
		}
		return tableRowRowClick;
	}

	public static PropertyDescription tableRowRowDblClick() {
		if (tableRowRowDblClick == null) {
			tableRowRowDblClick = new PropertyDescription(PropGroupType.Component, null, "TableRowRowDblClick", StringTable.getString("Form", "TableRowRowDblClick"), 2, "",
					true, false);
		}
		return tableRowRowDblClick;
	}

	/**
	 * Gated on TableRowType=='Detail' and passes false as the last flag, as the two click events
	 * do.
	 */
	public static PropertyDescription tableRowFocusRowChanged() {
		if (tableRowFocusRowChanged == null) {
			tableRowFocusRowChanged = new PropertyDescription(PropGroupType.Component, null, "TableRowFocusRowChanged", StringTable.getString("Form", "TableRowFocusRowChanged"), 2,
					"TableRowType=='Detail'", true, false);
		}
		return tableRowFocusRowChanged;
	}

	/**
	 * The method is tableRowActionCollection, but the identifier and label key are
	 * "TableRowRowActionCollection".
	 */
	public static PropertyDescription tableRowActionCollection() {
		if (tableRowActionCollection == null) {
			tableRowActionCollection = new PropertyDescription(PropGroupType.Component, null, "TableRowRowActionCollection", StringTable.getString("Form", "TableRowRowActionCollection"), 2,
					"TableRowType=='Detail'", true, true);
		}
		return tableRowActionCollection;
	}

	/**
	 * tableRowGroupColumnKeys, tableRowIndicator, tableRowHoverHead, tableRowIndicatorKey and
	 * tableRowGroupCollapse all carry TableRowType=='Group'.
	 */
	public static PropertyDescription tableRowGroupColumnKeys() {
		if (tableRowGroupColumnKeys == null) {
			tableRowGroupColumnKeys = new PropertyDescription(PropGroupType.Component, null, "TableRowGroupColumnKeys", StringTable.getString("Form", "TableRowGroupColumnKeys"), 2,
					"TableRowType=='Group'", true, true);
		}
		return tableRowGroupColumnKeys;
	}

	/**
	 * The three separator entries have no condition, so they apply to any row type. Only
	 * tableRowSeparatorOffset passes false for both flags.
	 */
	public static PropertyDescription tableRowSeparatorStyle() {
		if (tableRowSeparatorStyle == null) {
			tableRowSeparatorStyle = new PropertyDescription(PropGroupType.Component, null, "TableRowSeparatorStyle", StringTable.getString("Form", "TableRowSeparatorStyle"), 2,
					"", true, true);
		}
		return tableRowSeparatorStyle;
	}

	public static PropertyDescription tableRowSeparatorColor() {
		if (tableRowSeparatorColor == null) {
			tableRowSeparatorColor = new PropertyDescription(PropGroupType.Component, null, "TableRowSeparatorColor", StringTable.getString("Form", "TableRowSeparatorColor"), 2,
					"", true, true);
		}
		return tableRowSeparatorColor;
	}

	/**
	 * Both flags are false here and on tableRowTopMargin, while style and color pass true for
	 * both.
	 */
	public static PropertyDescription tableRowSeparatorOffset() {
		if (tableRowSeparatorOffset == null) {
			tableRowSeparatorOffset = new PropertyDescription(PropGroupType.Component, null, "TableRowSeparatorOffset", StringTable.getString("Form", "TableRowSeparatorOffset"), 2,
					"", false, false);
		}
		return tableRowSeparatorOffset;
	}

	public static PropertyDescription tableRowTopMargin() {
		if (tableRowTopMargin == null) {
			tableRowTopMargin = new PropertyDescription(PropGroupType.Component, null, "TableRowTopMargin", StringTable.getString("Form", "TableRowTopMargin"), 2, "",
					false, false);
		}
		return tableRowTopMargin;
	}

	/**
	 * Unlike the margin above, it passes true as the seventh argument and false as the eighth.
	 */
	public static PropertyDescription tableRowShowFirstMargin() {
		if (tableRowShowFirstMargin == null) {
			tableRowShowFirstMargin = new PropertyDescription(PropGroupType.Component, null, "TableRowShowFirstMargin", StringTable.getString("Form", "TableRowShowFirstMargin"),
					2, "", true, false);
		}
		return tableRowShowFirstMargin;
	}

	/**
	 * No condition, with number 2 and both flags true, the same as tableRowBackColor and
	 * tableRowHighLightColor.
	 */
	public static PropertyDescription tableRowSelectColor() {
		if (tableRowSelectColor == null) {
			tableRowSelectColor = new PropertyDescription(PropGroupType.Component, null, "TableRowSelectColor", StringTable.getString("Form", "TableRowSelectColor"), 2,
					"", true, true);
		}
		return tableRowSelectColor;
	}

	/**
	 * Shows the shared ("Form","BackColor") label but is stored under its own identifier
	 * "TableRowBackColor".
	 */
	public static PropertyDescription tableRowBackColor() {
		if (tableRowBackColor == null) {
			tableRowBackColor = new PropertyDescription(PropGroupType.Component, null, "TableRowBackColor", StringTable.getString("Form", "BackColor"), 2,
					"", true, true);
		}
		return tableRowBackColor;
	}
	
	public static PropertyDescription tableRowHighLightColor() {
		if (tableRowHighLightColor == null) {
			tableRowHighLightColor = new PropertyDescription(PropGroupType.Component, null, "TableRowHighLightColor", StringTable.getString("Form", "TableRowHighLightColor"), 2,
					"", true, true);
		}
		return tableRowHighLightColor;
	}

	/**
	 * One of the 'Group'-only entries, paired with tableRowIndicatorKey.
	 */
	public static PropertyDescription tableRowIndicator() {
		if (tableRowIndicator == null) {
			tableRowIndicator = new PropertyDescription(PropGroupType.Component, null, "TableRowIndicator", StringTable.getString("Form", "TableRowIndicator"), 2, "TableRowType=='Group'",
					true, true);
		}
		return tableRowIndicator;
	}

	public static PropertyDescription tableRowHoverHead() {
		if (tableRowHoverHead == null) {
			tableRowHoverHead = new PropertyDescription(PropGroupType.Component, null, "TableRowHoverHead", StringTable.getString("Form", "TableRowHoverHead"), 2, "TableRowType=='Group'",
					true, true);
		}
		return tableRowHoverHead;
	}

	public static PropertyDescription tableRowIndicatorKey() {
		if (tableRowIndicatorKey == null) {
			tableRowIndicatorKey = new PropertyDescription(PropGroupType.Component, null, "TableRowIndicatorKey", StringTable.getString("Form", "TableRowIndicatorKey"), 2,
					"TableRowType=='Group'", true, true);
		}
		return tableRowIndicatorKey;
	}

	/**
	 * Its identifier is compared against the quoted text 'true' by the collapse and expand event
	 * conditions. Whatever string value it ends up with must match that text for those conditions
	 * to hold.
	 */
	public static PropertyDescription tableRowGroupCollapse() {
		if (tableRowGroupCollapse == null) {
			tableRowGroupCollapse = new PropertyDescription(PropGroupType.Component, null, "TableRowGroupCollapse", StringTable.getString("Form", "TableRowGroupCollapse"), 2,
					"TableRowType=='Group'", true, true);
		}
		return tableRowGroupCollapse;
	}

	public static PropertyDescription tableRowPromptImage() {
		if (tableRowPromptImage == null) {
			tableRowPromptImage = new PropertyDescription(PropGroupType.Component, null, "TableRowPromptImage", StringTable.getString("Form", "TableRowPromptImage"), 2,
					"TableRowType=='Detail'", true, true);
		}
		return tableRowPromptImage;
	}

	public static PropertyDescription tableRowPromptRowCount() {
		if (tableRowPromptRowCount == null) {
			tableRowPromptRowCount = new PropertyDescription(PropGroupType.Component, null, "TableRowPromptRowCount", StringTable.getString("Form", "TableRowPromptRowCount"), 2,
					"TableRowType=='Detail'", true, true);
		}
		return tableRowPromptRowCount;
	}

	/**
	 * As written, the condition holds when TableRowType is 'Group' and TableRowGroupCollapse is
	 * 'true'. For example, 'Group' with 'false' gives false, and 'Detail' gives false whatever the
	 * collapse value.
	 */
	public static PropertyDescription tableRowOnCollapse() {
		if (tableRowOnCollapse == null) {
			tableRowOnCollapse = new PropertyDescription(PropGroupType.Component, null, "TableRowOnCollapse", StringTable.getString("Form", "TableRowOnCollapse"), 2,
					"TableRowType=='Group'&&TableRowGroupCollapse=='true'", true, true);
		}
		return tableRowOnCollapse;
	}

	/**
	 * Carries exactly the same condition as tableRowOnCollapse, so the two events go together.
	 */
	public static PropertyDescription tableRowOnExpand() {
		if (tableRowOnExpand == null) {
			tableRowOnExpand = new PropertyDescription(PropGroupType.Component, null, "TableRowOnExpand", StringTable.getString("Form", "TableRowOnExpand"), 2,
					"TableRowType=='Group'&&TableRowGroupCollapse=='true'", true, true);
		}
		return tableRowOnExpand;
	}

	/**
	 * Gated on 'Detail' rows. Its identifier is tested against 'DB' by tableRowPageRowCount.
	 */
	public static PropertyDescription tableRowPageLoadType() {
		if (tableRowPageLoadType == null) {
			tableRowPageLoadType = new PropertyDescription(PropGroupType.Component, null, "TableRowPageLoadType", StringTable.getString("Form", "TableRowPageLoadType"), 2,
					"TableRowType=='Detail'", true, true);
		}
		return tableRowPageLoadType;
	}

	/**
	 * As written, it holds only when TableRowType is 'Detail' and TableRowPageLoadType is 'DB'.
	 * For example, 'Detail' with any other load type gives false.
	 */
	public static PropertyDescription tableRowPageRowCount() {
		if (tableRowPageRowCount == null) {
			tableRowPageRowCount = new PropertyDescription(PropGroupType.Component, null, "TableRowPageRowCount", StringTable.getString("Form", "TableRowPageRowCount"), 2,
					"TableRowType=='Detail'&&TableRowPageLoadType=='DB'", true, true);
		}
		return tableRowPageRowCount;
	}

	/**
	 * The only border entry with a condition, !IsLayout, and the only one passing false as the
	 * last flag.
	 */
	public static PropertyDescription hasBorder() {
		if (hasBorder == null) {
			hasBorder = new PropertyDescription(PropGroupType.PaddingAndMargin, PropGroupType.BorderSection, "HasBorder", StringTable.getString("Form", "HasBorder"), 1, "!IsLayout",
					true, false);
		}
		return hasBorder;
	}

	/**
	 * borderStyle and borderColor share number 2, no condition and both flags true.
	 */
	public static PropertyDescription borderStyle() {
		if (borderStyle == null) {
			borderStyle = new PropertyDescription(PropGroupType.PaddingAndMargin, PropGroupType.BorderSection, "BorderStyle", StringTable.getString("Form", "BorderStyle"), 2,
					"", true, true);
		}
		return borderStyle;
	}

	public static PropertyDescription borderColor() {
		if (borderColor == null) {
			borderColor = new PropertyDescription(PropGroupType.PaddingAndMargin, PropGroupType.BorderSection, "BorderColor", StringTable.getString("Form", "BorderColor"), 2,
					"", true, true);
		}
		return borderColor;
	}

	/**
	 * Passes 1 as the number, where borderStyle and borderColor pass 2.
	 */
	public static PropertyDescription borderRadius() {
		if (borderRadius == null) {
			borderRadius = new PropertyDescription(PropGroupType.PaddingAndMargin, PropGroupType.BorderSection, "BorderRadius", StringTable.getString("Form", "BorderRadius"), 1,
					"", true, true);
		}
		return borderRadius;
	}

	/**
	 * Passes 1 as the number and false as the last flag. The other navigation-bar entries pass 2,
	 * and several of them pass true as the last flag.
	 */
	public static PropertyDescription navigationStyle() {
		if (navigationStyle == null) {
			navigationStyle = new PropertyDescription(PropGroupType.NavigationBar, null, "NavigationStyle", StringTable.getString("Form", "NavigationStyle"), 1, "",
					true, false);
		}
		return navigationStyle;
	}

	/**
	 * Built with NavigationBar group, no second group, and both flags true.
	 */
	public static PropertyDescription navigationTitle() {
		if (navigationTitle == null) {
			navigationTitle = new PropertyDescription(PropGroupType.NavigationBar, null, "NavigationTitle", StringTable.getString("Form", "NavigationTitle"), 2, "",
					true, true);
		}
		return navigationTitle;
	}

	/**
	 * The button events pass false as the last flag, and the matching icon entries pass true.
	 */
	public static PropertyDescription navigationLeftButtonEvent() {
		if (navigationLeftButtonEvent == null) {
			navigationLeftButtonEvent = new PropertyDescription(PropGroupType.NavigationBar, null, "NavigationLeftButtonEvent", StringTable.getString("Form", "NavigationLeftButtonEvent"), 2,
					"", true, false);
		}
		return navigationLeftButtonEvent;
	}

	/**
	 * The left-button icon mirrors navigationRightButtonIcon apart from identifier and label.
	 */
	public static PropertyDescription navigationLeftButtonIcon() {
		if (navigationLeftButtonIcon == null) {
			navigationLeftButtonIcon = new PropertyDescription(PropGroupType.NavigationBar, null, "NavigationLeftButtonIcon", StringTable.getString("Form", "NavigationLeftButtonIcon"), 2,
					"", true, true);
		}
		return navigationLeftButtonIcon;
	}

	/**
	 * Mirrors navigationLeftButtonEvent for the right-hand button.
	 */
	public static PropertyDescription navigationRightButtonEvent() {
		if (navigationRightButtonEvent == null) {
			navigationRightButtonEvent = new PropertyDescription(PropGroupType.NavigationBar, null, "NavigationRightButtonEvent", StringTable.getString("Form", "NavigationRightButtonEvent"),
					2, "", true, false);
		}
		return navigationRightButtonEvent;
	}

	public static PropertyDescription navigationRightButtonIcon() {
		if (navigationRightButtonIcon == null) {
			navigationRightButtonIcon = new PropertyDescription(PropGroupType.NavigationBar, null, "NavigationRightButtonIcon", StringTable.getString("Form", "NavigationRightButtonIcon"),
					2, "", true, true);
		}
		return navigationRightButtonIcon;
	}

	/**
	 * The title bar colours use their own labels rather than the shared BackColor and ForeColor
	 * texts.
	 */
	public static PropertyDescription navigationBackColor() {
		if (navigationBackColor == null) {
			navigationBackColor = new PropertyDescription(PropGroupType.NavigationBar, null, "NavigationBackColor", StringTable.getString("Form", "NavigationBackColor"), 2,
					"", true, true);
		}
		return navigationBackColor;
	}

	public static PropertyDescription navigationForeColor() {
		if (navigationForeColor == null) {
			navigationForeColor = new PropertyDescription(PropGroupType.NavigationBar, null, "NavigationForeColor", StringTable.getString("Form", "NavigationForeColor"), 2,
					"", true, true);
		}
		return navigationForeColor;
	}

	/**
	 * navigationHasLeftButton and navigationHasRightButton pass 2 and true for both flags. None of
	 * the navigation entries here carries a condition tying the button events or icons to these.
	 */
	public static PropertyDescription navigationHasLeftButton() {
		if (navigationHasLeftButton == null) {
			navigationHasLeftButton = new PropertyDescription(PropGroupType.NavigationBar, null, "NavigationHasLeftButton", StringTable.getString("Form", "NavigationHasLeftButton"),
					2, "", true, true);
		}
		return navigationHasLeftButton;
	}

	public static PropertyDescription navigationHasRightButton() {
		if (navigationHasRightButton == null) {
			navigationHasRightButton = new PropertyDescription(PropGroupType.NavigationBar, null, "NavigationHasRightButton", StringTable.getString("Form", "NavigationHasRightButton"),
					2, "", true, true);
		}
		return navigationHasRightButton;
	}

	/**
	 * The two bar-item entries are the only ones using PropGroupType.NavigationBarItem.
	 */
	public static PropertyDescription navigationBarItemKey() {
		if (navigationBarItemKey == null) {
			navigationBarItemKey = new PropertyDescription(PropGroupType.NavigationBarItem, null, "NavigationBarItemKey", StringTable.getString("Form", "NavigationBarItemKey"),
					2, "", true, true);
		}
		return navigationBarItemKey;
	}

	public static PropertyDescription navigationBarItemCaption() {
		if (navigationBarItemCaption == null) {
			navigationBarItemCaption = new PropertyDescription(PropGroupType.NavigationBarItem, null, "NavigationBarItemCaption", StringTable.getString("Form", "NavigationBarItemCaption"),
					2, "", true, true);
		}
		return navigationBarItemCaption;
	}

	/**
	 * popViewOnClose and popViewOnShow use Component with ControlSection, pass 10 as the number,
	 * and pass true for both flags.
	 */
	public static PropertyDescription popViewOnClose() {
		if (popViewOnClose == null) {
			popViewOnClose = new PropertyDescription(PropGroupType.Component, PropGroupType.ControlSection, "PopViewOnClose", StringTable.getString("Form", "PopViewOnClose"),
					10, "", true, true);
		}
		return popViewOnClose;
	}

	public static PropertyDescription popViewOnShow() {
		if (popViewOnShow == null) {
			popViewOnShow = new PropertyDescription(PropGroupType.Component, PropGroupType.ControlSection, "PopViewOnShow", StringTable.getString("Form", "PopViewOnShow"), 10,
					"", true, true);
		}
		return popViewOnShow;
	}

	public static PropertyDescription popViewPopAnim() {
		return popViewPopAnim = new PropertyDescription(PropGroupType.Component, PropGroupType.ControlSection, "PopAnim", StringTable.getString("Form", "PopAnim"), 2, "",
				true, true);
	}

	/**
	 * First of the WizardItem entries. None of them up to wizardItemListFormulaItems has a second
	 * group.
	 */
	public static PropertyDescription wizardItemKey() {
		if (wizardItemKey == null) {
			wizardItemKey = new PropertyDescription(PropGroupType.WizardItem, null, "WizardItemKey", StringTable.getString("Form", "WizardItemKey"), 2, "",
					true, true);
		}
		return wizardItemKey;
	}

	public static PropertyDescription wizardItemCaption() {
		if (wizardItemCaption == null) {
			wizardItemCaption = new PropertyDescription(PropGroupType.WizardItem, null, "WizardItemCaption", StringTable.getString("Form", "WizardItemCaption"), 2,
					"", true, true);
		}
		return wizardItemCaption;
	}

	/**
	 * Its ninth argument "WizardItemListTableKey" is the identifier of wizardItemListTableKey.
	 * wizardItemValueFieldKey names the same entry.
	 */
	public static PropertyDescription wizardItemCaptionFieldKey() {
		if (wizardItemCaptionFieldKey == null) {
			wizardItemCaptionFieldKey = new PropertyDescription(PropGroupType.WizardItem, null, "WizardItemCaptionFieldKey", StringTable.getString("Form", "WizardItemCaptionFieldKey"),
					2, "", true, true,"WizardItemListTableKey");
		}
		return wizardItemCaptionFieldKey;
	}

	/**
	 * Shares the ninth argument "WizardItemListTableKey" with wizardItemCaptionFieldKey.
	 */
	public static PropertyDescription wizardItemValueFieldKey() {
		if (wizardItemValueFieldKey == null) {
			wizardItemValueFieldKey = new PropertyDescription(PropGroupType.WizardItem, null, "WizardItemValueFieldKey", StringTable.getString("Form", "WizardItemValueFieldKey"),
					2, "", true, true,"WizardItemListTableKey");
		}
		return wizardItemValueFieldKey;
	}

	/**
	 * Its identifier is compared against 'Formula' by wizardItemListFormulaItems and against
	 * 'Query' by wizardItemListQueryDef. It passes false as the last flag.
	 */
	public static PropertyDescription wizardItemListSourceType() {
		if (wizardItemListSourceType == null) {
			wizardItemListSourceType = new PropertyDescription(PropGroupType.WizardItem, null, "WizardItemListSourceType", StringTable.getString("Form", "WizardItemListSourceType"),
					2, "", true, false);
		}
		return wizardItemListSourceType;
	}

	public static PropertyDescription wizardItemListTableKey() {
		if (wizardItemListTableKey == null) {
			wizardItemListTableKey = new PropertyDescription(PropGroupType.WizardItem, null, "WizardItemListTableKey", StringTable.getString("Form", "WizardItemListTableKey"),
					2, "", true, true);
		}
		return wizardItemListTableKey;
	}

	public static PropertyDescription wizardItemListKey() {
		if (wizardItemListKey == null) {
			wizardItemListKey = new PropertyDescription(PropGroupType.WizardItem, null, "WizardItemListKey", StringTable.getString("Form", "WizardItemListKey"), 2, "",
					true, true);
		}
		return wizardItemListKey;
	}

	/**
	 * Holds only when WizardItemListSourceType is 'Formula'. For example, 'Query' gives false here
	 * and true on wizardItemListQueryDef.
	 */
	public static PropertyDescription wizardItemListFormulaItems() {
		if (wizardItemListFormulaItems == null) {
			wizardItemListFormulaItems = new PropertyDescription(PropGroupType.WizardItem, null, "WizardItemListFormulaItems", StringTable.getString("Form", "WizardItemListFormulaItems"),
					2, "WizardItemListSourceType=='Formula'", true, true);
		}
		return wizardItemListFormulaItems;
	}

	/**
	 * Holds only when WizardItemListSourceType is 'Query'. Formula and query entries thus exclude
	 * each other by condition.
	 */
	public static PropertyDescription wizardItemListQueryDef() {
		if (wizardItemListQueryDef == null) {
			wizardItemListQueryDef = new PropertyDescription(PropGroupType.WizardItem, null, "WizardItemListQueryDef", StringTable.getString("Form", "WizardItemListQueryDef"),
					2, "WizardItemListSourceType=='Query'", true, true);
		}
		return wizardItemListQueryDef;
	}

	/**
	 * Uses WizardItemDataBindingSection and reuses the ("Form","TableKey") label from tableKey
	 * under the identifier "WizardItemTableKey".
	 */
	public static PropertyDescription wizardItemTableKey() {
		if (wizardItemTableKey == null) {
			wizardItemTableKey = new PropertyDescription(PropGroupType.WizardItem, PropGroupType.WizardItemDataBindingSection, "WizardItemTableKey", StringTable.getString("Form", "TableKey"),
					2, "", true, true);
		}
		return wizardItemTableKey;
	}

	/**
	 * Its ninth argument "WizardItemTableKey" links it to wizardItemTableKey, in the same way
	 * columnKey names "TableKey".
	 */
	public static PropertyDescription wizardItemColumnKey() {
		if (wizardItemColumnKey == null) {
			wizardItemColumnKey = new PropertyDescription(PropGroupType.WizardItem, PropGroupType.WizardItemDataBindingSection, "WizardItemColumnKey", StringTable.getString("Form", "ColumnKey"),
					2, "", true, true, "WizardItemTableKey");
		}
		return wizardItemColumnKey;
	}
	
	/**
	 * First of the RefreshHeaderSection entries. Its footer twin is refreshFooterContent.
	 */
	public static PropertyDescription refreshHeaderContent(){
		if (refreshHeaderContent == null) {
			refreshHeaderContent = new PropertyDescription(PropGroupType.Component, PropGroupType.RefreshHeaderSection, "RefreshHeaderContent", StringTable.getString("Form", "RefreshHeaderContent"),
					2, "", true, true);
		}
		return refreshHeaderContent;
	}
	
	/**
	 * Reuses the HAlign label and, like hAlignemnt, passes false as the last flag.
	 */
	public static PropertyDescription refreshHeaderHAlign() {
		if (refreshHeaderHAlign == null) {
			refreshHeaderHAlign = new PropertyDescription(PropGroupType.Component, PropGroupType.RefreshHeaderSection, "RefreshHeaderHAlign", StringTable.getString("Form", "HAlign"), 2,
					"", true, false);
		}
		return refreshHeaderHAlign;
	}

	/**
	 * Reuses the VAlign label with the same arguments as refreshHeaderHAlign.
	 */
	public static PropertyDescription refreshHeaderVAlign() {
		if (refreshHeaderVAlign == null) {
			refreshHeaderVAlign = new PropertyDescription(PropGroupType.Component, PropGroupType.RefreshHeaderSection, "RefreshHeaderVAlign", StringTable.getString("Form", "VAlign"), 2,
					"", true, false);
		}
		return refreshHeaderVAlign;
	}

	/**
	 * refreshHeaderBackColor and refreshHeaderForeColor reuse the shared colour labels, with both
	 * flags true.
	 */
	public static PropertyDescription refreshHeaderBackColor() {
		if (refreshHeaderBackColor == null) {
			refreshHeaderBackColor = new PropertyDescription(PropGroupType.Component, PropGroupType.RefreshHeaderSection, "RefreshHeaderBackColor", StringTable.getString("Form", "BackColor"),
					2, "", true, true);
		}
		return refreshHeaderBackColor;
	}

	public static PropertyDescription refreshHeaderForeColor() {
		if (refreshHeaderForeColor == null) {
			refreshHeaderForeColor = new PropertyDescription(PropGroupType.Component, PropGroupType.RefreshHeaderSection, "RefreshHeaderForeColor", StringTable.getString("Form", "ForeColor"),
					2, "", true, true);
		}
		return refreshHeaderForeColor;
	}

	/**
	 * The identifier string is spelled "RefreshHeaderHightLightBackColor". Lookups by string must
	 * match that spelling exactly.
	 */
	public static PropertyDescription refreshHeaderHighLightBackColor() {
		if (refreshHeaderHighLightBackColor == null) {
			refreshHeaderHighLightBackColor = new PropertyDescription(PropGroupType.Component, PropGroupType.RefreshHeaderSection, "RefreshHeaderHightLightBackColor", StringTable.getString("Form", "HighlightBackColor"),
					2, "", true, true);
		}
		return refreshHeaderHighLightBackColor;
	}

	/**
	 * Reuses the FontName label under the identifier "RefreshHeaderFontName".
	 */
	public static PropertyDescription refreshHeaderFontName() {
		if (refreshHeaderFontName == null) {
			refreshHeaderFontName = new PropertyDescription(PropGroupType.Component, PropGroupType.RefreshHeaderSection, "RefreshHeaderFontName", StringTable.getString("Form", "FontName"),
					2, "", true, true);
		}
		return refreshHeaderFontName;
	}
	
	/**
	 * The method is refreshHeaderFontSize, but the identifier is "RefreshHeaderSize". It passes 1
	 * as the number.
	 */
	public static PropertyDescription refreshHeaderFontSize() {
		if (refreshHeaderFontSize == null) {
			refreshHeaderFontSize = new PropertyDescription(PropGroupType.Component, PropGroupType.RefreshHeaderSection, "RefreshHeaderSize", StringTable.getString("Form", "FontSize"),
					1, "", true, true);
		}
		return refreshHeaderFontSize;
	}

	/**
	 * The identifier "RefreshHeaderIsBold" drops the Font part of the method name. It passes 6 as
	 * the number and false as the last flag.
	 */
	public static PropertyDescription refreshHeaderFontIsBold() {
		if (refreshHeaderFontIsBold == null) {
			refreshHeaderFontIsBold = new PropertyDescription(PropGroupType.Component, PropGroupType.RefreshHeaderSection, "RefreshHeaderIsBold", StringTable.getString("Form", "IsBold"),
					6, "", true, false);
		}
		return refreshHeaderFontIsBold;
	}
	/**
	 * The identifier "RefreshHeaderIsItalic" likewise drops Font. Its arguments match
	 * refreshHeaderFontIsBold.
	 */
	public static PropertyDescription refreshHeaderFontIsItalic() {
		if (refreshHeaderFontIsItalic == null) {
			refreshHeaderFontIsItalic = new PropertyDescription(PropGroupType.Component, PropGroupType.RefreshHeaderSection, "RefreshHeaderIsItalic", StringTable.getString("Form", "IsItalic"),
					6, "", true, false);
		}
		return refreshHeaderFontIsItalic;
	}
	/**
	 * Mirrors refreshHeaderContent with RefreshFooterSection as the second group.
	 */
	public static PropertyDescription refreshFooterContent(){
		if (refreshFooterContent == null) {
			refreshFooterContent = new PropertyDescription(PropGroupType.Component, PropGroupType.RefreshFooterSection, "RefreshFooterContent", StringTable.getString("Form", "RefreshFooterContent"),
					2, "", true, true);
		}
		return refreshFooterContent;
	}
	
	/**
	 * The footer alignment entries match their header twins apart from section and identifier.
	 */
	public static PropertyDescription refreshFooterHAlign() {
		if (refreshFooterHAlign == null) {
			refreshFooterHAlign = new PropertyDescription(PropGroupType.Component, PropGroupType.RefreshFooterSection, "RefreshFooterHAlign", StringTable.getString("Form", "HAlign"), 2,
					"", true, false);
		}
		return refreshFooterHAlign;
	}

	public static PropertyDescription refreshFooterVAlign() {
		if (refreshFooterVAlign == null) {
			refreshFooterVAlign = new PropertyDescription(PropGroupType.Component, PropGroupType.RefreshFooterSection, "RefreshFooterVAlign", StringTable.getString("Form", "VAlign"), 2,
					"", true, false);
		}
		return refreshFooterVAlign;
	}

	/**
	 * The footer colours mirror the header colours argument for argument.
	 */
	public static PropertyDescription refreshFooterBackColor() {
		if (refreshFooterBackColor == null) {
			refreshFooterBackColor = new PropertyDescription(PropGroupType.Component, PropGroupType.RefreshFooterSection, "RefreshFooterBackColor", StringTable.getString("Form", "BackColor"),
					2, "", true, true);
		}
		return refreshFooterBackColor;
	}

	public static PropertyDescription refreshFooterForeColor() {
		if (refreshFooterForeColor == null) {
			refreshFooterForeColor = new PropertyDescription(PropGroupType.Component, PropGroupType.RefreshFooterSection, "RefreshFooterForeColor", StringTable.getString("Form", "ForeColor"),
					2, "", true, true);
		}
		return refreshFooterForeColor;
	}

	/**
	 * The identifier is spelled "RefreshFooterHightLightBackColor", matching the header entry's
	 * spelling.
	 */
	public static PropertyDescription refreshFooterHighLightBackColor() {
		if (refreshFooterHighLightBackColor == null) {
			refreshFooterHighLightBackColor = new PropertyDescription(PropGroupType.Component, PropGroupType.RefreshFooterSection, "RefreshFooterHightLightBackColor", StringTable.getString("Form", "HighlightBackColor"),
					2, "", true, true);
		}
		return refreshFooterHighLightBackColor;
	}

	/**
	 * Reuses the FontName label, as refreshHeaderFontName does.
	 */
	public static PropertyDescription refreshFooterFontName() {
		if (refreshFooterFontName == null) {
			refreshFooterFontName = new PropertyDescription(PropGroupType.Component, PropGroupType.RefreshFooterSection, "RefreshFooterFontName", StringTable.getString("Form", "FontName"),
					2, "", true, true);
		}
		return refreshFooterFontName;
	}
	
	/**
	 * The identifier is "RefreshFooterSize", and 1 is passed as the number, as in the header twin.
	 */
	public static PropertyDescription refreshFooterFontSize() {
		if (refreshFooterFontSize == null) {
			refreshFooterFontSize = new PropertyDescription(PropGroupType.Component, PropGroupType.RefreshFooterSection, "RefreshFooterSize", StringTable.getString("Form", "FontSize"),
					1, "", true, true);
		}
		return refreshFooterFontSize;
	}

	/**
	 * The footer bold and italic methods omit Font, so their names match their identifiers except
	 * for the refresh prefix.
	 */
	public static PropertyDescription refreshFooterIsBold() {
		if (refreshFooterIsBold == null) {
			refreshFooterIsBold = new PropertyDescription(PropGroupType.Component, PropGroupType.RefreshFooterSection, "RefreshFooterIsBold", StringTable.getString("Form", "IsBold"),
					6, "", true, false);
		}
		return refreshFooterIsBold;
	}
	/**
	 * Same arguments as refreshFooterIsBold apart from identifier and label.
	 */
	public static PropertyDescription refreshFooterIsItalic() {
		if (refreshFooterIsItalic == null) {
			refreshFooterIsItalic = new PropertyDescription(PropGroupType.Component, PropGroupType.RefreshFooterSection, "RefreshFooterIsItalic", StringTable.getString("Form", "IsItalic"),
					6, "", true, false);
		}
		return refreshFooterIsItalic;
	}
	
	/**
	 * The identifier and label key are "RefreshOrientation". It sits in ControlSection and passes
	 * false as the last flag.
	 */
	public static PropertyDescription refreshControlOrientation(){
		if (refreshControlOrientation == null) {
			refreshControlOrientation = new PropertyDescription(PropGroupType.Component, PropGroupType.ControlSection, "RefreshOrientation", StringTable.getString("Form", "RefreshOrientation"),
					2, "", true, false);
		}
		return refreshControlOrientation;
	}
	
	/**
	 * Its identifier is compared against 'TileList' by navigationListColumnCount. It passes false
	 * as the last flag.
	 */
	public static PropertyDescription navigationListStyle() {
		if (navigationListStyle == null) {
			navigationListStyle = new PropertyDescription(PropGroupType.Component, PropGroupType.ControlSection, "NavigationListStyle", StringTable.getString("Form", "NavigationListStyle"),
					2, "", true, false);
		}
		return navigationListStyle;
	}

	/**
	 * Shares ControlSection, number 2 and a false last flag with navigationListStyle.
	 */
	public static PropertyDescription navigationListSource() {
		if (navigationListSource == null) {
			navigationListSource = new PropertyDescription(PropGroupType.Component, PropGroupType.ControlSection, "NavigationListSource", StringTable.getString("Form", "NavigationListSource"),
					2, "", true, false);
		}
		return navigationListSource;
	}

	public static PropertyDescription navigationListEntryPath() {
		if (navigationListEntryPath == null) {
			navigationListEntryPath = new PropertyDescription(PropGroupType.Component, PropGroupType.ControlSection, "NavigationListEntryPath", StringTable.getString("Form", "NavigationListEntryPath"),
					2, "", true, true);
		}
		return navigationListEntryPath;
	}

	/**
	 * Passes 6 as the number and false as the last flag, the same shape as the other 6-numbered
	 * entries.
	 */
	public static PropertyDescription navigationListAllEntryFilter() {
		if (navigationListAllEntryFilter == null) {
			navigationListAllEntryFilter = new PropertyDescription(PropGroupType.Component, PropGroupType.ControlSection, "NavigationListAllEntryFilter",
					StringTable.getString("Form", "NavigationListAllEntryFilter"), 6, "", true, false);
		}
		return navigationListAllEntryFilter;
	}

	/**
	 * As written, it holds only when NavigationListStyle is 'TileList'. For example, any other
	 * style gives false. It passes 1 as the number.
	 */
	public static PropertyDescription navigationListColumnCount() {
		if (navigationListColumnCount == null) {
			navigationListColumnCount = new PropertyDescription(PropGroupType.Component, PropGroupType.ControlSection, "NavigationListColumnCount",
					StringTable.getString("Form", "NavigationListColumnCount"), 1, "NavigationListStyle=='TileList'", true, true);
		}
		return navigationListColumnCount;
	}

	public static PropertyDescription navigationListImageScaleType() {
		if (navigationListImageScaleType == null) {
			navigationListImageScaleType = new PropertyDescription(PropGroupType.Component, PropGroupType.ControlSection, "NavigationListImageScaleType",
					StringTable.getString("Form", "NavigationListImageScaleType"), 2, "", true, false);
		}
		return navigationListImageScaleType;
	}

	/**
	 * The only navigation-list entry with 10 as the number.
	 */
	public static PropertyDescription navigationListItemCollection() {
		if (navigationListItemCollection == null) {
			navigationListItemCollection = new PropertyDescription(PropGroupType.Component, PropGroupType.ControlSection, "NavigationListItemCollection",
					StringTable.getString("Form", "NavigationListItemCollection"), 10, "", true, false);
		}
		return navigationListItemCollection;
	}

	/**
	 * Uses NavigationListRowSection and passes false as the last flag. Every other entry showing
	 * the BackColor label passes true there.
	 */
	public static PropertyDescription navigationListRowBackColor() {
		if (navigationListRowBackColor == null) {
			navigationListRowBackColor = new PropertyDescription(PropGroupType.Component, PropGroupType.NavigationListRowSection, "NavigationListRowBackColor",
					StringTable.getString("Form", "BackColor"), 2, "", true, false);
		}
		return navigationListRowBackColor;
	}

	/**
	 * Reuses the ForeColor label with the same row-section arguments as
	 * navigationListRowBackColor.
	 */
	public static PropertyDescription navigationListRowForeColor() {
		if (navigationListRowForeColor == null) {
			navigationListRowForeColor = new PropertyDescription(PropGroupType.Component, PropGroupType.NavigationListRowSection, "NavigationListRowForeColor",
					StringTable.getString("Form", "ForeColor"), 2, "", true, false);
		}
		return navigationListRowForeColor;
	}

	/**
	 * Passes 1 as the number, like the other FontSize-labelled entries except overriesFontSize.
	 */
	public static PropertyDescription navigationListRowFontSize() {
		if (navigationListRowFontSize == null) {
			navigationListRowFontSize = new PropertyDescription(PropGroupType.Component, PropGroupType.NavigationListRowSection, "NavigationListRowFontSize",
					StringTable.getString("Form", "FontSize"), 1, "", true, false);
		}
		return navigationListRowFontSize;
	}

	/**
	 * The identifier string is spelled "NavigationListRowHightlightColor", so lookups by string
	 * must use that spelling rather than the method name.
	 */
	public static PropertyDescription navigationListRowHighlightColor() {
		if (navigationListRowHighlightColor == null) {
			navigationListRowHighlightColor = new PropertyDescription(PropGroupType.Component, PropGroupType.NavigationListRowSection, "NavigationListRowHightlightColor",
					StringTable.getString("Form", "HighlightBackColor"), 2, "", true, false);
		}
		return navigationListRowHighlightColor;
	}
}
