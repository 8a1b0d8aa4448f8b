/*
 * Base for tree-shaped collections whose clear and add hooks do nothing, leaving element creation
 * and removal to subclasses.
 */
package com.vellelia.yigo.meta.diff.collection;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

import java.util.Iterator;

public abstract class AbstractKeyPairTreeElementCollection<T extends AbstractMetaObject> extends
		AbstractKeyPairElements<T> {
	
	public AbstractKeyPairTreeElementCollection(Iterator<T> iterator){
		super(iterator);
	}
	
	@Override
	protected void clearCollection() {
	}

	@Override
	protected void add4Collection(T meta) {
	}

	@Override
	protected Iterator<T> iteratorMeta() {
		return null;
	}
}
