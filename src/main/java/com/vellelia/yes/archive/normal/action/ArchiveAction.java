/*
 * Moves the rows of one data object's tables from a source database to a target database, then
 * deletes the copied rows from the source. work first fixes the OIDs to archive per table. It
 * either queries them through ArchiveLoad and saves them to ".arc" files, or reloads them from
 * files an earlier run left. It then runs one pooled task per table. Each task copies matching
 * rows in batches, deletes the committed ones, and writes the OIDs that failed back to the table's
 * file. The tasks share the schedule, failure and incomplete-table maps, each under its own table
 * key.
 */
package com.vellelia.yes.archive.normal.action;

import com.vellelia.yes.archive.log.ArchiveLog;
import com.vellelia.yes.archive.normal.data.ArchiveOIDInfo;
import com.vellelia.yes.archive.normal.data.ArchiveOIDManager;
import com.vellelia.yes.archive.normal.schema.DBFactory;
import com.vellelia.yes.archive.normal.schema.IDBAction;
import com.vellelia.yes.archive.normal.util.ArchiveDBUtil;
import com.vellelia.yes.archive.threadpool.ArchiveThread;
import com.vellelia.yes.archive.threadpool.ArchiveThreadPool;
import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.mid.connection.dbmanager.BatchPsPara;
import com.vellelia.yes.mid.connection.dbmanager.ListQueryArguments;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.archive.MetaArchiveRuleGroup;
import com.vellelia.yigo.meta.archive.MetaFieldCollection;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

public class ArchiveAction {

	/**
	 * Rows buffered per insert batch before executeUpdate and commit on the target.
	 */
	public static final int BATCH_SIZE = 10000;

	/**
	 * Delete statements queued before each executeBatch on the source.
	 */
	public static final int BATCH_DELETE_SIZE = 1000;

	public static final String FILE_EXT = ".arc";

	private MetaDataObject dataObject = null;

	private IDBManager srcDBManager = null;

	private IDBManager tarDBManager = null;

	private MetaArchiveRuleGroup meta = null;

	private ArchiveLoad archiveLoad = null;

	// 记录需要归档的表以及已选主表数据为条件计算出来所涉及的oid
	private Map<String, ArchiveOIDInfo> archiveScheduleMap = new ConcurrentHashMap<String, ArchiveOIDInfo>();

	/**
	 * Per table key, the OIDs that failed to insert or delete in this run; work writes them back
	 * to that table's OID file.
	 */
	private Map<String, List<Long>> unArchivedOids = new ConcurrentHashMap<String, List<Long>>();

	/**
	 * Keys of tables whose copy was cut off by an error outside a batch; their OID files are left
	 * untouched.
	 */
	private Set<String> incompleteTables = ConcurrentHashMap.newKeySet();

	/**
	 * The ArchiveLoad is built from the rule group's conditions for this data object, so every OID
	 * and data query shares those filters.
	 */
	public ArchiveAction(MetaDataObject dataObject, IDBManager src, IDBManager tar, MetaArchiveRuleGroup meta) {
		this.dataObject = dataObject;
		this.srcDBManager = src;
		this.tarDBManager = tar;
		this.meta = meta;
		ArchiveOIDManager.getInstance().setExt(FILE_EXT);
		MetaFieldCollection fieldCollection = meta.getObjCondition(dataObject.getKey());
		this.archiveLoad = new ArchiveLoad(dataObject, srcDBManager, fieldCollection, 0);
	}

