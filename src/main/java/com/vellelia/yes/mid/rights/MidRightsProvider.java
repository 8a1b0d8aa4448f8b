/*
 * Builds the effective rights of the current operator by combining the operator's own rights with
 * those of each of the operator's roles, for seven kinds of rights: dictionary, menu entry, form,
 * data object, custom, extended service and named SQL. For each kind, a public getter takes the
 * operator ID from the VE environment and the role IDs from the session, reads each part through a
 * per-operator or per-role cache, and merges the parts into one result. Before each cache read,
 * RightsVersionManager is asked whether the cached entry is current; if it is not, the entry is
 * cleared first so the following read loads it again. The update...Version methods only forward to
 * the same version manager, whose checks the getters consult on their next read.
 * getUserEntryRights differs in that it takes the operator ID as a parameter and reads that
 * operator's role IDs from the database instead of the session.
 */
package com.vellelia.yes.mid.rights;

import com.vellelia.yes.mid.rights.cache.MidOperatorRights;
import com.vellelia.yes.mid.rights.cache.MidRoleRights;
import com.vellelia.yes.mid.session.ISessionInfoProvider;
import com.vellelia.yes.mid.session.SessionInfoProviderHolder;
import com.vellelia.yes.struct.rights.CustomRights;
import com.vellelia.yes.struct.rights.DataObjectRights;
import com.vellelia.yes.struct.rights.DictRights;
import com.vellelia.yes.struct.rights.EntryRights;
import com.vellelia.yes.struct.rights.ExServiceRights;
import com.vellelia.yes.struct.rights.FormRights;
import com.vellelia.yes.struct.rights.NamedSqlRights;
import com.vellelia.yes.tools.rights.IRightsProvider;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.SessionException;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.tools.ve.VE;

import java.util.ArrayList;
import java.util.List;

/*
 * 权限提供者
 */
public class MidRightsProvider implements IRightsProvider {

	/**
	 * operatorRights and roleRights are the caches keyed by operator ID and role ID; versionMgr
	 * decides, per operator or role and per key, when a cached entry must be cleared before it is
	 * read.
	 */
	private MidOperatorRights operatorRights = null;
	private MidRoleRights roleRights = null;
	private RightsVersionManager versionMgr = null;
	private VE ve = null;

	/*
	 * 构造函数
	 */
	public MidRightsProvider(VE ve) {
		this.ve = ve;
		// Both caches are built from the same VE this provider keeps, so they and the session
		// lookups work against one environment.
		this.operatorRights = new MidOperatorRights(ve);
		this.roleRights = new MidRoleRights(ve);
		this.versionMgr = new RightsVersionManager();
	}

	/*
	 * 从会话获取角色ID列表
	 */
	private List<Long> getRoleIDList(VE ve) {
		Env _env_ = ve.getEnv();
		int mode = _env_.getMode();
		// The session provider is chosen by the environment's login mode; an unknown mode yields
		// null and is turned into a SessionException with the UNKNOWN_LOGINMODE code.
		ISessionInfoProvider sessionInfoProvider = SessionInfoProviderHolder.getProvider(mode);
		if (sessionInfoProvider == null) {
			throw new SessionException(SessionException.UNKNOWN_LOGINMODE, SessionException.formatMessage(_env_, SessionException.UNKNOWN_LOGINMODE));
		}
		// A client ID with no session entry causes a NullPointerException here.
		return sessionInfoProvider.getSessionInfoMap().get(_env_.getClientID()).getRoleIDList();
	}

	/*
	 * 从SYS_OperatorRole表中读取指定操作员的角色ID
	 */
	private List<Long> getRoleIDList(DefaultContext context, long operatorID) throws Throwable {
		// The operator ID is bound as a prepared-statement parameter; each returned row links the
		// operator to one role.
		DataTable dtRightsRole = context.getDBManager().execPrepareQuery("select role from SYS_OperatorRole where soid = ?", operatorID);
		List<Long> roleIDList = new ArrayList<Long>();
		// An empty result gives an empty list, so only the operator's own rights are used.
		if (dtRightsRole.first()) {
			// first() positions on the first row and returns false for an empty result; the loop
			// then walks rows until isAfterLast, converting each role value to long, so the list
			// order follows the query result.
			while (!dtRightsRole.isAfterLast()) {
				roleIDList.add(TypeConvertor.toLong(dtRightsRole.getObject("role")));
				dtRightsRole.next();
			}
		}
		return roleIDList;
	}

	/////// 元数据授权 ///////

