/*
 * Seeds the system database with rows the platform expects to find: built-in roles and operators,
 * rows keyed by OID -1 for certain data objects, migration lock rows, sequence entries, an RSA key
 * pair, and fixed rows in BACKGROUND_TASK and VariantData. It also empties the QRTZ scheduler
 * tables. Each public maintance method runs on its own and gets its database manager from the
 * shared context. Most follow a select-then-insert pattern, so running them again leaves existing
 * rows alone. maintanceOperator links operators to role OIDs 11 and 12, which are the rows
 * maintanceRole writes.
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

/**
 * Keeps no state between calls beyond the context and the optional schema provider passed to the
 * constructor.
 */
public class SystemDataMaintainCommon {
	/**
	 * Supplies the IDBManager for every database call. Only the file branch of maintanceSysPara
	 * runs without it.
	 */
	private DefaultContext context = null;
	/**
	 * May be null, in which case role, operator and migration seeding never skip a data object.
	 */
	private ISchemaProvider schemaProvider;

	/**
	 * Used only by maintanceQuartz; each statement removes every row of its table with no
	 * condition.
	 */
	private final static String QRTZ_FIRED_TRIGGERS_DEL = "DELETE FROM QRTZ_FIRED_TRIGGERS";
	private final static String QRTZ_PAUSED_TRIGGER_GRPS_DEL = "DELETE FROM QRTZ_PAUSED_TRIGGER_GRPS";
	private final static String QRTZ_SCHEDULER_STATE_DEL = "DELETE FROM QRTZ_SCHEDULER_STATE";
	private final static String QRTZ_LOCKS_DEL = "DELETE FROM QRTZ_LOCKS";
	private final static String QRTZ_SIMPLE_TRIGGERS_DEL = "DELETE FROM QRTZ_SIMPLE_TRIGGERS";
	private final static String QRTZ_SIMPROP_TRIGGERS_DEL = "DELETE FROM QRTZ_SIMPROP_TRIGGERS";
	private final static String QRTZ_CRON_TRIGGERS_DEL = "DELETE FROM QRTZ_CRON_TRIGGERS";
	private final static String QRTZ_BLOB_TRIGGERS_DEL = "DELETE FROM QRTZ_BLOB_TRIGGERS";
	private final static String QRTZ_TRIGGERS_DEL = "DELETE FROM QRTZ_TRIGGERS";
	private final static String QRTZ_JOB_DETAILS_DEL = "DELETE FROM QRTZ_JOB_DETAILS";
	private final static String QRTZ_CALENDARS_DEL = "DELETE FROM QRTZ_CALENDARS";

	public SystemDataMaintainCommon(DefaultContext _context, ISchemaProvider _schemaProvider) {
		context = _context;
		schemaProvider = _schemaProvider;
	}

	/**
	 * Passes the bound database column name through keyWordEscape so reserved words are quoted in
	 * the current database's dialect.
	 */
	private final static String escapeColumnName(MetaColumn column, IDBManager dbm) {
		return dbm.keyWordEscape(column.getBindingDBColumnName());
	}

	private final static String escapeTableName(MetaTable metaTable, IDBManager dbm) {
		return dbm.keyWordEscape(metaTable.getBindingDBTableName());
	}

	/**
	 * The suffix is appended before escaping, so a table bound as DT_X with suffix _LP is escaped
	 * as the single identifier DT_X_LP.
	 */
	private final static String escapeTableNameWithSuffix(MetaTable table, IDBManager dbm, String suffix) {
		return dbm.keyWordEscape(table.getBindingDBTableName() + suffix);
	}

