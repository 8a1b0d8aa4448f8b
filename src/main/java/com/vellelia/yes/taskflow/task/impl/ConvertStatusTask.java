/*
 * Sets a status on the document's main table and then saves the document, under an optional system
 * topic. The status comes from the "status" input parameter when given, or else from the value
 * passed to setStatus. If neither is present, the task throws.
 */
package com.vellelia.yes.taskflow.task.impl;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.taskflow.context.TaskFlowContext;
import com.vellelia.yigo.taskflow.task.AbstractTask;
import com.vellelia.yigo.taskflow.task.SyncTask;

public class ConvertStatusTask extends SyncTask {
	private int status = -1;

	@Override
	public Object get(TaskFlowContext ctx) throws Throwable {
		System.out.println("convert status task.........................");
		Document doc = ctx.getDocument();
		if (inputParas != null && inputParas.containsKey("status")) {
			// The field keeps this value, so a later call on the same instance without "status"
			// reuses it.
			status = TypeConvertor.toInteger(inputParas.get("status"));
		} else if (status == -1) {
			throw new RuntimeException("缺少状态值：" + status);
		}
		String sysTopic = "";
		if (inputParas != null && inputParas.containsKey("sysTopic")) {
			sysTopic = TypeConvertor.toString(inputParas.get("sysTopic"));
		}
		MetaDataObject dataObject = doc.getMetaDataObject();
		DataTable dataTable = doc.get(dataObject.getMainTableNotNull().getKey());

		// Only the first row gets the status. With an empty main table, nothing is set, but the
		// save still runs.
		if (dataTable.first()) {
			dataTable.setInt("Status", status);//设置Document的实际状态值
		}
		SaveData saveData = new SaveData(dataObject, null, doc, sysTopic);
		return saveData.save(ctx);
	}

	@Override
	public AbstractTask newInstance() {
		return new ConvertStatusTask();
	}

	public void setStatus(int status) {
		this.status = status;
	}


}
