/*
 * Computes the distance between two points with BMapUtil, optionally in a given unit.
 * dealArguments does the work and stores the result, which doCmd returns; until then the result is
 * an empty string.
 */
package com.vellelia.yes.mid.web.services;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.web.util.BMapUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;

final class GetLengthCmd extends DefaultServiceCmd {

	private GetAddressService service;
	
	private GetLengthCmd(GetAddressService service) {
		super();
		this.service = service;
	}

	GetLengthCmd(GetAddressService service, byte unused) {
		this(service);
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetLengthCmd(this.service);
	}

	@Override
	public final String getCmd() {
		return "GetLength";
	}

	@Override
	public Object doCmd(DefaultContext d) throws Throwable {
		return this.distance;
	}

	private String distance = "";
	
	@Override
	public void dealArguments(DefaultContext ctx, StringHashMap p) throws Throwable {
		String startPoint = (String)p.get("startPoint");
		String endPoint = (String)p.get("endPoint");
		// The choice counts all parameters, not whether unit is present. With only startPoint and
		// endPoint (size 2) the unit is null; with three or more, unit is read and may still be
		// null if it is absent.
		if(p.size()<=2)
    	{
			distance = BMapUtil.getDistance(startPoint, endPoint, null);
    	}else
    	{
			String unit = (String)p.get("unit");
			distance = BMapUtil.getDistance(startPoint, endPoint, unit);
    	}
    }
}