	/*
	 * 合并元数据权限
	 */
	private DictRights mergeDictRights(List<DictRights> dictRightsList) throws Throwable {
		// Merging into a fresh DictRights keeps the cached objects returned by the operator and
		// role caches unchanged.
		DictRights dictRightsResult = new DictRights();
		for (DictRights dictRights : dictRightsList) {
			dictRightsResult.merge(dictRights);
		}
		return dictRightsResult;
	}

	/*
	 * 获取元数据权限
	 */
	@Override
	public DictRights getDictRights(String key) throws Throwable {
		long operatorID = this.ve.getEnv().getUserID();
		List<Long> roleIDList = this.getRoleIDList(this.ve);

		List<DictRights> dictRightsList = new ArrayList<DictRights>();
		// The operator's own rights go first and each role's rights follow; for roles [3, 7] the
		// list holds three entries, all merged into one result.
		dictRightsList.add(this.getOperatorDictRights(operatorID, key));
		for (Long roleID : roleIDList) {
			dictRightsList.add(this.getRoleDictRights(roleID, key));
		}

		return mergeDictRights(dictRightsList);
	}

	/* 
	 * 获取操作员元数据权限
	 */
	public DictRights getOperatorDictRights(long operatorID, String key) throws Throwable {
		// Each getter first drops the cached entry when its version is stale, so the following get
		// reloads it instead of serving outdated rights.
		if (!this.versionMgr.checkDictRightsVersion4Operator(operatorID, key)) {
			this.operatorRights.clearDictRights(operatorID, key);
		}
		return operatorRights.getDictRights(operatorID, key);
	}

	/* 
	 * 获取角色元数据权限
	 */
	public DictRights getRoleDictRights(long roleID, String key) throws Throwable {
		if (!this.versionMgr.checkDictRightsVersion4Role(roleID, key)) {
			this.roleRights.clearDictRights(roleID, key);
		}
		return roleRights.getDictRights(roleID, key);
	}

	/////// 菜单授权 ///////

	private EntryRights mergeEntryRights(List<EntryRights> entryRightsList) throws Throwable {
		// Like the dictionary merge, a new EntryRights is the merge target, so an empty list would
		// give empty rights rather than null.
		EntryRights entryRightsResult = new EntryRights();
		for (EntryRights entryRights : entryRightsList) {
			entryRightsResult.merge(entryRights);
		}
		return entryRightsResult;
	}

	/* 
	 * 获取菜单授权
	 */
	public EntryRights getEntryRights() throws Throwable {
		long operatorID = this.ve.getEnv().getUserID();
		List<Long> roleIDList = this.getRoleIDList(this.ve);

		List<EntryRights> entryRightsList = new ArrayList<EntryRights>();
		entryRightsList.add(this.getOperatorEntryRights(operatorID));
		for (Long roleID : roleIDList) {
			entryRightsList.add(this.getRoleEntryRights(roleID));
		}

		return mergeEntryRights(entryRightsList);
	}

	/* 
	 * 获取用户菜单权限
	 */
	public EntryRights getUserEntryRights(DefaultContext context, long operatorID) throws Throwable {
		// Role IDs come from SYS_OperatorRole, so this works for any operator ID, not only the one
		// logged into the current session.
		List<Long> roleIDList = this.getRoleIDList(context, operatorID);

		List<EntryRights> entryRightsList = new ArrayList<EntryRights>();
		entryRightsList.add(this.getOperatorEntryRights(operatorID));
		for (Long roleID : roleIDList) {
			entryRightsList.add(this.getRoleEntryRights(roleID));
		}

		return mergeEntryRights(entryRightsList);
	}

	/* 
	 * 获取操作员菜单权限
	 */
	public EntryRights getOperatorEntryRights(long operatorID) throws Throwable {
		if (!this.versionMgr.checkEntryRightsVersion4Operator(operatorID)) {
			this.operatorRights.clearEntryRights(operatorID);
		}
		return operatorRights.getEntryRights(operatorID);
	}

	/* 
	 * 获取角色菜单权限
	 */
	public EntryRights getRoleEntryRights(long roleID) throws Throwable {
		if (!this.versionMgr.checkEntryRightsVersion4Role(roleID)) {
			this.roleRights.clearEntryRights(roleID);
		}
		return roleRights.getEntryRights(roleID);
	}

	/////// 表单授权 ///////

