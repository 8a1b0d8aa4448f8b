/*
 * Persists task flow state in two tables: TF_FlowInstance, with one row per flow holding its JSON,
 * and TF_TaskInstance, with one row per suspended task. A task row holds its parameters, the
 * flow's parameters and a JSON snapshot of the context document. loadTask rebuilds the document,
 * the flow and the task in that order and installs the document and flow in the context.
 * deleteFlow removes the flow row and every task row that carries its id.
 */
package com.vellelia.yes.taskflow.io;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.taskflow.task.TaskFactory;
import com.vellelia.yes.tools.json.YesJSONUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.taskflow.ITaskFlow;
import com.vellelia.yigo.taskflow.TaskFlowFactory;
import com.vellelia.yigo.taskflow.context.ITaskFlowContext;
import com.vellelia.yigo.taskflow.context.TaskFlowContext;
import com.vellelia.yigo.taskflow.io.ITaskFlowIO;
import com.vellelia.yigo.taskflow.task.ITask;

import java.util.Map;

import org.json.JSONObject;

public class TaskFlowDBIO implements ITaskFlowIO
{
	private String SELECT_FLOW_INSTANCE = "SELECT TaskFlowId, TaskFlowKey, Paras FROM TF_FlowInstance WHERE TaskFlowId = ?";
	private String INSERT_FLOW_INSTANCE = "INSERT INTO TF_FlowInstance (TaskFlowId, TaskFlowKey, Paras) VALUES(?, ?, ?)";
	private String DELETE_FLOW_INSTANCE = "DELETE FROM TF_FlowInstance WHERE TaskFlowId = ?";
	private String SELECT_TASK_INSTANCE = "SELECT TaskId, TaskKey, Paras, TaskFlowId, TaskFlowKey, OID, DataObjectKey, Document, FlowParas FROM TF_TaskInstance WHERE TaskId = ?";
	private String INSERT_TASK_INSTANCE = "INSERT INTO TF_TaskInstance (TaskId, TaskKey, Paras, TaskFlowId, TaskFlowKey, OID, DataObjectKey, Document, FlowParas) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
	private String DELETE_TASK_INSTANCE = "DELETE FROM TF_TaskInstance WHERE TaskId = ?";
	private String DELETE_TASK_INSTACNE_BY_FLOWID = "DELETE FROM TF_TaskInstance WHERE TaskFlowId = ?";
	
	/**
	 * Returns null for an empty id, a missing row, or a row with empty Paras; when a row exists,
	 * the context's task flow is set to the result even if that is null.
	 */
	private ITaskFlow loadFlow(TaskFlowContext context, String taskFlowId) throws Throwable
	{
		if(taskFlowId == null || taskFlowId.isEmpty())
		{
			return null;
		}
		ITaskFlow taskFlow = null;
		DataTable dataTable = context.getDBManager().execPrepareQuery(SELECT_FLOW_INSTANCE, new Object[]{taskFlowId});
		if(dataTable.first())
		{
			String paras = dataTable.getString("Paras");
			String taskFlowKey = dataTable.getString("TaskFlowKey");
			if(paras != null && !paras.isEmpty())
			{
				// The flow is created through the shared factory from its stored key, then
				// fromJSON restores its id, key and parameters.
				JSONObject json = new JSONObject(paras);
				taskFlow = TaskFlowFactory.getInstance().createTaskFlow(context.getVE(), taskFlowKey);
				taskFlow.fromJSON(json);
			}
			context.setTaskFlow(taskFlow);
		}
		return taskFlow;
	}
	
	@Override
	public void deleteFlow(TaskFlowContext context, String taskFlowId) throws Throwable
	{
		if(taskFlowId == null || taskFlowId.isEmpty())
		{
			return ;
		}
		IDBManager dbManager = context.getDBManager();
		dbManager.execPrepareUpdate(DELETE_FLOW_INSTANCE, new Object[]{taskFlowId});
		// Task rows are removed by flow id, so every task still stored for this flow goes with it.
		dbManager.execPrepareUpdate(DELETE_TASK_INSTACNE_BY_FLOWID, new Object[]{taskFlowId});
	}
	
	private void saveFlow(ITaskFlowContext context) throws Throwable
	{
		ITaskFlow taskFlow = context.getTaskFlow();
		if(taskFlow == null)
		{
			return ;
		}
		
		String taskFlowId = taskFlow.getId();
		String taskFlowKey = taskFlow.getKey();
		
		JSONObject json = taskFlow.toJSON();
		// Paras holds the whole flow JSON, with key, id and parameters, which loadFlow later
		// passes to fromJSON.
		context.getDBManager().execPrepareUpdate(INSERT_FLOW_INSTANCE, new Object[]{taskFlowId, taskFlowKey, json.toString()});
	}

