package com.vellelia.yigo.meta.common;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * A script of a ScriptCollection (element Script), known by its key (Load, Save, Show, ...).
 */
public class MetaScript extends MetaBaseScript {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Script";

	public MetaScript() {
		super(TAG_NAME);
	}

	@Override
	public boolean needPreLoad() {
		return true;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaScript();
	}
}
