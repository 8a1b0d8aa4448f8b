/*
 * Describes an HTML anchor element: a link address plus a target mode stored as one of four int
 * codes. parseType turns a case-insensitive name into one of those codes, or -1 for an unknown
 * name. getTargetTypeStr turns the stored code back into a capitalised name, or an empty string
 * for any other value.
 */
package com.vellelia.yigo.meta.form.component.html;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class MetaHtml_A extends MetaHtmlElement {
	
	public static final int TARGET_BLANK = 0; // 在新窗口中打开被链接文档。
	public static final int TARGET_PARENT = 1; // 在父框架集中打开被链接文档。
	public static final int TARGET_SELF = 2; // 在当前框架中打开被链接文档。
	public static final int TARGET_TOP = 3; // 在整个窗口中打开被链接文档。

	public static final String TAG_NAME = "a";

	private String href = "";
	/**
	 * Starts at 0, which is TARGET_BLANK.
	 */
	private int target = 0;
	
	public void setHrefURL(String href) {
		this.href = href;
	}
	
	public String getHrefURL() {
		return this.href;
	}
	
	public void setTargetType(int target) {
		this.target = target;
	}
	
	public int getTargetType() {
		return this.target;
	}
	
	/**
	 * Only returns a code and does not change the stored target. It throws NullPointerException on
	 * null input because equalsIgnoreCase is called on the argument. Example: "top" gives 3.
	 */
	public int parseType(String targetType) {
		if (targetType.equalsIgnoreCase("BLANK")) return TARGET_BLANK;
		if (targetType.equalsIgnoreCase("PARENT")) return TARGET_PARENT;
		if (targetType.equalsIgnoreCase("SELF")) return TARGET_SELF;
		if (targetType.equalsIgnoreCase("TOP")) return TARGET_TOP;
		
		return -1;
	}
	
	/**
	 * Example: a target of 1 gives "Parent", while a value outside 0..3, such as the -1 parseType
	 * can return, gives "".
	 */
	public String getTargetTypeStr() {
		switch (this.target) {
		case TARGET_BLANK:
			return "Blank";
		case TARGET_PARENT:
			return "Parent";
		case TARGET_SELF:
			return "Self";
		case TARGET_TOP:
			return "Top";
		}
		
		return "";
	}

	@Override
	public int getControlType() {
		return 1001;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject getProperties() {
		return null;
	}
	
	@Override
	public AbstractMetaObject clone() {
		// href and target are set explicitly on the copy returned by super.clone.
		MetaHtml_A html_A = (MetaHtml_A)super.clone();
		html_A.setHrefURL(href);
		html_A.setTargetType(target);
		
		return html_A;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaHtml_A();
	}
}
