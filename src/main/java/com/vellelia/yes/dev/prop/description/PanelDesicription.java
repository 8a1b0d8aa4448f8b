/*
 * Builds and caches the property descriptors for panels, forms and layouts. Each public static
 * accessor creates one PropertyDescription on its first call and stores it in the static field of
 * the same name. Every later call returns that stored object. Each descriptor gets a PropGroupType
 * group, an optional section (null for most form- and layout-level entries), a property key, a
 * caption looked up in the "Form" string table under that same key, an integer, an expression
 * string and two flags. The accessors share no state, so they can be called in any order and none
 * needs another to have run first.
 */
package com.vellelia.yes.dev.prop.description;

import com.vellelia.yes.design.basis.prop.base.PropGroupType;
import com.vellelia.yes.design.basis.prop.base.PropertyDescription;
import com.vellelia.yes.dev.i18n.StringTable;

public class PanelDesicription {

	/**
	 * Every field here starts as null and is assigned only inside its matching accessor, once, the
	 * first time that accessor runs. A null field therefore means the accessor has not been called
	 * yet, not that the property is absent.
	 */
	private static PropertyDescription padding = null;

	private static PropertyDescription leftPadding = null;

	private static PropertyDescription topPadding = null;

	private static PropertyDescription rightPadding = null;

	private static PropertyDescription bottomPadding = null;

	private static PropertyDescription margin = null;

	private static PropertyDescription leftMargin = null;

	private static PropertyDescription topMargin = null;

	private static PropertyDescription rightMargin = null;

	private static PropertyDescription bottomMargin = null;

	private static PropertyDescription overFlowX = null;

	private static PropertyDescription overFlowY = null;

	private static PropertyDescription backImage = null;

	private static PropertyDescription backImagePosition = null;

	private static PropertyDescription backImageRepeatX = null;

	private static PropertyDescription backImageRepeatY = null;

	private static PropertyDescription activate = null;

	private static PropertyDescription repeatCount = null;
	
	private static PropertyDescription repeateGap = null; 
	
	private static PropertyDescription rowGap = null;
	
	private static PropertyDescription columnGap = null; 
	
	private static PropertyDescription rowHeight = null;
	
	private static PropertyDescription columnCollection = null;
	
	private static PropertyDescription forceLayout = null;
	
	private static PropertyDescription layout = null;
	
	private static PropertyDescription oddColumnColor = null;
	
	private static PropertyDescription orientation = null;
	
	private static PropertyDescription splitSizeArray = null;
	
	private static PropertyDescription linearOrientation = null;
	
	private static PropertyDescription tabChanged = null;
	
	private static PropertyDescription tabPositon = null;
	
	private static PropertyDescription wizardPositon = null;
	
	private static PropertyDescription wizardFinish = null;
	
	/**
	 * Fields from formType onward back the Form-group accessors; like the fields above, none is
	 * written outside its own accessor.
	 */
	private static PropertyDescription formType = null;
	
	private static PropertyDescription formKey = null;
	
	private static PropertyDescription formAliasKey = null;
	
	private static PropertyDescription formCaption  = null;
	
	private static PropertyDescription formOpenState = null;
	
	private static PropertyDescription formulaCaption = null;
	
	private static PropertyDescription abbrCaption = null;
	
	private static PropertyDescription formulaAbbrCaption = null;
	
	private static PropertyDescription formOnLoad = null;
	
	private static PropertyDescription formOnClose = null;
	
	private static PropertyDescription formOnPostLoad = null;
	
	private static PropertyDescription formPlatForm = null;
	
	private static PropertyDescription formHasNavigationBar = null;
	
	private static PropertyDescription formAuthenticate = null;
	
	private static PropertyDescription useVariant = null;
	
	private static PropertyDescription loadHistoryInput = null;
	
	private static PropertyDescription formConfirmClose = null;
	
	private static PropertyDescription bodyOverflowX = null;
	
	private static PropertyDescription bodyOverflowY = null;

	private static PropertyDescription bodyPopWidth = null;
	
	private static PropertyDescription bodyPopHeight = null;
	
