package com.vellelia.yes.common.struct;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A key made of several typed values, compared value by value in order; a shorter key that
 * matches the start of a longer one sorts first.
 */
public class MultiKey implements Comparable<MultiKey> {

	/**
	 * The order matters: keys are compared node by node by position.
	 */
	private List<MultiKeyNode> values = new ArrayList<MultiKeyNode>();

	public MultiKey() {
	}

	public void addValue(MultiKeyNode node) {
		values.add(node);
	}

	public MultiKeyNode getValue(int index) {
		return values.get(index);
	}

	public int getValueCount() {
		return values.size();
	}

	public boolean isEmpty() {
		return values.isEmpty();
	}

	/** Whether one of the nodes holds the given value (a MultiKeyNode or a plain value). */
	public boolean contains(Object value) {
		for (MultiKeyNode node : values) {
			if (value instanceof MultiKeyNode ? node.equals(value)
					: com.vellelia.yigo.common.util.TypeConvertor.compare(node.getValue(), value) == 0) {
				return true;
			}
		}
		return false;
	}

	/** A new key sharing this key's nodes. */
	public MultiKey shallowClone() {
		MultiKey key = new MultiKey();
		// The nodes themselves are shared, but the lists are separate, so adding a value to one
		// key leaves the other unchanged.
		key.values.addAll(values);
		return key;
	}

	@Override
	public int compareTo(MultiKey other) {
		int count = Math.min(values.size(), other.values.size());
		for (int i = 0; i < count; i++) {
			int result = values.get(i).compareTo(other.values.get(i));
			if (result != 0) {
				return result;
			}
		}
		// Equal prefixes put the shorter key first, so (1) sorts before (1, 2).
		return values.size() - other.values.size();
	}

	public static Comparator<MultiKey> newComparator() {
		return new Comparator<MultiKey>() {
			@Override
			public int compare(MultiKey o1, MultiKey o2) {
				// A null key throws NullPointerException.
				return o1.compareTo(o2);
			}
		};
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof MultiKey)) {
			return false;
		}
		// Equal exactly when compareTo gives 0: same length and pairwise equal nodes.
		return compareTo((MultiKey) obj) == 0;
	}

	@Override
	public int hashCode() {
		// Combines the nodes' hashes in order. It agrees with equals only as far as
		// MultiKeyNode.hashCode agrees with its equals.
		return values.hashCode();
	}

	@Override
	public String toString() {
		return values.toString();
	}
}