	/**
	 * Both branches fill unArchivedOids and archiveScheduleMap for the same keys, so each
	 * scheduled task finds a list to write back.
	 */
	public void work() throws Throwable {

		final MetaTable mainTable = dataObject.getMainTable();

		if (mainTable == null) {
			throw new MetaException(MetaException.PRIMARY_TABLE_NOT_DEFINED,
					SimpleStringFormat.format(StringTable.getString(null, "", "PrimaryTableNotDefined"), new Object[]{dataObject.getKey()}));
		}

		// 根据之前的oid文件状态，加载要归档的子表oid，如果还没有生成oid文件，则需要实时计算来创建。
		// 计算本次要归档的表，以及涉及的oid
		boolean res = ArchiveOIDManager.getInstance().isArchived(dataObject);

		// When isArchived is true, OIDs are computed fresh from the source and saved before any
		// copy starts. Otherwise the saved files drive the run.
		if (res) { // 生成oid备份文件
			ArchiveOIDInfo mainOidInfo = loadMainOID();

			// No main rows match, so nothing is scheduled, not even detail tables.
			if(mainOidInfo == null) return;

			//主表需要归档的，包括主表本身就是要归档的，以及所有子表的主键跟主表关联上的。所以获得了主表的oid，也就获得了子表需要归档的oid，因为后面只需要根据oid找到父子关系，子就行了
			//归档主表，首先生成主表的oid映射文件
			ArchiveOIDManager.getInstance().saveData(mainTable.getBindingDBTableName(), mainOidInfo);
			//设置本次的未归档列表
			this.unArchivedOids.put(mainTable.getKey(), new ArrayList<Long>());
			//本次需要根据主表oid归档的表列表
			this.archiveScheduleMap.put(mainTable.getKey(), mainOidInfo);

			for(MetaTable table: dataObject.getTableCollection()){
				//主表已处理，跳过
				if(table == mainTable) continue;
				// A null result means no matching rows; that table gets no file, task or entry.
				ArchiveOIDInfo detailOidInfo = loadDetailOID(table);
				if(detailOidInfo==null) continue;
				//归档子表,首先把关联的主表oid记录下来
				ArchiveOIDManager.getInstance().saveData(table.getBindingDBTableName(), detailOidInfo);
				this.unArchivedOids.put(table.getKey(), new ArrayList<Long>());
				this.archiveScheduleMap.put(table.getKey(), detailOidInfo);
			}
		} else {
			//加载所有表的oid文件映射，不管是主表还是子表，都需要归档
			for(MetaTable table: dataObject.getTableCollection()){
				// A null result means that table has no file, so it is left out of this run.
				ArchiveOIDInfo oidInfo = ArchiveOIDManager.getInstance().loadData(table.getBindingDBTableName());
				if(oidInfo != null) {
					this.unArchivedOids.put(table.getKey(), new ArrayList<Long>());
					this.archiveScheduleMap.put(table.getKey(), oidInfo);
				}
			}
		}

		//为每个需要归档的表启动归档任务，并等待全部完成
		Set<Map.Entry<String, ArchiveOIDInfo>> entrySet = this.archiveScheduleMap.entrySet();
		// Each task gets the latch, so await blocks until all tables are done; with no entries the
		// count is zero and await returns at once.
		int taskCount = entrySet.size();
		CountDownLatch latch = new CountDownLatch(taskCount);
		for (Map.Entry<String, ArchiveOIDInfo> entry : entrySet) {
			ArchiveThreadPool.getInstance().executeTask(new ArchiveThread(latch, new Runnable() {

				@Override
				public void run() {
					try {
						// Any Throwable is caught here, so one table's failure is logged and does
						// not stop the other tasks or work.
						String key = entry.getKey();
						MetaTable table = dataObject.getTable(key);
						ArchiveOIDInfo oidInfo = entry.getValue();

						// 把以上oid对应的数据都根据表开始进行归档
						singleTableAction(table, oidInfo);

						// After the copy and delete, the OIDs that failed in this run are written
						// back to the table's file, so a later run resumes with just those.
						// deleteEmptyFile then removes the file when nothing is left. If the copy
						// stopped early, the file is kept as it is.
						String tableName = dataObject.getTable(key).getBindingDBTableName();
						// If every batch succeeded this list is empty. deleteEmptyFile can then
						// drop the file, so a later run does not repeat the table.
						List<Long> oids = unArchivedOids.get(key);
						if (!incompleteTables.contains(key)) {
							ArchiveOIDManager.getInstance().saveData(tableName, oids);
							ArchiveOIDManager.getInstance().deleteEmptyFile(tableName);
						}
					} catch (Throwable e) {
						ArchiveLog.getInstance().info("表" + entry.getKey() + "归档失败...");
						e.printStackTrace();
					}
				}
			}));
		}
		latch.await();
	}

