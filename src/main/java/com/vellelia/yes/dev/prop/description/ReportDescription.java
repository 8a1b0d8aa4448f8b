/*
 * Supplies the property descriptions for report settings, each built by a static accessor on the
 * first call and cached in the static field of the same name. All of them go in the Report group,
 * take their captions from the Report section of StringTable, and pass an empty condition
 * expression. The identity fields (key, caption, form key, group, default flag and the
 * orientations) pass 2 as the fifth argument. The page and paper sizes, the margins and the cell
 * paddings pass 1. The accessors are independent and may be called in any order.
 */
package com.vellelia.yes.dev.prop.description;

import com.vellelia.yes.design.basis.prop.base.PropGroupType;
import com.vellelia.yes.design.basis.prop.base.PropertyDescription;
import com.vellelia.yes.dev.i18n.StringTable;

public class ReportDescription {
	/**
	 * Each field starts null and is set once by its accessor, which returns that same object on
	 * every later call.
	 */
	private static PropertyDescription reportKey = null;
	private static PropertyDescription reportCaption = null;
	private static PropertyDescription formKey = null;
	private static PropertyDescription group = null;
	/**
	 * The field and accessor are named isDefalut, but the property key and the StringTable entry
	 * both use IsDefault.
	 */
	private static PropertyDescription isDefalut = null;
	private static PropertyDescription pageWidth = null;
	/**
	 * The lowercase h in pageheight and paperheight appears only in the Java names. The keys
	 * actually passed are PageHeight and PaperHeight.
	 */
	private static PropertyDescription pageheight = null;
	private static PropertyDescription paperWidth = null;
	private static PropertyDescription paperheight = null;
	private static PropertyDescription leftMargin = null;
	private static PropertyDescription rightMargin = null;
	private static PropertyDescription topMargin = null;
	private static PropertyDescription bottomMargin = null;
	private static PropertyDescription pageOrientation = null;
	private static PropertyDescription paperOrientation = null;
	
	/**
	 * These two use the short property keys Top and Left, while their captions come from the
	 * longer CellFormat entries.
	 */
	private static PropertyDescription cellFormatTopPadding = null;
	private static PropertyDescription cellFormatLeftPadding = null;
	
	public static PropertyDescription reportKey() {
		// The description is built on the first call only. The caption text is read from
		// StringTable then and kept for the life of the cached object.
		if(reportKey == null) {
			// Arguments in order: the group, a null second argument, the key, the localized
			// caption, 2, an empty condition, and then the two flags, here true and false.
			reportKey = new PropertyDescription(
				   PropGroupType.Report, 
				   null, 
				   "ReportKey", 
				   StringTable.getString("Report", "ReportKey"), 	
				   2,
				   "",
				   true,
				   false);
		}
		return reportKey;
	}
	
	public static PropertyDescription reportCaption() {
		if(reportCaption == null) {
			reportCaption = new PropertyDescription(
				   PropGroupType.Report, 
				   null, 
				   "ReportCaption", 
				   StringTable.getString("Report", "ReportCaption"), 	
				   2,
				   "",
				   true,
				   false);
		}
		return reportCaption;
	}
	
	public static PropertyDescription formKey() {
		if(formKey == null) {
			formKey = new PropertyDescription(
				   PropGroupType.Report, 
				   null, 
				   "FormKey", 
				   StringTable.getString("Report", "FormKey"), 	
				   2,
				   "",
				   true,
				   false);
		}
		return formKey;
	}
	
	public static PropertyDescription group() {
		if(group == null) {
			// group is the only identity description whose last flag is true instead of false.
			group = new PropertyDescription(
				   PropGroupType.Report, 
				   null, 
				   "Group", 
				   StringTable.getString("Report", "Group"), 	
				   2,
				   "",
				   true,
				   true);
		}
		return group;
	}
	
	public static PropertyDescription isDefalut() {
		if(isDefalut == null) {
			isDefalut = new PropertyDescription(
				   PropGroupType.Report, 
				   null, 
				   "IsDefault", 
				   StringTable.getString("Report", "IsDefault"), 	
				   2,
				   "",
				   true,
				   false);
		}
		return isDefalut;
	}
	public static PropertyDescription pageWidth() {
		if(pageWidth == null) {
			// The size, margin and padding descriptions pass 1 as the fifth argument and set both
			// flags true.
			pageWidth = new PropertyDescription(
				   PropGroupType.Report, 
				   null, 
				   "PageWidth", 
				   StringTable.getString("Report", "PageWidth"), 	
				   1,
				   "",
				   true,
				   true);
		}
		return pageWidth;
	}

