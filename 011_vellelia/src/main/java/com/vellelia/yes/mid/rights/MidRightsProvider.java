/*
 * Assembles the current user's dictionary, entry and form rights by combining the operator's own
 * rights with those of each of the user's roles, read through an operator cache and a role cache.
 * Before each cache read, the matching check on RightsVersionManager says whether the cached value
 * is stale; if it is, that cache entry is cleared so the following get loads it again. The update
 * methods only raise a version number and clear nothing. Role IDs come from the session info of
 * the current client, or from SYS_OperatorRole when a user ID is passed in.
 */
package com.vellelia.yes.mid.rights;

import com.vellelia.yes.mid.rights.cache.MidOperatorRights;
import com.vellelia.yes.mid.rights.cache.MidRoleRights;
import com.vellelia.yes.mid.session.ISessionInfoProvider;
import com.vellelia.yes.mid.session.SessionInfoProviderHolder;
import com.vellelia.yes.struct.rights.DictRights;
import com.vellelia.yes.struct.rights.EntryRights;
import com.vellelia.yes.struct.rights.FormRights;
import com.vellelia.yes.tools.rights.IRightsProvider;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.SessionException;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.tools.ve.VE;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限管理者
 * 
 */
public class MidRightsProvider implements IRightsProvider {

	/**
	 * Per-operator rights cache; together with roleRights below, it is built from the same VE in
	 * the constructor.
	 */
	private MidOperatorRights operatorRights = null;
	private MidRoleRights roleRights = null;
	/**
	 * Its version maps are static, so every provider instance reads and raises the same version
	 * numbers.
	 */
	private RightsVersionManager versionMgr = null;
	private VE ve = null;

	public MidRightsProvider(VE ve) {
		this.ve = ve;
		this.operatorRights = new MidOperatorRights(ve);
		this.roleRights = new MidRoleRights(ve);
		this.versionMgr = new RightsVersionManager();
	}

	private List<Long> getRoleIDList(VE ve) {
		Env env = ve.getEnv();

		// The session provider is chosen by the environment mode; with none registered the call
		// fails with SessionException code 5 before any rights are read.
		ISessionInfoProvider sessionInfoProvider = SessionInfoProviderHolder.getProvider(env.getMode());
		if (sessionInfoProvider == null) {
			throw new SessionException(5, SessionException.formatMessage(env, 5));
		}

		// The session info is looked up by client ID, so the list reflects the roles held in the
		// session rather than the current database rows.
		List<Long> roleIDList = sessionInfoProvider.getSessionInfoMap().get(env.getClientID()).getRoleIDList();

		return roleIDList;
	}

	/**
	 * 通过操作员OID获取相关的角色ID
	 * 
	 * @param context
	 * @param operatorID
	 * @return 角色ID列表
	 * @throws Throwable
	 */
	private List<Long> getRoleIDList(DefaultContext context, long operatorID) throws Throwable {
		// Reads role assignments straight from the database, so it works for users without a
		// session; when first() finds no row the list is empty and the merged result holds only
		// the operator's own rights.
		DataTable table = context.getDBManager().execPrepareQuery("select role from SYS_OperatorRole where soid = ?", operatorID);

		List<Long> roles = new ArrayList<Long>();
		if (table.first()) {
			while (!table.isAfterLast()) {
				roles.add(TypeConvertor.toLong(table.getObject("role")));
				table.next();
			}
		}
		return roles;
	}

	private DictRights mergeDictRights(List<DictRights> dictRightsList) throws Throwable {
		// Merging starts from an empty DictRights, so an empty list still yields a non-null
		// result.
		DictRights outPut = new DictRights();
		for (DictRights dictRights : dictRightsList) {
			outPut.merge(dictRights);
		}
		return outPut;
	}

	@Override
	public DictRights getDictRights(String key) throws Throwable {
		long operatorID = this.ve.getEnv().getUserID();
		// Roles are resolved before any cache is touched, so a missing session provider fails
		// without clearing a cache entry.
		List<Long> roleIDList = getRoleIDList(this.ve);

		List<DictRights> dictRightsList = new ArrayList<DictRights>();

		// Operator rights are added first and each role's after, in the order the session lists
		// the roles.
		DictRights operatorDictRights = getOperatorDictRights(operatorID, key);
		dictRightsList.add(operatorDictRights);

		for (Long roldID : roleIDList) {
			DictRights roleDictRights = getRoleDictRights(roldID, key);
			dictRightsList.add(roleDictRights);
		}

		return this.mergeDictRights(dictRightsList);
	}

	public DictRights getOperatorDictRights(long operatorID, String key) throws Throwable {
		// 检查版本号是否变更，若是已变更需要重新载入
		if (!this.versionMgr.checkDictRightsVersion4Operator(operatorID, key)) {
			this.operatorRights.clearDictRights(operatorID, key);
		}

		return this.operatorRights.getDictRights(operatorID, key);
	}

	public DictRights getRoleDictRights(long roleID, String key) throws Throwable {
		// 检查版本号是否变更，若是已变更需要重新载入
		if (!this.versionMgr.checkDictRightsVersion4Role(roleID, key)) {
			this.roleRights.clearDictRights(roleID, key);
		}

		return this.roleRights.getDictRights(roleID, key);
	}

	private EntryRights mergeEntryRights(List<EntryRights> entryRightsList) throws Throwable {
		EntryRights outPut = new EntryRights();
		for (EntryRights entryRights : entryRightsList) {
			outPut.merge(entryRights);
		}
		return outPut;
	}

