/*
 * Stands in for a JDBC prepared statement: it records parameter values instead of binding them,
 * then passes itself with its MultiDBManager to the Insert, Update, Delete, Select or DDL
 * executor. Setter calls fill a current Parameters group, created lazily and sized from the SQL's
 * parameter count, and addBatch moves that group into parametersList. Executors call
 * getDSNNameToParametersList, which files each group under the DSNTableName targets computed for
 * it from table group metadata, or under the default data source when the table has none. Any
 * change to the groups drops the cached map, so it is rebuilt on the next request.
 */
package com.vellelia.yes.mid.connection.dbmanager.mysqls;

import com.vellelia.erp.mid.util.NotImplemented;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.connection.dbmanager.IPreparedStatementSetParaCount;
import com.vellelia.yes.mid.mysqls.dsntablename.DeleteDSNTableNameCalc;
import com.vellelia.yes.mid.mysqls.dsntablename.InsertDSNTableNameCalc;
import com.vellelia.yes.mid.mysqls.dsntablename.SelectDSNTableNameCalc;
import com.vellelia.yes.mid.mysqls.dsntablename.UpdateDSNTableNameCalc;
import com.vellelia.yes.mid.mysqls.execute.DDLExecute;
import com.vellelia.yes.mid.mysqls.execute.DeleteExecute;
import com.vellelia.yes.mid.mysqls.execute.ExecuteUtil;
import com.vellelia.yes.mid.mysqls.execute.InsertExecute;
import com.vellelia.yes.mid.mysqls.execute.SelectExecute;
import com.vellelia.yes.mid.mysqls.execute.UpdateExecute;
import com.vellelia.yes.mid.mysqls.group.OneOrMultiValue;
import com.vellelia.yes.mid.mysqls.group.meta.DataObjects;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupProp;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupProps;
import com.vellelia.yes.mid.mysqls.oidpool.DSNTableName;
import com.vellelia.yes.mid.mysqls.oidpool.OIDPool;
import com.vellelia.yes.mid.mysqls.sql.DeleteSqlInfo;
import com.vellelia.yes.mid.mysqls.sql.InsertSqlInfo;
import com.vellelia.yes.mid.mysqls.sql.SelectSqlInfo;
import com.vellelia.yes.mid.mysqls.sql.SqlInfo;
import com.vellelia.yes.mid.mysqls.sql.SqlInfos;
import com.vellelia.yes.mid.mysqls.sql.UpdateSqlInfo;
import com.vellelia.yigo.meta.factory.MetaFactory;

import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dallatro.jsqlparser.expression.operators.SqlParametricCheck;

public class MultiDBPreparedStatement extends PreparedStatementNotImplemented implements IPreparedStatementSetParaCount {

	MultiDBManager dbManager;
	private String sql;
	private Parameters currentParameters = null;
	/**
	 * Groups in batch order; the first group joins as soon as it is created, so a single non-batch
	 * execution sees it without addBatch.
	 */
	private List<Parameters> parametersList = Collections.synchronizedList(new ArrayList<Parameters>());
	/**
	 * Cached routing map, where null means stale; setParametersList, addBatch,
	 * clearDsnNameParaList and setExecuted reset it.
	 */
	Map<DSNTableName, List<Parameters>> dsnNameToParametersList;

	public MultiDBPreparedStatement(MultiDBManager dbManager, String sql) {
		super();
		this.dbManager = dbManager;
		this.sql = sql;
	}

	/**
	 * Leaves sql null, so sql must be supplied through changeSql or a String-taking execute method
	 * before any parameter is set.
	 */
	public MultiDBPreparedStatement(MultiDBManager dbManager) {
		super();
		this.dbManager = dbManager;
	}

	public void changeSql(String sql, List<Parameters> list) {
		this.sql = sql;
		this.setParametersList(list);
	}

	public String getSql() {
		return sql;
	}

	public List<Parameters> getParametersList() {
		return parametersList;
	}

