/*
 * Maps a single combo box value to the caption of the first item whose value equals it ignoring
 * case, searching globalItems instead of items when globalItems is set. Null items and items with
 * null values are skipped. With no match the caption is empty while the value string is kept;
 * value B with items a Apple, b Bear gives caption Bear.
 */
package com.vellelia.yes.mid.web.form.component.converter;

import com.vellelia.yes.common.struct.ComboBoxItem;
import com.vellelia.yigo.view.model.unit.IUnitData;
import com.vellelia.yigo.view.model.unit.data.UnitDataString;

import java.util.List;

public class ComboBoxConverter implements IUnitConverter
{
	List<ComboBoxItem> items = null;

	List<ComboBoxItem> globalItems = null;

	public void setItems(List<ComboBoxItem> arrayList)
	{
		items = arrayList;
	}

	public void setGlobalItems(List<ComboBoxItem> globalItems)
	{
		this.globalItems = globalItems;
	}

	public IUnitData convert(Object value) throws Throwable
	{
		String strValue = value == null ? "" : value.toString();
		String caption = "";
		if (strValue != null)
		{
			if (this.globalItems != null)
			{
				for (ComboBoxItem item : this.globalItems)
				{
					if (item != null && item.getValue() != null)
					{
						if (item.getValue().equalsIgnoreCase(strValue))
						{
							caption = item.getCaption();
							break;
						}
					}
				}
			}
			else
			{
				for (ComboBoxItem item : this.items)
				{
					if (item != null && item.getValue() != null)
					{
						if (item.getValue().equalsIgnoreCase(strValue))
						{
							caption = item.getCaption();
							break;
						}
					}
				}
			}
		}

		return new UnitDataString(strValue,caption);
	}
}
