/*
 * Builds and caches the property descriptions for grids, list views, tiled lists, galleries,
 * waterfalls, rotators and list columns, one static getter per property. Each getter creates its
 * PropertyDescription on first call and keeps it in a private static field, so later calls return
 * that same object. Every description takes a group (Component, Cell, GridColumn or GridRow), an
 * optional section, a key string, a label fetched from the "Form" string table, a numeric
 * argument, an expression string and two booleans. Many expression strings name keys that other
 * getters here register, such as GridPageLoadType, GridRowType or GridCellType, which chains the
 * descriptions together. The getters share no state with each other and need no call order.
 */
package com.vellelia.yes.dev.prop2.description;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.base.PropGroupType;

/**
 * Nothing in this class ever sets a cached field back to null, so each description is created at
 * most once per loaded class, and the label text is looked up in StringTable only on that first
 * call.
 */
public class GridDescription {
	/**
	 * A null value here means the description has not been built yet; gridNewEmptRow() replaces it
	 * on first use. Every other field in this class follows the same rule for its own getter.
	 */
	private static PropertyDescription gridNewEmptRow = null;

	/**
	 * Returns the description keyed "GridNewEmptyRow", which is spelled differently from this
	 * getter and its field. Its expression string is "HasDetailRow", the same one used by the next
	 * five component getters. All six pass 6 as the numeric argument.
	 */
	public static PropertyDescription gridNewEmptRow() {
		if (gridNewEmptRow == null) {
			// The second argument is the section (BaseFieldSection here). The key string is also
			// used as the lookup key into the "Form" table, so renaming it changes both the stored
			// key and the label that is shown.
			gridNewEmptRow = new PropertyDescription(PropGroupType.Component, PropGroupType.BaseFieldSection, "GridNewEmptyRow",
					StringTable.getString("Form", "GridNewEmptyRow"), 6, "HasDetailRow", true, false);

		}
		return gridNewEmptRow;
	}

	private static PropertyDescription gridShowRowHead = null;

	/**
	 * Built the same way as gridNewEmptRow(): Component group, BaseFieldSection, numeric argument
	 * 6 and expression "HasDetailRow". Only the key and label key "GridShowRowHead" differ.
	 */
	public static PropertyDescription gridShowRowHead() {
		if (gridShowRowHead == null) {
			gridShowRowHead = new PropertyDescription(PropGroupType.Component, PropGroupType.BaseFieldSection, "GridShowRowHead",
					StringTable.getString("Form", "GridShowRowHead"), 6, "HasDetailRow", true, false);
		}
		return gridShowRowHead;
	}

	private static PropertyDescription gridSerialSeq = null;

	/**
	 * Follows the same pattern under the key "GridSerialSeq". A later call returns the cached
	 * object even if the string table's contents have changed since the first call.
	 */
	public static PropertyDescription gridSerialSeq() {
		if (gridSerialSeq == null) {
			gridSerialSeq = new PropertyDescription(PropGroupType.Component, PropGroupType.BaseFieldSection, "GridSerialSeq",
					StringTable.getString("Form", "GridSerialSeq"), 6, "HasDetailRow", true, false);
		}
		return gridSerialSeq;
	}

	private static PropertyDescription canInsert = null;

	/**
	 * The key "GridCanInsert" carries a "Grid" prefix that the getter name does not. Code that
	 * matches on keys must therefore use the prefixed form.
	 */
	public static PropertyDescription canInsert() {
		if (canInsert == null) {
			canInsert = new PropertyDescription(PropGroupType.Component, PropGroupType.BaseFieldSection, "GridCanInsert",
					StringTable.getString("Form", "GridCanInsert"), 6, "HasDetailRow", true, false);
		}
		return canInsert;
	}

	private static PropertyDescription canDelete = null;

	/**
	 * Same shape as canInsert(), keyed "GridCanDelete". It also depends on the "HasDetailRow"
	 * expression.
	 */
	public static PropertyDescription canDelete() {
		if (canDelete == null) {
			canDelete = new PropertyDescription(PropGroupType.Component, PropGroupType.BaseFieldSection, "GridCanDelete",
					StringTable.getString("Form", "GridCanDelete"), 6, "HasDetailRow", true, false);
		}
		return canDelete;
	}

	private static PropertyDescription canShift = null;

	/**
	 * Same shape as canInsert(), keyed "GridCanShift". It closes the run of six component
	 * descriptions that share the expression "HasDetailRow" and the numeric argument 6.
	 */
	public static PropertyDescription canShift() {
		if (canShift == null) {
			canShift = new PropertyDescription(PropGroupType.Component, PropGroupType.BaseFieldSection, "GridCanShift",
					StringTable.getString("Form", "GridCanShift"), 6, "HasDetailRow", true, false);
		}
		return canShift;
	}

	private static PropertyDescription gridHideGroup4Editing = null;

	/**
	 * The first getter here to combine two names in one expression: "HasDetailRow&&HasRowGroup".
	 * Both must hold for the expression to be true. Compare gridCellRowExpandType(), whose
	 * expression requires !HasRowGroup.
	 */
	public static PropertyDescription gridHideGroup4Editing() {
		if (gridHideGroup4Editing == null) {
			gridHideGroup4Editing = new PropertyDescription(PropGroupType.Component, PropGroupType.BaseFieldSection,
					"GridHideGroup4Editing", StringTable.getString("Form", "GridHideGroup4Editing"), 6,
					"HasDetailRow&&HasRowGroup", true, false);
		}
		return gridHideGroup4Editing;
	}

	private static PropertyDescription gridIsDynamincColumnExpand = null;

	/**
	 * Keyed "GridIsDynamicColumnExpand", spelled differently from this getter and its field. Its
	 * expression pairs HasDetailRow with HasColumnExpand in the same way that
	 * gridHideGroup4Editing() pairs it with HasRowGroup.
	 */
	public static PropertyDescription gridIsDynamincColumnExpand() {
		if (gridIsDynamincColumnExpand == null) {
			gridIsDynamincColumnExpand = new PropertyDescription(PropGroupType.Component, PropGroupType.BaseFieldSection,
					"GridIsDynamicColumnExpand", StringTable.getString("Form", "GridIsDynamicColumnExpand"), 6,
					"HasDetailRow&&HasColumnExpand", true, false);
		}
		return gridIsDynamincColumnExpand;
	}

	private static PropertyDescription gridPageLoadType = null;

	/**
	 * Unlike the component getters above, this one goes in PageSettingSection and passes 2 instead
	 * of 6. Its key "GridPageLoadType" is the name that gridPageRowCount() and
	 * gridPageIndicatorCount() test against 'NONE'.
	 */
	public static PropertyDescription gridPageLoadType() {
		if (gridPageLoadType == null) {
			gridPageLoadType = new PropertyDescription(PropGroupType.Component, PropGroupType.PageSettingSection, "GridPageLoadType",
					StringTable.getString("Form", "GridPageLoadType"), 2, "HasDetailRow", true, false);
		}
		return gridPageLoadType;
	}

	private static PropertyDescription selectionMode = null;

	/**
	 * The field is named selectionMode while the getter and key say "GridSelectionMode". An empty
	 * expression string is passed here, unlike the "HasDetailRow" used by most BaseFieldSection
	 * entries above.
	 */
	public static PropertyDescription gridSelectionMode() {
		if (selectionMode == null) {
			selectionMode = new PropertyDescription(PropGroupType.Component, PropGroupType.BaseFieldSection, "GridSelectionMode",
					StringTable.getString("Form", "GridSelectionMode"), 2, "", true, false);
		}
		return selectionMode;
	}

	private static PropertyDescription gridPageRowCount = null;

	/**
	 * One of two page-setting descriptions tied to GridPageLoadType. Its expression
	 * "GridPageLoadType!='NONE'" refers to the key that gridPageLoadType() registers. It passes 1
	 * as the numeric argument and true for both flags.
	 */
	public static PropertyDescription gridPageRowCount() {
		if (gridPageRowCount == null) {
			// The expression text must keep the key exactly as "GridPageLoadType". Renaming that
			// key in gridPageLoadType() without editing this string would leave the expression
			// naming a key that nothing here registers.
			gridPageRowCount = new PropertyDescription(PropGroupType.Component, PropGroupType.PageSettingSection, "GridPageRowCount",
					StringTable.getString("Form", "GridPageRowCount"), 1, "GridPageLoadType!='NONE'", true, true);
		}
		return gridPageRowCount;
	}

	private static PropertyDescription gridPageIndicatorCount = null;

	/**
	 * Same expression, section, numeric argument and flags as gridPageRowCount(), so the two
	 * page-setting entries stay aligned. Only the key "GridPageIndicatorCount" differs.
	 */
	public static PropertyDescription gridPageIndicatorCount() {
		if (gridPageIndicatorCount == null) {
			gridPageIndicatorCount = new PropertyDescription(PropGroupType.Component, PropGroupType.PageSettingSection,
					"GridPageIndicatorCount", StringTable.getString("Form", "GridPageIndicatorCount"), 1,
					"GridPageLoadType!='NONE'", true, true);
		}
		return gridPageIndicatorCount;
	}

	private static PropertyDescription gridRowClick = null;

	/**
	 * First of the grid event entries: Component group, EventSection, numeric argument 2, empty
	 * expression, flags true and false. gridRowDbClick(), gridFocusRowChanged(), gridRowInsert()
	 * and gridRowDelete() repeat this shape.
	 */
	public static PropertyDescription gridRowClick() {
		if (gridRowClick == null) {
			gridRowClick = new PropertyDescription(PropGroupType.Component, PropGroupType.EventSection, "GridRowClick",
					StringTable.getString("Form", "GridRowClick"), 2, "", true, false);
		}
		return gridRowClick;
	}

	private static PropertyDescription gridRowDbClick = null;

	/**
	 * Event description keyed "GridRowDbClick". Unlike the list-style components further down,
	 * this key uses "DbClick" rather than "DblClick".
	 */
	public static PropertyDescription gridRowDbClick() {
		if (gridRowDbClick == null) {
			gridRowDbClick = new PropertyDescription(PropGroupType.Component, PropGroupType.EventSection, "GridRowDbClick",
					StringTable.getString("Form", "GridRowDbClick"), 2, "", true, false);
		}
		return gridRowDbClick;
	}

	private static PropertyDescription gridFocusRowChanged = null;

