/*
 * Hands out new object IDs, sequence numbers and ID intervals by passing each call, with the
 * context given at construction, to GrantID or SequenceSeed.
 */
package com.vellelia.yigo.mid.document;

import com.vellelia.yes.mid.util.SequenceSeed;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.oid.IOIDAllocator;
import com.vellelia.yigo.mid.util.GrantID;

public class OIDAllocator implements IOIDAllocator {

	DefaultContext context = null;

	public OIDAllocator(DefaultContext context) {
		this.context = context;
	}

	/**
	 * Same request as applyNewOID(0).
	 */
	public long applyNewOID() throws Throwable{
		return GrantID.applyID(context,0);
	}

	public int applyNewSequenceID(String dataObjectKey, String NoPrefix) throws Throwable{
		return SequenceSeed.applyNewID(this.context, dataObjectKey, NoPrefix);
	}

	/**
	 * Passes formID on to SequenceSeed as well.
	 */
	public int applyNewSequenceID(String dataObjectKey, String NoPrefix, String formID) throws Throwable {
		return SequenceSeed.applyNewID(this.context, dataObjectKey, NoPrefix, formID);
	}

	public long applyNewOID(int type) throws Throwable {
		return GrantID.applyID(this.context,type);
	}

	/**
	 * Unboxes width first, so a null width throws NullPointerException before GrantID is reached.
	 */
	public Long applyNewInterval(int seedType, Long width) throws Throwable {
		return GrantID.applyInterval(this.context, seedType, width.longValue());
	}
}
