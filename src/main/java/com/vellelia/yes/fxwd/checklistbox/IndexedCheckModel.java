/*
 * Adds position-based access to the item-based check model: items can be looked up, checked,
 * unchecked and tested by their index.
 */
package com.vellelia.yes.fxwd.checklistbox;

import javafx.collections.ObservableList;

/**
 * 带位置接口
 */
public interface IndexedCheckModel<T> extends CheckModel<T> {
    T getItem(int index);

    int getItemIndex(T item);

    ObservableList<Integer> getCheckedIndices();
    
    void checkIndices(int... indices);

    void clearCheck(int index);

    boolean isChecked(int index);

    void check(int index);
}
