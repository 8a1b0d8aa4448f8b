/*
 * Supplies a fixed set of PropertyDescription objects for panel, form and layout properties, with
 * one static accessor per property. Each accessor builds its description on the first call and
 * keeps it in a matching private static field, so every later call returns that same object. The
 * constructor arguments give each property a PropGroupType group and section, a key string, a
 * caption looked up in the "Form" string table under that same key, an integer, an expression
 * string and two booleans. The accessors share no state with one another and need no call order: a
 * caller asks for the description it wants, in any order.
 */
package com.vellelia.yes.dev.prop2.description;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.base.PropGroupType;

/**
 * All members are static, and each field is written only inside its own accessor. The class
 * therefore holds at most one description per property for as long as it stays loaded, and nothing
 * here sets a field back to null.
 */
public class PanelDesicription {

	/**
	 * Cache for padding(); null means the description has not been built yet.
	 */
	private static PropertyDescription padding = null;

	/**
	 * Returns the description for the whole padding. It and margin() are the only padding/margin
	 * entries that pass true for both trailing booleans; the eight single-side entries pass false
	 * for both.
	 */
	public static PropertyDescription padding() {
		// This null test makes construction happen once: the first call sees null, builds the
		// object and stores it, and each later call goes straight to the return.
		if (padding == null) {
			// The arguments are, in order: group PaddingAndMargin, section PaddingSection, key
			// "Padding", a caption from StringTable under the same key, integer 1, expression
			// "!IsLayout", then the two booleans. The caption is fetched only on this first call,
			// so later calls never consult StringTable again.
			padding = new PropertyDescription(PropGroupType.PaddingAndMargin, PropGroupType.PaddingSection, "Padding",
					StringTable.getString("Form", "Padding"), 1, "!IsLayout", true, true);
		}
		// Every caller receives this same reference, not a fresh copy.
		return padding;
	};

	/**
	 * Cache for leftPadding(); the three fields below follow the same pattern for the other sides.
	 */
	private static PropertyDescription leftPadding = null;

	/**
	 * Uses the same group, section, integer and expression as padding(). It differs only in its
	 * key and in passing false for both booleans. topPadding, rightPadding and bottomPadding below
	 * have exactly this shape, changing only the key.
	 */
	public static PropertyDescription leftPadding() {
		if (leftPadding == null) {
			// The key "LeftPadding" is used twice, as the property key and as the string-table
			// lookup key, so both must change together if the key is ever renamed.
			leftPadding = new PropertyDescription(PropGroupType.PaddingAndMargin, PropGroupType.PaddingSection,
					"LeftPadding", StringTable.getString("Form", "LeftPadding"), 1, "!IsLayout", false,
					false);
		}
		return leftPadding;
	};

	private static PropertyDescription topPadding = null;

	public static PropertyDescription topPadding() {
		if (topPadding == null) {
			topPadding = new PropertyDescription(PropGroupType.PaddingAndMargin, PropGroupType.PaddingSection,
					"TopPadding", StringTable.getString("Form", "TopPadding"), 1, "!IsLayout", false,
					false);
		}
		return topPadding;
	};

	private static PropertyDescription rightPadding = null;

	public static PropertyDescription rightPadding() {
		if (rightPadding == null) {
			rightPadding = new PropertyDescription(PropGroupType.PaddingAndMargin, PropGroupType.PaddingSection,
					"RightPadding", StringTable.getString("Form", "RightPadding"), 1, "!IsLayout",
					false, false);
		}
		return rightPadding;
	};

	private static PropertyDescription bottomPadding = null;

	public static PropertyDescription bottomPadding() {
		if (bottomPadding == null) {
			bottomPadding = new PropertyDescription(PropGroupType.PaddingAndMargin, PropGroupType.PaddingSection,
					"BottomPadding", StringTable.getString("Form", "BottomPadding"), 1, "!IsLayout",
					false, false);
		}
		return bottomPadding;
	};

	private static PropertyDescription margin = null;

	/**
	 * Mirrors padding() except that the section is MarginSection, which separates the margin
	 * entries from the padding ones within the shared PaddingAndMargin group.
	 */
	public static PropertyDescription margin() {
		if (margin == null) {
			margin = new PropertyDescription(PropGroupType.PaddingAndMargin, PropGroupType.MarginSection, "Margin",
					StringTable.getString("Form", "Margin"), 1, "!IsLayout", true, true);
		}
		return margin;
	};