	private void singleTableAction(MetaTable table, ArchiveOIDInfo oidInfo) throws Throwable {
		// Each task takes its own connections from the shared managers, so commits and rollbacks
		// of parallel tables stay apart. Both are closed in finally.
		IDBManager newSrcDBManager = srcDBManager.getNewDBManager();
		IDBManager newTarDBManager = tarDBManager.getNewDBManager();

		try {
			List<Long> toRemove = new ArrayList<Long>();

			// Times are whole seconds by integer division, so anything under 1000 ms prints 0s.
			Long begin = (new Date()).getTime();
			insertAction(table, oidInfo, toRemove, newSrcDBManager, newTarDBManager);
			Long end = (new Date()).getTime();
			System.out.println(table.getKey() + " insert cost time:" + ((end - begin) / 1000 + "s"));

			// 如果有删除oid，则进行删除操作
			begin = (new Date()).getTime();
			// Only OIDs whose insert batch committed reach this list, so a row is never deleted
			// from the source unless it was copied.
			deleteAction(table, toRemove, newSrcDBManager);
			end = (new Date()).getTime();
			System.out.println(table.getKey() + " delete cost time : " + ((end - begin) / 1000 + "s"));
		} finally {
			if (newSrcDBManager != null) {
				newSrcDBManager.close();
			}
			if (newTarDBManager != null) {
				newTarDBManager.close();
			}
		}
	}

	/**
	 * Returns null rather than an empty info when the query yields no rows, which work reads as
	 * nothing to archive.
	 */
	private ArchiveOIDInfo loadMainOID() throws Throwable{
		ArchiveOIDInfo oidInfo= null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<Long> oids = new ArrayList<Long>();
		try{
			// getMainData(true) is the OID-only form of the main query; column 1 of each row is
			// read as the OID, and JDBC gives 0 for a SQL NULL.
			PrepareSQL mainPS = archiveLoad.getMainData(true);
			List<Object> args = mainPS.getPrepareValues();
			String oidSql = mainPS.getSQL();
			ps = srcDBManager.preparedQueryStatement(mainPS.getSQL());
			rs = srcDBManager.executeQuery(ps, oidSql, new ListQueryArguments(null, args));
			while (rs.next()) {
				Long oid = rs.getLong(1);
				oids.add(oid);
			}

			if (oids.size() > 0) {
				oidInfo = new ArchiveOIDInfo(dataObject.getMainTable().getKey());
				for(Long oid: oids){
					oidInfo.add(oid);
				}
			}

			return oidInfo;
		}finally{
			if(ps != null)
				ps.close();
			if(rs != null)
				rs.close();
		}
	}

	/**
	 * Same as loadMainOID but uses the detail query for the given table and tags the info with
	 * that table's key.
	 */
	private ArchiveOIDInfo loadDetailOID(MetaTable table) throws Throwable{

		ArchiveOIDInfo oidInfo = null;
		List<Long> oids = new ArrayList<Long>();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try{
			PrepareSQL detailPS = archiveLoad.getDetailData(table, true);
			ps = srcDBManager.preparedQueryStatement(detailPS.getSQL());
			rs = srcDBManager.executeQuery(ps, detailPS.getSQL(), new ListQueryArguments(null, detailPS.getPrepareValues()));
			//记录oid的值
			while (rs.next()) {
				Long oid = rs.getLong(1);
				oids.add(oid);
			}

			if (oids.size() > 0) {
				oidInfo = new ArchiveOIDInfo(table.getKey());
				for(Long oid: oids){
					oidInfo.add(oid);
				}
			}
			return oidInfo;
		}finally{
			if(ps != null)
				ps.close();
			if(rs != null)
				rs.close();
		}
	}

