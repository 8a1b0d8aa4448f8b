/*
 * Orders template fields by ascending column index, so that SheetDimensionCreator can sort a
 * table's fields left to right.
 */
package com.vellelia.yes.excel.cmd.stamp.expand;

import com.vellelia.yes.excel.template.ExcelTemplateField;

import java.util.Comparator;

final class SheetDimensionComparator implements Comparator
{
	private SheetDimensionCreator sheetDimensionCreator = null;
	
	SheetDimensionComparator(SheetDimensionCreator creator)
	{
		sheetDimensionCreator = creator;
	}
    public final int compare(Object o1, Object o2)
    {
    	ExcelTemplateField leftField = (ExcelTemplateField) o1;
    	ExcelTemplateField rightField = (ExcelTemplateField) o2;

		// Row index is ignored, so fields in the same column compare equal and keep their relative
		// order under the stable Collections.sort.
		if (leftField.getColIndex() < rightField.getColIndex()) {
			return -1;
		} else if (leftField.getColIndex() > rightField.getColIndex()) {
			return 1;
		}
		return 0;
    }
}
