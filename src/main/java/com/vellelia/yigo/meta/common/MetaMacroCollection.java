/*
 * Keeps a keyed collection of macros built while loading. For the exact tag "Macro" it creates a
 * MetaMacro, calls its preProcessMetaObject with the same env, document, node, flag and run type,
 * then adds and returns it. Other tags, including other letter cases such as "macro", return null.
 */
package com.vellelia.yigo.meta.common;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaMacroCollection extends GenericKeyCollection<MetaMacro> {
	
	public static final String TAG_NAME = "MacroCollection";
	
	public MetaMacroCollection() {
		super();
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}
	
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		
		AbstractMetaObject resultMetaObject = null;
		// This check is case-sensitive, unlike the working-calendar collection, which ignores
		// case.
		if ("Macro".equals(tagName)) {
			MetaMacro metaMacro = new MetaMacro();
			metaMacro.preProcessMetaObject(env, doc, node, flag, runType);
			this.add(metaMacro);
			resultMetaObject = metaMacro;
		}
		return resultMetaObject;
	}
	
	@Override
	public AbstractMetaObject newInstance() {
		return new MetaMacroCollection();
	}
}
