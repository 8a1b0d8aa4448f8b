/*
 * Forwards rights administration calls to the server's SetRightsService and returns its JSON
 * replies. A single Request to the configured base URL plus "/servlet" is built in the constructor
 * and reused by every method. Each operation comes in a role form and an operator form, and the
 * two differ only in whether the ID is sent as roleID or operatorID. Loaders return the JSONObject
 * as received, except entry rights, which are converted into EntryRights. Savers send the chosen
 * rights as JSON arrays, or null when an all-rights flag covers them.
 */
package com.vellelia.yes.fxapp.proxy;

import com.vellelia.yes.struct.rights.EntryRights;
import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yes.view.proxy.Request;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.proxy.ISetRightsProxy;

import java.util.List;

import org.json.JSONObject;

class RemoteSetRightsProxy implements ISetRightsProxy {

	private String urlString = null;
	private VE ve = null;
	/**
	 * Created once per proxy and shared by all calls, so every request goes to the same URL with
	 * the same environment.
	 */
	private Request request = null;

	public RemoteSetRightsProxy(VE ve) {
		this.urlString = ProxySetting.getURL() + "/servlet";
		this.ve = ve;
		request = new Request(this.urlString, this.ve.getEnv());
	}

	@Override
	public JSONObject loadSetRightsList() throws Throwable {
		JSONObject json = (JSONObject) request
				.doRequest(new Object[][] { { "service", "SetRightsService" }, { "cmd", "LoadSetRightsList" } });
		return json;
	}

	@Override
	public JSONObject loadRoleDictRightsData(String itemKey, long roleID, long parentID) throws Throwable {
		// Same cmd as loadOperatorDictRightsData; only the roleID key tells the server which
		// holder is meant, with parentID passed through unchanged.
		JSONObject json = (JSONObject) request.doRequest(new Object[][] { { "service", "SetRightsService" },
				{ "cmd", "LoadDictRightsData" }, { "itemKey", itemKey }, { "roleID", roleID }, { "parentID", parentID } });
		return json;
	}

	@Override
	public JSONObject loadOperatorDictRightsData(String itemKey, long operatorID, long parentID) throws Throwable {
		JSONObject json = (JSONObject) request
				.doRequest(new Object[][] { { "service", "SetRightsService" }, { "cmd", "LoadDictRightsData" },
						{ "itemKey", itemKey }, { "operatorID", operatorID }, { "parentID", parentID } });
		return json;
	}

	@Override
	public JSONObject loadRoleChainDictRightsData(String itemKey, long roleID, String queryValue, int startRow, int maxRows,
			int pageIndicatorCount) throws Throwable {
		// queryValue is sent under the key value. startRow, maxRows and pageIndicatorCount are
		// passed through unchanged as paging arguments.
		JSONObject json = (JSONObject) request.doRequest(new Object[][] { { "service", "SetRightsService" },
				{ "cmd", "LoadChainDictRightsData" }, { "itemKey", itemKey }, { "roleID", roleID }, { "value", queryValue },
				{ "startRow", startRow }, { "maxRows", maxRows }, { "pageIndicatorCount", pageIndicatorCount } });
		return json;
	}

	@Override
	public JSONObject loadOperatorChainDictRightsData(String itemKey, long operatorID, String queryValue, int startRow,
			int maxRows, int pageIndicatorCount) throws Throwable {
		JSONObject json = (JSONObject) request.doRequest(new Object[][] { { "service", "SetRightsService" },
				{ "cmd", "LoadChainDictRightsData" }, { "itemKey", itemKey }, { "operatorID", operatorID },
				{ "value", queryValue }, { "startRow", startRow }, { "maxRows", maxRows },
				{ "pageIndicatorCount", pageIndicatorCount } });
		return json;
	}

	@Override
	public JSONObject loadOperatorFormRightsData(String formKey, long operatorID) throws Throwable {
		JSONObject json = (JSONObject) request
				.doRequest(new Object[][] { { "service", "SetRightsService" }, { "cmd", "LoadFormRightsData" },
						{ "formKey", formKey }, { "operatorID", operatorID } });
		return json;
	}

	@Override
	public JSONObject loadRoleFormRightsData(String formKey, long roleID) throws Throwable {
		JSONObject json = (JSONObject) request.doRequest(new Object[][] { { "service", "SetRightsService" },
				{ "cmd", "LoadFormRightsData" }, { "formKey", formKey }, { "roleID", roleID } });
		return json;
	}

	@Override
	public EntryRights loadOperatorEntryRightsData(long operatorID) throws Throwable {
		JSONObject json = (JSONObject) request
				.doRequest(new Object[][] { { "service", "SetRightsService" }, { "cmd", "LoadEntryRightsData" },
						{ "operatorID", operatorID } });
		// fromJSON fills a new EntryRights from the reply; loadRoleEntryRightsData uses the same
		// conversion.
		EntryRights er = new EntryRights();
		er.fromJSON(json);
		return er;
	}

