/*
 * Declares a cell-style type that has no members.
 */
package com.vellelia.yes.excel.template;

public class ExcelCellStyle {
}
