/*
 * Builds workflow instance objects for documents, either by loading saved instance data or by
 * creating or restarting an instance for a document. Loading goes through getInstanceData, which
 * first asks the context's instance data container and only reads the database on a miss, then
 * caches the result. Starting goes through startInstance or autoStartInstance, which find any
 * existing instance ID and hand it to getInstance. getInstance then restarts or creates the
 * InstanceData, stamps the process and document keys, wraps it in a BPMInstance that becomes the
 * context's active instance, optionally starts it and runs data migration.
 */
package com.vellelia.yes.bpm.engine.instance;

import com.vellelia.yes.bpm.common.exception.BPMError;
import com.vellelia.yes.bpm.engine.common.BPMUtil;
import com.vellelia.yes.bpm.engine.data.InstanceData;
import com.vellelia.yes.bpm.engine.data.row.RInstance;
import com.vellelia.yes.bpm.interpreter.defaultproxy.DefaultProxy;
import com.vellelia.yes.bpm.service.BPMDataMigrationProcess;
import com.vellelia.yes.bpm.workitem.data.RWorkitem;
import com.vellelia.yes.mid.saveable.SaveableDocument;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.node.MetaBegin;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;

/**
 * 工作流对象构造
 */
public class BPMInstanceFactory {
	// 获取流程实例对象
	public static BPMInstance getBPMInstance(BPMContext originBPMContext, Long instanceID) throws Throwable {
		// Reuses InstanceData already held in the context's container, so repeated calls in one
		// context share one data object.
		InstanceData instanceData = getInstanceData(originBPMContext, instanceID);
		BPMInstance instance = new BPMInstance(instanceData, new DefaultProxy(), originBPMContext);
		// Later engine code in this context can reach the instance through the active-instance
		// slot, not only through the return value.
		originBPMContext.setActiveBPMInstance(instance);        // 记录当前的工作流实例对象
		return instance;
	}

	// 根据单据OID获取流程实例对象
	public static BPMInstance getBPMInstanceByOID(BPMContext originBPMContext, Long documentID, boolean noExsitReturnNull) throws Throwable {
		long instanceID;
		// queryInstanceIDByOID returns -1 when no BPM_Instance row matches the OID, so only a
		// negative ID counts as missing here.
		if ((instanceID = queryInstanceIDByOID(originBPMContext.getDBManager(), documentID)) < 0l) {
			if (noExsitReturnNull) {
				return null;
			} else {
				throw BPMError.getBPMError(originBPMContext.getEnv(), 12);
			}
		} else {
			return getBPMInstance(originBPMContext, instanceID);
		}
	}

	/* 根据单据oid自动启动流程
	 */
	public static void autoStartInstance(DefaultContext defaultContext, Document document, String definitionKey, String formKey) throws Throwable {
		BPMContext bpmContext = new BPMContext(defaultContext);
		boolean instanceExist = true;
		Long instanceIDToStart = null;
		IDBManager dbM = bpmContext.getDBManager();
		// Reading the state and the ID in one query decides both whether to skip and which
		// instance to restart.
		String sql = "select  instanceState,instanceID from BPM_Instance where OID=?";
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		try {
			pstmt = dbM.preparedQueryStatement(sql);
			pstmt.setLong(1, document.getOID());
			resultSet = pstmt.executeQuery();
			if (resultSet.next()) {
				// State 0 is the only state accepted for restart, the same test getInstance
				// repeats. Any other state returns without changes or a save.
				if (resultSet.getInt(1) == 0) {
					instanceIDToStart = resultSet.getLong(2);
				} else {
					// 流程实例已启动
					return;
				}
			} else {
				instanceExist = false;
			}
		} finally {
			if (resultSet != null) {
				resultSet.close();
			}
			if (pstmt != null) {
				pstmt.close();
			}
		}
		// When no row was found, instanceIDToStart stays null; getInstance ignores it and applies
		// a new ID because instanceExist is false.
		getInstance(bpmContext, document, instanceIDToStart, instanceExist, formKey, definitionKey, true);
		// Saving comes after getInstance so that the created or reset data, the started instance
		// and the migration results are written together.
		bpmContext.getInstanceDataContainer().save();
	}

