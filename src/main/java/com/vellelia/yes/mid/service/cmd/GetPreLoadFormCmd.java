/*
 * Builds the list of forms to preload for the current solution, combining local entries with those
 * returned by peer servers. doCmd first computes the local list, then posts the same arguments,
 * plus a clientID cookie, to the peer URLs from getUrls and merges the returned arrays. Local
 * entries are filtered by the operator's entry rights and by each item's optional condition
 * expression. merge appends in place onto its first argument, so the local array ends up holding
 * the peer entries after its own.
 */
package com.vellelia.yes.mid.service.cmd;

import com.vellelia.yes.mid.proxy.ICallback;
import com.vellelia.yes.mid.proxy.ProxyClient;
import com.vellelia.yes.mid.rights.IRightsProvider;
import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yes.struct.rights.EntryRights;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.solution.MetaPreLoadItem;
import com.vellelia.yigo.meta.solution.MetaPreLoadItemCollection;
import com.vellelia.yigo.meta.solution.MetaSolution;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetPreLoadFormCmd extends AbstractCloudCmd {
	public Object doCmd(IServiceContext context, Map<String, Object> arguments) throws Throwable {
		JSONArray localPreLoadForm = this.getLocalPreLoadForm((DefaultContext) context);
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		String appKey = metaFactory.getSolution().getKey();
		List<String> urls = this.getUrls(appKey);
		if (urls != null && !urls.isEmpty()) {
			ProxyClient client = new ProxyClient();
			client.addCookie("clientID", context.getVE().getClientID());
			// The callback receives the peer results; nulls are skipped and the rest are appended
			// onto the first non-null array.
			JSONArray ret = client.post(urls, arguments, new ICallback<JSONArray>() {
				public JSONArray callback(Object... objects) throws Throwable {
					JSONArray j = null;
					for (Object o : objects) {
						if (o != null && j == null) {
							j = (JSONArray) o;
						} else if (o != null && j != null) {
							merge(j, (JSONArray) o);
						}
					}
					return j;
				}
			});
			// Local entries come first; if getLocalPreLoadForm returned null, the peer array is
			// returned as is.
			ret = merge(localPreLoadForm, ret);
			return ret;
		}
		return localPreLoadForm;
	}

	/**
	 * Mutates and returns a: for a = [x] and b = [y, z] the result is a itself holding [x, y, z];
	 * a null side yields the other.
	 */
	private JSONArray merge(JSONArray a, JSONArray b) {
		if (a == null && b == null) {
			return null;
		} else if (a == null) {
			return b;
		} else if (b == null) {
			return a;
		}
		for (int i = 0; i < b.length(); i++) {
			a.put(b.get(i));
		}
		return a;
	}

	private JSONArray getLocalPreLoadForm(DefaultContext context) throws Throwable {
		VE ve = context.getVE();
		IMetaFactory metaFactory = ve.getMetaFactory();
		MetaSolution metaSolution = metaFactory.getSolution();
		MetaPreLoadItemCollection items = metaSolution.getPreLoadItemCollection();
		// A solution without preload items gives null rather than an empty array, which merge
		// treats as absent.
		if (items == null) {
			return null;
		}
		JSONArray array = new JSONArray();
		IRightsProvider operatorRights = RightsProviderFactory.getInstance().newRightsProvider(context);
		EntryRights entryRights = operatorRights.getEntryRights();
		Iterator<MetaPreLoadItem> it = items.iterator();
		while (it.hasNext()) {
			MetaPreLoadItem preLoadItem = it.next();
			String entryPath = preLoadItem.getEntryPath();
			if (!entryRights.hasEntryRights(entryPath)) {
				continue;
			}
			JSONObject itemJson = new JSONObject();
			String condition = preLoadItem.getCondition();
			if (condition != null && !condition.isEmpty()) {
				// Evaluates the condition through the context's mid parser; a false result drops
				// the item.
				boolean result = TypeConvertor.toBoolean(context.getMidParser().eval(0, condition));
				if (result) {
					itemJson.put("path", entryPath);
					itemJson.put("close", preLoadItem.isClose());
					itemJson.put("target", preLoadItem.getTarget());
					array.put(itemJson);
				}
			} else {
				itemJson.put("path", entryPath);
				itemJson.put("close", preLoadItem.isClose());
				itemJson.put("target", preLoadItem.getTarget());
				array.put(itemJson);
			}

		}
		return array;
	}

}