	private static PropertyDescription leftMargin = null;

	/**
	 * The first of the four margin sides. Each one passes MarginSection, integer 1, "!IsLayout"
	 * and false, false, the same shape as the padding sides.
	 */
	public static PropertyDescription leftMargin() {
		if (leftMargin == null) {
			leftMargin = new PropertyDescription(PropGroupType.PaddingAndMargin, PropGroupType.MarginSection,
					"LeftMargin", StringTable.getString("Form", "LeftMargin"), 1, "!IsLayout", false,
					false);
		}
		return leftMargin;
	};

	private static PropertyDescription topMargin = null;

	public static PropertyDescription topMargin() {
		if (topMargin == null) {
			topMargin = new PropertyDescription(PropGroupType.PaddingAndMargin, PropGroupType.MarginSection, "TopMargin",
					StringTable.getString("Form", "TopMargin"), 1, "!IsLayout", false, false);
		}
		return topMargin;
	};

	private static PropertyDescription rightMargin = null;

	public static PropertyDescription rightMargin() {
		if (rightMargin == null) {
			rightMargin = new PropertyDescription(PropGroupType.PaddingAndMargin, PropGroupType.MarginSection,
					"RightMargin", StringTable.getString("Form", "RightMargin"), 1, "!IsLayout", false,
					false);
		}
		return rightMargin;
	};

	private static PropertyDescription bottomMargin = null;

	public static PropertyDescription bottomMargin() {
		if (bottomMargin == null) {
			bottomMargin = new PropertyDescription(PropGroupType.PaddingAndMargin, PropGroupType.MarginSection,
					"BottomMargin", StringTable.getString("Form", "BottomMargin"), 1, "!IsLayout",
					false, false);
		}
		return bottomMargin;
	};

	/**
	 * Cache for overFlowX(); it stays null until the accessor's first call.
	 */
	private static PropertyDescription overFlowX = null;

	/**
	 * Uses group Component, section UIDisplaySection and integer 2. Its expression joins
	 * "ControlType != 'TabPanel'" and "!IsLayout" with &&. It and overFlowY are the only entries
	 * here that mention ControlType. Note the key spells "OverflowX" with a lowercase f.
	 */
	public static PropertyDescription overFlowX() {
		if (overFlowX == null) {
			overFlowX = new PropertyDescription(PropGroupType.Component, PropGroupType.UIDisplaySection, "OverflowX",
					StringTable.getString("Form", "OverflowX"), 2,
					"ControlType != 'TabPanel'&&!IsLayout", true, false);
		}
		return overFlowX;
	};

	private static PropertyDescription overFlowY = null;

	/**
	 * Identical to overFlowX() apart from the key "OverflowY"; a change to one expression most
	 * likely needs the same change in the other.
	 */
	public static PropertyDescription overFlowY() {
		if (overFlowY == null) {
			overFlowY = new PropertyDescription(PropGroupType.Component, PropGroupType.UIDisplaySection, "OverflowY",
					StringTable.getString("Form", "OverflowY"), 2,
					"ControlType != 'TabPanel'&&!IsLayout", true, false);
		}
		return overFlowY;
	};

	private static PropertyDescription backImage = null;

	/**
	 * Of the four back-image entries, this is the only one that passes true for the last boolean;
	 * backImagePosition, backImageRepeatX and backImageRepeatY all pass true, false.
	 */
	public static PropertyDescription backImage() {
		if (backImage == null) {
			backImage = new PropertyDescription(PropGroupType.Component, PropGroupType.UIDisplaySection, "BackImage",
					StringTable.getString("Form", "BackImage"), 2, "!IsLayout", true, true);
		}
		return backImage;
	};

	private static PropertyDescription backImagePosition = null;

	public static PropertyDescription backImagePosition() {
		if (backImagePosition == null) {
			backImagePosition = new PropertyDescription(PropGroupType.Component, PropGroupType.UIDisplaySection,
					"BackImagePosition", StringTable.getString("Form", "BackImagePosition"),
					2, "!IsLayout", true, false);
		}
		return backImagePosition;
	};

	private static PropertyDescription backImageRepeatX = null;

	/**
	 * The X and Y repeat entries differ only in their key, and both use the plain "!IsLayout"
	 * expression.
	 */
	public static PropertyDescription backImageRepeatX() {
		if (backImageRepeatX == null) {
			backImageRepeatX = new PropertyDescription(PropGroupType.Component, PropGroupType.UIDisplaySection,
					"BackImageRepeatX", StringTable.getString("Form", "BackImageRepeatX"), 2,
					"!IsLayout", true, false);
		}
		return backImageRepeatX;
	};

