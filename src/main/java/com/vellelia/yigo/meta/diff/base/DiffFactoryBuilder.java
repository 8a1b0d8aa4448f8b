/*
 * Hands the diff engine its four factories. Each is a private static field created once when the
 * class is initialized and never reassigned, so every builder instance returns the same shared
 * objects.
 */
package com.vellelia.yigo.meta.diff.base;

import com.vellelia.yigo.meta.diff.factory.DiffActionFactory;
import com.vellelia.yigo.meta.diff.factory.DiffContextFactory;
import com.vellelia.yigo.meta.diff.factory.DiffMetaActionFactory;
import com.vellelia.yigo.meta.diff.factory.DiffMetaElementFactory;
import com.vellelia.yigo.meta.diff.impl.IDiffActionMap;
import com.vellelia.yigo.meta.diff.impl.IDiffContextFactory;
import com.vellelia.yigo.meta.diff.impl.IDiffFactoryBuilder;
import com.vellelia.yigo.meta.diff.impl.IDiffMetaActionMapFactory;
import com.vellelia.yigo.meta.diff.impl.IMetaElementFactory;

public class DiffFactoryBuilder implements IDiffFactoryBuilder {

	private static IDiffActionMap actionFactory = new DiffActionFactory();
	private static IDiffContextFactory contextFactory = new DiffContextFactory();
	private static IMetaElementFactory elementFactory = new DiffMetaElementFactory();
	private static IDiffMetaActionMapFactory metaActionFactory = new DiffMetaActionFactory();
	
	/**
	 * Returns the shared action map rather than building a new one; the other three methods follow
	 * the same pattern.
	 */
	@Override
	public IDiffActionMap buildDiffActionFactory() {
		return actionFactory;
	}

	@Override
	public IDiffContextFactory buildContextFactory() {
		return contextFactory;
	}

	@Override
	public IMetaElementFactory buildMetaElementFactory() {
		return elementFactory;
	}
	@Override
	public IDiffMetaActionMapFactory buildMetaActionMap() {
		return metaActionFactory;
	}

}