	/**
	 * Event description keyed "GridFocusRowChanged", built with the same arguments as
	 * gridRowClick().
	 */
	public static PropertyDescription gridFocusRowChanged() {
		if (gridFocusRowChanged == null) {
			gridFocusRowChanged = new PropertyDescription(PropGroupType.Component, PropGroupType.EventSection,
					"GridFocusRowChanged", StringTable.getString("Form", "GridFocusRowChanged"), 2, "", true, false);
		}
		return gridFocusRowChanged;
	}

	private static PropertyDescription gridFilter = null;

	/**
	 * Although it sits among the event getters, this one goes in BaseFieldSection, not
	 * EventSection. Its expression is empty and it passes 2 as the numeric argument.
	 */
	public static PropertyDescription gridFilter() {
		if (gridFilter == null) {
			gridFilter = new PropertyDescription(PropGroupType.Component, PropGroupType.BaseFieldSection, "GridFilter",
					StringTable.getString("Form", "GridFilter"), 2, "", true, false);
		}
		return gridFilter;
	}
	
	private static PropertyDescription gridRowInsert = null;

	/**
	 * Event description keyed "GridRowInsert", with the same arguments as gridRowClick().
	 */
	public static PropertyDescription gridRowInsert() {
		if (gridRowInsert == null) {
			gridRowInsert = new PropertyDescription(PropGroupType.Component, PropGroupType.EventSection, "GridRowInsert",
					StringTable.getString("Form", "GridRowInsert"), 2, "", true, false);
		}
		return gridRowInsert;
	}
	
	private static PropertyDescription gridRowDelete = null;
	
	/**
	 * Event description keyed "GridRowDelete". It uses the same lazy check as the other getters,
	 * written in a different brace style.
	 */
	public static PropertyDescription gridRowDelete()
	{
	   if(gridRowDelete==null){
		   gridRowDelete = new PropertyDescription(PropGroupType.Component, PropGroupType.EventSection, "GridRowDelete", StringTable.getString("Form", "GridRowDelete"), 2, "", true, false);
	   }
	   return gridRowDelete;
	}

	private static PropertyDescription gridCellType = null;

	/**
	 * The first Cell-group description. Like several cell entries it passes null for the section.
	 * Its expression allows only 'Detail' or 'Fix' row types. The key "GridCellType" is the one
	 * that most of the cell expressions below compare against values such as 'Label' or 'Button'.
	 */
	public static PropertyDescription gridCellType() {
		if (gridCellType == null) {
			gridCellType = new PropertyDescription(PropGroupType.Cell, null, "GridCellType", StringTable.getString("Form", "GridCellType"),
					2, "GridRowType=='Detail' || GridRowType=='Fix'", true, true);
		}
		return gridCellType;
	}

	private static PropertyDescription gridCellKey = null;

	/**
	 * Cell key description with a null section and an empty expression, so it does not depend on
	 * the row or cell type. Both flags are true.
	 */
	public static PropertyDescription gridCellKey() {
		if (gridCellKey == null) {
			gridCellKey = new PropertyDescription(PropGroupType.Cell, null, "GridCellKey", StringTable.getString("Form", "GridCellKey"),
					2, "", true, true);
		}
		return gridCellKey;
	}

	private static PropertyDescription gridCellCaption = null;

	/**
	 * Cell caption, built exactly like gridCellKey() apart from its key "GridCellCaption".
	 */
	public static PropertyDescription gridCellCaption() {
		if (gridCellCaption == null) {
			gridCellCaption = new PropertyDescription(PropGroupType.Cell, null, "GridCellCaption",
					StringTable.getString("Form", "GridCellCaption"), 2, "", true, true);
		}
		return gridCellCaption;
	}

	private static PropertyDescription gridCellEnable = null;

	/**
	 * The expression wraps the row-type alternatives in parentheses so that the
	 * "GridCellType!='Label'" test applies to both. For example, row type 'Fix' with cell type
	 * 'Label' gives (false||true)&&false, which is false. The string also begins and ends with
	 * spaces.
	 */
	public static PropertyDescription gridCellEnable() {
		if (gridCellEnable == null) {
			gridCellEnable = new PropertyDescription(PropGroupType.Cell, null, "GridCellEnable",
					StringTable.getString("Form", "GridCellEnable"), 2,
					" ( GridRowType=='Detail' || GridRowType=='Fix' ) && GridCellType!='Label'", true, true);
		}
		return gridCellEnable;
	}

	private static PropertyDescription gridCellTableKey = null;

	/**
	 * Goes in DataBindingSection. Its expression allows 'Fix' and 'TreeRow' rows but not 'Detail'
	 * rows, and excludes 'Button' cells. The next getter widens the row list to include 'Detail'.
	 */
	public static PropertyDescription gridCellTableKey() {
		if (gridCellTableKey == null) {
			gridCellTableKey = new PropertyDescription(PropGroupType.Cell, PropGroupType.DataBindingSection, "GridCellTableKey",
					StringTable.getString("Form", "GridCellTableKey"), 2,
					"(GridRowType=='Fix'||GridRowType=='TreeRow')&&GridCellType!='Button'", true, true);
		}
		return gridCellTableKey;
	}

	private static PropertyDescription gridCellColumnKey = null;

	/**
	 * Column-key binding for cells. Its expression adds 'Detail' rows to those of
	 * gridCellTableKey() and also requires !GridCellIsSelect, which refers to the key of
	 * gridCellIsSelect(). A cell flagged as a select box therefore does not satisfy this
	 * expression.
	 */
	public static PropertyDescription gridCellColumnKey() {
		if (gridCellColumnKey == null) {
			// The only grid constructor call here with a ninth argument, "GridRowTableKey". That
			// string is the key registered by gridRowTableKey(). listColumnDataColumnKey() passes
			// "ListViewTableKey" in the same position.
			gridCellColumnKey = new PropertyDescription(PropGroupType.Cell, PropGroupType.DataBindingSection, "GridCellColumnKey",
					StringTable.getString("Form", "GridCellColumnKey"), 2,
					"(GridRowType=='Fix'||GridRowType=='TreeRow'||GridRowType=='Detail')&&GridCellType!='Button' && !GridCellIsSelect", true,
					true, "GridRowTableKey");
		}
		return gridCellColumnKey;
	}

	private static PropertyDescription gridCellValueChanged = null;

	/**
	 * Keyed just "ValueChanged", without the "GridCell" prefix, and its label is fetched under
	 * that same bare key. The expression excludes five cell types and requires a 'Fix' or 'Detail'
	 * row.
	 */
	public static PropertyDescription gridCellValueChanged() {
		if (gridCellValueChanged == null) {
			// The expression is built from three concatenated literals. They join with no added
			// spaces, so each piece must end or begin with "&&" for the joined text to keep its
			// operators. Here the first ends with "&&" and the second ends with " &&".
			gridCellValueChanged = new PropertyDescription(PropGroupType.Cell, PropGroupType.DataBindingSection, "ValueChanged",
					StringTable.getString("Form", "ValueChanged"), 2,
					"GridCellType!='Label'&&GridCellType!='Button'&&"
							+ "GridCellType!='HyperLink'&&GridCellType!='Custom' && GridCellType!='Dynamic' &&" + "(GridRowType=='Fix'||GridRowType=='Detail')",
					true, true);
		}
		return gridCellValueChanged;
	}

	private static PropertyDescription gridCellDefalutValue = null;

	/**
	 * Default-value entry keyed "DefaultValue". Its expression excludes only the 'Custom' and
	 * 'Dynamic' cell types and sets no row-type condition.
	 */
	public static PropertyDescription gridCellDefalutValue() {
		if (gridCellDefalutValue == null) {
			gridCellDefalutValue = new PropertyDescription(PropGroupType.Cell, PropGroupType.DataBindingSection, "DefaultValue",
					StringTable.getString("Form", "DefaultValue"), 2, "GridCellType!='Custom' && GridCellType!='Dynamic'", true,
					true);
		}
		return gridCellDefalutValue;
	}

	private static PropertyDescription gridCellDefalutFormulaValue = null;

	/**
	 * Keyed "DefaultFormulaValue", with the same expression as gridCellDefalutValue(). The two
	 * defaults are therefore offered under the same cell-type condition.
	 */
	public static PropertyDescription gridCellDefalutFormulaValue() {
		if (gridCellDefalutFormulaValue == null) {
			gridCellDefalutFormulaValue = new PropertyDescription(PropGroupType.Cell, PropGroupType.DataBindingSection,
					"DefaultFormulaValue", StringTable.getString("Form", "DefaultFormulaValue"), 2,
					"GridCellType!='Custom' && GridCellType!='Dynamic'", true, true);
		}
		return gridCellDefalutFormulaValue;
	}

	private static PropertyDescription gridCellLevelSum = null;

	/**
	 * Its expression is the single name "isTreeGrid", which starts with a lower-case letter,
	 * unlike the other names used in this class's expressions.
	 */
	public static PropertyDescription gridCellLevelSum() {
		if (gridCellLevelSum == null) {
			gridCellLevelSum = new PropertyDescription(PropGroupType.Cell, PropGroupType.DataBindingSection, "LevelSum",
					StringTable.getString("Form", "LevelSum"), 2, "isTreeGrid", true, true);

		}
		return gridCellLevelSum;
	}

	private static PropertyDescription gridCellCheckRule = null;

	/**
	 * Check-rule entry. Its exclusion list is the longest here: Label, Button, CheckBox, Image,
	 * HyperLink, Custom and Dynamic. It also requires a 'Fix' or 'Detail' row. The expression is
	 * concatenated from three literals, as in gridCellValueChanged().
	 */
	public static PropertyDescription gridCellCheckRule() {
		if (gridCellCheckRule == null) {
			gridCellCheckRule = new PropertyDescription(PropGroupType.Cell, PropGroupType.DataBindingSection, "CheckRule",
					StringTable.getString("Form", "CheckRule"), 2,
					"GridCellType!='Label'&&GridCellType!='Button'&&GridCellType!='CheckBox'&&GridCellType!='Image'&&GridCellType!='HyperLink'&&"
							+ "GridCellType!='Custom' && GridCellType!='Dynamic' &&" + "(GridRowType=='Fix'||GridRowType=='Detail')",
					true, true);
		}
		return gridCellCheckRule;
	}

	private static PropertyDescription gridCellErrorInfo = null;

	/**
	 * Error-info entry. Its expression matches gridCellCheckRule() except that 'Image' cells are
	 * not excluded. For example, an Image cell in a Detail row satisfies this expression but not
	 * the check-rule one.
	 */
	public static PropertyDescription gridCellErrorInfo() {
		if (gridCellErrorInfo == null) {
			gridCellErrorInfo = new PropertyDescription(PropGroupType.Cell, PropGroupType.DataBindingSection, "ErrorInfo",
					StringTable.getString("Form", "ErrorInfo"), 2,
					"GridCellType!='Label'&&GridCellType!='Button'&&GridCellType!='CheckBox'&&" + "GridCellType!='HyperLink'&&GridCellType!='Custom' && GridCellType!='Dynamic'&&"
							+ "(GridRowType=='Fix'||GridRowType=='Detail')",
					true, true);
		}
		return gridCellErrorInfo;
	}

