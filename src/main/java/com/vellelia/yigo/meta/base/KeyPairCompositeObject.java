/*
 * Base for keyed meta objects whose subclasses report an integer object type.
 */
package com.vellelia.yigo.meta.base;

public abstract class KeyPairCompositeObject extends KeyPairMetaObject {
	public abstract int getObjectType();
}
