package com.vellelia.yigo.mid.dict.io;

import com.vellelia.yes.mid.dict.io.DictDBIOFactory;
import com.vellelia.yigo.tools.ve.VE;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The dictionary IO factories of the server: a solution adds its own at start (addFactory); the
 * factory added last is asked first, the database IO of the dictionary's data object serves the
 * dictionaries no added factory gives an IO for.
 */
public class DictIOProxy implements IDictIOFactory {

	private static final DictIOProxy INSTANCE = new DictIOProxy();

	private final List<IDictIOFactory> factories = new CopyOnWriteArrayList<IDictIOFactory>();

	private final IDictIOFactory defaultFactory = new DictDBIOFactory();

	public static DictIOProxy getInstance() {
		return INSTANCE;
	}

	public void addFactory(IDictIOFactory factory) {
		factories.add(factory);
	}

	@Override
	public IDictIO createDictIO(VE ve, String itemKey) {
		for (int i = factories.size() - 1; i >= 0; i--) {
			IDictIO dictIO = factories.get(i).createDictIO(ve, itemKey);
			if (dictIO != null) {
				return dictIO;
			}
		}
		return defaultFactory.createDictIO(ve, itemKey);
	}
}