	private static PropertyDescription gridCellIsRequired = null;

	/**
	 * Passes 6 as the numeric argument, unlike the other DataBindingSection cell entries, which
	 * pass 2. Its second flag is false. The expression excludes Label, Button, CheckBox, HyperLink
	 * and Custom cells and requires a 'Fix' or 'Detail' row.
	 */
	public static PropertyDescription gridCellIsRequired() {
		if (gridCellIsRequired == null) {
			gridCellIsRequired = new PropertyDescription(PropGroupType.Cell, PropGroupType.DataBindingSection, "IsRequired",
					StringTable.getString("Form", "IsRequired"), 6,
					"GridCellType!='Label'&&GridCellType!='Button'&&GridCellType!='CheckBox'&&GridCellType!='HyperLink'&&GridCellType!='Custom'&&"
							+ "(GridRowType=='Fix'||GridRowType=='Detail')",
					true, false);
		}
		return gridCellIsRequired;
	}

	private static PropertyDescription gridCellDbClick = null;

	/**
	 * Keyed "GridCellDblClick" while the getter says DbClick. It has a null section and its
	 * expression applies only to 'Detail' rows. The expression string contains mixed spacing and a
	 * trailing space.
	 */
	public static PropertyDescription gridCellDbClick() {
		if (gridCellDbClick == null) {
			gridCellDbClick = new PropertyDescription(PropGroupType.Cell, null, "GridCellDblClick",
					StringTable.getString("Form", "GridCellDblClick"), 2,
					"GridCellType!='Image'&&GridCellType!='Button'&&GridCellType!='CheckBox'&&GridCellType!='HyperLink'&&GridCellType!='TextButton'&& GridRowType=='Detail' && GridCellType!='Dynamic' ",
					true, false);
		}
		return gridCellDbClick;
	}

	private static PropertyDescription gridCellGroupType = null;

	/**
	 * Row-display entry for cell grouping, limited to 'Detail' rows and to cell types outside the
	 * six that its expression lists.
	 */
	public static PropertyDescription gridCellGroupType() {
		if (gridCellGroupType == null) {
			gridCellGroupType = new PropertyDescription(PropGroupType.Cell, PropGroupType.RowDisplaySection, "GridCellGroupType",
					StringTable.getString("Form", "GridCellGroupType"), 2,
					"GridCellType!='Image'&&GridCellType!='Button'&&GridCellType!='CheckBox'&&GridCellType!='HyperLink'&&" + "GridCellType!='Custom' && GridCellType!='Dynamic' && GridRowType=='Detail'",
					true, false);
		}
		return gridCellGroupType;
	}

	private static PropertyDescription gridCellRowExpandType = null;

	/**
	 * Root of the row-expand chain. Its expression also excludes 'TextButton' cells and requires
	 * !HasRowGroup, so it does not hold when HasRowGroup does. The next four getters test
	 * GridCellRowExpandType for 'Dict', 'Formula' or 'Query'.
	 */
	public static PropertyDescription gridCellRowExpandType() {
		if (gridCellRowExpandType == null) {
			gridCellRowExpandType = new PropertyDescription(PropGroupType.Cell, PropGroupType.RowDisplaySection, "GridCellRowExpandType",
					StringTable.getString("Form", "GridCellRowExpandType"), 2,
					"GridCellType!='Image'&&GridCellType!='CheckBox'&&GridCellType!='HyperLink'&&" + "GridCellType!='Custom' && GridCellType!='Dynamic' && GridCellType!='Button' && GridCellType != 'TextButton'&& GridRowType=='Detail'&&!HasRowGroup",
					true, false);
		}
		return gridCellRowExpandType;
	}

	private static PropertyDescription gridCellRowExpandItemKey = null;

	/**
	 * Its expression first requires GridCellRowExpandType=='Dict' and then repeats most of the
	 * cell and row conditions from gridCellRowExpandType(). The 'TextButton' and !HasRowGroup
	 * terms are not repeated.
	 */
	public static PropertyDescription gridCellRowExpandItemKey() {
		if (gridCellRowExpandItemKey == null) {
			gridCellRowExpandItemKey = new PropertyDescription(PropGroupType.Cell, PropGroupType.RowDisplaySection, "GridCellRowExpandItemKey",
					StringTable.getString("Form", "GridCellRowExpandItemKey"), 2,
					"GridCellRowExpandType=='Dict'&&GridCellType!='Image'&&GridCellType!='CheckBox'&&GridCellType!='HyperLink'&& "
							+ "GridCellType!='Custom' && GridCellType!='Dynamic' && GridCellType!='Button'&& GridRowType=='Detail'",
					true, true);
		}
		return gridCellRowExpandItemKey;
	}

	private static PropertyDescription gridCellRowExpandFormula = null;

	/**
	 * The key is "GridCellRowExpandTypeFormula", not "GridCellRowExpandFormula". The expression
	 * selects the 'Formula' expand type and otherwise repeats the conditions of
	 * gridCellRowExpandItemKey().
	 */
	public static PropertyDescription gridCellRowExpandFormula() {
		if (gridCellRowExpandFormula == null) {
			gridCellRowExpandFormula = new PropertyDescription(PropGroupType.Cell, PropGroupType.RowDisplaySection,
					"GridCellRowExpandTypeFormula", StringTable.getString("Form", "GridCellRowExpandTypeFormula"), 2,
					"GridCellRowExpandType=='Formula'&&GridCellType!='Image'&&GridCellType!='CheckBox'&&GridCellType!='HyperLink'&& "
							+ "GridCellType!='Custom' && GridCellType!='Dynamic' && GridCellType!='Button'&& GridRowType=='Detail'",
					true, true);
		}
		return gridCellRowExpandFormula;
	}

	private static PropertyDescription gridCellRowExpandSort = null;

	/**
	 * Sort option for the 'Dict' expand type. It uses the same expression as
	 * gridCellRowExpandItemKey(), apart from spacing.
	 */
	public static PropertyDescription gridCellRowExpandSort() {
		if (gridCellRowExpandSort == null) {
			gridCellRowExpandSort = new PropertyDescription(PropGroupType.Cell, PropGroupType.RowDisplaySection, "GridCellRowExpandSort",
					StringTable.getString("Form", "GridCellRowExpandSort"), 2,
					"GridCellRowExpandType=='Dict'&&GridCellType!='Image'&&GridCellType!='CheckBox'&&GridCellType!='HyperLink'&&"
							+ "GridCellType!='Custom' && GridCellType!='Dynamic' &&GridCellType!='Button'&& GridRowType=='Detail'",
					true, true);
		}
		return gridCellRowExpandSort;
	}

	private static PropertyDescription gridCellRowExpandStatement = null;

	/**
	 * Statement option for the 'Query' expand type. Together with the item-key, formula and sort
	 * entries it covers the three expand-type values named in these expressions.
	 */
	public static PropertyDescription gridCellRowExpandStatement() {
		if (gridCellRowExpandStatement == null) {
			gridCellRowExpandStatement = new PropertyDescription(PropGroupType.Cell, PropGroupType.RowDisplaySection,
					"GridCellRowExpandStatement", StringTable.getString("Form", "GridCellRowExpandStatement"), 2,
					"GridCellRowExpandType=='Query'&&GridCellType!='Image'&&GridCellType!='CheckBox'&&GridCellType!='HyperLink'&&"
							+ "GridCellType!='Custom' && GridCellType!='Dynamic' &&GridCellType!='Button'&& GridRowType=='Detail'",
					true, true);
		}
		return gridCellRowExpandStatement;
	}

	private static PropertyDescription gridCellIsSelect = null;

	/**
	 * Goes in SelectFieldSection and passes 6. Its expression requires a 'CheckBox' cell in a
	 * 'Detail' row. Its key "GridCellIsSelect" is negated in the expression of
	 * gridCellColumnKey().
	 */
	public static PropertyDescription gridCellIsSelect() {
		if (gridCellIsSelect == null) {
			gridCellIsSelect = new PropertyDescription(PropGroupType.Cell, PropGroupType.SelectFieldSection, "GridCellIsSelect",
					StringTable.getString("Form", "GridCellIsSelect"), 6, "GridCellType=='CheckBox'&& GridRowType=='Detail'",
					true, false);
		}
		return gridCellIsSelect;
	}

	private static PropertyDescription gridCellForeColor = null;

	/**
	 * Fore-color entry. gridCellBackColor() and gridCellFormulaColor() share its expression, which
	 * excludes Image, Button, HyperLink, Custom and Dynamic cells.
	 */
	public static PropertyDescription gridCellForeColor() {
		if (gridCellForeColor == null) {
			gridCellForeColor = new PropertyDescription(PropGroupType.Cell, PropGroupType.UIDisplaySection, "GridCellForeColor",
					StringTable.getString("Form", "GridCellForeColor"), 2,
					"GridCellType!='Image'&&GridCellType!='Button'&&" + "GridCellType!='HyperLink'&&GridCellType!='Custom' && GridCellType!='Dynamic' ", true, true);
		}
		return gridCellForeColor;
	}

	private static PropertyDescription gridCellBackColor = null;

	/**
	 * Back-color entry, built exactly like gridCellForeColor() apart from its key. Keep the two
	 * expressions in step if either cell-type list changes.
	 */
	public static PropertyDescription gridCellBackColor() {
		if (gridCellBackColor == null) {
			gridCellBackColor = new PropertyDescription(PropGroupType.Cell, PropGroupType.UIDisplaySection, "GridCellBackColor",
					StringTable.getString("Form", "GridCellBackColor"), 2,
					"GridCellType!='Image'&&GridCellType!='Button'&&" + "GridCellType!='HyperLink'&&GridCellType!='Custom' && GridCellType!='Dynamic' ", true, true);
		}
		return gridCellBackColor;
	}

	private static PropertyDescription gridCellFormulaColor = null;