	@Override
	public void saveTask(TaskFlowContext context, ITask task) throws Throwable
	{
		if(task == null) return;

		String taskId = task.getId();
		String taskKey = task.getKey();
		String taskFlowId = task.getTaskFlowId();
		String taskFlowKey = task.getTaskFlowKey();

		JSONObject paras = YesJSONUtil.toJSONObject(task.getInputParas());

		String dataObjectKey = null;
		// Without a document, OID is stored as -1 and DataObjectKey and Document as null, and
		// loadTask then skips restoring a document.
		long OID = -1;
		String document = null;
		Document doc = context.getDocument();
		if(doc != null)
		{
			dataObjectKey = doc.getMetaDataObject().getKey();
			OID = doc.getOID();
			document = doc.toJSON().toString();
		}

		// The flow parameters are also copied into the task row, and loadTask merges this snapshot
		// over the flow row's parameters.
		JSONObject flowParas = YesJSONUtil.toJSONObject(context.getTaskFlow().getParas());

		IDBManager dbManager = context.getDBManager();	
		dbManager.execPrepareUpdate(INSERT_TASK_INSTANCE, new Object[]{taskId, taskKey, TypeConvertor.toString(paras), taskFlowId, taskFlowKey, OID, dataObjectKey, document, TypeConvertor.toString(flowParas)});
		
		LogSvr.getInstance().debug("savetask taskId.................".concat(String.valueOf(taskId)));
		// Deleting the flow row before saveFlow inserts it again keeps a single current row per
		// flow when several tasks of the same flow are saved.
		dbManager.execPrepareUpdate(DELETE_FLOW_INSTANCE, new Object[]{taskFlowId});
		this.saveFlow(context);
	}

	@Override
	public ITask loadTask(TaskFlowContext context, String taskId) throws Throwable
	{
		LogSvr.getInstance().debug("load task taskId:".concat(String.valueOf(taskId)));
		DataTable dataTable = context.getDBManager().execPrepareQuery(SELECT_TASK_INSTANCE, new Object[]{taskId});
		ITask task = null;
		if(dataTable.first())
		{
			String taskKey = dataTable.getString("TaskKey");
			String taskFlowId = dataTable.getString("TaskFlowId");
			String paras = dataTable.getString("Paras");
			String dataObjectKey = dataTable.getString("DataObjectKey");
			String document = dataTable.getString("Document");
			String flowParas = dataTable.getString("FlowParas");
			JSONObject json = null;
			// The document is restored first, so the context holds it and its data object when the
			// flow and task are created.
			if(document != null && !document.isEmpty())
			{
				MetaDataObject dataObject = context.getVE().getMetaFactory().getDataObject(dataObjectKey);
				//load doc
				json = new JSONObject(document);
				// The document is rebuilt for the stored OID from the data object named by
				// DataObjectKey, then filled from its JSON.
				Document doc = new Document(dataObject, dataTable.getLong("OID"));
				doc.fromJSON(json);
				context.setDocument(doc);
				context.setDataObject(dataObject);
			}
			//load taskflow
			ITaskFlow taskFlow = this.loadFlow(context, taskFlowId);
			//load task
			task = TaskFactory.getInstance().createTask(context, taskFlow, taskKey);
			// Stored input parameters are merged into the new task's input map, replacing entries
			// that have the same key.
			if(paras != null && !paras.isEmpty())
			{
				json = new JSONObject(paras);
				Map<String,Object> parasMap = YesJSONUtil.toMap(json);
				task.getInputParas().putAll(parasMap);
			}
			//load taskflow paras
			if(flowParas != null && !flowParas.isEmpty())
			{
				// The task row's flow parameters are merged last, so for a shared key they
				// override the value restored from the flow row.
				json = new JSONObject(flowParas);
				Map<String,Object> parasMap = YesJSONUtil.toMap(json);
				taskFlow.getParas().putAll(parasMap);
			}
		}
		return task;
	}

	@Override
	public void deleteTask(TaskFlowContext context, String taskId) throws Throwable
	{
		LogSvr.getInstance().debug("delete task taskId:".concat(String.valueOf(taskId)));
		// A null or empty id is logged and then ignored.
		if(taskId == null || taskId.isEmpty())
		{
			return;
		}
		context.getDBManager().execPrepareUpdate(DELETE_TASK_INSTANCE, new Object[]{taskId});
	}
}
