/*
 * Seeds the database with the baseline rows the system expects after a schema deploy. It creates
 * the default role and operator records, placeholder rows with OID -1, lock, sequence and key
 * rows, and it empties the scheduler (QRTZ_) tables. Each public method is a separate step that
 * gets its IDBManager from the shared context. Most steps query first and insert only when the row
 * is missing, so running them again adds no duplicates. When a schema provider is set, the role,
 * operator and migration steps skip data objects it says need no deploy. initPassword reads a
 * PublicKey value through SysPara, and maintanceSysPara is the step that creates a PublicKey row
 * in SYS_Para.
 */
package com.vellelia.yes.mid.schema;

import com.vellelia.yes.common.encrypt.RSA;
import com.vellelia.yes.common.encrypt.RSAKey;
import com.vellelia.yes.common.encrypt.SaltHash;
import com.vellelia.yes.common.util.Base64;
import com.vellelia.yes.common.util.DBTypeUtil;
import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.mid.base.ServerSetting;
import com.vellelia.yes.mid.connection.dbmanager.BatchPsPara;
import com.vellelia.yes.mid.connection.dbmanager.NormalQueryArguments;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.common.util.SimpleStringFormat;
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

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Public methods are independent entry points that share only the context and the schema provider
 * passed to the constructor.
 */
public class SystemDataMaintainCommon {

	/**
	 * Supplies the IDBManager for every statement in this class, so all work runs on that
	 * context's connection handling.
	 */
	private DefaultContext context = null;

	/**
	 * May be null, in which case every data object is treated as needing deployment.
	 */
	private ISchemaProvider schemaProvider = null;

	public SystemDataMaintainCommon(DefaultContext _context, ISchemaProvider _schemaProvider) {
		context = _context;
		schemaProvider = _schemaProvider;
	}
	
	/**
	 * These are whole-table deletes with no WHERE clause, run by maintanceQuartz in the order they
	 * are listed.
	 */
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
	 * Escapes the column's bound database name through the manager, so that a name that is a
	 * reserved word still works as an identifier.
	 */
	private static final String quotedColumnName(MetaColumn pMetaColumn, IDBManager pDBManager) {
		return pDBManager.keyWordEscape(pMetaColumn.getBindingDBColumnName());
	}

	private static final String quotedTableName(MetaTable pMetaTable, IDBManager pDBManager) {
		return pDBManager.keyWordEscape(pMetaTable.getBindingDBTableName());
	}

	/**
	 * The suffix is appended before escaping, so a table bound to X with "_LP" is escaped as the
	 * single identifier X_LP.
	 */
	private static final String quotedTableNameWithSuffix(MetaTable pMetaTable, IDBManager pDBManager, String pSuffix) {
		return pDBManager.keyWordEscape(pMetaTable.getBindingDBTableName() + pSuffix);
	}

