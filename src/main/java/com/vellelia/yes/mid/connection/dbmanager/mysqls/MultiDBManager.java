/*
 * Runs database work against several named data sources (DSNs) through one manager. Connections
 * are opened on first use per DSN name and cached in one of two maps: plain JDBC connections while
 * no XA transaction is open, and XA connections once begin() has started an Atomikos
 * UserTransactionManager. The update, row-lock and non-select statement paths call begin() before
 * they delegate, so their writes join that transaction. commit() first flushes deferred work
 * (cache requests, head-data moves, the OID pool), then commits XA, then commits each cached JDBC
 * connection, and rolls everything back if any step throws. Schema, dialect and SQL-template
 * questions go to a separate manager for the default DSN, which is created on first use and closed
 * by close().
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
import com.vellelia.yes.mid.connection.dbmanager.ErpGeneralDBManager;
import com.vellelia.yes.mid.connection.dbmanager.PsPara;
import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yes.mid.migration.period.DataTableBatchPsPara;
import com.vellelia.yes.mid.mysqls.dbstruct.DBStruct;
import com.vellelia.yes.mid.mysqls.execute.MoveHeadDataAfterGroupDetailChangeDSN;
import com.vellelia.yes.mid.mysqls.oidpool.OIDPool;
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

import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.PropertyResourceBundle;
import java.util.Set;

import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.query.extend.ParseHelper;
import net.dallatro.jsqlparser.statement.select.PlainSelect;

import org.apache.commons.lang3.NotImplementedException;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The connection given to the constructor goes to the superclass. Connections for other DSNs are
 * held in the two maps below and are not tied to that connection.
 */
public class MultiDBManager extends ErpGeneralDBManager {

	private static final Logger logger = LoggerFactory.getLogger(MultiDBManager.class);

	/**
	 * 按DSN名缓存的数据库连接
	 */
	private Map<String, Connection> jdbcConnections = null;
	/**
	 * XA connections by DSN name. They are looked up instead of jdbcConnections whenever
	 * transactionManager is non-null. Both maps are created on the first lookup and set back to
	 * null by close(), so a later lookup builds them again.
	 */
	private Map<String, Connection> xaConnections = null;

	/**
	 * Created by getOIDToDSNName on first request. commit() and rollback() touch it only if it
	 * exists.
	 */
	private OIDPool oidPool;

	/**
	 * Non-null only while an XA transaction started by begin() is open. commit(), rollback() and
	 * close() set it back to null.
	 */
	private UserTransactionManager transactionManager = null;

	public MultiDBManager(IConnectionProfile profile, Connection connection) {
		super(profile, connection);
	}

	/**
	 * Builds the pool bound to this manager on the first call. Every later call returns the same
	 * instance, because nothing in this class clears the field.
	 */
	public OIDPool getOIDToDSNName() {
		if (null == oidPool) {
			oidPool = new OIDPool(this);
		}
		return oidPool;
	}

	private MoveHeadDataAfterGroupDetailChangeDSN moveHeadDataAction;
	
	/**
	 * The head-data action must be created through this getter first. Until then moveHeadData,
	 * commit and rollback skip it, so a call to moveHeadData before this one does nothing.
	 */
	public MoveHeadDataAfterGroupDetailChangeDSN getMoveHeadDataAfterGroupDetailChangeDSN() {
		if (null == moveHeadDataAction) {
			moveHeadDataAction = new MoveHeadDataAfterGroupDetailChangeDSN();
		}
		return moveHeadDataAction;
	}

	public void moveHeadData(String oid) throws Throwable {
		if (moveHeadDataAction != null) {
			moveHeadDataAction.submit(this, oid);
		}
	}

	/**
	 * Guards begin() so that repeated calls during a unit of work return at once instead of
	 * starting another transaction.
	 */
	private boolean transactionBegun = false;

	/**
	 * Starts an XA transaction only when none is already bound to the current thread. If one is
	 * bound, transactionManager stays null, so getConnectionByDSNName keeps handing out JDBC
	 * connections, yet the flag is still set.
	 */
	public void begin() throws SQLException {
		if (transactionBegun)
			return;
		if (null == transactionManager) {
			try {
				logger.debug("MultiDBManager.begin().当前线程：{}", Thread.currentThread().getId());
				UserTransactionManager tutm = new UserTransactionManager();
				if (tutm.getTransaction() == null) {
					this.transactionManager = tutm;
					// Under the JTA contract, a timeout of zero restores the transaction service's
					// default timeout.
					this.transactionManager.setTransactionTimeout(0);
					this.transactionManager.begin();
					logger.debug("XA事务启动============{}", this.hashCode());
				}
			} catch (Exception e) {
				// The signature declares only SQLException, so checked exceptions from the
				// transaction manager are wrapped in an unchecked one.
				throw new RuntimeException(e);
			}
		}
		transactionBegun = true;
	}