	private static PropertyDescription backImageRepeatY = null;

	public static PropertyDescription backImageRepeatY() {
		if (backImageRepeatY == null) {
			backImageRepeatY = new PropertyDescription(PropGroupType.Component, PropGroupType.UIDisplaySection,
					"BackImageRepeatY", StringTable.getString("Form", "BackImageRepeatY"), 2,
					"!IsLayout", true, false);
		}
		return backImageRepeatY;
	};

	private static PropertyDescription activate = null;

	/**
	 * The expression "ParentIsTabPanel&&!IsLayout" is the only one in the class that names
	 * ParentIsTabPanel. Apart from that it matches the other UIDisplaySection entries: integer 2,
	 * true, false.
	 */
	public static PropertyDescription activate() {
		if (activate == null) {
			activate = new PropertyDescription(PropGroupType.Component, PropGroupType.UIDisplaySection, "Activate",
					StringTable.getString("Form", "Activate"), 2, "ParentIsTabPanel&&!IsLayout", true,
					false);
		}
		return activate;
	};

	private static PropertyDescription repeatCount = null;

	/**
	 * Starts the DataBindingSection entries. From here to the end of the class, every description
	 * passes an empty expression string except forceLayout(), which passes "!IsLayout".
	 */
	public static PropertyDescription repeatCount() {
		if (repeatCount == null) {
			repeatCount = new PropertyDescription(PropGroupType.Component, PropGroupType.DataBindingSection,
					"RepeatCount", StringTable.getString("Form", "RepeatCount"), 1, "", true, true);
		}
		return repeatCount;
	};

	private static PropertyDescription repeateGap = null;

	/**
	 * The method and field are spelled repeateGap, but the key and the string-table lookup both
	 * use "RepeatGap". Code that finds this property by key must use "RepeatGap".
	 */
	public static PropertyDescription repeateGap() {
		if (repeateGap == null) {
			repeateGap = new PropertyDescription(PropGroupType.Component, PropGroupType.DataBindingSection, "RepeatGap",
					StringTable.getString("Form", "RepeatGap"), 1, "", true, true);
		}
		return repeateGap;
	};

	private static PropertyDescription rowGap = null;

	/**
	 * rowGap, columnGap and rowHeight share repeatCount's shape: integer 1, empty expression,
	 * true, true.
	 */
	public static PropertyDescription rowGap() {
		if (rowGap == null) {
			rowGap = new PropertyDescription(PropGroupType.Component, PropGroupType.DataBindingSection, "RowGap",
					StringTable.getString("Form", "RowGap"), 1, "", true, true);
		}
		return rowGap;
	};

	private static PropertyDescription columnGap = null;

	public static PropertyDescription columnGap() {
		if (columnGap == null) {
			columnGap = new PropertyDescription(PropGroupType.Component, PropGroupType.DataBindingSection, "ColumnGap",
					StringTable.getString("Form", "ColumnGap"), 1, "", true, true);
		}
		return columnGap;
	};

	private static PropertyDescription rowHeight = null;

	public static PropertyDescription rowHeight() {
		if (rowHeight == null) {
			rowHeight = new PropertyDescription(PropGroupType.Component, PropGroupType.DataBindingSection, "RowHeight",
					StringTable.getString("Form", "RowHeight"), 1, "", true, true);
		}
		return rowHeight;
	};

	private static PropertyDescription columnCollection = null;

	/**
	 * Passes integer 2, whereas the gap, count and height entries just above pass 1.
	 */
	public static PropertyDescription columnCollection() {
		if (columnCollection == null) {
			columnCollection = new PropertyDescription(PropGroupType.Component, PropGroupType.DataBindingSection,
					"ColumnCollection", StringTable.getString("Form", "ColumnCollection"),
					2, "", true, true);
		}
		return columnCollection;
	};

	private static PropertyDescription forceLayout = null;

	/**
	 * The only DataBindingSection entry that carries an expression, "!IsLayout". The layout()
	 * entry that follows passes an empty one.
	 */
	public static PropertyDescription forceLayout() {
		if (forceLayout == null) {
			forceLayout = new PropertyDescription(PropGroupType.Component, PropGroupType.DataBindingSection,
					"ForceLayout", StringTable.getString("Form", "ForceLayout"), 2, "!IsLayout", true,
					false);
		}
		return forceLayout;
	};