	/**
	 * A null argument becomes a new empty synchronized list; the current group and cached map
	 * belong to the old list and are dropped.
	 */
	public void setParametersList(List<Parameters> parametersList) {
		if (parametersList != null) {
			this.parametersList = parametersList;
		} else {
			this.parametersList = Collections.synchronizedList(new ArrayList<Parameters>());
		}
		this.currentParameters = null;
		this.dsnNameToParametersList = null;
	}

	@Override
	public void addBatch() throws SQLException {
		// The current group may already be the last entry because ensureCurrentParameters adds the
		// first group itself; the identity check stops it being added twice. Example: set A gives
		// [A], addBatch sees A last and skips, set B then addBatch gives [A, B].
		int count = parametersList.size();
		if (count == 0) {
			parametersList.add(currentParameters);
		} else if (parametersList.get(count - 1) != currentParameters) {
			parametersList.add(currentParameters);
		}
		currentParameters = null;
		this.dsnNameToParametersList = null;
	}

	public int[] realExecute() throws SQLException {
		// The transaction is begun before dispatch; any statement other than insert, update or
		// delete, select included, ends in a RuntimeException with no message.
		dbManager.begin();
		SqlInfo sqlInfo = SqlInfos.instance.getSqlInfo(sql);
		if (sqlInfo instanceof InsertSqlInfo) {
			return InsertExecute.execute(dbManager, this);
		} else if (sqlInfo instanceof UpdateSqlInfo) {
			return UpdateExecute.execute(dbManager, this);
		} else if (sqlInfo instanceof DeleteSqlInfo) {
			return DeleteExecute.execute(dbManager, this);
		} else {
			throw new RuntimeException();
		}
	}

	@Override
	public boolean execute() throws SQLException {
		// create, alter, drop修改表结构等，单独执行
		if (ExecuteUtil.isDDL(sql)) {
			// DDL skips realExecute, so begin() and SqlInfo dispatch are not used; true is
			// returned on both paths.
			DDLExecute.execute(dbManager, this);
			return true;
		}
		realExecute();
		return true;
	}

	@Override
	public boolean execute(String sql) throws SQLException {
		this.sql = sql;
		return execute();
	}

	@Override
	public int[] executeBatch() throws SQLException {
		// The same route as execute() for DML, but the per-statement counts are returned.
		return realExecute();
	}

	@Override
	public ResultSet executeQuery() throws SQLException {
		try {
			SqlParametricCheck.checkSelectSQL(this.sql);
		} catch (Throwable e) {
			// A failed check is tolerated only while DataObjects.isNoBusinessForm() is true;
			// otherwise only its message survives in the RuntimeException.
			if (!DataObjects.isNoBusinessForm()) {
				throw new RuntimeException(e.getMessage());
			}
		}
		return SelectExecute.execute(dbManager, this);
	}

	@Override
	public ResultSet executeQuery(String sql) throws SQLException {
		this.sql = sql;
		return executeQuery();
	}

	@Override
	public int executeUpdate() throws SQLException {
		try {
			SqlParametricCheck.checkSelectSQL(this.sql);
		} catch (Throwable e) {
			// Unlike executeQuery, every failure of the check is rethrown here.
			throw new RuntimeException(e.getMessage());
		}

		if (ExecuteUtil.isDDL(sql)) {
			return DDLExecute.execute(dbManager, this);
		} else if (ExecuteUtil.isMerge(sql)) {
			// UpdateExecute gets the whole list in one call and its result is cast to a single
			// Integer, so more than one group is refused; setExecuted then clears all state.
			if (this.parametersList != null && this.parametersList.size() > 1) {
				throw new RuntimeException("执行出错，这个方法中参数组应小于等于1个。");
			}
			int ret = (Integer) UpdateExecute.execute(dbManager, dbManager.getKey(), sql, this.getParametersList());
			this.setExecuted();
			return ret;
		}

		int[] ret = realExecute();
		// Only the first count of realExecute's array is returned, and a null array gives 0.
		return ret == null ? 0 : ret[0];
	}

