package com.vellelia.yigo.mid.dict.io;

import com.vellelia.yigo.tools.ve.VE;

/**
 * Gives the IO of a dictionary: through DictIOProxy, so the factories a solution added at start
 * serve here too.
 */
public class DictIOFactory implements IDictIOFactory {

	private static final DictIOFactory INSTANCE = new DictIOFactory();

	public static DictIOFactory getInstance() {
		return INSTANCE;
	}

	@Override
	public IDictIO createDictIO(VE ve, String itemKey) {
		return DictIOProxy.getInstance().createDictIO(ve, itemKey);
	}
}
