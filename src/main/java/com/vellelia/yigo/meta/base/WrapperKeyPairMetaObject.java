/*
 * Base for key-pair meta objects that wrap another meta object, which the constructor takes in.
 */
package com.vellelia.yigo.meta.base;

public abstract class WrapperKeyPairMetaObject<T extends AbstractMetaObject> extends KeyPairMetaObject {

    protected T inner = null;

    public WrapperKeyPairMetaObject(T inner) {
        this.inner = inner;
    }
}