	private static PropertyDescription layout = null;

	/**
	 * Passes true, false, as do orientation and linearOrientation. oddColumnColor, splitSizeArray
	 * and columnCollection pass true, true.
	 */
	public static PropertyDescription layout() {
		if (layout == null) {
			layout = new PropertyDescription(PropGroupType.Component, PropGroupType.DataBindingSection, "Layout",
					StringTable.getString("Form", "Layout"), 2, "", true, false);
		}
		return layout;
	};

	private static PropertyDescription oddColumnColor = null;

	public static PropertyDescription oddColumnColor() {
		if (oddColumnColor == null) {
			oddColumnColor = new PropertyDescription(PropGroupType.Component, PropGroupType.DataBindingSection,
					"OddColumnColor", StringTable.getString("Form", "OddColumnColor"), 2, "", true,
					true);
		}
		return oddColumnColor;
	};

	private static PropertyDescription orientation = null;

	/**
	 * orientation and linearOrientation have separate keys, "Orientation" and "LinearOrientation",
	 * but otherwise identical arguments.
	 */
	public static PropertyDescription orientation() {
		if (orientation == null) {
			orientation = new PropertyDescription(PropGroupType.Component, PropGroupType.DataBindingSection,
					"Orientation", StringTable.getString("Form", "Orientation"), 2, "",
					true, false);
		}
		return orientation;
	};

	private static PropertyDescription splitSizeArray = null;

	public static PropertyDescription splitSizeArray() {
		if (splitSizeArray == null) {
			splitSizeArray = new PropertyDescription(PropGroupType.Component, PropGroupType.DataBindingSection,
					"SplitSizeArray", StringTable.getString("Form", "SplitSizeArray"), 2, "",
					true, true);
		}
		return splitSizeArray;
	};

	private static PropertyDescription linearOrientation = null;

	public static PropertyDescription linearOrientation() {
		if (linearOrientation == null) {
			linearOrientation = new PropertyDescription(PropGroupType.Component, PropGroupType.DataBindingSection,
					"LinearOrientation", StringTable.getString("Form", "LinearOrientation"),
					2, "", true, false);
		}
		return linearOrientation;
	};

	private static PropertyDescription tabChanged = null;

	/**
	 * tabChanged and the tab-position entry are the only two placed in TabSection.
	 */
	public static PropertyDescription tabChanged() {
		if (tabChanged == null) {
			tabChanged = new PropertyDescription(PropGroupType.Component, PropGroupType.TabSection, "TabChanged",
					StringTable.getString("Form", "TabChanged"), 2, "", true, false);
		}
		return tabChanged;
	};

	private static PropertyDescription tabPositon = null;

	/**
	 * The method is named tabPositon, but the key and caption lookup use "TabPosition".
	 */
	public static PropertyDescription tabPositon() {
		if (tabPositon == null) {
			tabPositon = new PropertyDescription(PropGroupType.Component, PropGroupType.TabSection, "TabPosition",
					StringTable.getString("Form", "TabPosition"), 2, "", true, false);
		}
		return tabPositon;
	};

	private static PropertyDescription wizardPositon = null;

	/**
	 * wizardPositon and wizardFinish are the only two entries in ControlSection. As with the tab
	 * entry, this key is spelled "WizardPosition" although the method name is not.
	 */
	public static PropertyDescription wizardPositon() {
		if (wizardPositon == null) {
			wizardPositon = new PropertyDescription(PropGroupType.Component, PropGroupType.ControlSection,
					"WizardPosition", StringTable.getString("Form", "WizardPosition"), 2, "",
					true, false);
		}
		return wizardPositon;
	};

	private static PropertyDescription wizardFinish = null;

	public static PropertyDescription wizardFinish() {
		if (wizardFinish == null) {
			wizardFinish = new PropertyDescription(PropGroupType.Component, PropGroupType.ControlSection,
					"WizardFinish", StringTable.getString("Form", "WizardFinish"), 2, "", true,
					false);
		}
		return wizardFinish;
	};

	private static PropertyDescription formType = null;