	/**
	 * Formula-color entry with the same expression as the two color entries above. Its flags are
	 * passed on a separate source line but still read true, true.
	 */
	public static PropertyDescription gridCellFormulaColor() {
		if (gridCellFormulaColor == null) {
			gridCellFormulaColor = new PropertyDescription(PropGroupType.Cell, PropGroupType.UIDisplaySection, "GridCellFormulaColor",
					StringTable.getString("Form", "GridCellFormulaColor"), 2,
					"GridCellType!='Image'&&GridCellType!='Button'&&" + "GridCellType!='HyperLink'&&GridCellType!='Custom' && GridCellType!='Dynamic' ", true,
					true);
		}
		return gridCellFormulaColor;
	}

	private static PropertyDescription gridCellHAlign = null;

	/**
	 * Horizontal alignment. Its expression excludes CheckBox, Image, Custom and Dynamic cells, and
	 * its second flag is false, unlike the three color entries above.
	 */
	public static PropertyDescription gridCellHAlign() {
		if (gridCellHAlign == null) {
			gridCellHAlign = new PropertyDescription(PropGroupType.Cell, PropGroupType.UIDisplaySection, "GridCellHAlign",
					StringTable.getString("Form", "GridCellHAlign"), 2,
					"GridCellType!='CheckBox' && GridCellType!='Image' && GridCellType!='Custom' && GridCellType!='Dynamic' ", true, false);
		}
		return gridCellHAlign;
	}

	private static PropertyDescription gridCellVAlign = null;

	/**
	 * Vertical alignment, with the same expression and flags as gridCellHAlign().
	 */
	public static PropertyDescription gridCellVAlign() {
		if (gridCellVAlign == null) {
			gridCellVAlign = new PropertyDescription(PropGroupType.Cell, PropGroupType.UIDisplaySection, "GridCellVAlign",
					StringTable.getString("Form", "GridCellVAlign"), 2,
					"GridCellType!='CheckBox' && GridCellType!='Image' && GridCellType!='Custom' && GridCellType!='Dynamic' ", true, false);
		}
		return gridCellVAlign;
	}

	private static PropertyDescription gridCellSortType = null;

	/**
	 * Has a null section. Its expression requires a 'Detail' row and excludes only the 'Dynamic'
	 * cell type.
	 */
	public static PropertyDescription gridCellSortType() {
		if (gridCellSortType == null) {
			gridCellSortType = new PropertyDescription(PropGroupType.Cell, null, "GridCellSortType",
					StringTable.getString("Form", "GridCellSortType"), 2,
					"GridRowType=='Detail' && GridCellType!='Dynamic'", true, true);
		}
		return gridCellSortType;
	}

	private static PropertyDescription gridCellTreeType = null;

	/**
	 * Root of the tree-cell chain, with an empty expression. gridCellTreeExpand() tests this key
	 * against 'None', and the foreign and parent entries test it against 'Common'.
	 */
	public static PropertyDescription gridCellTreeType() {
		if (gridCellTreeType == null) {
			gridCellTreeType = new PropertyDescription(PropGroupType.Cell, PropGroupType.TreeCellSection, "GridCellTreeType",
					StringTable.getString("Form", "GridCellTreeType"), 2, "", true, false);
		}
		return gridCellTreeType;
	}

	private static PropertyDescription gridCellTreeExpand = null;

	/**
	 * Passes 6 and compares with 'None' in mixed case, while the page-load expressions above
	 * compare with 'NONE' in upper case. Each expression keeps its own literal.
	 */
	public static PropertyDescription gridCellTreeExpand() {
		if (gridCellTreeExpand == null) {
			gridCellTreeExpand = new PropertyDescription(PropGroupType.Cell, PropGroupType.TreeCellSection, "GridCellTreeExpand",
					StringTable.getString("Form", "GridCellTreeExpand"), 6, "GridCellTreeType!='None'", true, false);
		}
		return gridCellTreeExpand;
	}

	private static PropertyDescription gridCellTreeForeign = null;

	/**
	 * Tree foreign entry. It applies when GridCellTreeType equals 'Common', a narrower condition
	 * than gridCellTreeExpand(), which only needs the type to differ from 'None'.
	 */
	public static PropertyDescription gridCellTreeForeign() {
		if (gridCellTreeForeign == null) {
			gridCellTreeForeign = new PropertyDescription(PropGroupType.Cell, PropGroupType.TreeCellSection, "GridCellTreeForeign",
					StringTable.getString("Form", "GridCellTreeForeign"), 2, "GridCellTreeType=='Common'", true, true);
		}
		return gridCellTreeForeign;
	}

	private static PropertyDescription gridCellTreeParent = null;

	/**
	 * Tree parent entry, with the same expression and flags as gridCellTreeForeign().
	 */
	public static PropertyDescription gridCellTreeParent() {
		if (gridCellTreeParent == null) {
			gridCellTreeParent = new PropertyDescription(PropGroupType.Cell, PropGroupType.TreeCellSection, "GridCellTreeParent",
					StringTable.getString("Form", "GridCellTreeParent"), 2, "GridCellTreeType=='Common'", true, true);
		}
		return gridCellTreeParent;
	}

	private static PropertyDescription gridColumnKey = null;

	/**
	 * First GridColumn-group description. It has a null section and an empty expression, so it
	 * depends on no other property.
	 */
	public static PropertyDescription gridColumnKey() {
		if (gridColumnKey == null) {
			gridColumnKey = new PropertyDescription(PropGroupType.GridColumn, null, "GridColumnKey", StringTable.getString("Form", "GridColumnKey"),
					2, "", true, true);
		}
		return gridColumnKey;
	}

	private static PropertyDescription gridColumnCaption = null;

	/**
	 * Column caption, built like gridColumnKey().
	 */
	public static PropertyDescription gridColumnCaption() {
		if (gridColumnCaption == null) {
			gridColumnCaption = new PropertyDescription(PropGroupType.GridColumn, null, "GridColumnCaption",
					StringTable.getString("Form", "GridColumnCaption"), 2, "", true, true);
		}
		return gridColumnCaption;
	}

	private static PropertyDescription gridColumnFormulaCaption = null;

	/**
	 * Formula caption for a column, built like gridColumnCaption() apart from its key.
	 */
	public static PropertyDescription gridColumnFormulaCaption() {
		if (gridColumnFormulaCaption == null) {
			gridColumnFormulaCaption = new PropertyDescription(PropGroupType.GridColumn, null, "GridColumnFormulaCaption",
					StringTable.getString("Form", "GridColumnFormulaCaption"), 2, "", true, true);
		}
		return gridColumnFormulaCaption;
	}

	private static PropertyDescription gridColumnVisible = null;

	/**
	 * Its expression is "IsLeaf", which gridColumnEnable() and gridColumnSize() also use.
	 */
	public static PropertyDescription gridColumnVisible() {
		if (gridColumnVisible == null) {
			gridColumnVisible = new PropertyDescription(PropGroupType.GridColumn, null, "GridColumnVisible",
					StringTable.getString("Form", "GridColumnVisible"), 2, "IsLeaf", true, true);
		}
		return gridColumnVisible;
	}

	private static PropertyDescription gridColumnEnable = null;

	/**
	 * Column enable entry, with the same "IsLeaf" expression and flags as gridColumnVisible().
	 */
	public static PropertyDescription gridColumnEnable() {
		if (gridColumnEnable == null) {
			gridColumnEnable = new PropertyDescription(PropGroupType.GridColumn, null, "GridColumnEnable",
					StringTable.getString("Form", "GridColumnEnable"), 2, "IsLeaf", true, true);
		}
		return gridColumnEnable;
	}

	private static PropertyDescription gridColumnSize = null;

	/**
	 * Passes 1 as the numeric argument, while its two "IsLeaf" siblings pass 2.
	 */
	public static PropertyDescription gridColumnSize() {
		if (gridColumnSize == null) {
			gridColumnSize = new PropertyDescription(PropGroupType.GridColumn, null, "GridColumnSize",
					StringTable.getString("Form", "GridColumnSize"), 1, "IsLeaf", true, true);
		}
		return gridColumnSize;
	}

	private static PropertyDescription gridColumnSortable = null;

	/**
	 * Its expression combines IsLeaf with EditableCellType. Its second flag is false, unlike the
	 * other "IsLeaf" column entries.
	 */
	public static PropertyDescription gridColumnSortable() {
		if (gridColumnSortable == null) {
			gridColumnSortable = new PropertyDescription(PropGroupType.GridColumn, null, "GridColumnSortable",
					StringTable.getString("Form", "GridColumnSortable"), 2, "IsLeaf && EditableCellType", true, false);
		}
		return gridColumnSortable;
	}

	private static PropertyDescription gridColumnGlobalItems = null;

	/**
	 * Its expression is the single name "IsComboBoxOrCheckListBox".
	 */
	public static PropertyDescription gridColumnGlobalItems() {
		if (gridColumnGlobalItems == null) {
			gridColumnGlobalItems = new PropertyDescription(PropGroupType.GridColumn, null, "GridColumnGlobalItems",
					StringTable.getString("Form", "GridColumnGlobalItems"), 2, "IsComboBoxOrCheckListBox", true, false);
		}
		return gridColumnGlobalItems;
	}

	private static PropertyDescription gridColumnType = null;

	/**
	 * Column type, with an empty expression and the second flag false.
	 */
	public static PropertyDescription gridColumnType() {
		if (gridColumnType == null) {
			gridColumnType = new PropertyDescription(PropGroupType.GridColumn, null, "GridColumnType",
					StringTable.getString("Form", "GridColumnType"), 2, "", true, false);
		}
		return gridColumnType;
	}

	private static PropertyDescription gridColumnExpandType = null;

	/**
	 * Root of the column-expand chain in ColumnExpandSection. Its expression is
	 * "EditableCellType". The dependency, source-type, content, item-key, column-key and filter
	 * getters test this key.
	 */
	public static PropertyDescription gridColumnExpandType() {
		if (gridColumnExpandType == null) {
			gridColumnExpandType = new PropertyDescription(PropGroupType.GridColumn, PropGroupType.ColumnExpandSection, "GridColumnExpandType",
					StringTable.getString("Form", "GridColumnExpandType"), 2, "EditableCellType", true, false);
		}
		return gridColumnExpandType;
	}

	private static PropertyDescription gridColumnExpadDependency = null;

	/**
	 * Keyed "GridColumnExpadDependency", spelled as the getter is. Its expression
	 * "GridColumnExpandType !=''" holds for any expand type other than the empty string.
	 */
	public static PropertyDescription gridColumnExpadDependency() {
		if (gridColumnExpadDependency == null) {
			gridColumnExpadDependency = new PropertyDescription(PropGroupType.GridColumn, PropGroupType.ColumnExpandSection,
					"GridColumnExpadDependency", StringTable.getString("Form", "GridColumnExpadDependency"), 2,
					"GridColumnExpandType !=''", true, true);
		}
		return gridColumnExpadDependency;
	}