	/**
	 * Backs isResizable(), whose key is "BodyResizable" rather than a name matching the field.
	 */
	private static PropertyDescription isResizable = null;
	
	private static PropertyDescription bodyLeftMargin = null;
	
	private static PropertyDescription bodyRightMargin = null;
	
	private static PropertyDescription bodyTopMargin = null;
	
	private static PropertyDescription bodyBottomMargin = null;
	
	private static PropertyDescription screenOrientation = null;
	
	private static PropertyDescription fullscreenType = null;
	
	private static PropertyDescription disableKeyboard = null;
	
	private static PropertyDescription animationType = null;
	
	private static PropertyDescription variant = null;
	
	private static PropertyDescription formLayout = null;
	
	private static PropertyDescription layoutKey = null;
	
	private static PropertyDescription layoutCaption = null;
	
	private static PropertyDescription layoutMedia = null;
	
	private static PropertyDescription layoutMinWidth = null;
	
	private static PropertyDescription layoutScreenOrientation = null;
	
	
	/**
	 * Combined padding entry. It shares the group, PaddingSection and "!IsLayout" expression of
	 * the four per-side padding entries that follow. It differs from them by passing 2 rather than
	 * 10 as the integer and true, true rather than false, false as the flags. The caption is
	 * fetched from the string table only during this first-call construction; later calls return
	 * the stored descriptor without another lookup.
	 */
	public static PropertyDescription padding() {
		if (padding == null) {
			padding = new PropertyDescription(PropGroupType.PaddingAndMargin, PropGroupType.PaddingSection, "Padding",
					StringTable.getString("Form", "Padding"), 2, "!IsLayout", true, true);
		}
		return padding;
	}

	/**
	 * The per-side padding entries (left, top, right, bottom) differ from one another only in key
	 * and caption. Each key literal is repeated as the string table lookup key, so changing one
	 * literal without the other makes the key and its caption lookup diverge.
	 */
	public static PropertyDescription leftPadding() {
		if (leftPadding == null) {
			leftPadding = new PropertyDescription(PropGroupType.PaddingAndMargin, PropGroupType.PaddingSection,
					"LeftPadding", StringTable.getString("Form", "LeftPadding"), 10, "!IsLayout", false, false);
		}
		return leftPadding;
	}

	public static PropertyDescription topPadding() {
		if (topPadding == null) {
			topPadding = new PropertyDescription(PropGroupType.PaddingAndMargin, PropGroupType.PaddingSection,
					"TopPadding", StringTable.getString("Form", "TopPadding"), 10, "!IsLayout", false, false);
		}
		return topPadding;
	}

	public static PropertyDescription rightPadding() {
		if (rightPadding == null) {
			rightPadding = new PropertyDescription(PropGroupType.PaddingAndMargin, PropGroupType.PaddingSection,
					"RightPadding", StringTable.getString("Form", "RightPadding"), 10, "!IsLayout", false, false);
		}
		return rightPadding;
	}

	public static PropertyDescription bottomPadding() {
		if (bottomPadding == null) {
			bottomPadding = new PropertyDescription(PropGroupType.PaddingAndMargin, PropGroupType.PaddingSection,
					"BottomPadding", StringTable.getString("Form", "BottomPadding"), 10, "!IsLayout", false, false);
		}
		return bottomPadding;
	}

	/**
	 * Mirrors padding() with MarginSection in place of PaddingSection: the same integer 2, the
	 * same flags true, true and the same "!IsLayout" expression.
	 */
	public static PropertyDescription margin() {
		if (margin == null) {
			margin = new PropertyDescription(PropGroupType.PaddingAndMargin, PropGroupType.MarginSection, "Margin",
					StringTable.getString("Form", "Margin"), 2, "!IsLayout", true, true);
		}
		return margin;
	}

	/**
	 * The four per-side margin accessors follow the per-side padding pattern exactly, with integer
	 * 10 and both flags false. Each side builds its own descriptor, so a change to one side's
	 * arguments is not carried over to the others.
	 */
	public static PropertyDescription leftMargin() {
		if (leftMargin == null) {
			leftMargin = new PropertyDescription(PropGroupType.PaddingAndMargin, PropGroupType.MarginSection,
					"LeftMargin", StringTable.getString("Form", "LeftMargin"), 10, "!IsLayout", false, false);
		}
		return leftMargin;
	}