	private FormRights mergeFormRights(List<FormRights> formRightsList) throws Throwable {
		// An empty or null list gives null; the public getter always adds the operator's entry
		// first, so it never reaches that case.
		FormRights formRightsResult = null;
		if (formRightsList == null || formRightsList.isEmpty()) {
			return formRightsResult;
		}
		// The first entry is cloned before merging so the merges change the copy and not the
		// object held in the cache; for operator plus roles [3, 7] the result is clone(operator)
		// merged with role 3 and then role 7.
		formRightsResult = formRightsList.get(0).clone();
		for (int i = 1; i < formRightsList.size(); i++) {
			formRightsResult.merge(formRightsList.get(i));
		}
		return formRightsResult;
	}

	/* 
	 * 获取表单权限
	 */
	public FormRights getFormRights(String key, Document document, long operatorID) throws Throwable {
		FormRights formRights = null;
		// Forms whose metadata does not require authentication skip the lookup entirely and get
		// full rights.
		if (this.ve.getMetaFactory().getMetaForm(key).isAuthenticate()) {
			// The operator for the lookup is taken from the environment's user ID.
			long operator = this.ve.getEnv().getUserID();
			List<Long> roleIDList = this.getRoleIDList(this.ve);

			List<FormRights> formRightsList = new ArrayList<FormRights>();
			formRightsList.add(this.getOperatorFormRights(operator, key));
			for (Long roleID : roleIDList) {
				formRightsList.add(this.getRoleFormRights(roleID, key));
			}

			formRights = mergeFormRights(formRightsList);
		} else {
			// The full-rights object is built new on each call: every enable right set, every
			// operation right set to true and every visible right set.
			formRights = new FormRights();
			formRights.setAllEnableRights();
			formRights.setAllOptRights(true);
			formRights.setAllVisibleRights();
		}
		return formRights;
	}

	/* 
	 * 获取操作员表单权限
	 */
	public FormRights getOperatorFormRights(long operatorID, String key) throws Throwable {
		// A stale version clears only this operator's entry for this form key, leaving other forms
		// cached.
		if (!this.versionMgr.checkFormRightsVersion4Operator(operatorID, key)) {
			this.operatorRights.clearFormRights(operatorID, key);
		}
		return operatorRights.getFormRights(operatorID, key);
	}

	/* 
	 * 获取角色表单权限
	 */
	public FormRights getRoleFormRights(long roleID, String key) throws Throwable {
		// Role form rights are checked and cleared per role and per form key in the same way as
		// operator form rights.
		if (!this.versionMgr.checkFormRightsVersion4Role(roleID, key)) {
			this.roleRights.clearFormRights(roleID, key);
		}
		return roleRights.getFormRights(roleID, key);
	}

	/////// 数据对象授权 ///////	

	/* 
	 * 获取数据对象权限
	 */
	public DataObjectRights getDataObjectRights(String dataObjectKey) throws Throwable {
		this.ve.getMetaFactory();
		long operatorID = this.ve.getEnv().getUserID();
		// The role IDs come from the session of the current client, as for the other kinds of
		// rights.
		List<Long> roleIDList = this.getRoleIDList(this.ve);

		List<DataObjectRights> dataObjectRightsList = new ArrayList<DataObjectRights>();
		dataObjectRightsList.add(this.getOperatorDataObjectRights(operatorID, dataObjectKey));
		for (Long roleID : roleIDList) {
			dataObjectRightsList.add(this.getRoleDataObjectRights(roleID, dataObjectKey));
		}

		return mergeDataObjectRights(dataObjectRightsList);
	}

	/* 
	 * 获取角色数据对象权限
	 */
	private DataObjectRights getRoleDataObjectRights(long roleID, String dataObjectKey) throws Throwable {
		// Data object rights are versioned per role and per data object key, so a change to one
		// key does not clear the others.
		if (!this.versionMgr.checkDataObjectRightsVersion4Role(roleID, dataObjectKey)) {
			this.roleRights.clearDataObjectRights(roleID, dataObjectKey);
		}
		return roleRights.getDataObjectRights(roleID, dataObjectKey);
	}

	/* 
	 * 获取操作员数据对象权限
	 */
	private DataObjectRights getOperatorDataObjectRights(long operatorID, String dataObjectKey)
			throws Throwable {
		if (!this.versionMgr.checkDataObjectRightsVersion4Operator(operatorID, dataObjectKey)) {
			this.operatorRights.clearDataObjectRights(operatorID, dataObjectKey);
		}
		return operatorRights.getDataObjectRights(operatorID, dataObjectKey);
	}

