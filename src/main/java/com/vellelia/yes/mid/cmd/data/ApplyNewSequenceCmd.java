/*
 * Returns the next sequence ID for a data object and a number prefix by passing both to
 * OIDAllocator.applyNewSequenceID. The values come from the constructor or from request
 * parameters.
 */
package com.vellelia.yes.mid.cmd.data;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.document.OIDAllocator;

public class ApplyNewSequenceCmd extends DefaultServiceCmd {

	private String dataObjectKey = "";
	private String NoPrefix = "";

	public ApplyNewSequenceCmd() {

	}

	public ApplyNewSequenceCmd(String dataObjectKey, String noPrefix) {
		this.dataObjectKey = dataObjectKey;
		this.NoPrefix = noPrefix;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> params) throws Throwable {
		// The lower-case key is tried first; the capitalised DataObjectKey is used only when that
		// gives null. A value that is not a String throws ClassCastException.
		this.dataObjectKey = (String) params.get("dataObjectKey");
		if (this.dataObjectKey == null) {
			this.dataObjectKey = (String) params.get("DataObjectKey");
		}
		// Replaces the "" default, so a request without NoPrefix leaves null here.
		this.NoPrefix = (String) params.get("NoPrefix");
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// A new allocator is built on every call from the current context.
		return new OIDAllocator(context).applyNewSequenceID(this.dataObjectKey, this.NoPrefix);
	}

	@Override
	public String getCmd() {
		return "";
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new ApplyNewSequenceCmd();
	}
}
