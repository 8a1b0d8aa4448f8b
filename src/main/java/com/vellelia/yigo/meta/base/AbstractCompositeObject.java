/*
 * Base for meta objects whose subclasses report an integer composite type.
 */
package com.vellelia.yigo.meta.base;

public abstract class AbstractCompositeObject extends AbstractMetaObject {
	public abstract int getCompositeType();
}