	private static PropertyDescription gridColumnExpandSourceType = null;

	/**
	 * Its expression requires GridColumnExpandType=='Data'. Its key is the one the content,
	 * item-key and filter expressions compare with 'Custom' or 'Dict'.
	 */
	public static PropertyDescription gridColumnExpandSourceType() {
		if (gridColumnExpandSourceType == null) {
			gridColumnExpandSourceType = new PropertyDescription(PropGroupType.GridColumn, PropGroupType.ColumnExpandSection,
					"GridColumnExpandSourceType", StringTable.getString("Form", "GridColumnExpandSourceType"), 2,
					"GridColumnExpandType=='Data'", true, false);
		}
		return gridColumnExpandSourceType;
	}

	private static PropertyDescription gridColumnExpandContent = null;

	/**
	 * Third link in the chain. Both conditions must hold, for example expand type 'Data' together
	 * with source type 'Custom'. If the expand type is anything other than 'Data', the expression
	 * is false.
	 */
	public static PropertyDescription gridColumnExpandContent() {
		if (gridColumnExpandContent == null) {
			gridColumnExpandContent = new PropertyDescription(PropGroupType.GridColumn, PropGroupType.ColumnExpandSection,
					"GridColumnExpandContent", StringTable.getString("Form", "GridColumnExpandContent"), 2,
					"GridColumnExpandType=='Data'&&GridColumnExpandSourceType=='Custom'", true, true);
		}
		return gridColumnExpandContent;
	}

	private static PropertyDescription gridColumnExpandItemKey = null;

	/**
	 * Parallel to gridColumnExpandContent(), but it needs source type 'Dict'. Under 'Data', the
	 * 'Custom' and 'Dict' source types lead to different entries.
	 */
	public static PropertyDescription gridColumnExpandItemKey() {
		if (gridColumnExpandItemKey == null) {
			gridColumnExpandItemKey = new PropertyDescription(PropGroupType.GridColumn, PropGroupType.ColumnExpandSection,
					"GridColumnExpandItemKey", StringTable.getString("Form", "GridColumnExpandItemKey"), 2,
					"GridColumnExpandType=='Data'&&GridColumnExpandSourceType=='Dict'", true, true);
		}
		return gridColumnExpandItemKey;
	}

	private static PropertyDescription gridColumnExpandColumnKey = null;

	/**
	 * Requires only GridColumnExpandType=='Data' and sets no source-type condition. It is
	 * therefore offered for both 'Custom' and 'Dict' sources.
	 */
	public static PropertyDescription gridColumnExpandColumnKey() {
		if (gridColumnExpandColumnKey == null) {
			gridColumnExpandColumnKey = new PropertyDescription(PropGroupType.GridColumn, PropGroupType.ColumnExpandSection,
					"GridColumnExpandColumnKey", StringTable.getString("Form", "GridColumnExpandColumnKey"), 2,
					"GridColumnExpandType=='Data'", true, true);
		}
		return gridColumnExpandColumnKey;
	}
	
	private static PropertyDescription gridColumnExpandFilter = null;
	
	/**
	 * The deepest link here. Its expression needs expand type 'Data', source type 'Dict' and a
	 * GridColumnExpandItemKey that is not empty, which ties it to gridColumnExpandItemKey().
	 */
	public static PropertyDescription gridColumnExpandFilter()
	{
		if(gridColumnExpandFilter==null)
		{
			gridColumnExpandFilter = new PropertyDescription(PropGroupType.GridColumn, PropGroupType.ColumnExpandSection,"GridColumnExpandFilter", StringTable.getString("Form", "GridColumnExpandFilter"), 2,"GridColumnExpandType=='Data'&&GridColumnExpandSourceType=='Dict'&&GridColumnExpandItemKey!=''", true, false);
		}
		return gridColumnExpandFilter;
	}

	/**
	 * Cache for the GridRow-group type entry. Its key "GridRowType" appears in more of the cell
	 * and row expressions in this class than any other name.
	 */
	private static PropertyDescription gridRowType = null;

	/**
	 * Row type entry, with a null section and an empty expression. Cell expressions compare this
	 * key with 'Detail', 'Fix', 'TreeRow' and 'Group'.
	 */
	public static PropertyDescription gridRowType() {
		if (gridRowType == null) {
			gridRowType = new PropertyDescription(PropGroupType.GridRow, null, "GridRowType", StringTable.getString("Form", "GridRowType"),
					2, "", true, false);
		}
		return gridRowType;
	}

	private static PropertyDescription gridRowKey = null;

	/**
	 * Row key entry, with a null section, an empty expression and both flags true.
	 */
	public static PropertyDescription gridRowKey() {
		if (gridRowKey == null) {
			gridRowKey = new PropertyDescription(PropGroupType.GridRow, null, "GridRowKey", StringTable.getString("Form", "GridRowKey"),
					2, "", true, true);
		}
		return gridRowKey;
	}

	private static PropertyDescription gridRowHeight = null;

	/**
	 * Row height entry. It passes 1 as the numeric argument, as the other height entries in this
	 * class do.
	 */
	public static PropertyDescription gridRowHeight() {
		if (gridRowHeight == null) {
			gridRowHeight = new PropertyDescription(PropGroupType.GridRow, null, "GridRowHeight", StringTable.getString("Form", "GridRowHeight"),
					1, "", true, true);
		}
		return gridRowHeight;
	}

	private static PropertyDescription gridRowGroupKey = null;

	/**
	 * Row group key. Its expression holds only for rows whose GridRowType is 'Group'.
	 */
	public static PropertyDescription gridRowGroupKey() {
		if (gridRowGroupKey == null) {
			gridRowGroupKey = new PropertyDescription(PropGroupType.GridRow, null, "GridRowGroupKey",
					StringTable.getString("Form", "GridRowGroupKey"), 2, "GridRowType=='Group'", true, true);
		}
		return gridRowGroupKey;
	}

	private static PropertyDescription gridRowTableKey = null;

	/**
	 * Row table key for 'Detail' rows. Its key "GridRowTableKey" is passed as the extra ninth
	 * argument of gridCellColumnKey().
	 */
	public static PropertyDescription gridRowTableKey() {
		if (gridRowTableKey == null) {
			gridRowTableKey = new PropertyDescription(PropGroupType.GridRow, null, "GridRowTableKey",
					StringTable.getString("Form", "GridRowTableKey"), 2, "GridRowType=='Detail'", true, true);
		}
		return gridRowTableKey;
	}

	private static PropertyDescription gridRowDefaultLayer = null;

	/**
	 * The getter, field and key differ: the key is "GridDefaultLayer". Its expression is limited
	 * to 'Detail' rows and it passes 1.
	 */
	public static PropertyDescription gridRowDefaultLayer() {
		if (gridRowDefaultLayer == null) {
			gridRowDefaultLayer = new PropertyDescription(PropGroupType.GridRow, null, "GridDefaultLayer",
					StringTable.getString("Form", "GridDefaultLayer"), 1, "GridRowType=='Detail'", true, true);
		}
		return gridRowDefaultLayer;
	}

	private static PropertyDescription gridRowCheckRuleCollection = null;

	/**
	 * Check-rule collection for rows, limited to 'Detail' rows. Its second flag is false.
	 */
	public static PropertyDescription gridRowCheckRuleCollection() {
		if (gridRowCheckRuleCollection == null) {
			gridRowCheckRuleCollection = new PropertyDescription(PropGroupType.GridRow, null, "GridRowCheckRuleCollection",
					StringTable.getString("Form", "GridRowCheckRuleCollection"), 2, "GridRowType=='Detail'", true, false);
		}
		return gridRowCheckRuleCollection;
	}

	private static PropertyDescription gridRowLinkType = null;

	/**
	 * Keyed plainly "LinkType", with no "GridRow" prefix. gridRowSourceFileds() tests that exact
	 * name against 'Foreign'.
	 */
	public static PropertyDescription gridRowLinkType() {
		if (gridRowLinkType == null) {
			gridRowLinkType = new PropertyDescription(PropGroupType.GridRow, null, "LinkType", StringTable.getString("Form", "LinkType"),
					2, "GridRowType=='Detail'", true, false);
		}
		return gridRowLinkType;
	}

	private static PropertyDescription gridRowBackColor = null;

	/**
	 * Back color for rows, in UIDisplaySection. Its expression is empty, so it applies to every
	 * row type.
	 */
	public static PropertyDescription gridRowBackColor() {
		if (gridRowBackColor == null) {
			gridRowBackColor = new PropertyDescription(PropGroupType.GridRow, PropGroupType.UIDisplaySection, "GridRowBackColor",
					StringTable.getString("Form", "GridRowBackColor"), 2, "", true, true);
		}
		return gridRowBackColor;
	}

	private static PropertyDescription gridRowFormulaColor = null;

	/**
	 * Formula color for rows, built like gridRowBackColor() apart from its key.
	 */
	public static PropertyDescription gridRowFormulaColor() {
		if (gridRowFormulaColor == null) {
			gridRowFormulaColor = new PropertyDescription(PropGroupType.GridRow, PropGroupType.UIDisplaySection, "GridRowFormulaColor",
					StringTable.getString("Form", "GridRowFormulaColor"), 2, "", true, true);
		}
		return gridRowFormulaColor;
	}

	private static PropertyDescription gridRowSourceFileds = null;

	/**
	 * Keyed "SourceFields". Its expression requires a 'Detail' row and LinkType=='Foreign', which
	 * chains it to gridRowLinkType().
	 */
	public static PropertyDescription gridRowSourceFileds() {
		if (gridRowSourceFileds == null) {
			gridRowSourceFileds = new PropertyDescription(PropGroupType.GridRow, null, "SourceFields",
					StringTable.getString("Form", "SourceFields"), 2, "GridRowType=='Detail' && LinkType=='Foreign'", true, false);
		}
		return gridRowSourceFileds;
	}

	private static PropertyDescription listViewTableKey = null;
	
	/**
	 * Table key for the list view, in the Component group with a null section. Its key
	 * "ListViewTableKey" is the ninth argument that listColumnDataColumnKey() passes.
	 */
	public static PropertyDescription listViewTableKey()
	{
		if(listViewTableKey==null)
		{
			listViewTableKey = new PropertyDescription(PropGroupType.Component,null,"ListViewTableKey",StringTable.getString("Form", "ListViewTableKey"),2,"",true,true);
		}
		return listViewTableKey;
	}
	
	private static PropertyDescription listViewRowHeight = null;
	
