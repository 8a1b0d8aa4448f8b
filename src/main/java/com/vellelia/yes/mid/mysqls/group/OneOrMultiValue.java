/*
 * Holds zero, one or several values: one value sits in singleValue, two or more in multiValues,
 * and both null means empty. addValue moves to the list when a second different value arrives, and
 * removeValue moves back when one remains. Iteration, equality and hasValue all read through this
 * split.
 */
package com.vellelia.yes.mid.mysqls.group;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 只能放Object型数据，因为需要判断是否相等（equals）。基本型（如int）等数据无法判断。
 */
public class OneOrMultiValue<T> implements Serializable, Iterable<T> {
	private static final long serialVersionUID = 1L;
	
	T singleValue;
	List<T> multiValues;
	
	public OneOrMultiValue(T value) {
		this.singleValue = value;
	}
	
	/**
	 * An empty array leaves the object empty; values are kept as given, duplicates included, so
	 * {1, 1} yields a two-entry list.
	 */
	public OneOrMultiValue(T[] values) {
		int c = values.length;
		if (c == 1)
			this.singleValue = values[0];
		else if (c > 1)
			this.multiValues = new ArrayList<>(Arrays.asList(values));
	}
	
	public OneOrMultiValue(List<T> values) {
		int c = values.size();
		if (c == 1)
			this.singleValue = values.get(0);
		else if (c > 1)
			this.multiValues = new ArrayList<>(values);
	}
	
	public OneOrMultiValue() {
		
	}
	
	/**
	 * Duplicates are detected with equals or contains: adding 3 to single 5 gives list [5, 3], and
	 * adding 5 again changes nothing.
	 */
	public void addValue(T value) {
		if (this.multiValues != null) {
			if (!this.multiValues.contains(value))
				multiValues.add(value);
		} else if (this.singleValue == null) {
			this.singleValue = value;
		} else if (!this.singleValue.equals(value)) {
			this.multiValues = new ArrayList<>();
			this.multiValues.add(this.singleValue);
			this.multiValues.add(value);
			this.singleValue = null;
		}
	}

	/**
	 * Ints are boxed to Integer and cast unchecked to T; two or more are appended without a
	 * duplicate check, while a single one goes through addValue.
	 */
	public void addAllValue(int[] values) {
		int c = values.length;
		if (c == 1)
			this.addValue((T)(Integer)values[0]);
		else if (c > 1) {
			if (this.multiValues == null) {
				this.multiValues = new ArrayList<>(values.length);
				if (this.singleValue != null)
					this.multiValues.add(this.singleValue);
				this.singleValue = null;
			}
			for (Integer v : values) {
				this.multiValues.add((T)v);
			}
		}
	}
	
	public void addAllValue(T[] values) {
		int c = values.length;
		if (c == 1)
			this.addValue(values[0]);
		else if (c > 1) {
			// This path appends without a duplicate check. If singleValue was already set, it
			// is moved to the front of the new list.
			if (this.multiValues == null) {
				this.multiValues = new ArrayList<>(Arrays.asList(values));
				if (this.singleValue != null)
					this.multiValues.add(0, this.singleValue);
				this.singleValue = null;
			}
			else 
				this.multiValues.addAll(Arrays.asList(values));
		}
	}
	
	/**
	 * Goes through addValue, so values already present are skipped.
	 */
	public void addAllValue(OneOrMultiValue<T> values) {
		for (T v : values) {
			this.addValue(v);
		}
	}
	
	/**
	 * 移除一个值，如不存在则移除失败。
	 */
	public boolean removeValue(T value) {
		if (this.multiValues != null) {
			boolean found = this.multiValues.remove(value);
			// Shrinking to one entry moves it back to singleValue, so isSingleValue becomes true
			// again.
			if (found && this.multiValues.size() == 1) {
				this.singleValue = this.multiValues.get(0);
				this.multiValues = null;
			}
			return found;
		} else if (this.singleValue != null && this.singleValue.equals(value)) {
			this.singleValue = null;
			return true;
		} else {
			return false;
		}
	}

	public boolean isSingleValue() {
		return multiValues == null;
	}
	
	public int getValueCount() {
		return multiValues != null ? multiValues.size() : (singleValue != null ? 1 : 0);
	}
	
	/**
	 * Throws when the slot is null, so index 0 on an empty object throws; an index past a list's
	 * end throws IndexOutOfBoundsException.
	 */
	public T getValue(int idx) {
		T value = null;
		if (isSingleValue())
			value = idx == 0 ? singleValue : null;
		else 
			value = multiValues.get(idx);
			
		if (value == null)
			throw new RuntimeException("值未取到。");
		
		return value;
	}
	
	public boolean isEmpty() {
		return this.singleValue == null && this.multiValues == null;
	}

	/**
	 * Every branch returns a new object: OneOrMultiValue elements are converted with
	 * TypeConvertor, Object[] elements must already be Long, and other input is added only if
	 * numeric, so null or text gives an empty result.
	 */
	public static OneOrMultiValue<Long> getLongs(Object object) {
		OneOrMultiValue<Long> v;
		if (object instanceof OneOrMultiValue) {
			v = new OneOrMultiValue<>();
		    for (Object ni : (OneOrMultiValue<?>)object)
		    	v.addValue(TypeConvertor.toLong(ni));
		} else if (object instanceof Object[]) {
			v = new OneOrMultiValue<>();
		    for (Object ni : (Object[])object)
		    	v.addValue((Long)ni);
		} else {
			v = new OneOrMultiValue<>();
			if (object != null && StringUtil.isNumeric(object))
				v.addValue(TypeConvertor.toLong(object));
		}
		return v;
	}
	
	public T getSingleValue() {
		return this.singleValue;
	}
	
	/**
	 * With several values this returns the internal list itself, so changes to it change this
	 * object; one value gives a new list, and empty gives null.
	 */
	public List<T> asList() {
		if (this.multiValues != null)
			return this.multiValues;
		else if (this.singleValue != null) {
			List<T> r = new ArrayList<>();
			r.add(this.singleValue);
			return r;
		}
		return null;
	}

	@Override
	public String toString() {
		if (this.singleValue != null)
			return this.singleValue.toString();
		else if (this.multiValues != null)
			return this.multiValues.toString();
		else
			return "null";
	}

	@Override
	public Iterator<T> iterator() {
		// The count is read on every hasNext call rather than once at the start.
		return new Iterator<T>() {
			int idx = 0;
			@Override
			public boolean hasNext() {
				return idx < getValueCount();
			}

			@Override
			public T next() {
				T v = getValue(idx);
				idx++;
				return v;
			}
		};
	}

	public boolean hasValue(Object value) {
		if (this.singleValue != null)
			return this.singleValue.equals(value);
		else if (this.multiValues != null)
			return this.multiValues.contains(value);
		else 
			return false;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof OneOrMultiValue))
			return false;

		OneOrMultiValue<?> value = (OneOrMultiValue<?>)obj;
		if (this.getValueCount() != value.getValueCount())
			return false;
		
		for (Object v : this)
			if (!value.hasValue(v))
				return false;
			
		return true;
	}
}