	/**
	 * Ensures the Admin role (SOID 11) and the Guest role (SOID 12) exist. Each is inserted only
	 * when a select by SOID finds no row. It throws MetaException 16 when no Role data object is
	 * defined.
	 */
	public void maintanceRole(IMetaFactory metaFactory) throws Throwable {

		MetaDataObject metaData = metaFactory.getDataObject("Role");

		if (metaData == null)
			throw new MetaException(16,
					SimpleStringFormat.format(StringTable.getString(null, "", "RoleNotDefined")));

		if (schemaProvider != null && !schemaProvider.needDeploy(metaData)) {
			return;
		}

		// SYS_Role must exist in the data object. SYS_Role_T is optional; when it is absent, no
		// translated name rows are written.
		MetaTable roleTable = metaData.getTableCollection().get("SYS_Role");
		MetaTable roleTTable = metaData.getTableCollection().get("SYS_Role_T");

		MetaColumn colCode = roleTable.get("Code");
		MetaColumn colName = roleTable.get("Name");
		MetaColumn colIsAdmin = roleTable.get("IsAdmin");
		MetaColumn colSOID = roleTable.get("SOID");
		MetaColumn colOID = roleTable.get("OID");
		MetaColumn colVERID = roleTable.get("VERID");
		MetaColumn colDVERID = roleTable.get("DVERID");
		MetaColumn colEnable = roleTable.get("Enable");
		MetaColumn colNodeType = roleTable.get("NodeType");
		MetaColumn colParentID = roleTable.get("ParentID");
		MetaColumn colTLeft = roleTable.get("TLeft");
		MetaColumn colTRight = roleTable.get("TRight");
		MetaColumn colLang = null;
		MetaColumn colSrcLangOID = null;

		if (roleTTable != null) {
			colLang = roleTTable.get("Lang");
			colSrcLangOID = roleTTable.get("SrcLangOID");
		}

		IDBManager dbm = context.getDBManager();

		// Existence check for the Admin row; the result decides whether any insert is attempted.
		DataTable roles = dbm.execPrepareQuery(String.format("select %s from %s where %s=?",
				escapeColumnName(colSOID, dbm), escapeTableName(roleTable, dbm), escapeColumnName(colSOID, dbm)),
				new Object[] { 11L });

		String roleSql = "";
		String roleTSql = "";
		// The placeholder order is SOID, OID, VERID, DVERID, Code, Enable, NodeType, ParentID,
		// TLeft, TRight, IsAdmin. The display name is not stored here, only in the translation
		// table.
		roleSql = String.format("insert into %s(%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s) values(?,?,?,?,?,?,?,?,?,?,?)",
				escapeTableName(roleTable, dbm), escapeColumnName(colSOID, dbm), escapeColumnName(colOID, dbm),
				escapeColumnName(colVERID, dbm), escapeColumnName(colDVERID, dbm), escapeColumnName(colCode, dbm),
				escapeColumnName(colEnable, dbm), escapeColumnName(colNodeType, dbm),
				escapeColumnName(colParentID, dbm), escapeColumnName(colTLeft, dbm), escapeColumnName(colTRight, dbm),
				escapeColumnName(colIsAdmin, dbm));
		if (roleTTable != null) {
			// The translation row carries the name and its language. SrcLangOID points back at the
			// role's OID, while the row's own OID is a separate number.
			roleTSql = String.format("insert into %s(%s,%s,%s,%s,%s,%s,%s) values(?,?,?,?,?,?,?)",
					escapeTableName(roleTTable, dbm), escapeColumnName(colSOID, dbm), escapeColumnName(colOID, dbm),
					escapeColumnName(colVERID, dbm), escapeColumnName(colDVERID, dbm), escapeColumnName(colName, dbm),
					escapeColumnName(colLang, dbm), escapeColumnName(colSrcLangOID, dbm)

			);
		}

		if (roles.size() == 0) {
			// A key violation is taken to mean the row is already there, so it is ignored rather
			// than failing the whole maintenance run.
			try {
				// Admin values: SOID=OID=11, versions 0, code Admin, Enable 1, NodeType 0,
				// ParentID 0, tree interval TLeft 1 to TRight 2, IsAdmin 1. Its zh-CN translation
				// row gets OID 31 and SrcLangOID 11.
				dbm.execPrepareUpdate(roleSql, new Object[] { 11L, 11L, Integer.valueOf(0), Integer.valueOf(0),
						"Admin", Integer.valueOf(1), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(1),
						Integer.valueOf(2), Integer.valueOf(1) });
				if (roleTTable != null) {
					dbm.execPrepareUpdate(roleTSql,
							new Object[] { 11L, 31L, Integer.valueOf(0), Integer.valueOf(0), "系统管理员", "zh-CN", 11L });
				}
			} catch (SQLIntegrityConstraintViolationException e) {
				// 其它数据库
			} catch (SQLServerException e) {
				// SQLServer
				String message = e.getMessage();
				// On SQL Server, only messages starting with "Violation of PRIMARY KEY" are
				// swallowed. A blank message or any other error is rethrown.
				if (StringUtil.isBlankOrNull(message) || !message.startsWith("Violation of PRIMARY KEY")) {
					throw e;
				}
			}
		}

		// Guest uses the same two statements with SOID=OID=12, interval 3 to 4 (so it does not
		// overlap Admin's 1 to 2), IsAdmin 0, and a translation row with OID 32.
		roles = dbm.execPrepareQuery(String.format("select %s from %s where %s=?", escapeColumnName(colSOID, dbm),
				escapeTableName(roleTable, dbm), escapeColumnName(colSOID, dbm)), new Object[] { 12L });
		if (roles.size() == 0) {
			try {
				dbm.execPrepareUpdate(roleSql, new Object[] { 12L, 12L, Integer.valueOf(0), Integer.valueOf(0), "Guest",
						Integer.valueOf(1), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(3),
						Integer.valueOf(4), Integer.valueOf(0) });
				if (roleTTable != null) {
					dbm.execPrepareUpdate(roleTSql,
							new Object[] { 12L, 32L, Integer.valueOf(0), Integer.valueOf(0), "游客", "zh-CN", 12L });
				}
			} catch (SQLIntegrityConstraintViolationException e) {
				// Other
			} catch (SQLServerException e) {
				// SQLServer
				String message = e.getMessage();
				if (StringUtil.isBlankOrNull(message) || !message.startsWith("Violation of PRIMARY KEY")) {
					throw e;
				}
			}
		}
	}

