package com.vellelia.yes.bpm.engine.data.table;

import com.vellelia.yes.bpm.engine.data.OIDRef;
import com.vellelia.yes.bpm.engine.data.row.BPMRow;
import com.vellelia.yes.bpm.workitem.data.SqlHelper;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cache.CacheDBTable;
import com.vellelia.yes.mid.connection.dbmanager.BatchPsPara;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.connection.dbmanager.PsPara;
import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Cached table of BPM rows for one process instance. The SQL getters return null by default. A
 * subclass overrides the ones it uses.
 */
public abstract class BPMTable<T extends BPMRow> extends CacheDBTable<T> {

	protected final Long instanceID;
	protected final OIDRef OID;

	public String getDataSourceSql(IDBManager dbManager) {
		return getDataSourceSql();
	}

	/**
	 * The SQL without a database manager; the variant above uses it unless a subclass builds the
	 * SQL for its database.
	 */
	public String getDataSourceSql() {
		return null;
	}

	public String getDeleteSql(IDBManager dbManager) {
		return getDeleteSql();
	}

	/**
	 * The SQL without a database manager; the variant above uses it unless a subclass builds the
	 * SQL for its database.
	 */
	public String getDeleteSql() {
		return null;
	}

	public String getUpdateSql(IDBManager dbManager) {
		return getUpdateSql();
	}

	/**
	 * The SQL without a database manager; the variant above uses it unless a subclass builds the
	 * SQL for its database.
	 */
	public String getUpdateSql() {
		return null;
	}

	public String getInsertSql(IDBManager dbManager) {
		return getInsertSql();
	}

	/**
	 * The SQL without a database manager; the variant above uses it unless a subclass builds the
	 * SQL for its database.
	 */
	public String getInsertSql() {
		return null;
	}

	public BPMTable(Long instanceID, OIDRef OID) {
		this.instanceID = instanceID;
		this.OID = OID;
	}

	public PsPara getLoadPreparedStatement(IDBManager dbManager) throws Throwable {
		// The load SQL is passed through SqlHelper with OID, and getLoadPSArgs builds its
		// arguments through the same helper. The two have to stay paired, or placeholder counts
		// will not match.
		String loadSql = SqlHelper.dealBPMWhereSql(dbManager, OID, getDataSourceSql(dbManager));
		return new PsPara(dbManager.preparedQueryStatement(loadSql), loadSql);

	}

	public PsPara createDeletePreparedStatement(IDBManager dbManager) throws Throwable {

		String sql = SqlHelper.dealBPMWhereSql(dbManager, OID, getDeleteSql(dbManager));

		return new PsPara(dbManager.preparedUpdateStatement(sql), sql);
	}

	public PsPara createUpdatePreparedStatement(IDBManager dbManager) throws Throwable {
		String sql = SqlHelper.dealBPMWhereSql(dbManager, OID, getUpdateSql(dbManager));
		return new PsPara(dbManager.preparedUpdateStatement(sql), sql);
	}

	@Override
	public PsPara createInsertPreparedStatement(IDBManager dbManager) throws Throwable {

		// Insert SQL has no where clause, so it skips dealBPMWhereSql. getInsertSql is called
		// twice and must return the same string each time.
		return new PsPara(dbManager.preparedUpdateStatement(getInsertSql(dbManager)), getInsertSql(dbManager));

	}

	@Override
	public boolean internalAddRow(T row) {
		// The key is created before the row is stored, so the row can be found by key in the
		// cache.
		row.createKey();
		return super.internalAddRow(row);
	}

	public abstract T createEmptyRow();

	public QueryArguments getLoadPSArgs(IDBManager dbManager) {
		PSArgs args = new PSArgs();
		SqlHelper.dealInstanceID2ConditionArge(dbManager, instanceID, OID, args);
		return args;
	}

	@Override
	public final T loadRow(ResultSet rs) throws Throwable {
		T result = createEmptyRow();
		result.loadData(rs);
		loadOID(rs);
		return result;
	}

	public Long getOID() {
		return OID.get();
	}

	public void loadOID(ResultSet rs) throws SQLException {
		if (OID.isNull() == true) {
			this.OID.set(rs.getLong("OID"));
		}
	}

	protected String getDeleteAllSql(IDBManager dbManager) {
		return getDeleteAllSql();
	}

	/**
	 * The SQL without a database manager; the variant above uses it unless a subclass builds the
	 * SQL for its database.
	 */
	protected String getDeleteAllSql() {
		return null;
	}

	protected QueryArguments getDeleteAllArgs(IDBManager dbManager) {
		PSArgs args = new PSArgs();
		SqlHelper.dealInstanceID2ConditionArge(dbManager, instanceID, OID, args);
		return args;
	}

	protected PsPara getDeleteAllPsPara(IDBManager dbManager) throws Throwable {
		String sql = SqlHelper.dealBPMWhereSql(dbManager, OID, getDeleteAllSql(dbManager));
		return new PsPara(dbManager.preparedUpdateStatement(sql), sql);
	}

	public void deleteAll(IDBManager dbManager) throws Throwable {
		// This does nothing when a subclass gives no delete-all SQL. The cached rows are cleared
		// only after the delete succeeds. If executeUpdate throws, they stay.
		if (!StringUtil.isBlankOrNull(getDeleteAllSql(dbManager))) {
			PsPara ps = getDeleteAllPsPara(dbManager);
			if (ps != null) {
				dbManager.executeUpdate(ps, getDeleteAllArgs(dbManager));
				InternalClear();

			}
		}
	}

	/**
	 * The list and the map are cleared together so they never disagree.
	 */
	private void InternalClear() {
		this.rowList.clear();
		this.rowMap.clear();

	}

	@Override
	public QueryArguments getInsertPSArgs(T row) throws Throwable {
		return null;
	}

	/**
	 * All rows go out in one batch. getInsertPSArgs must be overridden to return PSArgs, because
	 * the base returns null. On success the rows become normal. On failure they are reset to new
	 * and the error is rethrown, so a later save inserts them again.
	 */
	public void insertOperation(ArrayList<T> createList, IDBManager dbManager, PsPara ps) throws Throwable {
		PsPara psPara = createInsertPreparedStatement(dbManager);
		BatchPsPara batchps = new BatchPsPara(psPara.getSql());
		for (BPMRow row : createList) {
			batchps.putArgs((PSArgs) getInsertPSArgs((T) row));
		}

		try {
			dbManager.executeUpdate(batchps);
			this.commitRowState(createList);
		} catch (Throwable e) {
			this.rollbackRowState(createList);
			throw e;
		}
	}

	private void rollbackRowState(ArrayList<T> createList) {
		for (BPMRow row : createList) {
			row.setNew();
		}

	}

	private void commitRowState(ArrayList<T> createList) {
		for (BPMRow row : createList) {
			row.setNormalAfterLoad();
		}

	}

}