	/**
	 * 获取或新建流程实例对象
	 */
	private static BPMInstance getInstance(BPMContext bpmContext, Document document, Long instanceIDToStart, boolean instanceExist, String formKey, String definitionKey, boolean startNow) throws Throwable {
		// 1.确定实例ID
		Long instanceID;
		// A new ID is applied only for a new instance. For an existing one, the caller's ID is
		// reused so the stored rows keep their key.
		if (!instanceExist) {
			instanceID = bpmContext.applyNewInstanceID();// 申请实例ID
		} else {
			instanceID = instanceIDToStart;
		}

		// Every later step uses this derived context, which carries the instance ID, form key,
		// data object and document.
		BPMContext bpmCtx = BPMContext.getBPMContext(bpmContext, instanceID);
		bpmCtx.setFormKey(formKey);
		bpmCtx.setDataObject(document.getMetaDataObject());// 设置单据的数据对象
		bpmCtx.setDocument(document);                    // 设置单据对象
		MetaProcess metaProcess;                                                //流程模型
		InstanceData instanceData;                                                //流程实例对象
		// 2.检查流程实例运行
		String metaFormKey = document.getMetaDataObject().getKey();
		// The restart path reuses the stored instance, but only while its state is still 0.
		if (instanceExist) {// 流程实例已经存在
			instanceData = getInstanceData(bpmCtx, instanceID.longValue());	    // 获取实例对象，并检查实例是否允许重启
			RInstance rInstance = instanceData.getInstance().getData();
			if (rInstance.getInstanceState() != 0) {	//如果实例已经启动，则抛出异常
				throw BPMError.getBPMError(bpmCtx.getEnv(), 4);
			}
			// 3.获取流程定义对象，优先按流程实例记录的流程定义获取，其次按发布流程key，最后按元数据Key获取
			if (rInstance.getProcessKey() != null && rInstance.getVerID() > 0) {
				// A recorded key with version above 0 pins the restart to the exact definition
				// version used before. Otherwise the deploy key or the metadata key picks the
				// current definition.
				metaProcess = BPMUtil.getProcessDefinationBy(bpmCtx.getVE(), rInstance.getProcessKey(), rInstance.getVerID());
			} else if (definitionKey != null && definitionKey.length() > 0) {
				metaProcess = BPMUtil.getProcessDefinationByDeployKey(bpmCtx.getVE(), definitionKey);
			} else {
				metaProcess = BPMUtil.getProcessDefinationByMetaKey(bpmCtx, metaFormKey, formKey);
			}

			// The loop stops at the first MetaBegin node. If none exists, beginNodeId stays 0.
			int beginNodeId = 0;
			for (MetaNode tempNode : metaProcess) {            // 遍历获取开始节点
				if (tempNode instanceof MetaBegin) {
					beginNodeId = tempNode.getID();
					break;
				}
			}

			// 设置开始节点的待办状态为完成
			for (long workitemID : instanceData.getWorkitemInfo().getAllIDSet()) {
				RWorkitem workitemData = instanceData.getWorkitemData().getWorkitemData(bpmCtx, workitemID);
				// Only begin-node workitems in state 1 are changed. Each is set to state 2 with
				// the current user, database time and an audit result, and its participator data
				// is deleted.
				if (workitemData.getNodeID() == beginNodeId && workitemData.getWorkitemState() == 1) {
					// 将指定节点的待办任务标识为完成
					workitemData.setWorkitemState(2);
					workitemData.setOperatorID(bpmCtx.getCurUserID());
					workitemData.setFinishTime(new Timestamp(bpmCtx.getDBManager().getCurTime()));
					workitemData.setAuditResult(1);
					instanceData.getWorkitemData().deleteParticipatorData(workitemID);
				}
			}

			//4. 清除运行时数据，重新设置实例对象。
			instanceData.removeUnfinishedWorkitemData(bpmCtx.getDBManager());
			instanceData.getInstance().resetData4Restart();            // 重置实例数据。
			instanceData.getToken().removeAll();                    // 删除所有令牌
			instanceData.getStepInfo().removeAll();                // 删除所有步骤
			instanceData.getTimerEvent().removeAll();                // 删除定时任务
			instanceData.getNode().resetData4Restart();            // 重置所有节点的运行时数据
			instanceData.getWorkitemInfo().removeAll();            // 删除备选活动
		} else {
			// 3.获取流程定义对象
			if (definitionKey != null && definitionKey.length() > 0) {
				metaProcess = BPMUtil.getProcessDefinationByDeployKey(bpmCtx.getVE(), definitionKey);
			} else {
				metaProcess = BPMUtil.getProcessDefinationByMetaKey(bpmCtx, metaFormKey, formKey);
			}
			// The new InstanceData carries the document OID and is created with state 0, the same
			// not-started state the restart path requires.
			instanceData = new InstanceData(instanceID, document.getOID());
			// 5.新建流程实例
			instanceData.getInstance().createData4Start();        //启动流程实例对象
			RInstance rInstance = instanceData.getInstance().getData();
			rInstance.setInstanceState(0);
			// Registering the data in the container lets the later getInstanceData calls and the
			// container save in autoStartInstance find it.
			bpmCtx.getInstanceDataContainer().putInstance(instanceData);    // 将流程实例对象加入流程实例字典

			// 新启动流程时，获取单据实例ID列，并将实例ID赋值到单据主表中
			MetaColumn metaColumn = document.getMetaDataObject().getMainTable().getINSTANCEIDColumn();
			// Without an INSTANCEID column on the main table, the ID is not written back to the
			// document. Otherwise row 0 gets the ID, and the document is only marked modified
			// here, not saved.
			if (metaColumn != null) {
				document.get(document.getMetaDataObject().getMainTableKey())// 获取单据主表
						.setLong(0, metaColumn.getKey(), instanceID);
				document.setModified();
			}
		}

		// Both paths end here, so the process key and version always come from the definition
		// resolved above, along with the form keys, OID and submitter.
		RInstance rInstance = instanceData.getInstance().getData();
		rInstance.setProcessKey(metaProcess.getKey());// 流程定义Key
		rInstance.setVerID(metaProcess.getVersion());// 版本号
		rInstance.setFormKey(bpmCtx, formKey);// 单据key
		rInstance.setObjectKey(metaFormKey);// 单据的元数据Key 
		rInstance.setOID(document.getOID());// 单据OID
		rInstance.setOperatorID(bpmCtx.getVE().getEnv().getUserID());// 提交人

		// 6.构造工作流对象
		BPMInstance instance = new BPMInstance(instanceData, new DefaultProxy(), bpmCtx);

		bpmCtx.setActiveBPMInstance(instance);

		// With startNow false, the instance is built and registered but not started. Data
		// migration still runs.
		if (startNow) {
			// 7.启动流程
			instance.startInstance(bpmCtx);
		}

		// 8.处理数据迁移
		BPMDataMigrationProcess dataMigraProc = new BPMDataMigrationProcess(instanceID, metaProcess);
		dataMigraProc.process(bpmCtx);

		return instance;
	}