	/**
	 * Starts the Form group. Here the section argument is null, not a PropGroupType, and most
	 * form-level entries below pass null as well. formType is the only null-section entry whose
	 * first boolean is false.
	 */
	public static PropertyDescription formType() {
		if (formType == null) {
			formType = new PropertyDescription(PropGroupType.Form, null, "FormType",
					StringTable.getString("Form", "FormType"), 2, "", false, false);
		}
		return formType;
	};

	private static PropertyDescription formKey = null;

	/**
	 * formKey passes true, false. formAliasKey, formCaption, formulaCaption, abbrCaption and
	 * formulaAbbrCaption pass true, true.
	 */
	public static PropertyDescription formKey() {
		if (formKey == null) {
			formKey = new PropertyDescription(PropGroupType.Form, null, "FormKey",
					StringTable.getString("Form", "FormKey"), 2, "", true, false);
		}
		return formKey;
	};

	private static PropertyDescription formAliasKey = null;

	public static PropertyDescription formAliasKey() {
		if (formAliasKey == null) {
			formAliasKey = new PropertyDescription(PropGroupType.Form, null, "FormAliasKey",
					StringTable.getString("Form", "FormAliasKey"), 2, "", true, true);
		}
		return formAliasKey;
	};

	private static PropertyDescription formCaption = null;

	public static PropertyDescription formCaption() {
		if (formCaption == null) {
			formCaption = new PropertyDescription(PropGroupType.Form, null, "FormCaption",
					StringTable.getString("Form", "FormCaption"), 2, "", true, true);
		}
		return formCaption;
	};

	private static PropertyDescription formOpenState = null;

	public static PropertyDescription formOpenState() {
		if (formOpenState == null) {
			formOpenState = new PropertyDescription(PropGroupType.Form, null, "FormOpenState",
					StringTable.getString("Form", "FormOpenState"), 2, "", true, false);
		}
		return formOpenState;
	};

	private static PropertyDescription formulaCaption = null;

	public static PropertyDescription formulaCaption() {
		if (formulaCaption == null) {
			formulaCaption = new PropertyDescription(PropGroupType.Form, null, "FormulaCaption",
					StringTable.getString("Form", "FormulaCaption"), 2, "", true, true);
		}
		return formulaCaption;
	};

	private static PropertyDescription abbrCaption = null;

	public static PropertyDescription abbrCaption() {
		if (abbrCaption == null) {
			abbrCaption = new PropertyDescription(PropGroupType.Form, null, "AbbrCaption",
					StringTable.getString("Form", "AbbrCaption"), 2, "", true, true);
		}
		return abbrCaption;
	};

	private static PropertyDescription formulaAbbrCaption = null;

	public static PropertyDescription formulaAbbrCaption() {
		if (formulaAbbrCaption == null) {
			formulaAbbrCaption = new PropertyDescription(PropGroupType.Form, null, "FormulaAbbrCaption",
					StringTable.getString("Form", "FormulaAbbrCaption"), 2, "", true, true);
		}
		return formulaAbbrCaption;
	};

	private static PropertyDescription formOnLoad = null;

	/**
	 * The three load and close handlers (FormOnLoad, FormOnClose, FormOnPostLoad) share identical
	 * arguments apart from the key.
	 */
	public static PropertyDescription formOnLoad() {
		if (formOnLoad == null) {
			formOnLoad = new PropertyDescription(PropGroupType.Form, null, "FormOnLoad",
					StringTable.getString("Form", "FormOnLoad"), 2, "", true, false);
		}
		return formOnLoad;
	};

	private static PropertyDescription formOnClose = null;

	public static PropertyDescription formOnClose() {
		if (formOnClose == null) {
			formOnClose = new PropertyDescription(PropGroupType.Form, null, "FormOnClose",
					StringTable.getString("Form", "FormOnClose"), 2, "", true, false);
		}
		return formOnClose;
	};

	private static PropertyDescription formOnPostLoad = null;

	public static PropertyDescription formOnPostLoad() {
		if (formOnPostLoad == null) {
			formOnPostLoad = new PropertyDescription(PropGroupType.Form, null, "FormOnPostLoad",
					StringTable.getString("Form", "FormOnPostLoad"), 2, "", true, false);
		}
		return formOnPostLoad;
	};

	private static PropertyDescription formPlatForm = null;

	/**
	 * The caption key is "Platform", without the "form" prefix the method name carries.
	 * formHasNavigationBar and formAuthenticate likewise map to "HasNavigationBar" and
	 * "Authenticate".
	 */
	public static PropertyDescription formPlatForm() {
		if (formPlatForm == null) {
			formPlatForm = new PropertyDescription(PropGroupType.Form, null, "Platform",
					StringTable.getString("Form", "Platform"), 2, "", true, false);
		}
		return formPlatForm;
	};

