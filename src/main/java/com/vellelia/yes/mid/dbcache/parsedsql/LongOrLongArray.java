/*
 * Carries the OID condition value of a parsed statement in one of two modes, a single long or an
 * array, chosen by whether the array is null. getLongs builds it from parameter positions. The
 * static helpers then test every value against a set or a map's keys, or gather
 * DataTable.fastFilter row indexes for each value. The iterator lets callers treat both modes
 * alike.
 */
package com.vellelia.yes.mid.dbcache.parsedsql;

import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;

// 保存sql解析后where条件中oid条件的值。解析sql的时候无法直接从sql中分析出条件的oid值，只能从QueryArguments中获取。
public class LongOrLongArray implements Iterable<Long> {
	private final long value;

	/**
	 * Placeholder for value in array mode; getValue is meaningful only when getValueArray returns
	 * null.
	 */
	public static final Long LNG_InValid = Long.MIN_VALUE;
	private final Long[] valueArray;

	public LongOrLongArray(Long value) {
		super();
		this.value = value;
		this.valueArray = null;
	}

	public LongOrLongArray(Long[] valueArray) {
		super();
		this.value = LNG_InValid;
		this.valueArray = valueArray;
	}

	public Long getValue() {
		return value;
	}

	public Long[] getValueArray() {
		return valueArray;
	}

	/**
	 * Mirrors the index's mode: with positions {2, 3} it returns an array of
	 * TypeConvertor.toLong(args.get(2)) and TypeConvertor.toLong(args.get(3)), otherwise a single
	 * converted value.
	 */
	public static LongOrLongArray getLongs(QueryArguments args, IntOrIntArray intIdx) {
		int[] aIndex = intIdx.getValueArray();

		if (aIndex != null) {
			int indexCount = aIndex.length;
			Long[] aValue = new Long[indexCount];
			for (int i = 0; i < indexCount; i++)
				aValue[i] = TypeConvertor.toLong(args.get(aIndex[i]));

			return new LongOrLongArray(aValue);
		} else
			return new LongOrLongArray(TypeConvertor.toLong(args.get(intIdx.getValue())));
	}

	/**
	 * True only if every value is in the set; an empty array yields true since the loop never
	 * rejects.
	 */
	public static boolean isSetContains(Set<Long> aSet, LongOrLongArray aLong) {
		Long[] lngArray = aLong.getValueArray();
		if (lngArray != null) {
			for (Long oid : lngArray) {
				if (!aSet.contains(oid))
					return false;
			}
			return true;
		} else
			return aSet.contains(aLong.getValue());
	}

	public static boolean isMapContainsKey(Map<Long, ?> aMap, LongOrLongArray aLong) {
		Long[] lngArray = aLong.getValueArray();
		if (lngArray != null) {
			for (Long oid : lngArray) {
				if (!aMap.containsKey(oid))
					return false;
			}
			return true;
		} else
			return aMap.containsKey(aLong.getValue());
	}

	/**
	 * 扩展DataTable.fastFilter根据long型条件进行快速过滤
	 * 
	 * @param aTable  数据表
	 * @param aField  条件字段名
	 * @param aLong   条件值
	 * @return 满足条件的行索引，类型int[]
	 * @throws Throwable Throws
	 */
	public static int[] dataTableFastFilter(DataTable aTable, String aField, LongOrLongArray aLong) throws Throwable {
		Long[] lngArray = aLong.getValueArray();
		if (lngArray != null) {
			List<Integer> rowResult = new ArrayList<Integer>();
			int[] rslt;
			// Rows are concatenated in value order, neither sorted nor deduplicated: values {5, 7}
			// matching rows [1] and [4, 6] give [1, 4, 6].
			for (Long oid : lngArray) {
				rslt = aTable.fastFilter(aField, oid);
				for (int r : rslt)
					rowResult.add(r);
			}
			return ArrayUtils.toPrimitive(rowResult.toArray(new Integer[rowResult.size()]));
		} else
			return aTable.fastFilter(aField, aLong.getValue());
	}

	@Override
	public Iterator<Long> iterator() {
		return new Iterator() {
			int index = 0;

			@Override
			public boolean hasNext() {
				if (valueArray == null)
					return index < 1; // 单值时只迭代一次
				return index < getValueArray().length;
			}

			// Returns the single value, or the array element at index, then advances; next()
			// delegates here.
			public Long nextValue() {
				Long r;
				if (valueArray == null)
					r = getValue();
				else
					r = getValueArray()[index];
				index++;
				return r;
			}

			@Override
			public Object next() {
				return nextValue();
			}
		};

	}
}