	/**
	 * 开始执行工作流
	 * @param originBPMContext
	 * @param document
	 * @param definitionKey
	 * @param startNow
	 * @param formKey
	 * @return    工作流对象
	 * @throws Throwable
	 */
	public static BPMInstance startInstance(BPMContext originBPMContext, Document document, String definitionKey, boolean startNow, String formKey) throws Throwable {
		// The value -1 marks "not found yet"; the expand data and then the database can replace
		// it.
		long instanceID = -1L;
		boolean instanceExist = true;

		// 获取指定的发布流程
		if (definitionKey != null && !definitionKey.isEmpty()) {
			BPMUtil.getProcessDefinationByDeployKey(originBPMContext.getVE(), definitionKey);
		}

		//1.从单据扩展数据中获取实例ID，以此判断是否有已经启动过的流程实例
		Object expandData = document.getExpandData("BPM");
		// An ID cached in the document's "BPM" expand table, row 0, avoids a database query.
		if (expandData != null) {
			DataTable instanceTable = (DataTable) expandData;
			instanceID = (Long) instanceTable.getObject(0, "InstanceID");
		}
		// 如果未获取到实例，则通过查询数据库的方式查询一下是否存在实例的情况
		if (instanceID <= 0L) {
			instanceID = queryInstanceIDByOID(originBPMContext.getDBManager(), document.getOID());
		}
		if (instanceID <= 0L) {
			instanceExist = false;
		}

		return getInstance(originBPMContext, document, instanceID, instanceExist, formKey, definitionKey, startNow);

	}

