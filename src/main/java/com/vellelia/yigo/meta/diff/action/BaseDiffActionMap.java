/*
 * Finds the diff action for a meta object by walking its class chain in the static DiffActions
 * registry, so a superclass's action also serves subclasses. setDiffAction writes to that same
 * shared registry.
 */
package com.vellelia.yigo.meta.diff.action;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.diff.impl.IDiffAction;
import com.vellelia.yigo.meta.diff.impl.IDiffActionMap;

public class BaseDiffActionMap implements IDiffActionMap {

    public BaseDiffActionMap(){
    }
    
	@Override
	public IDiffAction<AbstractMetaObject> getDiffAction(AbstractMetaObject meta) {
		if (meta == null) {
			return null;
		}
		
		return getAction(meta.getClass());
	}
	
	public void setDiffAction(Class<?> cls, IDiffAction<AbstractMetaObject> diffAction) {
		DiffActions.setDiffAction(cls, diffAction);
	}
	
	private IDiffAction<AbstractMetaObject> getAction(Class<?> cls) {
		// Reaching Object ends the search with null.
		if ("Object".equals(cls.getSimpleName())) {
			return null;
		}
		
		IDiffAction action = DiffActions.getDiffAction(cls);
		
		if (action == null) {
			return getAction(cls.getSuperclass());
		} else {
			return action;
		}		
	}
}