	/**
	 * Ensures the two role rows with SOID 11 and SOID 12 exist in the table bound to SYS_Role,
	 * checking and inserting each one on its own.
	 */
	public void maintanceRole(IMetaFactory metaFactory) throws Throwable {
		MetaDataObject rolemo = metaFactory.getDataObject("Role");
		if (rolemo == null) {
			throw new MetaException(16, SimpleStringFormat.format(
					StringTable.getString(null, "", "RoleNotDefined"), new Object[0]));
		}
		if (this.schemaProvider != null && !this.schemaProvider.needDeploy(rolemo)) {
			return; // 判断是否需要生成
		}

		// Columns are looked up by metadata key and then turned into their bound database names,
		// so the SQL follows whatever names the metadata maps.
		MetaTable metaTable = (MetaTable) rolemo.getTableCollection().get("SYS_Role");

		MetaColumn codeColumn = (MetaColumn) metaTable.get("Code");
		MetaColumn nameColumn = (MetaColumn) metaTable.get("Name");
		MetaColumn isAdminColumn = (MetaColumn) metaTable.get("IsAdmin");
		MetaColumn soidColumn = (MetaColumn) metaTable.get("SOID");
		MetaColumn oidColumn = (MetaColumn) metaTable.get("OID");
		MetaColumn veridColumn = (MetaColumn) metaTable.get("VERID");
		MetaColumn dveridColumn = (MetaColumn) metaTable.get("DVERID");
		MetaColumn statusColumn = (MetaColumn) metaTable.get("Status");
		MetaColumn enableColumn = (MetaColumn) metaTable.get("Enable");
		MetaColumn nodeTypeColumn = (MetaColumn) metaTable.get("NodeType");
		MetaColumn parentIDColumn = (MetaColumn) metaTable.get("ParentID");
		MetaColumn tLeftColumn = (MetaColumn) metaTable.get("TLeft");
		MetaColumn tRightColumn = (MetaColumn) metaTable.get("TRight");

		IDBManager dbmaganger = this.context.getDBManager();
		// The SOID is formatted into the SQL as a literal; a result of zero rows is the only
		// signal that the role is missing.
		DataTable adminrecords = dbmaganger.execQuery(String.format("select %s from %s where %s=%d",
				quotedColumnName(soidColumn, dbmaganger), quotedTableName(metaTable, dbmaganger),
				quotedColumnName(soidColumn, dbmaganger),11L));
		// Built once and shared by both roles, so the value arrays below must follow this column
		// order: SOID, OID, VERID, DVERID, Code, Name, Status, Enable, NodeType, ParentID, TLeft,
		// TRight, IsAdmin.
		String insertSQL = String.format(
				"insert into %s(%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s) values(?,?,?,?,?,?,?,?,?,?,?,?,?)",
				quotedTableName(metaTable, dbmaganger), quotedColumnName(soidColumn, dbmaganger),
				quotedColumnName(oidColumn, dbmaganger), quotedColumnName(veridColumn, dbmaganger),
				quotedColumnName(dveridColumn, dbmaganger), quotedColumnName(codeColumn, dbmaganger),
				quotedColumnName(nameColumn, dbmaganger), quotedColumnName(statusColumn, dbmaganger),
				quotedColumnName(enableColumn, dbmaganger), quotedColumnName(nodeTypeColumn, dbmaganger),
				quotedColumnName(parentIDColumn, dbmaganger), quotedColumnName(tLeftColumn, dbmaganger),
				quotedColumnName(tRightColumn, dbmaganger), quotedColumnName(isAdminColumn, dbmaganger));
		// The Admin row gets SOID and OID 11, Status 0, Enable 1, NodeType 0, ParentID 0, TLeft 1,
		// TRight 2 and IsAdmin 1.
		if (adminrecords.size() == 0) {
			dbmaganger.execPrepareUpdate(insertSQL,
					new Object[] { 11L, 11L, Integer.valueOf(0), Integer.valueOf(0), "Admin", "系统管理员", 0, 1, 0, 0, 1, 2,
							1 });
		}

		DataTable guestrecords = dbmaganger.execQuery(String.format("select %s from %s where %s=%d",
				new Object[] { quotedColumnName(soidColumn, dbmaganger), quotedTableName(metaTable, dbmaganger),
						quotedColumnName(soidColumn, dbmaganger),12L }));
		// The Guest row uses 12 for SOID and OID, TLeft 3, TRight 4 and IsAdmin 0; its other
		// values match Admin.
		if (guestrecords.size() == 0) {
			dbmaganger.execPrepareUpdate(insertSQL,
					new Object[] { 12L, 12L, Integer.valueOf(0), Integer.valueOf(0), "Guest", "游客", 0, 1, 0, 0, 3, 4,
							0 });
		}
	}

	/**
	 * Operator 21 is linked to role 11 through link OID 22, and operator 24 is linked to role 12
	 * through link OID 25. Their TLeft/TRight pairs match those of the roles.
	 */
	public void maintanceOperator(IMetaFactory metaFactory) throws Throwable {
		ensureOperator(metaFactory, 21L, 11L, 22L, "Admin", "系统管理员", 1, 2);
		ensureOperator(metaFactory, 24L, 12L, 25L, "Guest", "游客", 3, 4);
	}

