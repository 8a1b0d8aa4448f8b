/*
 * Builds task flow instances that hold only an id and the key of their definition. Every overload
 * ends in createTaskFlow(MetaTaskFlow, String); the VE overloads first look the definition up by
 * key through the meta factory.
 */
package com.vellelia.yes.taskflow.base;

import com.vellelia.yigo.meta.taskflow.MetaTaskFlow;
import com.vellelia.yigo.taskflow.ITaskFlow;
import com.vellelia.yigo.taskflow.ITaskFlowFactory;
import com.vellelia.yigo.tools.ve.VE;

import java.util.UUID;

public class DefaultTaskFlowFactory implements ITaskFlowFactory
{
	public ITaskFlow createTaskFlow(MetaTaskFlow metaTaskFlow) throws Throwable
	{
		return this.createTaskFlow(metaTaskFlow, null);
	}
	
	public ITaskFlow createTaskFlow(MetaTaskFlow metaTaskFlow, String id) throws Throwable
	{
		TaskFlow taskFlow = new TaskFlow();
		// A null or empty id gets a fresh random UUID, so every instance built without an id is
		// unique.
		if(id == null || id.isEmpty())
		{
			id = UUID.randomUUID().toString();
		}
		taskFlow.setId(id);
		taskFlow.setKey(metaTaskFlow.getKey());
		return taskFlow;
	}

	public ITaskFlow createTaskFlow(VE ve, String key, String id) throws Throwable
	{
		MetaTaskFlow metaTaskFlow = ve.getMetaFactory().getTaskFlow(key);
		return this.createTaskFlow(metaTaskFlow, id);
	}

	@Override
	public ITaskFlow createTaskFlow(VE ve, String key) throws Throwable
	{
		return this.createTaskFlow(ve, key, null);
	}
}
