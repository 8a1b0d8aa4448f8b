/*
 * Keeps the checked state of the items as a BitSet of item indices, exposed through an
 * IndexedCheckModel. Its checked-index and checked-item lists are computed from that BitSet on
 * each read instead of being stored. Every check or uncheck ends in check(int) or clearCheck(int),
 * which fire one add or remove change on both lists and push the new state into the item's boolean
 * property if one was requested. A listener on the items list maps the checks onto the new
 * positions after each change, matching items by equals.
 */
package com.vellelia.yes.fxwd.checklistbox;

import com.sun.javafx.scene.control.ReadOnlyUnbackedObservableList;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.control.Control;
import javafx.scene.control.Skin;

/**
 * A combo box whose items each carry a check box; the check model holds which items are checked.
 * Each item also has a boolean property (getItemBooleanProperty) that follows and sets its check.
 */
public class CheckComboBox<T> extends Control {

	private final ObservableList<T> items;
	/**
	 * Filled on demand by getItemBooleanProperty and keyed by equals, so equal items share one
	 * property; itemsChanged drops the entries of items that left the list.
	 */
	private final Map<T, BooleanProperty> itemBooleanMap = new HashMap<>();
	private final CheckComboBoxModel checkModel = new CheckComboBoxModel();

	public CheckComboBox() {
		this(FXCollections.<T>observableArrayList());
	}

	public CheckComboBox(ObservableList<T> items) {
		// A null list is replaced by an empty one, so items is never null.
		this.items = items == null ? FXCollections.<T>observableArrayList() : items;
		// The model needs the items as they were before a change: when the listener runs, items
		// already holds the new contents.
		checkModel.knownItems = new ArrayList<>(this.items);
		getStyleClass().add("check-combo-box");
		// checks follow their items when the list changes
		this.items.addListener((ListChangeListener<T>) c -> checkModel.itemsChanged());
	}

	public ObservableList<T> getItems() {
		return items;
	}

	public IndexedCheckModel<T> getCheckModel() {
		return checkModel;
	}

	/** The property that is true while the item is checked; setting it checks or unchecks it. */
	public BooleanProperty getItemBooleanProperty(T item) {
		BooleanProperty p = itemBooleanMap.get(item);
		if (p == null) {
			// Starts at the current check. When changed() later sets this property, the listener
			// calls back into the model, which returns at once because the bit is already in that
			// state, so no loop arises.
			p = new SimpleBooleanProperty(checkModel.isChecked(item));
			p.addListener((o, oldValue, newValue) -> {
				if (newValue) {
					checkModel.check(item);
				} else {
					checkModel.clearCheck(item);
				}
			});
			itemBooleanMap.put(item, p);
		}
		return p;
	}

	@Override
	protected Skin<?> createDefaultSkin() {
		return new CheckComboBoxSkin<T>(this);
	}

	/** Check model over the item indices; the checked lists are read-only views in index order. */
	private class CheckComboBoxModel implements IndexedCheckModel<T> {

		private BitSet checked = new BitSet();

		/**
		 * Items as of the last change, used by itemsChanged to turn old bit positions back into
		 * items.
		 */
		private List<T> knownItems = new ArrayList<>();

		private final ReadOnlyUnbackedObservableList<Integer> checkedIndices = new ReadOnlyUnbackedObservableList<Integer>() {
			@Override
			public Integer get(int index) {
				// Element k is the position of the (k+1)-th set bit, found by walking nextSetBit.
				// For example, with bits {1, 4, 6}, get(2) steps 1, 4, 6 and returns 6, so each
				// read is linear in the index.
				int pos = checked.nextSetBit(0);
				for (int i = 0; i < index && pos >= 0; i++) {
					pos = checked.nextSetBit(pos + 1);
				}
				if (pos < 0) {
					// Past the last set bit nextSetBit gives -1, so any index at or beyond the
					// number of checks ends here.
					throw new IndexOutOfBoundsException(String.valueOf(index));
				}
				return pos;
			}

			@Override
			public int size() {
				return checked.cardinality();
			}
		};

		private final ReadOnlyUnbackedObservableList<T> checkedItems = new ReadOnlyUnbackedObservableList<T>() {
			@Override
			public T get(int index) {
				// Maps through the current items, which is right only while the bits match current
				// indices; itemsChanged keeps them matched after each list change.
				return items.get(checkedIndices.get(index));
			}

			@Override
			public int size() {
				return checked.cardinality();
			}
		};

		@Override
		public int getItemCount() {
			return items.size();
		}