	@Override
	public int executeUpdate(String sql) throws SQLException {
		// The SQL is trimmed here, while the other String-taking execute methods store it as
		// given.
		this.sql = sql.trim();
		return executeUpdate();
	}

	private void ensureCurrentParameters() {
		// Later groups are created detached and join parametersList only through addBatch.
		if (currentParameters == null) {
			int count = this.resolveParameterCount();
			currentParameters = new Parameters(count);
			if (parametersList.size() == 0) {
				parametersList.add(currentParameters);
			}
		}
	}

	@Override
	public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException {
		ensureCurrentParameters();
		currentParameters.setArg(parameterIndex, Types.DECIMAL, x);
	}

	@Override
	public void setBoolean(int parameterIndex, boolean x) throws SQLException {
		ensureCurrentParameters();
		// Booleans are stored as INTEGER 1 or 0.
		currentParameters.setArg(parameterIndex, Types.INTEGER, x ? 1 : 0);
	}

	@Override
	public void setDate(int parameterIndex, java.sql.Date x) throws SQLException {
		ensureCurrentParameters();
		currentParameters.setArg(parameterIndex, Types.DATE, x);
	}

	@Override
	public void setInt(int parameterIndex, int x) throws SQLException {
		ensureCurrentParameters();
		currentParameters.setArg(parameterIndex, Types.INTEGER, x);
	}

	@Override
	public void setLong(int parameterIndex, long x) throws SQLException {
		ensureCurrentParameters();
		currentParameters.setArg(parameterIndex, Types.BIGINT, x);
	}

	@Override
	public void setNull(int parameterIndex, int sqlType) throws SQLException {
		ensureCurrentParameters();
		currentParameters.setArg(parameterIndex, sqlType, null);
	}

	@Override
	public void setObject(int parameterIndex, Object x) throws SQLException {
		// Null is recorded as Types.OTHER; other values go to the matching typed setter,
		// BigInteger goes as its decimal string, a stream goes with length -1, and any other type
		// throws NotImplemented.
		if (x == null) {
			this.setNull(parameterIndex, Types.OTHER);
		} else if (x instanceof Byte) {
			this.setInt(parameterIndex, (int) (Byte) x);
		} else if (x instanceof String) {
			this.setString(parameterIndex, (String) x);
		} else if (x instanceof BigDecimal) {
			this.setBigDecimal(parameterIndex, (BigDecimal) x);
		} else if (x instanceof Short) {
			this.setShort(parameterIndex, (Short) x);
		} else if (x instanceof Integer) {
			this.setInt(parameterIndex, (Integer) x);
		} else if (x instanceof Long) {
			this.setLong(parameterIndex, (Long) x);
		} else if (x instanceof Float) {
			this.setFloat(parameterIndex, (Float) x);
		} else if (x instanceof Double) {
			this.setDouble(parameterIndex, (Double) x);
		} else if (x instanceof byte[]) {
			this.setBytes(parameterIndex, (byte[]) x);
		} else if (x instanceof Date) {
			this.setDate(parameterIndex, (Date) x);
		} else if (x instanceof Time) {
			this.setTime(parameterIndex, (Time) x);
		} else if (x instanceof Timestamp) {
			this.setTimestamp(parameterIndex, (Timestamp) x);
		} else if (x instanceof Boolean) {
			this.setBoolean(parameterIndex, (Boolean) x);
		} else if (x instanceof InputStream) {
			this.setBinaryStream(parameterIndex, (InputStream) x, -1);
		} else if (x instanceof Blob) {
			this.setBlob(parameterIndex, (Blob) x);
		} else if (x instanceof Clob) {
			this.setClob(parameterIndex, (Clob) x);
		} else if (x instanceof BigInteger) {
			this.setString(parameterIndex, x.toString());
		} else {
			throw new NotImplemented();
		}
	}

