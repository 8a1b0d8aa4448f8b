/*
 * Routes SQL across several named data sources (DSNs) and ties their work into one unit of commit.
 * Connections are opened lazily, one per DSN name, and cached in one of two maps. Plain pooled
 * JDBC connections are used while no XA transaction is held, and XA connections once begin() has
 * started one. The update, lock and non-select prepare paths call begin() before delegating, so
 * the first write switches later lookups to XA connections. Schema, index and dialect questions go
 * to a separate manager built for the default DSN, and close() releases that manager, the
 * transaction and both connection maps.
 */
package com.vellelia.yes.mid.connection.dbmanager.mysqls;

import com.atomikos.icatch.jta.UserTransactionManager;
import com.vellelia.erp.mid.util.DocumentDBUtil;
import com.vellelia.erp.performance.Performance;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.connection.DruidConnectionFactory;
import com.vellelia.yes.mid.connection.MdbConnectionProfile;
import com.vellelia.yes.mid.connection.MdbDSNItems;
import com.vellelia.yes.mid.connection.MultiDBDSNItem;
import com.vellelia.yes.mid.connection.MultiDBManagerFactory;
import com.vellelia.yes.mid.connection.XAConnectionFactory;
import com.vellelia.yes.mid.connection.dbmanager.BatchPsPara;
import com.vellelia.yes.mid.connection.dbmanager.GeneralDBManager;
import com.vellelia.yes.mid.connection.dbmanager.PsPara;
import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yes.mid.migration.period.DataTableBatchPsPara;
import com.vellelia.yes.mid.mysqls.dbstruct.DBStruct;
import com.vellelia.yes.mid.mysqls.execute.MoveHeadDataAfterGroupDetailChangeDSN;
import com.vellelia.yes.mid.mysqls.oidpool.OIDPool;
import com.vellelia.yes.mid.mysqls.processselect.ParsedSqlUtil;
import com.vellelia.yes.mid.mysqls.processselect.Unions;
import com.vellelia.yes.mid.mysqls.resultset.JoinResultSet;
import com.vellelia.yes.mid.mysqls.resultset.LimitProcess;
import com.vellelia.yes.mid.mysqls.resultset.UnionResultSet;
import com.vellelia.yes.mid.mysqls.sql.SelectSqlInfo;
import com.vellelia.yes.mid.mysqls.sql.SqlInfos;
import com.vellelia.yes.mid.util.PropertyUtil;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.connection.DataBaseInfo;
import com.vellelia.yigo.mid.connection.IConnectionFactory;
import com.vellelia.yigo.mid.connection.IConnectionProfile;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.PropertyResourceBundle;

import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.statement.select.PlainSelect;