	private static PropertyDescription formHasNavigationBar = null;

	public static PropertyDescription formHasNavigationBar() {
		if (formHasNavigationBar == null) {
			formHasNavigationBar = new PropertyDescription(PropGroupType.Form, null, "HasNavigationBar",
					StringTable.getString("Form", "HasNavigationBar"), 2, "", true, false);
		}
		return formHasNavigationBar;
	};

	private static PropertyDescription formAuthenticate = null;

	/**
	 * Passes integer 6. The only other entry using 6 is isResizable(); every other entry uses 1 or
	 * 2.
	 */
	public static PropertyDescription formAuthenticate() {
		if (formAuthenticate == null) {
			formAuthenticate = new PropertyDescription(PropGroupType.Form, null, "Authenticate",
					StringTable.getString("Form", "Authenticate"), 6, "", true, false);
		}
		return formAuthenticate;
	};

	private static PropertyDescription bodyOverflowX = null;

	/**
	 * bodyOverflowX and bodyOverflowY are in the Form group with a null section and an empty
	 * expression. They are kept apart from overFlowX and overFlowY, which sit in
	 * Component/UIDisplaySection with a condition.
	 */
	public static PropertyDescription bodyOverflowX() {
		if (bodyOverflowX == null) {
			bodyOverflowX = new PropertyDescription(PropGroupType.Form, null, "BodyOverflowX",
					StringTable.getString("Form", "BodyOverflowX"), 2, "", true, false);
		}
		return bodyOverflowX;
	};

	private static PropertyDescription bodyOverflowY = null;

	public static PropertyDescription bodyOverflowY() {
		if (bodyOverflowY == null) {
			bodyOverflowY = new PropertyDescription(PropGroupType.Form, null, "BodyOverflowY",
					StringTable.getString("Form", "BodyOverflowY"), 2, "", true, false);
		}
		return bodyOverflowY;
	};

	private static PropertyDescription bodyPopWidth = null;

	/**
	 * Unlike the other form entries above, this one and bodyPopHeight name a section,
	 * BodySizeSection, and pass integer 1.
	 */
	public static PropertyDescription bodyPopWidth() {
		if (bodyPopWidth == null) {
			bodyPopWidth = new PropertyDescription(PropGroupType.Form, PropGroupType.BodySizeSection, "BodyPopWidth",
					StringTable.getString("Form", "BodyPopWidth"), 1, "", true, false);
		}
		return bodyPopWidth;
	};

	private static PropertyDescription bodyPopHeight = null;

	public static PropertyDescription bodyPopHeight() {
		if (bodyPopHeight == null) {
			bodyPopHeight = new PropertyDescription(PropGroupType.Form, PropGroupType.BodySizeSection, "BodyPopHeight",
					StringTable.getString("Form", "BodyPopHeight"), 1, "", true, false);
		}
		return bodyPopHeight;
	};

	private static PropertyDescription isResizable = null;

	/**
	 * The key is "BodyResizable" and the section is BodyResizableSection, the only entry in that
	 * section. A lookup by the method name "isResizable" would not match the key.
	 */
	public static PropertyDescription isResizable() {
		if (isResizable == null) {
			isResizable = new PropertyDescription(PropGroupType.Form, PropGroupType.BodyResizableSection,
					"BodyResizable", StringTable.getString("Form", "BodyResizable"), 6, "",
					true, false);
		}
		return isResizable;
	};

	private static PropertyDescription bodyLeftMargin = null;

	/**
	 * The four body-margin entries use BodyMarginSizeSection and pass false, false like the panel
	 * margin sides. Their expression is empty, though, where the panel sides pass "!IsLayout".
	 */
	public static PropertyDescription bodyLeftMargin() {
		if (bodyLeftMargin == null) {
			bodyLeftMargin = new PropertyDescription(PropGroupType.Form, PropGroupType.BodyMarginSizeSection,
					"BodyLeftMargin", StringTable.getString("Form", "BodyLeftMargin"), 1, "", false,
					false);
		}
		return bodyLeftMargin;
	};

	private static PropertyDescription bodyRightMargin = null;

