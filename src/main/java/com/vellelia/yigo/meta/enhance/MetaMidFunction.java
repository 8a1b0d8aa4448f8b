package com.vellelia.yigo.meta.enhance;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * A function provider for the server side (element MidFunction).
 */
public class MetaMidFunction extends MetaFunction {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "MidFunction";

	/**
	 * Only the tag and the type made by newInstance differ from MetaFunction; keying, parameters
	 * and clone are inherited.
	 */
	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaMidFunction();
	}
}