	@Override
	public void commit() throws SQLException {
		// The order matters: cache requests, head-data moves and OID allocations are written
		// before the XA commit, so their statements are part of the transaction being committed.
		// The JDBC connections are committed last, one by one, outside XA.
		String activeInfo = "DB commit";
		Object[] infos = new Object[] { activeInfo };
		int active = Performance.startAction(infos);
		try {
			if (cacheDBRequest != null) {
				cacheDBRequest.submit();
			}
			if (moveHeadDataAction != null) {
				moveHeadDataAction.submit(this);
			}

			if (oidPool != null) {//提交OID
				try {
					oidPool.commit();
				} catch (Throwable t) {
					// A failure while committing OIDs is only logged at debug level and does not
					// stop the commit.
					logger.debug(t.getMessage());
				}
			}

			if (transactionManager != null) { //提交XA事务
				try {
					if (transactionManager.getTransaction() != null) {
						this.transactionManager.commit();
						// Clearing the field makes getConnectionByDSNName use the JDBC map again
						// and makes rollback skip the XA step.
						this.transactionManager = null;
						logger.debug("XA事务提交==============={}", this.hashCode());
					} else {
						// This throw is caught just below and wrapped. The outer catch then rolls
						// everything back.
						throw new RuntimeException("utxa.commit，不应该运行到这里  " + this.hashCode());
					}
				} catch (Exception e) {
					throw new RuntimeException("utxa.commit时出错  " + this.hashCode(), e);
				}
			}

			if (jdbcConnections != null) {
				for (Connection gdbmgr : jdbcConnections.values()) {
					gdbmgr.commit(); //确保其他数据库的事务也被提交
				}
			}
		} catch (Throwable e) {
			// Any failure, including a JDBC commit error, rolls back every participant. A
			// RuntimeException is rethrown as it is, and anything else is wrapped.
			// Performance.endActive is reached only when the commit succeeds.
			rollback();
			throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException("MultiDBManager.commit时出错，请联系开发人员，谢谢。", e);
		}
		Performance.endActive(active, infos);
	}

	@Override
	public void rollback() throws SQLException {
		// Undoes deferred work in the same order commit() flushes it, then undoes the XA
		// transaction, then each JDBC connection.
		if (cacheDBRequest != null) {
			cacheDBRequest.rollback();
		}
		if (moveHeadDataAction != null) {
			moveHeadDataAction.rollback();
		}
		if (oidPool != null) {
			oidPool.rollback();
		}

		if (transactionManager != null) { //回滚XA
			logger.debug("XA事务回滚================={}", this.hashCode());
			try {
				// Errors from the XA rollback are ignored. The finally block clears the manager
				// even then, so no later call reuses a transaction in an unknown state.
				transactionManager.rollback();
			} catch (Exception e) {
			} finally {
				transactionManager = null;
			}
		}

		if (jdbcConnections != null) {
			for (Connection gdbmgr : jdbcConnections.values()) {
				// An SQLException from one connection's rollback stops the loop, so the
				// connections after it are not rolled back, and the exception is propagated.
				gdbmgr.rollback();
			}
		}
	}

	@Override
	public void close() throws SQLException {
		// The default-DSN manager is closed and cleared, so the next schema or dialect call
		// creates a fresh one.
		if (defaultDSNDBManager != null) {
			defaultDSNDBManager.close();
			defaultDSNDBManager = null;
		}

		if (transactionManager != null) {
			try {
				// Any XA transaction still open is rolled back. Work that was never committed is
				// discarded rather than kept.
				transactionManager.rollback();
			} catch (Exception ex) {
				logger.debug(ex.getMessage());
			}
			transactionManager = null;
			logger.debug("XA事务关闭==============={}", this.hashCode());
		}

		if (jdbcConnections != null) {
			for (Connection con : jdbcConnections.values()) {
				// Connections that are already closed are skipped. Both maps are then dropped, so
				// the next lookup opens new connections.
				if (!con.isClosed()) {
					con.close();
				}
			}
			jdbcConnections.clear();
			jdbcConnections = null;
		}

		if (xaConnections != null) {
			for (Connection con : xaConnections.values()) {
				if (!con.isClosed()) {
					con.close();
				}
			}
			xaConnections.clear();
			xaConnections = null;
		}
	}

	@Override
	public PreparedStatement prepareStatementJDBC(String sql) throws SQLException {

		// Any statement whose trimmed text does not start with "select" (case ignored) starts the
		// transaction first. For example, " UPDATE t SET a=1" calls begin(), "Select 1" does not,
		// and "with x as (select ...)" does, because it does not start with select.
		if (!StringUtils.startsWithIgnoreCase(sql.trim(), "select")) {
			begin();
		}

		MultiDBPreparedStatement stmt = new MultiDBPreparedStatement(this, sql);
		return stmt;
	}