	public static PropertyDescription topMargin() {
		if (topMargin == null) {
			topMargin = new PropertyDescription(PropGroupType.PaddingAndMargin, PropGroupType.MarginSection,
					"TopMargin", StringTable.getString("Form", "TopMargin"), 10, "!IsLayout", false, false);
		}
		return topMargin;
	}

	public static PropertyDescription rightMargin() {
		if (rightMargin == null) {
			rightMargin = new PropertyDescription(PropGroupType.PaddingAndMargin, PropGroupType.MarginSection,
					"RightMargin", StringTable.getString("Form", "RightMargin"), 10, "!IsLayout", false, false);
		}
		return rightMargin;
	}

	public static PropertyDescription bottomMargin() {
		if (bottomMargin == null) {
			bottomMargin = new PropertyDescription(PropGroupType.PaddingAndMargin, PropGroupType.MarginSection,
					"BottomMargin", StringTable.getString("Form", "BottomMargin"), 10, "!IsLayout", false, false);
		}
		return bottomMargin;
	}

	/**
	 * OverflowX and OverflowY carry a compound expression joining "ControlType != 'TabPanel'" and
	 * "!IsLayout" with &&, where most Component entries here carry only "!IsLayout" or an empty
	 * string. Their flags are true, false, unlike backImage(), which passes true, true.
	 */
	public static PropertyDescription overFlowX() {
		if (overFlowX == null) {
			overFlowX = new PropertyDescription(PropGroupType.Component, PropGroupType.UIDisplaySection, "OverflowX",
					StringTable.getString("Form", "OverflowX"), 2, "ControlType != 'TabPanel'&&!IsLayout", true, false);
		}
		return overFlowX;
	}

	/**
	 * Repeats the expression literal of overFlowX() rather than sharing a constant, so the two
	 * must be edited together to keep the same condition.
	 */
	public static PropertyDescription overFlowY() {
		if (overFlowY == null) {
			overFlowY = new PropertyDescription(PropGroupType.Component, PropGroupType.UIDisplaySection, "OverflowY",
					StringTable.getString("Form", "OverflowY"), 2, "ControlType != 'TabPanel'&&!IsLayout", true,
					false);
		}
		return overFlowY;
	}

	/**
	 * Background image settings sit in UIDisplaySection with integer 2 and "!IsLayout". Of the
	 * four background entries, only this one passes true for the second flag.
	 */
	public static PropertyDescription backImage() {
		if (backImage == null) {
			backImage = new PropertyDescription(PropGroupType.Component, PropGroupType.UIDisplaySection, "BackImage",
					StringTable.getString("Form", "BackImage"), 2, "!IsLayout", true, true);
		}
		return backImage;
	}

	/**
	 * The position entry and the two repeat entries share integer 2, "!IsLayout" and flags true,
	 * false. They differ from backImage() only in the second flag, the key and the caption.
	 */
	public static PropertyDescription backImagePosition() {
		if (backImagePosition == null) {
			backImagePosition = new PropertyDescription(PropGroupType.Component, PropGroupType.UIDisplaySection,
					"BackImagePosition", StringTable.getString("Form", "BackImagePosition"), 2,
					"!IsLayout", true, false);
		}
		return backImagePosition;
	}

	public static PropertyDescription backImageRepeatX() {
		if (backImageRepeatX == null) {
			backImageRepeatX = new PropertyDescription(PropGroupType.Component, PropGroupType.UIDisplaySection,
					"BackImageRepeatX", StringTable.getString("Form", "BackImageRepeatX"), 2,
					"!IsLayout", true, false);
		}
		return backImageRepeatX;
	}

	public static PropertyDescription backImageRepeatY() {
		if (backImageRepeatY == null) {
			backImageRepeatY = new PropertyDescription(PropGroupType.Component, PropGroupType.UIDisplaySection,
					"BackImageRepeatY", StringTable.getString("Form", "BackImageRepeatY"), 2,
					"!IsLayout", true, false);
		}
		return backImageRepeatY;
	}