	public static PropertyDescription bodyRightMargin() {
		if (bodyRightMargin == null) {
			bodyRightMargin = new PropertyDescription(PropGroupType.Form, PropGroupType.BodyMarginSizeSection,
					"BodyRightMargin", StringTable.getString("Form", "BodyRightMargin"), 1, "", false,
					false);
		}
		return bodyRightMargin;
	};

	private static PropertyDescription bodyTopMargin = null;

	public static PropertyDescription bodyTopMargin() {
		if (bodyTopMargin == null) {
			bodyTopMargin = new PropertyDescription(PropGroupType.Form, PropGroupType.BodyMarginSizeSection,
					"BodyTopMargin", StringTable.getString("Form", "BodyTopMargin"), 1, "", false,
					false);
		}
		return bodyTopMargin;
	};

	private static PropertyDescription bodyBottomMargin = null;

	public static PropertyDescription bodyBottomMargin() {
		if (bodyBottomMargin == null) {
			bodyBottomMargin = new PropertyDescription(PropGroupType.Form, PropGroupType.BodyMarginSizeSection,
					"BodyBottomMargin", StringTable.getString("Form", "BodyBottomMargin"), 1, "", false,
					false);
		}
		return bodyBottomMargin;
	};

	private static PropertyDescription screenOrientation = null;

	/**
	 * A Form-group entry with key "ScreenOrientation". It is distinct from
	 * layoutScreenOrientation(), which belongs to the Layout group under its own key.
	 */
	public static PropertyDescription screenOrientation() {
		if (screenOrientation == null) {
			screenOrientation = new PropertyDescription(PropGroupType.Form, null, "ScreenOrientation",
					StringTable.getString("Form", "ScreenOrientation"), 2, "", true, false);
		}
		return screenOrientation;
	};

	private static PropertyDescription formLayout = null;

	/**
	 * A null-section Form entry that passes integer 1, where most other null-section Form entries
	 * pass 2 (formAuthenticate passes 6).
	 */
	public static PropertyDescription formLayout() {
		if (formLayout == null) {
			formLayout = new PropertyDescription(PropGroupType.Form, null, "FormLayout",
					StringTable.getString("Form", "FormLayout"), 1, "", true, false);
		}
		return formLayout;
	};

	private static PropertyDescription layoutKey = null;

	/**
	 * Starts the Layout group. Its five entries all pass a null section and an empty expression,
	 * and they still look up captions in the "Form" string table.
	 */
	public static PropertyDescription layoutKey() {
		if (layoutKey == null) {
			layoutKey = new PropertyDescription(PropGroupType.Layout, null, "LayoutKey",
					StringTable.getString("Form", "LayoutKey"), 2, "", true, true);
		}
		return layoutKey;
	};

	private static PropertyDescription layoutCaption = null;

	public static PropertyDescription layoutCaption() {
		if (layoutCaption == null) {
			layoutCaption = new PropertyDescription(PropGroupType.Layout, null, "LayoutCaption",
					StringTable.getString("Form", "LayoutCaption"), 2, "", true, true);
		}
		return layoutCaption;
	};

	private static PropertyDescription layoutMedia = null;

	public static PropertyDescription layoutMedia() {
		if (layoutMedia == null) {
			layoutMedia = new PropertyDescription(PropGroupType.Layout, null, "LayoutMedia",
					StringTable.getString("Form", "LayoutMedia"), 2, "", true, true);
		}
		return layoutMedia;
	};

	private static PropertyDescription layoutMinWidth = null;

	/**
	 * The only Layout entry with integer 1; layoutKey, layoutCaption, layoutMedia and
	 * layoutScreenOrientation pass 2.
	 */
	public static PropertyDescription layoutMinWidth() {
		if (layoutMinWidth == null) {
			layoutMinWidth = new PropertyDescription(PropGroupType.Layout, null, "LayoutMinWidth",
					StringTable.getString("Form", "LayoutMinWidth"), 1, "", true, true);
		}
		return layoutMinWidth;
	};

	private static PropertyDescription layoutScreenOrientation = null;

	/**
	 * The last Layout entry, and the only one of the five that passes true, false; the other four
	 * pass true, true.
	 */
	public static PropertyDescription layoutScreenOrientation() {
		if (layoutScreenOrientation == null) {
			layoutScreenOrientation = new PropertyDescription(PropGroupType.Layout, null, "LayoutScreenOrientation",
					StringTable.getString("Form", "LayoutScreenOrientation"), 2, "", true,
					false);
		}
		return layoutScreenOrientation;
	};

}
