/*
 * Sends rights-setting commands to the server's /servlet address. Every method posts service
 * SetRightsService with a cmd naming the action, then returns the JSON reply, wraps it in an
 * EntryRights, or ignores it. Each role method has an operator twin that sends the same cmd and
 * differs only in sending roleID or operatorID. Save methods let a boolean flag stand for all
 * rights, in which case the matching list is sent as null instead of being converted. All calls
 * share one Request built in the constructor.
 */
package com.vellelia.yes.fxapp.proxy;

import com.vellelia.yes.struct.rights.EntryRights;
import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yes.view.proxy.Request;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.proxy.ISetRightsProxy;

import java.util.List;

import org.json.JSONObject;

final class RemoteSetRightsProxy implements ISetRightsProxy {

	private String urlString = ProxySetting.getURL() + "/servlet";
	private VE ve = null;
	/**
	 * One Request is reused by every method of this instance rather than built per call.
	 */
	private Request request = null;

	public RemoteSetRightsProxy(VE ve) {
		this.ve = ve;
		// Field initializers run before the constructor body, so urlString already holds the
		// /servlet address here.
		this.request = new Request(urlString, ve.getEnv());
	}

	/**
	 * 加载权限设置的列表数据
	 */
	@Override
	public final JSONObject loadSetRightsList() throws Throwable {
		// Sends nothing beyond the service and cmd; the reply is cast to JSONObject.
		return (JSONObject) request.doRequest(new Object[][] { { "service", "SetRightsService" },
				{ "cmd", "LoadSetRightsList" } });
	}

	/**
	 * 加载角色字典权限
	 */
	@Override
	public final JSONObject loadRoleDictRightsData(String itemKey, long roleID, long parentID) throws Throwable {
		// Sends roleID and no operatorID; loadOperatorDictRightsData is the same call keyed by
		// operatorID.
		return (JSONObject) request.doRequest(new Object[][] { { "service", "SetRightsService" },
				{ "cmd", "LoadDictRightsData" }, { "itemKey", itemKey }, { "roleID", roleID },
				{ "parentID", parentID } });
	}

	/**
	 * 加载用户字典权限
	 */
	@Override
	public final JSONObject loadOperatorDictRightsData(String itemKey, long operatorID, long parentID)
			throws Throwable {
		return (JSONObject) request.doRequest(new Object[][] { { "service", "SetRightsService" },
				{ "cmd", "LoadDictRightsData" }, { "itemKey", itemKey }, { "operatorID", operatorID },
				{ "parentID", parentID } });
	}

	/**
	 * 加载角色多级联字典权限
	 */
	@Override
	public final JSONObject loadRoleChainDictRightsData(String itemKey, long roleID, String value, int startRow,
			int maxRows, int loadParentsLayer) throws Throwable {
		// loadParentsLayer is sent under the key pageIndicatorCount, while startRow and maxRows
		// pass through unchanged.
		return (JSONObject) request.doRequest(new Object[][] { { "service", "SetRightsService" },
				{ "cmd", "LoadChainDictRightsData" }, { "itemKey", itemKey }, { "roleID", roleID }, { "value", value },
				{ "startRow", startRow }, { "maxRows", maxRows }, { "pageIndicatorCount", loadParentsLayer } });
	}

	/**
	 * 加载用户多级联字典权限
	 */
	@Override
	public final JSONObject loadOperatorChainDictRightsData(String itemKey, long operatorID, String value, int startRow,
			int maxRows, int loadParentsLayer) throws Throwable {
		// Same parameters as the role chain call, with operatorID in place of roleID.
		return (JSONObject) request.doRequest(new Object[][] { { "service", "SetRightsService" },
				{ "cmd", "LoadChainDictRightsData" }, { "itemKey", itemKey }, { "operatorID", operatorID },
				{ "value", value }, { "startRow", startRow }, { "maxRows", maxRows },
				{ "pageIndicatorCount", loadParentsLayer } });
	}

	/**
	 * 加载用户表单权限
	 */
	@Override
	public final JSONObject loadOperatorFormRightsData(String formKey, long operatorID) throws Throwable {
		// Form rights are loaded per formKey, and the reply is returned as the raw JSONObject.
		return (JSONObject) request.doRequest(new Object[][] { { "service", "SetRightsService" },
				{ "cmd", "LoadFormRightsData" }, { "formKey", formKey }, { "operatorID", operatorID } });
	}

	/**
	 * 加载角色表单权限
	 */
	@Override
	public final JSONObject loadRoleFormRightsData(String formKey, long roleID) throws Throwable {
		return (JSONObject) request.doRequest(new Object[][] { { "service", "SetRightsService" },
				{ "cmd", "LoadFormRightsData" }, { "formKey", formKey }, { "roleID", roleID } });
	}

	/**
	 * 加载用户入口权限
	 */
	@Override
	public final EntryRights loadOperatorEntryRightsData(long operatorID) throws Throwable {
		JSONObject jRet = (JSONObject) request.doRequest(new Object[][] { { "service", "SetRightsService" },
				{ "cmd", "LoadEntryRightsData" }, { "operatorID", operatorID } });
		EntryRights rights = new EntryRights();
		// The JSON reply is filled into a new EntryRights rather than returned as is.
		rights.fromJSON(jRet);
		return rights;
	}

	/**
	 * 加载角色入口权限
	 */
	@Override
	public final EntryRights loadRoleEntryRightsData(long roleID) throws Throwable {
		// Identical to the operator version except for sending roleID.
		JSONObject jRet = (JSONObject) request.doRequest(new Object[][] { { "service", "SetRightsService" },
				{ "cmd", "LoadEntryRightsData" }, { "roleID", roleID } });
		EntryRights rights = new EntryRights();
		rights.fromJSON(jRet);
		return rights;
	}

