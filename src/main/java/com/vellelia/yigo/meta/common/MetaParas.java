/*
 * A keyed collection of Para children. Each Para tag is created, preprocessed with the caller's
 * env, doc, node, flag and runType, and added before it is returned. For other tags para stays
 * null, and null is returned.
 */
package com.vellelia.yigo.meta.common;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * Named parameter values (element Paras), keyed by parameter key in file order.
 */
public class MetaParas extends GenericKeyCollection<MetaPara> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Paras";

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
		MetaPara para = null;
		if (MetaPara.TAG_NAME.equals(tagName)) {
			para = new MetaPara();
			// This step runs before add, so the para has been preprocessed when the keyed
			// collection receives it.
			para.preProcessMetaObject(env, doc, node, flag, runType);
			add(para);
		}
		return para;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaParas();
	}
}
