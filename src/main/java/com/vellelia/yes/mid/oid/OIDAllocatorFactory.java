package com.vellelia.yes.mid.oid;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.document.OIDAllocator;
import com.vellelia.yigo.mid.oid.IOIDAllocator;
import com.vellelia.yigo.mid.oid.IOIDAllocatorFactory;

/**
 * Gives a context the allocator it draws new OIDs from: that of the factory set at start
 * (MidSystemInit sets the server's), else the document OIDAllocator.
 */
public class OIDAllocatorFactory {

	private static final OIDAllocatorFactory instance = new OIDAllocatorFactory();

	public static OIDAllocatorFactory getInstance() {
		return instance;
	}

	/**
	 * This is static, so setInstance affects every caller of getInstance. It stays null until set.
	 */
	private static IOIDAllocatorFactory factory = null;

	public static void setInstance(IOIDAllocatorFactory allocatorFactory) {
		factory = allocatorFactory;
	}

	public IOIDAllocator create(DefaultContext context) {
		// The factory is read on every call, so one set later is used from then on.
		return factory != null ? factory.create(context) : new OIDAllocator(context);
	}
}
