/*
 * Builds property descriptors for grid, list view, tiled list, gallery, waterfall and rotator
 * components, and for grid cells, columns and rows, with one static accessor per descriptor. Each
 * accessor checks its own private static field, builds a PropertyDescription on the first call and
 * returns the cached object afterwards. These fields are the only state, and the accessors need no
 * call order. Each caption is read from StringTable's "Form" table when the descriptor is first
 * built, so the text stays fixed after that. Many descriptors carry an expression string that
 * names the keys of other descriptors here, such as GridRowType, GridCellType or GridPageLoadType.
 * Those keys are referred to only as text, so renaming a key leaves every expression that names it
 * pointing at the old text.
 */
package com.vellelia.yes.dev.prop.description;

import com.vellelia.yes.design.basis.prop.base.PropGroupType;
import com.vellelia.yes.design.basis.prop.base.PropertyDescription;
import com.vellelia.yes.dev.i18n.StringTable;

public class GridDescription {

	/**
	 * 显示新增空行
	 */
	private static PropertyDescription gridNewEmptRow = null;
	/**
	 * The first call finds the field null, builds the descriptor and stores it. Later calls skip
	 * construction and return the stored object, so every caller shares that one instance. The
	 * registered key is "GridNewEmptyRow", which is also the caption key; search by this string
	 * rather than the method name, which is spelled differently.
	 */
	public static PropertyDescription gridNewEmptRow() {
		if(gridNewEmptRow == null) {
			// Component group with BaseFieldSection, code 6, the expression "HasDetailRow", then
			// true and false. The six accessors that follow pass exactly the same five values and
			// differ only in key and caption, so keeping the seven consistent means editing all of
			// them.
			gridNewEmptRow = new PropertyDescription(PropGroupType.Component, 
					PropGroupType.BaseFieldSection,  
					"GridNewEmptyRow",
					StringTable.getString("Form", "GridNewEmptyRow"), 
					6, 
					"HasDetailRow", 
					true,
					false
			);
		}
		// Returns the cached object, so two calls made after initialisation give the identical
		// reference and never a fresh copy.
		return gridNewEmptRow;
	}
	
	/**
	 * 表头显示行号
	 */
	private static PropertyDescription gridShowRowHead = null;
	/**
	 * Registers "GridShowRowHead" and uses the same string to look up its caption. Apart from that
	 * it is built exactly like gridNewEmptRow, and it is cached in its own field, so building one
	 * of them never builds the other.
	 */
	public static PropertyDescription gridShowRowHead() {
		if(gridShowRowHead == null) {
			gridShowRowHead = new PropertyDescription(PropGroupType.Component, 
					PropGroupType.BaseFieldSection,  
					"GridShowRowHead",
					StringTable.getString("Form", "GridShowRowHead"), 
					6, 
					"HasDetailRow", 
					true,
					false
			);
		}
		return gridShowRowHead;
	}
	
	/**
	 * 序列号顺排
	 */
	private static PropertyDescription gridSerialSeq = null;
	/**
	 * Registers "GridSerialSeq", using that key for both the descriptor and the caption lookup.
	 * Its code and expression match the other HasDetailRow switches, so it should appear under the
	 * same conditions as they do.
	 */
	public static PropertyDescription gridSerialSeq() {
		if(gridSerialSeq == null) {
			gridSerialSeq = new PropertyDescription(PropGroupType.Component, 
					PropGroupType.BaseFieldSection,  
					"GridSerialSeq",
					StringTable.getString("Form", "GridSerialSeq"), 
					6, 
					"HasDetailRow", 
					true,
					false
			);
		}
		return gridSerialSeq;
	}
	
	/**
	 * 结束编辑
	 */
	private static PropertyDescription gridEndEditByNav = null;
	/**
	 * Registers "GridEndEditByNav". Like its neighbours it is built only on demand: a caller that
	 * never asks for it never triggers the StringTable lookup for its caption.
	 */
	public static PropertyDescription gridEndEditByNav() {
		if(gridEndEditByNav == null) {
			gridEndEditByNav = new PropertyDescription(PropGroupType.Component, 
					PropGroupType.BaseFieldSection,  
					"GridEndEditByNav",
					StringTable.getString("Form", "GridEndEditByNav"), 
					6, 
					"HasDetailRow", 
					true,
					false
			);
		}
		return gridEndEditByNav;
	}
	
	/**
	 * 允许插入行
	 */
	private static PropertyDescription canInsert = null;
	/**
	 * The method and field carry no grid prefix, but the registered key is "GridCanInsert". Code
	 * that finds descriptors by key has to use that prefixed string.
	 */
	public static PropertyDescription canInsert() {
		if(canInsert == null) {
			canInsert = new PropertyDescription(PropGroupType.Component, 
					PropGroupType.BaseFieldSection,  
					"GridCanInsert",
					StringTable.getString("Form", "GridCanInsert"), 
					6, 
					"HasDetailRow", 
					true,
					false
			);
		}
		return canInsert;
	}
	
	/**
	 * 允许删除行
	 */
	private static PropertyDescription canDelete = null;
	/**
	 * Registers "GridCanDelete". It uses the same pattern as canInsert and canShift, so the three
	 * row-editing permissions share code 6 and the "HasDetailRow" expression.
	 */
	public static PropertyDescription canDelete() {
		if(canDelete == null) {
			canDelete = new PropertyDescription(PropGroupType.Component, 
					PropGroupType.BaseFieldSection,  
					"GridCanDelete",
					StringTable.getString("Form", "GridCanDelete"), 
					6, 
					"HasDetailRow", 
					true,
					false
			);
		}
		return canDelete;
	}
	
	/**
	 * 允许移动行
	 */
	private static PropertyDescription canShift = null;
	/**
	 * Registers "GridCanShift". It is the last of the seven BaseFieldSection entries that pass the
	 * identical "HasDetailRow" expression.
	 */
	public static PropertyDescription canShift() {
		if(canShift == null) {
			canShift = new PropertyDescription(PropGroupType.Component, 
					PropGroupType.BaseFieldSection,  
					"GridCanShift",
					StringTable.getString("Form", "GridCanShift"), 
					6, 
					"HasDetailRow", 
					true,
					false
			);
		}
		return canShift;
	}
	
	/**
	 * 最小表格列宽
	 */
	private static PropertyDescription bestWidth = null;
	/**
	 * Still code 6 in BaseFieldSection, but the expression argument is an empty string where the
	 * preceding seven pass "HasDetailRow". The constructor call closes on the same line as its
	 * last argument; that is layout only and does not change the call.
	 */
	public static PropertyDescription bestWidth() {
		if(bestWidth == null) {
			bestWidth = new PropertyDescription(PropGroupType.Component, 
					PropGroupType.BaseFieldSection,  
					"GridBestWidth",
					StringTable.getString("Form", "GridBestWidth"), 
					6, 
					"",
					true,
					false);
		}
		return bestWidth;
	}
	
	/**
	 * Grid配置项
	 */
	private static PropertyDescription option = null;
	/**
	 * Registers "GridOption" with code 2 rather than 6. That is the only difference in its numeric
	 * argument from the flag-like entries above it in the same section.
	 */
	public static PropertyDescription option() {
		if(option == null) {
			option = new PropertyDescription(PropGroupType.Component, 
					PropGroupType.BaseFieldSection,  
					"GridOption",
					StringTable.getString("Form", "GridOption"), 
					2, 
					"", 
					true,
					false);
		}
		return option;
	}
	
	/**
	 * 编辑时隐藏分组
	 */
	private static PropertyDescription gridHideGroup4Editing = null;
	/**
	 * The expression joins two names with &&, so both must hold. For example, HasDetailRow true
	 * and HasRowGroup false makes the whole expression false.
	 */
	public static PropertyDescription gridHideGroup4Editing() {
		if(gridHideGroup4Editing == null) {
			gridHideGroup4Editing = new PropertyDescription(PropGroupType.Component, 
					PropGroupType.BaseFieldSection,  
					"GridHideGroup4Editing",
					StringTable.getString("Form", "GridHideGroup4Editing"), 
					6,
					"HasDetailRow&&HasRowGroup", 
					true,
					false);
		}
		return gridHideGroup4Editing;
	}
	
	/**
	 * 是否支持动态列展开
	 */
	private static PropertyDescription gridIsDynamincColumnExpand = null;
	/**
	 * The method and field say "Dynaminc", while the registered key and caption key are
	 * "GridIsDynamicColumnExpand". Lookups by key must use the registered spelling. The expression
	 * requires both HasDetailRow and HasColumnExpand.
	 */
	public static PropertyDescription gridIsDynamincColumnExpand() {
		if(gridIsDynamincColumnExpand == null) {
			gridIsDynamincColumnExpand = new PropertyDescription(PropGroupType.Component, 
					PropGroupType.BaseFieldSection,  
					"GridIsDynamicColumnExpand",
					StringTable.getString("Form", "GridIsDynamicColumnExpand"), 
					6,
					"HasDetailRow&&HasColumnExpand", 
					true,
					false);
		}
		return gridIsDynamincColumnExpand;
	}
	
	/**
	 * 翻页加载类型
	 */
	private static PropertyDescription gridPageLoadType = null;
	/**
	 * Placed in PageSettingSection with code 2. Its key "GridPageLoadType" is named in the
	 * expressions of gridPageRowCount, gridPageIndicatorCount, gridRowRange and gridSerialRowNum,
	 * so the four depend on this key text staying unchanged.
	 */
	public static PropertyDescription gridPageLoadType() {
		if(gridPageLoadType == null) {
			gridPageLoadType = new PropertyDescription(PropGroupType.Component, 
					PropGroupType.PageSettingSection,  
					"GridPageLoadType",
					StringTable.getString("Form", "GridPageLoadType"), 
					2,
					"HasDetailRow", 
					true, 
					false
			);
		}
		return gridPageLoadType;
	}
	
	/**
	 * Grid区域的选择模式
	 */
	private static PropertyDescription selectionMode = null;
	/**
	 * The method is gridSelectionMode but the cache field is selectionMode. The constructor call
	 * is written on two lines with the same argument order as the others: group, section, key,
	 * caption, code, expression and two booleans.
	 */
	public static PropertyDescription gridSelectionMode() {
		if(selectionMode == null) {
			// Code 2, empty expression, and true then false. The registered key and caption key
			// are both "GridSelectionMode".
			selectionMode = new PropertyDescription(PropGroupType.Component, PropGroupType.BaseFieldSection,  "GridSelectionMode",
					StringTable.getString("Form", "GridSelectionMode"), 2, "", true, false);
		}
		return selectionMode;
	}
	
	/**
	 * 每页行数
	 */
	private static PropertyDescription gridPageRowCount = null;
	/**
	 * The expression holds unless GridPageLoadType equals 'NONE'. For example, a value of 'NONE'
	 * gives false, and any other value gives true. This entry also passes true as its last
	 * argument, unlike the grid switches above.
	 */
	public static PropertyDescription gridPageRowCount() {
		if(gridPageRowCount == null) {
			gridPageRowCount = new PropertyDescription(PropGroupType.Component, 
					PropGroupType.PageSettingSection,  
					"GridPageRowCount",
					StringTable.getString("Form", "GridPageRowCount"), 
					1, 
					"GridPageLoadType!='NONE'", 
					true, 
					true
			);
		}
		return gridPageRowCount;
	}
	
	/**
	 * 页数
	 */
	private static PropertyDescription gridPageIndicatorCount = null;
	/**
	 * Same expression as gridPageRowCount, so both turn on and off together with GridPageLoadType.
	 * Code 1 and true/true match as well; only key and caption differ.
	 */
	public static PropertyDescription gridPageIndicatorCount() {
		if(gridPageIndicatorCount == null) {
			gridPageIndicatorCount = new PropertyDescription(PropGroupType.Component, 
					PropGroupType.PageSettingSection,  
					"GridPageIndicatorCount",
					StringTable.getString("Form", "GridPageIndicatorCount"), 
					1, 
					"GridPageLoadType!='NONE'", 
					true, 
					true
			);
		}
		return gridPageIndicatorCount;
	}
	
	/**
	 * 一次加载行数
	 */
	private static PropertyDescription gridRowRange = null;
	/**
	 * Registers "GridRowRange", the third of the four page-setting entries that depend on
	 * GridPageLoadType not being 'NONE', with code 1 like its two predecessors.
	 */
	public static PropertyDescription gridRowRange() {
		if(gridRowRange == null) {
			gridRowRange = new PropertyDescription(PropGroupType.Component, 
					PropGroupType.PageSettingSection,  
					"GridRowRange",
					StringTable.getString("Form", "GridRowRange"), 
					1, 
					"GridPageLoadType!='NONE'", 
					true, 
					true
			);
		}
		return gridRowRange;
	}
	
	/**
	 * 序列号起始值
	 */
	private static PropertyDescription gridSerialRowNum = null;
	/**
	 * Shares the GridPageLoadType expression but passes code 6 where the three siblings before it
	 * pass 1. That is the one numeric difference among the four dependents.
	 */
	public static PropertyDescription gridSerialRowNum() {
		if(gridSerialRowNum == null) {
			gridSerialRowNum = new PropertyDescription(PropGroupType.Component, 
					PropGroupType.PageSettingSection,  
					"GridSerialRowNum",
					StringTable.getString("Form", "GridSerialRowNum"), 
					6, 
					"GridPageLoadType!='NONE'", 
					true, 
					true
			);
		}
		return gridSerialRowNum;
	}
	