	/**
	 * Looks up the operator row by SOID. Only when it is absent does it insert the operator row
	 * and then its role link, so an existing operator never gets a second link.
	 */
	private void ensureOperator(IMetaFactory metaFactory, long operatorID, long roleID, long operatorRoleOID,
			String operatorCode, String operatorName, int tLeft, int tRight) throws Throwable {

		MetaDataObject operatorMeta = metaFactory.getDataObject("Operator");
		if (operatorMeta == null) {
			throw new MetaException(17, SimpleStringFormat.format(
					StringTable.getString(null, "", "OperatorNotDefined"), new Object[0]));
		}
		if (this.schemaProvider != null && !this.schemaProvider.needDeploy(operatorMeta)) {
			return; // 判断是否需要生成
		}
		MetaTable metaTable = (MetaTable) operatorMeta.getTableCollection().get("SYS_Operator");

		MetaColumn codeColumn = (MetaColumn) metaTable.get("Code");
		MetaColumn nameColumn = (MetaColumn) metaTable.get("Name");
		MetaColumn passwordColumn = (MetaColumn) metaTable.get("Password");
		MetaColumn soidColumn = (MetaColumn) metaTable.get("SOID");
		MetaColumn oidColumn = (MetaColumn) metaTable.get("OID");
		MetaColumn veridColumn = (MetaColumn) metaTable.get("VERID");
		MetaColumn dveridColumn = (MetaColumn) metaTable.get("DVERID");
		MetaColumn statusColumn = (MetaColumn) metaTable.get("Status");
		MetaColumn enableColumn = (MetaColumn) metaTable.get("Enable");
		MetaColumn nodeTypeColumn = (MetaColumn) metaTable.get("NodeType");
		MetaColumn parentIDColumn = (MetaColumn) metaTable.get("ParentID");
		MetaColumn tLeftColumn = (MetaColumn) metaTable.get("TLeft");
		MetaColumn tRightColumn = (MetaColumn) metaTable.get("TRight");
		IDBManager dbmaganger = context.getDBManager();
		DataTable records = dbmaganger.execQuery(String.format("select %s from %s where %s=%d",
				quotedColumnName(soidColumn, dbmaganger), quotedTableName(metaTable, dbmaganger),
				quotedColumnName(soidColumn, dbmaganger),operatorID));
		// Both inserts sit inside this branch, so a missing link row is not added back for an
		// operator that already exists.
		if (records.size() == 0) {
			String insertOperatorSQL = String.format(
					"insert into %s(%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s) values(?,?,?,?,?,?,?,?,?,?,?,?,?)",
					new Object[] { quotedTableName(metaTable, dbmaganger), quotedColumnName(soidColumn, dbmaganger),
							quotedColumnName(oidColumn, dbmaganger), quotedColumnName(veridColumn, dbmaganger),
							quotedColumnName(dveridColumn, dbmaganger), quotedColumnName(codeColumn, dbmaganger),
							quotedColumnName(nameColumn, dbmaganger), quotedColumnName(passwordColumn, dbmaganger),
							quotedColumnName(statusColumn, dbmaganger), quotedColumnName(enableColumn, dbmaganger),
							quotedColumnName(nodeTypeColumn, dbmaganger), quotedColumnName(parentIDColumn, dbmaganger),
							quotedColumnName(tLeftColumn, dbmaganger), quotedColumnName(tRightColumn, dbmaganger) });
			String password = initPassword(metaFactory);
			// The values follow the column order above. The Password column receives the text from
			// initPassword, followed by Status 0, Enable 1, NodeType 0 and ParentID 0.
			dbmaganger.execPrepareUpdate(insertOperatorSQL, new Object[] { operatorID, operatorID, 0, 0, operatorCode,
					operatorName, password, 0, 1, 0, 0, tLeft, tRight });

			// The link row's SOID is the operator's ID, which ties it to the operator document.
			// Its own OID is operatorRoleOID, and its Role column holds roleID.
			MetaTable operatorRoleTable = (MetaTable) operatorMeta.getTableCollection().get("SYS_OperatorRole");
			MetaColumn operatorRooleSOIDColumn = (MetaColumn) operatorRoleTable.get("SOID");
			MetaColumn operatorRoleOIDColumn = (MetaColumn) operatorRoleTable.get("OID");
			MetaColumn operatorRoleVERIDColumn = (MetaColumn) metaTable.get("VERID");
			MetaColumn operatorRoleDVERIDColumn = (MetaColumn) metaTable.get("DVERID");
			MetaColumn roleColumn = (MetaColumn) operatorRoleTable.get("Role");

			String insertOperatorRoleSQL = String.format("insert into %s(%s,%s,%s,%s,%s) values(?,?,?,?,?)",
					new Object[] { quotedTableName(operatorRoleTable, dbmaganger),
							quotedColumnName(operatorRooleSOIDColumn, dbmaganger),
							quotedColumnName(operatorRoleOIDColumn, dbmaganger),
							quotedColumnName(operatorRoleVERIDColumn, dbmaganger),
							quotedColumnName(operatorRoleDVERIDColumn, dbmaganger),
							quotedColumnName(roleColumn, dbmaganger) });
			dbmaganger.execPrepareUpdate(insertOperatorRoleSQL,
					new Object[] { operatorID, operatorRoleOID, 0, 0, roleID });
		}
	}