	/**
	 * The only accessor whose expression names ParentIsTabPanel, combined with "!IsLayout" through
	 * &&. It sits in UIDisplaySection with the overflow and background entries.
	 */
	public static PropertyDescription activate() {
		if (activate == null) {
			activate = new PropertyDescription(PropGroupType.Component, PropGroupType.UIDisplaySection, "Activate",
					StringTable.getString("Form", "Activate"), 2, "ParentIsTabPanel&&!IsLayout", true, false);
		}
		return activate;
	}

	/**
	 * Opens the DataBindingSection run of Component entries. Like RepeatGap, RowGap, ColumnGap and
	 * RowHeight, it passes integer 1, an empty expression string and both flags true.
	 */
	public static PropertyDescription repeatCount() {
		if (repeatCount == null) {
			repeatCount = new PropertyDescription(PropGroupType.Component, PropGroupType.DataBindingSection,
					"RepeatCount", StringTable.getString("Form", "RepeatCount"), 1, "", true, true);
		}
		return repeatCount;
	}
	
	/**
	 * The method and field are spelled repeateGap, while the key and caption lookup use
	 * "RepeatGap". A text search for the key will not find the accessor by its name.
	 */
	public static PropertyDescription repeateGap() {
		if(repeateGap == null) repeateGap = new PropertyDescription(PropGroupType.Component, PropGroupType.DataBindingSection, "RepeatGap", StringTable.getString("Form", "RepeatGap"),1,"",true,true);
		return repeateGap;
	} 
	
	public static PropertyDescription rowGap() {
		if(rowGap == null) rowGap= new PropertyDescription(PropGroupType.Component, PropGroupType.DataBindingSection, "RowGap", StringTable.getString("Form", "RowGap"),1,"",true,true);
		return rowGap;
	}
	
	public static PropertyDescription columnGap() {
		if(columnGap == null) columnGap= new PropertyDescription(PropGroupType.Component, PropGroupType.DataBindingSection, "ColumnGap", StringTable.getString("Form", "ColumnGap"),1,"",true,true);
		return columnGap;
	}
	
	public static PropertyDescription rowHeight() {
		if(rowHeight == null) rowHeight= new PropertyDescription(PropGroupType.Component, PropGroupType.DataBindingSection, "RowHeight", StringTable.getString("Form", "RowHeight"),1,"",true,true);
		return rowHeight;
	}
	
	/**
	 * Keeps the empty expression and true, true flags of the gap and height entries above, but
	 * passes 10 as the integer instead of their 1.
	 */
	public static PropertyDescription columnCollection() {
		if(columnCollection == null) columnCollection= new PropertyDescription(PropGroupType.Component, PropGroupType.DataBindingSection, "ColumnCollection", StringTable.getString("Form", "ColumnCollection"),10,"",true,true);
		return columnCollection;
	}
	
	/**
	 * ForceLayout is the only DataBindingSection entry with integer 6 and the only one there with
	 * the "!IsLayout" expression; its flags are true, false.
	 */
	public static PropertyDescription forceLayout() {
		if(forceLayout == null) forceLayout = new PropertyDescription(PropGroupType.Component, PropGroupType.DataBindingSection, "ForceLayout", StringTable.getString("Form", "ForceLayout"),6, "!IsLayout", true, false);
		return forceLayout;
	}
	
	/**
	 * Uses integer 10 with flags true, false. It shares the integer of columnCollection() and
	 * splitSizeArray() but not their true, true flags.
	 */
	public static PropertyDescription layout() {
		if(layout == null) layout= new PropertyDescription(PropGroupType.Component,PropGroupType.DataBindingSection, "Layout", StringTable.getString("Form", "Layout"),10,"",true,false);
		return layout;
	}
	
	/**
	 * Passes integer 2 with true, true flags, where the gap and height entries in the same section
	 * pass 1.
	 */
	public static PropertyDescription oddColumnColor() {
		if(oddColumnColor == null) oddColumnColor = new PropertyDescription(PropGroupType.Component, PropGroupType.DataBindingSection, "OddColumnColor", StringTable.getString("Form", "OddColumnColor"), 2, "", true, true);
		return oddColumnColor;
	}
	
