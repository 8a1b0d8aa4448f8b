/*
 * Orders sibling tree items. Items with equal data compare as 0, and a lower layer level comes
 * first. Within one level, items are compared column by column with the default-locale collator,
 * using the sort columns the model stored for the first item's key.
 */
package com.vellelia.yes.fxapp.form.dictview;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.dict.ItemData;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Comparator;

import javafx.scene.control.TreeItem;

final class DictViewNodeComparator implements Comparator {

	private DictViewModel  model;
	DictViewNodeComparator(DictViewModel model) {
		this.model = model;
	}

	@Override
	public final int compare(Object param1, Object param2) {
		TreeItem<ItemData> item1 = (TreeItem<ItemData>) param1;
		TreeItem<ItemData> item2 = (TreeItem<ItemData>) param2;
		ItemData data1 = item1.getValue();
		ItemData data2 = item2.getValue();
		if (data1.equals(data2))
			return 0;

		int layerLevel1 = ((DictViewItem)item1).getLayerLevel();
		int layerLevel2 = ((DictViewItem)item2).getLayerLevel();
		if(layerLevel1 < layerLevel2) return -1;
		else if(layerLevel1 > layerLevel2) return 1;
		else {
			boolean reverse = false;
			// Only the first item's key selects the sort columns, so both items are read with that
			// dictionary's columns.
			String[] sortCols = model.sortMap.get(data1.getItemKey());
			int i = 0;
			for (int count = sortCols.length; i < count; i++) {
				// each entry is "column [asc|desc]"
				String[] arr = sortCols[i].split(" +");
				String colKey = arr[0];
				String value1 = TypeConvertor.toString(((DictViewItem)item1).getPropValue(colKey));
				String value2 = TypeConvertor.toString(((DictViewItem)item2).getPropValue(colKey));
				reverse = false;
				if (arr.length > 1 && arr[1].equalsIgnoreCase("desc")) reverse = true;
				CollationKey key1 = Collator.getInstance().getCollationKey(value1);
				CollationKey key2 = Collator.getInstance().getCollationKey(value2);
				// The first column that differs decides. With ["code", "name desc"], equal codes
				// and names "A" and "B", the result is key2.compareTo(key1) > 0, so "B" sorts
				// first.
				if (key1.compareTo(key2) != 0) {
					if (reverse) {
						return key2.compareTo(key1);
					}
					return key1.compareTo(key2);			
				}
			}
			// Ties return 0, so two distinct nodes with equal keys compare as equal.
			return 0;		
		}
	}
}
