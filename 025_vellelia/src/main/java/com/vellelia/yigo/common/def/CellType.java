package com.vellelia.yigo.common.def;

/**
 * The kind of a grid cell.
 * parse ignores case and gives LABEL for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class CellType {

	public static final int LABEL = 0;
	public static final String STR_LABEL = "Label";

	public static final int TEXTEDITOR = 1;
	public static final String STR_TEXTEDITOR = "TextEditor";

	public static final int NUMBEREDITOR = 2;
	public static final String STR_NUMBEREDITOR = "NumberEditor";

	public static final int DATEPICKER = 3;
	public static final String STR_DATEPICKER = "DatePicker";

	public static final int COMBOBOX = 4;
	public static final String STR_COMBOBOX = "ComboBox";

	public static final int DICT = 5;
	public static final String STR_DICT = "Dict";

	public static final int CHECKBOX = 6;
	public static final String STR_CHECKBOX = "CheckBox";

	public static final int BUTTON = 7;
	public static final String STR_BUTTON = "Button";

	public static final int HYPERLINK = 8;
	public static final String STR_HYPERLINK = "HyperLink";

	public static final int IMAGE = 9;
	public static final String STR_IMAGE = "Image";

	public static final int TEXTAREA = 10;
	public static final String STR_TEXTAREA = "TextArea";

	public static int parse(String name) {
		if (name == null) {
			return LABEL;
		}
		String s = name.trim();
		if (STR_LABEL.equalsIgnoreCase(s)) {
			return LABEL;
		}
		if (STR_TEXTEDITOR.equalsIgnoreCase(s)) {
			return TEXTEDITOR;
		}
		if (STR_NUMBEREDITOR.equalsIgnoreCase(s)) {
			return NUMBEREDITOR;
		}
		if (STR_DATEPICKER.equalsIgnoreCase(s)) {
			return DATEPICKER;
		}
		if (STR_COMBOBOX.equalsIgnoreCase(s)) {
			return COMBOBOX;
		}
		if (STR_DICT.equalsIgnoreCase(s)) {
			return DICT;
		}
		if (STR_CHECKBOX.equalsIgnoreCase(s)) {
			return CHECKBOX;
		}
		if (STR_BUTTON.equalsIgnoreCase(s)) {
			return BUTTON;
		}
		if (STR_HYPERLINK.equalsIgnoreCase(s)) {
			return HYPERLINK;
		}
		if (STR_IMAGE.equalsIgnoreCase(s)) {
			return IMAGE;
		}
		if (STR_TEXTAREA.equalsIgnoreCase(s)) {
			return TEXTAREA;
		}
		return LABEL;
	}

	public static String toString(int value) {
		switch (value) {
		case LABEL:
			return STR_LABEL;
		case TEXTEDITOR:
			return STR_TEXTEDITOR;
		case NUMBEREDITOR:
			return STR_NUMBEREDITOR;
		case DATEPICKER:
			return STR_DATEPICKER;
		case COMBOBOX:
			return STR_COMBOBOX;
		case DICT:
			return STR_DICT;
		case CHECKBOX:
			return STR_CHECKBOX;
		case BUTTON:
			return STR_BUTTON;
		case HYPERLINK:
			return STR_HYPERLINK;
		case IMAGE:
			return STR_IMAGE;
		case TEXTAREA:
			return STR_TEXTAREA;
		default:
			return "";
		}
	}
}
