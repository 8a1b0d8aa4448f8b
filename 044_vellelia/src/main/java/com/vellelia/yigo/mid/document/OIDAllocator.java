/*
 * Allocates new object IDs and sequence numbers for documents. It delegates to GrantID and
 * SequenceSeed, passing the context captured at construction.
 */
package com.vellelia.yigo.mid.document;

import com.vellelia.yes.mid.util.SequenceSeed;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.util.GrantID;
import com.vellelia.yigo.tools.document.IOIDAllocator;

public class OIDAllocator implements IOIDAllocator {
	DefaultContext context = null;

	public OIDAllocator(DefaultContext ctx) {
		context = ctx;
	}

	@Override
	public long applyNewOID() throws Throwable {
		// The second argument passed to GrantID is the literal 0.
		return GrantID.applyID(context, 0);
	}

	@Override
	public int applyNewSequenceID(String arg0, String arg1) throws Throwable {
		return SequenceSeed.applyNewID(context, arg0, arg1);
	}

}