	/**
	 * Admin operator 21 gets role 11 through OperatorRole row 22 with interval 1 to 2. Guest
	 * operator 24 gets role 12 through row 25 with interval 3 to 4.
	 */
	public void maintanceOperator(IMetaFactory metaFactory) throws Throwable {

		ensureOperator(metaFactory, 21L, 11L, 22L, "Admin", "系统管理员", 1, 2);
		ensureOperator(metaFactory, 24L, 12L, 25L, "Guest", "游客", 3, 4);
	}

	/**
	 * Inserts one operator, its optional translation row and its role link, but only when no
	 * SYS_Operator row has SOID equal to oid. It throws MetaException 17 when no Operator data
	 * object exists. Unlike maintanceRole, it catches no key violations, so insert errors reach
	 * the caller.
	 */
	private void ensureOperator(IMetaFactory metaFactory, long oid, long roleOID, long operatorRoleOID, String code,
			String name, int tLeft, int tRight) throws Throwable {

		MetaDataObject metaData = metaFactory.getDataObject("Operator");

		if (metaData == null)
			throw new MetaException(17,
					SimpleStringFormat.format(StringTable.getString(null, "", "OperatorNotDefined")));

		if (schemaProvider != null && !schemaProvider.needDeploy(metaData)) {
			return;
		}

		MetaTable table = metaData.getTableCollection().get("SYS_Operator");
		MetaTable tTable = metaData.getTableCollection().get("SYS_Operator_T");

		MetaColumn colCode = table.get("Code");
		MetaColumn colName = table.get("Name");
		MetaColumn colPassword = table.get("Password");
		MetaColumn colSOID = table.get("SOID");
		MetaColumn colOID = table.get("OID");
		MetaColumn colVERID = table.get("VERID");
		MetaColumn colDVERID = table.get("DVERID");
		MetaColumn colEnable = table.get("Enable");
		MetaColumn colNodeType = table.get("NodeType");
		MetaColumn colParentID = table.get("ParentID");
		MetaColumn colTLeft = table.get("TLeft");
		MetaColumn colTRight = table.get("TRight");
		MetaColumn colLang = null;
		MetaColumn colSrcLangOID = null;

		if (tTable != null) {
			colLang = tTable.get("Lang");
			colSrcLangOID = tTable.get("SrcLangOID");
		}

		IDBManager dbm = context.getDBManager();

		DataTable operators = dbm.execPrepareQuery(String.format("select %s from %s where %s=?",
				escapeColumnName(colSOID, dbm), escapeTableName(table, dbm), escapeColumnName(colSOID, dbm)),
				new Object[] { oid });

		String operatorSql = "";
		String operatorTSql = "";

		if (operators.size() == 0) {

			// The insert SQL is built only on the path that needs it; the placeholder order is
			// SOID, OID, VERID, DVERID, Code, Password, Enable, NodeType, ParentID, TLeft, TRight.
			operatorSql = String.format(
					"insert into %s(%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s) values(?,?,?,?,?,?,?,?,?,?,?)",
					escapeTableName(table, dbm), escapeColumnName(colSOID, dbm), escapeColumnName(colOID, dbm),
					escapeColumnName(colVERID, dbm), escapeColumnName(colDVERID, dbm), escapeColumnName(colCode, dbm),
					escapeColumnName(colPassword, dbm), escapeColumnName(colEnable, dbm),
					escapeColumnName(colNodeType, dbm), escapeColumnName(colParentID, dbm),
					escapeColumnName(colTLeft, dbm), escapeColumnName(colTRight, dbm));

			if (tTable != null) {
				operatorTSql = String.format("insert into %s(%s,%s,%s,%s,%s,%s,%s) values(?,?,?,?,?,?,?)",
						escapeTableName(tTable, dbm), escapeColumnName(colSOID, dbm), escapeColumnName(colOID, dbm),
						escapeColumnName(colVERID, dbm), escapeColumnName(colDVERID, dbm),
						escapeColumnName(colName, dbm), escapeColumnName(colLang, dbm),
						escapeColumnName(colSrcLangOID, dbm));
			}

			// A fresh password value is computed for each operator inserted, so with a salted hash
			// the two built-in operators get different stored strings.
			String password = initPassword(metaFactory);
			dbm.execPrepareUpdate(operatorSql, new Object[] { oid, oid, Integer.valueOf(0), Integer.valueOf(0), code,
					password, Integer.valueOf(1), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(tLeft),
					Integer.valueOf(tRight) });

			if (tTable != null) {
				// The translation row's OID is oid + 20, so operator 21 gets 41 and operator 24
				// gets 44. SrcLangOID refers back to the operator.
				dbm.execPrepareUpdate(operatorTSql,
						new Object[] { oid, oid + 20L, Integer.valueOf(0), Integer.valueOf(0), name, "zh-CN", oid });
			}

			// The link row uses the operator's oid as SOID, operatorRoleOID as its own OID and
			// roleOID in the Role column. For example, Admin gives SOID 21, OID 22, Role 11.
			MetaTable operatorRoleTable = metaData.getTableCollection().get("SYS_OperatorRole");
			MetaColumn colSOID2 = operatorRoleTable.get("SOID");
			MetaColumn colOID2 = operatorRoleTable.get("OID");
			MetaColumn colVERID2 = table.get("VERID");
			MetaColumn colDVERID2 = table.get("DVERID");
			MetaColumn colRole = operatorRoleTable.get("Role");

			String sql = String.format("insert into %s(%s,%s,%s,%s,%s) values(?,?,?,?,?)",
					escapeTableName(operatorRoleTable, dbm), escapeColumnName(colSOID2, dbm),
					escapeColumnName(colOID2, dbm), escapeColumnName(colVERID2, dbm),
					escapeColumnName(colDVERID2, dbm), escapeColumnName(colRole, dbm));

			dbm.execPrepareUpdate(sql, new Object[] { oid, Long.valueOf(operatorRoleOID), Integer.valueOf(0),
					Integer.valueOf(0), Long.valueOf(roleOID) });

		}

	}

