/*
 * Applies for a new sequence ID through an OID allocator created for this context, identified by
 * the name and key in the first two arguments.
 */
package com.vellelia.yes.mid.function;

import com.vellelia.yes.mid.oid.OIDAllocatorFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.parser.BaseMidFunctionImpl;
import com.vellelia.yigo.parser.IExecutor;

final class SequenceIdFunction extends BaseMidFunctionImpl {
	private MidBasisFunction owner;

	SequenceIdFunction(MidBasisFunction owner) {
		this.owner = owner;
	}

	@Override
	public final Object evalImpl(String fnObj, DefaultContext context, Object[] args, IExecutor base)
			throws Throwable {
		String name = (String) args[0];
		String key = (String) args[1];
		// When no third argument is given, the sequence name falls back to the first argument.
		String seqName = name;
		if (args.length > 2) {
			seqName = (String) args[2];
		}
		return OIDAllocatorFactory.getInstance().create(context).applyNewSequenceID(name, key, seqName);
	}
}