	/**
	 * create statement
	 */
	@Override
	protected Statement createStatementJDBC() throws SQLException {
		// Unlike prepareStatementJDBC, this never calls begin(). The returned statement wraps this
		// manager, not one connection.
		MultiDBPreparedStatement mstmt = new MultiDBPreparedStatement(this);
		return mstmt;
	}

	/**
	 * The map is chosen by transaction state at the moment of the call. A JDBC connection cached
	 * before begin() is not reused afterwards, because an XA connection is opened for that DSN
	 * instead. Repeated calls for the same DSN in the same state return the same Connection.
	 */
	public Connection getConnectionByDSNName(String dsnname) throws SQLException {
		if (null == this.transactionManager) {
			if (jdbcConnections == null) {
				jdbcConnections = new HashMap<String, Connection>();
			}
			if (jdbcConnections.containsKey(dsnname) == false) {
				Connection conn = getJDBCConnection(dsnname);
				jdbcConnections.put(dsnname, conn);
			}
			return jdbcConnections.get(dsnname);
		} else {
			if (xaConnections == null) {
				xaConnections = new HashMap<String, Connection>();
			}
			if (xaConnections.containsKey(dsnname) == false) {
				Connection conn = createXAConnection(dsnname);
				xaConnections.put(dsnname, conn);
			}
			return xaConnections.get(dsnname);
		}
	}

	/**
	 * Always uses the JDBC map, whatever the XA state. It shares that cache with the non-XA branch
	 * of getConnectionByDSNName.
	 */
	public Connection getJDBCConnectionByDSNName(String dsnname) throws SQLException {
		if (jdbcConnections == null) {
			jdbcConnections = new HashMap<String, Connection>();
		}
		if (jdbcConnections.containsKey(dsnname) == false) {
			Connection conn = getJDBCConnection(dsnname);
			jdbcConnections.put(dsnname, conn);
		}
		return jdbcConnections.get(dsnname);
	}

	/**
	 * Copies every DSN setting into the profile, including its own connection type, both driver
	 * fields and both extra property maps. An unknown DSN name raises a RuntimeException. The
	 * connection is returned with auto-commit off, so it only commits through the transaction.
	 */
	private Connection createXAConnection(String dsnname) throws SQLException {
		MultiDBDSNItem dsnItem = MdbDSNItems.instance.getDSNItem(dsnname);
		if (dsnItem == null) {
			throw new RuntimeException("DSN " + dsnname + "不存在。");
		}
		MdbConnectionProfile connprofile = new MdbConnectionProfile();
		connprofile.setKey(dsnItem.getName());
		connprofile.setDBType(dsnItem.getDBType());
		connprofile.setConnectionType(dsnItem.getConnectionType());
		connprofile.setDriver(dsnItem.getDriver());
		connprofile.setURL(dsnItem.getURL());
		connprofile.setUser(dsnItem.getUser());
		connprofile.setPassword(dsnItem.getPassword());
		connprofile.setExtPropMap(dsnItem.getExtPropMap());
		connprofile.setExtPropMap2(dsnItem.getExtPropMap2());
		connprofile.setDriverExt(dsnItem.getDriverExt());

		IConnectionFactory connfactory = new XAConnectionFactory();
		Connection conn;
		try {
			conn = connfactory.getConnection(connprofile);
		} catch (Throwable e) {
			throw new RuntimeException("创建数据库连接出错，" + connprofile.getKey(), e);
		}
		conn.setAutoCommit(false);
		return conn;
	}

	/**
	 * Wraps this manager's cached connection for the DSN in a new manager. Whether that connection
	 * is XA or JDBC depends on the current transaction state. The profile uses the DriverExt value
	 * as its driver, the second property map, and a fixed connection type of 3.
	 */
	public IDBManager getDBManagerByDsnName(String dsnname) throws Throwable {
		Connection conn = getConnectionByDSNName(dsnname);
		MultiDBDSNItem dsnItem = MdbDSNItems.instance.getDSNItem(dsnname);
		if (dsnItem == null) {
			throw new RuntimeException("DSN " + dsnname + "不存在。");
		}
		MdbConnectionProfile connprofile = new MdbConnectionProfile();
		connprofile.setKey(dsnItem.getName());
		connprofile.setDBType(dsnItem.getDBType());
		connprofile.setConnectionType(3);
		connprofile.setDriver(dsnItem.getDriverExt());
		connprofile.setURL(dsnItem.getURL());
		connprofile.setUser(dsnItem.getUser());
		connprofile.setPassword(dsnItem.getPassword());
		connprofile.setExtPropMap(dsnItem.getExtPropMap2());

		MultiDBManagerFactory mgrfactory = new MultiDBManagerFactory(false);

		return mgrfactory.getDBManager(connprofile, conn);
	}

