/*
 * Contract for a check run against a metadata factory on one value of type T; it may throw any
 * Throwable.
 */
package com.vellelia.yigo.meta.checker;

import com.vellelia.yigo.meta.factory.IMetaFactory;

public interface IMetaChecker<T> {
    
    public void doCheck(IMetaFactory factory, T value) throws Throwable;
    
}
