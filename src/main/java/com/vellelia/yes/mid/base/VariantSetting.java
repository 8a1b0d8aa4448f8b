/*
 * Holds a source type and two class names kept as strings, in one lazily created shared instance.
 * parse maps "DB", "ES" or "Mongodb", ignoring case, to 1, 2 or 3, and sourceType defaults to 1.
 */
package com.vellelia.yes.mid.base;

public class VariantSetting {

	public static final int DB_Type = 1;

	public static final String STR_DB = "DB";

	public static final int ES_Type = 2;

	public static final String STR_ES = "ES";

	public static final int Mongodb_Type = 3;

	public static final String STR_MONGODB = "Mongodb";

	private int sourceType = 1;

	private String keyGeneratorClass = "";

	private String variantIOFactoryClass = "";

	private static VariantSetting INSTANCE = null;

	public int parse(String v) {
		// Starts at 1 so any other text, null included, reads as DB: "es" gives 2, while "Oracle"
		// gives 1.
		int r = 1;
		if (STR_DB.equalsIgnoreCase(v)) {
			r = DB_Type;
		} else if (STR_ES.equalsIgnoreCase(v)) {
			r = ES_Type;
		} else if (STR_MONGODB.equalsIgnoreCase(v)) {
			r = Mongodb_Type;
		}

		return r;
	}

	public int getSourceType() {
		return sourceType;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public String getKeyGeneratorClass() {
		return keyGeneratorClass;
	}

	public void setKeyGeneratorClass(String keyGeneratorClass) {
		this.keyGeneratorClass = keyGeneratorClass;
	}

	public String getVariantIOFactoryClass() {
		return variantIOFactoryClass;
	}

	public void setVariantIOFactoryClass(String variantIOFactoryClass) {
		this.variantIOFactoryClass = variantIOFactoryClass;
	}

	private VariantSetting() {

	}

	public static VariantSetting getInstance() {
		// The instance is built on the first call; the reset overload replaces it first, so
		// callers after a reset see default values again.
		if (INSTANCE == null) {
			INSTANCE = new VariantSetting();
		}
		return INSTANCE;
	}

	/**
	 * With reset the shared instance is made anew, so settings read again (a restart of the
	 * start) begin from the defaults.
	 */
	public static VariantSetting getInstance(boolean reset) {
		if (reset) {
			INSTANCE = new VariantSetting();
		}
		return getInstance();
	}
}