	/**
	 * Produces the stored initial password. When the login setting's encrypt type is 2, it uses a
	 * salted hash. Otherwise it RSA-encrypts with the PublicKey system parameter and
	 * Base64-encodes the bytes. A missing setting or login section falls through to the RSA path.
	 */
	private String initPassword(IMetaFactory metaFactory) throws Throwable {

		MetaSetting metaSetting = metaFactory.getSetting();

		if (metaSetting != null && metaSetting.getLogin() != null
				&& metaSetting.getLogin().getEncryptType().intValue() == 2) {
			return SaltHash.createHash("");
		} else {
			RSA rsa = new RSA();
			byte[] passwordBytes = rsa.encryptByPublic("".getBytes(), SysPara.getInstance().get("PublicKey"));
			return new String(Base64.encode(passwordBytes));
		}

	}

	/**
	 * For every data object of secondary type 6 that needs deploying, it seeds the OID -1 row and
	 * lock rows according to the migration update strategy. Strategy 5 gets only a lock row,
	 * strategy 4 gets both, and any other strategy gets only the data row. A missing main table
	 * raises MetaException 29.
	 */
	public void maintanceMigration(IMetaFactory metaFactory) throws Throwable {
		IDBManager dbm = context.getDBManager();
		for (Iterator<MetaDataObjectProfile> ite = metaFactory.getDataObjectList().iterator(); ite.hasNext();) {
			MetaDataObjectProfile docPrifile = ite.next();
			MetaDataObject doc = docPrifile.getDataObject();
			if (schemaProvider != null && !schemaProvider.needDeploy(doc)) {
				continue;
			}
			if (doc.getSecondaryType().intValue() == 6) {
				MetaTable table = doc.getMainTable();
				if (table == null) {
					throw new MetaException(29, SimpleStringFormat
							.format(StringTable.getString(null, "", "PrimaryTableNotDefined"), doc.getKey()));
				}
				int updateStrategy = doc.getMigrationUpdateStrategy();
				if (updateStrategy != 5) {
					initMigrationData(table, dbm);
				}
				initMigrationLock(doc, dbm);
			}
		}
	}