	/**
	 * Produces the stored password text for the empty password. When the login encrypt type is 2
	 * it is a salted hash. Otherwise the empty bytes are encrypted with the PublicKey parameter
	 * and then Base64-encoded, so the result can go into a text column.
	 */
	private String initPassword(IMetaFactory metaFactory) throws Throwable {
		MetaSetting metaSetting = metaFactory.getSetting();
		if (metaSetting != null && metaSetting.getLogin() != null
				&& metaSetting.getLogin().getEncryptType() == 2) {
			return SaltHash.createHash("");
		}
		RSA rsa = new RSA();
		byte[] pwd = rsa.encryptByPublic("".getBytes(), SysPara.getInstance().get("PublicKey"));
		return new String(Base64.encode(pwd));
	}

	/**
	 * Visits every data object that passes the provider check and has secondary type 6. For each
	 * one it requires a main table, resets or creates its OID -1 row, and adds a migration lock
	 * when the strategy calls for one.
	 */
	public void maintanceMigration(IMetaFactory metaFactory) throws Throwable {
		IDBManager dbmaganger = context.getDBManager();
		for (Iterator<MetaDataObjectProfile> iter = metaFactory.getDataObjectList().iterator(); iter.hasNext();) {
			MetaDataObjectProfile metaDataObjectProfile = (MetaDataObjectProfile) iter.next();
			MetaDataObject dataObject = metaDataObjectProfile.getDataObject();
			// The provider check runs before the type filter, so needDeploy is called for every
			// data object in the factory.
			if (this.schemaProvider != null && !this.schemaProvider.needDeploy(dataObject)) {
				continue; // 判断是否需要生成
			}
			if (dataObject.getSecondaryType() != 6) {
				continue;
			}
			MetaTable mainTable = dataObject.getMainTable();
			// A missing main table aborts the whole loop with error 29 and the object's key.
			// Objects handled earlier keep the rows already written.
			if (mainTable == null) {
				throw new MetaException(29,
						SimpleStringFormat.format(StringTable.getString(null, "", "PrimaryTableNotDefined"),
								new Object[] { dataObject.getKey() }));
			}
			initMigrationData(mainTable, dbmaganger);
			initMigrationLock(dataObject, dbmaganger);
		}
	}

