/*
 * Declares an empty item type, the element type stored by ExpandDict.
 */
package com.vellelia.yes.view.display.grid.report.expand;

public class ExpandDictItem {
}
