/*
 * Holds the group name constant Grid, whose value equals its field name.
 */
package com.vellelia.yes.design.i18n;

public class StringTableGroup {

	public final static String Grid = "Grid";

}
