/*
 * Collects the servlet URLs of every listed server except the one whose key matches the given
 * application key, for commands that forward work to those peers.
 */
package com.vellelia.yes.mid.service.cmd;

import com.vellelia.yes.mid.base.ServerListItem;
import com.vellelia.yes.mid.base.ServerListSetting;
import com.vellelia.yigo.mid.service.ICustomCmd;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractCloudCmd implements ICustomCmd {
	protected List<String> getUrls(String appKey) {
		List<ServerListItem> list = ServerListSetting.getInstance().getServerList();
		if (list != null && !list.isEmpty()) {
			List<String> urls = new ArrayList<String>();
			for (ServerListItem item : list) {
				if (item != null && item.getKey() != null && !(item.getKey().equals(appKey))) {
					String url = item.getUrl() + "/servlet";
					urls.add(url);
				}
			}
			return urls;
		}
		// Null when no servers are configured; an empty list when every entry is skipped.
		return null;
	}
}