	/**
	 * Two separate descriptors exist: "Orientation" here and "LinearOrientation" below. Both use
	 * integer 2, an empty expression and flags true, false, and differ only in key and caption.
	 */
	public static PropertyDescription orientation() {
		if(orientation == null) orientation = new PropertyDescription(PropGroupType.Component, PropGroupType.DataBindingSection, "Orientation", StringTable.getString("Form", "Orientation"), 2, "", true, false);
		return orientation;
	}
	
	/**
	 * Follows the same argument pattern as columnCollection(): integer 10, empty expression, flags
	 * true, true.
	 */
	public static PropertyDescription splitSizeArray() {
		if(splitSizeArray == null) splitSizeArray = new PropertyDescription(PropGroupType.Component, PropGroupType.DataBindingSection, "SplitSizeArray", StringTable.getString("Form", "SplitSizeArray"), 10, "", true, true);
		return splitSizeArray;
	}
	
	public static PropertyDescription linearOrientation() {
		if(linearOrientation == null) linearOrientation = new PropertyDescription(PropGroupType.Component,PropGroupType.DataBindingSection,"LinearOrientation",StringTable.getString("Form", "LinearOrientation"), 2, "", true, false);
		return linearOrientation;
	}
	
	/**
	 * TabChanged and TabPosition are the only entries placed in TabSection. TabChanged passes 10
	 * and TabPosition passes 2, both with flags true, false.
	 */
	public static PropertyDescription tabChanged() {
		if(tabChanged == null) tabChanged = new PropertyDescription(PropGroupType.Component,PropGroupType.TabSection,"TabChanged",StringTable.getString("Form", "TabChanged"),10,"",true,false);
		return tabChanged;
	}
	
	/**
	 * The method and field are spelled tabPositon, but the key and caption lookup use
	 * "TabPosition".
	 */
	public static PropertyDescription tabPositon() {
		if(tabPositon == null) tabPositon = new PropertyDescription(PropGroupType.Component,PropGroupType.TabSection,"TabPosition",StringTable.getString("Form", "TabPosition"),2,"",true,false);
		return tabPositon;
	}
	
	/**
	 * The two wizard entries are the only ones in ControlSection. wizardPositon differs in
	 * spelling from its "WizardPosition" key, and wizardFinish() below passes 10 where this one
	 * passes 2.
	 */
	public static PropertyDescription wizardPositon() {
		if(wizardPositon == null) wizardPositon= new PropertyDescription(PropGroupType.Component,PropGroupType.ControlSection, "WizardPosition", StringTable.getString("Form", "WizardPosition"),2,"",true,false);
		return wizardPositon;
	}
	
	public static PropertyDescription wizardFinish() {
		if(wizardFinish == null) wizardFinish= new PropertyDescription(PropGroupType.Component,PropGroupType.ControlSection, "WizardFinish", StringTable.getString("Form", "WizardFinish"),10, "", true, false);
		return wizardFinish;
	}
	
	/**
	 * Form-level entries begin here and pass null as the section, so they carry a group but no
	 * section. FormType is the only entry in this null-section Form run with both flags false.
	 */
	public static PropertyDescription formType() {
		if(formType == null) formType = new PropertyDescription(PropGroupType.Form, null, "FormType", StringTable.getString("Form", "FormType"),2, "", false, false);
		return formType;
	}
	
	/**
	 * FormKey passes true, false. The five accessors formAliasKey(), formCaption(),
	 * formulaCaption(), abbrCaption() and formulaAbbrCaption() are the only Form-group entries
	 * passing true, true.
	 */
	public static PropertyDescription formKey() {
		if(formKey == null) formKey = new PropertyDescription(PropGroupType.Form, null, "FormKey", StringTable.getString("Form", "FormKey"), 2, "", true, false);
		return formKey;
	}
	
	public static PropertyDescription formAliasKey() {
		if(formAliasKey == null) formAliasKey = new PropertyDescription(PropGroupType.Form, null, "FormAliasKey", StringTable.getString("Form", "FormAliasKey"), 2, "", true, true);
		return formAliasKey;
	}
	