	/**
	 * 单行点击事件
	 */
	private static PropertyDescription gridRowClick = null;
	/**
	 * EventSection with code 10. The grid row events here use 10, while the list view row events
	 * further down use 2 in the same section.
	 */
	public static PropertyDescription gridRowClick() {
		if(gridRowClick == null) {
			gridRowClick = new PropertyDescription(PropGroupType.Component, 
					PropGroupType.EventSection,  
					"GridRowClick",
					StringTable.getString("Form", "GridRowClick"), 
					10, 
					"", 
					true,
					false
			);
		}
		return gridRowClick;
	}
	
	/**
	 * Css样式
	 */
	private static PropertyDescription cssClass = null;
	/**
	 * Registers the unprefixed key "CssClass" in UIDisplaySection and uses it as the caption key.
	 * Code that filters grid descriptors by a "Grid" key prefix would not pick this one up.
	 */
	public static PropertyDescription cssClass() {
		if(cssClass == null) {
			cssClass = new PropertyDescription(PropGroupType.Component, 
					PropGroupType.UIDisplaySection,  
					"CssClass",
					StringTable.getString("Form", "CssClass"), 
					2, 
					"", 
					true,
					true
			);
		}
		return cssClass;
	}
	
	/**
	 * 单行双击事件
	 */
	private static PropertyDescription gridRowDbClick = null;
	/**
	 * Registers "GridRowDbClick", spelled "Db", whereas the cell-level double-click entry
	 * registers "GridCellDblClick". The two strings are not interchangeable when matched by text.
	 */
	public static PropertyDescription gridRowDbClick() {
		if(gridRowDbClick == null) {
			gridRowDbClick = new PropertyDescription(PropGroupType.Component, 
					PropGroupType.EventSection,  
					"GridRowDbClick",
					StringTable.getString("Form", "GridRowDbClick"), 
					10, 
					"", 
					true,
					false
			);
		}
		return gridRowDbClick;
	}

	/**
	 * 焦点发生变化事件
	 */
	private static PropertyDescription gridFocusRowChanged = null;
	/**
	 * Registers "GridFocusRowChanged" in EventSection with code 10, matching the other grid row
	 * events.
	 */
	public static PropertyDescription gridFocusRowChanged() {
		if(gridFocusRowChanged == null) {
			gridFocusRowChanged = new PropertyDescription(PropGroupType.Component, 
					PropGroupType.EventSection,  
					"GridFocusRowChanged",
					StringTable.getString("Form", "GridFocusRowChanged"),
					10,
					"", 
					true,
					false
			);
		}
		return gridFocusRowChanged;
	}
	
	/**
	 * 跟踪集合
	 */
	private static PropertyDescription gridTraceCollection = null;
	/**
	 * Registers "GridTraceCollection", also in EventSection with code 10 and true/false, alongside
	 * the click and focus events.
	 */
	public static PropertyDescription gridTraceCollection() {
		if(gridTraceCollection == null) {
			gridTraceCollection = new PropertyDescription(PropGroupType.Component, 
					PropGroupType.EventSection,  
					"GridTraceCollection",
					StringTable.getString("Form", "GridTraceCollection"), 
					10, 
					"", 
					true,
					false);
		}
		return gridTraceCollection;
	}
	
	/**
	 * Cache for the "GridExtOpts" descriptor. It is null until gridExtOpts() first runs, and from
	 * then on it holds the built object.
	 */
	private static PropertyDescription gridExtOpts = null;
	public static PropertyDescription gridExtOpts() {
		// The null check is written with the constant first. It behaves exactly like the field ==
		// null checks used by every other accessor here.
		if(null == gridExtOpts) {
			gridExtOpts = new PropertyDescription(PropGroupType.Component, 
					PropGroupType.EventSection, 
					"GridExtOpts",
					StringTable.getString("Form", "GridExtOpts"), 
					10, 
					"", 
					true, 
					false
			);
		}
		return gridExtOpts;
	}
	
	/**
	 * 条件过滤
	 */
	private static PropertyDescription gridFilter = null;
	/**
	 * Code 10 like the event entries, but placed in BaseFieldSection rather than EventSection.
	 * Section and code are chosen separately, not derived from each other.
	 */
	public static PropertyDescription gridFilter() {
		if(gridFilter == null) {
			gridFilter = new PropertyDescription(PropGroupType.Component, 
					PropGroupType.BaseFieldSection,  
					"GridFilter",
					StringTable.getString("Form", "GridFilter"), 
					10,
					"", 
					true,
					false
			);
		}
		return gridFilter;
	}
	
	/**
	 * 插入行
	 */
	private static PropertyDescription gridRowInsert = null;
	/**
	 * Registers "GridRowInsert", an EventSection entry with code 10. Its caption is looked up
	 * under the same key.
	 */
	public static PropertyDescription gridRowInsert() {
		if(gridRowInsert == null) {
			gridRowInsert = new PropertyDescription(PropGroupType.Component, 
					PropGroupType.EventSection,  
					"GridRowInsert",
					StringTable.getString("Form", "GridRowInsert"), 
					10,
					"", 
					true,
					false
			);
		}
		return gridRowInsert;
	}
	
	/**
	 * 删除行
	 */
	private static PropertyDescription gridRowDelete = null;
	/**
	 * Registers "GridRowDelete". The code and empty expression share one source line, which does
	 * not change argument order.
	 */
	public static PropertyDescription gridRowDelete() {
		if(gridRowDelete == null) {
			gridRowDelete = new PropertyDescription(PropGroupType.Component, 
					PropGroupType.EventSection,  
					"GridRowDelete",
					StringTable.getString("Form", "GridRowDelete"), 
					10, "", 
					true,
					false
			);
		}
		return gridRowDelete;
	}
	
	/**
	 * 单元格类型
	 */
	private static PropertyDescription gridCellType = null;
	/**
	 * Cell group with a null section, and a ninth boolean argument true. Outside this accessor,
	 * only listColumnType passes a ninth boolean. Its key "GridCellType" appears in most cell
	 * expressions below, which compare it against names such as 'Label', 'Button' or 'Dynamic'.
	 */
	public static PropertyDescription gridCellType() {
		if(gridCellType == null) {
			gridCellType = new PropertyDescription(PropGroupType.Cell,  
					null,
					"GridCellType",
					StringTable.getString("Form", "GridCellType"), 
					2, 
					"", 
					true,
					true,
					true
			);
		}
		return gridCellType;
	}
	
	/**
	 * 单元格Id
	 */
	private static PropertyDescription gridCellKey = null;
	/**
	 * Cell group, null section, code 2, empty expression and true/true. It registers
	 * "GridCellKey".
	 */
	public static PropertyDescription gridCellKey() {
		if(gridCellKey == null) {
			gridCellKey = new PropertyDescription(PropGroupType.Cell,  
					null,
					"GridCellKey",
					StringTable.getString("Form", "GridCellKey"), 
					2, 
					"", 
					true,
					true
			);
		}
		return gridCellKey;
	}
	
	/**
	 * 标题
	 */
	private static PropertyDescription gridCellCaption = null;
	/**
	 * Registers "GridCellCaption". It uses the same argument pattern as gridCellKey, differing
	 * only in key and caption.
	 */
	public static PropertyDescription gridCellCaption() {
		if(gridCellCaption == null) {
			gridCellCaption = new PropertyDescription(PropGroupType.Cell,  
					null,
					"GridCellCaption",
					StringTable.getString("Form", "GridCellCaption"), 
					2, 
					"", 
					true,
					true
			);
		}
		return gridCellCaption;
	}
	
	/**
	 * 关键字
	 */
	private static PropertyDescription gridCellKeywords = null;
	/**
	 * The registered key and caption key are "GridCellkeywords", with a lower-case k, while the
	 * row-level counterpart registers "GridRowKeywords". Exact-text matching must respect the
	 * case.
	 */
	public static PropertyDescription gridCellKeywords() {
		if(gridCellKeywords == null) {
			gridCellKeywords = new PropertyDescription(PropGroupType.Cell,  
					null,
					"GridCellkeywords",
					StringTable.getString("Form", "GridCellkeywords"), 
					2, 
					"", 
					true,
					true
			);
		}
		return gridCellKeywords;
	}
	
	/**
	 * 提示
	 */
	private static PropertyDescription gridCellTip = null;
	/**
	 * Registers "GridCellTip" with the same Cell, null-section, code-2 pattern as the entries just
	 * above.
	 */
	public static PropertyDescription gridCellTip() {
		if(gridCellTip == null) {
			gridCellTip = new PropertyDescription(PropGroupType.Cell,  
					null,
					"GridCellTip",
					StringTable.getString("Form", "GridCellTip"), 
					2, 
					"", 
					true,
					true
			);
		}
		return gridCellTip;
	}
	
	/**
	 * 是否可用
	 */
	private static PropertyDescription gridCellEnable = null;
	/**
	 * The expression is false only for GridCellType 'Label'. For example, 'Button' gives true and
	 * 'Label' gives false.
	 */
	public static PropertyDescription gridCellEnable() {
		if(gridCellEnable == null) {
			gridCellEnable = new PropertyDescription(PropGroupType.Cell,
					null,
					"GridCellEnable",
					StringTable.getString("Form", "GridCellEnable"), 
					2,
					"GridCellType!='Label'",
					true , 
					true
			);
		}
		return gridCellEnable;
	}
	
	/**
	 * 绑定的主表Key
	 */
	private static PropertyDescription gridCellTableKey = null;
	/**
	 * Both parts must hold. A row type of 'Fix' or 'TreeRow' is required, and the cell type must
	 * not be 'Button'. For example, Fix with CheckBox gives true, Fix with Button gives false, and
	 * any Detail row gives false.
	 */
	public static PropertyDescription gridCellTableKey() {
		if(gridCellTableKey == null) {
			gridCellTableKey = new PropertyDescription(PropGroupType.Cell,
					PropGroupType.DataBindingSection,
					"GridCellTableKey",
					StringTable.getString("Form", "GridCellTableKey"), 
					2,
					"(GridRowType=='Fix'||GridRowType=='TreeRow')&&GridCellType!='Button'", 
					true, 
					true
			);
		}
		return gridCellTableKey;
	}
	
	/**
	 * 绑定表的属性Key
	 */
	private static PropertyDescription gridCellColumnKey = null;
	/**
	 * Extends the row-type test to 'Detail' and adds !GridCellIsSelect, which names the key
	 * registered by gridCellIsSelect. For example, a Detail-row CheckBox cell with
	 * GridCellIsSelect true gives false. The ninth argument "GridRowTableKey" is the key
	 * registered by gridRowTableKey.
	 */
	public static PropertyDescription gridCellColumnKey() {
		if(gridCellColumnKey == null) {
			gridCellColumnKey = new PropertyDescription(PropGroupType.Cell,  
					PropGroupType.DataBindingSection,
					"GridCellColumnKey",
					StringTable.getString("Form", "GridCellColumnKey"), 
					2,
					"(GridRowType=='Fix'||GridRowType=='TreeRow'||GridRowType=='Detail')&&GridCellType!='Button' && !GridCellIsSelect", 
					true,
					true,
					"GridRowTableKey"
			);
		}
		return gridCellColumnKey;
	}
	
	/**
	 * 值改变事件
	 */
	private static PropertyDescription gridCellValueChanged = null;
	/**
	 * Registers the unprefixed key "ValueChanged". The expression excludes Label, Button,
	 * HyperLink, Custom and Dynamic, and requires a Fix or Detail row. For example, CheckBox in a
	 * Fix row gives true, and HyperLink in a Detail row gives false.
	 */
	public static PropertyDescription gridCellValueChanged() {
		if(gridCellValueChanged == null) {
			gridCellValueChanged = new PropertyDescription(PropGroupType.Cell, 
					PropGroupType.DataBindingSection,  
					"ValueChanged",
					StringTable.getString("Form", "ValueChanged"), 
					2, 
					"GridCellType!='Label'&&GridCellType!='Button'&&GridCellType!='HyperLink'&&GridCellType!='Custom' && GridCellType!='Dynamic' &&(GridRowType=='Fix'||GridRowType=='Detail')", 
					true,
					true
			);
		}
		return gridCellValueChanged;
	}
	
	/**
	 * 单元格默认值
	 */
	private static PropertyDescription gridCellDefalutValue = null;
	/**
	 * The field and method say "Defalut", but the registered key is "DefaultValue". The expression
	 * only excludes Custom and Dynamic cells and has no row-type clause, so a Label in any row
	 * type gives true.
	 */
	public static PropertyDescription gridCellDefalutValue() {
		if(gridCellDefalutValue == null) {
			gridCellDefalutValue = new PropertyDescription(PropGroupType.Cell, 
					PropGroupType.DataBindingSection,  
					"DefaultValue",
					StringTable.getString("Form", "DefaultValue"), 
					2, 
					"GridCellType!='Custom' && GridCellType!='Dynamic'",
					true,
					true
			);
		}
		return gridCellDefalutValue;
	}
	
