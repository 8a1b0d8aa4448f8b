package com.vellelia.yes.mid.oid;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.document.OIDAllocator;
import com.vellelia.yigo.mid.oid.IOIDAllocator;

/**
 * Gives a context the allocator it draws new OIDs from.
 */
public class OIDAllocatorFactory {

	private static final OIDAllocatorFactory instance = new OIDAllocatorFactory();

	public static OIDAllocatorFactory getInstance() {
		return instance;
	}

	public IOIDAllocator create(DefaultContext context) {
		return new OIDAllocator(context);
	}
}
