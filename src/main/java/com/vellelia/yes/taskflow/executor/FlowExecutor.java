/*
 * Runs a task flow by walking its model graph from a given node and queueing each executable
 * successor as a task. The queue is drained until empty. A synchronous task, once run, queues its
 * own successors. An asynchronous task is persisted and run, but its successors are not queued, so
 * the walk pauses there until resume arrives with feedback. Reaching an end node marks the flow
 * finished, and its stored state is then deleted.
 */
package com.vellelia.yes.taskflow.executor;

import com.vellelia.yes.taskflow.opt.DeleteFlow;
import com.vellelia.yes.taskflow.opt.SaveTask;
import com.vellelia.yes.taskflow.task.TaskFactory;
import com.vellelia.yigo.meta.taskflow.MetaTaskFlow;
import com.vellelia.yigo.taskflow.ITaskFlow;
import com.vellelia.yigo.taskflow.context.TaskFlowContext;
import com.vellelia.yigo.taskflow.executor.IFlowExecutor;
import com.vellelia.yigo.taskflow.model.AbstractTaskNode;
import com.vellelia.yigo.taskflow.model.INode;
import com.vellelia.yigo.taskflow.model.TaskFlowModel;
import com.vellelia.yigo.taskflow.model.TaskFlowModelFactory;
import com.vellelia.yigo.taskflow.task.AbstractTask;
import com.vellelia.yigo.taskflow.task.ITask;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 流程执行器
 */
public class FlowExecutor implements IFlowExecutor
{
	/**
	 * Pending tasks in the order their nodes were found; the loop in exec is the only consumer.
	 */
	private Queue<AbstractTask> queue = new ConcurrentLinkedQueue<AbstractTask>();
	private ITaskFlow taskFlow = null;
	private TaskFlowModel model = null;
	private TaskFlowContext context = null;
	/**
	 * Set when any end node is reached and never cleared, so the flow's stored state is deleted at
	 * the end of that exec call.
	 */
	private boolean isFinished = false;
	
	public FlowExecutor(TaskFlowContext context) throws Throwable
	{
		this.context = context;
		init(context);
	}
	
	private void init(TaskFlowContext context) throws Throwable
	{
		this.taskFlow = context.getTaskFlow();
		String taskFlowKey = this.taskFlow.getKey();
		
		MetaTaskFlow meta = this.context.getVE().getMetaFactory().getTaskFlow(taskFlowKey);
		
		this.model = TaskFlowModelFactory.getInstance().create(meta);
	}
	
	public Object exec(String nodeKey) throws Throwable
	{
		process(context, nodeKey);
		
		SaveTask saveTask = null;
		
		while(hasNext())
		{
			AbstractTask task = next();
			if(task.isAsync())
			{
				// One SaveTask is created on first need and reused for every asynchronous task in
				// this run.
				if(saveTask == null)
				{
					saveTask = new SaveTask();
				}
				saveTask.save(context, task);
			}
			task.get(context);
			// Only synchronous tasks advance the flow here; an asynchronous task's successors are
			// queued later, when resume calls exec with that task's key.
			if(!task.isAsync())
			{
				process(context, task.getKey());
			}
		}
		
		if(isFinished)
		{
			DeleteFlow deleteFlow = new DeleteFlow();
			deleteFlow.delete(context, taskFlow.getId());
		}
		
		return this.context.getDocument();
	}	
	
	public Object resume(ITask task, Object feedback) throws Throwable
	{
		// The callback runs first, then exec starts from this task's node and queues its
		// successors.
		task.doCallback(context, feedback);
		return this.exec(task.getKey());
	}

	public Object exec() throws Throwable
	{
		return this.exec(model.getStart().getKey());
	}
	
	private boolean hasNext()
	{
		if(!queue.isEmpty())
		{
			return true;
		}
		return false;
	}
	
	private AbstractTask next()
	{
		return queue.poll();
	}
	
	private void process(TaskFlowContext context, String nodeKey) throws Throwable
	{
		// The context's fail flag selects which set of successor nodes is returned.
		List<INode> nodes = this.model.getNode(nodeKey).getPostNodes(context.isFail());
		
		if(nodes == null || nodes.isEmpty())
		{
			return;
		}
		
		for(INode post : nodes)
		{
			if(post == null)
			{
				continue;
			}
			// node types 2, 5 and 6 are executable tasks, type 1 ends the flow
			if(post.getType() == 2 || post.getType() == 5 || post.getType() == 6)
			{
				AbstractTask task = TaskFactory.getInstance().createTask(context, this.taskFlow, (AbstractTaskNode) post);
				this.queue.add(task);
			}
			else if(post.getType() == 1)
			{
				System.out.println("task flow is end : " + post.getKey());
				isFinished = true;
			}
		}
	}
}