	/**
	 * List view row height in UIDisplaySection. It passes 1, like the other height entries.
	 */
	public static PropertyDescription listViewRowHeight()
	{
		if(listViewRowHeight==null)
		{
			listViewRowHeight = new PropertyDescription(PropGroupType.Component,PropGroupType.UIDisplaySection,"ListViewRowHeight",StringTable.getString("Form", "ListViewRowHeight"),1,"",true,true);
		}
		return listViewRowHeight;
	}
	
	private static PropertyDescription listViewShowHead = null;
	
	/**
	 * Passes 1 as the numeric argument and false as its second flag, unlike listViewRowHeight(),
	 * which passes true.
	 */
	public static PropertyDescription listViewShowHead()
	{
		if(listViewShowHead==null)
		{
			listViewShowHead = new PropertyDescription(PropGroupType.Component,PropGroupType.UIDisplaySection,"ListViewShowHead",StringTable.getString("Form", "ListViewShowHead"),1,"",true,false);
		}
		return listViewShowHead;
	}
	
	private static PropertyDescription listViewPageLoadType = null;
	
	/**
	 * Page-load type for the list view. Its key is the one tested by listViewPageRowCount(), just
	 * as gridPageLoadType() is tested by the grid page entries.
	 */
	public static PropertyDescription listViewPageLoadType()
	{
		if(listViewPageLoadType==null)
		{
			listViewPageLoadType = new PropertyDescription(PropGroupType.Component,PropGroupType.PageSettingSection,"ListViewPageLoadType",StringTable.getString("Form", "ListViewPageLoadType"),2,"",true,false);
		}
		return listViewPageLoadType;
	}
	
	private static PropertyDescription listViewPageRowCount = null;
	
	/**
	 * Mirrors gridPageRowCount(). It uses the expression "ListViewPageLoadType!='NONE'", the
	 * numeric argument 1 and two true flags.
	 */
	public static PropertyDescription listViewPageRowCount()
	{
		if(listViewPageRowCount==null)
		{
			listViewPageRowCount = new PropertyDescription(PropGroupType.Component, PropGroupType.PageSettingSection, "ListViewPageRowCount", StringTable.getString("Form", "ListViewPageRowCount"),1,"ListViewPageLoadType!='NONE'", true,true);
		}
		return listViewPageRowCount;
	}
	
	private static PropertyDescription listViewRowClick = null;
	
	/**
	 * Row click event for the list view. The list, tiled list, gallery, waterfall and rotator
	 * click entries are all built this way: EventSection, 2, an empty expression, then true and
	 * false.
	 */
	public static PropertyDescription listViewRowClick()
	{
		if(listViewRowClick==null)
		{
			listViewRowClick = new PropertyDescription(PropGroupType.Component,PropGroupType.EventSection,"ListViewRowClick",StringTable.getString("Form", "ListViewRowClick"),2,"",true,false);
		}
		return listViewRowClick;
	}
	
	
	private static PropertyDescription listViewRowDbClick = null;
	
	/**
	 * Keyed "ListViewRowDblClick", with "Dbl" even though the getter says "Db".
	 */
	public static PropertyDescription listViewRowDbClick()
	{
		if(listViewRowDbClick==null)
		{
			listViewRowDbClick = new PropertyDescription(PropGroupType.Component,PropGroupType.EventSection,"ListViewRowDblClick",StringTable.getString("Form", "ListViewRowDblClick"),2,"",true,false);
		}
		return listViewRowDbClick;
	}
	
	private static PropertyDescription listViewFocusRowChanged = null;
	
	/**
	 * Focus-change event for the list view, built like listViewRowClick().
	 */
	public static PropertyDescription listViewFocusRowChanged()
	{
		if(listViewFocusRowChanged==null)
		{
			listViewFocusRowChanged = new PropertyDescription(PropGroupType.Component,PropGroupType.EventSection,"ListViewFocusRowChanged",StringTable.getString("Form", "ListViewFocusRowChanged"), 2, "", true, false);
		}
		return listViewFocusRowChanged;
	}
	
	private static PropertyDescription listRowSeparatorStyle = null;
	
	/**
	 * Keyed "ListRowSeperatorStyle", but its label is fetched under "TableRowSeparatorStyle". The
	 * stored key and the label lookup key therefore differ here, as they do for the other
	 * ListViewRowSection entries.
	 */
	public static PropertyDescription listRowSeparatorStyle()
	{
		if(listRowSeparatorStyle==null)
		{
			listRowSeparatorStyle = new PropertyDescription(PropGroupType.Component,PropGroupType.ListViewRowSection,"ListRowSeperatorStyle",StringTable.getString("Form", "TableRowSeparatorStyle"),2,"",true,true);
		}
		return listRowSeparatorStyle;
	}
	
	private static PropertyDescription listRowSeparatorColor = null;

	/**
	 * Keyed "ListRowSeperatorColor", with its label from "TableRowSeparatorColor". It uses the
	 * same section and flags as listRowSeparatorStyle().
	 */
	public static PropertyDescription listRowSeparatorColor() {
		if (listRowSeparatorColor == null) {
			listRowSeparatorColor = new PropertyDescription(PropGroupType.Component, PropGroupType.ListViewRowSection, "ListRowSeperatorColor", StringTable.getString("Form", "TableRowSeparatorColor"),
					2, "", true, true);
		}
		return listRowSeparatorColor;
	}
	
	private static PropertyDescription listRowTopMargin = null;

	/**
	 * The only description in this class that passes false for its first flag as well as its
	 * second. Every other constructor call here passes true first.
	 */
	public static PropertyDescription listRowTopMargin() {
		if (listRowTopMargin == null) {
			listRowTopMargin = new PropertyDescription(PropGroupType.Component, PropGroupType.ListViewRowSection, "ListRowTopMargin",
					StringTable.getString("Form", "TableRowTopMargin"), 2, "", false, false);
		}
		return listRowTopMargin;
	}
	
	private static PropertyDescription listRowSelectColor = null;
	
	/**
	 * Keyed "ListRowSelectColor" with its label from "TableRowSelectColor".
	 */
	public static PropertyDescription listRowSelectColor()
	{
		if(listRowSelectColor==null)
		{
			listRowSelectColor=new PropertyDescription(PropGroupType.Component,PropGroupType.ListViewRowSection,"ListRowSelectColor",StringTable.getString("Form", "TableRowSelectColor"),2,"",true,true);
		}
		return listRowSelectColor;
	}
	
	private static PropertyDescription listRowHighLightColor = null;
	
	/**
	 * Keyed "ListRowHighLightColor" with its label from "TableRowHighLightColor".
	 */
	public static PropertyDescription listRowHighLightColor()
	{
		if(listRowHighLightColor==null)
		{
			listRowHighLightColor= new PropertyDescription(PropGroupType.Component,PropGroupType.ListViewRowSection,"ListRowHighLightColor",StringTable.getString("Form", "TableRowHighLightColor"),2,"",true,true);
		}
		return listRowHighLightColor;
	}
	
	private static PropertyDescription listRowBackColor = null;
	
	/**
	 * Its label comes from the general "BackColor" entry rather than a list-specific one.
	 */
	public static PropertyDescription listRowBackColor()
	{
		if(listRowBackColor==null)
		{
			listRowBackColor = new PropertyDescription(PropGroupType.Component,PropGroupType.ListViewRowSection,"ListRowBackColor",StringTable.getString("Form", "BackColor"),2,"",true,true);
		}
		return listRowBackColor;
	}
	
	private static PropertyDescription listRowActionCollection = null;
	
	/**
	 * Its label key "TableRowRowActionCollection" differs from the property key
	 * "ListRowActionCollection".
	 */
	public static PropertyDescription listRowActionCollection()
	{
		if(listRowActionCollection==null)
		{
			listRowActionCollection= new PropertyDescription(PropGroupType.Component,PropGroupType.ListViewRowSection, "ListRowActionCollection", StringTable.getString("Form", "TableRowRowActionCollection"),2,"",true,true);
		}
		return listRowActionCollection;
	}
	
	private static PropertyDescription tiledListTableKey = null;
	
	/**
	 * Table key for the tiled list, built like listViewTableKey().
	 */
	public static PropertyDescription tiledListTableKey()
	{
		if(tiledListTableKey==null)
		{
			tiledListTableKey = new PropertyDescription(PropGroupType.Component,null,"TiledListTableKey",StringTable.getString("Form", "TiledListTableKey"),2,"",true,true);
		}
		return tiledListTableKey;
	}
	
	private static PropertyDescription tiledListRowClick = null;
	
	/**
	 * Tiled list row click, using the shared event argument shape.
	 */
	public static PropertyDescription tiledListRowClick()
	{
		if(tiledListRowClick==null)
		{
			tiledListRowClick = new PropertyDescription(PropGroupType.Component,PropGroupType.EventSection,"TiledListRowClick",StringTable.getString("Form", "TiledListRowClick"),2,"",true,false);
		}
		return tiledListRowClick;
	}
	
	private static PropertyDescription tiledListRowDbClick = null;
	
	/**
	 * Keyed "TiledListRowDblClick", with "Dbl" in the key while the getter says "Db".
	 */
	public static PropertyDescription tiledListRowDbClick()
	{
		if(tiledListRowDbClick==null){
			tiledListRowDbClick = new PropertyDescription(PropGroupType.Component,PropGroupType.EventSection,"TiledListRowDblClick",StringTable.getString("Form", "TiledListRowDblClick"),2,"",true,false);
		}
		return tiledListRowDbClick;
	}
	
	private static PropertyDescription tiledListFocusRowChanged = null;
	
	/**
	 * Tiled list focus-change event, built like tiledListRowClick().
	 */
	public static PropertyDescription tiledListFocusRowChanged()
	{
		if(tiledListFocusRowChanged==null)
		{
			tiledListFocusRowChanged= new PropertyDescription(PropGroupType.Component,PropGroupType.EventSection,"TiledListFocusRowChanged",StringTable.getString("Form", "TiledListFocusRowChanged"), 2, "", true, false);
		}
		return tiledListFocusRowChanged;
	}
	
	private static PropertyDescription tiledListCount = null;
	
	/**
	 * Count entry in UIDisplaySection. It passes 2 and both flags true, whereas waterFallCount()
	 * passes true and false.
	 */
	public static PropertyDescription tiledListCount()
	{
		if(tiledListCount==null)
		{
			tiledListCount = new PropertyDescription(PropGroupType.Component, PropGroupType.UIDisplaySection, "TiledListCount", StringTable.getString("Form", "TiledListCount"), 2, "", true, true);
		}
		return tiledListCount;
	}
	