	/* 
	 * 合并数据对象权限
	 */
	private DataObjectRights mergeDataObjectRights(List<DataObjectRights> dataObjectRightsList)
			throws Throwable {
		DataObjectRights dataObjectRightsResult = null;
		if (dataObjectRightsList == null || dataObjectRightsList.isEmpty()) {
			return dataObjectRightsResult;
		}
		// Same clone-then-merge scheme as for forms, keeping the cached first entry unmodified; a
		// single-entry list returns just the clone.
		dataObjectRightsResult = dataObjectRightsList.get(0).clone();
		for (int i = 1; i < dataObjectRightsList.size(); i++) {
			dataObjectRightsResult.merge(dataObjectRightsList.get(i));
		}
		return dataObjectRightsResult;
	}

	/////// 自定义权限 ///////

	public CustomRights getCustomRights() throws Throwable {
		// Custom rights have no key: one cached entry per operator and one per role cover all
		// custom rights.
		long operatorID = this.ve.getEnv().getUserID();
		List<Long> roleIDList = this.getRoleIDList(this.ve);

		List<CustomRights> customRightsList = new ArrayList<CustomRights>();
		customRightsList.add(this.getOperatorCustomRights(operatorID));
		for (Long roleID : roleIDList) {
			customRightsList.add(this.getRoleCustomRights(roleID));
		}

		return mergeCustomRights(customRightsList);
	}

	private CustomRights mergeCustomRights(List<CustomRights> customRightsList) {
		// Merging starts from an empty CustomRights, so the result is a new object even when only
		// the operator's entry is present.
		CustomRights customRightsResult = new CustomRights();
		for (CustomRights customRights : customRightsList) {
			customRightsResult.merge(customRights);
		}
		return customRightsResult;
	}

	private CustomRights getRoleCustomRights(long roleID) throws Throwable {
		// A failed version check clears the whole custom-rights entry of the role, since there is
		// no finer key.
		if (!this.versionMgr.checkCustomRightsVersion4Role(roleID)) {
			this.roleRights.clearCustomRights(roleID);
		}
		return roleRights.getCustomRights(roleID);
	}

	private CustomRights getOperatorCustomRights(long operatorID) throws Throwable {
		if (!this.versionMgr.checkCustomRightsVersion4Operator(operatorID)) {
			this.operatorRights.clearCustomRights(operatorID);
		}
		return operatorRights.getCustomRights(operatorID);
	}

	/////// ExtendService权限 ///////

	public ExServiceRights getExServiceRights() throws Throwable {
		// Extended service rights follow the same operator-then-roles order as the other kinds.
		long operatorID = this.ve.getEnv().getUserID();
		List<Long> roleIDList = this.getRoleIDList(this.ve);

		List<ExServiceRights> exServiceRightsList = new ArrayList<ExServiceRights>();
		exServiceRightsList.add(this.getOperatorExServiceRights(operatorID));
		for (Long roleID : roleIDList) {
			exServiceRightsList.add(this.getRoleExServiceRights(roleID));
		}

		return mergeExServiceRights(exServiceRightsList);
	}

	private ExServiceRights mergeExServiceRights(List<ExServiceRights> exServiceRightsList) {
		// A new ExServiceRights is the merge target, so the cached parts are not modified by
		// merging.
		ExServiceRights customRightsResult = new ExServiceRights();
		for (ExServiceRights customRights : exServiceRightsList) {
			customRightsResult.merge(customRights);
		}
		return customRightsResult;
	}

	private ExServiceRights getRoleExServiceRights(long roleID) throws Throwable {
		if (!this.versionMgr.checkExServiceRightsVersion4Role(roleID)) {
			this.roleRights.clearExServiceRights(roleID);
		}
		return roleRights.getExServiceRights(roleID);
	}

	private ExServiceRights getOperatorExServiceRights(long operatorID) throws Throwable {
		if (!this.versionMgr.checkExServiceRightsVersion4Operator(operatorID)) {
			this.operatorRights.clearExServiceRights(operatorID);
		}
		return operatorRights.getExServiceRights(operatorID);
	}

	/////// NamedSql权限 ///////

	public NamedSqlRights getNamedSqlRights() throws Throwable {
		// Named SQL rights follow the same operator-then-roles order as the other kinds.
		long operatorID = this.ve.getEnv().getUserID();
		List<Long> roleIDList = this.getRoleIDList(this.ve);

		List<NamedSqlRights> namedSqlRightsList = new ArrayList<NamedSqlRights>();
		namedSqlRightsList.add(this.getOperatorNamedSqlRights(operatorID));
		for (Long roleID : roleIDList) {
			namedSqlRightsList.add(this.getRoleNamedSqlRights(roleID));
		}

		return mergeNamedSqlRights(namedSqlRightsList);
	}