	public EntryRights getEntryRights() throws Throwable {
		long operatorID = this.ve.getEnv().getUserID();

		List<EntryRights> entryRightsList = new ArrayList<EntryRights>();

		EntryRights operatorEntryRights = getOperatorEntryRights(operatorID);
		entryRightsList.add(operatorEntryRights);

		List<Long> roleIDList = getRoleIDList(this.ve);
		for (Long roleID : roleIDList) {
			EntryRights roleEntryRights = getRoleEntryRights(roleID);
			entryRightsList.add(roleEntryRights);
		}

		return this.mergeEntryRights(entryRightsList);
	}

	/**
	 * Works like getEntryRights but for any user ID, taking roles from SYS_OperatorRole through
	 * the given context instead of from the session, while still going through the shared caches.
	 */
	public EntryRights getUserEntryRights(DefaultContext context, long userID) throws Throwable {
		List<EntryRights> entryRightsList = new ArrayList<EntryRights>();

		EntryRights operatorEntryRights = getOperatorEntryRights(userID);
		entryRightsList.add(operatorEntryRights);

		List<Long> roleIDList = getRoleIDList(context, userID);
		for (Long roleID : roleIDList) {
			EntryRights roleEntryRights = getRoleEntryRights(roleID);
			entryRightsList.add(roleEntryRights);
		}

		return this.mergeEntryRights(entryRightsList);
	}

	public EntryRights getOperatorEntryRights(long operatorID) throws Throwable {
		// 检查版本号是否变更，若是已变更需要重新载入
		if (!this.versionMgr.checkEntryRightsVersion4Operator(operatorID)) {
			this.operatorRights.clearEntryRights(operatorID);
		}

		return this.operatorRights.getEntryRights(operatorID);
	}

	public EntryRights getRoleEntryRights(long roleID) throws Throwable {
		// 检查版本号是否变更，若是已变更需要重新载入
		if (!this.versionMgr.checkEntryRightsVersion4Role(roleID)) {
			this.roleRights.clearEntryRights(roleID);
		}

		return this.roleRights.getEntryRights(roleID);
	}

	private FormRights mergeFormRights(List<FormRights> formRightsList) throws Throwable {
		FormRights outPut = null;

		if (formRightsList != null && !formRightsList.isEmpty()) {
			// Unlike the dict and entry merges, this one calls clone() on the first element, the
			// operator's rights in getFormRights, and merges the rest into that result; a null or
			// empty list returns null.
			outPut = formRightsList.get(0).clone();
			for (int i = 1; i < formRightsList.size(); i++) {
				outPut.merge(formRightsList.get(i));
			}
		}

		return outPut;
	}

	public FormRights getFormRights(String formKey) throws Throwable {
		FormRights formRights = null;
		// 表单未启用权限验证时默认为全权限
		if (this.ve.getMetaFactory().getMetaForm(formKey).isAuthenticate()) {
			long operatorID = this.ve.getEnv().getUserID();
			List<FormRights> formRightsList = new ArrayList<FormRights>();
			FormRights operatorFormRights = getOperatorFormRights(operatorID, formKey);
			formRightsList.add(operatorFormRights);

			List<Long> roleIDList = getRoleIDList(this.ve);
			for (Long roldID : roleIDList) {
				FormRights roleFormRights = getRoleFormRights(roldID, formKey);
				formRightsList.add(roleFormRights);
			}
			formRights = this.mergeFormRights(formRightsList);
		} else {
			// Built fresh on each call; this path consults no session, cache or version, so it
			// works even without role information.
			formRights = new FormRights();
			formRights.setAllEnableRights();
			formRights.setAllOptRights(true);
			formRights.setAllVisibleRights();
		}

		return formRights;
	}

	// 检查版本号是否变更，若是已变更需要重新载入
	public FormRights getOperatorFormRights(long operatorID, String key) throws Throwable
	{		
		// Same stale-then-clear pattern as the dict and entry lookups, keyed by operator ID and
		// form key.
		if(!versionMgr.checkFormRightsVersion4Operator(operatorID, key)){
			operatorRights.clearFormRights(operatorID, key);		
		}
		return operatorRights.getFormRights(operatorID, key);
	}

	// 检查版本号是否变更，若是已变更需要重新载入
	public FormRights getRoleFormRights(long roleID, String key) throws Throwable
	{
		if(!versionMgr.checkFormRightsVersion4Role(roleID, key)){
			roleRights.clearFormRights(roleID, key);		
		}
		return roleRights.getFormRights(roleID, key);
	}

	public void clearAll() {
	}

	/**
	 * Both the shared and the static local version are raised, so a later check here compares
	 * equal and passes; only a local map still holding a lower number reports the entry stale.
	 */
	public void updateFormRightsVersion4Operator(long operatorID, String key) {
		versionMgr.updateFormRightsVersion4Operator(operatorID, key);
	}

	public void updateFormRightsVersion4Role(long roleID, String key) {
		versionMgr.updateFormRightsVersion4Role(roleID, key);
	}

	public void updateDictRightsVersion4Operator(long operatorID, String key) {
		versionMgr.updateDictRightsVersion4Operator(operatorID, key);
	}

	public void updateDictRightsVersion4Role(long roleID, String key) {
		versionMgr.updateDictRightsVersion4Role(roleID, key);
	}

	public void updateEntryRightsVersion4Operator(long operatorID) {
		versionMgr.updateEntryRightsVersion4Operator(operatorID);
	}

	public void updateEntryRightsVersion4Role(long roleID) {
		versionMgr.updateEntryRightsVersion4Role(roleID);
	}
}
