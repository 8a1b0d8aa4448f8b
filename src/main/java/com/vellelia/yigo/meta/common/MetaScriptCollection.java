/*
 * Holds a form's or common definition's scripts in a keyed collection, with Load, Save and Show
 * reachable through fixed keys. Their paired getters look the fixed key up, and their setters all
 * go through put. Scripts read from the file are created in createChildMetaObject, pre-processed
 * from their node, then added.
 */
package com.vellelia.yigo.meta.common;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The scripts of a form or of the common definitions (element ScriptCollection), keyed by script
 * key; the Load, Save and Show scripts replace the default document load, save and show.
 */
public class MetaScriptCollection extends GenericKeyCollection<MetaScript> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "ScriptCollection";

	public static final String LOAD = "Load";
	public static final String SAVE = "Save";
	public static final String SHOW = "Show";

	public MetaScript getLoad() {
		return get(LOAD);
	}

	public void setLoad(MetaScript script) {
		put(LOAD, script);
	}

	public MetaScript getSave() {
		return get(SAVE);
	}

	public void setSave(MetaScript script) {
		put(SAVE, script);
	}

	public MetaScript getShow() {
		return get(SHOW);
	}

	public void setShow(MetaScript script) {
		put(SHOW, script);
	}

	/**
	 * A null script removes the entry for that key instead of storing null. Otherwise the script's
	 * own key is overwritten with the fixed key before add, so setSave(s) leaves s carrying the
	 * key Save whatever key it had before.
	 */
	private void put(String key, MetaScript script) {
		if (script == null) {
			remove(key);
		} else {
			script.setKey(key);
			add(script);
		}
	}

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
		AbstractMetaObject metaObject = null;
		if (MetaScript.TAG_NAME.equals(tagName)) {
			MetaScript script = new MetaScript();
			// The script is pre-processed from its node before add, unlike statements and service
			// rights, which are added bare.
			script.preProcessMetaObject(env, doc, node, flag, runType);
			add(script);
			metaObject = script;
		}
		return metaObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaScriptCollection();
	}
}
