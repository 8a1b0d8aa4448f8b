package com.vellelia.yes.mid.dict.io;

import com.vellelia.yigo.tools.ve.VE;

/**
 * Gives the dictionary commands their dictionary IO: the database IO, which sends lookups and
 * locates of dictionaries configured for ElasticSearch to the search policy.
 */
public class DictIOFactory {
	/**
	 * One shared instance, created when the class loads.
	 */
	private static final DictIOFactory INSTANCE = new DictIOFactory();

	public static DictIOFactory getInstance() {
		return INSTANCE;
	}

	public IDictIO createDictIO(VE ve, String itemKey) {
		// Every call returns a new ESDictIO; ve and itemKey are not used in choosing it.
		return new ESDictIO();
	}
}
