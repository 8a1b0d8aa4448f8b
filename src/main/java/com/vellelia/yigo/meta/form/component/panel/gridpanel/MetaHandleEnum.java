package com.vellelia.yigo.meta.form.component.panel.gridpanel;

/**
 * The kinds of handle a grid layout group can show, each with its type code and the name it has
 * in the form XML. Only the default kind is known to the forms here.
 */
public enum MetaHandleEnum {
	/**
	 * This is the fallback for both lookups below.
	 */
	DEFAULT(0, "Default");

	private final int type;
	private final String name;

	private MetaHandleEnum(int type, String name) {
		this.type = type;
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	/**
	 * The type code of the kind with the given name (case ignored); an unknown or empty name
	 * gives the default kind's code.
	 */
	public static int getTypeByName(String name) {
		for (MetaHandleEnum value : values()) {
			// A null name matches nothing here, since equalsIgnoreCase returns false for null, so
			// it also gives the default code.
			if (value.name.equalsIgnoreCase(name)) {
				return value.type;
			}
		}
		return DEFAULT.type;
	}

	/**
	 * The XML name of the kind with the given code; an unknown code gives the default kind's
	 * name.
	 */
	public static String getNameByType(int type) {
		for (MetaHandleEnum value : values()) {
			if (value.type == type) {
				return value.name;
			}
		}
		return DEFAULT.name;
	}
}
