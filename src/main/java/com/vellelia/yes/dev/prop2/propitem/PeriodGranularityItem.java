/*
 * Lists the period granularities Year, Month, Day and FiscalMonth, with captions from the
 * DataObject string table. The list is built once per instance and returned for any edited object.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class PeriodGranularityItem extends IPropertyItem
{
	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();
	
	public PeriodGranularityItem()
	{
		// Unlike most choice lists here, these captions are read from the DataObject section
		// rather than Form.
		items.add(new KeyCaptionPair("Year", StringTable.getString("DataObject", "ColumnPeriodGranularityTypeYear")));
		items.add(new KeyCaptionPair("Month", StringTable.getString("DataObject", "ColumnPeriodGranularityTypeMonth")));
		items.add(new KeyCaptionPair("Day", StringTable.getString("DataObject", "ColumnPeriodGranularityTypeDay")));
		items.add(new KeyCaptionPair("FiscalMonth", StringTable.getString("DataObject", "ColumnPeriodGranularityTypeFiscalMonth")));
	}

	@Override
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) 
	{
		return items;
	}
}