	private static PropertyDescription tiledListOrientation = null;
	
	/**
	 * Orientation entry for the tiled list. Its second flag is false, as it is for
	 * waterFallOrientation().
	 */
	public static PropertyDescription tiledListOrientation()
	{
		if(tiledListOrientation==null)
		{
			tiledListOrientation = new PropertyDescription(PropGroupType.Component, PropGroupType.UIDisplaySection, "TiledListOrientation",StringTable.getString("Form", "TiledListOrientation"), 2, "", true, false);
		}
		return tiledListOrientation;
	}
	
	private static PropertyDescription tiledListRowHeight = null;
	
	/**
	 * Row height for the tiled list. Like the gap entries below, it passes 1.
	 */
	public static PropertyDescription tiledListRowHeight()
	{
		if(tiledListRowHeight==null)
		{
			tiledListRowHeight = new PropertyDescription(PropGroupType.Component, PropGroupType.UIDisplaySection, "TiledListRowHeight", StringTable.getString("Form", "TiledListRowHeight"), 1, "", true, true);
		}
		return tiledListRowHeight;
	}
	
	private static PropertyDescription tiledListRowGap = null;
	
	/**
	 * Row gap, with numeric argument 1 and both flags true.
	 */
	public static PropertyDescription tiledListRowGap()
	{
		if(tiledListRowGap==null)
		{
			tiledListRowGap = new PropertyDescription(PropGroupType.Component,PropGroupType.UIDisplaySection,"TiledListRowGap",StringTable.getString("Form", "TiledListRowGap"),1,"",true,true);
		}
		return tiledListRowGap;
	}
	
	private static PropertyDescription tiledListCellGap = null;
	
	/**
	 * Cell gap, built like tiledListRowGap() apart from its key.
	 */
	public static PropertyDescription tiledListCellGap()
	{
		if(tiledListCellGap==null)
		{
			tiledListCellGap = new PropertyDescription(PropGroupType.Component,PropGroupType.UIDisplaySection,"TiledListCellGap",StringTable.getString("Form", "TiledListCellGap"),1,"",true,true);
		}
		return tiledListCellGap;
	}
	
	private static PropertyDescription galleryTableKey = null;
	
	/**
	 * Table key for the gallery, with a null section and an empty expression.
	 */
	public static PropertyDescription galleryTableKey()
	{
		if(galleryTableKey==null)
		{
			galleryTableKey = new PropertyDescription(PropGroupType.Component,null,"GalleryTableKey",StringTable.getString("Form", "GalleryTableKey"),2,"",true,true);
		}
		return galleryTableKey;
	}
	
	private static PropertyDescription galleryRowClick = null;
	
	/**
	 * Gallery row click, using the shared event argument shape.
	 */
	public static PropertyDescription galleryRowClick()
	{
		if(galleryRowClick==null)
		{
			galleryRowClick = new PropertyDescription(PropGroupType.Component,PropGroupType.EventSection,"GalleryRowClick",StringTable.getString("Form", "GalleryRowClick"),2,"",true,false);
		}
		return galleryRowClick;
	}
	
	private static PropertyDescription galleryRowDbClick = null;
	
	/**
	 * Keyed "GalleryRowDblClick", with "Dbl" in the key while the getter says "Db".
	 */
	public static PropertyDescription galleryRowDbClick()
	{
		if(galleryRowDbClick==null)
		{
			galleryRowDbClick = new PropertyDescription(PropGroupType.Component,PropGroupType.EventSection,"GalleryRowDblClick",StringTable.getString("Form", "GalleryRowDblClick"),2,"",true,false);
		}
		return galleryRowDbClick;
	}
	
	private static PropertyDescription galleryFocusRowChanged = null;
	
	/**
	 * Gallery focus-change event, built like galleryRowClick().
	 */
	public static PropertyDescription galleryFocusRowChanged()
	{
		if(galleryFocusRowChanged==null)
		{
			galleryFocusRowChanged = new PropertyDescription(PropGroupType.Component,PropGroupType.EventSection,"GalleryFocusRowChanged",StringTable.getString("Form", "GalleryFocusRowChanged"),2,"",true,false);
		}
		return galleryFocusRowChanged;
	}
	
	private static PropertyDescription galleryIsRepeat = null;
	
	/**
	 * Repeat entry in UIDisplaySection. It passes 2 and a false second flag.
	 */
	public static PropertyDescription galleryIsRepeat()
	{
		if(galleryIsRepeat==null)
		{
			galleryIsRepeat = new PropertyDescription(PropGroupType.Component,PropGroupType.UIDisplaySection,"GalleryIsRepeat",StringTable.getString("Form", "GalleryIsRepeat"),2,"",true,false);
		}
		return galleryIsRepeat;
	}
	
	private static PropertyDescription waterFallTableKey = null;
	
	/**
	 * Table key for the waterfall, built like the other Component table keys.
	 */
	public static PropertyDescription waterFallTableKey()
	{
		if(waterFallTableKey==null)
		{
			waterFallTableKey = new PropertyDescription(PropGroupType.Component,null,"WaterFallTableKey",StringTable.getString("Form", "WaterFallTableKey"),2,"",true,true);
		}
		return waterFallTableKey;
	}
	
	private static PropertyDescription waterFallRowClick = null;
	
	/**
	 * Waterfall row click, using the shared event argument shape.
	 */
	public static PropertyDescription waterFallRowClick()
	{
		if(waterFallRowClick==null)
		{
			waterFallRowClick = new PropertyDescription(PropGroupType.Component,PropGroupType.EventSection,"WaterFallRowClick",StringTable.getString("Form", "WaterFallRowClick"),2,"",true,false);
		}
		return waterFallRowClick;
	}
	
	private static PropertyDescription waterFallRowDbClick = null;
	
	/**
	 * Keyed "WaterFallRowDblClick", with "Dbl" in the key while the getter says "Db".
	 */
	public static PropertyDescription waterFallRowDbClick()
	{
		if(waterFallRowDbClick==null)
		{
			waterFallRowDbClick = new PropertyDescription(PropGroupType.Component,PropGroupType.EventSection,"WaterFallRowDblClick",StringTable.getString("Form", "WaterFallRowDblClick"),2,"",true,false);
		}
		return waterFallRowDbClick;
	}
	
	private static PropertyDescription waterFallFocusRowChanged = null;
	
	/**
	 * Waterfall focus-change event, built like waterFallRowClick().
	 */
	public static PropertyDescription waterFallFocusRowChanged()
	{
		if(waterFallFocusRowChanged==null)
		{
			waterFallFocusRowChanged = new PropertyDescription(PropGroupType.Component,PropGroupType.EventSection,"WaterFallFocusRowChanged",StringTable.getString("Form", "WaterFallFocusRowChanged"),2,"",true,false);
		}
		return waterFallFocusRowChanged;
	}
	
	private static PropertyDescription waterFallCount = null;
	
	/**
	 * Waterfall count. Its second flag is false, unlike tiledListCount().
	 */
	public static PropertyDescription waterFallCount()
	{
		if(waterFallCount==null)
		{
			waterFallCount = new PropertyDescription(PropGroupType.Component,PropGroupType.UIDisplaySection,"WaterFallCount",StringTable.getString("Form", "WaterFallCount"),2,"",true,false);
		}
		return waterFallCount;
	}
	
	private static PropertyDescription waterFallOrientation = null;
	
	/**
	 * Waterfall orientation, built like tiledListOrientation() apart from its key.
	 */
	public static PropertyDescription waterFallOrientation()
	{
		if(waterFallOrientation==null)
		{
			waterFallOrientation = new PropertyDescription(PropGroupType.Component,PropGroupType.UIDisplaySection,"WaterFallOrientation",StringTable.getString("Form", "WaterFallOrientation"),2,"",true,false);
		}
		return waterFallOrientation;
	}
	
	private static PropertyDescription rotatorTableKey = null;
	
	/**
	 * Table key for the rotator, with a null section and an empty expression.
	 */
	public static PropertyDescription rotatorTableKey()
	{
		if(rotatorTableKey==null)
		{
			rotatorTableKey = new PropertyDescription(PropGroupType.Component,null,"RotatorTableKey",StringTable.getString("Form", "RotatorTableKey"),2,"",true,true);
		}
		return rotatorTableKey;
	}
	
	private static PropertyDescription rotatorRowClick = null;
	
	/**
	 * Rotator row click, using the shared event argument shape.
	 */
	public static PropertyDescription rotatorRowClick()
	{
		if(rotatorRowClick==null)
		{
			rotatorRowClick = new PropertyDescription(PropGroupType.Component,PropGroupType.EventSection,"RotatorRowClick",StringTable.getString("Form", "RotatorRowClick"),2,"",true,false);
		}
		return rotatorRowClick;
	}
	
	private static PropertyDescription rotatorRowDbClick = null;
	
	/**
	 * Keyed "RotatorRowDblClick", with "Dbl" in the key while the getter says "Db".
	 */
	public static PropertyDescription rotatorRowDbClick()
	{
		if(rotatorRowDbClick==null)
		{
			rotatorRowDbClick= new PropertyDescription(PropGroupType.Component,PropGroupType.EventSection,"RotatorRowDblClick",StringTable.getString("Form", "RotatorRowDblClick"),2,"",true,false);
		}
		return rotatorRowDbClick;
	}
	
	private static PropertyDescription rotatorFocusRowChanged = null;
	
	/**
	 * Rotator focus-change event, built like rotatorRowClick().
	 */
	public static PropertyDescription rotatorFocusRowChanged()
	{
		if(rotatorFocusRowChanged==null)
		{
			rotatorFocusRowChanged= new PropertyDescription(PropGroupType.Component,PropGroupType.EventSection,"RotatorFocusRowChanged",StringTable.getString("Form", "RotatorFocusRowChanged"),2,"",true,false);
		}
		return rotatorFocusRowChanged;
	}
	
	private static PropertyDescription rotatorIntervalTime = null;
	
	/**
	 * The only description in this class placed in ControlSection. It passes 2 and both flags
	 * true.
	 */
	public static PropertyDescription rotatorIntervalTime()
	{
		if(rotatorIntervalTime==null)
		{
			rotatorIntervalTime = new PropertyDescription(PropGroupType.Component,PropGroupType.ControlSection,"RotatorIntervalTime",StringTable.getString("Form", "RotatorIntervalTime"),2,"",true,true);
		}
		return rotatorIntervalTime;
	}
	
	private static PropertyDescription rotatorListRowCount = null;
	
