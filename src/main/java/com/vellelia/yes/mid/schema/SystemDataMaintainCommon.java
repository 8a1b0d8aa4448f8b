/*
 * Fills freshly deployed system tables with default rows. It creates the Admin and Guest roles and
 * operators and links each operator to its role. It also creates placeholder rows with OID -1 for
 * migration and unique-primary objects, SYS_Lock keys, an RSA key pair, sequence rows, and fixed
 * "#" rows for background tasks and variant data. It empties the Quartz tables. Each public method
 * is a separate entry point that gets its DBManager from the shared context and, where it checks
 * the optional schema provider, skips data objects that need no deployment. Most steps query first
 * and insert only when the row is missing, so running them again adds nothing. The operator links
 * point at role SOIDs 11 and 12, which only maintanceRole inserts.
 */
package com.vellelia.yes.mid.schema;

import com.vellelia.yes.common.encrypt.RSA;
import com.vellelia.yes.common.encrypt.RSAKey;
import com.vellelia.yes.common.encrypt.SaltHash;
import com.vellelia.yes.common.util.Base64;
import com.vellelia.yes.common.util.DBTypeUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.mid.base.ServerSetting;
import com.vellelia.yes.mid.connection.dbmanager.BatchPsPara;
import com.vellelia.yes.mid.connection.dbmanager.NormalQueryArguments;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.para.SysPara;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.microsoft.sqlserver.jdbc.SQLServerException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLIntegrityConstraintViolationException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class SystemDataMaintainCommon {

	/**
	 * Source of the DBManager. Each method fetches it afresh on every call rather than caching it.
	 */
	private DefaultContext context = null;
	/**
	 * Optional deployment filter. When null, the methods that consult it treat every data object
	 * as needing its default data.
	 */
	private ISchemaProvider schemaProvider = null;

	public SystemDataMaintainCommon(DefaultContext _context, ISchemaProvider _schemaProvider) {
		this.context = _context;
		this.schemaProvider = _schemaProvider;
	}

	/**
	 * Escapes the column's bound database name through the dialect-specific keyWordEscape, so
	 * reserved words can be used as column names in the generated SQL.
	 */
	private final static String escapeColumnName(MetaColumn column, IDBManager dbManager) {
		return dbManager.keyWordEscape(column.getBindingDBColumnName());
	}

	private final static String escapeTableName(MetaTable table, IDBManager dbManager) {
		return dbManager.keyWordEscape(table.getBindingDBTableName());
	}

	/**
	 * The suffix is appended before escaping, so for a table bound to T_A with suffix "_LP" the
	 * escaped identifier is the whole name T_A_LP.
	 */
	private final static String escapeTableNameWithSuffix(MetaTable table, IDBManager dbManager, String suffix) {
		return dbManager.keyWordEscape(table.getBindingDBTableName() + suffix);
	}

	/**
	 * Ensures role SOID 11 (code Admin, IsAdmin 1, TLeft 1, TRight 2) and role SOID 12 (code
	 * Guest, IsAdmin 0, TLeft 3, TRight 4) exist. Each role gets a main row and a zh-CN row in
	 * SYS_Role_T. Throws a MetaException when no Role data object is defined.
	 */
	@SuppressWarnings("rawtypes")
	public void maintanceRole(IMetaFactory metaMgr) throws Throwable {
		MetaDataObject dataObject = metaMgr.getDataObject("Role");
		if (dataObject == null) {
			throw new MetaException(MetaException.ROLE_NOT_DEFINED,
					SimpleStringFormat.format(StringTable.getString(null, "", "RoleNotDefined")));
		}
		
		if (schemaProvider != null) {
			if (!schemaProvider.needDeploy(dataObject)) {
				return;
			}
		}
		
		MetaTable roleTable = dataObject.getTableCollection().get(
				"SYS_Role");
		MetaTable roleTTable = dataObject.getTableCollection()
				.get("SYS_Role_T");
		MetaColumn codeColumn = roleTable.get("Code");
		MetaColumn nameColumn = roleTable.get("Name");
		MetaColumn isAdminColumn = roleTable.get("IsAdmin");

		MetaColumn soidColumn = roleTable.get("SOID");
		MetaColumn oidColumn = roleTable.get("OID");
		MetaColumn veridColumn = roleTable.get("VERID");
		MetaColumn dveridColumn = roleTable.get("DVERID");

		MetaColumn statusColumn = roleTable.get("Status");
		MetaColumn enableColumn = roleTable.get("Enable");
		MetaColumn nodeTypeColumn = roleTable.get("NodeType");
		MetaColumn parentIDColumn = roleTable.get("ParentID");
		MetaColumn tLeftColumn = roleTable.get("TLeft");
		MetaColumn tRightColumn = roleTable.get("TRight");

		MetaColumn langColumn = roleTTable.get("Lang");
		MetaColumn srcLangOIDColumn = roleTTable
				.get("SrcLangOID");

		IDBManager dbManager = this.context.getDBManager();
		// Role表构建完毕后，在这里一并补充默认数据
		DataTable alreadyHasRole = dbManager
				.execPrepareQuery(
						String.format("select %s from %s where %s=?",
								escapeColumnName(soidColumn, dbManager),
								escapeTableName(roleTable, dbManager),
								escapeColumnName(soidColumn, dbManager)),
						11L);
		// Column order here must match the positional arguments below: SOID, OID, VERID, DVERID,
		// Code, Status, Enable, NodeType, ParentID, TLeft, TRight, IsAdmin. Both inserts reuse
		// this statement text.
		String sqlRoleInsert = String
				.format("insert into %s(%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s) values(?,?,?,?,?,?,?,?,?,?,?,?)",
						escapeTableName(roleTable, dbManager),
						escapeColumnName(soidColumn, dbManager),
						escapeColumnName(oidColumn, dbManager),
						escapeColumnName(veridColumn, dbManager),
						escapeColumnName(dveridColumn, dbManager),
						escapeColumnName(codeColumn, dbManager),
						escapeColumnName(statusColumn, dbManager),
						escapeColumnName(enableColumn, dbManager),
						escapeColumnName(nodeTypeColumn, dbManager),
						escapeColumnName(parentIDColumn, dbManager),
						escapeColumnName(tLeftColumn, dbManager),
						escapeColumnName(tRightColumn, dbManager),
						escapeColumnName(isAdminColumn, dbManager));

		// The translation row shares its SOID with the role but has its own OID, and SrcLangOID
		// points back to the role's SOID. For Admin that gives SOID 11, OID 31, SrcLangOID 11.
		String sqlRoleTInsert = String.format(
				"insert into %s(%s,%s,%s,%s,%s,%s,%s) values(?,?,?,?,?,?,?)",
				escapeTableName(roleTTable, dbManager),
				escapeColumnName(soidColumn, dbManager),
				escapeColumnName(oidColumn, dbManager),
				escapeColumnName(veridColumn, dbManager),
				escapeColumnName(dveridColumn, dbManager),
				escapeColumnName(nameColumn, dbManager),
				escapeColumnName(langColumn, dbManager),
				escapeColumnName(srcLangOIDColumn, dbManager));
		// The role is inserted only when no row with SOID 11 exists. The translation insert runs
		// in the same try block, so if the main insert fails, the translation row is not
		// attempted.
		if (alreadyHasRole.size() == 0) {
			try {
				dbManager.execPrepareUpdate(
						sqlRoleInsert,
						11L,
						11L, 0, 0,
						"Admin", 0,
						1, 0, 0, 1,
						2,
						1);

				dbManager.execPrepareUpdate(sqlRoleTInsert,
						11L, 31L, 0, 0,
						"\u7cfb\u7edf\u7ba1\u7406\u5458", "zh-CN",
						11L);
			} catch (SQLIntegrityConstraintViolationException e) {
			} catch (SQLServerException sqlServerException) {
				String str = sqlServerException.getMessage();
				if (StringUtil.isBlankOrNull(str)) {
					throw sqlServerException;
				}

				if (!str.startsWith("Violation of PRIMARY KEY")) {
					throw sqlServerException;
				}
			}
		}
		// The Guest check is independent of the Admin outcome, so a partially seeded table gets
		// whichever role is still missing.
		alreadyHasRole = dbManager.execPrepareQuery(
				String.format("select %s from %s where %s=?",
						escapeColumnName(soidColumn, dbManager),
						escapeTableName(roleTable, dbManager),
						escapeColumnName(soidColumn, dbManager)),
				12L);
		if (alreadyHasRole.size() == 0) {
			try {
				dbManager.execPrepareUpdate(
						sqlRoleInsert,
						12L,
						12L, 0, 0,
						"Guest", 0,
						1, 0, 0, 3,
						4,
						0);

				dbManager.execPrepareUpdate(sqlRoleTInsert,
						12L, 32L, 0, 0,
						"\u6e38\u5ba2", "zh-CN",
						12L);
			} catch (SQLIntegrityConstraintViolationException e) {
			} catch (SQLServerException sqlServerException) {
				String str = sqlServerException.getMessage();
				if (StringUtil.isBlankOrNull(str)) {
					throw sqlServerException;
				}

				if (!str.startsWith("Violation of PRIMARY KEY")) {
					throw sqlServerException;
				}
			}
		}

	}

	/**
	 * Seeds the two default operators. Admin has SOID 21, role 11, link OID 22 and tree bounds
	 * 1..2. Guest has SOID 24, role 12, link OID 25 and tree bounds 3..4. Each ensureOperator call
	 * repeats the data-object lookup and deployment check.
	 */
	@SuppressWarnings("rawtypes")
	public void maintanceOperator(IMetaFactory metaMgr) throws Throwable {
		ensureOperator(metaMgr, 21L,
				11L,
				22L,
				"Admin",
				"\u7cfb\u7edf\u7ba1\u7406\u5458",
				1,
				2);
		ensureOperator(metaMgr, 24L,
				12L,
				25L,
				"Guest",
				"\u6e38\u5ba2",
				3,
				4);
	}

	/**
	 * Inserts one operator, its zh-CN name row and its SYS_OperatorRole link, only when no
	 * operator with the given SOID exists. The operator's OID equals its SOID. Unlike
	 * maintanceRole, insert failures are not caught here.
	 */
	@SuppressWarnings("rawtypes")
	private void ensureOperator(IMetaFactory metaMgr,
			long defaultOperatorSoid, long defaultRoleAdminSoid,
			long operatorRoleOid, String code, String name,
			int tLeftValue, int tRightValue) throws Throwable {
		MetaDataObject dataObject = metaMgr.getDataObject("Operator");
		if (dataObject == null) {
			throw new MetaException(MetaException.OPERATOR_NOT_DEFINED,
					SimpleStringFormat.format(StringTable.getString(null, "", "OperatorNotDefined")));
		}

		if (schemaProvider != null) {
			if (!schemaProvider.needDeploy(dataObject)) {
				return;
			}
		}

		MetaTable operatorTable = dataObject.getTableCollection()
				.get("SYS_Operator");
		MetaTable operatorTTable = dataObject.getTableCollection()
				.get("SYS_Operator_T");
		MetaColumn codeColumn = operatorTable.get("Code");
		MetaColumn nameColumn = operatorTable.get("Name");
		MetaColumn passwordColumn = operatorTable
				.get("Password");

		MetaColumn soidColumn = operatorTable
				.get("SOID");
		MetaColumn oidColumn = operatorTable.get("OID");
		MetaColumn veridColumn = operatorTable
				.get("VERID");
		MetaColumn dveridColumn = operatorTable
				.get("DVERID");

		MetaColumn statusColumn = operatorTable.get("Status");
		MetaColumn enableColumn = operatorTable.get("Enable");
		MetaColumn nodeTypeColumn = operatorTable
				.get("NodeType");
		MetaColumn parentIDColumn = operatorTable
				.get("ParentID");
		MetaColumn tLeftColumn = operatorTable.get("TLeft");
		MetaColumn tRightColumn = operatorTable.get("TRight");

		MetaColumn langColumn = operatorTTable.get("Lang");
		MetaColumn srcLangOIDColumn = operatorTTable
				.get("SrcLangOID");

		IDBManager dbManager = this.context.getDBManager();
		// Operator表构建完毕后，在这里一并补充默认数据
		DataTable alreadyHasOperator = dbManager.execPrepareQuery(
				String.format("select %s from %s where %s=?",
						escapeColumnName(soidColumn, dbManager),
						escapeTableName(operatorTable, dbManager),
						escapeColumnName(soidColumn, dbManager)),
				defaultOperatorSoid);
		// All three inserts sit inside this check, so an existing operator row means neither its
		// name row nor its role link is added again.
		if (alreadyHasOperator.size() == 0) {
			String operatorSqlInsert = String
					.format("insert into %s(%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s) values(?,?,?,?,?,?,?,?,?,?,?,?)",
							escapeTableName(operatorTable, dbManager),
							escapeColumnName(soidColumn, dbManager),
							escapeColumnName(oidColumn, dbManager),
							escapeColumnName(veridColumn, dbManager),
							escapeColumnName(dveridColumn, dbManager),
							escapeColumnName(codeColumn, dbManager),
							escapeColumnName(passwordColumn, dbManager),
							escapeColumnName(statusColumn, dbManager),
							escapeColumnName(enableColumn, dbManager),
							escapeColumnName(nodeTypeColumn, dbManager),
							escapeColumnName(parentIDColumn, dbManager),
							escapeColumnName(tLeftColumn, dbManager),
							escapeColumnName(tRightColumn, dbManager));

			// The password is computed only when the operator is actually inserted, which avoids
			// key work on reruns.
			String password = initPassword(metaMgr);
			dbManager.execPrepareUpdate(operatorSqlInsert, defaultOperatorSoid,
					defaultOperatorSoid, 0, 0, code, password, 0, 1, 0, 0,
					tLeftValue, tRightValue);

			String operatorTSqlInsert = String
					.format("insert into %s(%s,%s,%s,%s,%s,%s,%s) values(?,?,?,?,?,?,?)",
							escapeTableName(operatorTTable, dbManager),
							escapeColumnName(soidColumn, dbManager),
							escapeColumnName(oidColumn, dbManager),
							escapeColumnName(veridColumn, dbManager),
							escapeColumnName(dveridColumn, dbManager),
							escapeColumnName(nameColumn, dbManager),
							escapeColumnName(langColumn, dbManager),
							escapeColumnName(srcLangOIDColumn, dbManager));

			// The name row's OID is the operator SOID plus 20; for Admin that is 21 + 20 = 41, for
			// Guest 24 + 20 = 44. SrcLangOID is set back to the operator SOID.
			dbManager.execPrepareUpdate(operatorTSqlInsert, defaultOperatorSoid,
					defaultOperatorSoid + 20, 0, 0, name, "zh-CN",
					defaultOperatorSoid);

			MetaTable operatorRoleTable = dataObject.getTableCollection().get("SYS_OperatorRole");
			MetaColumn operatorRoleSoidColumn = operatorRoleTable.get("SOID");
			MetaColumn operatorRoleOidColumn = operatorRoleTable.get("OID");
			MetaColumn operatorRoleVeridColumn = operatorTable.get("VERID");
			MetaColumn operatorRoleDveridColumn = operatorTable.get("DVERID");
			MetaColumn operatorRoleRoleColumn = operatorRoleTable.get("Role");
			
			IDBManager dbm = dbManager;
			// The link row takes the operator's SOID and the caller's operatorRoleOid as its OID.
			// The role SOID goes into the Role column; for Admin the values are 21, 22, 0, 0, 11.
			dbm.execPrepareUpdate(String.format("insert into %s(%s,%s,%s,%s,%s) values(?,?,?,?,?)",
					escapeTableName(operatorRoleTable, dbm),
					escapeColumnName(operatorRoleSoidColumn, dbm),
					escapeColumnName(operatorRoleOidColumn, dbm),
					escapeColumnName(operatorRoleVeridColumn, dbm),
					escapeColumnName(operatorRoleDveridColumn, dbm),
					escapeColumnName(operatorRoleRoleColumn, dbm)
			), defaultOperatorSoid,
			operatorRoleOid, 0, 0, defaultRoleAdminSoid);
		}
	}

	/**
	 * Produces the stored password text for a new default operator, hashed or encrypted according
	 * to the login setting's encrypt type.
	 */
	private String initPassword(IMetaFactory metaFactory)
			throws Throwable {
		MetaSetting setting = metaFactory.getSetting();
		// encrypt type 2: salted hash
		if (setting != null && setting.getLogin() != null
				&& setting.getLogin().getEncryptType() == 2) {
			return SaltHash.createHash("");
		} else {
			RSA rsa = new RSA();
			String publicKey = SysPara.getInstance().get("PublicKey");
			byte[] encrypt = rsa.encryptByPublic("".getBytes(), publicKey);
			return new String(Base64.encode(encrypt));
		}
	}

	/**
	 * For each deployable data object with secondary type 6, it seeds the OID -1 main-table row
	 * unless the migration update strategy is 5. It then adds the SYS_Lock key when the strategy
	 * calls for one. A missing main table aborts the whole loop with a MetaException.
	 */
	@SuppressWarnings("rawtypes")
	public void maintanceMigration(IMetaFactory metaMgr) throws Throwable {
		IDBManager dbManager = this.context.getDBManager();
		for (Iterator iterator = metaMgr.getDataObjectList().iterator(); iterator.hasNext();) {
			MetaDataObjectProfile profile = (MetaDataObjectProfile) iterator.next();
			MetaDataObject dataObject = profile.getDataObject();
			
			if (schemaProvider != null) {
				if (!schemaProvider.needDeploy(dataObject)) {
					continue;
				}
			}
			
			if (dataObject.getSecondaryType() != 6) {
				continue;
			}
			MetaTable mainTable = dataObject.getMainTable();
			if (mainTable == null) {
				throw new MetaException(MetaException.PRIMARY_TABLE_NOT_DEFINED,
						SimpleStringFormat.format(StringTable.getString(null, "", "PrimaryTableNotDefined"), dataObject.getKey()));
			}

			int migrationUpdateStrategy = dataObject.getMigrationUpdateStrategy();
			if (migrationUpdateStrategy != 5) {
				initMigrationData(mainTable, dbManager);
			}
			initMigrationLock(dataObject, dbManager);
		}
	}

	/**
	 * Ensures the main table has a row with OID -1 whose persisted columns all hold DBTypeUtil
	 * defaults. An existing row is overwritten with those defaults, and a missing one is inserted.
	 * Afterwards it adds the _LP lock row when needed.
	 */
	private void initMigrationData(MetaTable mainTable, IDBManager dbManager) throws Throwable {
		ResultSet rs = null;
		PreparedStatement ps = null;
		try{
			StringBuffer _sql = new StringBuffer("select ");
			_sql.append(dbManager.keyWordEscape(mainTable.getOIDColumn().getBindingDBColumnName()));
			_sql.append(" from ");
			_sql.append(dbManager.keyWordEscape(mainTable.getBindingDBTableName()));
			_sql.append(" where ");
			_sql.append(dbManager.keyWordEscape(mainTable.getOIDColumn().getBindingDBColumnName()));
			_sql.append(" =? ");
			
			String sql = _sql.toString();
			
			ps = dbManager.preparedQueryStatement(sql);
			PSArgs args = new PSArgs();
			// -1 is the placeholder OID used throughout this method: the query, the update's WHERE
			// value and the _LP row all use it.
			args.addLongArg(TypeConvertor.toLong(-1));
			rs = dbManager.executeQuery(ps, sql, args);
			
			if (rs.next()) {
				StringBuffer updateSQL = new StringBuffer("update ");
				updateSQL.append(dbManager.keyWordEscape(mainTable.getBindingDBTableName()));
				updateSQL.append(" set ");
				
				// dataTypes and values grow in step, one entry per persisted column. The OID type
				// and -1 are appended last to match the trailing WHERE placeholder.
				ArrayList<Integer> dataTypes = new ArrayList<Integer>();
				List<Object> values = new ArrayList<Object>();
				
				for (Iterator<MetaColumn> iterator = mainTable.iterator(); iterator.hasNext();) {
					MetaColumn column = iterator.next();
					if (!column.isPersist()) {
						continue ;
					}
					updateSQL.append(dbManager.keyWordEscape(column.getBindingDBColumnName()));
					updateSQL.append("=?,");
					dataTypes.add(column.getDataType());
					values.add(DBTypeUtil.dataTypeDefaultValue4DM(column.getDataType()));
				}
				// Removes the trailing comma left by the last "=?," so the SET list is valid
				// before WHERE is appended.
				updateSQL.deleteCharAt(updateSQL.length() - 1);//去掉逗号
				updateSQL.append(" where ");
				updateSQL.append(dbManager.keyWordEscape(mainTable.getOIDColumn().getBindingDBColumnName()));
				updateSQL.append(" =? ");
				dataTypes.add(mainTable.getOIDColumn().getDataType());
				values.add(-1);
				dbManager.execPrepareUpdate(updateSQL.toString(), dataTypes, values);
			}else{
				StringBuffer insertSQL = new StringBuffer();
				insertSQL.append("insert into ");
				insertSQL.append(dbManager.keyWordEscape(mainTable.getBindingDBTableName()));
				insertSQL.append("(");
				
				ArrayList<Integer> dataTypes = new ArrayList<Integer>();
				List<Object> values = new ArrayList<Object>();
				
				for (Iterator<MetaColumn> iterator = mainTable.iterator(); iterator.hasNext();) {
					MetaColumn column = iterator.next();
					if (!column.isPersist()) {
						continue ;
					}
					
					insertSQL.append(dbManager.keyWordEscape(column.getBindingDBColumnName()));
					insertSQL.append(",");
					
					dataTypes.add(column.getDataType());
					values.add(DBTypeUtil.dataTypeDefaultValue4DM(column.getDataType()));
				}
				insertSQL.deleteCharAt(insertSQL.length() - 1);//去掉逗号
				insertSQL.append(")values(");
				
				// The loop adds one "?," per value beyond the first, and the final "?)" supplies
				// the last. With 3 persisted columns this yields "?,?,?)", matching the 3 values.
				for (int i = 1;i < dataTypes.size(); ++i) {
					insertSQL.append("?,");
				}
				
				insertSQL.append("?)");
				
				// The insert branch runs only for a persisted table. The update branch above has
				// no such check.
				if (mainTable.isPersist()) {
					dbManager.execPrepareUpdate(insertSQL.toString(), dataTypes, values);
				}
			}
			// The whole column list is scanned. Non-group columns are skipped, and one qualifying
			// group column is enough to require the lock row.
			boolean needInitLock = false;
			for (Iterator iterator = mainTable.items().iterator(); iterator.hasNext(); ) {
				MetaColumn col = (MetaColumn) iterator.next();
				if (!col.isGroup()) {
					continue;
				}
				// group type 1 needs a lock row in the _LP table
				if (col.getGroupType() == 1) {
					needInitLock = true;
				}
			}
			if (needInitLock) {
				DataTable resultTable = dbManager.execPrepareQuery(String.format("select %s from %s where %s=?",
					escapeColumnName(mainTable.getOIDColumn(), dbManager),
					escapeTableNameWithSuffix(mainTable, dbManager, "_LP"),
					escapeColumnName(mainTable.getOIDColumn(), dbManager)),
					-1);
				// The _LP row, with OID -1 and VERID 0, is inserted only when absent, so reruns
				// leave any existing lock row as it is.
				if (resultTable.size() == 0) {
					dbManager.execPrepareUpdate(String.format("insert into %s(%s,%s) values(?,?)",
							escapeTableNameWithSuffix(mainTable, dbManager, "_LP"), 
							escapeColumnName(mainTable.getOIDColumn(), dbManager),
							escapeColumnName(mainTable.getVERIDColumn(), dbManager)
					), -1, 0);
				}
			}
		}finally{
			// The query's result set and statement are always released here, whichever branch ran
			// or whatever threw.
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
		}
	}
	
	/**
	 * Only migration update strategies 4 and 5 get a SYS_Lock entry. For strategy 5 this is the
	 * only seeding step, since maintanceMigration skips the data row.
	 */
	private void initMigrationLock(MetaDataObject dataObject, IDBManager dbManager) throws Throwable {
		int migrationUpdateStrategy = dataObject.getMigrationUpdateStrategy();
		if (migrationUpdateStrategy == 4 || migrationUpdateStrategy == 5) {
			initLockData("Migration_", dataObject.getKey(), dbManager);
		}
	}
	
	/**
	 * Builds the lock key as prefix plus object key, so prefix "Migration_" and object key Order
	 * give Migration_Order. It inserts that key into SYS_Lock only when no row already has it.
	 */
	private void initLockData(String prefix, String objectKey, IDBManager dbManager) throws Throwable {
		String uniqueKey = prefix + objectKey;

		String querySql = "select UniqueKey from SYS_Lock where UniqueKey = ?";
		String insertSql = "insert into SYS_Lock (UniqueKey) values (?)";
		ResultSet rs = null;
		PreparedStatement ps = null;
		try {
			ps = dbManager.preparedQueryStatement(querySql);
			rs = dbManager.executeQuery(ps, querySql, new NormalQueryArguments(uniqueKey));

			if (rs.next()) {
				return;
			}

			dbManager.execPrepareUpdate(insertSql, uniqueKey);
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
		}
	}

	/**
	 * For every data object of primary type 0 whose main table is marked unique-primary, ensures a
	 * row exists with OID -1, SOID -1 and VERID/DVERID 0. This method does not consult the schema
	 * provider.
	 */
	@SuppressWarnings("rawtypes")
	public void maintanceUniquePrimary(IMetaFactory metaMgr) throws Throwable {
		IDBManager dbManager = this.context.getDBManager();
		for (Iterator iterator = metaMgr.getDataObjectList().iterator(); iterator.hasNext();) {
			MetaDataObjectProfile profile = (MetaDataObjectProfile) iterator.next();
			MetaDataObject dataObject = profile.getDataObject();
			
			if (dataObject.getPrimaryType() != 0) {
				continue;
			}

			MetaTable mainTable = dataObject.getMainTable();
			if (mainTable == null || !mainTable.isUniquePrimary()) {
				continue;
			}

			MetaColumn soidColumn = mainTable.getSOIDColumn();
			MetaColumn oidColumn = mainTable.getOIDColumn();
			MetaColumn veridColumn = mainTable.getVERIDColumn();
			MetaColumn dveridColumn = mainTable.getDVERIDColumn();

			PreparedStatement ps = null;
			ResultSet rs = null;
			try {
				// 是否存在
				String sql = String.format("select %s from %s where %s=?",
						escapeColumnName(oidColumn, dbManager),
						escapeTableName(mainTable, dbManager),
						escapeColumnName(oidColumn, dbManager));

				ps = dbManager.preparedQueryStatement(sql);
				PSArgs args = new PSArgs();
				args.addLongArg(-1L);
				rs = dbManager.executeQuery(ps, sql, args);

				// The continue still passes through the finally block, so the query's statement
				// and result set are closed before the next object.
				if (rs.next()) {
					continue;
				}
				// The query statement is closed here because ps is about to be reassigned to the
				// insert statement. rs also keeps its closed reference, so the finally block
				// closes both.
				ps.close();
				rs.close();

				// 不存在的需要补全
				sql = String.format("insert into %s(%s,%s,%s,%s) values(?,?,?,?)",
						escapeTableName(mainTable, dbManager),
						escapeColumnName(oidColumn, dbManager),
						escapeColumnName(soidColumn, dbManager),
						escapeColumnName(veridColumn, dbManager),
						escapeColumnName(dveridColumn, dbManager));

				// Only the four key columns are written, so every other column of the placeholder
				// row is left to the table's own defaults.
				ps = dbManager.preparedUpdateStatement(sql);
				args = new PSArgs();
				args.addLongArg(-1L);
				args.addLongArg(-1L);
				args.addIntArg(0);
				args.addIntArg(0);
				dbManager.executeUpdate(ps, sql, args);
			} finally {
				if (ps != null) {
					ps.close();
				}

				if (rs != null) {
					rs.close();
				}
			}
		}
	}
	
	/**
	 * Ensures an RSA key pair exists, either in the session key file or in SYS_Para, depending on
	 * the server setting. Existing keys are never replaced.
	 */
	public void maintanceSysPara() throws Throwable {
		ServerSetting ss = ServerSetting.getInstance();
		
		if (ss.isFileSessionPKL()) {
			String filePKL = ss.getSessionPKL();
			
			File pklFile = new File(filePKL);
			// A new file gets the public key on its first line and the private key on its second.
			// An existing file is left untouched, whatever it contains.
			if (!pklFile.exists()) {
				FileWriter fileWriter = new FileWriter(pklFile);
				BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
				
				RSAKey rsaKey = new RSAKey();
				rsaKey.init();
				String publicKey = rsaKey.getPublicKey();
				String privateKey = rsaKey.getPrivateKey();
				
				bufferedWriter.write(publicKey);
				bufferedWriter.newLine();
				bufferedWriter.write(privateKey);
				bufferedWriter.close();
				fileWriter.close();
			}
		} else {
			IDBManager dbManager = this.context.getDBManager();
			
			String querySql = "select * from SYS_Para where ParaKey = ? ";
			
			// Only the PublicKey row is checked. If it exists, nothing is written, even when the
			// PrivateKey row is missing.
			DataTable rs = dbManager.execPrepareQuery(querySql, new Object[] {"PublicKey"});
			
			if (rs.size() == 0) {
				RSAKey rsaKey = new RSAKey();
				rsaKey.init();
				String publicKey = rsaKey.getPublicKey();
				String privateKey = rsaKey.getPrivateKey();
				
				String insertSql = "insert into SYS_Para(ParaKey, ParaValue) values(?,?)";
				
				// One prepared statement is reused for both rows by rebinding its two parameters
				// between executions. The PublicKey row written here has the same parameter key
				// that initPassword looks up through SysPara.
				PreparedStatement ps = dbManager.preparedUpdateStatement(insertSql);
				try {
					ps.setObject(1, "PublicKey");
					ps.setObject(2, publicKey);
					ps.execute();
					
					ps.setObject(1, "PrivateKey");
					ps.setObject(2, privateKey);
					ps.execute();
				}finally {
					ps.close();
				}
			}
		}
	}
	
	/**
	 * Adds a SYS_Sequence row with SequenceID -1 and NoPrefix "#KEY#" for each data object of
	 * primary type 0 and secondary type 2 that has no such row yet. Data object Order, for
	 * example, gives #ORDER#.
	 */
	@SuppressWarnings("rawtypes")
	public void maintanceSequence(IMetaFactory metaMgr) throws Throwable {
		HashSet<String> sequenceKeys = new HashSet<String>();
		String selectSql = "select SequenceID,NoPrefix from SYS_Sequence";

		IDBManager dbManager = this.context.getDBManager();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = dbManager.preparedQueryStatement(selectSql);
			rs = dbManager.executeQuery(ps, selectSql, null);
			
			// Only rows with SequenceID -1 count as existing, so the same NoPrefix under another
			// SequenceID does not stop an insert.
			while (rs.next()) {
				if (rs.getInt(1) == -1) {
					sequenceKeys.add(rs.getString(2));
				}
			}
		} catch (Exception e) {
		} finally {
			if (ps != null)
				ps.close();
			if (rs != null)
				rs.close();
		}
		
		HashSet<String> existKeys = new HashSet<String>();
		
		String insertSql = "insert into SYS_Sequence(SequenceID,NoPrefix) values(?,?)";
		BatchPsPara bpp = new BatchPsPara(insertSql);
		
		for (Iterator iterator = metaMgr.getDataObjectList().iterator(); iterator.hasNext();) {
			MetaDataObjectProfile profile = (MetaDataObjectProfile) iterator.next();
			MetaDataObject dataObject = profile.getDataObject();
			if(dataObject.getPrimaryType() != 0)
				continue;
			if(dataObject.getSecondaryType() != 2)
				continue;
			
			String key = "#" + dataObject.getKey().toUpperCase() + "#";
			if(sequenceKeys.contains(key))
				continue;
			// existKeys removes duplicates within this run. Because keys are upper-cased, object
			// keys that differ only by case produce a single row.
			if(existKeys.add(key)) {
				PSArgs args = new PSArgs();
				args.addIntArg(-1);
				args.addStringArg(key);
				bpp.putArgs(args);
			}
		}
		// All queued rows go to the database in one batch call after the loop, including when
		// nothing was queued.
		dbManager.executeUpdate(bpp);
	}
	
	/**
	 * Empties every listed Quartz table. The dependent trigger tables are cleared before
	 * QRTZ_TRIGGERS, and QRTZ_TRIGGERS before QRTZ_JOB_DETAILS, which matches the foreign keys of
	 * the standard Quartz schema.
	 */
	public void maintanceQuartz(IMetaFactory metaMgr) throws Throwable {
		IDBManager dbm = this.context.getDBManager();
		
		dbm.execUpdate(QRTZ_FIRED_TRIGGERS_DEL);
		dbm.execUpdate(QRTZ_PAUSED_TRIGGER_GRPS_DEL);
		dbm.execUpdate(QRTZ_SCHEDULER_STATE_DEL);
		dbm.execUpdate(QRTZ_LOCKS_DEL);
		dbm.execUpdate(QRTZ_SIMPLE_TRIGGERS_DEL);
		dbm.execUpdate(QRTZ_SIMPROP_TRIGGERS_DEL);
		dbm.execUpdate(QRTZ_CRON_TRIGGERS_DEL);
		dbm.execUpdate(QRTZ_BLOB_TRIGGERS_DEL);
		dbm.execUpdate(QRTZ_TRIGGERS_DEL);
		dbm.execUpdate(QRTZ_JOB_DETAILS_DEL);
		dbm.execUpdate(QRTZ_CALENDARS_DEL);
	}
	
	private static final String QRTZ_FIRED_TRIGGERS_DEL = "DELETE FROM QRTZ_FIRED_TRIGGERS";
	private static final String QRTZ_PAUSED_TRIGGER_GRPS_DEL = "DELETE FROM QRTZ_PAUSED_TRIGGER_GRPS";
	private static final String QRTZ_SCHEDULER_STATE_DEL = "DELETE FROM QRTZ_SCHEDULER_STATE";
	private static final String QRTZ_LOCKS_DEL = "DELETE FROM QRTZ_LOCKS";
	private static final String QRTZ_SIMPLE_TRIGGERS_DEL = "DELETE FROM QRTZ_SIMPLE_TRIGGERS";
	private static final String QRTZ_SIMPROP_TRIGGERS_DEL = "DELETE FROM QRTZ_SIMPROP_TRIGGERS";
	private static final String QRTZ_CRON_TRIGGERS_DEL = "DELETE FROM QRTZ_CRON_TRIGGERS";
	private static final String QRTZ_BLOB_TRIGGERS_DEL = "DELETE FROM QRTZ_BLOB_TRIGGERS";
	private static final String QRTZ_TRIGGERS_DEL = "DELETE FROM QRTZ_TRIGGERS";
	private static final String QRTZ_JOB_DETAILS_DEL = "DELETE FROM QRTZ_JOB_DETAILS";
	private static final String QRTZ_CALENDARS_DEL = "DELETE FROM QRTZ_CALENDARS";
	
	/**
	 * Ensures BACKGROUND_TASK has a row with TaskKey "#" and UserData "#", updating it if present
	 * and inserting it otherwise. Any failure is printed and swallowed rather than thrown to the
	 * caller.
	 */
	public void maintanceBackgroundTask(IMetaFactory metaMgr) throws Throwable {
		PreparedStatement ps = null;
		ResultSet rs = null;
		IDBManager dbm = this.context.getDBManager();
		try{
			String sql = "select TaskKey from BACKGROUND_TASK where TaskKey = ?";
			ps = dbm.preparedQueryStatement(sql);
			PSArgs args = new PSArgs();
			args.addStringArg("#");
			rs = dbm.executeQuery(ps, sql, args);
			if(rs.next()){
				// Both list entries are "#": the first binds UserData and the second binds TaskKey
				// in the WHERE clause.
				String strSql = "update BACKGROUND_TASK set UserData=? where TaskKey=?";
				List paraList = new ArrayList();
				paraList.add("#");
				paraList.add("#");
				dbm.execPrepareUpdate(strSql, paraList);
			}
			else{
				String strSql = "insert into BACKGROUND_TASK(TaskKey, UserData) values(?,?)";
				List paraList = new ArrayList();
				paraList.add("#");
				paraList.add("#");
				dbm.execPrepareUpdate(strSql, paraList);
			}
		}catch (Throwable e) {
			e.printStackTrace();
		}finally{
			if(rs != null)
				rs.close();
			if(ps != null)
				ps.close();
		}
	}
	
	/**
	 * Inserts a VariantData row with UUID "#" and Data "#" only when none exists. Unlike
	 * maintanceBackgroundTask, errors propagate to the caller after the statement and result set
	 * are closed.
	 */
	public void maintainVariant() throws Throwable {
		IDBManager dbm = this.context.getDBManager();
		
		ResultSet rs = null;
		PreparedStatement ps = null;
		
		try{
			String sql = "select UUID from VariantData where UUID=?";
			ps = dbm.preparedQueryStatement(sql);
			PSArgs args = new PSArgs();
			args.addStringArg("#");
			rs = dbm.executeQuery(ps, sql, args);
			if(rs.next())
				return;
			
			String insertSql = "insert into VariantData(UUID,Data) values (?,?)";
			dbm.execPrepareUpdate(insertSql, "#", "#");
		}
		finally {
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
		}
	}
}