	/**
	 * 保存用户入口权限.
	 */
	@Override
	public final void saveOperatorEntryRights(long operatorID, List<String> entryKeyArray, boolean tag)
			throws Throwable {
		// When tag is true, entryKeyArray is ignored: rights goes as null and allRights as true;
		// otherwise the list is sent as a JSON array.
		request.doRequest(new Object[][] { { "service", "SetRightsService" }, { "cmd", "SaveEntryRights" },
				{ "operatorID", operatorID }, { "rights", tag ? null : JSONUtil.toJSONArray(entryKeyArray) },
				{ "allRights", tag } });
	}

	/**
	 * 保存角色入口权限.
	 */
	@Override
	public final void saveRoleEntryRights(long roleID, List<String> entryKeyArray, boolean tag) throws Throwable {
		request.doRequest(new Object[][] { { "service", "SetRightsService" }, { "cmd", "SaveEntryRights" },
				{ "roleID", roleID }, { "rights", tag ? null : JSONUtil.toJSONArray(entryKeyArray) },
				{ "allRights", tag } });
	}

	/**
	 * 保存用户表单权限.
	 */
	@Override
	public final void saveOperatorFormRights(String formKey, long operatorID, List<String> optRightsArray,
			List<String> visibleRightsArray, List<String> enableRightsArray, boolean tag1, boolean tag2, boolean tag3)
			throws Throwable {
		// Each flag covers one list: tag1 the operation rights, tag2 the visible rights and tag3
		// the enable rights. A true flag sends that list as null and its matching all-flag as
		// true. For example, tag2 true with tag1 and tag3 false sends optRights and enableRights
		// as arrays and visibleRights as null.
		request.doRequest(new Object[][] { { "service", "SetRightsService" }, { "cmd", "SaveFormRights" },
				{ "formKey", formKey }, { "operatorID", operatorID },
				{ "optRights", tag1 ? null : JSONUtil.toJSONArray(optRightsArray) }, { "allOptRights", tag1 },
				{ "visibleRights", tag2 ? null : JSONUtil.toJSONArray(visibleRightsArray) },
				{ "allVisibleRights", tag2 }, { "enableRights", tag3 ? null : JSONUtil.toJSONArray(enableRightsArray) },
				{ "allEnableRights", tag3 } });
	}

	/**
	 * 保存角色表单权限.
	 */
	@Override
	public final void saveRoleFormRights(String formKey, long roleID, List<String> optRightsArray,
			List<String> visibleRightsArray, List<String> enableRightsArray, boolean tag1, boolean tag2, boolean tag3)
			throws Throwable {
		// Same as saveOperatorFormRights but keyed by roleID.
		request.doRequest(new Object[][] { { "service", "SetRightsService" }, { "cmd", "SaveFormRights" },
				{ "formKey", formKey }, { "roleID", roleID },
				{ "optRights", tag1 ? null : JSONUtil.toJSONArray(optRightsArray) }, { "allOptRights", tag1 },
				{ "visibleRights", tag2 ? null : JSONUtil.toJSONArray(visibleRightsArray) },
				{ "allVisibleRights", tag2 }, { "enableRights", tag3 ? null : JSONUtil.toJSONArray(enableRightsArray) },
				{ "allEnableRights", tag3 } });
	}

	/**
	 * 保存用户字典权限.
	 */
	@Override
	public final void saveOperatorDictRights(String itemKey, long operatorID, boolean allRights, int saveType,
			List<Long> halfCheckRights, List<Long> addRights, List<Long> delRights) throws Throwable {
		// When allRights is true, all three lists are sent as null. Otherwise saveType 1 sends
		// only delRights, saveType -1 sends only addRights and halfCheckRights, and any other
		// value, such as 0, sends all three.
		request.doRequest(new Object[][] { { "service", "SetRightsService" }, { "cmd", "SaveDictRights" },
				{ "itemKey", itemKey }, { "operatorID", operatorID }, { "allRights", allRights },
				{ "saveType", saveType },
				{ "addRights", allRights ? null : (saveType == 1) ? null : JSONUtil.toJSONArray(addRights) },
				{ "halfCheckRights",
						allRights ? null : (saveType == 1) ? null : JSONUtil.toJSONArray(halfCheckRights) },
				{ "delRights", allRights ? null : (saveType == -1) ? null : JSONUtil.toJSONArray(delRights) } });
	}

	/**
	 * 保存角色字典权限.
	 */
	@Override
	public final void saveRoleDictRights(String itemKey, long roleID, boolean allRights, int saveType,
			List<Long> halfCheckRights, List<Long> addRights, List<Long> delRights) throws Throwable {
		// Same list selection as saveOperatorDictRights, keyed by roleID instead of operatorID.
		request.doRequest(new Object[][] { { "service", "SetRightsService" }, { "cmd", "SaveDictRights" },
				{ "itemKey", itemKey }, { "roleID", roleID }, { "allRights", allRights }, { "saveType", saveType },
				{ "addRights", allRights ? null : (saveType == 1) ? null : JSONUtil.toJSONArray(addRights) },
				{ "halfCheckRights",
						allRights ? null : (saveType == 1) ? null : JSONUtil.toJSONArray(halfCheckRights) },
				{ "delRights", allRights ? null : (saveType == -1) ? null : JSONUtil.toJSONArray(delRights) } });
	}

}
