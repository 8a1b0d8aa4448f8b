/*
 * Wraps another evaluator so that subclasses can test a component by applying the wrapped
 * evaluator to a related component. Results from the wrapped evaluator can be cached per root and
 * element, and reset clears that cache before the base reset runs. The nested Parent variant tests
 * the owning component of a grid cell, grid row or list view column.
 */
package com.vellelia.yigo.meta.util.compext.evaluator;

import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;

import java.util.IdentityHashMap;

abstract class StructuralEvaluator extends Evaluator {

	final Evaluator evaluator;

	public StructuralEvaluator(Evaluator evaluator) {
		this.evaluator = evaluator;
	}

	/**
	 * The outer key is the root and the inner key is the element, both compared by identity, so
	 * equal but distinct components get separate entries.
	 */
	final IdentityHashMap<MetaComponent, IdentityHashMap<MetaComponent, Boolean>> rootMap = new IdentityHashMap<MetaComponent, IdentityHashMap<MetaComponent, Boolean>>();

	boolean memoMatches(final MetaComponent root, final MetaComponent element) {
		IdentityHashMap<MetaComponent, Boolean> memo = this.rootMap.get(root);

		if (memo == null) {
			memo = new IdentityHashMap<MetaComponent, Boolean>();
			this.rootMap.put(root, memo);
		}
		Boolean matches = memo.get(element);

		// On a miss, the wrapped evaluator runs once with a null form, and the result is stored so
		// later calls for the same pair reuse it.
		if (matches == null) {
			matches = this.evaluator.matches(null, element);
			memo.put(element, matches);
		}
		return matches;
	}

	@Override
	protected void reset() {
		this.rootMap.clear();
		super.reset();
	}

	/**
	 * Matches a grid cell, grid row or list view column whose owning component matches the wrapped evaluator.
	 */
	static class Parent extends StructuralEvaluator {
		public Parent(final Evaluator evaluator) {
			super(evaluator);
		}

		/**
		 * A bare component never matches here; only the cell, row and column overloads can match.
		 */
		@Override
		public boolean matches(final MetaForm metaForm, final MetaComponent metaComponent) {
			return false;
		}

		@Override
		public boolean matches(MetaForm metaForm, MetaComponent metaComponent, final MetaGridCell metaGridCell) {
			return this.evaluator.matches(metaForm, metaComponent);
		}

		@Override
		public boolean matches(MetaForm metaForm, MetaComponent metaComponent, final MetaGridRow metaGridRow) {
			return this.evaluator.matches(metaForm, metaComponent);
		}

		@Override
		public boolean matches(MetaForm metaForm, MetaComponent metaComponent, final MetaListViewColumn metaLvColumn) {
			return this.evaluator.matches(metaForm, metaComponent);
		}

		/**
		 * Costs twice the wrapped evaluator, so a wrapped cost of 3 gives 6.
		 */
		@Override
		protected int cost() {
			return 2 * this.evaluator.cost();
		}

		@Override
		public String toString() {
			return String.format("%s ", this.evaluator);
		}
	}
}
