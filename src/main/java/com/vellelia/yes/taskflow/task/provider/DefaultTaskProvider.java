/*
 * Registers the two task implementations by name. Each call builds new task objects, one row per
 * name.
 */
package com.vellelia.yes.taskflow.task.provider;

import com.vellelia.yes.taskflow.task.impl.ConvertStatusTask;
import com.vellelia.yes.taskflow.task.impl.SaveDataTask;
import com.vellelia.yigo.taskflow.task.provider.ITaskProvider;

public class DefaultTaskProvider implements ITaskProvider {

	@Override
	public Object[][] getImplTable() {
		return new Object[][] {
				  { "SaveData", new SaveDataTask() }
				, { "ConvertStatus", new ConvertStatusTask() }
			};
	}

}
