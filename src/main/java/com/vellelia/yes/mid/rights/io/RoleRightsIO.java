/*
 * Reads and writes per-role permission rows through the context's DB manager, pairing each kind of
 * right (entry, dictionary, form, data object, custom operation, external service, named SQL) with
 * a load method that builds a rights object and a save method that stores it. Every load method
 * answers role ID 11 with an all-rights object and no query. Every save except the dictionary one
 * first deletes the role's rows for that scope and then inserts the new ones, so those saves
 * overwrite rather than merge. Dictionary rights live in a table named after the dictionary's main
 * table plus _RR, with a matching _OR table for the operator's own IDs. In _RR a DictID of -1
 * stands for all rights, and the TLeft/TRight columns let a grant or revoke reach descendant
 * entries.
 */
package com.vellelia.yes.mid.rights.io;

import com.vellelia.yes.mid.connection.dbmanager.BatchPsPara;
import com.vellelia.yes.mid.connection.dbmanager.CacheData;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.rights.MidRightsProvider;
import com.vellelia.yes.mid.session.ISessionInfoProvider;
import com.vellelia.yes.mid.session.SessionInfoProviderHolder;
import com.vellelia.yes.struct.rights.CustomRights;
import com.vellelia.yes.struct.rights.DataObjectRights;
import com.vellelia.yes.struct.rights.DictRights;
import com.vellelia.yes.struct.rights.EntryRights;
import com.vellelia.yes.struct.rights.ExServiceRights;
import com.vellelia.yes.struct.rights.FormRights;
import com.vellelia.yes.struct.rights.NamedSqlRights;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.rights.MetaDictRightsCollection;
import com.vellelia.yigo.meta.rights.MetaFormRightsCollection;
import com.vellelia.yigo.meta.rights.MetaRightsDefinition;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.SessionException;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.env.Env;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds no fields, so one instance can serve any number of calls; each method gets its DB manager
 * and meta factory from the context it is passed.
 */
public class RoleRightsIO {
	/**
	 * Collects each EntryKey stored for the role; a "*" row written by saveEntryRights for all
	 * rights is handed to addEntryKey like any other key.
	 */
	public EntryRights loadEntryRights(DefaultContext context, long roleID) throws Throwable {
		EntryRights entryRights = new EntryRights();
		if (roleID == 11) {
			entryRights.setAllRights(true);
			return entryRights;
		}
		String sql = "select EntryKey from Sys_RoleEntryRights where RoleID = ?";
		DataTable dataTable = context.getDBManager().execPrepareQuery(sql, roleID);
		// With no rows the loop is skipped and the rights stay empty; otherwise next() advances
		// until isAfterLast.
		if (dataTable.first()) {
			while (!dataTable.isAfterLast()) {
				entryRights.addEntryKey(TypeConvertor.toString(dataTable.getObject("EntryKey")));
				dataTable.next();
			}
		}
		return entryRights;
	}

