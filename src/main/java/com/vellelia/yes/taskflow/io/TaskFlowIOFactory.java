/*
 * Holds the process-wide IO factory and creates the database default on first use unless
 * setFactory installed another; setting null makes the next call create a new default.
 */
package com.vellelia.yes.taskflow.io;

import com.vellelia.yigo.taskflow.io.ITaskFlowIOFactory;

public class TaskFlowIOFactory
{
	private static ITaskFlowIOFactory factory = null;
	
	private TaskFlowIOFactory()
	{
		
	}
	
	public static ITaskFlowIOFactory getInstance()
	{
		if(factory == null)
		{
			factory = new DefaultTaskFlowIOFactory();
		}
		return factory;
	}
	
	public static void setFactory(ITaskFlowIOFactory factory)
	{
		TaskFlowIOFactory.factory = factory;
	}
}
