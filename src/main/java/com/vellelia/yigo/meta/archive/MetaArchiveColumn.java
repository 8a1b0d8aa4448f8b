/*
 * Holds the settings of one archive column as a key-addressed meta object: a key, archive and data
 * type codes, a time coefficient, a reference, and left and right bound strings with close flags,
 * all read and set through plain accessors. Two static parse overloads convert between names and
 * the int codes 1 to 9. Codes 1 to 3 are named day, month and year, and codes 4 to 9 are named
 * less, more, equal, lessEqual, moreEqual and interval. The column declares no child meta objects.
 */
package com.vellelia.yigo.meta.archive;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaArchiveColumn extends KeyPairMetaObject {

	public static final String TAG_NAME = "ArchiveColumn";

	public final static int DAY = 1;
	public final static String S_DAY = "day";
	public final static int MONTH = 2;
	public final static String S_MONTH = "month";
	public final static int YEAR = 3;
	public final static String S_YEAR = "year";

	public final static int LESS_THAN = 4;
	public final static String S_LESS_THAN = "less";
	public final static int MORE_THAN = 5;
	public final static String S_MORE_THAN = "more";
	public final static int EQUAL = 6;
	public final static String S_EQUAL = "equal";

	public final static int LESS_EQUAL = 7;
	public final static String S_LESS_EQUAL = "lessEqual";
	public final static int MORE_EQUAL = 8;
	public final static String S_MORE_EQUAL = "moreEqual";
	public final static int INTERVAL = 9;
	public final static String S_INTERVAL = "interval";

	/**
	 * Compares stype with each name, ignoring case, and returns the code of the first match. For
	 * example, "Month" and "MONTH" both give 2, and "lessequal" gives 7. An unmatched string keeps
	 * the starting -1, and a null stype throws NullPointerException at the first equalsIgnoreCase
	 * call.
	 */
	public static int parse(String stype) {
		int type = -1;
		if (stype.equalsIgnoreCase(S_DAY)) {
			type = DAY;
		} else if (stype.equalsIgnoreCase(S_MONTH)) {
			type = MONTH;
		} else if (stype.equalsIgnoreCase(S_YEAR)) {
			type = YEAR;
		} else if (stype.equalsIgnoreCase(S_MORE_THAN)) {
			type = MORE_THAN;
		} else if (stype.equalsIgnoreCase(S_LESS_THAN)) {
			type = LESS_THAN;
		} else if (stype.equalsIgnoreCase(S_EQUAL)) {
			type = EQUAL;
		} else if (stype.equalsIgnoreCase(S_LESS_EQUAL)) {
			type = LESS_EQUAL;
		} else if (stype.equalsIgnoreCase(S_MORE_EQUAL)) {
			type = MORE_EQUAL;
		} else if (stype.equalsIgnoreCase(S_INTERVAL)) {
			type = INTERVAL;
		}
		return type;
	}

	/**
	 * Codes 1 to 9 map back to a name. Any other code gives "", which parse(String) reads as -1.
	 */
	public static String parse(int type) {
		// Inverse of parse(String): for any code from 1 to 9, parse(parse(code)) gives the same
		// code back.
		switch (type) {
		case DAY:
			return S_DAY;
		case MONTH:
			return S_MONTH;
		case YEAR:
			return S_YEAR;
		case LESS_THAN:
			return S_LESS_THAN;
		case MORE_THAN:
			return S_MORE_THAN;
		case EQUAL:
			return S_EQUAL;
		case LESS_EQUAL:
			return S_LESS_EQUAL;
		case MORE_EQUAL:
			return S_MORE_EQUAL;
		case INTERVAL:
			return S_INTERVAL;
		default:
			return "";
		}
	}

	/**
	 * Instance state starts neutral: coefficient 0, reference null, left and right bounds empty,
	 * and both close flags false.
	 */
	private int timeCoefficient = 0;
	private String reference = null;
	private String left = "", right = "";
	private boolean leftClose = false, rightClose = false;

	private String key = "";

	/**
	 * Both type codes start at -1, the same value parse(String) returns for an unknown name. An
	 * unset code and an unrecognized one therefore look alike.
	 */
	private int ArchiveType = -1, dataType = -1;

	@Override
	public String getKey() {
		return this.key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getArchiveType() {
		return this.ArchiveType;
	}

	public void setArchiveType(int ArchiveType) {
		this.ArchiveType = ArchiveType;
	}

	public int getDataType() {
		return this.dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public int getTimeCoefficient() {
		return this.timeCoefficient;
	}

	public void setTimeCoefficient(int coefficient) {
		this.timeCoefficient = coefficient;
	}

	public String getReference() {
		return this.reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public void setLeft(String left) {
		this.left = left;
	}

	public String getLeft() {
		return this.left;
	}

	public void setRight(String right) {
		this.right = right;
	}

	public String getRight() {
		return this.right;
	}

	public void setLeftClose(boolean leftClose) {
		this.leftClose = leftClose;
	}

	public boolean getLeftClose() {
		return this.leftClose;
	}

	public void setRightClose(boolean rightClose) {
		this.rightClose = rightClose;
	}

	public boolean getRightClose() {
		return this.rightClose;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * No child tag is recognized here; every tag name yields null.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv context, Object parserContext, Object elementContext, String tagName, Object obj, int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		return null;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return null;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> metaObjectList) {
	}

}
