/*
 * Holds the meta object being compared, the action map and the meta environment for one diff run,
 * and resolves a diff action for any meta object through the action map. A null meta yields null
 * without consulting the map, so a null actionMap is only reached for real objects. The static
 * createDiffContext is a shorthand for the constructor.
 */
package com.vellelia.yigo.meta.diff.context;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.diff.impl.IDiffAction;
import com.vellelia.yigo.meta.diff.impl.IDiffActionMap;
import com.vellelia.yigo.meta.diff.impl.IDiffContext;

public class BaseDiffContext implements IDiffContext {

	private AbstractMetaObject meta = null;

	private IDiffActionMap actionMap = null;

	private IMetaEnv env = null;

	public BaseDiffContext(AbstractMetaObject meta, IDiffActionMap actionMap, IMetaEnv env) {
		super();
		this.meta = meta;
		this.actionMap = actionMap;
		this.env = env;
	}

	public IDiffActionMap getActionMap() {
		return actionMap;
	}

	public void setActionMap(IDiffActionMap actionMap) {
		this.actionMap = actionMap;
	}

	public IMetaEnv getEnv() {
		return env;
	}

	public void setEnv(IMetaEnv env) {
		this.env = env;
	}

	public AbstractMetaObject getBaseMeta() {
		return this.meta;
	}

	public static IDiffContext createDiffContext(AbstractMetaObject meta, IDiffActionMap actionMap, IMetaEnv env) {
		return new BaseDiffContext(meta, actionMap, env);
	}

	public IDiffAction<AbstractMetaObject> getDiffAction(AbstractMetaObject meta) {
		if (meta != null) {
			return this.actionMap.getDiffAction(meta);
		}
		return null;
	}
}
