/*
 * Holds one SaveableContainer and one ContextContainer per instance. Each is created on the first
 * call to its getter and reused after that, so repeated calls return the same object.
 */
package com.vellelia.yigo.mid.base;

import com.vellelia.yes.mid.base.ContextContainer;
import com.vellelia.yes.mid.saveable.SaveableContainer;

final class TransactionContainer {
	/**
	 * The private constructor makes this factory the only way to get an instance.
	 */
	static final TransactionContainer newContainer() {
		return new TransactionContainer();
	}

	protected SaveableContainer saveableContainer = null;
	
	protected ContextContainer cotextContainer = null;
	
	private TransactionContainer() {
		
	}
	
	final SaveableContainer getSaveableContainer() {
		if (saveableContainer == null) {
			saveableContainer = new SaveableContainer();
		}
		return saveableContainer;
	}
	
	final ContextContainer getContextContainer() {
		if (cotextContainer == null) {
			cotextContainer = new ContextContainer();
		}
		return cotextContainer;
	}
}
