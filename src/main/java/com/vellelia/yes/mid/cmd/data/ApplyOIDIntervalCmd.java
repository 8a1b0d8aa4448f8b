/*
 * Reserves a block of object IDs from the OID allocator and returns the first ID in that block.
 * The block width defaults to 256 and only a positive "interval" replaces it. The seed type
 * defaults to 0 and only a non-negative "seedType" replaces it.
 */
package com.vellelia.yes.mid.cmd.data;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.oid.OIDAllocatorFactory;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

public class ApplyOIDIntervalCmd extends DefaultServiceCmd {

	public Long intervalWidth = 256L;
	private int seedType = 0;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		Long o = TypeConvertor.toLong(args.get("interval"));
		if (o != null && o.longValue() > 0) {
			this.intervalWidth = o;
		} 
		int i = TypeConvertor.toInteger(args.get("seedType"));
		if(i >= 0) {
			this.seedType = i;
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		Long oid = OIDAllocatorFactory.getInstance().create(context).applyNewInterval(this.seedType, this.intervalWidth);

		// The allocator's result is taken as the last ID of the block. For example, a result of
		// 1000 with a width of 256 gives 1000 - 256 + 1 = 745, so the block runs from 745 to 1000.
		long min = oid.longValue() - this.intervalWidth.longValue() + 1;

		return min;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new ApplyOIDIntervalCmd();
	}

	@Override
	public String getCmd() {
		return "ApplyOIDInterval";
	}
}