	/**
	 * Makes the main table hold a row with OID -1. If one exists, every persisted column is
	 * updated; otherwise a row is inserted. It then, when needed, adds the matching row to the _LP
	 * table.
	 */
	private void initMigrationData(MetaTable table, IDBManager dbm) throws Throwable {
		ResultSet rs = null;
		PreparedStatement ps = null;
		try {
			StringBuffer querySql = new StringBuffer("select ");
			querySql.append(dbm.keyWordEscape(table.getOIDColumn().getBindingDBColumnName()));
			querySql.append(" from ");
			querySql.append(dbm.keyWordEscape(table.getBindingDBTableName()));
			querySql.append(" where ");
			querySql.append(dbm.keyWordEscape(table.getOIDColumn().getBindingDBColumnName()));
			querySql.append(" =? ");

			String querySqlStr = querySql.toString();

			ps = dbm.preparedQueryStatement(querySqlStr);

			PSArgs args = new PSArgs();
			args.addLongArg(TypeConvertor.toLong(-1));
			rs = dbm.executeQuery(ps, querySqlStr, args);

			if (rs.next()) {
				StringBuffer updateSql = new StringBuffer("update ");
				updateSql.append(dbm.keyWordEscape(table.getBindingDBTableName()));
				updateSql.append(" set ");
				List<Object> valueList = new ArrayList<Object>();
				List<Object> typeList = new ArrayList<Object>();
				// Each persisted column contributes one SET clause plus one entry in each of the
				// two lists, so the list lengths always match the placeholders that precede the
				// WHERE clause.
				for (Iterator<MetaColumn> iterator = table.iterator(); iterator.hasNext();) {
					MetaColumn column = iterator.next();
					if (column.isPersist()) {
						updateSql.append(dbm.keyWordEscape(column.getBindingDBColumnName()));
						updateSql.append("=?,");
						valueList.add(column.getDataType());
						typeList.add(DBTypeUtil.dataTypeDefaultValue4DM(column.getDataType()));
					}
				}
				updateSql.deleteCharAt(updateSql.length() - 1);
				updateSql.append(" where ");
				updateSql.append(dbm.keyWordEscape(table.getOIDColumn().getBindingDBColumnName()));
				updateSql.append(" =? ");
				// The trailing pair belongs to the WHERE placeholder on the OID column, keeping
				// the lists aligned with the final ? in the update.
				valueList.add(table.getOIDColumn().getDataType());
				typeList.add(Integer.valueOf(-1));
				dbm.execPrepareUpdate(updateSql.toString(), valueList, typeList);
			} else {
				StringBuffer insertSql = new StringBuffer();
				insertSql.append("insert into ");
				insertSql.append(dbm.keyWordEscape(table.getBindingDBTableName()));
				insertSql.append("(");
				List<Object> valueList = new ArrayList<Object>();
				List<Object> typeList = new ArrayList<Object>();
				for (Iterator<MetaColumn> iterator = table.iterator(); iterator.hasNext();) {
					MetaColumn column = iterator.next();
					if (column.isPersist()) {
						insertSql.append(dbm.keyWordEscape(column.getBindingDBColumnName()));
						insertSql.append(",");
						valueList.add(column.getDataType());
						typeList.add(DBTypeUtil.dataTypeDefaultValue4DM(column.getDataType()));
					}
				}
				insertSql.deleteCharAt(insertSql.length() - 1);

				insertSql.append(")values(");
				// Appends size-1 "?," pieces and then one "?", giving exactly one placeholder per
				// listed column; for three persisted columns this yields "?,?,?".
				for (int i = 1; i < valueList.size(); i++) {
					insertSql.append("?,");

				}
				insertSql.append("?");
				insertSql.append(")");
				// Only the insert path checks the table's persist flag; the update path above runs
				// whenever the OID -1 row was found.
				if (table.isPersist()) {
					dbm.execPrepareUpdate(insertSql.toString(), valueList, typeList);
				}

			}

			// Any column that is a group with group type 1 means a companion table named with the
			// _LP suffix also needs an OID -1 row, inserted with VERID 0 only when absent.
			boolean hasLog = false;
			for (MetaColumn col : table.items()) {
				if (col.isGroup() && col.getGroupType().intValue() == 1) {
					hasLog = true;
				}
			}

			if (hasLog) {
				// lp表
				DataTable tempDT = dbm.execPrepareQuery(
						String.format("select %s from %s where %s=?", escapeColumnName(table.getOIDColumn(), dbm),
								escapeTableNameWithSuffix(table, dbm, "_LP"), escapeColumnName(table.getOIDColumn(), dbm)),
						new Object[] { -1 });
				if (tempDT.size() == 0) {
					dbm.execPrepareUpdate(String.format("insert into %s(%s,%s) values(?,?)",
							escapeTableNameWithSuffix(table, dbm, "_LP"), escapeColumnName(table.getOIDColumn(), dbm),
							escapeColumnName(table.getVERIDColumn(), dbm)), new Object[] { -1, 0 });
				}
			}
		} finally {
			// Runs on every path, including failures, so the query statement and its result set do
			// not leak.
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
		}
	}