	/**
	 * Makes sure the main table has an OID -1 row in which every persisted column holds its type's
	 * default from dataTypeDefaultValue4DM. An existing row is overwritten with these defaults and
	 * a missing row is inserted.
	 */
	private void initMigrationData(MetaTable table, IDBManager dbmanager) throws Throwable {
		PreparedStatement stat = null;
		ResultSet rs = null;
		try {
			StringBuffer sql = new StringBuffer("select ");
			sql.append(dbmanager.keyWordEscape(table.getOIDColumn().getBindingDBColumnName()));
			sql.append(" from ");
			sql.append(dbmanager.keyWordEscape(table.getBindingDBTableName()));
			sql.append(" where ");
			sql.append(dbmanager.keyWordEscape(table.getOIDColumn().getBindingDBColumnName()));
			sql.append(" =-1 ");
			String selectsql = sql.toString();
			stat = dbmanager.preparedQueryStatement(selectsql);
			rs = dbmanager.executeQuery(stat, selectsql, null);
			// For the update, paralist carries each column's data type next to its default value,
			// so execPrepareUpdate can bind every value by type.
			if (rs.next()) {
				sql = new StringBuffer("update ");
				sql.append(dbmanager.keyWordEscape(table.getBindingDBTableName()));
				sql.append(" set ");
				List<Integer> paralist = new ArrayList<Integer>();
				List<Object> valueList = new ArrayList<Object>();
				for (Iterator<MetaColumn> it = table.iterator(); it.hasNext();)
				{
					MetaColumn column = it.next();
					if (column.isPersist()) {
						sql.append(dbmanager.keyWordEscape(column.getBindingDBColumnName()));
						sql.append("=?,");
						paralist.add(column.getDataType());
						valueList.add(DBTypeUtil.dataTypeDefaultValue4DM(column.getDataType()));
					}
				}
	
				// Removes the trailing comma: columns A and B give "A=?,B=?," which becomes
				// "A=?,B=?".
				sql.deleteCharAt(sql.length() - 1);
				sql.append(" where ");
				sql.append(dbmanager.keyWordEscape(table.getOIDColumn().getBindingDBColumnName()));
				sql.append(" =-1 ");
				dbmanager.execPrepareUpdate(sql.toString(), paralist, valueList);
			} else {
				sql = new StringBuffer();
				sql.append("insert into ");
				sql.append(dbmanager.keyWordEscape(table.getBindingDBTableName()));
				sql.append("(");
				List<Integer> paralist = new ArrayList<Integer>();
				List<Object> valueList = new ArrayList<Object>();
				for (Iterator<MetaColumn> it = table.iterator(); it.hasNext();) {
					MetaColumn column = it.next();
					if (column.isPersist()) {
						sql.append(dbmanager.keyWordEscape(column.getBindingDBColumnName()));
						sql.append(",");
						paralist.add(column.getDataType());
						valueList.add(DBTypeUtil.dataTypeDefaultValue4DM(column.getDataType()));
					}
				}
	
				sql.deleteCharAt(sql.length() - 1);
				sql.append(")");
				sql.append("values(");
				// The loop adds one "?," fewer than there are columns, and the closing "?)" adds
				// the last one: 3 persisted columns give "?,?,?)".
				for (int i = 1; i < paralist.size(); i++) {
					sql.append("?,");
				}
				sql.append("?)");
				dbmanager.execPrepareUpdate(sql.toString(), paralist, valueList);
			}

			// A table counts as having locks when any column is a group column of group type 1.
			// Such a table also gets an OID -1 row in its companion table, named with the "_LP"
			// suffix.
			boolean hasLocks = false;

			for (Iterator<?> it = table.items().iterator(); it.hasNext();) {
				MetaColumn column = (MetaColumn) it.next();
				if (column.isGroup() && column.getGroupType() == 1) {
					hasLocks = true;
				}
			}

			// Because of short-circuit evaluation, the _LP table is queried only when hasLocks is
			// true, so tables without such columns never touch a nonexistent _LP table.
			if ((hasLocks) && 
					(dbmanager.execQuery(
							String.format("select %s from %s where %s=%d", new Object[] {
									quotedColumnName(table.getOIDColumn(), dbmanager),
									quotedTableNameWithSuffix(table, dbmanager, "_LP"),
									quotedColumnName(table.getOIDColumn(), dbmanager), Integer.valueOf(-1) }))
							.size() == 0)) {
				// The column names come from the main table's OID, SOID, VERID and DVERID columns.
				// The row stores OID -1, SOID -1, VERID 0 and DVERID 0.
				dbmanager.execPrepareUpdate(String.format("insert into %s(%s,%s,%s,%s) values(?,?,?,?)",
						new Object[] { quotedTableNameWithSuffix(table, dbmanager, "_LP"),
								quotedColumnName(table.getOIDColumn(), dbmanager),
								quotedColumnName(table.getSOIDColumn(), dbmanager),
								quotedColumnName(table.getVERIDColumn(), dbmanager),
								quotedColumnName(table.getDVERIDColumn(), dbmanager) }), new Object[] { Integer.valueOf(-1),
								Integer.valueOf(-1), Integer.valueOf(0), Integer.valueOf(0) });
			}
		}
		finally {
			// Only the initial select holds a statement and result set here; the later updates go
			// through the manager's own execPrepareUpdate and execQuery calls.
			if (rs != null) {
				rs.close();
			}
			if (stat != null) {
				stat.close();
			}
		}
	}

	/**
	 * Only objects whose migration update strategy is 4 get a lock row, keyed by "Migration_" plus
	 * the object key: key Order gives Migration_Order.
	 */
	private void initMigrationLock(MetaDataObject dataObject, IDBManager dbmanager) throws Throwable {
		if (dataObject.getMigrationUpdateStrategy() != 4) {
			return;
		}
		initLockData("Migration_", dataObject.getKey(), dbmanager);
	}
	
