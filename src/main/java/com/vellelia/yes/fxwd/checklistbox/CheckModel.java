/*
 * Operations for checking and unchecking items of a list, and for reading the checked items as an
 * observable list.
 */
package com.vellelia.yes.fxwd.checklistbox;

import javafx.collections.ObservableList;

public interface CheckModel<T> {

	int getItemCount();

	ObservableList<T> getCheckedItems();

	void checkAll();

	void clearCheck(T item);
	
	void clearChecks();

	boolean isEmpty();

	boolean isChecked(T item);

	void check(T item);

}