	@Override
	public void setString(int parameterIndex, String x) throws SQLException {
		ensureCurrentParameters();
		currentParameters.setArg(parameterIndex, Types.VARCHAR, x);
	}

	@Override
	public void setTime(int parameterIndex, java.sql.Time x) throws SQLException {
		ensureCurrentParameters();
		currentParameters.setArg(parameterIndex, Types.TIME, x);
	}

	@Override
	public void setTimestamp(int parameterIndex, java.sql.Timestamp x) throws SQLException {
		ensureCurrentParameters();
		currentParameters.setArg(parameterIndex, Types.TIMESTAMP, x);
	}

	@Override
	public void close() throws SQLException {
	}

	@Override
	public String toString() {
		// The SQL, a '#', then the list with each group shown as its values, for example "...
		// where id=?#[[5]]".
		StringBuilder sb = new StringBuilder(512);
		sb.append(sql);
		sb.append("#").append(parametersList);
		return sb.toString();
	}

	/**
	 * 为当前参数组设置分库分表所使用的SOID。
	 */
	public void setParameterSOID(Long soid) {
		// The SOID is stored under the name "SOID"; Parameters.setHeadOID throws on a second call
		// for the same group.
		ensureCurrentParameters();
		currentParameters.setHeadOID("SOID", soid);
	}

	public OneOrMultiValue<DSNTableName> getDSNNames() throws SQLException {
		OneOrMultiValue<DSNTableName> ret = new OneOrMultiValue<DSNTableName>();
		// The keys of the routing map, built first if needed.
		for (DSNTableName name : this.getDSNNameToParametersList().keySet()) {
			ret.addValue(name);
		}
		return ret;
	}

	public void clearDsnNameParaList() {
		this.currentParameters = null;
		// The list is cleared in place, so anyone holding the object from getParametersList sees
		// it empty.
		this.parametersList.clear();
		this.dsnNameToParametersList = null;
	}

	public Map<DSNTableName, List<Parameters>> getDSNNameToParametersList() throws SQLException {
		// An empty map is treated like a missing one and rebuilt.
		if (this.dsnNameToParametersList == null || this.dsnNameToParametersList.size() == 0) {
			this.buildDSNNameToParametersList();
		}
		return this.dsnNameToParametersList;
	}

	private void buildDSNNameToParametersList() throws SQLException {

		// 数据库及其数据包映射表
		Map<DSNTableName, List<Parameters>> dsnNameToParametersList = new HashMap<DSNTableName, List<Parameters>>();

		// 计算这条sql语句应该分配到哪里
		// 按照每个数据包计算
		if (parametersList == null) {
			parametersList = Collections.synchronizedList(new ArrayList<Parameters>());
		}
		if (parametersList.size() == 0) {
			// With no groups, routing is computed from the SQL alone and each target maps to null
			// rather than to a list.
			OneOrMultiValue<DSNTableName> dsnTableNames = calcDSNNames((Parameters) null);
			fillDSNNameToParametersMap(dsnTableNames, null, dsnNameToParametersList);
		} else {
			// A group may route to several targets and is then added to each target's list, which
			// keeps batch order.
			for (Parameters parameters : parametersList) {
				OneOrMultiValue<DSNTableName> dsnTableNames = calcDSNNames(parameters);
				fillDSNNameToParametersMap(dsnTableNames, parameters, dsnNameToParametersList);
			}
		}
		this.dsnNameToParametersList = dsnNameToParametersList;

	}

	private void fillDSNNameToParametersMap(OneOrMultiValue<DSNTableName> dsnTableNames, Parameters parameters,
			Map<DSNTableName, List<Parameters>> dsnNameToParametersList) {
		if (parameters == null) {
			// containsKey is used because the stored value is null; a target that already holds a
			// list is left as it is.
			for (DSNTableName dsnTableName : dsnTableNames) {
				if (!dsnNameToParametersList.containsKey(dsnTableName)) {
					dsnNameToParametersList.put(dsnTableName, null);
				}
			}
		} else {
			for (DSNTableName dsnTableName : dsnTableNames) {
				List<Parameters> list = dsnNameToParametersList.get(dsnTableName);
				if (list == null) {
					list = new ArrayList<Parameters>();
					dsnNameToParametersList.put(dsnTableName, list);
				}
				list.add(parameters);
			}
		}
	}