	/**
	 * 单元格默认公式值
	 */
	private static PropertyDescription gridCellDefalutFormulaValue = null;
	/**
	 * Same expression as gridCellDefalutValue, so both entries hold or fail together for a given
	 * cell type. It registers "DefaultFormulaValue".
	 */
	public static PropertyDescription gridCellDefalutFormulaValue() {
		if(gridCellDefalutFormulaValue == null) {
			gridCellDefalutFormulaValue = new PropertyDescription(PropGroupType.Cell, 
					PropGroupType.DataBindingSection,  
					"DefaultFormulaValue",
					StringTable.getString("Form", "DefaultFormulaValue"), 
					2,
					"GridCellType!='Custom' && GridCellType!='Dynamic'", 
					true,
					true
			);
		}
		return gridCellDefalutFormulaValue;
	}
	
	/**
	 * 校验规则
	 */
	private static PropertyDescription gridCellCheckRule = null;
	/**
	 * Excludes seven cell types, including CheckBox and Image, and requires a Fix or Detail row.
	 * For example, an Image cell in a Fix row gives false, and a ComboBox-like type not in the
	 * list gives true in a Detail row.
	 */
	public static PropertyDescription gridCellCheckRule() {
		if(gridCellCheckRule == null) {
			gridCellCheckRule = new PropertyDescription(PropGroupType.Cell, 
					PropGroupType.DataBindingSection,  
					"CheckRule",
					StringTable.getString("Form", "CheckRule"), 
					2, 
					"GridCellType!='Label'&&GridCellType!='Button'&&GridCellType!='CheckBox'&&GridCellType!='Image'&&GridCellType!='HyperLink'&&GridCellType!='Custom' && GridCellType!='Dynamic' &&(GridRowType=='Fix'||GridRowType=='Detail')", 
					true,
					true
			);
		}
		return gridCellCheckRule;
	}
	
	/**
	 * 错误信息
	 */
	private static PropertyDescription gridCellErrorInfo = null;
	/**
	 * Same row clause as gridCellCheckRule, but Image is not among the excluded types. For
	 * example, an Image cell in a Fix row gives true here and false for CheckRule.
	 */
	public static PropertyDescription gridCellErrorInfo() {
		if(gridCellErrorInfo == null) {
			gridCellErrorInfo = new PropertyDescription(PropGroupType.Cell, 
					PropGroupType.DataBindingSection,  
					"ErrorInfo",
					StringTable.getString("Form", "ErrorInfo"), 
					2,
					"GridCellType!='Label'&&GridCellType!='Button'&&GridCellType!='CheckBox'&&GridCellType!='HyperLink'&&GridCellType!='Custom' && GridCellType!='Dynamic'&&(GridRowType=='Fix'||GridRowType=='Detail')", 
					true,
					true
			);
		}
		return gridCellErrorInfo;
	}
	
	/**
	 * 是否必填
	 */
	private static PropertyDescription gridCellIsRequired = null;
	/**
	 * Code 6 with last argument false, unlike the code-2 DataBinding entries around it. Dynamic
	 * and Image are not excluded, so a Dynamic cell in a Detail row gives true, while a CheckBox
	 * in the same row gives false.
	 */
	public static PropertyDescription gridCellIsRequired() {
		if(gridCellIsRequired == null) {
			gridCellIsRequired = new PropertyDescription(PropGroupType.Cell, 
					PropGroupType.DataBindingSection,  
					"IsRequired",
					StringTable.getString("Form", "IsRequired"), 
					6,
					"GridCellType!='Label'&&GridCellType!='Button'&&GridCellType!='CheckBox'&&GridCellType!='HyperLink'&&GridCellType!='Custom'&&(GridRowType=='Fix'||GridRowType=='Detail')", 
					true,
					false
			);
		}
		return gridCellIsRequired;
	}
	
	/**
	 * 数据查询
	 */
	private static PropertyDescription gridCellIsAsQuery = null;
	/**
	 * Registers "AsQuery". The exclusion list leaves out CheckBox, Image and Dynamic, so a
	 * CheckBox in a Fix row gives true here but false for gridCellIsRequired.
	 */
	public static PropertyDescription gridCellIsAsQuery() {
		if(gridCellIsAsQuery == null) {
			gridCellIsAsQuery = new PropertyDescription(PropGroupType.Cell, 
					PropGroupType.DataBindingSection,  
					"AsQuery",
					StringTable.getString("Form", "AsQuery"), 
					6, 
					"GridCellType!='Label'&&GridCellType!='Button'&&GridCellType!='HyperLink'&&GridCellType!='Custom'&&(GridRowType=='Fix'||GridRowType=='Detail')", 
					true, 
					false
			);
		}
		return gridCellIsAsQuery;
	}
	
	/**
	 * 双击事件
	 */
	private static PropertyDescription gridCellDbClick = null;
	/**
	 * Registers "GridCellDblClick" even though the method says DbClick. It requires a Detail row
	 * and excludes TextButton, which no other cell expression here names. For example, a Label in
	 * a Detail row gives true, and any Fix-row cell gives false.
	 */
	public static PropertyDescription gridCellDbClick() {
		if(gridCellDbClick == null) {
			gridCellDbClick = new PropertyDescription(PropGroupType.Cell,  
					null,
					"GridCellDblClick",
					StringTable.getString("Form", "GridCellDblClick"), 
					10, 
					"GridCellType!='Image'&&GridCellType!='Button'&&GridCellType!='CheckBox'&&GridCellType!='HyperLink'&&GridCellType!='TextButton'&& GridRowType=='Detail' && GridCellType!='Dynamic' ", 
					true,
					false
			);
		}
		return gridCellDbClick;
	}
	
	/**
	 * 分组类型
	 */
	private static PropertyDescription gridCellGroupType = null;
	/**
	 * The only descriptor placed in RowDisplaySection. It requires a Detail row and excludes seven
	 * cell types. For example, a Label in a Detail row gives true, and a CheckBox there gives
	 * false.
	 */
	public static PropertyDescription gridCellGroupType() {
		if(gridCellGroupType == null) {
			gridCellGroupType = new PropertyDescription(PropGroupType.Cell, 
					PropGroupType.RowDisplaySection,  
					"GridCellGroupType",
					StringTable.getString("Form", "GridCellGroupType"),
					2, 
					"GridCellType!='Image'&&GridCellType!='Button'&&GridCellType!='CheckBox'&&GridCellType!='HyperLink'&&GridCellType!='Custom' && GridCellType!='Dynamic' && GridRowType=='Detail'", 
					true,
					false
			);
		}
		return gridCellGroupType;
	}
	
	/**
	 * 是否选择
	 */
	private static PropertyDescription gridCellIsSelect = null;
	/**
	 * The expression requires a CheckBox cell in a Detail row, so any other cell type or row type
	 * gives false. Its key "GridCellIsSelect" is negated inside gridCellColumnKey's expression.
	 */
	public static PropertyDescription gridCellIsSelect() {
		if(gridCellIsSelect == null) {
			gridCellIsSelect = new PropertyDescription(PropGroupType.Cell, 
					PropGroupType.SelectFieldSection,  
					"GridCellIsSelect",
					StringTable.getString("Form", "GridCellIsSelect"), 
					6, 
					"GridCellType=='CheckBox'&& GridRowType=='Detail'", 
					true, 
					false
			);
		}
		return gridCellIsSelect;
	}
	
	/**
	 * 单选配置
	 */
	private static PropertyDescription gridCellSingleSelect = null;
	/**
	 * Uses the identical expression to gridCellIsSelect. It does not depend on the
	 * GridCellIsSelect value itself, only on cell type and row type.
	 */
	public static PropertyDescription gridCellSingleSelect() {
		if(gridCellSingleSelect == null) {
			gridCellSingleSelect = new PropertyDescription(PropGroupType.Cell, 
					PropGroupType.SelectFieldSection,  
					"GridCellSingleSelect",
					StringTable.getString("Form", "GridCellSingleSelect"), 
					6, 
					"GridCellType=='CheckBox'&& GridRowType=='Detail'", 
					true, 
					false
			);
		}
		return gridCellSingleSelect;
	}
	
	/**
	 * 字体颜色
	 */
	private static PropertyDescription gridCellForeColor = null;
	/**
	 * Excludes Image, Button, HyperLink, Custom and Dynamic but allows CheckBox. For example, a
	 * CheckBox cell gives true, and a Button cell gives false.
	 */
	public static PropertyDescription gridCellForeColor() {
		if(gridCellForeColor == null) {
			gridCellForeColor = new PropertyDescription(PropGroupType.Cell, 
					PropGroupType.UIDisplaySection,  
					"GridCellForeColor",
					StringTable.getString("Form", "GridCellForeColor"), 
					2, 
					"GridCellType!='Image'&&GridCellType!='Button'&&GridCellType!='HyperLink'&&GridCellType!='Custom' && GridCellType!='Dynamic' ", 
					true,
					true
			);
		}
		return gridCellForeColor;
	}
	
	/**
	 * 背景颜色
	 */
	private static PropertyDescription gridCellBackColor = null;
	/**
	 * Carries the same expression text as gridCellForeColor, so the two colour entries appear for
	 * the same set of cell types.
	 */
	public static PropertyDescription gridCellBackColor() {
		if(gridCellBackColor == null) {
			gridCellBackColor = new PropertyDescription(PropGroupType.Cell, 
					PropGroupType.UIDisplaySection,  
					"GridCellBackColor",
					StringTable.getString("Form", "GridCellBackColor"), 
					2, 
					"GridCellType!='Image'&&GridCellType!='Button'&&GridCellType!='HyperLink'&&GridCellType!='Custom' && GridCellType!='Dynamic' ", 
					true,
					true
			);
		}
		return gridCellBackColor;
	}
	
	/**
	 * 公式颜色
	 */
	private static PropertyDescription gridCellFormulaColor = null;
	/**
	 * Third entry with the same colour expression. A cell type that passes one of ForeColor,
	 * BackColor and FormulaColor passes all three.
	 */
	public static PropertyDescription gridCellFormulaColor() {
		if(gridCellFormulaColor == null) {
			gridCellFormulaColor = new PropertyDescription(PropGroupType.Cell, 
					PropGroupType.UIDisplaySection,  
					"GridCellFormulaColor",
					StringTable.getString("Form", "GridCellFormulaColor"), 
					2, 
					"GridCellType!='Image'&&GridCellType!='Button'&&GridCellType!='HyperLink'&&GridCellType!='Custom' && GridCellType!='Dynamic' ",
					true,
					true
			);
		}
		return gridCellFormulaColor;
	}
	
	/**
	 * 水平对齐方式
	 */
	private static PropertyDescription gridCellHAlign = null;
	/**
	 * Excludes CheckBox, Image, Custom and Dynamic, so the allowed types differ from the colour
	 * entries. For example, Button gives true here but false for gridCellForeColor, and CheckBox
	 * gives the reverse.
	 */
	public static PropertyDescription gridCellHAlign() {
		if(gridCellHAlign == null) {
			gridCellHAlign = new PropertyDescription(PropGroupType.Cell, 
					PropGroupType.UIDisplaySection,  
					"GridCellHAlign",
					StringTable.getString("Form", "GridCellHAlign"), 
					2, 
					"GridCellType!='CheckBox' && GridCellType!='Image' && GridCellType!='Custom' && GridCellType!='Dynamic' ",
					true,
					false
			);
		}
		return gridCellHAlign;
	}
	
	/**
	 * 垂直对齐方式
	 */
	private static PropertyDescription gridCellVAlign = null;
	/**
	 * Identical expression to gridCellHAlign, so horizontal and vertical alignment always pass or
	 * fail together for a cell type.
	 */
	public static PropertyDescription gridCellVAlign() {
		if(gridCellVAlign == null) {
			gridCellVAlign = new PropertyDescription(PropGroupType.Cell, 
					PropGroupType.UIDisplaySection,  
					"GridCellVAlign",
					StringTable.getString("Form", "GridCellVAlign"), 
					2, 
					"GridCellType!='CheckBox' && GridCellType!='Image' && GridCellType!='Custom' && GridCellType!='Dynamic' ", 
					true,
					false
			);
		}
		return gridCellVAlign;
	}
	
	/**
	 * 排序类型
	 */
	private static PropertyDescription gridCellSortType = null;
	/**
	 * Requires a Detail row and any cell type but Dynamic. For example, a Dynamic cell in a Detail
	 * row gives false, and a Button there gives true.
	 */
	public static PropertyDescription gridCellSortType() {
		if(gridCellSortType == null) {
			gridCellSortType = new PropertyDescription(PropGroupType.Cell,  
					null,
					"GridCellSortType",
					StringTable.getString("Form", "GridCellSortType"),
					2, 
					"GridRowType=='Detail' && GridCellType!='Dynamic'", 
					true,
					true
			);
		}
		return gridCellSortType;
	}
	
	/**
	 * 拷贝新增
	 */
	private static PropertyDescription gridCellCopyNew = null;
	/**
	 * Registers the unprefixed key "CopyNew". It is a Cell entry with null section and code 6.
	 */
	public static PropertyDescription gridCellCopyNew() {
		if(gridCellCopyNew == null) {
			gridCellCopyNew = new PropertyDescription(PropGroupType.Cell,  
					null,
					"CopyNew",
					StringTable.getString("Form", "CopyNew"),
					6, 
					"", 
					true,
					false
			);
		}
		return gridCellCopyNew;
	}
	
