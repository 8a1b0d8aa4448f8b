/*
 * Declares a class with no members, so it offers nothing beyond its default constructor.
 */
package com.vellelia.yes.report.fill;

public class RowUtil {
}
