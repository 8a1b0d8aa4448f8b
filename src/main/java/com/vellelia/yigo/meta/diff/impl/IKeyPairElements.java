/*
 * Describes a collection of keyed elements, looked up by key together with tag name, that can
 * apply add, move and delete diff records to itself and report each element's container.
 */
package com.vellelia.yigo.meta.diff.impl;

import com.vellelia.yigo.meta.diff.MetaAdd;
import com.vellelia.yigo.meta.diff.MetaDelete;
import com.vellelia.yigo.meta.diff.MetaMoveCollection;

import java.util.Collection;

public interface IKeyPairElements<T> {
    boolean containsKey(String key, String tag);

    boolean contains(T element);

    T getElement(String key, String tag);

    void addElement(MetaAdd metaAdd);

    void moveElements(MetaMoveCollection moves);

    void deleteElement(MetaDelete metaDelete);

    Collection<T> getElementsList();

    T getContainer(T element);
}
