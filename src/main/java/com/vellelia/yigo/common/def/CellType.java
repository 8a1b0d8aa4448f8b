package com.vellelia.yigo.common.def;

/**
 * The kind of a grid cell: the control it edits with, by the codes and names of ControlType
 * ("Label" is LABEL, "TextEditor" TEXTEDITOR, ...).
 */
public class CellType {

	/**
	 * Gives the same result as ControlType.parse for every name, including its fallback for
	 * unknown names.
	 */
	public static int parse(String name) {
		return ControlType.parse(name);
	}

	public static String toString(int type) {
		return ControlType.toString(type);
	}
}
