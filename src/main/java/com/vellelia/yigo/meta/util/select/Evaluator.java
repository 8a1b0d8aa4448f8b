package com.vellelia.yigo.meta.util.select;

/**
 * A selector test of this package: the component-extension evaluator (matches(root, element) over
 * keyed meta objects, built by QueryParser), with its cost and reset opened to the structural
 * evaluators here.
 */
public abstract class Evaluator extends com.vellelia.yes.meta.persist.dom.commondef.compext.evaluator.Evaluator {

	@Override
	protected int cost() {
		return super.cost();
	}

	@Override
	protected void reset() {
		super.reset();
	}
}