	/**
	 * Only strategies 4 and 5 need a lock row; its key is the data object key prefixed with
	 * Migration_.
	 */
	private void initMigrationLock(MetaDataObject doc, IDBManager dbm) throws Throwable {
		int lock = doc.getMigrationUpdateStrategy().intValue();
		if (lock == 4 || lock == 5) {
			initLockData("Migration_", doc.getKey(), dbm);

		}
	}

	/**
	 * Inserts the unique key into SYS_Lock only when it is absent; for prefix Migration_ and key
	 * Foo, the stored key is Migration_Foo.
	 */
	private void initLockData(String prefix, String key, IDBManager dbm) throws Throwable {
		String uniqueKey = prefix + key;

		String selectSQL = "select UniqueKey from SYS_Lock where UniqueKey = ?";
		String insertSQL = "insert into SYS_Lock (UniqueKey) values (?)";
		ResultSet rs = null;
		PreparedStatement ps = null;
		try {
			ps = dbm.preparedQueryStatement(selectSQL);
			rs = dbm.executeQuery(ps, selectSQL, new NormalQueryArguments(new String[] { uniqueKey }));
			if (!rs.next()) {
				dbm.execPrepareUpdate(insertSQL, new Object[] { uniqueKey });
			}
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
	 * For data objects of primary type 0 whose main table is marked unique primary, it inserts a
	 * row with OID -1, SOID -1 and both versions 0 unless an OID -1 row already exists. This pass
	 * does not consult the schema provider.
	 */
	public void maintanceUniquePrimary(IMetaFactory metaFactory) throws Throwable {
		IDBManager dbm = context.getDBManager();
		for (Iterator<MetaDataObjectProfile> ite = metaFactory.getDataObjectList().iterator(); ite.hasNext();) {
			MetaDataObjectProfile docPrifile = ite.next();
			MetaDataObject doc = docPrifile.getDataObject();
			if (doc.getPrimaryType().intValue() != 0) {
				continue;
			}
			MetaTable table = doc.getMainTable();
			if (table == null) {
				continue;
			}
			// 如果是唯一主表、表记录中没有OID为-1的记录，则新增一条
			if (table.isUniquePrimary()) {
				MetaColumn colSOID = table.getSOIDColumn();
				MetaColumn colOID = table.getOIDColumn();
				MetaColumn colVERID = table.getVERIDColumn();
				MetaColumn colDVERID = table.getDVERIDColumn();
				PreparedStatement ps = null;
				ResultSet rs = null;
				try {
					String selectSQL = String.format("select %s from %s where %s=?",
							escapeColumnName(colOID, dbm), escapeTableName(table, dbm),
							escapeColumnName(colOID, dbm));
					ps = dbm.preparedQueryStatement(selectSQL);

					PSArgs args = new PSArgs();
					args.addLongArg(-1L);

					rs = dbm.executeQuery(ps, selectSQL, args);

					// continue leaves the try block, and the finally below still closes the
					// statement and result set.
					if (rs.next()) {
						continue;
					} else {
						// The query handles are closed before ps is reused for the insert. The
						// finally closes them again, which is a no-op for JDBC objects that are
						// already closed.
						ps.close();
						rs.close();
					}

					// The column order OID, SOID, VERID, DVERID matches the argument order -1, -1,
					// 0, 0 below.
					String inSQL = String.format("insert into %s(%s,%s,%s,%s) values(?,?,?,?)",
							escapeTableName(table, dbm), escapeColumnName(colOID, dbm),
							escapeColumnName(colSOID, dbm), escapeColumnName(colVERID, dbm),
							escapeColumnName(colDVERID, dbm));

					ps = dbm.preparedUpdateStatement(inSQL);

					args = new PSArgs();
					args.addLongArg(-1L);
					args.addLongArg(-1L);
					args.addIntArg(0);
					args.addIntArg(0);
					dbm.executeUpdate(ps, inSQL, args);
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
	}

	/**
	 * Ensures an RSA key pair exists. When the server setting keeps session keys in a file, it
	 * writes the public key line and then the private key line to that file only if the file is
	 * missing, and returns without touching the database. Otherwise it inserts PublicKey and
	 * PrivateKey rows into SYS_Para only when no PublicKey row exists.
	 */
	public void maintanceSysPara() throws Throwable {
		ServerSetting ss = ServerSetting.getInstance();
		if (ss.isFileSessionPKL()) {
			String filePKL = ss.getSessionPKL();
			File fileSPKL = new File(filePKL);
			if (!fileSPKL.exists()) {
				FileWriter fileWriter = new FileWriter(fileSPKL);
				BufferedWriter bw = new BufferedWriter(fileWriter);
				RSAKey srsaKey = new RSAKey();
				srsaKey.init();
				String publicKeyStr = srsaKey.getPublicKey();
				String privateKeyStr = srsaKey.getPrivateKey();
				bw.write(publicKeyStr);
				bw.newLine();
				bw.write(privateKeyStr);
				bw.close();
				fileWriter.close();
			}
			return;
		}
		IDBManager dbm = context.getDBManager();
		DataTable sysPara = dbm.execPrepareQuery("select * from SYS_Para where ParaKey = ? ", new Object[] { "PublicKey" });
		if (sysPara.size() == 0) {
			RSAKey srsaKey = new RSAKey();
			srsaKey.init();
			String publicKeyStr = srsaKey.getPublicKey();
			String privateKeyStr = srsaKey.getPrivateKey();
			// A single statement is executed twice with rebound parameters, so both keys come from
			// the same generated pair.
			PreparedStatement psmt = dbm.preparedUpdateStatement("insert into SYS_Para(ParaKey, ParaValue) values(?,?)");
			try {
				psmt.setObject(1, "PublicKey");
				psmt.setObject(2, publicKeyStr);
				psmt.execute();
				psmt.setObject(1, "PrivateKey");
				psmt.setObject(2, privateKeyStr);
				psmt.execute();
			} finally {
				psmt.close();
			}
		}
	}
	
	/**
	 * Adds one SYS_Sequence row with SequenceID -1 for each data object of primary type 0 and
	 * secondary type 2 that has none yet. All inserts are sent as one batch at the end.
	 */
	public void maintanceSequence(IMetaFactory metaFactory) throws Throwable {
		
		HashSet<String> sequenceSet = new HashSet<String>();
		
		String selectSQL = "select SequenceID,NoPrefix from SYS_Sequence";
		IDBManager dbm = context.getDBManager();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = dbm.preparedQueryStatement(selectSQL);
			rs = dbm.executeQuery(ps, selectSQL, null);

			while(rs.next()) {
				// Only rows with SequenceID -1 count as existing, so prefixes stored under other
				// IDs do not stop an insert.
				if (rs.getInt(1) == -1) {
					sequenceSet.add(rs.getString(2));
				}
			}
		} catch(Exception e) {
			// a failed lookup leaves the set of known sequences empty
		} finally {
			if (ps != null) {
				ps.close();
			}
			if (rs != null) {
				rs.close();
			}
		}
		
		// Guards against queuing the same prefix twice in one run, because two keys that differ
		// only in case map to the same upper-cased value.
		HashSet<String> newSequenceSet = new HashSet<String>();
		
		BatchPsPara psArgs = new BatchPsPara("insert into SYS_Sequence(SequenceID,NoPrefix) values(?,?)");
		
		for (Iterator<MetaDataObjectProfile> ite = metaFactory.getDataObjectList().iterator(); ite.hasNext();) {
			MetaDataObjectProfile docPrifile = ite.next();
			MetaDataObject doc = docPrifile.getDataObject();
			if (doc.getPrimaryType().intValue() != 0) {
				continue;
			}
			
			if (doc.getSecondaryType().intValue() == 2) {
				// The prefix is the upper-cased key wrapped in #, so key Order becomes #ORDER#.
				String sequenceSite = "#" + doc.getKey().toUpperCase() + "#";
				if (!sequenceSet.contains(sequenceSite)) {
					if (newSequenceSet.add(sequenceSite)) {
						PSArgs PsArgs = new PSArgs();
						PsArgs.addIntArg(-1);
						PsArgs.addStringArg(sequenceSite);
						psArgs.putArgs(PsArgs);
					}
				}
			}
		}
		
		// Runs the collected batch in one call; when every prefix already exists, the batch holds
		// no rows. If the earlier lookup failed, every candidate prefix is in it.
		dbm.executeUpdate(psArgs);
		
	}

	/**
	 * Deletes every row in the QRTZ tables, one statement per table. The detail trigger tables are
	 * cleared before QRTZ_TRIGGERS, and that before QRTZ_JOB_DETAILS, so rows referring to a
	 * parent row are gone before the parent.
	 */
	public void maintanceQuartz(IMetaFactory metaFactory) throws Throwable {
		IDBManager dbm = context.getDBManager();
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

	/**
	 * Upserts the BACKGROUND_TASK row with TaskKey "#", setting UserData to "#" in both branches.
	 * Any Throwable is printed and swallowed, so this method does not fail its caller, although
	 * the finally still closes the handles.
	 */
	public void maintanceBackgroundTask(IMetaFactory metaFactory) throws Throwable {
		// 使用后台任务平台时的数据处理
		PreparedStatement ps = null;
		ResultSet rs = null;
		IDBManager dbm = context.getDBManager();

		String checkTaskKey = "select TaskKey from BACKGROUND_TASK where TaskKey = ?";
		try {
			ps = dbm.preparedQueryStatement(checkTaskKey);
			PSArgs args = new PSArgs();
			args.addStringArg("#");
			rs = dbm.executeQuery(ps, checkTaskKey, args);
			if (rs.next()) {
				String sql = "update BACKGROUND_TASK set UserData=? where TaskKey=?";
				List<Object> params = new ArrayList<Object>();
				params.add("#");
				params.add("#");
				dbm.execPrepareUpdate(sql, params);
			} else {
				String sql = "insert into BACKGROUND_TASK(TaskKey, UserData) values(?,?)";
				List<Object> params = new ArrayList<Object>();
				params.add("#");
				params.add("#");
				dbm.execPrepareUpdate(sql, params);
			}
		} catch (Throwable e) {
			e.printStackTrace();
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
	 * Inserts a VariantData row with UUID and Data both "#" only when no row with that UUID
	 * exists. Unlike maintanceBackgroundTask, any error propagates to the caller.
	 */
	public void maintainVariant() throws Throwable {
		IDBManager dbm = context.getDBManager();
		ResultSet rs = null;
		PreparedStatement ps = null;
		String str = "select UUID from VariantData where UUID=?";
		try {
			ps = dbm.preparedQueryStatement(str);

			PSArgs args = new PSArgs();
			args.addStringArg("#");

			rs = dbm.executeQuery(ps, str, args);
			if (rs.next()) {
			} else {
				str = "insert into VariantData(UUID,Data) values (?,?)";
				dbm.execPrepareUpdate(str, new Object[] { "#", "#" });
			}
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
		}
	}

}
