package com.vellelia.yigo.mid.document.io;

import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Gives the DocumentIO of the context's data object: the IO of the provider the data object names
 * (registered at start by MidSystemInit from the solution's IO service), else the database IO.
 */
public class IOFactory {

	/**
	 * Keyed by provider key. Registering a key again replaces the earlier factory.
	 */
	private static final ConcurrentHashMap<String, DocumentIOFactory> factories = new ConcurrentHashMap<String, DocumentIOFactory>();

	public static void setDocumentIOFactory(String key, DocumentIOFactory factory) {
		factories.put(key, factory);
	}

	public static DocumentIO getDocumentIO(DefaultContext context) {
		MetaDataObject dataObject = context.getDataObject();
		String key = dataObject == null ? null : dataObject.getIOProvider();
		// An empty or unregistered key falls back to the database IO, which still gets the key
		// below.
		DocumentIOFactory factory = (key == null || key.isEmpty()) ? null : factories.get(key);
		DocumentIO io;
		if (factory != null) {
			io = factory.newDocumentIO();
		} else {
			io = new DocumentDBIO();
		}
		// Only null is skipped here; an empty key is still set.
		if (key != null) {
			io.setKey(key);
		}
		return io;
	}
}
