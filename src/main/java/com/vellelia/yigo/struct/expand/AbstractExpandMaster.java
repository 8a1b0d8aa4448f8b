package com.vellelia.yigo.struct.expand;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.yigo.common.struct.IPairItem;
import com.vellelia.yigo.struct.expand.processor.DimensionItem;

/**
 * Runs the expand works added to it, in the order they were added, over the same dimensions.
 */
public abstract class AbstractExpandMaster<S extends IExpandField, F extends IExpandField> {

	private final List<IExpandWork<S, F>> works = new ArrayList<IExpandWork<S, F>>();

	public void addExpandWork(IExpandWork<S, F> work) {
		// The same work added twice runs twice.
		works.add(work);
	}

	public void clearWorks() {
		works.clear();
	}

	protected void doWorks(List<String> fixedKeys, List<DimensionItem<IPairItem, S, F>> rows,
			List<DimensionItem<IPairItem, S, F>> cols) throws Throwable {
		// Works run one after another on the same lists; a work that throws stops the ones after
		// it.
		for (IExpandWork<S, F> work : works) {
			work.doWork(fixedKeys, rows, cols);
		}
	}
}
