/*
 * Saves the flow context's document under its object key, with an optional system topic taken from
 * the input parameters, and returns the save result.
 */
package com.vellelia.yes.taskflow.task.impl;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.taskflow.context.TaskFlowContext;
import com.vellelia.yigo.taskflow.task.AbstractTask;
import com.vellelia.yigo.taskflow.task.SyncTask;

public class SaveDataTask extends SyncTask {

	@Override
	public Object get(TaskFlowContext ctx) throws Throwable {
		System.out.println("This is savedatatask.");
		// Marks the context with the "TaskFlow" option before saving, so the save runs with this
		// option set.
		ctx.putOption("TaskFlow", Boolean.TRUE);
		Document doc = ctx.getDocument();
		String objectKey = doc.getObjectKey();
		String sysTopic = "";
		if (inputParas != null && inputParas.containsKey("sysTopic")) {
			sysTopic = TypeConvertor.toString(inputParas.get("sysTopic"));
		}
		SaveData saveData = new SaveData(objectKey, null, doc, sysTopic);
		return saveData.save(ctx);
	}

	@Override
	public AbstractTask newInstance() {
		return new SaveDataTask();
	}


}