	private NamedSqlRights mergeNamedSqlRights(List<NamedSqlRights> namedSqlRightsList) {
		// A new NamedSqlRights is the merge target; with no roles it holds only the operator's
		// merged rights.
		NamedSqlRights customRightsResult = new NamedSqlRights();
		for (NamedSqlRights customRights : namedSqlRightsList) {
			customRightsResult.merge(customRights);
		}
		return customRightsResult;
	}

	private NamedSqlRights getRoleNamedSqlRights(long roleID) throws Throwable {
		if (!this.versionMgr.checkNamedSqlRightsVersion4Role(roleID)) {
			this.roleRights.clearNamedSqlRights(roleID);
		}
		return this.roleRights.getNamedSqlRights(roleID);
	}

	private NamedSqlRights getOperatorNamedSqlRights(long operatorID) throws Throwable {
		if (!this.versionMgr.checkNamedSqlRightsVersion4Operator(operatorID)) {
			this.operatorRights.clearNamedSqlRights(operatorID);
		}
		return this.operatorRights.getNamedSqlRights(operatorID);
	}

	/* 
	 * 更新操作员表单权限版本
	 */
	public void updateFormRightsVersion4Operator(long operatorID, String formKey) {
		// Only forwards to the version manager; getOperatorFormRights later consults that
		// manager's matching check to decide whether to clear its cached entry.
		this.versionMgr.updateFormRightsVersion4Operator(operatorID, formKey);
	}

	/* 
	 * 更新角色表单权限版本
	 */
	public void updateFormRightsVersion4Role(long roleID, String formKey) {
		// Forwards to the version manager, whose role check getRoleFormRights uses for the same
		// form key.
		this.versionMgr.updateFormRightsVersion4Role(roleID, formKey);
	}

	/**
	 * Does nothing; cached rights are only refreshed through the version checks.
	 */
	public void clearAll() {
	}

	/**
	 * Dictionary version updates are keyed by operator and dictionary key, matching the check in
	 * getOperatorDictRights.
	 */
	public void updateDictRightsVersion4Operator(long operatorID, String dictKey) {
		this.versionMgr.updateDictRightsVersion4Operator(operatorID, dictKey);
	}

	public void updateDictRightsVersion4Role(long roleID, String dictKey) {
		this.versionMgr.updateDictRightsVersion4Role(roleID, dictKey);
	}

	/**
	 * Entry rights carry no key, so this covers the operator's whole menu entry rights.
	 */
	public void updateEntryRightsVersion4Operator(long operatorID) {
		this.versionMgr.updateEntryRightsVersion4Operator(operatorID);
	}

	public void updateEntryRightsVersion4Role(long roleID) {
		this.versionMgr.updateEntryRightsVersion4Role(roleID);
	}

	/**
	 * Keyed by operator and data object key, matching the check in getOperatorDataObjectRights.
	 */
	public void updateDataObjectRightsVersion4Operator(long operatorID, String dataObjectKey) {
		this.versionMgr.updateDataObjectRightsVersion4Operator(operatorID, dataObjectKey);
	}

	public void updateDataObjectRightsVersion4Role(long roleID, String dataObjectKey) {
		this.versionMgr.updateDataObjectRightsVersion4Role(roleID, dataObjectKey);
	}

	/**
	 * Custom rights versions are per operator only, matching getOperatorCustomRights.
	 */
	public void updateCustomRightsVersion4Operator(long operatorID) {
		this.versionMgr.updateCustomRightsVersion4Operator(operatorID);
	}

	public void updateCustomRightsVersion4Role(long roleID) {
		this.versionMgr.updateCustomRightsVersion4Role(roleID);
	}

	/**
	 * Matches the check made by getOperatorExServiceRights before reading the cache.
	 */
	public void updateExServiceRightsVersion4Operator(long operatorID) {
		this.versionMgr.updateExServiceRightsVersion4Operator(operatorID);
	}

	public void updateExServiceRightsVersion4Role(long roleID) {
		this.versionMgr.updateExServiceRightsVersion4Role(roleID);
	}

	/**
	 * Matches the check made by getOperatorNamedSqlRights before reading the cache.
	 */
	public void updateNamedSqlRightsVersion4Operator(long operatorID) {
		this.versionMgr.updateNamedSqlRightsVersion4Operator(operatorID);
	}

	public void updateNamedSqlRightsVersion4Role(long roleID) {
		this.versionMgr.updateNamedSqlRightsVersion4Role(roleID);
	}
}