	/**
	 * 自动合并
	 */
	private static PropertyDescription gridCellMerge = null;
	/**
	 * Registers "GridCellMerge" with code 6 and an empty expression, built the same way as
	 * gridCellCopyNew.
	 */
	public static PropertyDescription gridCellMerge() {
		if(gridCellMerge == null) {
			gridCellMerge = new PropertyDescription(PropGroupType.Cell,  
					null,
					"GridCellMerge",
					StringTable.getString("Form", "GridCellMerge"), 
					6, 
					"", 
					true,
					false
			);
		}
		return gridCellMerge;
	}
	
	/**
	 * 树型单元格类型
	 */
	private static PropertyDescription gridCellTreeType = null;
	/**
	 * Opens TreeCellSection. Its key "GridCellTreeType" is named by the expressions of the three
	 * tree entries that follow.
	 */
	public static PropertyDescription gridCellTreeType() {
		if(gridCellTreeType == null) {
			gridCellTreeType = new PropertyDescription(PropGroupType.Cell, 
					PropGroupType.TreeCellSection, 
					"GridCellTreeType",
					StringTable.getString("Form", "GridCellTreeType"),
					2, 
					"", 
					true,
					false
			);
		}
		return gridCellTreeType;
	}
	
	/**
	 * 默认展开
	 */
	private static PropertyDescription gridCellTreeExpand = null;
	/**
	 * The expression holds unless GridCellTreeType is 'None'. For example, 'Common' gives true,
	 * and 'None' gives false.
	 */
	public static PropertyDescription gridCellTreeExpand() {
		if(gridCellTreeExpand == null) {
			gridCellTreeExpand = new PropertyDescription(PropGroupType.Cell,  
					PropGroupType.TreeCellSection,
					"GridCellTreeExpand",
					StringTable.getString("Form", "GridCellTreeExpand"), 
					6, 
					"GridCellTreeType!='None'",
					true,
					false
			);
		}
		return gridCellTreeExpand;
	}
	
	/**
	 * 主键
	 */
	private static PropertyDescription gridCellTreeForeign = null;
	/**
	 * Holds only when GridCellTreeType is exactly 'Common'. This is narrower than
	 * gridCellTreeExpand, where any value other than 'None' passes.
	 */
	public static PropertyDescription gridCellTreeForeign() {
		if(gridCellTreeForeign == null) {
			gridCellTreeForeign = new PropertyDescription(PropGroupType.Cell, 
					PropGroupType.TreeCellSection,  
					"GridCellTreeForeign",
					StringTable.getString("Form", "GridCellTreeForeign"), 
					2,
					"GridCellTreeType=='Common'",
					true,
					true
			);
		}
		return gridCellTreeForeign;
	}
	
	/**
	 * 外键
	 */
	private static PropertyDescription gridCellTreeParent = null;
	/**
	 * Same 'Common' test as gridCellTreeForeign, so the two tree descriptors appear together.
	 */
	public static PropertyDescription gridCellTreeParent() {
		if(gridCellTreeParent == null) {
			gridCellTreeParent = new PropertyDescription(PropGroupType.Cell, 
					PropGroupType.TreeCellSection, 
					"GridCellTreeParent",
					StringTable.getString("Form", "GridCellTreeParent"),
					2,
					"GridCellTreeType=='Common'",
					true,
					true
			);
		}
		return gridCellTreeParent;
	}  
	
	/**
	 * 表格列Id
	 */
	private static PropertyDescription gridColumnKey = null;
	/**
	 * First GridColumn descriptor. Like the other column entries it passes a null section, code 2
	 * and true/true.
	 */
	public static PropertyDescription gridColumnKey() {
		if(gridColumnKey == null) {
			gridColumnKey = new PropertyDescription(PropGroupType.GridColumn,  
					null,
					"GridColumnKey",
					StringTable.getString("Form", "GridColumnKey"), 
					2, 
					"", 
					true,
					true
			);
		}
		return gridColumnKey;
	}
	
	/**
	 * 标题
	 */
	private static PropertyDescription gridColumnCaption = null;
	public static PropertyDescription gridColumnCaption() {
		if(gridColumnCaption == null) {
			gridColumnCaption = new PropertyDescription(PropGroupType.GridColumn,  
					null,
					"GridColumnCaption",
					StringTable.getString("Form", "GridColumnCaption"), 
					2, 
					"", 
					true,
					true
			);
		}
		return gridColumnCaption;
	}
	
	/**
	 * Cache for the "GridColumnFormulaCaption" descriptor. It stays null until
	 * gridColumnFormulaCaption() first runs.
	 */
	private static PropertyDescription gridColumnFormulaCaption = null;
	/**
	 * Registers "GridColumnFormulaCaption" with the same arguments as gridColumnCaption apart from
	 * key and caption.
	 */
	public static PropertyDescription gridColumnFormulaCaption() {
		if(gridColumnFormulaCaption == null) {
			gridColumnFormulaCaption = new PropertyDescription(PropGroupType.GridColumn,  
					null,
					"GridColumnFormulaCaption",
					StringTable.getString("Form", "GridColumnFormulaCaption"), 
					2, 
					"", 
					true,
					true
			);
		}
		return gridColumnFormulaCaption;
	}
	
	/**
	 * 是否显示
	 */
	private static PropertyDescription gridColumnVisible = null;
	/**
	 * Expression "IsLeaf", which gridColumnEnable and gridColumnSize also use, so the three show
	 * or hide together.
	 */
	public static PropertyDescription gridColumnVisible() {
		if(gridColumnVisible == null) {
			gridColumnVisible = new PropertyDescription(PropGroupType.GridColumn,  
					null,
					"GridColumnVisible",
					StringTable.getString("Form", "GridColumnVisible"), 
					2,
					"IsLeaf", 
					true,
					true
			);
		}
		return gridColumnVisible;
	}
	
	/**
	 * 是否可用
	 */
	private static PropertyDescription gridColumnEnable = null;
	/**
	 * Registers "GridColumnEnable" with the same "IsLeaf" expression and code 2 as
	 * gridColumnVisible.
	 */
	public static PropertyDescription gridColumnEnable() {
		if(gridColumnEnable == null) {
			gridColumnEnable = new PropertyDescription(PropGroupType.GridColumn,  
					null,
					"GridColumnEnable",
					StringTable.getString("Form", "GridColumnEnable"), 
					2,
					"IsLeaf", 
					true,
					true
			);
		}
		return gridColumnEnable;
	}
	
	/**
	 * 初始宽度
	 */
	private static PropertyDescription gridColumnSize = null;
	/**
	 * Same "IsLeaf" expression but code 1 instead of 2. That numeric argument is the only other
	 * difference from gridColumnVisible.
	 */
	public static PropertyDescription gridColumnSize() {
		if(gridColumnSize == null) {
			gridColumnSize = new PropertyDescription(PropGroupType.GridColumn,  
					null,
					"GridColumnSize",
					StringTable.getString("Form", "GridColumnSize"), 
					1, 
					"IsLeaf", 
					true, 
					true
			);
		}
		return gridColumnSize;
	}
	
	/**
	 * 允许排序
	 */
	private static PropertyDescription gridColumnSortable = null;
	/**
	 * Both IsLeaf and EditableCellType must hold, so a leaf column without EditableCellType gives
	 * false.
	 */
	public static PropertyDescription gridColumnSortable() {
		if(gridColumnSortable == null) {
			gridColumnSortable = new PropertyDescription(PropGroupType.GridColumn,  
					null,
					"GridColumnSortable",
					StringTable.getString("Form", "GridColumnSortable"), 
					6, 
					"IsLeaf && EditableCellType", 
					true,
					false
			);
		}
		return gridColumnSortable;
	}
	
	/**
	 * 查询条件字典
	 */
	private static PropertyDescription gridColumnGlobalItems = null;
	/**
	 * Expression "IsComboBoxOrCheckListBox", with code 2 and true then false.
	 */
	public static PropertyDescription gridColumnGlobalItems() {
		if(gridColumnGlobalItems == null) {
			gridColumnGlobalItems = new PropertyDescription(PropGroupType.GridColumn,  
					null,
					"GridColumnGlobalItems",
					StringTable.getString("Form", "GridColumnGlobalItems"),
					2, 
					"IsComboBoxOrCheckListBox", 
					true,
					false
			);
		}
		return gridColumnGlobalItems;
	}
	
	/**
	 * 列类型
	 */
	private static PropertyDescription gridColumnType = null;
	/**
	 * Registers "GridColumnType" with an empty expression, unlike most column entries that depend
	 * on IsLeaf.
	 */
	public static PropertyDescription gridColumnType() {
		if(gridColumnType == null) {
			gridColumnType = new PropertyDescription(PropGroupType.GridColumn,  
					null,
					"GridColumnType",
					StringTable.getString("Form", "GridColumnType"), 
					2, 
					"", 
					true,
					false
			);
		}
		return gridColumnType;
	}
	
	/**
	 * 列展开类型
	 */
	private static PropertyDescription gridColumnExpandType = null;
	/**
	 * Opens ColumnExpandSection. Its key "GridColumnExpandType" is tested by every later entry in
	 * that section, mostly against 'Data'.
	 */
	public static PropertyDescription gridColumnExpandType() {
		if(gridColumnExpandType == null) {
			gridColumnExpandType = new PropertyDescription(PropGroupType.GridColumn,  
					PropGroupType.ColumnExpandSection,
					"GridColumnExpandType",
					StringTable.getString("Form", "GridColumnExpandType"), 
					2, 
					"", 
					true,
					false
			);
		}
		return gridColumnExpandType;
	}
	
	/**
	 * 列动态依赖
	 */
	private static PropertyDescription gridColumnExpadDependency = null;
	/**
	 * The registered key is spelled "GridColumnExpadDependency", matching the method. Its
	 * expression only compares GridColumnExpandType and does not test for 'Data'.
	 */
	public static PropertyDescription gridColumnExpadDependency() {
		if(gridColumnExpadDependency == null) {
			gridColumnExpadDependency = new PropertyDescription(PropGroupType.GridColumn,  
					PropGroupType.ColumnExpandSection,
					"GridColumnExpadDependency",
					StringTable.getString("Form", "GridColumnExpadDependency"), 
					2, 
					"GridColumnExpandType !=''", 
					true,
					true 
			);
		}
		return gridColumnExpadDependency;
	}
	
	/**
	 * 列展开数据来源类型
	 */
	private static PropertyDescription gridColumnExpandSourceType = null;
	/**
	 * Requires GridColumnExpandType 'Data'. Its own key "GridColumnExpandSourceType" is tested by
	 * the content, item-key and filter entries.
	 */
	public static PropertyDescription gridColumnExpandSourceType() {
		if(gridColumnExpandSourceType == null) {
			gridColumnExpandSourceType = new PropertyDescription(PropGroupType.GridColumn,  
					PropGroupType.ColumnExpandSection,
					"GridColumnExpandSourceType",
					StringTable.getString("Form", "GridColumnExpandSourceType"), 
					2, 
					"GridColumnExpandType=='Data'", 
					true,
					false
			);
		}
		return gridColumnExpandSourceType;
	}
	
	/**
	 * 列展开内容
	 */
	private static PropertyDescription gridColumnExpandContent = null;
	/**
	 * Both tests must pass. For example, ExpandType 'Data' with SourceType 'Custom' gives true,
	 * and 'Data' with 'Dict' gives false.
	 */
	public static PropertyDescription gridColumnExpandContent() {
		if(gridColumnExpandContent == null) {
			gridColumnExpandContent = new PropertyDescription(PropGroupType.GridColumn,
					PropGroupType.ColumnExpandSection,
					"GridColumnExpandContent",
					StringTable.getString("Form", "GridColumnExpandContent"), 
					2, 
					"GridColumnExpandType=='Data'&&GridColumnExpandSourceType=='Custom'", 
					true,
					true
			);
		}
		return gridColumnExpandContent;
	}
	
	/**
	 * 列展开值项目
	 */
	private static PropertyDescription gridColumnExpandItemKey = null;
	/**
	 * Requires ExpandType 'Data' and SourceType 'Data'. For example, SourceType 'Custom' gives
	 * false here but true for gridColumnExpandContent.
	 */
	public static PropertyDescription gridColumnExpandItemKey() {
		if(gridColumnExpandItemKey == null) {
			gridColumnExpandItemKey = new PropertyDescription(PropGroupType.GridColumn,
					PropGroupType.ColumnExpandSection,
					"GridColumnExpandItemKey",
					StringTable.getString("Form", "GridColumnExpandItemKey"), 
					2, 
					"GridColumnExpandType=='Data'&&GridColumnExpandSourceType=='Data'", 
					true,
					true
			);
		}
		return gridColumnExpandItemKey;
	}
	
	/**
	 * 列展开来源表
	 */
	private static PropertyDescription gridColumnExpandTableKey = null;
	/**
	 * Only requires ExpandType 'Data', so it holds whatever the source type is.
	 */
	public static PropertyDescription gridColumnExpandTableKey() {
		if(gridColumnExpandTableKey == null) {
			gridColumnExpandTableKey = new PropertyDescription(PropGroupType.GridColumn,  
					PropGroupType.ColumnExpandSection,
					"GridColumnExpandTableKey",
					StringTable.getString("Form", "GridColumnExpandTableKey"), 
					2, 
					"GridColumnExpandType=='Data'", 
					true,
					true
			);
		}
		return gridColumnExpandTableKey;
	}
	
