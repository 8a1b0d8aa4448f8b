/*
 * Declares an equality test for two meta objects within a diff environment.
 */
package com.vellelia.yigo.meta.diff.impl;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

public interface IMetaObjectCompare<T extends AbstractMetaObject> {
    boolean equal(T metaObj1, T metaObj2, IDiffMetaEnv diffMetaEnv);
}
