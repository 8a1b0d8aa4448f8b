/*
 * Parses a JSON array of document IDs from the request and passes it, with a mapping key, to the
 * data-map service proxy in a single batch call. dealArguments fills both fields and doCmd reads
 * them, so they must run in that order; doCmd always returns null.
 */
package com.vellelia.yes.portal.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.datamap.serviceproxy.DataMapServiceProxyFactory;
import com.vellelia.yes.datamap.serviceproxy.IDataMapServiceProxy;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.ArrayList;

import org.json.JSONArray;

public class PureBatchMapCmd extends DefaultServiceCmd {

	// 数据映射
	private String mapKey = null;

	// 要映射单据ID集合
	private String oidsJson = "";

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		// Both arguments are cast straight to String, so a value of another type fails here with a
		// ClassCastException.
		this.mapKey = (String) arguments.get("mapKey");
		this.oidsJson = (String) arguments.get("oidList");
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		JSONArray oids = new JSONArray(this.oidsJson);
		ArrayList<Long> oidList = null;
		int len = oids.length();
		// For "[]" oidList stays null rather than becoming an empty list, and batchMidMap receives
		// that null; "[3,7]" gives the list [3, 7].
		if (len > 0) {
			oidList = new ArrayList<Long>();
			for (int i = 0; i < len; i++) {
				oidList.add(oids.getLong(i));
			}
		}

		IDataMapServiceProxy serviceProxy = DataMapServiceProxyFactory.getInstance().newServiceProxy(context.getVE());
		serviceProxy.batchMidMap(mapKey, oidList);
		return null;
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new PureBatchMapCmd();
	}

	public String getCmd() {
		return "PureBatchMap";
	}
}