	/**
	 * 列展开存储列
	 */
	private static PropertyDescription gridColumnExpandColumnKey = null;
	/**
	 * Same single 'Data' test as gridColumnExpandTableKey, so table key and column key show
	 * together.
	 */
	public static PropertyDescription gridColumnExpandColumnKey() {
		if(gridColumnExpandColumnKey == null) {
			gridColumnExpandColumnKey = new PropertyDescription(PropGroupType.GridColumn,  
					PropGroupType.ColumnExpandSection,
					"GridColumnExpandColumnKey",
					StringTable.getString("Form", "GridColumnExpandColumnKey"), 
					2, 
					"GridColumnExpandType=='Data'",
					true,
					true
			);
		}
		return gridColumnExpandColumnKey;
	}
	
	/**
	 * 列展开过滤条件
	 */
	private static PropertyDescription gridColumnExpandFilter = null;
	/**
	 * Code 10, last argument false. Three conditions must all hold: ExpandType 'Data', SourceType
	 * 'Dict', and a test on GridColumnExpandItemKey. 'Data' with 'Custom' fails at the second
	 * test.
	 */
	public static PropertyDescription gridColumnExpandFilter() {
		if(gridColumnExpandFilter == null) {
			gridColumnExpandFilter = new PropertyDescription(PropGroupType.GridColumn,  
					PropGroupType.ColumnExpandSection,
					"GridColumnExpandFilter",
					StringTable.getString("Form", "GridColumnExpandFilter"), 
					10, 
					"GridColumnExpandType=='Data'&&GridColumnExpandSourceType=='Dict'&&GridColumnExpandItemKey!=''", 
					true,
					false
			);
		}
		return gridColumnExpandFilter;
	}
	
	/**
	 * 表格行类型
	 */
	private static PropertyDescription gridRowType = null;
	/**
	 * First GridRow descriptor, with a null section. Its key "GridRowType" is compared against
	 * 'Fix', 'Detail', 'TreeRow', 'Group' and 'Total' in many cell and row expressions, so the key
	 * text and those names are shared across this class.
	 */
	public static PropertyDescription gridRowType() {
		if(gridRowType == null) {
			gridRowType = new PropertyDescription(PropGroupType.GridRow,  
					null,
					"GridRowType",
					StringTable.getString("Form", "GridRowType"), 
					2, 
					"", 
					true,
					false
			);
		}
		return gridRowType;
	}
	
	/**
	 * 单元格展开类型
	 */
	private static PropertyDescription gridRowExpandType = null;
	/**
	 * Holds only for Detail rows. Its key "GridRowExpandType" is compared with 'Dict', 'Formula'
	 * and 'Query' by the three entries below.
	 */
	public static PropertyDescription gridRowExpandType() {
		if(gridRowExpandType == null) {
			gridRowExpandType = new PropertyDescription(PropGroupType.GridRow,  
					null,
					"GridRowExpandType",
					StringTable.getString("Form", "GridRowExpandType"), 
					2, 
					"GridRowType=='Detail'", 
					true,
					false
			);
		}
		return gridRowExpandType;
	}
	
	/**
	 * 数据字典项过滤
	 */
	private static PropertyDescription gridRowExpandItemKey = null;
	/**
	 * Registers "GridCellRowExpandItemKey", not a name matching the method. It requires expand
	 * type 'Dict' and a Detail row; for example, 'Formula' on a Detail row gives false.
	 */
	public static PropertyDescription gridRowExpandItemKey() {
		if(gridRowExpandItemKey == null) {
			gridRowExpandItemKey = new PropertyDescription(PropGroupType.GridRow,  
					null,
					"GridCellRowExpandItemKey",
					StringTable.getString("Form", "GridCellRowExpandItemKey"), 
					2, 
					"GridRowExpandType=='Dict' && GridRowType=='Detail'", 
					true,
					true
			);
		}
		return gridRowExpandItemKey;
	}
	
	/**
	 * 公式表达式
	 */
	private static PropertyDescription gridRowExpandFormula = null;
	/**
	 * Registers "GridRowCellExpandTypeFormula" with code 10. It needs expand type 'Formula' on a
	 * Detail row, so it never holds together with the 'Dict' entries for one row.
	 */
	public static PropertyDescription gridRowExpandFormula() {
		if(gridRowExpandFormula == null) {
			gridRowExpandFormula = new PropertyDescription(PropGroupType.GridRow,  
					null,
					"GridRowCellExpandTypeFormula",
					StringTable.getString("Form", "GridRowCellExpandTypeFormula"), 
					10, 
					"GridRowExpandType=='Formula'&& GridRowType=='Detail'", 
					true,
					true
			);
		}
		return gridRowExpandFormula;
	}
	
	/**
	 * 单元格排序方式
	 */
	private static PropertyDescription gridRowExpandSort = null;
	/**
	 * Registers "GridCellRowExpandSort". Its expression is identical to gridRowExpandItemKey's, so
	 * item key and sort appear as a pair for 'Dict' expansion.
	 */
	public static PropertyDescription gridRowExpandSort() {
		if(gridRowExpandSort == null) {
			gridRowExpandSort = new PropertyDescription(PropGroupType.GridRow,  
					null,
					"GridCellRowExpandSort",
					StringTable.getString("Form", "GridCellRowExpandSort"), 
					2, 
					"GridRowExpandType=='Dict' && GridRowType=='Detail'", 
					true,
					true
			);
		}
		return gridRowExpandSort;
	}
	
	/**
	 * SQL配置
	 */
	private static PropertyDescription gridRowExpandStatement = null;
	/**
	 * Registers "GridCellRowExpandStatement" with code 10. It holds for expand type 'Query' on a
	 * Detail row.
	 */
	public static PropertyDescription gridRowExpandStatement() {
		if(gridRowExpandStatement == null) {
			gridRowExpandStatement = new PropertyDescription(PropGroupType.GridRow,  
					null,
					"GridCellRowExpandStatement",
					StringTable.getString("Form", "GridCellRowExpandStatement"), 
					10, 
					"GridRowExpandType=='Query'&& GridRowType=='Detail'",
					true,
					true
			);
		}
		return gridRowExpandStatement;
	} 
	
	/**
	 * 标识名
	 */
	private static PropertyDescription gridRowKey = null;
	/**
	 * Registers "GridRowKey" with an empty expression and true/true.
	 */
	public static PropertyDescription gridRowKey() {
		if(gridRowKey == null) {
			gridRowKey = new PropertyDescription(PropGroupType.GridRow,  
					null,
					"GridRowKey",
					StringTable.getString("Form", "GridRowKey"), 
					2, 
					"", 
					true,
					true
			);
		}
		return gridRowKey;
	}
	
	/**
	 * 高度
	 */
	private static PropertyDescription gridRowHeight = null;
	/**
	 * Code 1 with an empty expression, so it is offered for row types that the type-specific
	 * entries exclude.
	 */
	public static PropertyDescription gridRowHeight() {
		if(gridRowHeight == null) {
			gridRowHeight = new PropertyDescription(PropGroupType.GridRow,  
					null,
					"GridRowHeight",
					StringTable.getString("Form", "GridRowHeight"), 
					1, 
					"", 
					true,
					true
			);
		}
		return gridRowHeight;
	}
	
	/**
	 * 列属性
	 */
	private static PropertyDescription gridRowGroupKey = null;
	/**
	 * Holds only when GridRowType is 'Group'.
	 */
	public static PropertyDescription gridRowGroupKey() {
		if(gridRowGroupKey == null) {
			gridRowGroupKey = new PropertyDescription(PropGroupType.GridRow,  
					null,
					"GridRowGroupKey",
					StringTable.getString("Form", "GridRowGroupKey"), 
					2, 
					"GridRowType=='Group'", 
					true,
					true
			);
		}
		return gridRowGroupKey;
	}
	
	/**
	 * 列属性
	 */
	private static PropertyDescription gridRowDetailKey = null;
	/**
	 * Holds only for 'Fix' rows, although its field comment matches gridRowGroupKey's.
	 */
	public static PropertyDescription gridRowDetailKey() {
		if(gridRowDetailKey == null) {
			gridRowDetailKey = new PropertyDescription(PropGroupType.GridRow,  
					null,
					"GridRowDetailKey",
					StringTable.getString("Form", "GridRowDetailKey"), 
					2, 
					"GridRowType=='Fix'", 
					true,
					true
			);
		}
		return gridRowDetailKey;
	}
	
	/**
	 * 关键字
	 */
	private static PropertyDescription gridRowKeywords = null;
	/**
	 * Detail rows only. The registered key "GridRowKeywords" differs in case pattern from the cell
	 * entry "GridCellkeywords".
	 */
	public static PropertyDescription gridRowKeywords() {
		if(gridRowKeywords == null) {
			gridRowKeywords = new PropertyDescription(PropGroupType.GridRow,  
					null,
					"GridRowKeywords",
					StringTable.getString("Form", "GridRowKeywords"), 
					2, 
					"GridRowType=='Detail'", 
					true,
					true
			);
		}
		return gridRowKeywords;
	}
	
	/**
	 * 数据表
	 */
	private static PropertyDescription gridRowTableKey = null;
	/**
	 * Detail rows only. Its key "GridRowTableKey" is the ninth argument of gridCellColumnKey, so
	 * renaming it changes what that descriptor refers to.
	 */
	public static PropertyDescription gridRowTableKey() {
		if(gridRowTableKey == null) {
			gridRowTableKey = new PropertyDescription(PropGroupType.GridRow,  
					null,
					"GridRowTableKey",
					StringTable.getString("Form", "GridRowTableKey"), 
					2, 
					"GridRowType=='Detail'", 
					true,
					true
			);
		}
		return gridRowTableKey;
	}

	/**
	 * 默认粒度
	 */
	private static PropertyDescription gridRowDefaultLayer = null;
	/**
	 * Registers "GridDefaultLayer" without the "Row" part of the method name. It uses code 1 and
	 * applies to Detail rows.
	 */
	public static PropertyDescription gridRowDefaultLayer() {
		if(gridRowDefaultLayer == null) {
			gridRowDefaultLayer = new PropertyDescription(PropGroupType.GridRow,  
					null,
					"GridDefaultLayer",
					StringTable.getString("Form", "GridDefaultLayer"), 
					1, 
					"GridRowType=='Detail'", 
					true,
					true
			);
		}
		return gridRowDefaultLayer;
	}
	
	/**
	 * 校验规则集合
	 */
	private static PropertyDescription gridRowCheckRuleCollection = null;
	/**
	 * Code 10 with last argument false, for Detail rows. It sits in the same null section as the
	 * other row entries.
	 */
	public static PropertyDescription gridRowCheckRuleCollection() {
		if(gridRowCheckRuleCollection == null) {
			gridRowCheckRuleCollection = new PropertyDescription(PropGroupType.GridRow,  
					null,
					"GridRowCheckRuleCollection",
					StringTable.getString("Form", "GridRowCheckRuleCollection"), 
					10, 
					"GridRowType=='Detail'", 
					true,
					false
			);
		}
		return gridRowCheckRuleCollection;
	}
	
	/**
	 * 链接类型
	 */
	private static PropertyDescription gridRowLinkType = null;
	/**
	 * Registers the unprefixed key "LinkType". gridRowSourceFileds compares that key with
	 * 'Foreign'.
	 */
	public static PropertyDescription gridRowLinkType() {
		if(gridRowLinkType == null) {
			gridRowLinkType = new PropertyDescription(PropGroupType.GridRow,  
					null,
					"LinkType",
					StringTable.getString("Form", "LinkType"), 
					2, 
					"GridRowType=='Detail'", 
					true,
					false
			);
		}
		return gridRowLinkType;
	}
	
	/**
	 * 外部Key
	 */
	private static PropertyDescription detailRowRefKey = null;
	/**
	 * Registers "DetailRowRefKey", applying to Detail rows with code 2 and true/true.
	 */
	public static PropertyDescription detailRowRefKey() {
		if(detailRowRefKey == null) {
			detailRowRefKey = new PropertyDescription(PropGroupType.GridRow,  
					null,
					"DetailRowRefKey",
					StringTable.getString("Form", "DetailRowRefKey"), 
					2, 
					"GridRowType=='Detail'",
					true,
					true
			);
		}
		return detailRowRefKey;
	}
	
	/**
	 * 树列表
	 */
	private static PropertyDescription gridRowTree = null;
	/**
	 * Registers "RowTree" with code 10, for Detail rows. gridRowExpand at the end of the class
	 * uses the same pattern.
	 */
	public static PropertyDescription gridRowTree() {
		if(gridRowTree == null) {
			gridRowTree = new PropertyDescription(PropGroupType.GridRow,  
					null,
					"RowTree",
					StringTable.getString("Form", "RowTree"), 
					10,
					"GridRowType=='Detail'", 
					true,
					false
			);
		}
		return gridRowTree;
	}
	
