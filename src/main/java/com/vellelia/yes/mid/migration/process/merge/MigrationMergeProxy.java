/*
 * Runs the migration merge for one data object key and chooses the merger from the object's update
 * strategy. Only strategies 4 and 5 do any work; missing metadata or any other strategy returns at
 * once. With ownTransaction, a new context is created, committed on success, rolled back on
 * failure and always closed; otherwise the caller's context is used and left open. A row lock on
 * SYS_Lock, keyed "Migration_" plus the object key, is set before merging. Strategy 5 uses
 * ErpMigrationMerge, once per data source when the table belongs to a group under a
 * MultiDBManager; strategy 4 uses DefaultMigrationMerge.
 */
package com.vellelia.yes.mid.migration.process.merge;

import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.connection.MdbDSNItems;
import com.vellelia.yes.mid.connection.MultiDBDSNItem;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.MultiDBManager;
import com.vellelia.yes.mid.migration.period.MigrationStruct;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupProp;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupProps;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;

public class MigrationMergeProxy {

	private String objectKey = null;
	private boolean ownTransaction = true;

	public MigrationMergeProxy(String objectKey, boolean ownTransaction){
		this.objectKey = objectKey;
		this.ownTransaction = ownTransaction;
	}

	public void process(DefaultContext context) throws Throwable {		
		MidVE ve = context.getVE();
		
		IMigrationMerge merge = null;
		DefaultContext newCtx = null;
		MetaDataObject metaDataObj = context.getVE().getMetaFactory().getDataObject(this.objectKey);
		if (metaDataObj == null) {
			return;
		}
		
		//根据属性判断合并方式
		int strategy = metaDataObj.getMigrationUpdateStrategy();
		
		// The empty branch lets 4 and 5 through, while a value such as 3 reaches the return below.
		if (strategy == 4 ||
			strategy == 5 ) {	//目前仅支持ERP使用
		}
		else {
			return;
		}
		
		try {
			newCtx = ownTransaction ? new DefaultContext(ve) : context;

			//锁
			PSArgs lockArgs = new PSArgs();
			lockArgs.addStringArg("Migration_" + this.objectKey);
			// The lock is set through the same context that runs the merge, before any merge step.
			newCtx.getDBManager().setRowLock("SYS_Lock", "UniqueKey=?", lockArgs);
			
			if (strategy == 5) {
				MigrationStruct ms = MigrationStruct.get(this.objectKey);
				String groupKey = null;
				
				if (newCtx.getDBManager() instanceof MultiDBManager) {
					//根据表名找到表组，然后找到表组所在数据源，实现ERP增量数据在多库中的merge
					//TODO 自动合并不能支持到多数据源。
					TableGroupProp p = TableGroupProps.getInstance().getTableGroupProp(ms.getNewTableName());
					if (p != null) {
						groupKey = p.getGroup().getKey();
						mergeByGroup(newCtx, groupKey);
					}
				}
				// groupKey stays null when the manager is not a MultiDBManager or the new table
				// has no table group, so a single merge runs on newCtx.
				if (groupKey == null) {//group为空说明为单表，走单库合并处理方式
					merge = new ErpMigrationMerge();
					merge.merge(newCtx, this.objectKey);
				}
			}
			else {
				merge = new DefaultMigrationMerge();
				merge.merge(newCtx, this.objectKey);
			}
			
			//提交事务
			if (this.ownTransaction)
				newCtx.commit();
		}
		catch(Throwable throwable) {
			//异常时回滚
			if (newCtx != null && this.ownTransaction) {
				newCtx.rollback();
			}
			
			// The exception is rethrown after rollback, so callers still see the failure.
			throw throwable;
		}
		finally {
			//关闭配置过，确保关闭
			if (newCtx != null && this.ownTransaction) {
				newCtx.close();
			}
		}
	}
		
	private void mergeByGroup(DefaultContext context, String groupKey) throws Throwable {
		MultiDBManager mdbm = (MultiDBManager)context.getDBManager();

		// One merger instance serves every matching data source in turn.
		IMigrationMerge merge = new ErpMigrationMerge();		    
					
		for (MultiDBDSNItem item : MdbDSNItems.instance) {
			// A source qualifies if it holds the group or is the default source, so the default
			// source is always merged.
			if (item.hasGroupKey(groupKey) || MdbDSNItems.instance.getDefaultDSN() == MdbDSNItems.instance.getDSNItem(item.getName())) {
				//如果有本表组
				MidVE newVE = (MidVE) context.getVE().clone();
				
				IDBManager db = mdbm.getDBManagerByDsnName(item.getName());
			    
				//!!!底层公用连接
				db.getCacheDBRequest().stopLocalIsUseCacheDB();
				
				// getDBManager is overridden so that every database call the merger makes through
				// this context goes to this source's manager.
				DefaultContext dsnContext = new DefaultContext(newVE) {
					@Override
					public IDBManager getDBManager() throws Throwable {
						return db;
					}};
					
				//执行合并
				merge.merge(dsnContext, this.objectKey);						
			}								
		}
	}	
}
