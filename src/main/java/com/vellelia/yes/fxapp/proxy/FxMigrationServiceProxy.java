/*
 * Sends a data roll request for one data object to the server's Migration service through the
 * servlet endpoint. rollData turns the end period into text and the group map into JSON text. It
 * then sends both, with the object key, in a single request built from the VE's environment.
 */
package com.vellelia.yes.fxapp.proxy;

import com.vellelia.yes.common.util.DateUtil;
import com.vellelia.yes.tools.json.YesJSONUtil;
import com.vellelia.yes.tools.migration.proxy.IMigrationServiceProxy;
import com.vellelia.yes.view.proxy.Request;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Date;
import java.util.Map;

public class FxMigrationServiceProxy implements IMigrationServiceProxy {
	/**
	 * The base URL is read when each instance is constructed, so a later ProxySetting.setURL call
	 * does not reach existing proxies.
	 */
	private String urlString = ProxySetting.getURL() + "/servlet";

	private VE           ve = null;

	public FxMigrationServiceProxy(VE ve) {
		this.ve = ve;
	}

	@Override
	public void rollData(String dataObjectKey, Object endPeriod,
			Map<String, Object> group) throws Throwable {
		// A null end period, or one that is neither a String nor a Date, is sent as null.
		String sEndPeriod = null;
		if (endPeriod != null) {
			if (endPeriod instanceof String) {
				sEndPeriod = (String) endPeriod;
			} else if (endPeriod instanceof Date) {
				// A Date becomes a four-digit year, a two-digit month and a two-digit day joined
				// by hyphens.
				sEndPeriod = DateUtil.getDateFormat("yyyy-MM-dd").format(
						(Date) endPeriod);
			}
		}
		String para = "";
		// A null or empty group is sent as the empty string, not as an empty JSON object.
		if (group != null && group.size() > 0) {
			para = YesJSONUtil.toJSONObject(group).toString();
		}
		Request request = new Request(urlString, ve.getEnv());
		request.doRequest(new Object[][] { { "service", "Migration" },
				{ "cmd", "RollData" }, { "dataObjectKey", dataObjectKey },
				{ "endPeriod", sEndPeriod }, { "group", para } });
	}

}