	/**
	 * 背景颜色
	 */
	private static PropertyDescription gridRowBackColor = null;
	/**
	 * GridRow group but placed in UIDisplaySection, unlike the null-section row entries above.
	 */
	public static PropertyDescription gridRowBackColor() {
		if(gridRowBackColor == null) {
			gridRowBackColor = new PropertyDescription(PropGroupType.GridRow, 
					PropGroupType.UIDisplaySection,  
					"GridRowBackColor",
					StringTable.getString("Form", "GridRowBackColor"), 
					2, 
					"", 
					true,
					true
			);
		}
		return gridRowBackColor;
	}
	
	/**
	 * 公式单元格颜色
	 */
	private static PropertyDescription gridRowFormulaColor = null;
	/**
	 * Same group and section as gridRowBackColor, with an empty expression.
	 */
	public static PropertyDescription gridRowFormulaColor() {
		if(gridRowFormulaColor == null) {
			gridRowFormulaColor = new PropertyDescription(PropGroupType.GridRow, 
					PropGroupType.UIDisplaySection,  
					"GridRowFormulaColor",
					StringTable.getString("Form", "GridRowFormulaColor"), 
					2, 
					"", 
					true,
					true
			);
		}
		return gridRowFormulaColor;
	}
	
	/**
	 * 是否可见
	 */
	private static PropertyDescription gridRowVisible = null;
	/**
	 * The negation of the Detail test, so it holds for every row type except 'Detail'. For
	 * example, 'Fix' or 'Group' gives true, and 'Detail' gives false.
	 */
	public static PropertyDescription gridRowVisible() {
		if(gridRowVisible == null) {
			gridRowVisible = new PropertyDescription(PropGroupType.GridRow,  
					null,
					"GridRowVisible",
					StringTable.getString("Form", "GridRowVisible"), 
					2,
					"GridRowType!='Detail'", 
					true,
					true
			);
		}
		return gridRowVisible;
	}
	
	/**
	 * 冻结行
	 */
	private static PropertyDescription gridRowFrozen = null;
	/**
	 * Holds for 'Total' or 'Fix' rows. 'Detail' and 'Group' give false.
	 */
	public static PropertyDescription gridRowFrozen() {
		if(gridRowFrozen == null) {
			gridRowFrozen = new PropertyDescription(PropGroupType.GridRow,  
					null,
					"GridRowFrozen",
					StringTable.getString("Form", "GridRowFrozen"), 
					6,
					"GridRowType=='Total'||GridRowType=='Fix'",
					true, 
					false
			);
		}
		return gridRowFrozen;
	}
	
	/**
	 * 冻结列
	 */
	private static PropertyDescription gridColumnFrozen = null;
	/**
	 * Belongs to the GridColumn group even though it sits among the row accessors. Its code 6 and
	 * empty expression mirror the row-freezing entry without the row-type test.
	 */
	public static PropertyDescription gridColumnFrozen() {
		if(gridColumnFrozen == null) {
			gridColumnFrozen = new PropertyDescription(PropGroupType.GridColumn,  
					null,
					"GridColumnFrozen",
					StringTable.getString("Form", "GridColumnFrozen"), 
					6, 
					"", 
					true, 
					false
			);
		}
		return gridColumnFrozen;
	}
	
	/**
	 * 来源列
	 */
	private static PropertyDescription gridRowSourceFileds = null;
	/**
	 * Registers "SourceFields", not the method's spelling. Both a Detail row and LinkType
	 * 'Foreign' are required; for example, a Detail row with another link type gives false.
	 */
	public static PropertyDescription gridRowSourceFileds() {
		if(gridRowSourceFileds == null) {
			gridRowSourceFileds = new PropertyDescription(PropGroupType.GridRow,  
					null,
					"SourceFields",
					StringTable.getString("Form", "SourceFields"),
					2,
					"GridRowType=='Detail' && LinkType=='Foreign'", 
					true,
					false
			);
		}
		return gridRowSourceFileds;
	}
	
	/**
	 * 表Key
	 */
	private static PropertyDescription listViewTableKey = null;
	/**
	 * Component group with a null section. Its key "ListViewTableKey" is the ninth argument of
	 * listColumnDataColumnKey.
	 */
	public static PropertyDescription listViewTableKey() {
		if(listViewTableKey == null) {
			listViewTableKey = new PropertyDescription(PropGroupType.Component, 
					null,
					"ListViewTableKey",
					StringTable.getString("Form", "ListViewTableKey"), 
					2, 
					"", 
					true,
					true
			);
		}
		return listViewTableKey;
	}
	
	/**
	 * 行高
	 */
	private static PropertyDescription listViewRowHeight = null;
	/**
	 * Code 1 in UIDisplaySection. It is the list view counterpart of gridRowHeight, but registers
	 * under the component group.
	 */
	public static PropertyDescription listViewRowHeight() {
		if(listViewRowHeight == null) {
			listViewRowHeight = new PropertyDescription(PropGroupType.Component, 
					PropGroupType.UIDisplaySection,  
					"ListViewRowHeight",
					StringTable.getString("Form", "ListViewRowHeight"), 
					1, 
					"", 
					true,
					true
			);
		}
		return listViewRowHeight;
	}
	
	/**
	 * 是否显示表头
	 */
	private static PropertyDescription listViewShowHead = null;
	/**
	 * Code 6 in UIDisplaySection with true then false.
	 */
	public static PropertyDescription listViewShowHead() {
		if(listViewShowHead == null) {
			listViewShowHead = new PropertyDescription(PropGroupType.Component, 
					PropGroupType.UIDisplaySection,  
					"ListViewShowHead",
					StringTable.getString("Form", "ListViewShowHead"), 
					6, 
					"", 
					true,
					false
			);
		}
		return listViewShowHead;
	}
	
	/**
	 * 默认选择行
	 */
	private static PropertyDescription listViewDefaultSelectRow = null;
	/**
	 * Code 1 in ControlSection, last argument false. It is the first of several list view
	 * ControlSection entries.
	 */
	public static PropertyDescription listViewDefaultSelectRow() {
		if(listViewDefaultSelectRow == null) {
			listViewDefaultSelectRow = new PropertyDescription(PropGroupType.Component, 
					PropGroupType.ControlSection,  
					"ListViewDefaultSelectRow",
					StringTable.getString("Form", "ListViewDefaultSelectRow"), 
					1, 
					"", 
					true,
					false
			);
		}
		return listViewDefaultSelectRow;
	}
	
	/**
	 * 拉动刷新文本
	 */
	private static PropertyDescription listViewPromptText = null;
	/**
	 * Code 2 in ControlSection with true/true. It shares the section with the prompt image and
	 * prompt row count entries.
	 */
	public static PropertyDescription listViewPromptText() {
		if(listViewPromptText == null) {
			listViewPromptText = new PropertyDescription(PropGroupType.Component, 
					PropGroupType.ControlSection,  
					"ListViewPromptText",
					StringTable.getString("Form", "ListViewPromptText"), 
					2, 
					"", 
					true,  
					true
			);
		}
		return listViewPromptText;
	}
	
	/**
	 * 拉动刷新图片
	 */
	private static PropertyDescription listViewPromptImage = null;
	/**
	 * Registers "ListViewPromptImage" with the same arguments as listViewPromptText apart from key
	 * and caption.
	 */
	public static PropertyDescription listViewPromptImage() {
		if(listViewPromptImage == null) {
			listViewPromptImage = new PropertyDescription(PropGroupType.Component, 
					PropGroupType.ControlSection,  
					"ListViewPromptImage",
					StringTable.getString("Form", "ListViewPromptImage"), 
					2, 
					"", 
					true,
					true
			);
		}
		return listViewPromptImage;
	}
	
	/**
	 * 拉动刷新行数
	 */
	private static PropertyDescription listViewPromptRowCount = null;
	/**
	 * Code 1 rather than 2, with last argument false, unlike the two prompt entries above.
	 */
	public static PropertyDescription listViewPromptRowCount() {
		if(listViewPromptRowCount == null) {
			listViewPromptRowCount = new PropertyDescription(PropGroupType.Component, 
					PropGroupType.ControlSection,  
					"ListViewPromptRowCount",
					StringTable.getString("Form", "ListViewPromptRowCount"), 
					1, 
					"", 
					true,
					false
			);
		}
		return listViewPromptRowCount;
	}
	
	/**
	 * 项目动画
	 */
	private static PropertyDescription listViewItemAnim = null;
	/**
	 * Code 2 in ControlSection with true then false.
	 */
	public static PropertyDescription listViewItemAnim() {
		if(listViewItemAnim == null) {
			listViewItemAnim = new PropertyDescription(PropGroupType.Component, 
					PropGroupType.ControlSection,  
					"ListViewItemAnim",
					StringTable.getString("Form", "ListViewItemAnim"), 
					2, 
					"", 
					true,
					false
			);
		}
		return listViewItemAnim;
	}
	
	/**
	 * 布局动画
	 */
	private static PropertyDescription listViewLayoutAnim = null;
	/**
	 * Same arguments as listViewItemAnim apart from key and caption.
	 */
	public static PropertyDescription listViewLayoutAnim() {
		if(listViewLayoutAnim == null) {
			listViewLayoutAnim = new PropertyDescription(PropGroupType.Component, 
					PropGroupType.ControlSection,  
					"ListViewLayoutAnim",
					StringTable.getString("Form", "ListViewLayoutAnim"), 
					2, 
					"", 
					true,
					false
			);
		}
		return listViewLayoutAnim;
	}
	
	/**
	 * 加载方式
	 */
	private static PropertyDescription listViewOrientation = null;
	/**
	 * Registers "ListViewOrientation" with code 2 in ControlSection.
	 */
	public static PropertyDescription listViewOrientation() {
		if(listViewOrientation == null) {
			listViewOrientation = new PropertyDescription(PropGroupType.Component, 
					PropGroupType.ControlSection,  
					"ListViewOrientation",
					StringTable.getString("Form", "ListViewOrientation"), 
					2, 
					"", 
					true,
					false
			);
		}
		return listViewOrientation;
	}
	
	/**
	 * 页加载类型
	 */
	private static PropertyDescription listViewPageLoadType = null;
	/**
	 * Its key "ListViewPageLoadType" is tested by listViewPageRowCount's expression. This mirrors
	 * how gridPageLoadType drives the grid page entries.
	 */
	public static PropertyDescription listViewPageLoadType() {
		if(listViewPageLoadType == null) {
			listViewPageLoadType = new PropertyDescription(PropGroupType.Component, 
					PropGroupType.PageSettingSection,  
					"ListViewPageLoadType",
					StringTable.getString("Form", "ListViewPageLoadType"), 
					2, 
					"", 
					true,
					false
			);
		}
		return listViewPageLoadType;
	}
	
	/**
	 * 每页行数
	 */
	private static PropertyDescription listViewPageRowCount = null;
	/**
	 * Holds unless ListViewPageLoadType is 'NONE'. For example, 'NONE' gives false, and any other
	 * value gives true.
	 */
	public static PropertyDescription listViewPageRowCount() {
		if(listViewPageRowCount == null) {
			listViewPageRowCount = new PropertyDescription(PropGroupType.Component, 
					PropGroupType.PageSettingSection,  
					"ListViewPageRowCount",
					StringTable.getString("Form", "ListViewPageRowCount"), 
					1, 
					"ListViewPageLoadType!='NONE'", 
					true, 
					true
			);
		}
		return listViewPageRowCount;
	}
	
	/**
	 * 选择行事件
	 */
	private static PropertyDescription listViewRowClick = null;
	/**
	 * EventSection with code 2, where the grid row events use 10.
	 */
	public static PropertyDescription listViewRowClick() {
		if(listViewRowClick == null) {
			listViewRowClick = new PropertyDescription(PropGroupType.Component, 
					PropGroupType.EventSection,  
					"ListViewRowClick",
					StringTable.getString("Form", "ListViewRowClick"), 
					2, 
					"", 
					true,
					false
			);
		}
		return listViewRowClick;
	}
	
	/**
	 * 双击行事件
	 */
	private static PropertyDescription listViewRowDbClick = null;
	/**
	 * Registers "ListViewRowDblClick" with "Dbl", while the grid counterpart registers
	 * "GridRowDbClick".
	 */
	public static PropertyDescription listViewRowDbClick() {
		if(listViewRowDbClick == null) {
			listViewRowDbClick = new PropertyDescription(PropGroupType.Component, 
					PropGroupType.EventSection,  
					"ListViewRowDblClick",
					StringTable.getString("Form", "ListViewRowDblClick"),
					2, 
					"", 
					true,
					false
			);
		}
		return listViewRowDbClick;
	}
	
	/**
	 * 焦点行发生变更事件
	 */
	private static PropertyDescription listViewFocusRowChanged = null;
	/**
	 * Code 2 in EventSection, the third list view event.
	 */
	public static PropertyDescription listViewFocusRowChanged() {
		if(listViewFocusRowChanged == null) {
			listViewFocusRowChanged = new PropertyDescription(PropGroupType.Component, 
					PropGroupType.EventSection,  
					"ListViewFocusRowChanged",
					StringTable.getString("Form", "ListViewFocusRowChanged"),
					2, 
					"", 
					true,
					false
			);
		}
		return listViewFocusRowChanged;
	}
	