	/**
	 * Keeps one SYS_Lock row per unique key. The key is bound as a query argument, and the insert
	 * runs only when the select returns no row, so repeated calls leave a single row.
	 */
	private void initLockData(String prefix, String key, IDBManager dbmanager) throws Throwable {
		String DATAOBJECT_LOCK_UNIQUEKEY = prefix + key;
		String DATAOBJECT_LOCK_INSERT = "insert into SYS_Lock (UniqueKey) values (?)";
		String DATAOBJECT_LOCK_SELECT = "select UniqueKey from SYS_Lock where UniqueKey = ?";
		
		PreparedStatement stat = null;
		ResultSet rs = null;
		try {
			stat = dbmanager.preparedQueryStatement(DATAOBJECT_LOCK_SELECT);
			rs = dbmanager.executeQuery(stat, DATAOBJECT_LOCK_SELECT,
					new NormalQueryArguments(new String[] { DATAOBJECT_LOCK_UNIQUEKEY }));
			if (!rs.next()) {
				dbmanager.execPrepareUpdate(DATAOBJECT_LOCK_INSERT, new Object[] { DATAOBJECT_LOCK_UNIQUEKEY });
			}
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (stat != null)
				stat.close();
		}
	}

	/**
	 * For every data object of primary type 0 whose main table is marked unique-primary, ensures
	 * an OID -1 row exists with SOID -1, VERID 0 and DVERID 0.
	 */
	public void maintanceUniquePrimary(IMetaFactory metaFactory) throws Throwable {
		IDBManager dbmanager = this.context.getDBManager();
		for (Iterator<MetaDataObjectProfile> iter = metaFactory.getDataObjectList().iterator(); iter.hasNext();) {
			MetaDataObjectProfile metaDataObjectProfile = (MetaDataObjectProfile) iter.next();
			MetaDataObject metaDataObject = metaDataObjectProfile.getDataObject();
			if (metaDataObject.getPrimaryType() == 0) {
				MetaTable metaTable = metaDataObject.getMainTable();
				if ((metaTable == null) || (metaTable.isUniquePrimary() == false)) {
					continue;
				}
				MetaColumn soidColumn = metaTable.getSOIDColumn();
				MetaColumn oidColumn = metaTable.getOIDColumn();
				MetaColumn veridColumn = metaTable.getVERIDColumn();
				MetaColumn dveridColumn = metaTable.getDVERIDColumn();
				PreparedStatement pre = null;
				ResultSet rs = null;
				try {
					String selectSQL = String.format("select %s from %s where %s=?", new Object[] {
							quotedColumnName(oidColumn, dbmanager), quotedTableName(metaTable, dbmanager),
							quotedColumnName(oidColumn, dbmanager) });
					pre = dbmanager.preparedQueryStatement(selectSQL);
					PSArgs selectPSArgs = new PSArgs();
					selectPSArgs.addLongArg(-1L);
					rs = dbmanager.executeQuery(pre, selectSQL, selectPSArgs);
					// Continuing from inside the try still runs the finally block, which closes
					// this object's statement and result set before the next object is visited.
					if (rs.next()) {
						continue;
					}
					// The select statement is closed here because the variable is reused for the
					// insert statement, which the finally block then closes.
					pre.close();
					rs.close();

					String insertSQL = String.format("insert into %s(%s,%s,%s,%s) values(?,?,?,?)", new Object[] {
							quotedTableName(metaTable, dbmanager), quotedColumnName(oidColumn, dbmanager),
							quotedColumnName(soidColumn, dbmanager), quotedColumnName(veridColumn, dbmanager),
							quotedColumnName(dveridColumn, dbmanager) });
					pre = dbmanager.preparedUpdateStatement(insertSQL);
					// Arguments are bound in column order: OID and SOID as long -1, then VERID and
					// DVERID as int 0.
					PSArgs insertPSArgs = new PSArgs();
					insertPSArgs.addLongArg(-1L);
					insertPSArgs.addLongArg(-1L);
					insertPSArgs.addIntArg(0);
					insertPSArgs.addIntArg(0);

					dbmanager.executeUpdate(pre, insertSQL, insertPSArgs);
				} finally {
					if (pre != null) {
						pre.close();
					}
					if (rs != null)
						rs.close();
				}
			}
		}
	}