	public static PropertyDescription formCaption() {
		if(formCaption == null) formCaption = new PropertyDescription(PropGroupType.Form,null,"FormCaption",StringTable.getString("Form", "FormCaption"),2,"",true,true);
		return formCaption;
	}
	
	public static PropertyDescription formOpenState() {
		if(formOpenState == null) formOpenState = new PropertyDescription(PropGroupType.Form,null,"FormOpenState",StringTable.getString("Form", "FormOpenState"),2,"",true, false);
		return formOpenState;
	}
	
	public static PropertyDescription formulaCaption() {
		if(formulaCaption == null) formulaCaption = new PropertyDescription(PropGroupType.Form, null, "FormulaCaption", StringTable.getString("Form", "FormulaCaption"),2,"",true,true);
		return formulaCaption;
	}
	
	public static PropertyDescription abbrCaption() {
		if(abbrCaption == null) abbrCaption = new PropertyDescription(PropGroupType.Form, null, "AbbrCaption", StringTable.getString("Form", "AbbrCaption"),2,"",true,true);
		return abbrCaption;
	}
	
	public static PropertyDescription formulaAbbrCaption() {
		if(formulaAbbrCaption == null) formulaAbbrCaption = new PropertyDescription(PropGroupType.Form, null, "FormulaAbbrCaption", StringTable.getString("Form", "FormulaAbbrCaption"),2,"",true,true);
		return formulaAbbrCaption;
	}
	
	/**
	 * FormOnLoad, FormOnClose and FormOnPostLoad share identical arguments apart from key and
	 * caption: null section, integer 2, empty expression, flags true, false.
	 */
	public static PropertyDescription formOnLoad() {
		if(formOnLoad == null) formOnLoad = new PropertyDescription(PropGroupType.Form, null, "FormOnLoad", StringTable.getString("Form", "FormOnLoad"), 2, "", true, false);
		return formOnLoad;
	}
	
	public static PropertyDescription formOnClose() {
		if(formOnClose == null) formOnClose = new PropertyDescription(PropGroupType.Form, null, "FormOnClose", StringTable.getString("Form", "FormOnClose"), 2, "", true, false);
		return formOnClose;
	}
	
	public static PropertyDescription formOnPostLoad() {
		if(formOnPostLoad == null) formOnPostLoad = new PropertyDescription(PropGroupType.Form, null, "FormOnPostLoad", StringTable.getString("Form", "FormOnPostLoad"), 2, "", true, false);
		return formOnPostLoad;
	}
	
	/**
	 * Named formPlatForm, but its key is "Platform". formHasNavigationBar(), formAuthenticate()
	 * and formConfirmClose() below also use keys without the "Form" prefix, and each caption entry
	 * under "Form" is named after the key, not the method.
	 */
	public static PropertyDescription formPlatForm() {
		if(formPlatForm == null) formPlatForm = new PropertyDescription(PropGroupType.Form, null, "Platform", StringTable.getString("Form", "Platform"), 2, "", true, false);
		return formPlatForm;
	}
	
	public static PropertyDescription formHasNavigationBar() {
		if(formHasNavigationBar == null) formHasNavigationBar = new PropertyDescription(PropGroupType.Form, null, "HasNavigationBar", StringTable.getString("Form", "HasNavigationBar"), 2, "", true, false);
		return formHasNavigationBar;
	}
	
	/**
	 * Authenticate, UseVariant, LoadHistoryInput and ConfirmClose are the null-section Form
	 * entries passing integer 6, the same value forceLayout() uses. isResizable() is the only
	 * other Form entry with 6.
	 */
	public static PropertyDescription formAuthenticate() {
		if(formAuthenticate == null) formAuthenticate = new PropertyDescription(PropGroupType.Form, null, "Authenticate", StringTable.getString("Form", "Authenticate"), 6, "", true, false);
		return formAuthenticate;
	}
	
	
	public static PropertyDescription useVariant() {
		if(useVariant == null) useVariant = new PropertyDescription(PropGroupType.Form,null,"UseVariant",StringTable.getString("Form","UseVariant"),6,"",true,false);
		return useVariant;
	}
	
