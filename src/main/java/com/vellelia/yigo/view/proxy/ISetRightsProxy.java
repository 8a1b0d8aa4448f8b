/*
 * Declares the loads and saves of form, dictionary and entry rights for one operator or one role,
 * with instances made per VE by ISetRightsProxyFactory; every method declares throws Throwable.
 */
package com.vellelia.yigo.view.proxy;

import com.vellelia.yes.struct.rights.EntryRights;
import java.util.List;
import org.json.JSONObject;

/**
 * The rights-setting services.
 */
public interface ISetRightsProxy {
	/**
	 * The chain loads add a query string and the paging ints startRow, maxRows and
	 * pageIndicatorCount, which the plain dictionary loads lack.
	 */
	public JSONObject loadOperatorChainDictRightsData(String itemKey, long operatorID, String queryValue, int startRow, int maxRows, int pageIndicatorCount) throws Throwable;
	/**
	 * The plain dictionary load takes a parentID long instead of paging.
	 */
	public JSONObject loadOperatorDictRightsData(String itemKey, long operatorID, long parentID) throws Throwable;
	/**
	 * Entry rights come back as EntryRights, while form and dictionary rights come back as
	 * JSONObject.
	 */
	public EntryRights loadOperatorEntryRightsData(long operatorID) throws Throwable;
	public JSONObject loadOperatorFormRightsData(String formKey, long operatorID) throws Throwable;
	public JSONObject loadRoleChainDictRightsData(String itemKey, long roleID, String queryValue, int startRow, int maxRows, int pageIndicatorCount) throws Throwable;
	public JSONObject loadRoleDictRightsData(String itemKey, long roleID, long parentID) throws Throwable;
	public EntryRights loadRoleEntryRightsData(long roleID) throws Throwable;
	public JSONObject loadRoleFormRightsData(String formKey, long roleID) throws Throwable;
	public JSONObject loadSetRightsList() throws Throwable;
	/**
	 * saveType is a bare int; halfCheck, add and del are three separate Long lists.
	 */
	public void saveOperatorDictRights(String itemKey, long operatorID, boolean allRights, int saveType, List<Long> halfCheck, List<Long> add, List<Long> del) throws Throwable;
	public void saveOperatorEntryRights(long operatorID, List<String> list, boolean allRights) throws Throwable;
	/**
	 * opt, visible and enable each pair, in the same order, with an all-rights boolean.
	 */
	public void saveOperatorFormRights(String formKey, long operatorID, List<String> opt, List<String> visible, List<String> enable, boolean allOptRights, boolean allVisibleRights, boolean allEnableRights) throws Throwable;
	public void saveRoleDictRights(String itemKey, long roleID, boolean allRights, int saveType, List<Long> halfCheck, List<Long> add, List<Long> del) throws Throwable;
	public void saveRoleEntryRights(long roleID, List<String> list, boolean allRights) throws Throwable;
	public void saveRoleFormRights(String formKey, long roleID, List<String> opt, List<String> visible, List<String> enable, boolean allOptRights, boolean allVisibleRights, boolean allEnableRights) throws Throwable;
}