	/**
	 * Row count for the rotator list, with numeric argument 1.
	 */
	public static PropertyDescription rotatorListRowCount()
	{
		if(rotatorListRowCount==null)
		{
			rotatorListRowCount = new PropertyDescription(PropGroupType.Component,PropGroupType.UIDisplaySection,"RotatorListRowCount",StringTable.getString("Form", "RotatorListRowCount"),1,"",true,true);
		}
		return rotatorListRowCount;
	}
	
	private static PropertyDescription rotatorListColumnCount = null;
	
	/**
	 * Column count for the rotator list, built like rotatorListRowCount().
	 */
	public static PropertyDescription rotatorListColumnCount()
	{
		if(rotatorListColumnCount==null)
		{
			rotatorListColumnCount = new PropertyDescription(PropGroupType.Component,PropGroupType.UIDisplaySection,"RotatorListColumnCount",StringTable.getString("Form", "RotatorListColumnCount"),1,"",true,true);
		}
		return rotatorListColumnCount;
	}
	
	private static PropertyDescription rotatorListMoreItem = null;
	
	/**
	 * Keyed "RotaterListMoreItem", and its label is fetched under that same spelling. Although its
	 * name is not a click or focus event, it goes in EventSection with the event argument shape.
	 */
	public static PropertyDescription rotatorListMoreItem()
	{
		if(rotatorListMoreItem==null)
		{
			rotatorListMoreItem = new PropertyDescription(PropGroupType.Component,PropGroupType.EventSection,"RotaterListMoreItem",StringTable.getString("Form", "RotaterListMoreItem"),2,"",true,false);
		}
		return rotatorListMoreItem;
	}
//	以下是ListView分组中ListColumn的属性
	
	private static PropertyDescription listColumnType = null;
	
	/**
	 * The list-column entries reuse the GridColumn group rather than a group of their own. This
	 * one has an empty expression and both flags true. Its key "ListColumnType" is what the
	 * alignment, enable, data-binding and color expressions below test.
	 */
	public static PropertyDescription listColumnType()
	{
		if(listColumnType==null)
		{
			listColumnType = new PropertyDescription(PropGroupType.GridColumn,null, "ListColumnType",StringTable.getString("Form", "ListColumnType"),2,"",true,true);
		}
		return listColumnType;
	}
	
	private static PropertyDescription listColumnKey = null;
	
	/**
	 * List column key, with a null section and an empty expression.
	 */
	public static PropertyDescription listColumnKey()
	{
		if(listColumnKey==null)
		{
			listColumnKey = new PropertyDescription(PropGroupType.GridColumn,null,"ListColumnKey",StringTable.getString("Form", "ListColumnKey"),2,"",true,true);
		}
		return listColumnKey;
	}
	
	private static PropertyDescription listColumnCaption = null;
	
	/**
	 * List column caption, built like listColumnKey().
	 */
	public static PropertyDescription listColumnCaption()
	{
		if(listColumnCaption==null)
		{
			listColumnCaption = new PropertyDescription(PropGroupType.GridColumn,null,"ListColumnCaption",StringTable.getString("Form", "ListColumnCaption"),2,"",true,true);
		}
		return listColumnCaption;
	}
	
	private static PropertyDescription listColumnHAlign = null;
	
	/**
	 * Keyed "ListColumnHAlignment". Its expression excludes 'CheckBox' and 'Button' columns.
	 */
	public static PropertyDescription listColumnHAlign()
	{
		if(listColumnHAlign==null)
		{
			listColumnHAlign = new PropertyDescription(PropGroupType.GridColumn,PropGroupType.UIDisplaySection,"ListColumnHAlignment",StringTable.getString("Form", "ListColumnHAlignment"),2,"ListColumnType!='CheckBox' && ListColumnType!='Button'", true, false);
		}
		return listColumnHAlign;
	}
	
	private static PropertyDescription listColumnVAlign = null;
	
	/**
	 * Keyed "ListColumnVAlignemnt", and its label is fetched under the same spelling. Its
	 * expression matches listColumnHAlign().
	 */
	public static PropertyDescription listColumnVAlign()
	{
		if(listColumnVAlign==null)
		{
			listColumnVAlign = new PropertyDescription(PropGroupType.GridColumn,PropGroupType.UIDisplaySection,"ListColumnVAlignemnt",StringTable.getString("Form", "ListColumnVAlignemnt"),2,"ListColumnType!='CheckBox' && ListColumnType!='Button'", true, false);
		}
		return listColumnVAlign;
	}
	
	private static PropertyDescription listColumnWidth = null;
	
	/**
	 * Keyed just "Width", with its label from the general "Width" entry. It passes 1 like the
	 * other size entries.
	 */
	public static PropertyDescription listColumnWidth()
	{
		if(listColumnWidth==null)
		{
			listColumnWidth = new PropertyDescription(PropGroupType.GridColumn,null, "Width",StringTable.getString("Form", "Width"), 1, "", true, true);
		}
		return listColumnWidth;
	}
	
	private static PropertyDescription listColumnEnable = null;
	
	/**
	 * Its expression excludes only 'Label' columns, matching the single 'Label' exclusion that
	 * gridCellEnable() applies to cells.
	 */
	public static PropertyDescription listColumnEnable()
	{
		if(listColumnEnable==null)
		{
			listColumnEnable = new PropertyDescription(PropGroupType.GridColumn,null,"ListColumnEnable",StringTable.getString("Form", "ListColumnEnable"),2,"ListColumnType!='Label'",true,true);
		}
		return listColumnEnable;
	}
	
	private static PropertyDescription listColumnVisible = null;
	
	/**
	 * List column visibility, with an empty expression, so it is not limited to any column type.
	 */
	public static PropertyDescription listColumnVisible()
	{
		if(listColumnVisible==null)
		{
			listColumnVisible = new PropertyDescription(PropGroupType.GridColumn,null,"ListColumnVisible",StringTable.getString("Form", "ListColumnVisible"),2,"",true,true);
		}
		return listColumnVisible;
	}
	
	private static PropertyDescription listColumnIsSelect = null;
	
	/**
	 * Its expression requires a 'CheckBox' column. Its key "ListColumnIsSelect" is the whole
	 * expression of listColumnValueChanged().
	 */
	public static PropertyDescription listColumnIsSelect() {
		if (listColumnIsSelect == null) {
			listColumnIsSelect = new PropertyDescription(PropGroupType.GridColumn, null, "ListColumnIsSelect",
					StringTable.getString("Form", "ListColumnIsSelect"), 2,
					"ListColumnType=='CheckBox'", true, false);
		}
		return listColumnIsSelect;
	}
	
	private static PropertyDescription listColumnDataColumnKey = null;
	
	/**
	 * Passes "ListViewTableKey" as the ninth argument, the key registered by listViewTableKey(),
	 * in the same way that gridCellColumnKey() passes "GridRowTableKey". Its expression excludes
	 * 'Button' columns.
	 */
	public static PropertyDescription listColumnDataColumnKey()
	{
		if(listColumnDataColumnKey==null){
			
			listColumnDataColumnKey = new PropertyDescription(PropGroupType.GridColumn,PropGroupType.DataBindingSection,"ListColumnDataColumnKey",StringTable.getString("Form", "ListColumnDataColumnKey"),2,"ListColumnType!='Button'",true,true,"ListViewTableKey");
		}
		return listColumnDataColumnKey;
	}
	
	private static PropertyDescription listColumnDefaultValue = null;
	
	/**
	 * The getter says ListColumn but the key is "ListViewDefaultValue". Its expression is empty.
	 */
	public static PropertyDescription listColumnDefaultValue(){
		if(listColumnDefaultValue==null){
			
			listColumnDefaultValue = new PropertyDescription(PropGroupType.GridColumn,PropGroupType.DataBindingSection,"ListViewDefaultValue",StringTable.getString("Form", "ListViewDefaultValue"),2,"",true, true);
		}
		return listColumnDefaultValue;
	}
	
	private static PropertyDescription listColumnDefaultFormulaValue = null;
	
	/**
	 * Keyed "ListColumnDefaultFormulaValue" with an empty expression, unlike the grid-cell formula
	 * default, which excludes two cell types.
	 */
	public static PropertyDescription listColumnDefaultFormulaValue()
	{
		if(listColumnDefaultFormulaValue==null){
			
			listColumnDefaultFormulaValue = new PropertyDescription(PropGroupType.GridColumn,PropGroupType.DataBindingSection,"ListColumnDefaultFormulaValue",StringTable.getString("Form", "ListColumnDefaultFormulaValue"),2,"",true,true);
		}
		return listColumnDefaultFormulaValue;
	}
	
	private static PropertyDescription listColumnValueChanged = null;
	
	/**
	 * Keyed "ListViewColumnValueChanged". Its expression is just "ListColumnIsSelect", so it is
	 * tied to listColumnIsSelect() and through that to 'CheckBox' columns.
	 */
	public static PropertyDescription listColumnValueChanged()
	{
		if(listColumnValueChanged==null)
		{
			
			listColumnValueChanged = new PropertyDescription(PropGroupType.GridColumn,PropGroupType.DataBindingSection,"ListViewColumnValueChanged",StringTable.getString("Form", "ListViewColumnValueChanged"),2,"ListColumnIsSelect",true,true);
		}
		return listColumnValueChanged;
	}
	
	private static PropertyDescription listColumnForeColor = null;
	
	/**
	 * Fore color for list columns. Its expression excludes 'Button', 'CheckBox' and 'HyperLink'
	 * columns.
	 */
	public static PropertyDescription listColumnForeColor()
	{
		if(listColumnForeColor==null)
		{
			listColumnForeColor= new PropertyDescription(PropGroupType.GridColumn,PropGroupType.UIDisplaySection,"ListColumnForeColor",StringTable.getString("Form", "ListColumnForeColor"),2,"ListColumnType!='Button'&&ListColumnType!='CheckBox'&&ListColumnType!='HyperLink'",true,true);
		}
		return listColumnForeColor;
	}
	
	private static PropertyDescription listColumnBackColor = null;
	
	/**
	 * Back color for list columns, with the same expression and flags as listColumnForeColor().
	 * Keep the two exclusion lists in step.
	 */
	public static PropertyDescription listColumnBackColor()
	{
		if(listColumnBackColor==null)
		{
			listColumnBackColor = new PropertyDescription(PropGroupType.GridColumn,PropGroupType.UIDisplaySection,"ListColumnBackColor",StringTable.getString("Form", "ListColumnBackColor"),2,"ListColumnType!='Button'&&ListColumnType!='CheckBox'&&ListColumnType!='HyperLink'",true,true);
		}
		return listColumnBackColor;
	}
	

}
