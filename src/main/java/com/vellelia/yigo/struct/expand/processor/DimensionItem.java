package com.vellelia.yigo.struct.expand.processor;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.yigo.common.struct.IPairItem;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.expand.IExpandField;

/**
 * A node of a dimension tree. The root stands for the expand field (no data, no dimension field);
 * every other node holds one value (data) of its dimension field.
 */
public class DimensionItem<T extends IPairItem, S extends IExpandField, F extends IExpandField> {

	private final T data;
	private final S sourceField;
	private final F dimensionField;
	/**
	 * Set only by addChild; null marks the root, which getPathKey relies on.
	 */
	private DimensionItem<T, S, F> parent = null;
	private final List<DimensionItem<T, S, F>> children = new ArrayList<DimensionItem<T, S, F>>();

	public DimensionItem(T data, S sourceField, F dimensionField) {
		this.data = data;
		this.sourceField = sourceField;
		this.dimensionField = dimensionField;
	}

	public void addChild(DimensionItem<T, S, F> child) {
		// The parent is set here, so the constructor needs none.
		child.parent = this;
		children.add(child);
	}

	public T getData() {
		return data;
	}

	public S getSourceField() {
		return sourceField;
	}

	public F getDimensionField() {
		return dimensionField;
	}

	public DimensionItem<T, S, F> getParent() {
		return parent;
	}

	public List<DimensionItem<T, S, F>> getChildren() {
		// The list itself is returned; a child added through it gets no parent.
		return children;
	}

	/** Columns this node spans: 1 for a leaf, else its children's added up. */
	public int getLeafCount() {
		// Amount by 2 years and 3 months each gives 6 for the root and 3 for each year.
		if (children.isEmpty()) {
			return 1;
		}
		int count = 0;
		for (DimensionItem<T, S, F> child : children) {
			count += child.getLeafCount();
		}
		return count;
	}

	/** The leaves under this node, left to right (the node itself when it has no children). */
	public List<DimensionItem<T, S, F>> getAllLeafs() {
		List<DimensionItem<T, S, F>> leafs = new ArrayList<DimensionItem<T, S, F>>();
		collectLeafs(leafs);
		return leafs;
	}

	private void collectLeafs(List<DimensionItem<T, S, F>> leafs) {
		if (children.isEmpty()) {
			leafs.add(this);
			return;
		}
		for (DimensionItem<T, S, F> child : children) {
			child.collectLeafs(leafs);
		}
	}

	/**
	 * The key of the column this node stands for: the expand field's key, then the value of each
	 * node on the way down, joined by "_" (a leaf under Amount by 2024 and 01 gives "Amount_2024_01").
	 */
	public String getPathKey() {
		if (parent == null) {
			// The root holds no data, so it gives the expand field's key alone.
			return sourceField.getKey();
		}
		// Values become text as they are, so two values with the same text give the same key.
		return parent.getPathKey() + "_" + TypeConvertor.toString(data.getValue());
	}
}
