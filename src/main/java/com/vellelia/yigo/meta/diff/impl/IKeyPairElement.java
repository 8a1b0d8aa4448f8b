/*
 * Describes a keyed metadata entry that wraps a meta object and exposes its tag and container key,
 * its neighbours' keys, and settable links to the previous and next entries.
 */
package com.vellelia.yigo.meta.diff.impl;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

public interface IKeyPairElement<T extends AbstractMetaObject> {
    String getKey();

    String getContainerKey();

    String getTagName();

    T getMeta();

    String getPreviousKey();

    String getNextKey();

    IKeyPairElement<T> getNext();

    void setNext(IKeyPairElement<T> next);

    IKeyPairElement<T> getPrevious();

    void setPrevious(IKeyPairElement<T> previous);
}
