package com.vellelia.yigo.meta.diff.util;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.impl.IDiffAction;
import com.vellelia.yigo.meta.diff.impl.IDiffActionMap;
import com.vellelia.yigo.meta.diff.impl.IDiffContext;
import com.vellelia.yigo.meta.diff.impl.IDiffContextFactory;
import com.vellelia.yigo.meta.diff.impl.IDiffFactoryBuilder;
import com.vellelia.yigo.meta.diff.impl.IDiffMetaActionMapFactory;
import com.vellelia.yigo.meta.diff.impl.IMetaElementFactory;

/**
 * Runs diffs through the diff actions of the meta objects: merges a diff into a base object and
 * divides the differences of two objects into a diff. The actions come from an IDiffFactoryBuilder
 * set by init; without one (the diff part is not there) isInited() is false and callers merge
 * nothing.
 */
public class DiffActionManager {
	/** The builder of the diff part, used when init was not called. */
	private static final String DEFAULT_BUILDER = "com.vellelia.yigo.meta.diff.base.DiffFactoryBuilder";

	/**
	 * One shared manager; init and isInited synchronize on it.
	 */
	private static final DiffActionManager INSTANCE = new DiffActionManager();

	private IDiffActionMap actionMap = null;
	private IDiffContextFactory contextFactory = null;
	private IMetaElementFactory elementFactory = null;
	private IDiffMetaActionMapFactory metaActionMapFactory = null;
	/**
	 * Makes the default builder load run at most once, so a missing diff part costs one failed
	 * lookup, not one per call.
	 */
	private boolean triedDefault = false;

	public static DiffActionManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Replaces all four factories at once; builder must not be null. A later call overrides the
	 * default builder.
	 */
	public synchronized void init(IDiffFactoryBuilder builder) {
		this.actionMap = builder.buildDiffActionFactory();
		this.contextFactory = builder.buildContextFactory();
		this.elementFactory = builder.buildMetaElementFactory();
		this.metaActionMapFactory = builder.buildMetaActionMap();
	}

	public synchronized boolean isInited() {
		// The default is tried only while no action map is set and it has not been tried before.
		if (this.actionMap == null && !this.triedDefault) {
			this.triedDefault = true;
			try {
				// The builder is made through its no-argument constructor; if the class is missing
				// or cannot be built, actionMap stays null.
				init((IDiffFactoryBuilder) Class.forName(DEFAULT_BUILDER).getDeclaredConstructor().newInstance());
			} catch (ReflectiveOperationException | LinkageError e) {
				// the diff part is not in this program: diffs stay off
			}
		}
		// Only the action map decides: a builder returning a null map leaves diffs off.
		return this.actionMap != null;
	}

	private void checkInited() {
		if (!isInited()) {
			throw new IllegalStateException("No diff actions: DiffActionManager is not initialised");
		}
	}

	/** Merges the diff into baseMeta, in place. */
	public void doDiffMergeAction(AbstractMetaObject baseMeta, MetaDiff metaDiff, IMetaEnv env) throws Exception {
		checkInited();
		IDiffContext context = this.contextFactory.createDiffContext(baseMeta, this.actionMap, env);
		IDiffAction<AbstractMetaObject> action = this.actionMap.getDiffAction(baseMeta);
		// With no diff action for baseMeta, the call does nothing and throws nothing.
		if (action != null) {
			action.doMerge(metaDiff, baseMeta, null, null, context);
		}
	}

	/** Records in metaDiff how newMeta differs from baseMeta; key is the meta object's key. */
	public void doDiffDivideAction(String key, AbstractMetaObject baseMeta, AbstractMetaObject newMeta, MetaDiff metaDiff,
			IMetaEnv env) throws Exception {
		checkInited();
		IDiffContext context = this.contextFactory.createDiffContext(baseMeta, this.actionMap, env);
		IDiffAction<AbstractMetaObject> action = this.actionMap.getDiffAction(baseMeta);
		if (action != null) {
			action.doDivide(key, baseMeta, newMeta, metaDiff, null, null, context);
		}
	}

	/** The action map that reads the diff files of the meta objects the loader class reads. */
	public MetaActionMap getMetaActionInstance(Class<?> loaderClass) {
		checkInited();
		return this.metaActionMapFactory.getMetaActionInstance(loaderClass);
	}

	/** A new, empty meta object for an element of a diff file. */
	public AbstractMetaObject createMetaElement(String tagName, IMetaEnv env) {
		checkInited();
		return this.elementFactory.create(tagName, env);
	}
}
