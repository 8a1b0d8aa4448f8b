/*
 * Turns a comma-separated check-list value into display text by mapping each part to the caption
 * of the first item whose value equals it ignoring case. globalItems, when set, is searched
 * instead of items, and parts with no match are dropped. Example: value a,c with items a Apple, b
 * Bear, c Cat gives value a,c and caption Apple,Cat.
 */
package com.vellelia.yes.mid.web.form.component.converter;

import com.vellelia.yes.common.struct.ComboBoxItem;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.view.model.unit.IUnitData;
import com.vellelia.yigo.view.model.unit.data.UnitDataString;

import java.util.List;

public class CheckListBoxConverter implements IUnitConverter 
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
		// A null value gives an empty value and an empty caption.
		String strValue = value == null ? "" : TypeConvertor.toString(value);
		String sCaptions = "";
		if (strValue != null && strValue.length() > 0)
		{
			String[] values = strValue.split(",");
			if (globalItems != null)
			{
				for (String s : values)
				{
					for (ComboBoxItem item : globalItems)
					{
						if (item.getValue().equalsIgnoreCase(s))
						{
							sCaptions += "," + item.getCaption();
							break;
						}
					}
				}
				// Each caption was added with a leading comma, so the first character is cut off.
				if (sCaptions.length() > 0)
				{
					sCaptions = sCaptions.substring(1);
				}
			}
			else
			{
				for (String s : values)
				{
					for (ComboBoxItem item : items)
					{
						if (item.getValue().equalsIgnoreCase(s))
						{
							sCaptions += "," + item.getCaption();
							break;
						}
					}
				}
				if (sCaptions.length() > 0)
				{
					sCaptions = sCaptions.substring(1);
				}
			}
		}

		return new UnitDataString(strValue,sCaptions);
	}
}
