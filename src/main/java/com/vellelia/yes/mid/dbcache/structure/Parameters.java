/*
 * Holds a query's argument values in a fixed array and serves as the key of the result cache, with
 * equality and hashing based on those values. wrap and wrapList turn other QueryArguments into
 * this form by copying their values by index. Values can still be changed through set, but the
 * hash is cached, so an instance must not be changed after it is used as a key.
 */
package com.vellelia.yes.mid.dbcache.structure;

import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Parameters implements QueryArguments {
	private final Object[] values;

	public Parameters(int size) {
		values = new Object[size];
	}

	public static Parameters wrap(QueryArguments q) {
		if (q == null) {
			return null;
		}
		// An existing Parameters is returned as the same object, not copied.
		if (q instanceof Parameters) {
			return (Parameters) q;
		} else {
			int psArgsSize = q.size();
			Parameters ret = new Parameters(psArgsSize);
			Object[] valuesRet = ret.values;
			for (int i = 0; i < psArgsSize; i++) {
				Object t = q.get(i);
				valuesRet[i] = t;
			}

			return ret;
		}
	}

	@Override
	public int size() {
		return values.length;
	}

	@Override
	public Object get(int i) {
		return values[i];
	}

	public void set(int i, Object o) {
		values[i] = o;
	}

	@Override
	public boolean supportType() {
		// No SQL types are carried, so getType returns -1 for every position.
		return false;
	}

	@Override
	public int getType(int i) {
		return -1;
	}

	private int hashCache = 0;

	@Override
	public int hashCode() {
		// 0 means not yet computed, so a hash that works out to 0 is recomputed on each call. For
		// a single Integer 1 the result is 31 * 1 + 1 = 32.
		if (hashCache == 0) {
			if (values == null) {
				hashCache = -1;
			} else {
				hashCache = values.length;
				for (Object e : values) {
					hashCache = 31 * hashCache + (e == null ? 0 : e.hashCode());
				}
			}
		}

		return hashCache;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof Parameters)) {
			return false;
		}

		Object[] thisValues = this.values;
		Object[] objValues = ((Parameters) o).values;
		if (thisValues == objValues) {
			return true;
		} else if (thisValues == null || objValues == null || thisValues.length != objValues.length) {
			return false;
		} else {
			for (int i = thisValues.length - 1; i >= 0; --i) {
				if (!valueEquals(thisValues[i], objValues[i])) {
					return false;
				}
			}
			return true;
		}
	}

	private boolean valueEquals(Object value, Object obj) {
		if (value == obj) {
			return true;
		} else if (value == null || obj == null) {
			return false;
		} else {
			// Both values must be of the same listed type: Integer 1 and Long 1 differ, and
			// BigDecimal equals also compares scale, so 1.0 and 1.00 differ. Types not listed
			// throw.
			if (value instanceof Integer) {
				return obj instanceof Integer && value.equals(obj);
			} else if (value instanceof Long) {
				return obj instanceof Long && value.equals(obj);
			} else if (value instanceof String) {
				return obj instanceof String && value.equals(obj);
			} else if (value instanceof BigDecimal) {
				return obj instanceof BigDecimal && value.equals(obj);
			} else if (value instanceof Timestamp) {
				return obj instanceof Timestamp && value.equals(obj);
			} else if (value instanceof Date) {
				return obj instanceof Date && value.equals(obj);
			} else {
				throw new RuntimeException("不支持的类型比较，" + value.getClass().getName());
			}
		}
	}


	public static List<Parameters> wrapList(List<PSArgs> psArgsList) {
		if (psArgsList == null) {
			return null;
		}
		List<Parameters> ret = new ArrayList<Parameters>(psArgsList.size());
		for (QueryArguments t : psArgsList) {
			ret.add(wrap(t));
		}
		return ret;
	}

	@Override
	public String toString() {
		return Arrays.toString(values);
	}
}