	/**
	 * Builds the same profile as getDBManagerByDsnName but passes no connection, so the factory
	 * supplies its own. The result is not cached by this method.
	 */
	public static IDBManager createDBManager(String dsnname) throws Throwable {
		MultiDBDSNItem dsnItem = MdbDSNItems.instance.getDSNItem(dsnname);
		if (dsnItem == null) {
			throw new RuntimeException("DSN " + dsnname + "不存在。");
		}
		MdbConnectionProfile connprofile = new MdbConnectionProfile();
		connprofile.setKey(dsnItem.getName());
		connprofile.setDBType(dsnItem.getDBType());
		connprofile.setConnectionType(3);
		connprofile.setDriver(dsnItem.getDriverExt());
		connprofile.setURL(dsnItem.getURL());
		connprofile.setUser(dsnItem.getUser());
		connprofile.setPassword(dsnItem.getPassword());
		connprofile.setExtPropMap(dsnItem.getExtPropMap2());

		MultiDBManagerFactory mgrfactory = new MultiDBManagerFactory(false);

		return mgrfactory.getDBManager(connprofile);
	}

	/**
	 * If the DSN has no DriverExt, it is read from "<dsnname>.properties". For a DSN named A, that
	 * file is "A.properties". A value found there is stored on the DSN item, so later calls do not
	 * read the file again.
	 */
	public static Connection getJDBCConnection(String dsnname) throws SQLException {
		MultiDBDSNItem dsnItem = MdbDSNItems.instance.getDSNItem(dsnname);
		if (dsnItem == null) {
			throw new RuntimeException("DSN " + dsnname + "不存在。");
		}
		MdbConnectionProfile connprofile = new MdbConnectionProfile();
		connprofile.setKey(dsnItem.getName());
		connprofile.setConnectionType(3);
		String driverExt = dsnItem.getDriverExt();
		if (driverExt == null) {
			try {
				InputStream ins = PropertyUtil.readProperties(dsnname + ".properties");
				PropertyResourceBundle prb = new PropertyResourceBundle(ins);
				ins.close();
				if (prb.containsKey("DriverExt")) {
					driverExt = prb.getString("DriverExt");
					dsnItem.setDriverExt(driverExt);
				} else {
					// This throw lands in the catch just below. A missing file or key is therefore
					// only logged at debug level, and the profile gets whatever driverExt still
					// holds.
					throw new RuntimeException("数据源：" + dsnname + "未设置 DriverExt");
				}
			} catch (Throwable e) {
				logger.debug(e.getMessage());
			}
		}

		connprofile.setDriver(driverExt);
		connprofile.setURL(dsnItem.getURL());
		connprofile.setUser(dsnItem.getUser());
		connprofile.setPassword(dsnItem.getPassword());
		// The properties in druid.properties are copied into the DSN item's second map the first
		// time it is empty. A failure here is fatal, unlike the DriverExt lookup above.
		if (dsnItem.getExtPropMap2() == null) {
			try {
				InputStream ins = PropertyUtil.readProperties("druid.properties");
				PropertyResourceBundle prb = new PropertyResourceBundle(ins);
				ins.close();
				Enumeration<String> en = prb.getKeys();
				while (en.hasMoreElements()) {
					String key = en.nextElement();
					dsnItem.addExtProp2(key, prb.getString(key));
				}
			} catch (Throwable e) {
				throw new RuntimeException(e);
			}
		}
		connprofile.setExtPropMap(dsnItem.getExtPropMap2());

		IConnectionFactory connfactory = new DruidConnectionFactory();
		Connection conn;
		try {
			conn = connfactory.getConnection(connprofile);
		} catch (Throwable e) {
			throw new RuntimeException("创建数据库连接出错，" + connprofile.getKey(), e);
		}
		// Auto-commit is off, so statements on this connection wait for commit() or rollback() on
		// this manager.
		conn.setAutoCommit(false);
		return conn;
	}

	@Override
	public IDBManager getNewDBManager() throws Throwable {
		MultiDBManagerFactory mgrfactory = new MultiDBManagerFactory(true);
		return mgrfactory.getDBManager(profile);
	}

	@Override
	public void initDataBaseInfo(DataBaseInfo dataBaseInfo) throws Throwable {
		getDBManagerDefaultDSN().initDataBaseInfo(dataBaseInfo);
	}

	private DBStruct dbStruct;

	public DBStruct getDBStruct() {
		if (dbStruct == null) {
			dbStruct = new DBStruct(this);
		}
		return dbStruct;
	}

	/**
	 * Only a MultiDBPreparedStatement takes the SOID. Any other statement is left unchanged.
	 */
	public void setParameterSOID(PreparedStatement stmt, Long soid) {
		if (stmt instanceof MultiDBPreparedStatement) {
			((MultiDBPreparedStatement) stmt).setParameterSOID(soid);
		}
	}