	@Override
	public EntryRights loadRoleEntryRightsData(long roleID) throws Throwable {
		JSONObject json = (JSONObject) request.doRequest(
				new Object[][] { { "service", "SetRightsService" }, { "cmd", "LoadEntryRightsData" }, { "roleID", roleID } });
		EntryRights er = new EntryRights();
		er.fromJSON(json);
		return er;
	}

	@Override
	public void saveOperatorEntryRights(long operatorID, List<String> list, boolean allRights) throws Throwable {
		// When allRights is true, rights is sent as null and list is never converted, so list may
		// be null in that case. Otherwise list is sent as a JSON array.
		request.doRequest(new Object[][] { { "service", "SetRightsService" }, { "cmd", "SaveEntryRights" },
				{ "operatorID", operatorID }, { "rights", (allRights) ? null : JSONUtil.toJSONArray(list) },
				{ "allRights", allRights } });
	}

	@Override
	public void saveRoleEntryRights(long roleID, List<String> list, boolean allRights) throws Throwable {
		request.doRequest(new Object[][] { { "service", "SetRightsService" }, { "cmd", "SaveEntryRights" },
				{ "roleID", roleID }, { "rights", (allRights) ? null : JSONUtil.toJSONArray(list) },
				{ "allRights", allRights } });
	}

	@Override
	public void saveOperatorFormRights(String formKey, long operatorID, List<String> opt, List<String> visible,
			List<String> enable, boolean allOptRights, boolean allVisibleRights, boolean allEnableRights) throws Throwable {
		// Each list is nulled only by its own flag. For example, allVisibleRights true with the
		// other flags false sends optRights and enableRights as arrays and visibleRights as null.
		request.doRequest(new Object[][] { { "service", "SetRightsService" }, { "cmd", "SaveFormRights" },
				{ "formKey", formKey }, { "operatorID", operatorID },
				{ "optRights", (allOptRights) ? null : JSONUtil.toJSONArray(opt) }, { "allOptRights", allOptRights },
				{ "visibleRights", (allVisibleRights) ? null : JSONUtil.toJSONArray(visible) },
				{ "allVisibleRights", allVisibleRights },
				{ "enableRights", (allEnableRights) ? null : JSONUtil.toJSONArray(enable) },
				{ "allEnableRights", allEnableRights } });
	}

	@Override
	public void saveRoleFormRights(String formKey, long roleID, List<String> opt, List<String> visible, List<String> enable,
			boolean allOptRights, boolean allVisibleRights, boolean allEnableRights) throws Throwable {
		// Same per-list flag rules as saveOperatorFormRights, with the ID sent under roleID.
		request.doRequest(new Object[][] { { "service", "SetRightsService" }, { "cmd", "SaveFormRights" },
				{ "formKey", formKey }, { "roleID", roleID },
				{ "optRights", (allOptRights) ? null : JSONUtil.toJSONArray(opt) }, { "allOptRights", allOptRights },
				{ "visibleRights", (allVisibleRights) ? null : JSONUtil.toJSONArray(visible) },
				{ "allVisibleRights", allVisibleRights },
				{ "enableRights", (allEnableRights) ? null : JSONUtil.toJSONArray(enable) },
				{ "allEnableRights", allEnableRights } });
	}

	@Override
	public void saveOperatorDictRights(String itemKey, long operatorID, boolean allRights, int saveType,
			List<Long> halfCheck, List<Long> add, List<Long> del) throws Throwable {
		// allRights true nulls all three lists. Otherwise saveType 1 sends only delRights,
		// saveType -1 sends only addRights and halfCheckRights, and any other value, such as 0,
		// sends all three. For example, allRights false with saveType 1 sends del as an array and
		// the other two as null.
		request.doRequest(new Object[][] { { "service", "SetRightsService" }, { "cmd", "SaveDictRights" },
				{ "itemKey", itemKey }, { "operatorID", operatorID }, { "allRights", allRights }, { "saveType", saveType },
				{ "addRights", (allRights) ? null : (saveType == 1) ? null : JSONUtil.toJSONArray(add) },
				{ "halfCheckRights", (allRights) ? null : (saveType == 1) ? null : JSONUtil.toJSONArray(halfCheck) },
				{ "delRights", (allRights) ? null : (saveType == -1) ? null : JSONUtil.toJSONArray(del) } });
	}

	@Override
	public void saveRoleDictRights(String itemKey, long roleID, boolean allRights, int saveType, List<Long> halfCheck,
			List<Long> add, List<Long> del) throws Throwable {
		// Same list rules as saveOperatorDictRights, with the ID sent under roleID.
		request.doRequest(new Object[][] { { "service", "SetRightsService" }, { "cmd", "SaveDictRights" },
				{ "itemKey", itemKey }, { "roleID", roleID }, { "allRights", allRights }, { "saveType", saveType },
				{ "addRights", (allRights) ? null : (saveType == 1) ? null : JSONUtil.toJSONArray(add) },
				{ "halfCheckRights", (allRights) ? null : (saveType == 1) ? null : JSONUtil.toJSONArray(halfCheck) },
				{ "delRights", (allRights) ? null : (saveType == -1) ? null : JSONUtil.toJSONArray(del) } });
	}
}