	/**
	 * 行分割符样式
	 */
	private static PropertyDescription listRowSeparatorStyle = null;
	/**
	 * The registered key is "ListRowSeperatorStyle", but the caption is looked up under
	 * "TableRowSeparatorStyle", so the key and caption strings differ here.
	 */
	public static PropertyDescription listRowSeparatorStyle() {
		if(listRowSeparatorStyle == null) {
			listRowSeparatorStyle = new PropertyDescription(PropGroupType.Component, 
					PropGroupType.ListViewRowSection,  
					"ListRowSeperatorStyle",
					StringTable.getString("Form", "TableRowSeparatorStyle"), 
					2, 
					"", 
					true,
					true
			);
		}
		return listRowSeparatorStyle;
	}
	
	/**
	 * 行分割线颜色
	 */
	private static PropertyDescription listRowSeparatorColor = null;
	/**
	 * Same split as the style entry: it registers "ListRowSeperatorColor" but reads its caption
	 * from "TableRowSeparatorColor".
	 */
	public static PropertyDescription listRowSeparatorColor() {
		if(listRowSeparatorColor == null) {
			listRowSeparatorColor = new PropertyDescription(PropGroupType.Component, 
					PropGroupType.ListViewRowSection,  
					"ListRowSeperatorColor",
					StringTable.getString("Form", "TableRowSeparatorColor"), 
					2, 
					"", 
					true,
					true
			);
		}
		return listRowSeparatorColor;
	}
	
	/**
	 * 行分割线偏移
	 */
	private static PropertyDescription listRowSeparatorOffset = null;
	/**
	 * Code 10, with false as both booleans. Only this entry and listRowTopMargin pass false as the
	 * seventh argument. The caption comes from "TableRowSeparatorOffset".
	 */
	public static PropertyDescription listRowSeparatorOffset() {
		if(listRowSeparatorOffset == null) {
			listRowSeparatorOffset = new PropertyDescription(PropGroupType.Component, 
					PropGroupType.ListViewRowSection,  
					"ListRowSeperatorOffset",
					StringTable.getString("Form", "TableRowSeparatorOffset"), 
					10, 
					"", 
					false,
					false
			);
		}
		return listRowSeparatorOffset;
	}
	
	/**
	 * row上边距
	 */
	private static PropertyDescription listRowTopMargin = null;
	/**
	 * Code 1 with both booleans false, like listRowSeparatorOffset. The caption key is
	 * "TableRowTopMargin".
	 */
	public static PropertyDescription listRowTopMargin() {
		if(listRowTopMargin == null) {
			listRowTopMargin = new PropertyDescription(PropGroupType.Component, 
					PropGroupType.ListViewRowSection,  
					"ListRowTopMargin",
					StringTable.getString("Form", "TableRowTopMargin"), 
					1, 
					"", 
					false,
					false
			);
		}
		return listRowTopMargin;
	}

	/**
	 * 选中行颜色
	 */
	private static PropertyDescription listRowSelectColor = null;
	/**
	 * Registers "ListRowSelectColor" with its caption from "TableRowSelectColor", in
	 * ListViewRowSection.
	 */
	public static PropertyDescription listRowSelectColor() {
		if(listRowSelectColor == null) {
			listRowSelectColor = new PropertyDescription(PropGroupType.Component, 
					PropGroupType.ListViewRowSection,  
					"ListRowSelectColor",
					StringTable.getString("Form", "TableRowSelectColor"), 
					2, 
					"", 
					true,
					true
			);
		}
		return listRowSelectColor;
	}
	
	/**
	 * 高亮行颜色
	 */
	private static PropertyDescription listRowHighLightColor = null;
	/**
	 * Registers "ListRowHighLightColor", caption from "TableRowHighLightColor".
	 */
	public static PropertyDescription listRowHighLightColor() {
		if(listRowHighLightColor == null) {
			listRowHighLightColor = new PropertyDescription(PropGroupType.Component, 
					PropGroupType.ListViewRowSection,  
					"ListRowHighLightColor",
					StringTable.getString("Form", "TableRowHighLightColor"), 
					2, 
					"", 
					true,
					true
			);
		}
		return listRowHighLightColor;
	}
	
	/**
	 * 行背景颜色
	 */
	private static PropertyDescription listRowBackColor = null;
	/**
	 * Its caption comes from the generic "BackColor" entry rather than a key derived from
	 * "ListRowBackColor".
	 */
	public static PropertyDescription listRowBackColor() {
		if(listRowBackColor == null) {
			listRowBackColor = new PropertyDescription(PropGroupType.Component, 
					PropGroupType.ListViewRowSection,   
					"ListRowBackColor",
					StringTable.getString("Form", "BackColor"), 
					2, 
					"", 
					true,
					true
			);
		}
		return listRowBackColor;
	}
	
	/**
	 * 行动作集合
	 */
	private static PropertyDescription listRowActionCollection = null;
	/**
	 * Code 10 in ListViewRowSection, caption from "TableRowRowActionCollection". It is the last
	 * ListViewRowSection entry.
	 */
	public static PropertyDescription listRowActionCollection() {
		if(listRowActionCollection == null) {
			listRowActionCollection = new PropertyDescription(PropGroupType.Component, 
					PropGroupType.ListViewRowSection,  
					"ListRowActionCollection",
					StringTable.getString("Form", "TableRowRowActionCollection"), 
					10, 
					"", 
					true,
					true
			);
		}
		return listRowActionCollection;
	}
	
	/**
	 * 瓦片列数
	 */
	private static PropertyDescription tiledListCount = null;
	/**
	 * Code 1 in UIDisplaySection. It opens the three tiled list entries, all sharing that section
	 * and code.
	 */
	public static PropertyDescription tiledListCount() {
		if(tiledListCount == null) {
			tiledListCount = new PropertyDescription(PropGroupType.Component, 
					PropGroupType.UIDisplaySection,   
					"TiledListCount",
					StringTable.getString("Form", "TiledListCount"), 
					1, 
					"", 
					true,
					true
			);
		}
		return tiledListCount;
	}
	
	/**
	 * 瓦片之间的垂直间距
	 */
	private static PropertyDescription tiledListRowGap = null;
	/**
	 * Same section, code and booleans as tiledListCount.
	 */
	public static PropertyDescription tiledListRowGap() {
		if(tiledListRowGap == null) {
			tiledListRowGap = new PropertyDescription(PropGroupType.Component,
					PropGroupType.UIDisplaySection,
					"TiledListRowGap",
					StringTable.getString("Form", "TiledListRowGap"), 
					1, 
					"", 
					true,
					true
			);
		}
		return tiledListRowGap;
	}
	
	/**
	 * 瓦片之间的水平间距
	 */
	private static PropertyDescription tiledListCellGap = null;
	/**
	 * Same arguments as tiledListRowGap apart from key and caption.
	 */
	public static PropertyDescription tiledListCellGap() {
		if(tiledListCellGap == null) {
			tiledListCellGap = new PropertyDescription(PropGroupType.Component, 
					PropGroupType.UIDisplaySection,  
					"TiledListCellGap",
					StringTable.getString("Form", "TiledListCellGap"), 
					1, 
					"", 
					true,
					true
			);
		}
		return tiledListCellGap;
	}
	
	/**
	 * 是否自动滚动
	 */
	private static PropertyDescription galleryIsRepeat = null;
	/**
	 * Code 6 in ControlSection, last argument false.
	 */
	public static PropertyDescription galleryIsRepeat() {
		if(galleryIsRepeat == null) {
			galleryIsRepeat = new PropertyDescription(PropGroupType.Component, 
					PropGroupType.ControlSection,  
					"GalleryIsRepeat",
					StringTable.getString("Form", "GalleryIsRepeat"), 
					6, 
					"", 
					true, 
					false
			); 
		}
		return galleryIsRepeat;
	}
	
	/**
	 * 显示比例
	 */
	private static PropertyDescription galleryDisplayRatio = null;
	/**
	 * Code 13, which in this class appears only here, in rotatorIntervalTime and in
	 * rotatorAnimTime.
	 */
	public static PropertyDescription galleryDisplayRatio() {
		if(galleryDisplayRatio == null) {
			galleryDisplayRatio = new PropertyDescription(PropGroupType.Component, 
					PropGroupType.ControlSection,  
					"GalleryDisplayRatio",
					StringTable.getString("Form", "GalleryDisplayRatio"), 
					13, 
					"", 
					true,
					true
			);
		}
		return galleryDisplayRatio;
	}
	
	/**
	 * 瀑布流列数
	 */
	private static PropertyDescription waterFallCount = null;
	/**
	 * Code 1 in ControlSection with true then false.
	 */
	public static PropertyDescription waterFallCount() {
		if(waterFallCount == null) {
			waterFallCount = new PropertyDescription(PropGroupType.Component, 
					PropGroupType.ControlSection,   
					"WaterFallCount",
					StringTable.getString("Form", "WaterFallCount"), 
					1, 
					"", 
					true,
					false
			);
		}
		return waterFallCount;
	}
	
	/**
	 * 轮播间隔时长
	 */
	private static PropertyDescription rotatorIntervalTime = null;
	/**
	 * One of the three code-13 entries, with true/true.
	 */
	public static PropertyDescription rotatorIntervalTime() {
		if(rotatorIntervalTime == null) {
			rotatorIntervalTime = new PropertyDescription(PropGroupType.Component, 
					PropGroupType.ControlSection,   
					"RotatorIntervalTime",
					StringTable.getString("Form", "RotatorIntervalTime"), 
					13, 
					"", 
					true,
					true
			);
		}
		return rotatorIntervalTime;
	}
	
	/**
	 * 是否自动滚动
	 */
	private static PropertyDescription rotatorRepeat = null;
	/**
	 * Code 6 in ControlSection, like galleryIsRepeat.
	 */
	public static PropertyDescription rotatorRepeat() {
		if(rotatorRepeat == null) {
			rotatorRepeat = new PropertyDescription(PropGroupType.Component, 
					PropGroupType.ControlSection,  
					"RotatorRepeat",
					StringTable.getString("Form", "RotatorRepeat"),
					6, 
					"", 
					true,
					false
			);
		} 
		return rotatorRepeat;
	}
	
	/**
	 * 指示器
	 */
	private static PropertyDescription rotatorIndicator = null;
	/**
	 * The method says rotator, but it registers "ListViewIndicator" and reads its caption from
	 * that key.
	 */
	public static PropertyDescription rotatorIndicator() {
		if(rotatorIndicator == null) {
			rotatorIndicator = new PropertyDescription(PropGroupType.Component, 
					PropGroupType.ControlSection,  
					"ListViewIndicator",
					StringTable.getString("Form", "ListViewIndicator"), 
					6, 
					"", 
					true,
					false
			);
		}
		return rotatorIndicator;
	}
	
	/**
	 * 指示器位置
	 */
	private static PropertyDescription rotatorIndicatorLocation = null;
	/**
	 * Registers "ListViewIndicatorLocation" with code 2.
	 */
	public static PropertyDescription rotatorIndicatorLocation() {
		if(rotatorIndicatorLocation == null) {
			rotatorIndicatorLocation = new PropertyDescription(PropGroupType.Component,
					PropGroupType.ControlSection, 
					"ListViewIndicatorLocation",
					StringTable.getString("Form", "ListViewIndicatorLocation"), 
					2, 
					"", 
					true,
					false
			);
		}
		return rotatorIndicatorLocation;
	}
	
	/**
	 * 轮播控件指示点
	 */
	private static PropertyDescription rotatorPagination = null;
	/**
	 * Registers "ListViewPagination" with code 6.
	 */
	public static PropertyDescription rotatorPagination() {
		if(rotatorPagination == null) {
			rotatorPagination = new PropertyDescription(PropGroupType.Component, 
					PropGroupType.ControlSection,
					"ListViewPagination",
					StringTable.getString("Form", "ListViewPagination"),
					6, 
					"", 
					true,
					false
			);
		}
		return rotatorPagination;
	}
	
	/**
	 * 动画时间
	 */
	private static PropertyDescription rotatorAnimTime = null;
	/**
	 * The third code-13 entry.
	 */
	public static PropertyDescription rotatorAnimTime() {
		if(rotatorAnimTime == null) {
			rotatorAnimTime = new PropertyDescription(PropGroupType.Component, 
					PropGroupType.ControlSection,  
					"RotatorAnimTime",
					StringTable.getString("Form", "RotatorAnimTime"), 
					13, 
					"",
					true,
					true
			);
		}
		return rotatorAnimTime;
	}
	
	/**
	 * 行
	 */
	private static PropertyDescription rotatorListRowCount = null;
	/**
	 * Code 1 in UIDisplaySection, matching rotatorListColumnCount.
	 */
	public static PropertyDescription rotatorListRowCount() {
		if(rotatorListRowCount == null) {
			rotatorListRowCount = new PropertyDescription(PropGroupType.Component, 
					PropGroupType.UIDisplaySection,  
					"RotatorListRowCount",
					StringTable.getString("Form", "RotatorListRowCount"), 
					1, 
					"", 
					true,
					true
			);
		}
		return rotatorListRowCount;
	}
	
	/**
	 * 列
	 */
	private static PropertyDescription rotatorListColumnCount = null;
	/**
	 * Same arguments as rotatorListRowCount apart from key and caption.
	 */
	public static PropertyDescription rotatorListColumnCount() {
		if(rotatorListColumnCount == null) {
			rotatorListColumnCount = new PropertyDescription(PropGroupType.Component, 
					PropGroupType.UIDisplaySection,  
					"RotatorListColumnCount",
					StringTable.getString("Form", "RotatorListColumnCount"), 
					1, 
					"", 
					true,
					true
			);
		}
		return rotatorListColumnCount;
	}
	
