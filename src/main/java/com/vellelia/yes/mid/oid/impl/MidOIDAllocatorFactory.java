package com.vellelia.yes.mid.oid.impl;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.document.OIDAllocator;
import com.vellelia.yigo.mid.oid.IOIDAllocator;
import com.vellelia.yigo.mid.oid.IOIDAllocatorFactory;

/**
 * The server's OID allocators: each context draws its OIDs and sequence numbers from the database
 * through the document OIDAllocator.
 */
public class MidOIDAllocatorFactory implements IOIDAllocatorFactory {

	@Override
	public IOIDAllocator create(DefaultContext context) {
		// A new allocator is made on each call. Nothing is shared between contexts here.
		return new OIDAllocator(context);
	}
}
