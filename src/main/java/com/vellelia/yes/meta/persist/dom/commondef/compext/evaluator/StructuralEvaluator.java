/*
 * Wraps another evaluator and caches its answers per root and element. Parent matches when the
 * root is a Grid or ListView and the wrapped evaluator accepts that root, passed with a null root.
 */
package com.vellelia.yes.meta.persist.dom.commondef.compext.evaluator;

import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;

import java.util.IdentityHashMap;

abstract class StructuralEvaluator extends Evaluator {
	final Evaluator evaluator;

	public StructuralEvaluator(Evaluator evaluator) {
		this.evaluator = evaluator;
	}

	/**
	 * Both levels are keyed by object identity, so equal but distinct components get separate
	 * cached entries.
	 */
	final IdentityHashMap<MetaComponent, IdentityHashMap<MetaComponent, Boolean>> rootMap = new IdentityHashMap<MetaComponent, IdentityHashMap<MetaComponent, Boolean>>();

	boolean memoMatches(MetaComponent root, MetaComponent element) {
		IdentityHashMap<MetaComponent, Boolean> memo = rootMap.get(root);
		if (memo == null) {
			memo = new IdentityHashMap<MetaComponent, Boolean>();
			rootMap.put(root, memo);
		}
		// A null Boolean means not yet computed, so a cached false is returned without evaluating
		// again.
		Boolean matches = memo.get(element);
		if (matches == null) {
			matches = evaluator.matches(root, element);
			memo.put(element, matches);
		}

		return matches;
	}

	@Override
	protected void reset() {
		// Dropping every cached answer makes later lookups run the wrapped evaluator again.
		rootMap.clear();
		super.reset();
	}

	static class Parent extends StructuralEvaluator {

		public Parent(Evaluator evaluator) {
			super(evaluator);
		}

		@Override
		public boolean matches(KeyPairMetaObject root, KeyPairMetaObject component) {
			// A null root, or any other tag, gives false; the component argument is never read.
			if (root != null) {
				// Only grids and list views are checked against the wrapped evaluator
				if ("Grid".equals(root.getTagName())) {
					return evaluator.matches(null, root);
				} else if ("ListView".equals(root.getTagName())) {
					return evaluator.matches(null, root);
				}
			}
			return false;
		}

		@Override
		protected int cost() {
			// For example, a wrapped cost of 3 becomes 6.
			return 2 * evaluator.cost();
		}

		@Override
		public String toString() {
			return String.format("%s ", evaluator);
		}
	}
}
