/*
 * Collects check targets read from RelationCheck files and picks the target class by the child
 * tag: data object, script or service, each handled the same way. Unknown tags yield null and add
 * nothing.
 */
package com.vellelia.yigo.meta.path.check;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The data objects, form scripts and services whose use is checked against relations (element
 * RelationCheck), keyed by their check keys.
 */
public class MetaRelationCheck extends GenericKeyCollection<MetaCheckTarget> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "RelationCheck";

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		MetaCheckTarget target = null;
		// Example: a child with MetaScript.TAG becomes a MetaScript, while a tag matching none of
		// the three leaves target null, so the method returns null.
		if (MetaDataObject.TAG.equals(tagName)) {
			target = new MetaDataObject();
		} else if (MetaScript.TAG.equals(tagName)) {
			target = new MetaScript();
		} else if (MetaService.TAG.equals(tagName)) {
			target = new MetaService();
		}
		if (target != null) {
			// The target is pre-processed from its node before add, so it is stored after that
			// step and not as a blank object.
			target.preProcessMetaObject(env, doc, node, flag, runType);
			add(target);
		}
		return target;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaRelationCheck();
	}
}