	public static PropertyDescription loadHistoryInput() {
		if(loadHistoryInput == null) loadHistoryInput = new PropertyDescription(PropGroupType.Form,null,"LoadHistoryInput",StringTable.getString("Form","LoadHistoryInput"),6,"",true,false);
		return loadHistoryInput;
	}
	
	public static PropertyDescription formConfirmClose() {
		if(formConfirmClose == null) formConfirmClose = new PropertyDescription(PropGroupType.Form,null,"ConfirmClose",StringTable.getString("Form","ConfirmClose"),6,"",true,false);
		return formConfirmClose;
	}
	
	/**
	 * BodyOverflowX and BodyOverflowY are distinct from overFlowX() and overFlowY(). They belong
	 * to the Form group, with a null section and an empty expression, instead of the Component
	 * group with the TabPanel and layout condition.
	 */
	public static PropertyDescription bodyOverflowX() {
		if(bodyOverflowX == null) bodyOverflowX = new PropertyDescription(PropGroupType.Form,null,"BodyOverflowX", StringTable.getString("Form", "BodyOverflowX"), 2, "", true,false);
		return bodyOverflowX;
	}
	
	public static PropertyDescription bodyOverflowY() {
		if(bodyOverflowY == null) bodyOverflowY = new PropertyDescription(PropGroupType.Form,null,"BodyOverflowY", StringTable.getString("Form", "BodyOverflowY"), 2, "", true,false);
		return bodyOverflowY;
	}
	
	/**
	 * BodyPopWidth and BodyPopHeight are the two entries in BodySizeSection. They pass integer 1,
	 * the same value as the body margins and the Component gap entries.
	 */
	public static PropertyDescription bodyPopWidth(){
		if(bodyPopWidth == null) bodyPopWidth = new PropertyDescription(PropGroupType.Form, PropGroupType.BodySizeSection, "BodyPopWidth", StringTable.getString("Form","BodyPopWidth"),1,"",true,false);
		return bodyPopWidth;
	}
	
	public static PropertyDescription bodyPopHeight(){
		if(bodyPopHeight == null) bodyPopHeight = new PropertyDescription(PropGroupType.Form, PropGroupType.BodySizeSection, "BodyPopHeight", StringTable.getString("Form","BodyPopHeight"),1,"",true,false);
		return bodyPopHeight;
	}
	
	/**
	 * Builds the "BodyResizable" key and is the only entry in BodyResizableSection.
	 */
	public static PropertyDescription isResizable() {
		if(isResizable == null) isResizable = new PropertyDescription(PropGroupType.Form, PropGroupType.BodyResizableSection, "BodyResizable", StringTable.getString("Form","BodyResizable"),6,"",true,false);
		return isResizable;
	}
	
	/**
	 * The four body margin entries share BodyMarginSizeSection, integer 1 and both flags false.
	 * Besides formType(), they are the only Form-group entries with false as the first flag.
	 */
	public static PropertyDescription bodyLeftMargin() {
		if(bodyLeftMargin == null)  bodyLeftMargin = new PropertyDescription(PropGroupType.Form, PropGroupType.BodyMarginSizeSection, "BodyLeftMargin", StringTable.getString("Form","BodyLeftMargin"),1,"",false,false);
		return bodyLeftMargin;
	}
	
	public static PropertyDescription bodyRightMargin() {
		if(bodyRightMargin == null)  bodyRightMargin = new PropertyDescription(PropGroupType.Form, PropGroupType.BodyMarginSizeSection, "BodyRightMargin", StringTable.getString("Form","BodyRightMargin"),1,"",false,false);
		return bodyRightMargin;
	}
	
	public static PropertyDescription bodyTopMargin() {
		if(bodyTopMargin == null)  bodyTopMargin = new PropertyDescription(PropGroupType.Form, PropGroupType.BodyMarginSizeSection, "BodyTopMargin", StringTable.getString("Form","BodyTopMargin"),1,"",false,false);
		return bodyTopMargin;
	}
	