	/**
	 * Resolves one dictionary in three stages: role ID 11, then the metadata default, then the
	 * role's _RR rows. The dictionary lookup comes first, so an unknown dictKey throws even for
	 * role ID 11.
	 */
	public DictRights loadDictRights(DefaultContext context, long roleID, String dictKey) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaDataObject metaDataObject = metaFactory.getDataObject(dictKey);
		if (metaDataObject == null) {
			throw new Exception(dictKey + "对应的字典不存在");
		}
		DictRights dictRights = new DictRights();
		if (roleID == 11) {
			dictRights.setAllRights(true);
			return dictRights;
		}
		boolean hasAllRightsKey = false;
		// 判断字典默认值
		MetaRightsDefinition metaRightDefinition = metaFactory.getRightsDefinition();
		if (metaRightDefinition != null) {
			MetaDictRightsCollection collection = metaRightDefinition.getDictRightsCollection();
			if (collection != null) {
				// isAllRights flips what the collection means: when true, listed dictionaries get
				// all rights; when false, unlisted ones do. Example with collection {A}: true
				// gives A all rights and sends B to the table, false does the reverse.
				hasAllRightsKey = metaRightDefinition.isAllRights() ? collection.contains(dictKey) : !collection.contains(dictKey);
			}
		}
		if (hasAllRightsKey) {
			dictRights.setAllRights(true);
			return dictRights;

		}
		// The table name comes from metadata and is built into the SQL text, since identifiers
		// cannot be placeholders; only the role ID is bound.
		String rrTableName = metaDataObject.getMainTable().getBindingDBTableName().toUpperCase() + "_RR";
		String rrSql = new StringBuilder("select DictID from ").append(rrTableName).append(" where RoleID=?").toString();
		DataTable rrDT = context.getDBManager().execPrepareQuery(rrSql, roleID);
		if (rrDT.first()) {
			while (!rrDT.isAfterLast()) {
				long dictID = TypeConvertor.toLong(rrDT.getObject(0));
				// The -1 marker, which copySessionDictRights writes, discards IDs gathered from
				// earlier rows and ends the read, so rows after it are ignored.
				if (dictID == -1) {
					dictRights.getIDs().clear();
					dictRights.setAllRights(true);
					break;
				}
				dictRights.addDictID(dictID);
				rrDT.next();
			}
		}
		return dictRights;
	}

	/**
	 * Role ID 11 and forms granted by the metadata default both get every visible, enable and
	 * operation right with the default status off; other roles are read from the field table and
	 * the operation table.
	 */
	public FormRights loadFormRights(DefaultContext context, long roleID, String formKey) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		FormRights rights = new FormRights();
		rights.setFormKey(formKey);
		if (roleID == 11) {
			rights.setAllVisibleRights();
			rights.setAllEnableRights();
			rights.setAllOptRights(true);
			rights.setDefStatus(false);
			return rights;
		}
		boolean hasAllRights = false;
		// 默认值
		MetaRightsDefinition metaRightDefinition = metaFactory.getRightsDefinition();
		if (metaRightDefinition != null) {
			MetaFormRightsCollection collection = metaRightDefinition.getFormRightsCollection();
			if (collection != null) {
				hasAllRights = metaRightDefinition.isAllRights() ? collection.contains(formKey) : !collection.contains(formKey);
			}
		}
		if (hasAllRights) {
			rights.setAllVisibleRights();
			rights.setAllEnableRights();
			rights.setAllOptRights(true);
			rights.setDefStatus(false);
			return rights;
		}
		String sql = "select FieldKey, Visible, Enable from SYS_RoleFieldRights where RoleID=? and FormKey=?";
		DataTable dataTable = context.getDBManager().execPrepareQuery(sql, roleID, formKey);
		// 遍历查询获取的数据
		if (dataTable.first()) {
			// Any stored field row, the "*" row included, turns the default status off; with no
			// rows it keeps the value FormRights starts with.
			rights.setDefStatus(false);
			while (!dataTable.isAfterLast()) {
				String fieldKey = dataTable.getString("FieldKey");
				int visible = TypeConvertor.toInteger(dataTable.getObject("Visible"));
				int enable = TypeConvertor.toInteger(dataTable.getObject("Enable"));
				// FieldKey为*的记录不加入字段权限
				if (!fieldKey.equalsIgnoreCase("*")) {
					// Only a stored value of 0 puts the field in the visible or enable list; any
					// other value leaves it out of that list.
					if (visible == 0) {
						rights.addVisibleRights(fieldKey);
					}
					if (enable == 0) {
						rights.addEnableRights(fieldKey);
					}
				}
				dataTable.next();
			}
		}
		// Operation keys are read apart from field rows, so either table can have rows for the
		// form without the other; a "*" key is passed to addOptRights as is.
		sql = "select OptKey from SYS_RoleOptRights where RoleID=? and FormKey=?";
		dataTable = context.getDBManager().execPrepareQuery(sql, roleID, formKey);
		// 遍历查询获取的数据
		if (dataTable.first()) {
			while (!dataTable.isAfterLast()) {
				rights.addOptRights(dataTable.getString("OptKey"));
				dataTable.next();
			}
		}
		return rights;
	}

	/**
	 * The delete always runs first, then either a single "*" row for all rights or one row per
	 * key; an empty key list leaves the role with no rows.
	 */
	public void saveEntryRights(DefaultContext context, long roleID, EntryRights rights) throws Throwable {
		String sql = "insert into SYS_RoleEntryRights (RoleID, EntryKey) values (?,?)";
		String sql2 = "delete from SYS_RoleEntryRights where RoleID=?";
		context.getDBManager().execPrepareUpdate(sql2, roleID);
		if (rights.hasAllRights()) {
			context.getDBManager().execPrepareUpdate(sql, roleID, "*");
			return;
		}
		for (String entryKey : rights.getRightsList()) {
			context.getDBManager().execPrepareUpdate(sql, roleID, entryKey);
		}
	}

	/**
	 * Changes the role's _RR rows incrementally instead of rewriting them. With checkOperator set
	 * and an operator lacking all rights on the dictionary, the role's rows are first trimmed to
	 * what the operator can reach. Deletions, inserts and single selections are then queued as
	 * batches and run together at the end. Secondary type 5 makes deletes and inserts touch only
	 * the listed IDs; other types also cover descendants.
	 */
	public void saveDictRights(DefaultContext context, String dictKey, long roleID, List<Long> selDictIDs,
			List<Long> insertDictIDs, List<Long> deleteDictIDs, boolean checkOperator) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaDataObject dataObject = metaFactory.getDataObject(dictKey);
		MetaTable mainTable = dataObject.getMainTable();
		String tableName = mainTable.getBindingDBTableName();
		boolean isMaintain = dataObject.getSecondaryType() == 5;
		String orTableName = tableName + "_OR";
		String rrTableName = tableName + "_RR";
		String oidColumnName = mainTable.getOIDColumn().getBindingDBColumnName();
		// TLeft and TRight are looked up by key on the main table; the descendant statements below
		// are built from their column names.
		String tLeftColumnName = mainTable.get("TLeft").getBindingDBColumnName();
		String tRightColumnName = mainTable.get("TRight").getBindingDBColumnName();
		// The trim is one statement: delete the role's rows whose DictID is neither in the
		// operator's _OR rows nor in the _RR rows of any role in the operator's session.
		// Parameters follow placeholder order: target role, user ID, then one per session role.
		// Example: session roles [3, 4] give [roleID, userID, 3, 4] and two union branches.
		if (checkOperator) {
			MidRightsProvider rightsProvider = new MidRightsProvider(context.getVE());
			if (!rightsProvider.getDictRights(dictKey).hasAllRights()) {
				Env env = context.getEnv();
				ISessionInfoProvider sessionInfoProvider = SessionInfoProviderHolder.getProvider(env.getMode());
				if (sessionInfoProvider == null) {
					throw new SessionException(SessionException.UNKNOWN_LOGINMODE, SessionException.formatMessage(env, SessionException.UNKNOWN_LOGINMODE));
				}
				List<Long> currentRoleIDs = sessionInfoProvider.getSessionInfoMap().get(env.getClientID()).getRoleIDList();
				StringBuffer sb = new StringBuffer();
				sb.append("delete from ");
				sb.append(rrTableName);
				sb.append(" where RoleID = ? and not exists ( select DictID from ( ");
				sb.append("select DictID from ");
				sb.append(orTableName);
				sb.append(" where OperatorID = ? ");
				List<Object> paraList = new ArrayList<>();
				paraList.add(roleID);
				paraList.add(env.getUserID());
				for (long currentRoleID : currentRoleIDs) {
					sb.append("union select DictID from ");
					sb.append(rrTableName);
					sb.append(" where RoleID = ? ");
					paraList.add(currentRoleID);
				}
				// The union is aliased t1 and tied to the outer _RR row by DictID, which makes it
				// the not-exists test; the trim runs at once, not in the queued batches.
				sb.append(" ) t1 where t1.DictID = ").append(rrTableName).append(".DictID )");
				context.getDBManager().execPrepareUpdate(sb.toString(), paraList);
			}
		}

		// Batches are appended in a fixed order (deletions, then inserts, then selections) and
		// given to CacheData in that list order.
		List<BatchPsPara> batchPsParaList = new ArrayList<>();

		if (deleteDictIDs != null && !deleteDictIDs.isEmpty()) {
			StringBuffer sb;
			// For secondary type 5 each ID removes only its own row, with one (roleID, id)
			// parameter set per ID.
			if (isMaintain) {
				String fastSQL = new StringBuilder("delete from ").append(rrTableName)
						.append(" where RoleID = ? and DictID = ?").toString();
				BatchPsPara fastBatchPara = new BatchPsPara(fastSQL);
				PSArgs args = new PSArgs();
				for (long id : deleteDictIDs) {
					args = new PSArgs();
					args.addLongArg(roleID);
					args.addLongArg(id);
					fastBatchPara.putArgs(args);

				}
				batchPsParaList.add(fastBatchPara);
			} else {
				String simpleSQL = new StringBuilder("delete from ").append(rrTableName)
						.append(" where RoleID = ? and DictID = ?").toString();
				BatchPsPara simpleBatchPara = new BatchPsPara(simpleSQL);
				PSArgs simpleArgs = new PSArgs();
				for (long id : deleteDictIDs) {
					simpleArgs = new PSArgs();
					simpleArgs.addLongArg(roleID);
					simpleArgs.addLongArg(id);
					simpleBatchPara.putArgs(simpleArgs);

				}
				batchPsParaList.add(simpleBatchPara);
				// The second batch removes descendants: main-table rows t1 whose TLeft/TRight lie
				// strictly inside those of the entry t2 with the given ID. Example: a parent at 1
				// and 10 matches a child at 2 and 5, since 1 < 2 and 10 > 5, but not itself, which
				// the first batch covers.
				sb = new StringBuffer();
				sb.append("delete from ");
				sb.append(rrTableName);
				sb.append(" where RoleID = ? and DictID in (");
				sb.append(new StringBuilder("select ").append(oidColumnName).append(" from ").toString());
				sb.append(tableName);
				sb.append(" t1 where exists ( select 1 from ");
				sb.append(tableName);
				sb.append(new StringBuilder(" t2 where t2.").append(oidColumnName).append(" = ? and t2.")
						.append(tLeftColumnName).append(" < t1.").append(tLeftColumnName).append(" and t2.")
						.append(tRightColumnName).append(" > t1.").append(tRightColumnName).append("))").toString());

				BatchPsPara fastBatchPara = new BatchPsPara(sb.toString());
				for (long id : deleteDictIDs) {
					PSArgs mySimpleArgs = new PSArgs();
					mySimpleArgs.addLongArg(roleID);
					mySimpleArgs.addLongArg(id);
					fastBatchPara.putArgs(mySimpleArgs);

				}
				batchPsParaList.add(fastBatchPara);
			}
		}
		if (insertDictIDs != null && !insertDictIDs.isEmpty()) {
			StringBuffer sb;
			if (isMaintain) {
				String fastSQL = new StringBuilder("insert into ").append(rrTableName)
						.append("(RoleID, DictID) values(").append(roleID).append(", ?)").toString();
				BatchPsPara fastBatchPara = new BatchPsPara(fastSQL);
				PSArgs args = new PSArgs();
				for (long id : insertDictIDs) {
					args = new PSArgs();
					args.addLongArg(id);
					fastBatchPara.putArgs(args);

				}
				batchPsParaList.add(fastBatchPara);
			} else {
				String simpleSQL = new StringBuilder("insert into ").append(rrTableName)
						.append("(RoleID, DictID) values(").append(roleID).append(", ?)").toString();
				BatchPsPara simpleBatchPara = new BatchPsPara(simpleSQL);
				PSArgs simpleArgs = new PSArgs();
				for (long id : insertDictIDs) {
					simpleArgs = new PSArgs();
					simpleArgs.addLongArg(id);
					simpleBatchPara.putArgs(simpleArgs);

				}
				batchPsParaList.add(simpleBatchPara);
				// Adds each descendant of the given entry that the role does not already hold;
				// each parameter set is (id, roleID), matching the descendant test and then the
				// not-exists test.
				sb = new StringBuffer();
				sb.append("insert into ");
				sb.append(rrTableName);
				sb.append(" (RoleID, DictID) ");
				sb.append("select ");
				sb.append(roleID);
				sb.append(new StringBuilder(", ").append(oidColumnName).append(" from ").toString());
				sb.append(tableName);
				sb.append(" t1 where exists ( select 1 from ");
				sb.append(tableName);
				sb.append(new StringBuilder(" t2 where t2.").append(oidColumnName).append(" = ? and t2.")
						.append(tLeftColumnName).append(" < t1.").append(tLeftColumnName).append(" and t2.")
						.append(tRightColumnName).append(" > t1.").append(tRightColumnName).append(") and not exists ")
						.append("(select 1 from ").append(rrTableName).append(" where DictID = t1.")
						.append(oidColumnName).append(" and RoleID = ?)").toString());
				BatchPsPara myFastBatchPara = new BatchPsPara(sb.toString());
				for (long id : insertDictIDs) {
					PSArgs myFastArgs = new PSArgs();
					myFastArgs.addLongArg(id);
					myFastArgs.addLongArg(roleID);
					myFastBatchPara.putArgs(myFastArgs);
				}
				batchPsParaList.add(myFastBatchPara);
			}
		}
		// Each selected ID is inserted only if it exists in the main table and the role has no row
		// for it yet, so an ID the role already holds is skipped; descendants are not added.
		// Parameters per ID are (id, id, roleID).
		if (selDictIDs != null && !selDictIDs.isEmpty()) {
			StringBuffer sb = new StringBuffer();
			sb.append("insert into ");
			sb.append(rrTableName);
			sb.append(" (RoleID, DictID) select ");
			sb.append(roleID);
			sb.append(new StringBuilder(", ").append(oidColumnName).append(" from ").toString());
			sb.append(tableName);
			sb.append(new StringBuilder(" where ").append(oidColumnName).append(" = ? ")
					.append("and not exists (select 1 from ").append(rrTableName)
					.append(" where DictID = ? and RoleID = ?)").toString());
			BatchPsPara myFastBatchPara = new BatchPsPara(sb.toString());
			PSArgs args = new PSArgs();
			for (long id : selDictIDs) {
				args = new PSArgs();
				args.addLongArg(id);
				args.addLongArg(id);
				args.addLongArg(roleID);
				myFastBatchPara.putArgs(args);
			}
			batchPsParaList.add(myFastBatchPara);
		}
		// The queued batches reach the database only here; with all three lists null or empty
		// CacheData gets no batches.
		CacheData cacheData = new CacheData();
		for (BatchPsPara batchPsPara1 : batchPsParaList) {
			cacheData.addBatchPsPara(batchPsPara1);
		}
		cacheData.executeUpdate(context.getDBManager());
	}

	/**
	 * Removes each _RR row of the role for this dictionary, a -1 marker included, so
	 * loadDictRights then finds no IDs unless the metadata default grants all rights.
	 */
	public void clearDictRights(DefaultContext context, String dictKey, long roleID) throws Throwable {
		MetaDataObject dataObject = context.getVE().getMetaFactory().getDataObject(dictKey);
		MetaTable mainTable = dataObject.getMainTable();
		String tableName = mainTable.getBindingDBTableName();
		String rrTableName = tableName + "_RR";
		String sql = new StringBuilder("delete from ").append(rrTableName).append(" where RoleID = ?").toString();
		context.getDBManager().execPrepareUpdate(sql, roleID);
	}

	/**
	 * Rebuilds the role's _RR rows from the current operator's own reach, then removes the
	 * selected IDs from the result. The role's rows are deleted first, so the copy starts from
	 * nothing.
	 */
	public void copySessionDictRights(DefaultContext context, String dictKey, long roleID, List<Long> selectedDictIDs)
			throws Throwable {
		Env env = context.getEnv();
		ISessionInfoProvider sessionInfoProvider = SessionInfoProviderHolder.getProvider(env.getMode());
		if (sessionInfoProvider == null) {
			throw new SessionException(SessionException.UNKNOWN_LOGINMODE, SessionException.formatMessage(env, SessionException.UNKNOWN_LOGINMODE));
		}
		List<Long> currentRoleIDs = sessionInfoProvider.getSessionInfoMap().get(env.getClientID()).getRoleIDList();
		MetaDataObject dataObject = context.getVE().getMetaFactory().getDataObject(dictKey);
		MetaTable mainTable = dataObject.getMainTable();
		String tableName = mainTable.getBindingDBTableName();
		boolean isMaintain = dataObject.getSecondaryType() == 5;
		String orTableName = tableName + "_OR";
		String rrTableName = tableName + "_RR";
		String oidColumnName = mainTable.getOIDColumn().getBindingDBColumnName();
		String tLeftColumnName = mainTable.get("TLeft").getBindingDBColumnName();
		String tRightColumnName = mainTable.get("TRight").getBindingDBColumnName();
		String sql = new StringBuilder("delete from ").append(rrTableName).append(" where RoleID = ?").toString();
		context.getDBManager().execPrepareUpdate(sql, roleID);
		MidRightsProvider rightsProvider = new MidRightsProvider(context.getVE());
		// With all rights, a selection leads to every entry with an OID above 0 being inserted,
		// and no selection to the single -1 marker. Explicit rows can have the selected IDs
		// removed from them below; the marker row would not be matched by those deletes.
		if (rightsProvider.getDictRights(dictKey).hasAllRights()) {
			if (selectedDictIDs != null && !selectedDictIDs.isEmpty()) {
				StringBuffer sb = new StringBuffer();
				sb.append("insert into ");
				sb.append(rrTableName);
				sb.append(" (RoleID, DictID) ");
				sb.append("select ");
				sb.append(roleID);
				sb.append(new StringBuilder(", ").append(oidColumnName).append(" from ").toString());
				sb.append(tableName);
				sb.append(new StringBuilder(" where ").append(oidColumnName).append(" > 0").toString());
				// The role ID is embedded in the text, so the statement runs with an empty
				// parameter array.
				context.getDBManager().execPrepareUpdate(sb.toString(), new Object[0]);
			} else {
				String sql4 = new StringBuilder("insert into ").append(rrTableName)
						.append("(RoleID, DictID) values(?, ?)").toString();
				context.getDBManager().execPrepareUpdate(sql4, roleID, -1);
			}
		} else {
			// Without all rights the role receives the union of the operator's _OR DictIDs and
			// each session role's _RR DictIDs, with union dropping duplicates. Parameters are the
			// user ID, then one per session role.
			StringBuffer sb = new StringBuffer();
			sb.append("insert into ");
			sb.append(rrTableName);
			sb.append("(RoleID, DictID) ");
			sb.append("select ");
			sb.append(roleID);
			sb.append(", DictID from ");
			sb.append(orTableName);
			sb.append(" where OperatorID = ? ");
			List<Object> paraList = new ArrayList<>();
			paraList.add(env.getUserID());
			for (long currentRoleID : currentRoleIDs) {
				sb.append("union select ");
				sb.append(roleID);
				sb.append(", DictID from ");
				sb.append(rrTableName);
				sb.append(" where RoleID = ? ");
				paraList.add(currentRoleID);
			}
			context.getDBManager().execPrepareUpdate(sb.toString(), paraList);
		}
		// With nothing selected the copy stands; otherwise the selected IDs are deleted from it
		// with the same split as saveDictRights: just the listed rows for type 5, the listed rows
		// plus their descendants for other types.
		if (selectedDictIDs == null || selectedDictIDs.isEmpty()) {
			return;
		}
		List<BatchPsPara> batchPsParaList = new ArrayList<>();
		StringBuffer sb;

		if (isMaintain) {
			String fastSQL = new StringBuilder("delete from ").append(rrTableName)
					.append(" where RoleID = ? and DictID = ?").toString();
			BatchPsPara fastBatchPara = new BatchPsPara(fastSQL);

			PSArgs args = new PSArgs();
			for (long id : selectedDictIDs) {
				args = new PSArgs();
				args.addLongArg(roleID);
				args.addLongArg(id);
				fastBatchPara.putArgs(args);

			}
			batchPsParaList.add(fastBatchPara);
		} else {
			String simpleSQL = new StringBuilder("delete from ").append(rrTableName)
					.append(" where RoleID = ? and DictID = ?").toString();
			BatchPsPara simpleBatchPara = new BatchPsPara(simpleSQL);
			PSArgs simpleArgs = new PSArgs();
			for (long id : selectedDictIDs) {
				simpleArgs = new PSArgs();
				simpleArgs.addLongArg(roleID);
				simpleArgs.addLongArg(id);
				simpleBatchPara.putArgs(simpleArgs);

			}
			batchPsParaList.add(simpleBatchPara);
			sb = new StringBuffer();
			sb.append("delete from ");
			sb.append(rrTableName);
			sb.append(" where RoleID = ? and DictID in (");
			sb.append(new StringBuilder("select ").append(oidColumnName).append(" from ").toString());
			sb.append(tableName);
			sb.append(" t1 where exists ( select 1 from ");
			sb.append(tableName);
			sb.append(new StringBuilder(" t2 where t2.").append(oidColumnName).append(" = ? and t2.")
					.append(tLeftColumnName).append(" < t1.").append(tLeftColumnName).append(" and t2.")
					.append(tRightColumnName).append(" > t1.").append(tRightColumnName).append("))").toString());

			BatchPsPara fastBatchPara = new BatchPsPara(sb.toString());
			for (long id : selectedDictIDs) {
				PSArgs mySimpleArgs = new PSArgs();
				mySimpleArgs.addLongArg(roleID);
				mySimpleArgs.addLongArg(id);
				fastBatchPara.putArgs(mySimpleArgs);

			}
			batchPsParaList.add(fastBatchPara);
		}

		CacheData cacheData = new CacheData();
		for (BatchPsPara batchPsPara1 : batchPsParaList) {
			cacheData.addBatchPsPara(batchPsPara1);
		}
		cacheData.executeUpdate(context.getDBManager());
	}

	/**
	 * Rewrites both tables for this role and form: operation rows first, then field rows, each
	 * preceded by a delete scoped to RoleID and FormKey.
	 */
	public void saveFormRights(DefaultContext context, long roleID, FormRights rights) throws Throwable {
		String optArgs = "insert into SYS_RoleOptRights (RoleID, FormKey, OptKey) values (?,?,?)";
		String del = "delete from SYS_RoleOptRights where RoleID=? and FormKey=?";
		String formKey = rights.getFormKey();
		context.getDBManager().execPrepareUpdate(del, roleID, formKey);
		if (rights.hasAllOptRights()) {
			context.getDBManager().execPrepareUpdate(optArgs, roleID, formKey, "*");
		} else {
			for (String opt : rights.getOptRights()) {
				context.getDBManager().execPrepareUpdate(optArgs, roleID, formKey, opt);
			}
		}
		String fieldArgs = "insert into SYS_RoleFieldRights (RoleID, FormKey, FieldKey, Visible, Enable) values (?,?,?,?,?)";
		context.getDBManager().execPrepareUpdate("delete from SYS_RoleFieldRights where RoleID=? and FormKey=? ", roleID,
				formKey);
		// 如果是全部权限，直接使用*保存
		if (rights.hasAllVisibleRights() && rights.hasAllEnableRights()) {
			context.getDBManager().execPrepareUpdate(fieldArgs, roleID, formKey, "*", -1, -1);
		}
		// Otherwise one row is written per key in the enable list, with Enable 0 and Visible
		// converted from whether the key is in the visible list; keys outside the enable list get
		// no row.
		if (!(rights.hasAllVisibleRights() && rights.hasAllEnableRights())) {
			for (String key : rights.getEnableRights()) {
				context.getDBManager().execPrepareUpdate(fieldArgs, roleID, formKey, key,
						TypeConvertor.toInteger(rights.hasVisibleRights(key)), 0);
			}
		}
	}

	/**
	 * Role ID 11 gets all operation rights with the data object key set to formKey; for other
	 * roles the rows for this key are parsed by DataObjectRights.fromDataTable.
	 */
	public DataObjectRights loadDataObjectRights(DefaultContext context, long roleID, String formKey) throws Throwable {
		DataObjectRights rights = new DataObjectRights(formKey);
		if (roleID == 11) {
			rights.setHasAllOptRights(true);
			rights.setDataObjectKey(formKey);
			return rights;
		}
		String sql = "select * from SYS_RoleDataObjectRights where RoleID=? and DataObjectKey=?";
		DataTable cacheData4 = context.getDBManager().execPrepareQuery(sql, roleID, formKey);
		DataObjectRights.fromDataTable(rights, cacheData4);
		return rights;
	}

	/**
	 * Keeps one row per role and data object key holding the four operation flags, deleting the
	 * previous row for that pair before inserting.
	 */
	public void saveDataObjectRights(DefaultContext context, long roleID, DataObjectRights rights) throws Throwable {
		String optArgs = "insert into SYS_RoleDataObjectRights (RoleID, DataObjectKey, NewOpt,DeleteOpt,SaveOpt,LoadOpt) values (?,?,?,?,?,?)";
		context.getDBManager().execPrepareUpdate("delete from SYS_RoleDataObjectRights where RoleID=? and DataObjectKey=?", roleID, rights.getDataObjectKey());
		context.getDBManager().execPrepareUpdate(optArgs, roleID, rights.getDataObjectKey(),rights.getNewOpt(),rights.getDeleteOpt(),rights.getSaveOpt(),rights.getLoadOpt());
	}
	
	/**
	 * Role ID 11 skips the query; otherwise the role's rows are parsed by
	 * CustomRights.fromDataTable.
	 */
	public CustomRights loadCustomRights(DefaultContext context, long roleID) throws Throwable {
		CustomRights rights = new CustomRights();
		if (roleID == 11) {
			rights.setHasAllRights(true);
			return rights;
		}
		String sql = "select * from SYS_RoleCustomOptRights where RoleID=?";
		DataTable cacheData4 = context.getDBManager().execPrepareQuery(sql, roleID);
		CustomRights.fromDataTable(rights, cacheData4);
		return rights;
	}
	/**
	 * Replaces the role's custom operation rows with one row per group key and operation key pair,
	 * HasRights always 1, so only granted operations are stored; the rows go out as a single
	 * batch.
	 */
	public void saveCustomRights(DefaultContext context, long roleID, CustomRights rights) throws Throwable {
		String optArgs = "insert into SYS_RoleCustomOptRights (RoleID,GroupKey,OptKey,HasRights) values (?,?,?,?)";
		context.getDBManager().execPrepareUpdate("delete from SYS_RoleCustomOptRights where RoleID=?", roleID);
		BatchPsPara optPara = new BatchPsPara(optArgs);
		for (Map.Entry<String, Set<String>> entry : rights.CustomRightsSet()){
			for (String optKey : entry.getValue()){
				PSArgs args = new PSArgs();
				optPara.putArgs(args);
				args.addLongArg(roleID);
				args.addStringArg(entry.getKey());
				args.addStringArg(optKey);
				args.addIntArg(1);
			}
		}
		context.getDBManager().executeUpdate(optPara);
	}
	/**
	 * Deletes the role's service rows, then batches one row per service name with HasRights 1; an
	 * empty set leaves the role with no rows.
	 */
	public void saveExServiceRights(DefaultContext context, long roleID, ExServiceRights rights) throws Throwable {
		String optArgs = "insert into SYS_RoleExServiceRights (RoleID,Name,HasRights) values (?,?,?)";
		context.getDBManager().execPrepareUpdate("delete from SYS_RoleExServiceRights where RoleID=?", roleID);
		BatchPsPara optPara = new BatchPsPara(optArgs);
		for(String set : rights.getServiceNameSet()) {
			PSArgs args = new PSArgs();
			optPara.putArgs(args);
			args.addLongArg(roleID);
			args.addStringArg(set);
			args.addIntArg(1);
		}
		context.getDBManager().executeUpdate(optPara);
	}
	/**
	 * Role ID 11 skips the query; otherwise the role's rows are parsed by
	 * ExServiceRights.fromDataTable.
	 */
	public ExServiceRights loadExServiceRights(DefaultContext context, long roleID) throws Throwable {
		ExServiceRights rights = new ExServiceRights();
		if (roleID == 11) {
			rights.setAllRights(true);
			return rights;
		}
		String sql = "select * from SYS_RoleExServiceRights where RoleID=?";
		DataTable cacheData4 = context.getDBManager().execPrepareQuery(sql, roleID);
		ExServiceRights.fromDataTable(rights, cacheData4);
		return rights;
	}
	/**
	 * Follows saveExServiceRights, using the SQL name set and SYS_RoleNamedSqlRights.
	 */
	public void saveNamedSqlRights(DefaultContext context, long roleID, NamedSqlRights rights) throws Throwable {
		String optArgs = "insert into SYS_RoleNamedSqlRights (RoleID,Name,HasRights) values (?,?,?)";
		context.getDBManager().execPrepareUpdate("delete from SYS_RoleNamedSqlRights where RoleID=?", roleID);
		BatchPsPara optPara = new BatchPsPara(optArgs);
		for(String set : rights.getSqlNameSet()) {
			PSArgs args = new PSArgs();
			optPara.putArgs(args);
			args.addLongArg(roleID);
			args.addStringArg(set);
			args.addIntArg(1);
		}
		context.getDBManager().executeUpdate(optPara);
	}
	/**
	 * Role ID 11 skips the query; otherwise the role's rows are parsed by
	 * NamedSqlRights.fromDataTable.
	 */
	public NamedSqlRights loadNamedSqlRights(DefaultContext context, long roleID) throws Throwable {
		NamedSqlRights rights = new NamedSqlRights();
		if (roleID == 11) {
			rights.setHasAllRights(true);
			return rights;
		}
		String sql = "select * from SYS_RoleNamedSqlRights where RoleID=?";
		DataTable cacheData4 = context.getDBManager().execPrepareQuery(sql, roleID);
		NamedSqlRights.fromDataTable(rights, cacheData4);
		return rights;
	}
	
}
