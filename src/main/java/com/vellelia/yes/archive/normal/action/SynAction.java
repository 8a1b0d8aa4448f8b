/*
 * Copies the rows of each table of a data object from a source database to a target database,
 * running one pooled task per table and then the _RR and _OR side tables of the main table for
 * secondary types 3 and 5. A table's OID set comes from ArchiveOIDManager's saved data (extension
 * ".syn"); if none is saved, every OID in the table is read and saved first. synAction streams the
 * whole table through loadData, keeps rows whose first column is in that set, and writes them with
 * an insert-or-update statement, committing every BATCH_SIZE rows. OIDs from failed batches
 * collect per table key in unSynedOids and are saved back afterwards. Each task opens and closes
 * its own pair of database managers.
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
import com.vellelia.yes.mid.connection.dbmanager.BatchPsPara;
import com.vellelia.yes.mid.connection.dbmanager.ListQueryArguments;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.meta.archive.MetaArchiveRuleGroup;
import com.vellelia.yigo.meta.archive.MetaFieldCollection;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

public class SynAction {
	
	/**
	 * Also the most rows a single failed commit can push into unSynedOids.
	 */
	public static final int BATCH_SIZE = 10000; // 批量操作记录集大小
	public static final String FILE_EXT = ".syn";
	
	private MetaDataObject dataObject = null;
	private IDBManager srcDBManager = null; // 源数据库
	private IDBManager tarDBManager = null; // 目标数据库
	private MetaArchiveRuleGroup meta = null;
	
	private ArchiveLoad archiveLoad = null;
	
	/**
	 * A table -> unSynedOids map
	 */
	private Map<String,List<Long>> unSynedOids = new ConcurrentHashMap<String,List<Long>>();
	
	public SynAction(MetaDataObject dataObject, IDBManager src, IDBManager tar,MetaArchiveRuleGroup meta) {
		this.dataObject = dataObject;
		this.srcDBManager = src;
		this.tarDBManager = tar;
		this.meta = meta;
		
		// Sets the extension on the shared ArchiveOIDManager singleton, so the OID files this
		// action loads and saves use ".syn".
		ArchiveOIDManager.getInstance().setExt(FILE_EXT);
		
		MetaFieldCollection fieldCollection = meta.getObjCondition(dataObject.getKey());
		// Type 1 leaves out the archive field conditions; this class only calls loadData, which
		// adds no filter at all.
		archiveLoad = new ArchiveLoad(dataObject, srcDBManager, fieldCollection, 1);
	}
	
	/**
	 * Returns early with no tasks and no side-table sync when the data object has no tables;
	 * otherwise it waits on a latch sized to the table count before syncing side tables.
	 */
	public void work() throws Throwable {
		long now = new Date().getTime();

		int tableCount = dataObject.getTableCollection().size();
		
		if (tableCount == 0) {
			return;
		}
		
		CountDownLatch latch = new CountDownLatch(tableCount);

		for (final MetaTable table : dataObject.getTableCollection()) {
			ArchiveThreadPool.getInstance().executeTask(new ArchiveThread(latch, new Runnable() {
						
						@Override
						public void run() {
							// A failure in one table is logged and swallowed, so other tables go
							// on and work still reaches the side-table sync.
							try {
								singleTableAction(table);
							} catch (Throwable e) {
								ArchiveLog.getInstance().info("表" + table.getKey()+ "同步异常...");
								e.printStackTrace();
							}
						}
			   }));
		}
		
		latch.await();

		// 同步主表的 _RR、_OR 附表数据
	   if(dataObject.getSecondaryType() == 3 || dataObject.getSecondaryType() == 5){
		   		MetaTable maintable = dataObject.getMainTable();
				if(maintable !=null){
					
			        String t_RR = maintable.getBindingDBTableName() + "_RR";
					List<MetaColumn> cols_RR = new ArrayList<MetaColumn>();
					ArchiveDBUtil.newRRColumns(cols_RR);
			        String t_OR = maintable.getBindingDBTableName()+ "_OR";
			        List<MetaColumn> cols_OR = new ArrayList<MetaColumn>();
					ArchiveDBUtil.newORColumns(cols_OR);
					
					// The _OR table is synced even when the _RR sync fails.
					try {
						syncDictExt(t_RR, cols_RR);
					} finally {
						syncDictExt(t_OR, cols_OR);
					}
				}
		}
		
		long end = new Date().getTime();
	}
	
	/**
	 * 多表单元动作
	 * 
	 * @param table
	 * @param oidInfo
	 * @param src
	 * @param tar
	 * @throws Throwable
	 */
	private void synAction(MetaTable table, ArchiveOIDInfo oidInfo, IDBManager src, IDBManager tar) throws Throwable {
		
		// Nothing to copy, so the source is not queried.
		if(oidInfo.isEmpty()){
			return;
		}
		
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			
			/*--1.查询符合条件的数据---*/
			List<MetaColumn> columns = new ArrayList<MetaColumn>();
			
			for (MetaColumn column : table) {
				if (column.isHidden() || !column.isPersist()) {
					continue;
				}
				columns.add(column);
			}
			
			if (columns.size() == 0) {
				return;
			}
			
			// loadData uses the same hidden/persist filter and order as the columns list above, so
			// getArgs reads each row in matching order. It cannot return null here because the
			// empty case has already returned.
			PrepareSQL pps = archiveLoad.loadData(table);
			ps = src.preparedQueryStatement(pps.getSQL());
			rs = src.executeQuery(ps, pps.getSQL(), new ListQueryArguments(null,
					pps.getPrepareValues()));
			
			/*--2.形成插入数据操作---*/
			IDBAction insertObj = DBFactory.newDBActionObject(tar);
			String insertSQL = insertObj.insertOrUpdate(table);
			BatchPsPara insertBPP = new BatchPsPara(insertSQL.toString());
			long count = 0;
			List<Long> tmp = new ArrayList<Long>();
			
			while(rs.next()){
				
				// 判断是否是需要同步的数据
				Long oid = rs.getLong(1);
				if(!oidInfo.containOID(oid)){
					continue;
				}
				
				count++;
				tmp.add(oid);
				PSArgs args = ArchiveDBUtil.getArgs(rs, columns);
				insertBPP.putArgs(args);
				
				// For example, with 25,000 matching rows, batches are sent at rows 10,000 and
				// 20,000, and the remaining 5,000 go out after the loop.
				if(count % BATCH_SIZE == 0){
					try{
						tar.executeUpdate(insertBPP);
						tar.commit();
					}catch(Throwable e){
						tar.rollback();
						addUnSynedOids(table.getKey(), tmp);
						e.printStackTrace();
					}finally{
						insertBPP = new BatchPsPara(insertSQL.toString());
						tmp = new ArrayList<Long>();
					}
				}
			}
			
			// Flushes the last partial batch; tmp holds only that batch's OIDs because it was
			// reset after each full batch.
			if(insertBPP.getBatchArgumentList().size() > 0){
				try{
					tar.executeUpdate(insertBPP);
					tar.commit();
				}catch(Exception e){
					tar.rollback();
					addUnSynedOids(table.getKey(), tmp);
					e.printStackTrace();
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			throw e;
		}finally{
			
			if (ps != null) {
				ps.close();
			}

			if (rs != null) {
				rs.close();
			}
			
		}
	}
	
	/**
	 * Each task takes fresh managers from the shared ones because tables run at the same time;
	 * both are closed in the finally block.
	 */
	private void singleTableAction(MetaTable table) throws Throwable {

		IDBManager newSrc = srcDBManager.getNewDBManager();
		IDBManager newTar = tarDBManager.getNewDBManager();

		try{
			
			// Saved OIDs are resumed first; only when none are saved is the full OID list read and
			// saved before copying.
			ArchiveOIDInfo oidInfo = ArchiveOIDManager.getInstance().loadData(table.getBindingDBTableName());
			if(oidInfo == null || oidInfo.isEmpty()){
				oidInfo = getOids(table,newSrc);
				if(oidInfo == null){
					return;
				}
				ArchiveOIDManager.getInstance().saveData(table.getBindingDBTableName(), oidInfo);
			}
			
			Long.valueOf(new Date().getTime());
			
			synAction(table, oidInfo, newSrc, newTar);
			
			Long.valueOf(new Date().getTime());
			
			String tableName = table.getBindingDBTableName();
			// The list is null when no batch failed for this table, and that value is passed to
			// saveData as is.
			List<Long> oids = unSynedOids.get(table.getKey());
			ArchiveOIDManager.getInstance().saveData(tableName, oids);
			ArchiveOIDManager.getInstance().deleteEmptyFile(tableName);
			
		}finally{
			
			if(newSrc != null){
				newSrc.close();
			}
			
			if(newTar != null){
				newTar.close();
			}
		}
	}
	
	/**
	 * Reads every OID in the table without any archive condition and returns null when the table
	 * has no rows.
	 */
	private ArchiveOIDInfo getOids(MetaTable table,IDBManager src) throws Throwable {
		
		ArchiveOIDInfo oidInfo = null;
		
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<Long> oids = new ArrayList<Long>();
		
		try{
			MetaColumn OID = table.getOIDColumn();
			StringBuffer sql = new StringBuffer(" select ");
			sql.append(ArchiveDBUtil.keyEscape(OID, src));
			sql.append(" from ");
			sql.append(src.keyWordEscape(table.getBindingDBTableName()));
			
			ps = src.preparedQueryStatement(sql.toString());
			rs = src.executeQuery(ps, sql.toString(), null);
			
			while(rs.next()){
				Long oid = rs.getLong(1);
				oids.add(oid);
			}
			
			if(oids.size() > 0){
				oidInfo = new ArchiveOIDInfo(table.getKey());
				for(Long oid : oids){
					oidInfo.add(oid);
				}
			}
			
		}finally{
			
			if(ps != null){
				ps.close();
			}
			
			if(rs != null){
				rs.close();
			}
		}

		return oidInfo;
	}
	
	/**
	 * 同步附表数据
	 * 
	 * @param tableName
	 * @param columns
	 */
	private void syncDictExt(String tableName, List<MetaColumn> columns)
			throws Throwable {
        ResultSet rs = null;
        PreparedStatement ps = null;
        try{
        	StringBuffer qry = new StringBuffer("select ");
    		for (MetaColumn col : columns) {
    			qry.append(ArchiveDBUtil.keyEscape(col, srcDBManager));
    			qry.append(",");
    		}
    		qry.delete(qry.length() - 1, qry.length());

    		qry.append(" from ");
    		qry.append(srcDBManager.keyWordEscape(tableName));
    		ps = srcDBManager.preparedQueryStatement(qry.toString());
    		rs = srcDBManager.executeQuery(ps, qry.toString(), null);
    		StringBuffer deleteSQL = new StringBuffer("truncate table ");
    		deleteSQL.append(tarDBManager.keyWordEscape(tableName));
    		tarDBManager.execUpdate(deleteSQL.toString());

    		StringBuffer insertSQL = new StringBuffer(" insert into ");
    		insertSQL.append(tarDBManager.keyWordEscape(tableName));
    		insertSQL.append(" ( ");
    		for (MetaColumn col : columns) {
    			insertSQL.append(ArchiveDBUtil.keyEscape(col, tarDBManager));
    			insertSQL.append(",");
    		}
    		insertSQL.delete(insertSQL.length() - 1, insertSQL.length());
    		insertSQL.append(") values (");
    		for (MetaColumn col : columns) {
    			insertSQL.append("?,");
    		}
    		insertSQL.delete(insertSQL.length() - 1, insertSQL.length());
    		insertSQL.append(")");

    		BatchPsPara insertBPP = new BatchPsPara(insertSQL.toString());
    		while (rs.next()) {
    			PSArgs arg = ArchiveDBUtil.getArgs(rs, columns);
    			insertBPP.putArgs(arg);
    		}

    		tarDBManager.executeUpdate(insertBPP);
    		tarDBManager.commit();
        }catch(Throwable e){
        	tarDBManager.rollback();
        	e.printStackTrace();
        	throw e;
        }finally{
        	if(rs!=null){
	        	rs.close();
	        }
	        
	        if(ps!=null){
	        	ps.close();
	        }
        }
	}
	
	/**
	 * Creates the table's list on its first failed batch and then appends; repeated failures add
	 * to that same list.
	 */
	private void addUnSynedOids(String key,List<Long> oids){
		List<Long> list = unSynedOids.get(key);
		if(list == null){
			list = new ArrayList<Long>();
			unSynedOids.put(key, list);
		}
		
		list.addAll(oids);
	}

}