	public static PropertyDescription bodyBottomMargin() {
		if(bodyBottomMargin == null)  bodyBottomMargin = new PropertyDescription(PropGroupType.Form, PropGroupType.BodyMarginSizeSection, "BodyBottomMargin", StringTable.getString("Form","BodyBottomMargin"),1,"",false,false);
		return bodyBottomMargin;
	}
	
	/**
	 * ScreenOrientation through Variant repeat the common Form pattern: null section, integer 2,
	 * empty expression, flags true, false. They differ only in key and caption.
	 */
	public static PropertyDescription screenOrientation() {
		if(screenOrientation == null) screenOrientation = new PropertyDescription(PropGroupType.Form, null, "ScreenOrientation", StringTable.getString("Form","ScreenOrientation"),2,"",true,false);
		return screenOrientation;
	}
	
	public static PropertyDescription fullscreenType() {
		if(fullscreenType == null) fullscreenType = new PropertyDescription(PropGroupType.Form, null, "FullscreenType", StringTable.getString("Form","FullscreenType"),2,"",true,false);
		return fullscreenType;
	}
	
	public static PropertyDescription disableKeyboard() {
		if(disableKeyboard == null) disableKeyboard = new PropertyDescription(PropGroupType.Form, null, "DisableKeyboard", StringTable.getString("Form","DisableKeyboard"),2,"",true,false);
		return disableKeyboard;
	}
	
	public static PropertyDescription animationType() {
		if(animationType == null) animationType = new PropertyDescription(PropGroupType.Form, null, "AnimationType", StringTable.getString("Form","AnimationType"),2,"",true,false);
		return animationType;
	}
	
	public static PropertyDescription variant() {
		if(variant == null) variant = new PropertyDescription(PropGroupType.Form, null, "Variant", StringTable.getString("Form","Variant"),2,"",true,false);
		return variant;
	}
	
	/**
	 * Passes integer 1 where its null-section Form neighbours pass 2. It is in the Form group,
	 * separate from the Layout group used by the entries that follow.
	 */
	public static PropertyDescription formLayout() {
		if(formLayout == null) formLayout = new PropertyDescription(PropGroupType.Form, null, "FormLayout", StringTable.getString("Form","FormLayout"),1,"",true,false);
		return formLayout;
	}
	
	/**
	 * Every Layout-group entry passes a null section and an empty expression. LayoutKey,
	 * LayoutCaption and LayoutMedia use integer 2 with flags true, true.
	 */
	public static PropertyDescription layoutKey() {
		if(layoutKey == null) layoutKey = new PropertyDescription(PropGroupType.Layout, null, "LayoutKey", StringTable.getString("Form","LayoutKey"),2,"",true,true);
		return layoutKey;
	}
	
	public static PropertyDescription layoutCaption() {
		if(layoutCaption == null) layoutCaption = new PropertyDescription(PropGroupType.Layout, null, "LayoutCaption", StringTable.getString("Form","LayoutCaption"),2,"",true,true);
		return layoutCaption;
	}
	
	public static PropertyDescription layoutMedia() {
		if(layoutMedia == null) layoutMedia = new PropertyDescription(PropGroupType.Layout, null, "LayoutMedia", StringTable.getString("Form","LayoutMedia"),2,"",true,true);
		return layoutMedia;
	}
	
	/**
	 * Keeps the true, true flags of the Layout entries above but passes integer 1 instead of 2.
	 */
	public static PropertyDescription layoutMinWidth() {
		if(layoutMinWidth == null) layoutMinWidth = new PropertyDescription(PropGroupType.Layout, null, "LayoutMinWidth", StringTable.getString("Form","LayoutMinWidth"),1,"",true,true);
		return layoutMinWidth;
	}
	
	/**
	 * The only Layout-group entry with flags true, false. Its caption still comes from the "Form"
	 * string table, as for every entry in this class.
	 */
	public static PropertyDescription layoutScreenOrientation() {
		if(layoutScreenOrientation == null) layoutScreenOrientation = new PropertyDescription(PropGroupType.Layout, null, "LayoutScreenOrientation", StringTable.getString("Form","LayoutScreenOrientation"),2,"",true,false);
		return layoutScreenOrientation;
	}
}