	public static PropertyDescription pageheight() {
		if(pageheight == null) {
			// The key is PageHeight with a capital H, and the caption entry uses that same
			// spelling.
			pageheight = new PropertyDescription(
				   PropGroupType.Report, 
				   null, 
				   "PageHeight", 
				   StringTable.getString("Report", "PageHeight"), 	
				   1,
				   "",
				   true,
				   true);
		}
		return pageheight;
	}
	public static PropertyDescription paperWidth() {
		if(paperWidth == null) {
			paperWidth = new PropertyDescription(
				   PropGroupType.Report, 
				   null, 
				   "PaperWidth", 
				   StringTable.getString("Report", "PaperWidth"), 	
				   1,
				   "",
				   true,
				   true);
		}
		return paperWidth;
	}
	public static PropertyDescription paperheight() {
		if(paperheight == null) {
			paperheight = new PropertyDescription(
				   PropGroupType.Report, 
				   null, 
				   "PaperHeight", 
				   StringTable.getString("Report", "PaperHeight"), 	
				   1,
				   "",
				   true,
				   true);
		}
		return paperheight;
	}
	
	
	public static PropertyDescription leftMargin() {
		if(leftMargin == null) {
			leftMargin = new PropertyDescription(
				   PropGroupType.Report, 
				   null, 
				   "LeftMargin", 
				   StringTable.getString("Report", "LeftMargin"), 	
				   1,
				   "",
				   true,
				   true);
		}
		return leftMargin;
	}
	
	public static PropertyDescription rightMargin() {
		if(rightMargin == null) {
			rightMargin = new PropertyDescription(
				   PropGroupType.Report, 
				   null, 
				   "RightMargin", 
				   StringTable.getString("Report", "RightMargin"), 	
				   1,
				   "",
				   true,
				   true);
		}
		return rightMargin;
	}
	
	public static PropertyDescription topMargin() {
		if(topMargin == null) {
			topMargin = new PropertyDescription(
				   PropGroupType.Report, 
				   null, 
				   "TopMargin", 
				   StringTable.getString("Report", "TopMargin"), 	
				   1,
				   "",
				   true,
				   true);
		}
		return topMargin;
	}
	
	public static PropertyDescription bottomMargin() {
		if(bottomMargin == null) {
			bottomMargin = new PropertyDescription(
				   PropGroupType.Report, 
				   null, 
				   "BottomMargin", 
				   StringTable.getString("Report", "BottomMargin"), 	
				   1,
				   "",
				   true,
				   true);
		}
		return bottomMargin;
	}
	
	public static PropertyDescription pageOrientation() {
		if(pageOrientation == null) {
			// The orientation descriptions follow the identity pattern: 2, an empty condition, and
			// flags true and false.
			pageOrientation = new PropertyDescription(
				   PropGroupType.Report, 
				   null, 
				   "PageOrientation", 
				   StringTable.getString("Report", "PageOrientation"), 	
				   2,
				   "",
				   true,
				   false);
		}
		return pageOrientation;
	}
	public static PropertyDescription paperOrientation() {
		if(paperOrientation == null) {
			paperOrientation = new PropertyDescription(
				   PropGroupType.Report, 
				   null, 
				   "PaperOrientation", 
				   StringTable.getString("Report", "PaperOrientation"), 	
				   2,
				   "",
				   true,
				   false);
		}
		return paperOrientation;
	}
	
	public static PropertyDescription cellFormatTopPadding() {
		if(cellFormatTopPadding == null) {
			// The property key is only "Top", while the caption comes from the
			// CellFormatTopPadding entry, so the key and the caption entry have different names.
			cellFormatTopPadding = new PropertyDescription(
				   PropGroupType.Report, 
				   null, 
				   "Top", 
				   StringTable.getString("Report", "CellFormatTopPadding"), 	
				   1,
				   "",
				   true,
				   true);
		}
		return cellFormatTopPadding;
	}
	public static PropertyDescription cellFormatLeftPadding() {
		if(cellFormatLeftPadding == null) {
			// Follows the same pattern as the top padding, with the key "Left" and the caption
			// from CellFormatLeftPadding.
			cellFormatLeftPadding = new PropertyDescription(
				   PropGroupType.Report, 
				   null, 
				   "Left", 
				   StringTable.getString("Report", "CellFormatLeftPadding"), 	
				   1,
				   "",
				   true,
				   true);
		}
		return cellFormatLeftPadding;
	}
}
