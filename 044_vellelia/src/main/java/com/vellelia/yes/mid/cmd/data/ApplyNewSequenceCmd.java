/*
 * Asks an OIDAllocator built on the call's context for a new sequence value for a data object key
 * and number prefix, and returns that result unchanged. The key and prefix come either from the
 * two-argument constructor or from dealArguments. dealArguments must run before doCmd when the
 * command is created through newInstance.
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
	
	public ApplyNewSequenceCmd(){}

	public ApplyNewSequenceCmd(String dataObjectKey, String noPrefix){
		this.dataObjectKey = dataObjectKey;
		this.NoPrefix = noPrefix;
	}
	
	public IServiceCmd<DefaultContext> newInstance() {
		return new ApplyNewSequenceCmd();
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> datas) throws Throwable {
		this.dataObjectKey = (String) datas.get("DataObjectKey");
		this.NoPrefix = (String) datas.get("NoPrefix");
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		return new OIDAllocator(context).applyNewSequenceID(this.dataObjectKey, this.NoPrefix);
	}

	public String getCmd() {
		return "";
	}

}
