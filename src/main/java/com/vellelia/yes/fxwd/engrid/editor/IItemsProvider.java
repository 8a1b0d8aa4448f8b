/*
 * Supplies editor items, maps an item to its stored value and a value to text.
 */
package com.vellelia.yes.fxwd.engrid.editor;

import java.util.ArrayList;

public interface IItemsProvider<T> {
	public ArrayList<T> getItems();

	public String getText(Object value);

	public Object getValue(T o);

        public boolean equals(Object v1, Object v2);
}
