package com.vellelia.yigo.common.def;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.Types;

/**
 * The names of the JDBC type codes of java.sql.Types, for messages.
 */
public class TypesStr {

	/** The name of the java.sql.Types constant with that code, or the code itself when none has it. */
	public static String toString(int jdbcType) {
		// Scans the public static int fields of java.sql.Types: 12 gives "VARCHAR", while 9999
		// gives just "9999".
		for (Field field : Types.class.getFields()) {
			if (Modifier.isStatic(field.getModifiers()) && field.getType() == int.class) {
				try {
					if (field.getInt(null) == jdbcType) {
						return field.getName();
					}
				} catch (IllegalAccessException e) {
					// public constants; not reached
				}
			}
		}
		return Integer.toString(jdbcType);
	}
}