	/**
	 * Creates an RSA key pair only when none is stored yet. In file mode the keys go to the
	 * session key file; otherwise they go into SYS_Para.
	 */
	public void maintanceSysPara() throws Throwable
	{
		ServerSetting setting = ServerSetting.getInstance();
		// In file mode the public key is written on the first line and the private key on the
		// second. A file that already exists at that path is left untouched.
		if (setting.isFileSessionPKL() == true)
		{
			String newPklPath = setting.getSessionPKL();
			File file = new File(newPklPath);
			if (file.exists() == false)
			{
				FileWriter writer = new FileWriter(file);
				BufferedWriter bw = new BufferedWriter(writer);
				RSAKey rsaKey = new RSAKey();
				rsaKey.init();
				String publicKey = rsaKey.getPublicKey();
				String privateKey = rsaKey.getPrivateKey();
				bw.write(publicKey);
				bw.newLine();
				bw.write(privateKey);
				bw.close();
				writer.close();
			}
		}
		else
		{
			IDBManager dbManager = this.context.getDBManager();
			// Only the PublicKey row decides whether keys are generated. PrivateKey is not
			// checked, and the two rows are written together from one newly generated pair.
			String sql = "select * from SYS_Para where ParaKey='PublicKey'";
			DataTable dataTable = dbManager.execQuery(sql);
			if (dataTable.size() == 0)
			{
				RSAKey rsaKey = new RSAKey();
				rsaKey.init();
				String publicKey = rsaKey.getPublicKey();
				String privateKey = rsaKey.getPrivateKey();
				PreparedStatement stmt = dbManager.preparedUpdateStatement("insert into SYS_Para(ParaKey, ParaValue) values(?,?)");
				try
				{
					// One prepared statement is executed twice with new bindings: first the
					// PublicKey row, then the PrivateKey row.
					stmt.setObject(1, "PublicKey");
					stmt.setObject(2, publicKey);
					stmt.execute();
					stmt.setObject(1, "PrivateKey");
					stmt.setObject(2, privateKey);
					stmt.execute();
				}
				finally
				{
					stmt.close();
				}
			}
		}
	}

	/**
	 * Reads the prefixes already registered with SequenceID -1. It then queues one insert per data
	 * object of primary type 0 and secondary type 2 whose prefix is not yet present, and sends
	 * them all as one batch.
	 */
	public void maintanceSequence(IMetaFactory metaFactory) throws Throwable {
		Set<String> dataObjectKeySet = new HashSet<String>();
		String sql = "select SequenceID,NoPrefix from SYS_Sequence";
		IDBManager dbmanager = context.getDBManager();
		PreparedStatement stat = null;
		ResultSet rs = null;
		try {
			stat = dbmanager.preparedQueryStatement(sql);
			rs = dbmanager.executeQuery(stat, sql, null);

			while (rs.next()) {
				// Only rows with SequenceID -1 are collected; prefixes stored under any other ID
				// do not stop an insert.
				if (rs.getInt(1) == -1) {
					dataObjectKeySet.add(rs.getString(2));
				}
			}
		}
		catch (Exception e) {
		}
		finally {
			if (stat != null) {
				stat.close();
			}
			if (rs != null) {
				rs.close();
			}
			
		}
		// This set blocks duplicates within the same run. Keys that differ only in case, such as
		// Abc and ABC, both map to #ABC#, so only the first one is queued.
		Set<String> sequenceKeySet = new HashSet<String>();

		BatchPsPara batchPsPara = new BatchPsPara("insert into SYS_Sequence(SequenceID,NoPrefix) values(?,?)");
		for (Iterator<MetaDataObjectProfile> iter = metaFactory.getDataObjectList().iterator(); iter.hasNext();) {
			MetaDataObjectProfile metaDataObjectProfile = (MetaDataObjectProfile) iter.next();
			MetaDataObject dataObject = metaDataObjectProfile.getDataObject();
			if (dataObject.getPrimaryType() != 0) {
				continue;
			}
			if (dataObject.getSecondaryType() != 2) {
				continue;
			}

			String dataObjectKey = new StringBuilder().append("#").append(dataObject.getKey().toUpperCase())
					.append("#").toString();
			// Thanks to short-circuit evaluation, the prefix is added to sequenceKeySet only when
			// it is not already in the database.
			if ((!dataObjectKeySet.contains(dataObjectKey)) && (sequenceKeySet.add(dataObjectKey))) {
				PSArgs psArgs = new PSArgs();

				psArgs.addIntArg(-1);
				psArgs.addStringArg(dataObjectKey);

				batchPsPara.putArgs(psArgs);
			}
		}
		dbmanager.executeUpdate(batchPsPara);
	}