import org.apache.commons.lang3.NotImplementedException;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MultiDBManager extends GeneralDBManager {
	private static final Logger logger = LoggerFactory.getLogger(MultiDBManager.class);

	public MultiDBManager(IConnectionProfile profile, Connection connection) {
		super(profile, connection);
	}

	/**
	 * Connections keyed by DSN name, each from getJDBCConnection with auto-commit off. They are
	 * filled while utxa is null, and commit() and rollback() commit or roll back each one
	 * directly.
	 */
	private java.util.Map<String, Connection> thread_allConnections = null;
	/**
	 * XA connections keyed by DSN name, filled while utxa is non-null. commit() and rollback() do
	 * not walk this map; close() is the only place these connections are closed.
	 */
	private java.util.Map<String, Connection> thread_allXAConnections = null;
	// 存放所有分表中主键ID与c_DSNName之间的映射关系
	private OIDPool oidToDSNName;
	/**
	 * Non-null only from a begin() that found no transaction bound to the thread until the next
	 * commit, rollback or close. getConnectionByDSNName reads it to pick which map to serve from.
	 */
	private UserTransactionManager utxa = null;
	private MoveHeadDataAfterGroupDetailChangeDSN moveHeadDataAfterGroupDetailChangeDSN;

	/**
	 * Created on first request. commit() and rollback() touch the pool only if it exists, so a
	 * manager that never asks for it does no OID pool work.
	 */
	public OIDPool getOIDToDSNName() {
		if (oidToDSNName == null) {
			oidToDSNName = new OIDPool(this);
		}
		return oidToDSNName;
	}

	/**
	 * Created on first request. moveHeadData stays a no-op until this getter has been called at
	 * least once.
	 */
	public MoveHeadDataAfterGroupDetailChangeDSN getMoveHeadDataAfterGroupDetailChangeDSN() {
		if (moveHeadDataAfterGroupDetailChangeDSN == null) {
			moveHeadDataAfterGroupDetailChangeDSN = new MoveHeadDataAfterGroupDetailChangeDSN();
		}
		return moveHeadDataAfterGroupDetailChangeDSN;
	}

	/**
	 * Does nothing when the mover was never created, so the head table is then left where it is.
	 */
	public void moveHeadData(String headTableName) throws Throwable {
		if (moveHeadDataAfterGroupDetailChangeDSN != null) {
			moveHeadDataAfterGroupDetailChangeDSN.submit(this, headTableName);
		}
	}

	/**
	 * Set by begin() and not cleared anywhere in this class, so once it is true, begin() returns
	 * at once.
	 */
	private boolean isBegin = false;
	private DBStruct dbStruct;

	/**
	 * Starts a JTA transaction through Atomikos only when none is bound to the thread. If one
	 * already exists, utxa stays null and DSN connections keep coming from the plain map. A
	 * timeout of 0 tells the JTA manager to use its default timeout.
	 */
	public void begin() throws SQLException {
		if (isBegin) {
			return;
		}
		if (this.utxa == null) {
			try {
				logger.debug("MultiDBManager.begin().当前线程：{}", Thread.currentThread().getId());
				UserTransactionManager utm = new UserTransactionManager();
				if (utm.getTransaction() == null) {
					this.utxa = utm;
					this.utxa.setTransactionTimeout(0);
					this.utxa.begin();
					logger.debug("XA事务启动============{}", this.hashCode());
				}
			} catch (Exception e) {
				// Any failure from the transaction manager reaches callers as an unchecked
				// exception rather than the declared SQLException.
				throw new RuntimeException(e);
			}
		}
		isBegin = true;
	}

	@Override
	public void commit() throws SQLException {
		// Order matters: cached requests are flushed first, then the OID pool, then the XA
		// transaction, then each plain connection. A failing OID pool commit is only printed and
		// does not stop the rest.
		Object[] actions = { "DB commit" };
		int action = Performance.startAction(actions);
		try {
			if (cacheDBRequest != null) {
				cacheDBRequest.submit();
			}
			if (oidToDSNName != null) {
				try {
					oidToDSNName.commit();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			if (this.utxa != null) {
				try {
					// A held manager with no bound transaction is treated as an error. The outer
					// catch then rolls everything back.
					if (this.utxa.getTransaction() == null) {
						throw new RuntimeException("utxa.commit，不应该运行到这里  " + this.hashCode());
					}
					this.utxa.commit();
					// Clearing utxa makes later getConnectionByDSNName calls serve from the plain
					// map again.
					this.utxa = null;
					logger.debug("XA事务提交==============={}", this.hashCode());
				} catch (Exception e) {
					throw new RuntimeException("utxa.commit时出错  " + this.hashCode(), e);
				}
			}

			if (thread_allConnections != null) {
				for (Connection con : thread_allConnections.values()) {
					con.commit();
				}
			}
		} catch (Throwable e) {
			// Everything is rolled back before rethrowing. RuntimeExceptions pass through
			// unchanged and any other Throwable is wrapped.
			rollback();
			throw (e instanceof RuntimeException ? (RuntimeException) e
					: new RuntimeException("MultiDBManager.commit时出错，请联系开发人员，谢谢。", e));
		}
		// Reached only when commit succeeds; a failed commit never closes its performance action.
		Performance.endActive(action, actions);
	}

	@Override
	public void rollback() throws SQLException {
		// Undoes state in the order cache, head-move queue, OID pool, XA transaction, plain
		// connections. Errors from the XA rollback are swallowed and utxa is cleared anyway. A
		// plain connection that throws stops the loop, so later connections are not rolled back.
		if (cacheDBRequest != null) {
			cacheDBRequest.rollback();
		}
		if (moveHeadDataAfterGroupDetailChangeDSN != null) {
			moveHeadDataAfterGroupDetailChangeDSN.rollback();
		}
		if (oidToDSNName != null) {
			oidToDSNName.rollback();
		}
		if (this.utxa != null) {
			logger.debug("XA事务回滚================={}", this.hashCode());
			try {
				this.utxa.rollback();
			} catch (Exception e) {
			} finally {
				this.utxa = null;
			}
		}
		if (thread_allConnections != null) {
			for (Connection con : thread_allConnections.values()) {
				con.rollback();
			}
			return;
		}
	}

	@Override
	public void close() throws SQLException {
		// The default-DSN manager goes first so that a later getDBManagerDefaultDSN builds a new
		// one.
		if (dbManagerDefaultDSN != null) {
			dbManagerDefaultDSN.close();
			dbManagerDefaultDSN = null;
		}
		if (this.utxa != null) {
			try {
				// An open XA transaction is rolled back, not committed, so closing without
				// commit() discards its work.
				this.utxa.rollback();
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.utxa = null;
			logger.debug("XA事务关闭==============={}", this.hashCode());
		}
		if (thread_allConnections != null) {
			for (Connection con : thread_allConnections.values()) {
				if (!con.isClosed()) {
					con.close();
				}
			}
			// Both maps are cleared and nulled so that the next lookup opens fresh connections
			// instead of reusing closed ones.
			thread_allConnections.clear();
			thread_allConnections = null;
		}
		if (thread_allXAConnections != null) {
			for (Connection con : thread_allXAConnections.values()) {
				if (!con.isClosed()) {
					con.close();
				}
			}
			thread_allXAConnections.clear();
			thread_allXAConnections = null;
			return;
		}
	}

	@Override
	public PreparedStatement prepareStatementJDBC(String sql) throws SQLException {
		// The prefix check is case-insensitive but does not trim, so SQL with leading spaces or
		// starting with another keyword also triggers begin(). Starting the transaction before
		// building the statement lets connections fetched afterwards come from the XA map.
		if (!StringUtils.startsWithIgnoreCase(sql, "select")) {
			begin();
		}
		MultiDBPreparedStatement result = new MultiDBPreparedStatement(this, sql);
		return result;
	}

	@Override
	protected Statement createStatementJDBC() throws SQLException {
		// Unlike prepareStatementJDBC, this does not call begin(), because the SQL is not known
		// yet.
		MultiDBPreparedStatement result = new MultiDBPreparedStatement(this);
		return result;
	}

	/**
	 * The map used depends on utxa at the moment of the call. For example, a read before begin()
	 * caches a plain connection for "A", and after begin() the same name "A" opens a second, XA
	 * connection. Each map keeps at most one connection per name.
	 */
	public Connection getConnectionByDSNName(String dsnName) throws SQLException {
		if (this.utxa == null) {
			if (thread_allConnections == null) {
				thread_allConnections = new HashMap<String, Connection>();
			}
			if (!thread_allConnections.containsKey(dsnName)) {
				Connection connection = getJDBCConnection(dsnName);
				thread_allConnections.put(dsnName, connection);
			}
			return thread_allConnections.get(dsnName);
		} else {
			// 创建新的connection 以便进行XA事务控制
			if (thread_allXAConnections == null) {
				thread_allXAConnections = new HashMap<String, Connection>();
			}
			if (!thread_allXAConnections.containsKey(dsnName)) {
				Connection connection = createXAConnection(dsnName);
				thread_allXAConnections.put(dsnName, connection);
			}
			return thread_allXAConnections.get(dsnName);
		}
	}

	/**
	 * Always serves from the plain map, even while an XA transaction is open.
	 */
	public Connection getJDBCConnectionByDSNName(String dsnName) throws SQLException {
		if (thread_allConnections == null) {
			thread_allConnections = new HashMap<String, Connection>();
		}
		if (!thread_allConnections.containsKey(dsnName)) {
			Connection connection = getJDBCConnection(dsnName);
			thread_allConnections.put(dsnName, connection);
		}
		return thread_allConnections.get(dsnName);
	}

	// 创建XA-connection
	private Connection createXAConnection(String dsnName) throws SQLException {
		// An unknown DSN name fails with a RuntimeException before any connection is attempted.
		MultiDBDSNItem dbDSNItem = MdbDSNItems.instance.getDSNItem(dsnName);
		if (dbDSNItem == null) {
			throw new RuntimeException("DSN " + dsnName + "不存在。");
		}
		// Unlike getJDBCConnection, this copies the DSN's own connection type, driver and both
		// property maps, and opens through the XA factory.
		MdbConnectionProfile profile = new MdbConnectionProfile();
		profile.setKey(dbDSNItem.getName());
		profile.setDBType(dbDSNItem.getDBType());
		profile.setConnectionType(dbDSNItem.getConnectionType());
		profile.setDriver(dbDSNItem.getDriver());
		profile.setURL(dbDSNItem.getURL());
		profile.setUser(dbDSNItem.getUser());
		profile.setPassword(dbDSNItem.getPassword());
		profile.setExtPropMap(dbDSNItem.getExtPropMap());
		profile.setExtPropMap2(dbDSNItem.getExtPropMap2());
		profile.setDriverExt(dbDSNItem.getDriverExt());

		IConnectionFactory connectionFactory = new XAConnectionFactory();
		Connection connection = null;
		try {
			connection = connectionFactory.getConnection(profile);
		} catch (Throwable e) {
			throw new RuntimeException("创建数据库连接出错，" + profile.getKey(), e);
		}
		// With auto-commit off, statements stay pending until the transaction is committed or
		// rolled back.
		connection.setAutoCommit(false);
		return connection;
	}

	/**
	 * Builds an independent manager for the DSN with connection type 3, DriverExt as its driver
	 * and the second property map. Unlike getJDBCConnection, it does not load missing values from
	 * properties files.
	 */
	public static IDBManager createDBManager(String dsnName) throws Throwable {
		MultiDBDSNItem dbDSNItem = MdbDSNItems.instance.getDSNItem(dsnName);
		if (dbDSNItem == null) {
			throw new RuntimeException("DSN " + dsnName + "不存在。");
		}
		MdbConnectionProfile profile = new MdbConnectionProfile();
		profile.setKey(dbDSNItem.getName());
		profile.setDBType(dbDSNItem.getDBType());
		profile.setConnectionType(3);
		profile.setDriver(dbDSNItem.getDriverExt());
		profile.setURL(dbDSNItem.getURL());
		profile.setUser(dbDSNItem.getUser());
		profile.setPassword(dbDSNItem.getPassword());
		profile.setExtPropMap(dbDSNItem.getExtPropMap2());
		MultiDBManagerFactory dbf = new MultiDBManagerFactory(false);
		return dbf.getDBManager(profile);
	}

	// 获取 alone connection
	public static Connection getJDBCConnection(String dsnName) throws SQLException {
		// Opens a pooled Druid connection with connection type 3, independent of any XA
		// transaction.
		MultiDBDSNItem dbDSNItem = MdbDSNItems.instance.getDSNItem(dsnName);
		if (dbDSNItem == null) {
			throw new RuntimeException("DSN " + dsnName + "不存在。");
		}
		MdbConnectionProfile profile = new MdbConnectionProfile();
		profile.setKey(dbDSNItem.getName());
		// 使用外部连接池
		profile.setConnectionType(3);
		String clsname = dbDSNItem.getDriverExt();
		if (null == clsname) {
			try {
				// A missing DriverExt is read from "<dsnName>.properties" and stored back on the
				// DSN item, so later calls skip the file. Any failure here is only logged at debug
				// level and the driver stays null.
				FileInputStream fis = PropertyUtil.readProperties(dsnName + ".properties");
				PropertyResourceBundle dsnBundle = new PropertyResourceBundle(fis);
				fis.close();
				if (!dsnBundle.containsKey("DriverExt")) {
					throw new RuntimeException("数据源：" + dsnName + "未设置 DriverExt");
				}
				clsname = dsnBundle.getString("DriverExt");
				dbDSNItem.setDriverExt(clsname);
			} catch (Throwable e) {
				logger.debug(e.getMessage());
			}
		}
		profile.setDriver(clsname);
		profile.setURL(dbDSNItem.getURL());
		profile.setUser(dbDSNItem.getUser());
		profile.setPassword(dbDSNItem.getPassword());
		// The Druid settings are loaded from druid.properties only while the DSN item has no
		// second property map, and each key is added to that map. Unlike the DriverExt step, a
		// failure here is rethrown.
		if (dbDSNItem.getExtPropMap2() == null) {
			try {
				FileInputStream extfis = PropertyUtil.readProperties("druid.properties");
				PropertyResourceBundle extConfigBundle = new PropertyResourceBundle(extfis);
				extfis.close();
				for (Enumeration<String> extPropKeys = extConfigBundle.getKeys(); extPropKeys.hasMoreElements();) {
					String extPropKey = extPropKeys.nextElement();
					String extPropValue = extConfigBundle.getString(extPropKey);
					dbDSNItem.addExtProp2(extPropKey, extPropValue);
				}

			} catch (Throwable e1) {
				throw new RuntimeException(e1);
			}
		}
		profile.setExtPropMap(dbDSNItem.getExtPropMap2());

		IConnectionFactory connectionFactory = new DruidConnectionFactory();
		Connection connection = null;

		try {
			connection = connectionFactory.getConnection(profile);
		} catch (Throwable e) {
			throw new RuntimeException("创建数据库连接出错，" + profile.getKey(), e);
		}
		// Auto-commit is off, so this connection's work waits for commit() or rollback().
		connection.setAutoCommit(false);
		return connection;
	}

	@Override
	public IDBManager getNewDBManager() throws Throwable {
		// Builds a sibling manager from this manager's own profile through a factory created with
		// the true flag.
		MultiDBManagerFactory dbf = new MultiDBManagerFactory(true);
		return dbf.getDBManager(profile);
	}

	@Override
	public void initDataBaseInfo(DataBaseInfo info) throws Throwable {
		IDBManager dbManager = this.getDBManagerDefaultDSN();
		dbManager.initDataBaseInfo(info);

	}

	public DBStruct getDBStruct() {
		if (dbStruct == null) {
			dbStruct = new DBStruct(this);
		}
		return dbStruct;
	}

	/**
	 * Applies only to MultiDBPreparedStatement; any other statement is ignored without error.
	 */
	public void setParameterSOID(PreparedStatement ps, Long soid) {
		if (ps instanceof MultiDBPreparedStatement) {
			MultiDBPreparedStatement preparedStatementDelayExecute = (MultiDBPreparedStatement) ps;
			preparedStatementDelayExecute.setParameterSOID(soid);
		}
	}

	@Override
	protected void postProcessQueryDataTable(String sql, DataTable table, ResultSet resultSet) throws Throwable {
		// Runs only once global metadata is loaded. A HAVING clause on a plain select is turned
		// into a table filter and applied to the fetched rows.
		if (MetaFactory.getGlobalInstance() != null) {
			SelectSqlInfo sqlInfo = (SelectSqlInfo) SqlInfos.instance.getSqlInfo(sql);
			if (sqlInfo.getSelect().getSelectBody() instanceof PlainSelect) {
				Expression having = ((PlainSelect) sqlInfo.getSelect().getSelectBody()).getHaving();
				if (having != null) {
					String sFilter = ParsedSqlUtil.getFilterByHaving(having,
							(PlainSelect) sqlInfo.getSelect().getSelectBody());
					table.setFilter(sFilter);
					table.filter();
				}
			}
			// For union SQL or union and join result sets, ordering and the limit are applied in
			// memory to the combined table, in that order, so that the limit cuts sorted rows.
			if (sqlInfo.getComplexSQL() instanceof Unions || resultSet instanceof UnionResultSet
					|| resultSet instanceof JoinResultSet) {
				processOrderBy(table, sql);
				LimitProcess.process(sql, table, null);

			}
		}
	}

	private void processOrderBy(DataTable table, String sql) throws Throwable {
		// An empty table or a query with no sort criteria leaves the row order unchanged. The
		// criteria used are the alias-based ones.
		if (table == null || table.size() == 0) {
			return;
		}
		SelectSqlInfo sqlInfo = (SelectSqlInfo) SqlInfos.instance.getSqlInfo(sql);
		SortCriteria[] vCriteria = sqlInfo.getSortCriteriaAlias();
		if (vCriteria == null || vCriteria.length == 0) {
			return;
		}
		table.setSort(vCriteria);
		table.sort();
	}

	@Override
	public boolean checkTableExist(String tableKey) throws Throwable {
		// The check uses DBStruct against the default DSN only, not every DSN.
		String dsnName = CoreSetting.getInstance().getDSNCollection().getDefaultDSN().getName();
		return this.getDBStruct().existTableName(dsnName, tableKey);
	}

	@Override
	public HashSet<String> getTableColumnSet(String tableKey) throws Throwable {
		try {
			GeneralDBManager iManager = this.getDBManagerDefaultDSN();
			return iManager.getTableColumnSet(tableKey);
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public HashSet<String> getIndexSet(String tableKey) throws Throwable {
		// Index names are upper-cased, so "idx_a" becomes "IDX_A". An unknown table yields an
		// empty set, not null.
		HashSet<String> set = new HashSet<String>();
		String dsnName = CoreSetting.getInstance().getDSNCollection().getDefaultDSN().getName();
		HashMapIgnoreCase<String> indexes = DBStruct.getConfirmedIndexes(dsnName, tableKey);
		if (indexes == null) {
			return set;
		}
		for (Map.Entry<String, String> indexName : indexes.entrySet()) {
			set.add(indexName.getKey().toUpperCase());
		}
		return set;
	}

	@Override
	public String searchIndex(String indexName) throws Throwable {
		GeneralDBManager iManager = this.getDBManagerDefaultDSN();
		return iManager.searchIndex(indexName);
	}

	@Override
	public String getAlterTableStr(MetaSchemaTable table, List<MetaSchemaColumn> list) throws Throwable {
		GeneralDBManager iManager = this.getDBManagerDefaultDSN();
		return iManager.getAlterTableStr(table, list);
	}

	@Override
	public String getColumnDef(MetaSchemaColumn column) throws Throwable {
		try {
			GeneralDBManager iManager = this.getDBManagerDefaultDSN();
			return iManager.getColumnDef(column);
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String keyWordEscape(String key) {
		switch (this.getDBType()) {
		case 4: // mysql
			return "`" + key + "`";
		case 8:
			key = "\"" + key.toUpperCase() + "\"";
			return key;
		default:
			throw new NotImplementedException("Code is not implemented");
		}
	}

	@Override
	public StringBuilder appendKeyWordEscape(StringBuilder sb, String key) {
		switch (this.getDBType()) {
		case 4: // mysql
			return sb.append("`").append(key).append("`");
		case 8:
			return sb.append("\"").append(key.toUpperCase()).append("\"");
		default:
			throw new NotImplementedException("Code is not implemented");
		}
	}
	
	@Override
	public int getDBType() {
		return this.profile.getDBType();
	}

	@Override
	public String getConditionValue(int dataType, String value) {
		// Like the delegates below, this forwards to the default-DSN manager and wraps any
		// Throwable in a RuntimeException, because the method signature declares no checked
		// exceptions.
		try {
			GeneralDBManager iManager = this.getDBManagerDefaultDSN();
			return iManager.getConditionValue(dataType, value);
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String getLikeConditionValue(String columnName, int dataType, String value) {
		try {
			GeneralDBManager iManager = this.getDBManagerDefaultDSN();
			return iManager.getLikeConditionValue(columnName, dataType, value);
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public PrepareSQL getLimitString(String query, String orderBy, boolean hasOffset, int startRow, int endRow) {
		try {
			GeneralDBManager iManager = this.getDBManagerDefaultDSN();
			return iManager.getLimitString(query, orderBy, hasOffset, startRow, endRow);
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String getColumnCheckSql() {
		try {
			GeneralDBManager iManager = this.getDBManagerDefaultDSN();
			return iManager.getColumnCheckSql();
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String getColumnStructSql() {
		try {
			GeneralDBManager iManager = this.getDBManagerDefaultDSN();
			return iManager.getColumnStructSql();
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String getIndexCheckSql() {
		try {
			GeneralDBManager iManager = this.getDBManagerDefaultDSN();
			return iManager.getIndexCheckSql();
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String getIndexSearchSql() {
		try {
			GeneralDBManager iManager = this.getDBManagerDefaultDSN();
			return iManager.getIndexSearchSql();
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String getIndexStructSql() {
		try {
			GeneralDBManager iManager = this.getDBManagerDefaultDSN();
			return iManager.getIndexStructSql();
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String getTableExistCheckSql() {
		try {
			GeneralDBManager iManager = this.getDBManagerDefaultDSN();
			return iManager.getTableExistCheckSql();
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String getTableStructSql() {
		try {
			GeneralDBManager iManager = this.getDBManagerDefaultDSN();
			return iManager.getTableStructSql();
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String getViewExistCheckSql() {
		try {
			GeneralDBManager iManager = this.getDBManagerDefaultDSN();
			return iManager.getViewExistCheckSql();
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public boolean checkViewExist(String viewKey) throws Throwable {
		GeneralDBManager iManager = this.getDBManagerDefaultDSN();
		return iManager.checkViewExist(viewKey);
	}

	@Override
	public String getViewStructSql() {
		try {
			GeneralDBManager iManager = this.getDBManagerDefaultDSN();
			return iManager.getViewStructSql();
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}

	private GeneralDBManager dbManagerDefaultDSN;

	/**
	 * Built once from the configured default DSN and reused until close() clears it.
	 */
	public GeneralDBManager getDBManagerDefaultDSN() throws Throwable {
		if (dbManagerDefaultDSN == null) {
			String dsnName = CoreSetting.getInstance().getDSNCollection().getDefaultDSN().getName();
			dbManagerDefaultDSN = (GeneralDBManager) createDBManager(dsnName);
		}
		return dbManagerDefaultDSN;
	}

	/**
	 * Uses the DSN connection chosen by the current transaction state and does not call begin().
	 * Arguments are bound 1-based in list order, and the result is scroll-insensitive and
	 * read-only. The statement is closed before its result set.
	 */
	public DataTable execPrepareQuery(String dsnName, String sql, List<Object> arguments) throws Throwable {
		PreparedStatement ps = null;
		ResultSet resultSet = null;
		Connection connection = this.getConnectionByDSNName(dsnName);
		try {
			ps = connection.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			int size = arguments.size();
			for (int i = 0; i < size; i++) {
				ps.setObject(i + 1, arguments.get(i));
			}
			resultSet = ps.executeQuery();
			DataTable result = DocumentDBUtil.populate(this, resultSet);
			return result;
		} finally {
			if (ps != null) {
				ps.close();
			}
			if (resultSet != null) {
				resultSet.close();
			}
		}
	}

	/**
	 * Same as the list version, with the arguments taken from an array.
	 */
	public DataTable execPrepareQuery(String dsnName, String sql, Object... arguments) throws Throwable {
		PreparedStatement ps = null;
		ResultSet resultSet = null;
		Connection connection = this.getConnectionByDSNName(dsnName);
		try {
			ps = connection.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			int size = arguments.length;
			for (int i = 0; i < size; i++) {
				ps.setObject(i + 1, arguments[i]);
			}
			resultSet = ps.executeQuery();
			DataTable result = DocumentDBUtil.populate(this, resultSet);
			return result;
		} finally {
			if (ps != null) {
				ps.close();
			}
			if (resultSet != null) {
				resultSet.close();
			}
		}
	}

	public int execPrepareUpdate(String dsnName, String sql, Object... arguments) throws Throwable {
		PreparedStatement ps = null;
		ResultSet resultSet = null;
		// begin() runs before the lookup so that a newly started XA transaction hands out an XA
		// connection. The update is not committed here.
		this.begin();
		Connection connection = this.getConnectionByDSNName(dsnName);
		try {
			ps = connection.prepareStatement(sql);
			int size = arguments.length;
			for (int i = 0; i < size; i++) {
				ps.setObject(i + 1, arguments[i]);
			}
			return ps.executeUpdate();
		} finally {
			if (ps != null) {
				ps.close();
			}
			if (resultSet != null) {
				resultSet.close();
			}
		}
	}

	@Override
	public int execPrepareUpdate(String sql, Object... arguments) throws Throwable {
		this.begin();
		return super.execPrepareUpdate(sql, arguments);
	}

	@Override
	public int execPrepareUpdate(String sql, List<Object> arguments) throws Throwable {
		this.begin();
		return super.execPrepareUpdate(sql, arguments);
	}

	@Override
	public int execPrepareUpdate(String sql, List<Integer> types, List<Object> arguments) throws Throwable {
		this.begin();
		return super.execPrepareUpdate(sql, types, arguments);
	}

	@Override
	public int execUpdate(String sql) throws Throwable {
		this.begin();
		return super.execUpdate(sql);
	}

	@Override
	public int executeUpdate(PsPara para, QueryArguments args) throws Throwable {
		this.begin();
		return super.executeUpdate(para, args);
	}

	@Override
	public void executeUpdate(BatchPsPara bpp) throws Throwable {
		this.begin();
		super.executeUpdate(bpp);
	}

	@Override
	public int[] executeUpdateReturn(BatchPsPara bpp) throws Throwable {
		this.begin();
		return super.executeUpdateReturn(bpp);
	}

	@Override
	public void setRowLock(String tableKey, String condition, QueryArguments args) throws Throwable {
		this.begin();
		super.setRowLock(tableKey, condition, args);
	}

	@Override
	public void setRowLockEnsureInSYSLock(String key) throws Throwable {
		this.begin();
		super.setRowLockEnsureInSYSLock(key);
	}

	@Override
	protected void setRowLock(String sql, QueryArguments args) throws Throwable {
		this.begin();
		super.setRowLock(sql, args);
	}

	@Override
	public Statement createUpdateStatement() throws Throwable {
		this.begin();
		return super.createUpdateStatement();
	}

	@Override
	public PreparedStatement preparedUpdateStatement(String sql) throws Throwable {
		this.begin();
		return super.preparedUpdateStatement(sql);
	}
	
	@Override
	protected PreparedStatement prepareStatement(String sql) throws SQLException {
		if (!StringUtils.startsWithIgnoreCase(sql, "select")) {
			begin();
		}
		return super.prepareStatement(sql);
	}

	/**
	 * Same as the varargs version, with the arguments taken from a list.
	 */
	public int execPrepareUpdate(String dsnName, String sql, List<Object> arguments) throws Throwable {
		PreparedStatement ps = null;
		ResultSet resultSet = null;
		this.begin();
		Connection connection = this.getConnectionByDSNName(dsnName);
		try {
			ps = connection.prepareStatement(sql);
			int size = arguments.size();
			for (int i = 0; i < size; i++) {
				ps.setObject(i + 1, arguments.get(i));
			}
			return ps.executeUpdate();
		} finally {
			if (ps != null) {
				ps.close();
			}
			if (resultSet != null) {
				resultSet.close();
			}
		}
	}
	
	/**
	 * Does not call begin(), so the connection comes from whichever map matches the current state.
	 */
	protected PreparedStatement prepareStatement(String dsnName, String sql) throws SQLException {
		Connection connection = this.getConnectionByDSNName(dsnName);
		return connection.prepareStatement(sql);
	}

	public void executeUpdate(String dsnName, DataTableBatchPsPara bpp) throws Throwable {
		String sql = bpp.getSql();
		// Empty SQL or no rows returns before any performance action is opened.
		if (sql == null || sql.length() == 0 || bpp.getBatchArgumentList().size() == 0) {
			return;
		}
		List<QueryArguments> psArgses = bpp.getBatchArgumentList();
		Object[] actions = { sql, psArgses };
		int action = Performance.startAction(actions);
		PreparedStatement ps = null;
		PreparedStatement fullInsertPS = null;
		QueryArguments args = null;
		int psArgsCount = psArgses.size();
		try {

			int valuesPos = -1;
			// 多行插入时合并为一条 insert，每 100 行一组
			if (psArgsCount > 1 && (cacheDBRequest == null || !cacheDBRequest.isUseCacheDB())
					&& sql.startsWith("insert into ") && (valuesPos = sql.indexOf(" VALUES ")) > 0) {
				String afterValues = sql.substring(valuesPos + " VALUES ".length());
				int step = 0;
				int argCount = psArgses.get(0).size();
				// Only full groups of 100 that still have rows after them run here. With 250 rows,
				// steps 0 and 1 send rows 0-199 and the remainder sends 200-249. With exactly 200
				// rows, only step 0 runs here and rows 100-199 go through the remainder path.
				for (; (step + 1) * 100 < psArgsCount; step++) {
					// The 100-row statement is built and prepared once, then reused for every full
					// group.
					if (fullInsertPS == null) {
						StringBuilder fullInsertSql = new StringBuilder(
								sql.length() + (afterValues.length() + 1) * 100);
						fullInsertSql.append(sql);
						for (int i = 1; i < 100; i++) {
							fullInsertSql.append(",").append(afterValues);
						}
						fullInsertPS = prepareStatement(dsnName, fullInsertSql.toString());
					}
					// Parameter numbering continues across rows: row r, column j maps to index
					// r*argCount+j+1. Every row is assumed to have as many arguments as the first.
					int parameterIndex = 0;
					for (int i = 0; i < 100; i++) {
						args = psArgses.get(step * 100 + i);
						for (int j = 0; j < argCount; j++) {
							parameterIndex++;
							setParameter(fullInsertPS, parameterIndex, args.get(j), args.getType(j));
						}
					}
					fullInsertPS.execute();
				}
				// The remainder gets its own statement sized to the leftover rows. The loop starts
				// at step*100+1 because the base SQL already holds the first value group.
				if (step * 100 < psArgsCount) {
					StringBuilder insertSql = new StringBuilder(
							sql.length() + (afterValues.length() + 1) * (psArgsCount - step * 100));
					insertSql.append(sql);
					for (int i = step * 100 + 1; i < psArgsCount; i++) {
						insertSql.append(",").append(afterValues);
					}
					ps = prepareStatement(dsnName, insertSql.toString());
					int parameterIndex = 0;
					for (int i = step * 100; i < psArgsCount; i++) {
						args = psArgses.get(i);
						for (int j = 0; j < argCount; j++) {
							parameterIndex++;
							setParameter(ps, parameterIndex, args.get(j), args.getType(j));
						}
					}
					ps.execute();
				}
			} else {
				// Without merging, rows go into a JDBC batch that is sent every 100 rows and once
				// more for any leftover rows.
				ps = prepareStatement(dsnName, sql);
				int mark = 0;
				int index = 0;
				for (Iterator<QueryArguments> it = psArgses.iterator(); it.hasNext();) {
					args = it.next();
					int size = args.size();
					for (int parameterIndex = 0; parameterIndex < size; parameterIndex++) {
						setParameter(ps, parameterIndex + 1, args.get(parameterIndex), args.getType(parameterIndex));
					}
					ps.addBatch();
					if (++mark == 100) {
						ps.executeBatch();
						mark = 0;
						index = index + 100;
					}
				}
				if (mark > 0) {
					ps.executeBatch();
				}
			}
		} catch (Throwable e) {
			// Logs the SQL with the last row bound before rethrowing. The performance action is
			// then left open.
			this.sqlErrorLog(sql, args, e);
			throw e;
		} finally {
			if (ps != null) {
				ps.close();
			}
			if (fullInsertPS != null) {
				fullInsertPS.close();
			}
		}
		Performance.endActive(action, actions);
	}

	/**
	 * Returns only the fixed header text and no connection details.
	 */
	public static String getConnStatusReport() {
		StringBuffer result = new StringBuffer("DB Connection create Trace Info");
		return result.toString();
	}

}
