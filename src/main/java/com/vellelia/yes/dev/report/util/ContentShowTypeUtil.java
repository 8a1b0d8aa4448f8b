/*
 * Builds the fixed option lists for report cell content settings once, in the static initializer,
 * when the class is loaded: barcode formats, text encodings, error-correction levels and QR
 * margins. Each getter returns the same shared ObservableList instance on every call, so a change
 * any caller makes to a list is seen by every later caller.
 */
package com.vellelia.yes.dev.report.util;

import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yigo.common.util.TypeConvertor;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class ContentShowTypeUtil {
	// 条形码
	private static String[] BARCODES = { "AZTEC", "CODABAR", "CODE_39", "CODE_93", "CODE_128", "DATA_MATRIX", "EAN_8", "EAN_13",
			"ITF", "MAXICODE", "PDF_417", "QR_CODE", "RSS_14", "RSS_EXPANDED", "UPC_A", "UPC_E", "UPC_EAN_EXTENSION" };
	// 转码
	private static String[] ENCODINGS = { "UTF-8", "utf8", "GBK", "GB2312", "ISO8859_11", "Cp437", "ISO8859_13", "ISO8859_15",
			"ASCII", "Cp1256", "EUC_CN", "Cp1251", "Cp1252", "Cp1250", "EUC_KR", "Shift_JIS", "windows-1251", "windows-1250",
			"ISO-8859-13", "windows-1252", "ISO-8859-11", "windows-1256", "ISO-8859-15", "US-ASCII", "ISO8859_4", "ISO8859_5",
			"ISO8859_2", "ISO8859_3", "ISO8859_1", "UTF8", "Big5", "UnicodeBig", "ISO8859_8",

			"ISO8859_9", "GB18030", "ISO8859_6", "UnicodeBigUnmarked", "ISO8859_7",

			"ISO-8859-4", "ISO-8859-3", "ISO-8859-2", "ISO-8859-1", "ISO-8859-8",

			"ISO-8859-7", "ISO-8859-6", "ISO-8859-5",

			"SJIS", "EUC-KR", "ISO-8859-9", "UTF-16BE", };

	// 容错率
	private static String[] correctionLevels = { "L", "M", "Q", "H" };
	private static int[] margins = { 0, 1, 2, 3, 4 };

	/**
	 * Filled only by the static block below; the getters hand these instances out directly rather
	 * than copies.
	 */
	private static ObservableList<ComboItem> BARCODES_LIST = null;
	private static ObservableList<ComboItem> ENCODING_LIST = null;
	private static ObservableList<ComboItem> LEVEL_LIST = null;
	private static ObservableList<ComboItem> MARGIN_LIST = null;

	static {
		BARCODES_LIST = FXCollections.observableArrayList();

		// A TEXT entry goes first, ahead of the 17 barcode format names, so the content list ends
		// up with 18 entries.
		ComboItem item = new ComboItem("", "TEXT");
		BARCODES_LIST.add(item);

		for (String code : BARCODES) {
			// Each format name is used both as the item's value and as its display text.
			item = new ComboItem(code, code);
			BARCODES_LIST.add(item);
		}

		ENCODING_LIST = FXCollections.observableArrayList();
		// Names are added as given with no de-duplication, so aliases such as UTF-8, utf8 and UTF8
		// each become a separate entry.
		for (String encode : ENCODINGS) {
			item = new ComboItem(encode, encode);
			ENCODING_LIST.add(item);
		}

		LEVEL_LIST = FXCollections.observableArrayList();

		for (String level : correctionLevels) {
			item = new ComboItem(level, level);
			LEVEL_LIST.add(item);
		}

		MARGIN_LIST = FXCollections.observableArrayList();

		for (int margin : margins) {
			// Unlike the string lists, the value stays an int and only the display text is its
			// string form, e.g. margin 2 becomes an item built from 2 and "2".
			item = new ComboItem(margin, TypeConvertor.toString(Integer.valueOf(margin)));
			MARGIN_LIST.add(item);
		}
	}

	public static ObservableList<ComboItem> getContentShowTypes() {
		return BARCODES_LIST;
	}

	public static ObservableList<ComboItem> getContentEncodingTypes() {
		return ENCODING_LIST;
	}

	public static ObservableList<ComboItem> getCorrectionLevels() {
		return LEVEL_LIST;
	}

	public static ObservableList<ComboItem> getQRMargins() {
		return MARGIN_LIST;
	}

}