	public static BPMInstance startInstance(BPMContext originBPMContext, Document document, boolean startNow, String formKey) throws Throwable {
		// Passing a null definitionKey makes getInstance fall back to the recorded definition or
		// the metadata key.
		return startInstance(originBPMContext, document, null, startNow, formKey);
	}

	// 在单据保存时使用
	public static InstanceData createEmptyInstanceData(BPMContext context, Document document, String formKey) throws Throwable {
		String metaFormKey = document.getMetaDataObject().getKey();
		// Always applies a fresh ID and never checks for an existing instance of this OID.
		long instanceID = context.applyNewInstanceID();

		InstanceData instanceData = new InstanceData(instanceID, document.getOID());
		// 5.新建流程实例
		instanceData.getInstance().createData4Start();        //启动流程实例对象
		RInstance rInstance = instanceData.getInstance().getData();
		rInstance.setInstanceState(0);
		rInstance.setObjectKey(metaFormKey);// 单据的元数据Key 
		// Unlike getInstance, no process key or version is set here, and the instance is not
		// started.
		rInstance.setFormKey(context, formKey);
		rInstance.setOID(document.getOID());// 单据OID

		// 6.加入InstanceData
		context.getInstanceDataContainer().putInstance(instanceData);
		// 获取单据实例ID列，并将实例ID赋值到单据主表中后保存单据
		MetaColumn metaColumn = document.getMetaDataObject().getMainTable().getINSTANCEIDColumn();
		// The document is saved through SaveableDocument only when the INSTANCEID column exists.
		// Otherwise the new instance is just held in the container.
		if (metaColumn != null) {
			document.get(document.getMetaDataObject().getMainTableKey())    // 获取单据主表
					.setLong(0, metaColumn.getKey(), Long.valueOf(instanceID));
			SaveableDocument sdc = new SaveableDocument(context, document.getMetaDataObject(), null, document);
			sdc.save();
		}

		return instanceData;
	}

	// 获取流程实例对象,如果流程实例对象不存在将装载实例对象。
	private static InstanceData getInstanceData(BPMContext originContext, long instanceID) throws Throwable {
		InstanceData instanceData;
		// A container hit skips loading entirely, even if the database has changed since.
		if ((instanceData = originContext.getInstanceDataContainer().getInstanceData(instanceID)) == null) {
			// The InstanceData is built with the context's OID rather than one read from the
			// instance row.
			instanceData = new InstanceData(instanceID, originContext.getOID());
			instanceData.load(originContext.getDBManager());
			// A load that finds no instance row raises the same error 12 used when an OID has no
			// instance.
			if (instanceData.getInstance().getData() == null) {
				throw BPMError.getBPMError(originContext.getEnv(), 12);
			}
			originContext.getInstanceDataContainer().putInstance(instanceData);
		}
		return instanceData;
	}

	// 判断流程实例是否已经启动。
	public static boolean isInstanceStarted(IDBManager dbManager, long oid) throws Throwable {
		boolean isStarted = false;
		String sql = "select  instanceState from BPM_Instance where OID=?";
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		try {
			pstmt = dbManager.preparedQueryStatement(sql);
			pstmt.setLong(1, oid);
			resultSet = pstmt.executeQuery();
			if (resultSet.next()) {
				// A missing row yields false, the same as an existing row with state 0.
				isStarted = resultSet.getInt(1) != 0;
			}
		} finally {
			if (resultSet != null) {
				resultSet.close();
			}
			if (pstmt != null) {
				pstmt.close();
			}
		}
		return isStarted;
	}

	// 根据单据OID查询流程实例ID，不存在时返回-1
	private static Long queryInstanceIDByOID(IDBManager dbManager, long oid) throws Throwable {
		// If several rows match the OID, only the first row's ID is returned. No match leaves -1.
		Long instanceID = -1L;
		String sql = "select  instanceID from BPM_Instance where OID=?";
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		try {
			pstmt = dbManager.preparedQueryStatement(sql);
			pstmt.setLong(1, oid);
			resultSet = pstmt.executeQuery();
			if (resultSet.next()) {
				instanceID = resultSet.getLong(1);
			}
		} finally {
			if (resultSet != null) {
				resultSet.close();
			}
			if (pstmt != null) {
				pstmt.close();
			}
		}
		return instanceID;
	}
}
