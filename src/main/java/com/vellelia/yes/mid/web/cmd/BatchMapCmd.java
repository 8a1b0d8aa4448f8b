/*
 * Runs a data map over a batch of source documents named by their OIDs. dealArguments must run
 * first to set the map key and the OID JSON text, and the work is then handed to a data-map
 * service proxy created for the current environment.
 */
package com.vellelia.yes.mid.web.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.datamap.serviceproxy.DataMapServiceProxyFactory;
import com.vellelia.yes.datamap.serviceproxy.IDataMapServiceProxy;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 根据传入的OIDs和映射配置KEY,对表单进行批量映射.
 */
public class BatchMapCmd extends DefaultServiceCmd {

	private String mapKey = null;
	private String oidsJson = "";
	@Override
	public void dealArguments(DefaultContext context,
			StringHashMap<Object> tempMap) throws Throwable {
		this.mapKey = (String) tempMap.get("mapKey");
		this.oidsJson = (String) tempMap.get("oidList");

	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		JSONArray oids = new JSONArray(oidsJson);
		// Stays null when the JSON array is empty, so batchMidMap then receives null rather than
		// an empty list; for "[12,15]" it receives [12, 15].
		ArrayList<Long> oidList = null;
		
		int len = oids.length();
		if (  len > 0  ) {
			oidList = new ArrayList<Long>();
			for ( int i = 0 ; i < len ; i++ ) {
				long oid = oids.getLong(i);
				oidList.add(oid);
			}
		}
		IDataMapServiceProxy serviceProxy = DataMapServiceProxyFactory.getInstance().newServiceProxy(context.getVE());
		serviceProxy.batchMidMap(mapKey, oidList);
		return null;
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new BatchMapCmd();
	}

	public String getCmd() {
		return "PureBatchMap";
	}
}
