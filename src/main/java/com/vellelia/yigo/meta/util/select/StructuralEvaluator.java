/*
 * Wraps another evaluator and caches its match results for each root and element pair, with both
 * keys compared by object identity. memoMatches finds or creates the map for the root, then asks
 * the wrapped evaluator only on the first request for an element. reset empties the cache before
 * the parent reset runs. Parent scores its cost as twice the wrapped evaluator's cost.
 */
package com.vellelia.yigo.meta.util.select;

import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;

import java.util.IdentityHashMap;

abstract class StructuralEvaluator  extends Evaluator{
	final Evaluator evaluator;
	public StructuralEvaluator(Evaluator evaluator) {
		this.evaluator = evaluator;
	}



	/**
	 * Outer key is the root and inner key the element; identity maps keep equal but distinct
	 * components as separate entries.
	 */
	final IdentityHashMap<MetaComponent, IdentityHashMap<MetaComponent, Boolean>> rootMap =  new IdentityHashMap<MetaComponent, IdentityHashMap<MetaComponent, Boolean>>();

	boolean memoMatches(MetaComponent root, MetaComponent element) {

		IdentityHashMap<MetaComponent, Boolean> map = rootMap.get(root);


		if (map == null) {
			map = new IdentityHashMap<MetaComponent, Boolean>();
			rootMap.put(root, map);
		}

		Boolean memoMatch = map.get(element);


		// A cached false is a non-null Boolean, so it is reused and not evaluated again.
		if (memoMatch == null) {
			memoMatch = evaluator.matches(root, element);
			map.put(element, memoMatch);
		}

		return memoMatch;
	}

	@Override
	protected void reset() {

		rootMap.clear();
		super.reset();
	}

	static class Parent extends StructuralEvaluator {
		public Parent(Evaluator origEval) {
			super(origEval);

		}

		@Override
		public boolean matches(KeyPairMetaObject root, KeyPairMetaObject component) {
			return false;
		}
		@Override
		protected int cost() {
			return 2* evaluator.cost();
		}
		

		@Override
		public String toString() {
			return String.format("%s ", evaluator);
		}
	}
}
