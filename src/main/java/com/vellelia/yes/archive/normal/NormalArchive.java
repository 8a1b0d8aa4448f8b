/*
 * Archives one rule group from the default source database into its target database. preProcess
 * brings the target schema in line with the group's rules and commits. process then runs one pool
 * task per data object in the group's rule map and waits for all of them; each task picks an
 * archive or sync action by the rule's type. postProcess closes both database managers. All tasks
 * share the two managers held in the fields.
 */
package com.vellelia.yes.archive.normal;

import com.vellelia.yes.archive.IArchive;
import com.vellelia.yes.archive.exception.ArchiveException;
import com.vellelia.yes.archive.log.ArchiveLog;
import com.vellelia.yes.archive.normal.action.ArchiveAction;
import com.vellelia.yes.archive.normal.action.SynAction;
import com.vellelia.yes.archive.normal.schema.ArchiveTargetSchemaProvider;
import com.vellelia.yes.archive.threadpool.ArchiveThread;
import com.vellelia.yes.archive.threadpool.ArchiveThreadPool;
import com.vellelia.yes.mid.schema.SchemaMaintance;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.archive.MetaArchiveRule;
import com.vellelia.yigo.meta.archive.MetaArchiveRuleGroup;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.SQLException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

/**
 * 默认类型归档具体实现,归档到目标库,以datasource的key区分
 *
 */
public class NormalArchive implements IArchive {

	private MetaArchiveRuleGroup meta = null;
	private IDBManager tarDBManager = null;
	private IDBManager srcDBManager = null;
	
	public NormalArchive(MetaArchiveRuleGroup meta,IDBManager tarDBManager,IDBManager src) {
		this.meta = meta;
		this.tarDBManager = tarDBManager;
		this.srcDBManager = src;
	}
	
	@Override
	public String getGroupKey() {
		return meta.getKey();
	}
	
	@Override
	public void preProcess() throws Throwable {
		try {
			SchemaMaintance tarDBMaintance = new SchemaMaintance(new ArchiveTargetSchemaProvider(meta));
			tarDBMaintance.maintance(tarDBManager);
			tarDBManager.commit();
		} catch (SQLException e) {
			tarDBManager.rollback();
			throw e;
		}
	}
	
	@Override
	public void process() throws Throwable {
		//根据规则和数据对象，对表逐个进行归档
		Map<String, MetaArchiveRule> objMap = meta.getObjRuleMap();
		int objCount = objMap.size();
		// Sized to the rule map; with no rules the count is zero and await returns at once.
		final CountDownLatch latch = new CountDownLatch(objCount);
		Set<Map.Entry<String, MetaArchiveRule>> entryset = objMap.entrySet();
		for (Map.Entry<String, MetaArchiveRule> entry : entryset) {
			ArchiveThreadPool.getInstance().executeTask(new ArchiveThread(latch, new Runnable(){
				@Override
				public void run() {
					try {
						String objKey = entry.getKey();
						MetaArchiveRule rule = entry.getValue();
						MetaDataObject dataObject = MetaFactory.getGlobalInstance().getDataObject(objKey);
						singleProcess(rule, dataObject);
					} catch (Throwable e) {
						ArchiveLog.getInstance().info("数据对象" + entry.getKey() + "归档失败...");
						e.printStackTrace();
					}
				}
			}));
		}
		latch.await();
	}

	@Override
	public void postProcess() throws Throwable {
		// The null checks let this run even when a manager was never supplied.
		if(srcDBManager!=null){
			srcDBManager.close();
		}
		if(tarDBManager!=null){
			tarDBManager.close();
		}
	}

	private void singleProcess(MetaArchiveRule rule, MetaDataObject dataObject) throws Throwable {
		int type = rule.getType();
		switch (type) {
		case 0:
			// Rule type 0 moves data with ArchiveAction, but data objects of secondary type 3 or 5
			// are refused with DICT_NOT_ALLOWED; type 1 runs SynAction; any other type does
			// nothing.
			if((dataObject.getSecondaryType()==3) ||
					dataObject.getSecondaryType() == 5) {
				throw new ArchiveException(ArchiveException.DICT_NOT_ALLOWED, SimpleStringFormat.format(ArchiveException.getStringFormat("DictNotAllowed")));
			} else {
				ArchiveAction action = new ArchiveAction(dataObject, srcDBManager, tarDBManager, meta);
				action.work();
			}
			break;
		case 1:
			SynAction synAction = new SynAction(dataObject, srcDBManager, tarDBManager, meta);
			synAction.work();
			break;
		default:
			break;
		}
	}
	
}