	private OneOrMultiValue<DSNTableName> calcDSNNames(Parameters parameters) throws SQLException {
		OneOrMultiValue<DSNTableName> result = null;

		// The master table is the one the parsed SQL names; its group property is looked up only
		// once the global MetaFactory exists.
		SqlInfo sqlInfo = SqlInfos.instance.getSqlInfo(this.getSql());
		String masterTable = sqlInfo.getTableName();
		TableGroupProp tableProp = null;
		// 是否分库分表
		if (MetaFactory.getGlobalInstance() != null)
			tableProp = TableGroupProps.getInstance().getTableGroupProp(masterTable);
		if (tableProp != null) {
			// 是分布式单据
			OIDPool oidPool = dbManager.getOIDToDSNName();
			try {
				// The calculator follows the statement type; any other type leaves the result
				// null.
				if (sqlInfo instanceof SelectSqlInfo) {
					result = SelectDSNTableNameCalc.calcDSNTableName(tableProp,
							(SelectSqlInfo) sqlInfo, parameters, oidPool, dbManager);
				} else if (sqlInfo instanceof InsertSqlInfo) {
					result = InsertDSNTableNameCalc.calcDSNTableName(tableProp,
							(InsertSqlInfo) sqlInfo, parameters, oidPool, dbManager);
				} else if (sqlInfo instanceof DeleteSqlInfo) {
					result = DeleteDSNTableNameCalc.calcDSNTableName(tableProp,
							(DeleteSqlInfo) sqlInfo, parameters, oidPool, dbManager);
				} else if (sqlInfo instanceof UpdateSqlInfo) {
					result = UpdateDSNTableNameCalc.calcDSNTableName(tableProp,
							(UpdateSqlInfo) sqlInfo, parameters, oidPool, dbManager);
				}
			} catch (Throwable t) {
				// RuntimeExceptions pass through unchanged, and anything else, Errors included, is
				// wrapped with the original as cause.
				throw t instanceof RuntimeException ? (RuntimeException) t
						: (new RuntimeException(
								"PreparedStatementDelayExecute.calcDSNNames()时出错，请联系开发人员，谢谢。", t));
			}
		} else {
			// 使用默认数据源
			String dsn = CoreSetting.getInstance().getDSNCollection().getDefaultDSN().getName();
			DSNTableName dsnTableName = new DSNTableName(dsn);
			result = new OneOrMultiValue<DSNTableName>(dsnTableName);
		}

		return result;
	}

	public void setExecuted() {
		// Clears the list in place along with the current group and the map, so the next use
		// starts empty.
		parametersList.clear();
		this.currentParameters = null;
		this.dsnNameToParametersList = null;
	}

	@Override
	public int getQueryTimeout() throws SQLException {
		// The timeout is always reported as 0, and setQueryTimeout ignores its argument.
		return 0;
	}

	@Override
	public void setQueryTimeout(int queryTimeout) throws SQLException {
	}

	/** SQL中参数个数，小于0表示尚未计算 */
	private int parameterCount = -1;

	private int resolveParameterCount() {
		// Computed from SqlInfos at most once and then cached, unless setParameterCount stores a
		// new value.
		if (this.parameterCount < 0) {
			parameterCount = SqlInfos.instance.getJDBCParameterCount(this.sql);
		}
		return parameterCount;
	}

	@Override
	public void setParameterCount(int parameterCount) {
		// A value of zero or more is used as given; a negative value makes the next
		// resolveParameterCount compute it again.
		this.parameterCount = parameterCount;
	}
}
