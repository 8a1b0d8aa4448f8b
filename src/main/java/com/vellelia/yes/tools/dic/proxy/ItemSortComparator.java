/*
 * Orders dictionary items for sorting. Items with ID 0 go last, then the lower layer level from
 * the ICache comes first, and then the item's sort columns are compared in turn until one differs.
 * Numeric columns compare as BigDecimal and other columns by the default-locale collator, each in
 * its own ascending or descending direction.
 */
package com.vellelia.yes.tools.dic.proxy;

import com.vellelia.yes.tools.dic.item.ICache;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.dict.Item;

import java.math.BigDecimal;
import java.text.CollationKey;
import java.text.Collator;
import java.util.Comparator;

public class ItemSortComparator implements Comparator<Item> {

	private ICache cache = null;

	public ItemSortComparator(ICache cache) {
		this.cache = cache;
	}

	@Override
	public int compare(Item o1, Item o2) {
		boolean desc = false;
		if (o1.equals(o2))
			return 0;

		// The o1 check runs first, so an item with ID 0 sorts after any item with a non-zero ID.
		if (o1.getID() == 0L)
			return 1;
		if (o2.getID() == 0L) {
			return -1;
		}

		// Layer levels are read through each item's own item key, so items of differing levels are
		// ordered before any column is looked at.
		int layerLevel1 = cache.getLayerLevel(o1.getItemKey());
		int layerLevel2 = cache.getLayerLevel(o2.getItemKey());

		if (layerLevel1 < layerLevel2) {
			return -1;
		}
		if (layerLevel1 > layerLevel2) {
			return 1;
		}

		String[] sortColumns;
		try {
			// If reading the sort columns throws, the stack trace is printed and the comparison
			// falls back to the Code column alone.
			sortColumns = cache.getSortColumns(o1.getItemKey());
		} catch (Throwable e) {
			e.printStackTrace();
			sortColumns = new String[] { "Code" };
		}
		for (String sc : sortColumns) {
			// A spec such as "Name   desc" splits on runs of spaces into the field "Name" and the
			// direction; any second word other than desc, in any letter case, means ascending.
			String[] keys = sc.split(" +");
			// each sort column carries its own direction
			desc = false;
			if (keys.length > 1) {
				if (keys[1].equalsIgnoreCase("desc")) {
					desc = true;
				}
			}
			Object v1 = o1.getValue(keys[0]);
			Object v2 = o2.getValue(keys[0]);
			// The type test looks at v1, or at v2 when v1 is null, so one side decides for both:
			// v1 = null with v2 = 5L takes the BigDecimal branch.
			if (isNumeric(v1 == null ? v2 : v1)) {
				BigDecimal bd1 = TypeConvertor.toBigDecimal(v1);
				BigDecimal bd2 = TypeConvertor.toBigDecimal(v2);
				if (bd1.compareTo(bd2) != 0) {
					if (desc) {
						return bd2.compareTo(bd1);
					} else {
						return bd1.compareTo(bd2);
					}
				}
			} else {
				String sKey1 = TypeConvertor.toString(v1);
				String sKey2 = TypeConvertor.toString(v2);

				// Collator.getInstance() uses the JVM's default locale, so the text order follows
				// that locale.
				CollationKey ck1 = Collator.getInstance()
						.getCollationKey(sKey1);
				CollationKey ck2 = Collator.getInstance()
						.getCollationKey(sKey2);

				if (ck1.compareTo(ck2) != 0) {
					if (desc) {
						return ck2.compareTo(ck1);
					} else {
						return ck1.compareTo(ck2);
					}
				}
			}
		}
		return 0;
	}

	/**
	 * Only Integer, Long, BigDecimal, Double and Float count as numeric; Short, Byte or BigInteger
	 * values take the text branch.
	 */
	private boolean isNumeric(Object o) {
		boolean b = false;
		if (o instanceof Integer) {
			b = true;
		} else if (o instanceof Long) {
			b = true;
		} else if (o instanceof BigDecimal) {
			b = true;
		} else if (o instanceof Double) {
			b = true;
		} else if (o instanceof Float) {
			b = true;
		}
		return b;
	}

}