		@Override
		public ObservableList<T> getCheckedItems() {
			return checkedItems;
		}

		@Override
		public ObservableList<Integer> getCheckedIndices() {
			return checkedIndices;
		}

		@Override
		public T getItem(int index) {
			return items.get(index);
		}

		@Override
		public int getItemIndex(T item) {
			return items.indexOf(item);
		}

		@Override
		public void checkAll() {
			for (int i = 0; i < items.size(); i++) {
				check(i);
			}
		}

		@Override
		public void checkIndices(int... indices) {
			for (int index : indices) {
				check(index);
			}
		}

		@Override
		public void check(T item) {
			check(getItemIndex(item));
		}

		@Override
		public void check(int index) {
			// Out-of-range indices (including -1 from getItemIndex of an unknown item) and already
			// checked ones return here, so no change event fires for them.
			if (index < 0 || index >= items.size() || checked.get(index)) {
				return;
			}
			checked.set(index);
			changed(index, true);
		}

		@Override
		public void clearCheck(T item) {
			clearCheck(getItemIndex(item));
		}

		@Override
		public void clearCheck(int index) {
			// No upper bound test is needed, because BitSet.get returns false past its length.
			if (index < 0 || !checked.get(index)) {
				return;
			}
			checked.clear(index);
			changed(index, false);
		}

		@Override
		public void clearChecks() {
			// Each clearCheck clears bit i before nextSetBit(i + 1) is asked, so the walk moves
			// past it, and each clear fires its own remove at position 0.
			for (int i = checked.nextSetBit(0); i >= 0; i = checked.nextSetBit(i + 1)) {
				clearCheck(i);
			}
		}

		@Override
		public boolean isEmpty() {
			return checked.isEmpty();
		}

		@Override
		public boolean isChecked(T item) {
			return isChecked(getItemIndex(item));
		}

		@Override
		public boolean isChecked(int index) {
			return index >= 0 && checked.get(index);
		}

		/** Tells the lists' listeners and the item's property of one check that changed. */
		private void changed(int index, boolean nowChecked) {
			T item = items.get(index);
			// The position within the checked lists is the count of set bits below this index. For
			// example, checking index 5 with bits {2, 7} set gives pos 1, so an add at 1 is
			// reported.
			int pos = checked.get(0, index).cardinality();
			fire(checkedIndices, pos, nowChecked, index);
			fire(checkedItems, pos, nowChecked, item);
			BooleanProperty p = itemBooleanMap.get(item);
			if (p != null) {
				p.set(nowChecked);
			}
		}

		private <E> void fire(ReadOnlyUnbackedObservableList<E> list, int pos, boolean added, E element) {
			list._beginChange();
			if (added) {
				// An add names only its range, but a remove must carry the element, since the list
				// no longer yields it.
				list._nextAdd(pos, pos + 1);
			} else {
				list._nextRemove(pos, element);
			}
			list._endChange();
		}

		/** After a change of the items, the checks of items still present stay checked. */
		private void itemsChanged() {
			// Each old set bit is turned back into its item through knownItems and looked up in
			// the new list. For example, with items [a, b, c] and b checked at bit 1, inserting x
			// at 0 moves b to index 2. indexOf finds the first equal item, and an item no longer
			// present loses its check.
			BitSet now = new BitSet();
			List<Integer> oldIndices = new ArrayList<>();
			List<T> oldItems = new ArrayList<>();
			for (int i = checked.nextSetBit(0); i >= 0; i = checked.nextSetBit(i + 1)) {
				T item = knownItems.get(i);
				oldIndices.add(i);
				oldItems.add(item);
				int index = items.indexOf(item);
				if (index >= 0) {
					now.set(index);
				}
			}
			// A property that is true also marks its item checked in the new bits.
			for (Map.Entry<T, BooleanProperty> e : itemBooleanMap.entrySet()) {
				int index = items.indexOf(e.getKey());
				if (index >= 0 && e.getValue().get()) {
					now.set(index);
				}
			}
			checked = now;
			knownItems = new ArrayList<>(items);
			// Properties of items gone from the list are dropped; retainAll compares by equals.
			itemBooleanMap.keySet().retainAll(items);
			checkedIndices._beginChange();
			// Both lists report one replace of their whole content from 0: the old indices and
			// items are removed and the new checks are added, even when nothing moved.
			checkedIndices._nextReplace(0, now.cardinality(), oldIndices);
			checkedIndices._endChange();
			checkedItems._beginChange();
			checkedItems._nextReplace(0, now.cardinality(), oldItems);
			checkedItems._endChange();
		}
	}
}