	@Override
	protected void postProcessQueryDataTable(String sql, DataTable table, ResultSet result) throws Throwable {
		// 元数据工厂未初始化时不做处理
		if (MetaFactory.getGlobalInstance() != null) {
			SelectSqlInfo selectInfo = (SelectSqlInfo) SqlInfos.instance.getSqlInfo(sql);
			//有聚合并且有Having的情况
			if ((selectInfo.getSelect().getSelectBody() instanceof PlainSelect)
					&& (((PlainSelect) selectInfo.getSelect().getSelectBody()).getHaving() != null)) {
				Expression expression = ((PlainSelect) selectInfo.getSelect().getSelectBody()).getHaving();
				table.setFilter(ParseHelper.getParsedSqlUtil()
						.getFilterByHaving(expression, ((PlainSelect) selectInfo.getSelect().getSelectBody())));
				table.filter();
			}
			//Union查询或合并后的结果集，按别名排序并分页
			if (selectInfo.getComplexSQL() instanceof Unions || result instanceof UnionResultSet
					|| result instanceof JoinResultSet) {
				sortTableByAlias(table, sql);
				LimitProcess.process(sql, table, null);
			}
		}
	}

	private void sortTableByAlias(DataTable table, String sql) throws Throwable {
		// A null or empty table, or one whose SQL has no alias sort criteria, keeps its order.
		if (table != null && table.size() != 0) {
			SelectSqlInfo selectInfo = (SelectSqlInfo) SqlInfos.instance.getSqlInfo(sql);
			SortCriteria[] sortCriteriaarray = selectInfo.getSortCriteriaAlias();
			if (sortCriteriaarray != null && sortCriteriaarray.length != 0) {
				table.setSort(sortCriteriaarray);
				table.sort();
			}
		}
	}

	@Override
	public boolean checkTableExist(String tableName) throws Throwable {
		// Answers from DBStruct's records for the default DSN rather than asking the database
		// directly.
		String defaultDSNName = CoreSetting.getInstance().getDSNCollection().getDefaultDSN().getName();
		return getDBStruct().existTableName(defaultDSNName, tableName);
	}

