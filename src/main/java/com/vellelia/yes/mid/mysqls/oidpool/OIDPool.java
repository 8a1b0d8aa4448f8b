/*
 * Resolves, within one transaction, which data sources hold the rows for an OID. Lookups go
 * through three layers: entries pending in this transaction, then a local copy of earlier shared
 * hits, then the shared UnreliableOIDPool. On a full miss, getDSNTableName queries each data
 * source of the table's group and records where the row was found. commit writes pending entries
 * to the shared pool and drops both maps, and rollback just drops them. An instance therefore
 * follows one transaction's lifecycle.
 */
package com.vellelia.yes.mid.mysqls.oidpool;

import com.vellelia.erp.performance.Performance;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.MultiDBManager;
import com.vellelia.yes.mid.mysqls.group.Group;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupProp;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupType;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class OIDPool {

	MultiDBManager dbManager;

	/**
	 * Copies of hits from the shared pool. The map is created lazily and discarded on commit or
	 * rollback.
	 */
	private Map<Long, DSNTableName> localDsnNames;
	
	/**
	 * Entries set or discovered in this transaction. They are checked first, so they shadow both
	 * other layers.
	 */
	private Map<Long, DSNTableName> pendingDsnNames;		

	public OIDPool(MultiDBManager dbManager) {
		this.dbManager = dbManager;
	}

	
	private UnreliableOIDPool unreliablePool = UnreliableOIDPool.instance;
	public  DSNTableName getOneDSNTableName(Long oid) throws Throwable {
		// OIDs 0 and -1 always map to the default data source and are never cached.
		if (oid.equals(0L) || oid.equals(-1L)) {		// OID为0或-1时，返回默认数据源
			return getDefaultDSNTableName();
		}
		
		DSNTableName dsnTableName = null;
		
		// 优先从pending缓存获取
		if (pendingDsnNames != null) {
			if (pendingDsnNames.containsKey(oid)) {
				return pendingDsnNames.get(oid);
			}
		}

		// 再从本地（事务内）缓存获取
		if (localDsnNames != null) {
			if (localDsnNames.containsKey(oid)) {
				return localDsnNames.get(oid);
			}	
		}
		
		// 上述缓存访问都没有命中，重新从不可靠缓存获取
		dsnTableName = unreliablePool.getDSNTableName(oid);
		// Only non-null results are cached, so a miss goes back to the shared pool on the next
		// call.
		if (dsnTableName != null) {
			if (localDsnNames == null) {
				localDsnNames = new HashMap<Long, DSNTableName>();
			}
			localDsnNames.put(oid, dsnTableName);
		}
		return dsnTableName;
	}

	/**
	 * May return an empty DSNTableName when no data source has the row, or when probing is
	 * skipped. Empty results are not cached.
	 */
	public DSNTableName getDSNTableName(Long oid, TableGroupProp prop) throws Throwable {
		DSNTableName dsnTableName = getOneDSNTableName(oid);
		if (dsnTableName == null) {
			TableGroupType type = prop.getFixedType();
			// These type checks run only in debug mode. They allow three group types, and a
			// detail-grouped detail table must have no head table.
			if (Performance.RUN_IN_DEBUG) {
				if (type != TableGroupType.HeadTableInGroupByHeadTable 
						&& type != TableGroupType.HeadTableInGroupByDetailTable 
						&& type != TableGroupType.DetailTableInGroupByDetailTable) {
					throw new RuntimeException("调用错误" + prop.getTableName());
				}
				if (type == TableGroupType.DetailTableInGroupByDetailTable && prop.getHeadTableName() != null) {
					throw new RuntimeException("明细分组表调用错误" + prop.getTableName());
				}
			}
			
			boolean isHeadTable = (type == TableGroupType.HeadTableInGroupByDetailTable);

			dsnTableName = new DSNTableName();
			Group group = prop.getGroup();
			// A head table grouped by its detail table is probed across the detail table's group,
			// and every matching source is kept. Other types stop at the first hit.
			if (isHeadTable) {
				group = prop.getGroupDetailTable().getGroup();
			}
			String tableName = prop.getTableName();
			// When the cache request reports this OID as newly inserted for the table, no query
			// runs and the result stays empty.
			if (!dbManager.getCacheDBRequest().isNewInsertSOID(tableName, oid)) {
				// Detail-grouped detail tables are matched on the SOID column, others on OID.
				boolean useOIDColumn = (type != TableGroupType.DetailTableInGroupByDetailTable);
				for (String dsnName : group.getAllDSNNames()) {
					if (hasOidInTable(oid, dsnName, tableName, useOIDColumn)) {
						dsnTableName.addDSNName(dsnName);
						if (!isHeadTable) {
							break;
						}
					}
				}
			}
			if (!dsnTableName.isDsnNameEmpty()) {
				if (pendingDsnNames == null) {
					pendingDsnNames = new HashMap<Long, DSNTableName>();
				}
				
				// A found location goes into pending and is also written to the shared pool at
				// once, without waiting for commit.
				pendingDsnNames.put(oid, dsnTableName);
				unreliablePool.setOIDDSNName(oid, dsnTableName);
			}
		}
		return dsnTableName;
	}

	private boolean hasOidInTable(Long oid, String dsnName, String tableName, boolean useOIDColumn) throws SQLException {
		// Sources without this table or view are skipped without a query.
		if (!dbManager.getDBStruct().existTableOrViewName(dsnName, tableName)) {
			return false;
		}
		String sql;
		Connection conn = dbManager.getConnectionByDSNName(dsnName);
		if (useOIDColumn) {
			sql = new StringBuilder(128).append("SELECT oid FROM ").append(tableName).append(" WHERE OID = ?").toString();
		} else {
			sql = new StringBuilder(128).append("SELECT soid FROM ").append(tableName).append(" WHERE SOID = ?").toString();
		}
		PreparedStatement stat = null;
		try {
			// A scrollable result set is requested because rs.first() is used to test whether any
			// row came back.
			stat = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			stat.setLong(1, oid);
			Object[] actionArgs = {dsnName, ": ", sql, ";#0:", oid};
			// The query is timed between Performance.startAction and endActive, using the same
			// argument array.
			int actionIndex = Performance.startAction(actionArgs);
			ResultSet rs = stat.executeQuery();
			Performance.endActive(actionIndex, actionArgs);
			return rs.first();
		} finally {
			if (stat != null) {
				stat.close();
			}
		}
	}

	private DSNTableName getDefaultDSNTableName() {
		String dsnName = CoreSetting.getInstance().getDSNCollection().getDefaultDSN().getName();
		return new DSNTableName(dsnName);
	}

	/**
	 * Explicit settings go only to pending; they reach the shared pool on commit.
	 */
	public  void setOIDDSNName(Long oid, DSNTableName dsnTableName) {
		if (pendingDsnNames == null) {
			pendingDsnNames = new HashMap<Long, DSNTableName>();
		}
		pendingDsnNames.put(oid, dsnTableName);
	}

	public void setOIDDSNName(Long oid, String dsnNames, String tableNamePostFix) {
		setOIDDSNName(oid, new DSNTableName(dsnNames, tableNamePostFix));
	}

	public void setOIDDSNName(Long oid, String dsnNames, String tableNamePostFix, String newDSNNames) {
		// The object is new, so setNewDSNName cannot hit its already-set error here.
		DSNTableName dsnTableName = new DSNTableName(dsnNames, tableNamePostFix);
		dsnTableName.setNewDSNName(newDSNNames);
		setOIDDSNName(oid, dsnTableName);
	}
	
	
	// 提交时写入不可靠缓存
	public void commit() throws Throwable {
		if (pendingDsnNames != null) {
			// Every pending entry is written to the shared pool, which stores the target location
			// if a move is recorded. Then both maps are nulled so the next transaction starts
			// empty.
			for (Map.Entry<Long, DSNTableName> entry : pendingDsnNames.entrySet()) {
				Long OID = entry.getKey();
				DSNTableName dsnTableName = entry.getValue();
				unreliablePool.setOIDDSNName(OID, dsnTableName);
			}
			pendingDsnNames = null;
		}
		localDsnNames = null;
	}
	
	// 事务回滚
	public void rollback() {
		if (pendingDsnNames != null) {
			pendingDsnNames.clear();
			pendingDsnNames = null;
		}
		localDsnNames = null;
	}
	
}