	// 根据oid信息进行插入
	private void insertAction(MetaTable table, ArchiveOIDInfo oidInfo, List<Long> removeOids, IDBManager src, IDBManager tar) throws SQLException {
		// Empty OID set: nothing is queried, removeOids stays empty and the delete step does
		// nothing.
		if (oidInfo.isEmpty())
			return;

		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			List<MetaColumn> columns = new ArrayList<MetaColumn>(); // 需要归档到目的数据库的字段信息

			for (MetaColumn column : table) {
				// 过滤隐藏字段以及非持久化字段
				if (column.isHidden() || !column.isPersist()) {
					continue;
				}
				columns.add(column);
			}
			// If no column is persisted there is nothing to insert, so the table is skipped
			// without marking it incomplete.
			if (columns.size() == 0) {
				return;
			}

			boolean isMain = this.dataObject.getMainTable().getKey().equals(table.getKey());

			PrepareSQL pps = null;

			if(isMain){
				pps = this.archiveLoad.getMainData(false);
			}else{
				pps = this.archiveLoad.loadData(table);
			}
			// The query returns all rows allowed by the rule group. Column 1 must be the OID,
			// which is checked against the saved set, so only rows listed in the file are copied.
			ps = src.preparedQueryStatement(pps.getSQL());
			rs = src.executeQuery(ps, pps.getSQL(), new ListQueryArguments(null, pps.getPrepareValues()));

			IDBAction insertObj = DBFactory.newDBActionObject(tar);
			// 需要批量插入的所有信息都放在一个bpp中。值放在PSArgs中。
			String insertSQL = insertObj.getInsertSQL(table);
			BatchPsPara insertBPP = new BatchPsPara(insertSQL.toString());
			long count = 0;

			List<Long> tmp = new ArrayList<Long>();

			while (rs.next()) {
				Long oid = rs.getLong(1);
				// Rows not in the file are skipped and not counted, so batch boundaries follow
				// matched rows only.
				if (!oidInfo.containOID(oid))
					continue; // 不需要归档的数据不进行插入
				count++;
				tmp.add(oid);
				PSArgs args = ArchiveDBUtil.getArgs(rs, columns);
				insertBPP.putArgs(args);
				// With 25,000 matched rows, batches flush at 10,000 and 20,000, and the remaining
				// 5,000 are flushed after the loop.
				if (count % BATCH_SIZE == 0) {
					try {
						tar.executeUpdate(insertBPP);
						tar.commit();
						removeOids.addAll(tmp);
					} catch (Throwable e) {
						tar.rollback();
						this.addUnArchiveOids(table.getKey(), tmp);
						e.printStackTrace();
					} finally {
						// The batch and its OID list are reset even after a failure, so failed
						// OIDs are never counted as removable later.
						insertBPP = new BatchPsPara(insertSQL.toString());// 再新建对象，清空上次所有信息
						tmp = new ArrayList<Long>();
					}
				}
			}
			if (insertBPP.getBatchArgumentList().size() > 0) {
				try {
					tar.executeUpdate(insertBPP);
					tar.commit();
					removeOids.addAll(tmp);
				} catch (Exception e) {
					tar.rollback();
					this.addUnArchiveOids(table.getKey(), tmp);
					e.printStackTrace();
				}
			}
		} catch (Throwable e) {
			// Batches already committed stay in removeOids and are still deleted, but the table's
			// file is kept whole because the table is now incomplete.
			this.incompleteTables.add(table.getKey());
			e.printStackTrace();
		}finally{
			if (ps != null)
				ps.close();
			if (rs != null)
				rs.close();
		}
	}

	// 插入完成后，把数据删除
	private void deleteAction(MetaTable table, List<Long> oids, IDBManager src) throws Throwable {
		// A batch with OIDs but no match in the source simply deletes nothing.
		if (oids == null || oids.size() == 0)
			return;

		MetaColumn OID = table.getOIDColumn();

		StringBuffer sql = new StringBuffer("delete from ");
		sql.append(src.keyWordEscape(table.getBindingDBTableName()));
		sql.append(" where ");
		sql.append(ArchiveDBUtil.keyEscape(OID, src));
		sql.append("=?");
		PreparedStatement ps = src.preparedQueryStatement(sql.toString());
		long count = 0;
		try {
			for (Long oid : oids) {
				count++;
				ps.setLong(1, oid);
				ps.addBatch();
				// With 2,500 OIDs, batches run at 1,000 and 2,000 and the last 500 run after the
				// loop. With exactly 2,000, no trailing executeBatch is needed.
				if (count % BATCH_DELETE_SIZE == 0) {
					ps.executeBatch();
				}
			}

			if (count % BATCH_DELETE_SIZE != 0)
				ps.executeBatch();

			src.commit();
		} catch (Exception e) {
			this.addUnArchiveOids(table.getKey(), oids);
			src.rollback();
			e.printStackTrace();
		} finally {
			if (ps != null)
				ps.close();
		}
	}

	/**
	 * Creates the list if the key has none. Each task passes only its own table key, so no two
	 * tasks add to the same list.
	 */
	private void addUnArchiveOids(String key, List<Long> oids){
		List<Long> list = this.unArchivedOids.get(key);
		if(list == null){
			list = new ArrayList<Long>();
			this.unArchivedOids.put(key, list);
		}
		list.addAll(oids);
	}
}