	@Override
	public HashSet<String> getTableColumnSet(String tableName) throws Throwable {
		try {
			IDBManager dbMgr = getDBManagerDefaultDSN();
			return dbMgr.getTableColumnSet(tableName);
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public HashSet<String> getIndexSet(String tableName) throws Throwable {
		HashSet<String> indexSet = new HashSet<String>();
		String defaultDSNName = CoreSetting.getInstance().getDSNCollection().getDefaultDSN().getName();
		// A null map means no indexes are recorded, and an empty set is returned. Names are
		// upper-cased, so "idx_a" is returned as "IDX_A".
		HashMapIgnoreCase m = DBStruct.getConfirmedIndexes(defaultDSNName, tableName);
		if (m == null) {
			return indexSet;
		}
		for (Map.Entry entry : (Set<Map.Entry>) m.entrySet()) {
			indexSet.add(((String) entry.getKey()).toUpperCase());
		}
		return indexSet;
	}

	@Override
	public String searchIndex(String idxName) throws Throwable {
		IDBManager dbMgr = getDBManagerDefaultDSN();
		return dbMgr.searchIndex(idxName);
	}

	@Override
	public String getAlterTableStr(MetaSchemaTable empSampleT, List<MetaSchemaColumn> changeList) throws Throwable {
		IDBManager dbMgr = getDBManagerDefaultDSN();
		return dbMgr.getAlterTableStr(empSampleT, changeList);
	}

	@Override
	public String getColumnDef(MetaSchemaColumn col) throws Throwable {
		try {
			IDBManager dbMgr = getDBManagerDefaultDSN();
			return dbMgr.getColumnDef(col);
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}

	// 在本连接使用关键字时使用
	@Override
	public String keyWordEscape(String word) {
		switch (getDBType()) {
			case 4:
				return "`" + word + "`";
			case 8:
				return "\"" + word.toUpperCase() + "\"";
			default:
				throw new NotImplementedException("Code is not implemented");
		}
	}

	@Override
	public StringBuilder appendKeyWordEscape(StringBuilder sb, String word) {
		// Follows the same rules as keyWordEscape but appends into the given builder and returns
		// that builder.
		switch (getDBType()) {
			case 4:
				return sb.append("`").append(word).append("`");
			case 8:
				sb.append("\"");
				return sb.append(word.toUpperCase()).append("\"");
			default:
				throw new NotImplementedException("Code is not implemented");
		}
	}

	@Override
	public int getDBType() {
		// Comes from this manager's profile, not from the default-DSN manager that the dialect
		// methods below delegate to.
		return profile.getDBType();
	}

	@Override
	public String getConditionValue(int type, String value) {
		try {
			IDBManager dbMgr = getDBManagerDefaultDSN();
			return dbMgr.getConditionValue(type, value);
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String getLikeConditionValue(String key, int type, String value) {
		try {
			IDBManager dbMgr = getDBManagerDefaultDSN();
			return dbMgr.getLikeConditionValue(key, type, value);
		} catch (Throwable t) {
			throw new RuntimeException(t);
		}
	}

	@Override
	public PrepareSQL getLimitString(String sql, String cloumn, boolean top, int min, int max) {
		try {
			IDBManager dbMgr = getDBManagerDefaultDSN();
			return dbMgr.getLimitString(sql, cloumn, top, min, max);
		} catch (Throwable t) {
			throw new RuntimeException(t);
		}
	}

	@Override
	public String getColumnCheckSql() {
		try {
			IDBManager dbMgr = getDBManagerDefaultDSN();
			return dbMgr.getColumnCheckSql();
		} catch (Throwable t) {
			throw new RuntimeException(t);
		}
	}

	@Override
	public String getColumnStructSql() {
		try {
			IDBManager dbMgr = getDBManagerDefaultDSN();
			return dbMgr.getColumnStructSql();
		} catch (Throwable t) {
			throw new RuntimeException(t);
		}
	}

	@Override
	public String getIndexCheckSql() {
		try {
			IDBManager dbMgr = getDBManagerDefaultDSN();
			return dbMgr.getIndexCheckSql();
		} catch (Throwable t) {
			throw new RuntimeException(t);
		}
	}

	@Override
	public String getIndexSearchSql() {
		try {
			IDBManager dbMgr = getDBManagerDefaultDSN();
			return dbMgr.getIndexSearchSql();
		} catch (Throwable t) {
			throw new RuntimeException(t);
		}
	}

	@Override
	public String getIndexStructSql() {
		try {
			IDBManager dbMgr = getDBManagerDefaultDSN();
			return dbMgr.getIndexStructSql();
		} catch (Throwable t) {
			throw new RuntimeException(t);
		}
	}

	@Override
	public String getTableExistCheckSql() {
		try {
			IDBManager dbMgr = getDBManagerDefaultDSN();
			return dbMgr.getTableExistCheckSql();
		} catch (Throwable t) {
			throw new RuntimeException(t);
		}
	}

	@Override
	public String getTableStructSql() {
		try {
			IDBManager dbMgr = getDBManagerDefaultDSN();
			return dbMgr.getTableStructSql();
		} catch (Throwable t) {
			throw new RuntimeException(t);
		}
	}

	/**
	 * Created on first use from the default DSN named in CoreSetting, reused until close() clears
	 * it.
	 */
	private IDBManager defaultDSNDBManager = null;

	public IDBManager getDBManagerDefaultDSN() throws Throwable {
		if (defaultDSNDBManager == null) {
			defaultDSNDBManager = createDBManager(CoreSetting.getInstance().getDSNCollection().getDefaultDSN().getName());
		}
		return defaultDSNDBManager;
	}

	@Override
	public String getViewExistCheckSql() {
		try {
			IDBManager dbMgr = getDBManagerDefaultDSN();
			return dbMgr.getViewExistCheckSql();
		} catch (Throwable t) {
			throw new RuntimeException(t);
		}
	}

	@Override
	public boolean checkViewExist(String viewName) throws Throwable {
		IDBManager dbMgr = getDBManagerDefaultDSN();
		return dbMgr.checkViewExist(viewName);
	}

	@Override
	public String getViewStructSql() {
		try {
			IDBManager dbMgr = getDBManagerDefaultDSN();
			return dbMgr.getViewStructSql();
		} catch (Throwable t) {
			throw new RuntimeException(t);
		}
	}

	public DataTable execPrepareQuery(String dsnName, String sql, List<Object> params) throws Throwable {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		// This runs no begin(). Before any write it therefore reads through the DSN's JDBC
		// connection, and inside an XA transaction through the XA one.
		Connection closeCon = getConnectionByDSNName(dsnName);
		try {
			pstmt = closeCon.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			int size = params.size();
			// Parameters are bound 1-based in list order. For example, [10, "A"] sets parameter 1
			// to 10 and parameter 2 to "A".
			for (int i = 0; i < size; ++i) {
				Object obj = params.get(i);
				pstmt.setObject(i + 1, obj);
			}
			rs = pstmt.executeQuery();
			return DocumentDBUtil.populate(this, rs);
		} finally {
			if (pstmt != null) {
				pstmt.close();
			}
			if (rs != null)
				rs.close();
		}
	}

	/**
	 * Works like the List overload, with the parameters taken from the varargs array.
	 */
	public DataTable execPrepareQuery(String dsnName, String sql, Object... params) throws Throwable {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Connection closeCon = getConnectionByDSNName(dsnName);
		try {
			pstmt = closeCon.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			int size = params.length;
			for (int i = 0; i < size; ++i) {
				Object obj = params[i];
				pstmt.setObject(i + 1, obj);
			}
			rs = pstmt.executeQuery();
			return DocumentDBUtil.populate(this, rs);
		} finally {
			if (pstmt != null) {
				pstmt.close();
			}
			if (rs != null)
				rs.close();
		}
	}

	public int execPrepareUpdate(String dsnName, String sql, Object... params) throws Throwable {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		// begin() must run before the connection lookup. Otherwise, when an XA transaction is
		// started, the update would go to a JDBC connection outside it.
		begin();
		Connection closeCon = getConnectionByDSNName(dsnName);
		try {
			pstmt = closeCon.prepareStatement(sql);
			int size = params.length;
			for (int i = 0; i < size; ++i) {
				Object obj = params[i];
				pstmt.setObject(i + 1, obj);
			}
			return pstmt.executeUpdate();
		} finally {
			if (pstmt != null) {
				pstmt.close();
			}
			if (rs != null)
				rs.close();
		}
	}

	@Override
	public int execPrepareUpdate(String sql, Object... params) throws Throwable {
		begin();
		return super.execPrepareUpdate(sql, params);
	}

	@Override
	public int execPrepareUpdate(String sql, List<Object> params) throws Throwable {
		begin();
		return super.execPrepareUpdate(sql, params);
	}

	@Override
	public int execPrepareUpdate(String sql, List<Integer> types, List<Object> params) throws Throwable {
		begin();
		return super.execPrepareUpdate(sql, types, params);
	}

	@Override
	public int execUpdate(String sql) throws Throwable {
		begin();
		return super.execUpdate(sql);
	}

	@Override
	public int executeUpdate(PsPara para, QueryArguments args) throws Throwable {
		begin();
		return super.executeUpdate(para, args);
	}

	@Override
	public void executeUpdate(BatchPsPara para) throws Throwable {
		begin();
		super.executeUpdate(para);
	}

	@Override
	public int[] executeUpdateReturn(BatchPsPara para) throws Throwable {
		begin();
		return super.executeUpdateReturn(para);
	}

	@Override
	public void setRowLock(String tableKey, String where, QueryArguments args) throws Throwable {
		begin();
		super.setRowLock(tableKey, where, args);
	}

	@Override
	public void setRowLockEnsureInSYSLock(String where) throws Throwable {
		begin();
		super.setRowLockEnsureInSYSLock(where);
	}

	@Override
	protected void setRowLock(String where, QueryArguments args) throws Throwable {
		begin();
		super.setRowLock(where, args);
	}

	@Override
	public Statement createUpdateStatement() throws Throwable {
		begin();
		return super.createUpdateStatement();
	}

	@Override
	public PreparedStatement preparedUpdateStatement(String sql) throws Throwable {
		begin();
		return super.preparedUpdateStatement(sql);
	}

	@Override
	protected PreparedStatement prepareStatement(String sql) throws SQLException {
		// Applies the same select test as prepareStatementJDBC before using the inherited
		// preparation.
		if (!StringUtils.startsWithIgnoreCase(sql.trim(), "select")) {
			begin();
		}
		return super.prepareStatement(sql);
	}

	public int execPrepareUpdate(String dsnName, String sql, List<Object> params) throws Throwable {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		// As in the varargs overload, begin() comes before the lookup so that the right connection
		// map is chosen.
		begin();
		Connection closeCon = getConnectionByDSNName(dsnName);
		try {
			pstmt = closeCon.prepareStatement(sql);
			int size = params.size();
			for (int i = 0; i < size; ++i) {
				Object obj = params.get(i);
				pstmt.setObject(i + 1, obj);
			}
			return pstmt.executeUpdate();
		} finally {
			if (pstmt != null) {
				pstmt.close();
			}
			if (rs != null)
				rs.close();
		}
	}

	/**
	 * The statement runs on the DSN's cached connection. The caller must close it, while the
	 * connection stays open in the cache.
	 */
	protected PreparedStatement prepareStatementOnDSN(String dsnname, String sql) throws SQLException {
		Connection conn = getConnectionByDSNName(dsnname);
		PreparedStatement stmt = conn.prepareStatement(sql);
		return stmt;
	}

	public void executeUpdate(String dsnname, DataTableBatchPsPara ppara) throws Throwable {
		String sql = ppara.getSql();
		// Empty SQL or an empty argument list returns before begin(), so no transaction is started
		// for a no-op.
		if (sql == null || sql.length() == 0) {
			return;
		}

		List<QueryArguments> argslist = ppara.getBatchArgumentList();
		if (argslist.size() == 0) {
			return;
		}
		begin();
		String activeInfo = sql;
		Object[] infos = new Object[] { activeInfo, argslist };

		int active = Performance.startAction(infos);
		PreparedStatement pstmt = null;
		PreparedStatement pstmt2 = null;
		QueryArguments args = null;
		// Rows are sent in groups of 100, as multi-row inserts in the first branch and as JDBC
		// batches in the second.
		int count_should = argslist.size(), batch = 100;
		try {
			int idx_values;
			//插入明细时，把多条插入合成一条
			//"insert into DOCUMENTHEADTAB (soid,duedate,vestdtlid,dvestdtlid) VALUES ('-5005','2020-04-27 00:00:00','-5004','-5003'),('-5009','2020-04-27 00:00:00','-5008','-5007'),('-5013','2020-04-27 00:00:00','-5012','-5011')"
			//最前面只有整个SQL有一个VALUES 
			if (count_should > 1 && (cacheDBRequest == null || !cacheDBRequest.isUseCacheDB())
					&& sql.startsWith("insert into ") && (idx_values = sql.indexOf(" VALUES ")) > 0) {
				// Takes everything after " VALUES ", so the SQL must end with the single row's
				// tuple. For example, "insert into T (a,b) VALUES (?,?)" gives "(?,?)", and three
				// rows become "... VALUES (?,?),(?,?),(?,?)".
				String valuesStatementPerRow = sql.substring(idx_values + " VALUES ".length());//单行时的VALUES后面语句  ('-5005','2020-04-27 00:00:00','-5004','-5003')
				int slice = 0;
				// Every row is bound with the first row's argument count.
				int regp = argslist.get(0).size();
				// Full groups run while a further group remains. With 250 rows, slices 0 and 1
				// cover rows 0 to 199, the loop stops at slice 2, and the last 50 rows go to the
				// statement built below. With exactly 200 rows, only slice 0 runs here and rows
				// 100 to 199 take the later path.
				for (; (slice + 1) * batch < count_should; ++slice) {//批次
					// The 100-row statement is built once and reused for every full group, because
					// its text is the same each time.
					if (pstmt2 == null) {//批量一样后拼SQL
						StringBuilder sb = new StringBuilder(sql.length() + (valuesStatementPerRow.length() + 1) * batch);
						sb.append(sql);
						for (int i = 1; i < batch; ++i) {//首行如果有VALUES, 在上面已经拼过；后续要拼多的,后面
							sb.append(",").append(valuesStatementPerRow);
						}
						pstmt2 = prepareStatementOnDSN(dsnname, sb.toString());
					}
					// The parameter index runs on across rows. Row k, column j of the group is
					// bound to index k*regp + j + 1.
					int parameterIndex = 0;
					for (int i = 0; i < batch; ++i) {//每次批量大小
						args = argslist.get(slice * batch + i);//按照批次顺序 
						for (int j = 0; j < regp; ++j) {//一个批次中的记录的字段顺序
							setParameter(pstmt2, ++parameterIndex, args.get(j), args.getType(j));
						}
					}
					pstmt2.execute();//批量执行
				}
				if (slice * batch < count_should) {//不足批量的
					// The remainder statement has one tuple per leftover row: the original SQL
					// supplies the first, and one is appended for each further row.
					StringBuilder sb = new StringBuilder(sql.length() + (valuesStatementPerRow.length() + 1) * (count_should - slice * batch));//批次的行数大小
					sb.append(sql);
					for (int i = slice * batch + 1; i < count_should; ++i) {//首行如果有VALUES, 在上面已经拼过；后续要拼多的,后面
						sb.append(",").append(valuesStatementPerRow);
					}
					pstmt = prepareStatementOnDSN(dsnname, sb.toString());
					int parameterIndex = 0;
					for (int i = slice * batch/*注意此处*/; i < count_should; ++i) {//每次批量大小
						args = argslist.get(i);//按照批次顺序 
						for (int j = 0; j < regp; ++j) {//一个批次中的记录的字段顺序
							setParameter(pstmt, ++parameterIndex, args.get(j), args.getType(j));
						}
					}
					pstmt.execute();//批量执行
				}
			} else {
				// Otherwise one statement is prepared and each row is added to its batch. The
				// batch is sent every 100 rows, and any last partial batch is sent after the loop.
				pstmt = prepareStatementOnDSN(dsnname, sql);//不好把多条合起来，普通方式在同1条SQL中绑定多次
				int incr = 0;
				int completed = 0;
				for (QueryArguments val : argslist) {
					args = val;
					int len = args.size();
					for (int i = 0; i < len; ++i) {
						setParameter(pstmt, i + 1, args.get(i), val.getType(i));
					}
					pstmt.addBatch();
					if (++incr == batch) {
						pstmt.executeBatch();
						incr = 0;
						completed += batch;
					}
				}
				if (incr > 0) {
					pstmt.executeBatch();
				}
			}
		} catch (Throwable t) {
			// The error log records the SQL together with the arguments of the row being bound
			// when the failure happened. Performance.endActive is reached only on success.
			sqlErrorLog(sql, args, t);
			throw t;
		} finally {
			if (pstmt != null) {
				pstmt.close();
				pstmt = null;
			}
			if (pstmt2 != null) {
				pstmt2.close();
				pstmt2 = null;
			}
		}
		Performance.endActive(active, infos);
	}

	public static String getConnStatusReport() {
		StringBuffer strb = new StringBuffer("DB Connection create Trace Info");
		return strb.toString();
	}

	@Override
	public String getDBName() throws Throwable {
		return getDBManagerDefaultDSN().getDBName();
	}
}