	/**
	 * Every call empties all eleven QRTZ_ tables without checking for content. The trigger detail
	 * tables are cleared before QRTZ_TRIGGERS, and QRTZ_TRIGGERS before QRTZ_JOB_DETAILS.
	 */
	public void maintanceQuartz(IMetaFactory metaFactory) throws Throwable {
		// 清除资源
		IDBManager dbManager = this.context.getDBManager();
		dbManager.execUpdate(QRTZ_FIRED_TRIGGERS_DEL);
		dbManager.execUpdate(QRTZ_PAUSED_TRIGGER_GRPS_DEL);
		dbManager.execUpdate(QRTZ_SCHEDULER_STATE_DEL);
		dbManager.execUpdate(QRTZ_LOCKS_DEL);
		dbManager.execUpdate(QRTZ_SIMPLE_TRIGGERS_DEL);
		dbManager.execUpdate(QRTZ_SIMPROP_TRIGGERS_DEL);
		dbManager.execUpdate(QRTZ_CRON_TRIGGERS_DEL);
		dbManager.execUpdate(QRTZ_BLOB_TRIGGERS_DEL);
		dbManager.execUpdate(QRTZ_TRIGGERS_DEL);
		dbManager.execUpdate(QRTZ_JOB_DETAILS_DEL);
		dbManager.execUpdate(QRTZ_CALENDARS_DEL);
	}
	
	
	/**
	 * Ensures BACKGROUND_TASK has a row with TaskKey "#" whose UserData is "#", updating an
	 * existing row and inserting one otherwise.
	 */
	public void maintanceBackgroundTask(IMetaFactory metaFactory) throws Throwable
	{
		PreparedStatement stat = null;
		ResultSet rs = null;
		IDBManager dbManager = this.context.getDBManager();
		try
		{
			String strSql = "select TaskKey from BACKGROUND_TASK where TaskKey = ?";
			stat = dbManager.preparedQueryStatement(strSql);
			PSArgs selectPSArgs = new PSArgs();
			selectPSArgs.addStringArg("#");
			rs = dbManager.executeQuery(stat, strSql, selectPSArgs);
			
			if(rs.next())
			{
				strSql = "update BACKGROUND_TASK set UserData=? where TaskKey=?";
				
				// Positional values: in the update the first binds UserData and the second binds
				// TaskKey, while in the insert they bind TaskKey and then UserData.
				List<Object> paraValues = new ArrayList<Object>();
				paraValues.add("#");
				paraValues.add("#");
				
				dbManager.execPrepareUpdate(strSql, paraValues);
			}
			else
			{
				strSql = "insert into BACKGROUND_TASK(TaskKey, UserData) values(?,?)";
				
				List<Object> paraValues = new ArrayList<Object>();
				paraValues.add("#");
				paraValues.add("#");
				
				dbManager.execPrepareUpdate(strSql, paraValues);
			}
		}
		catch(Throwable e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (rs != null)
			{
				rs.close();
			}
			if (stat != null)
			{
				stat.close();
			}
		}
	}
	
	/**
	 * Ensures VariantData holds a row whose UUID and Data are both "#". The early return when the
	 * row exists still runs the finally block, which closes the result set and statement.
	 */
	public void maintainVariant() throws Throwable
	{
		IDBManager dbManager = this.context.getDBManager();
		ResultSet rs = null;
		PreparedStatement stat = null;
		String uuid = "#";
		String sql = "select UUID from VariantData where UUID=?";
		try
		{
			stat = dbManager.preparedQueryStatement(sql);
			PSArgs selectPSArgs = new PSArgs();
			selectPSArgs.addStringArg(uuid);
			rs = dbManager.executeQuery(stat, sql, selectPSArgs);
			if(rs.next())
			{
				return;
			}
			else
			{
				sql = "insert into VariantData(UUID,Data) values (?,?)";
				dbManager.execPrepareUpdate(sql, new Object[] { uuid, uuid });
			}
		}
		finally
		{
			if (rs != null)
			{
				rs.close();
			}
			if (stat != null)
			{
				stat.close();
			}
		}
	}
	
}