	/**
	 * Cache for the descriptor that rotatorListMoreItem() builds. It is null until that method
	 * first runs.
	 */
	private static PropertyDescription rotatorListMoreItem = null;;
	/**
	 * Registers "RotaterListMoreItem", spelled "Rotater", in EventSection with code 10.
	 */
	public static PropertyDescription rotatorListMoreItem() {
		if(rotatorListMoreItem == null) {
			rotatorListMoreItem = new PropertyDescription(PropGroupType.Component,
					PropGroupType.EventSection,
					"RotaterListMoreItem",
					StringTable.getString("Form", "RotaterListMoreItem"), 
					10, "", 
					true,
					false
			);
		}
		return rotatorListMoreItem;
	}
	
	/**
	 * 表格列类型
	 */
	private static PropertyDescription listColumnType = null;
	/**
	 * GridColumn group with a ninth boolean true, like gridCellType. Its key "ListColumnType" is
	 * tested by most list column expressions below.
	 */
	public static PropertyDescription listColumnType() {
		if(listColumnType == null) {
			listColumnType = new PropertyDescription(PropGroupType.GridColumn,  
					null,
					"ListColumnType",
					StringTable.getString("Form", "ListColumnType"), 
					2, 
					"", 
					true,
					true,
					true
			);
		}
		return listColumnType;
	}
	
	/**
	 * 表格列Id
	 */
	private static PropertyDescription listColumnKey = null;
	/**
	 * Registers "ListColumnKey" with a null section and code 2.
	 */
	public static PropertyDescription listColumnKey() {
		if(listColumnKey == null) {
			listColumnKey = new PropertyDescription(PropGroupType.GridColumn, 
					null,
					"ListColumnKey",
					StringTable.getString("Form", "ListColumnKey"), 
					2, 
					"", 
					true,
					true
			);
		}
		return listColumnKey;
	}
	
	/**
	 * 标题
	 */
	private static PropertyDescription listColumnCaption = null;
	/**
	 * Same arguments as listColumnKey apart from key and caption.
	 */
	public static PropertyDescription listColumnCaption() {
		if(listColumnCaption == null) {
			listColumnCaption = new PropertyDescription(PropGroupType.GridColumn, 
					null,
					"ListColumnCaption",
					StringTable.getString("Form", "ListColumnCaption"), 
					2, 
					"", 
					true,
					true
			);
		}
		return listColumnCaption;
	}
	
	/**
	 * 水平对齐方式
	 */
	private static PropertyDescription listColumnHAlign = null;
	/**
	 * Registers "ListColumnHAlignment". It excludes CheckBox and Button columns; for example, a
	 * Label column gives true.
	 */
	public static PropertyDescription listColumnHAlign() {
		if(listColumnHAlign == null) {
			listColumnHAlign = new PropertyDescription(PropGroupType.GridColumn, 
					PropGroupType.UIDisplaySection,  
					"ListColumnHAlignment",
					StringTable.getString("Form", "ListColumnHAlignment"), 
					2, 
					"ListColumnType!='CheckBox' && ListColumnType!='Button'", 
					true,
					false
			);
		}
		return listColumnHAlign;
	} 
	
	/**
	 * 垂直对齐方式
	 */
	private static PropertyDescription listColumnVAlign = null;
	/**
	 * The registered key is spelled "ListColumnVAlignemnt". Its expression is identical to
	 * listColumnHAlign's.
	 */
	public static PropertyDescription listColumnVAlign() {
		if(listColumnVAlign == null) {
			listColumnVAlign = new PropertyDescription(PropGroupType.GridColumn, 
					PropGroupType.UIDisplaySection,  
					"ListColumnVAlignemnt",
					StringTable.getString("Form", "ListColumnVAlignemnt"), 
					2, 
					"ListColumnType!='CheckBox' && ListColumnType!='Button'",
					true,
					false
			);
		}
		return listColumnVAlign;
	}
	
	/**
	 * 宽度
	 */
	private static PropertyDescription listColumnWidth = null;
	/**
	 * Registers the bare key "Width" with code 1.
	 */
	public static PropertyDescription listColumnWidth() {
		if(listColumnWidth == null) {
			listColumnWidth = new PropertyDescription(PropGroupType.GridColumn,  
					null,
					"Width",
					StringTable.getString("Form", "Width"), 
					1, 
					"", 
					true, 
					true
			);
		}
		return listColumnWidth;
	}
	
	/**
	 * 是否可用
	 */
	private static PropertyDescription listColumnEnable = null;
	/**
	 * False only for 'Label' columns.
	 */
	public static PropertyDescription listColumnEnable() {
		if(listColumnEnable == null) {
			listColumnEnable = new PropertyDescription(PropGroupType.GridColumn,  
					null,
					"ListColumnEnable",
					StringTable.getString("Form", "ListColumnEnable"), 
					2, 
					"ListColumnType!='Label'", 
					true,
					true
			);
		}
		return listColumnEnable;
	}
	
	/**
	 * 是否显示
	 */
	private static PropertyDescription listColumnVisible = null;
	/**
	 * Registers "ListColumnVisible" with an empty expression.
	 */
	public static PropertyDescription listColumnVisible() {
		if(listColumnVisible == null) {
			listColumnVisible = new PropertyDescription(PropGroupType.GridColumn,  
					null,
					"ListColumnVisible",
					StringTable.getString("Form", "ListColumnVisible"), 
					2, 
					"", 
					true,
					true
			);
		}
		return listColumnVisible;
	}
	
	/**
	 * 是否可排序
	 */
	private static PropertyDescription listViewColumnSortable = null;
	/**
	 * The field and method say listView, but the registered key is "ListColumnSortable". CheckBox
	 * columns give false.
	 */
	public static PropertyDescription listViewColumnSortable() {
		if(listViewColumnSortable == null) {
			listViewColumnSortable = new PropertyDescription(PropGroupType.GridColumn,  
					null,
					"ListColumnSortable",
					StringTable.getString("Form", "ListColumnSortable"), 
					6, 
					"ListColumnType!='CheckBox'", 
					true,
					false
			);
		}
		return listViewColumnSortable;
	}
	
	/**
	 * 是否选择列
	 */
	private static PropertyDescription listColumnIsSelect = null;
	/**
	 * Holds only for 'CheckBox' columns. Its key "ListColumnIsSelect" is the whole expression of
	 * listColumnValueChanged.
	 */
	public static PropertyDescription listColumnIsSelect() {
		if(listColumnIsSelect == null) {
			listColumnIsSelect = new PropertyDescription(PropGroupType.GridColumn,  
					null,
					"ListColumnIsSelect",
					StringTable.getString("Form", "ListColumnIsSelect"), 
					6, 
					"ListColumnType=='CheckBox'", 
					true,
					false
			);
		}
		return listColumnIsSelect;
	}
	
	/**
	 * 是否单选
	 */
	private static PropertyDescription listColumnSingleSelect = null;
	/**
	 * Same 'CheckBox' test as listColumnIsSelect, independent of the ListColumnIsSelect value.
	 */
	public static PropertyDescription listColumnSingleSelect() {
		if(listColumnSingleSelect == null) {
			listColumnSingleSelect = new PropertyDescription(PropGroupType.GridColumn,
					null,
					"ListColumnSingleSelect",
					StringTable.getString("Form", "ListColumnSingleSelect"), 
					6, 
					"ListColumnType=='CheckBox'", 
					true,
					false
			);
		}
		return listColumnSingleSelect;
	}
	
	/**
	 * 列自动换行
	 */
	private static PropertyDescription listColumnWrapText = null;
	/**
	 * Excludes CheckBox, Button and HyperLink. For example, a Label gives true, and a HyperLink
	 * gives false.
	 */
	public static PropertyDescription listColumnWrapText() {
		if(listColumnWrapText == null) {
			listColumnWrapText = new PropertyDescription(PropGroupType.GridColumn,
					PropGroupType.UIDisplaySection,
					"ListColumnWrapText",
					StringTable.getString("Form", "ListColumnWrapText"), 
					2, 
					"ListColumnType!='CheckBox' && ListColumnType!='Button' && ListColumnType!='HyperLink'", 
					true,
					false
			);
		}
		return listColumnWrapText;
	}
	
	/**
	 * 绑定属性
	 */
	private static PropertyDescription listColumnDataColumnKey = null;
	/**
	 * Excludes Button columns. The ninth argument "ListViewTableKey" is the key registered by
	 * listViewTableKey.
	 */
	public static PropertyDescription listColumnDataColumnKey() {
		if(listColumnDataColumnKey == null) {
			listColumnDataColumnKey = new PropertyDescription(PropGroupType.GridColumn,  
					PropGroupType.DataBindingSection,
					"ListColumnDataColumnKey",
					StringTable.getString("Form", "ListColumnDataColumnKey"), 
					2, 
					"ListColumnType!='Button'", 
					true,
					true,
					"ListViewTableKey"
			);
		}
		return listColumnDataColumnKey;
	}
	
	/**
	 * 默认值
	 */
	private static PropertyDescription listColumnDefaultValue = null;
	/**
	 * Registers "ListViewDefaultValue", not a ListColumn name, in DataBindingSection.
	 */
	public static PropertyDescription listColumnDefaultValue() {
		if(listColumnDefaultValue == null) {
			listColumnDefaultValue = new PropertyDescription(PropGroupType.GridColumn, 
					PropGroupType.DataBindingSection,  
					"ListViewDefaultValue",
					StringTable.getString("Form", "ListViewDefaultValue"), 
					2,
					"", 
					true,
					true
			);
		} 
		return listColumnDefaultValue;
	}
	
	/**
	 * 默认公式值
	 */
	private static PropertyDescription listColumnDefaultFormulaValue = null;
	/**
	 * Registers "ListColumnDefaultFormulaValue" with an empty expression.
	 */
	public static PropertyDescription listColumnDefaultFormulaValue() {
		if(listColumnDefaultFormulaValue == null) {
			listColumnDefaultFormulaValue = new PropertyDescription(PropGroupType.GridColumn, 
					PropGroupType.DataBindingSection,  
					"ListColumnDefaultFormulaValue",
					StringTable.getString("Form", "ListColumnDefaultFormulaValue"), 
					2, 
					"", 
					true,
					true
			);
		}
		return listColumnDefaultFormulaValue;
	}
	
	/**
	 * 值变更事件
	 */
	private static PropertyDescription listColumnValueChanged = null;
	/**
	 * Registers "ListViewColumnValueChanged". Its expression is just ListColumnIsSelect, so it
	 * holds when that value is true.
	 */
	public static PropertyDescription listColumnValueChanged() {
		if(listColumnValueChanged == null) {
			listColumnValueChanged = new PropertyDescription(PropGroupType.GridColumn, 
					PropGroupType.DataBindingSection,  
					"ListViewColumnValueChanged",
					StringTable.getString("Form", "ListViewColumnValueChanged"), 
					2,
					"ListColumnIsSelect", 
					true,
					true
			);
		}
		return listColumnValueChanged;
	}
	
	/**
	 * 字体颜色
	 */
	private static PropertyDescription listColumnForeColor = null;
	/**
	 * Excludes Button, CheckBox and HyperLink. For example, a Label gives true.
	 */
	public static PropertyDescription listColumnForeColor() {
		if(listColumnForeColor == null) {
			listColumnForeColor = new PropertyDescription(PropGroupType.GridColumn, 
					PropGroupType.UIDisplaySection,  
					"ListColumnForeColor",
					StringTable.getString("Form", "ListColumnForeColor"), 
					2, 
					"ListColumnType!='Button'&&ListColumnType!='CheckBox'&&ListColumnType!='HyperLink'", 
					true,
					true
			);
		}
		return listColumnForeColor;
	}
	
	/**
	 * 背景颜色
	 */
	private static PropertyDescription listColumnBackColor = null;
	/**
	 * Same expression as listColumnForeColor.
	 */
	public static PropertyDescription listColumnBackColor() {
		if(listColumnBackColor == null) {
			listColumnBackColor = new PropertyDescription(PropGroupType.GridColumn, 
					PropGroupType.UIDisplaySection,  
					"ListColumnBackColor",
					StringTable.getString("Form", "ListColumnBackColor"),
					2, 
					"ListColumnType!='Button'&&ListColumnType!='CheckBox'&&ListColumnType!='HyperLink'", 
					true,
					true
			);
		}
		return listColumnBackColor;
	}
	
	/**
	 * 行展开
	 */
	private static PropertyDescription gridRowExpand = null;
	/**
	 * GridRow group with code 10, for Detail rows only, registering "RowExpand". It mirrors
	 * gridRowTree even though it sits after the list column entries.
	 */
	public static PropertyDescription gridRowExpand() {
		if(gridRowExpand == null) {
			gridRowExpand = new PropertyDescription(PropGroupType.GridRow,  
					null,
					"RowExpand",
					StringTable.getString("Form", "RowExpand"), 
					10, 
					"GridRowType=='Detail'", 
					true,
					false
			);
		}
		return gridRowExpand;
	}
}
