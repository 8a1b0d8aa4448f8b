/*
 * Sends a data roll-over request for one data object to the server's /servlet endpoint. The end
 * period and grouping map are turned into strings first, then posted with the environment of the
 * given VE.
 */
package com.vellelia.yes.fxapp.proxy;

import com.vellelia.yes.common.util.DateUtil;
import com.vellelia.yes.tools.json.YesJSONUtil;
import com.vellelia.yes.tools.migration.proxy.IMigrationServiceProxy;
import com.vellelia.yes.view.proxy.Request;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Date;
import java.util.Map;

/**
 * 数据转储
 */
public class FxMigrationServiceProxy implements IMigrationServiceProxy {

	private String urlString = null;
	private VE ve = null;

	public FxMigrationServiceProxy(VE ve) {
		this.urlString = ProxySetting.getURL() + "/servlet";
		this.ve = ve;
	}

	public void rollData(String key, Object endPeriod, Map<String, Object> group) throws Throwable {
		String endPeriodstr = null;
		// A String end period is sent as is and a Date is formatted as yyyy-MM-dd; a null or any
		// other type leaves it null.
		if (endPeriod != null) {
			if (endPeriod instanceof String)
				endPeriodstr = (String) endPeriod;
			else if (endPeriod instanceof Date)
				endPeriodstr = DateUtil.getDateFormat("yyyy-MM-dd").format((Date) endPeriod);
		}

		// A null or empty group is sent as an empty string rather than an empty JSON object.
		String groupstr = "";
		if (group != null && group.size() > 0) {
			groupstr = YesJSONUtil.toJSONObject(group).toString();
		}

		new  Request(urlString, ve.getEnv()).doRequest( new Object[][] {
				{ "service", "Migration" }, { "cmd", "RollData" }, { "dataObjectKey", key },
				{ "endPeriod", endPeriodstr }, { "group", groupstr } });
	}

}
