/*
 * Builds runnable task objects from the nodes of a task flow model. The constructor registers the
 * default provider's name-to-prototype table. createTask picks a class named on the node, loaded
 * by reflection, or else copies the prototype registered for the node's task name; state nodes
 * become status conversion tasks instead. Every task it creates gets a random id, the node's keys,
 * the flow id and its input parameters.
 */
package com.vellelia.yes.taskflow.task;

import com.vellelia.yes.taskflow.task.impl.ConvertStatusTask;
import com.vellelia.yes.taskflow.task.provider.DefaultTaskProvider;
import com.vellelia.yigo.meta.taskflow.MetaTaskFlow;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.taskflow.ITaskFlow;
import com.vellelia.yigo.taskflow.context.ITaskFlowContext;
import com.vellelia.yigo.taskflow.context.TaskFlowContext;
import com.vellelia.yigo.taskflow.model.AbstractNode;
import com.vellelia.yigo.taskflow.model.AbstractTaskNode;
import com.vellelia.yigo.taskflow.model.InputParaDef;
import com.vellelia.yigo.taskflow.model.StateNode;
import com.vellelia.yigo.taskflow.model.TaskFlowModelFactory;
import com.vellelia.yigo.taskflow.task.AbstractTask;
import com.vellelia.yigo.taskflow.task.ITask;
import com.vellelia.yigo.taskflow.task.ITaskFactory;
import com.vellelia.yigo.taskflow.task.provider.ITaskProvider;
import com.vellelia.yigo.tools.ve.VE;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DefaultTaskFactory implements ITaskFactory<TaskFlowContext> {
	/**
	 * Prototypes by task name; several names may share one prototype, and createTask hands out
	 * copies made with newInstance.
	 */
	private Map<String, AbstractTask> tasks = new HashMap<String, AbstractTask>();

	public DefaultTaskFactory() {
		this.regProvider(new DefaultTaskProvider());
	}

	public AbstractTask createTask(TaskFlowContext context, ITaskFlow taskFlow, AbstractTaskNode node) throws Throwable {
		if ((taskFlow == null) || (node == null)) {
			return null;
		}

		// type 6 is a state node, which becomes a status conversion task
		if (node.getType() == 6) {
			return this.createTaskByState(context, taskFlow, (StateNode) (Object) node);
		}

		return this.createTask(context, taskFlow.getId(), node);
	}

	public AbstractTask createTaskByState(TaskFlowContext context, ITaskFlow taskFlow, StateNode node) throws Throwable {
		String status = node.getStatus();

		// Resolves the node's status name to its numeric value through the document's data object,
		// so the context must already hold a document.
		int value = MetaUtil.getStatusNotNull(context.getVE().getMetaFactory(),
				context.getDocument().getMetaDataObject(), status).getValue();

		ConvertStatusTask task = new ConvertStatusTask();
		task.setStatus(value);

		this.initTask(context, taskFlow.getId(), task, node);

		return task;
	}

	private AbstractTask createTask(ITaskFlowContext context, String taskFlowId, AbstractTaskNode node) throws Throwable {
		if ((taskFlowId == null) || (taskFlowId.isEmpty())) {
			return null;
		}

		if (node == null) {
			return null;
		}

		String impl = node.getImpl();

		AbstractTask task = null;
		// A class name on the node takes priority over the task name; that class needs a public
		// no-argument constructor and must extend AbstractTask.
		if ((impl != null) && (!impl.isEmpty())) {
			task = (AbstractTask) Class.forName(impl).newInstance();
		} else {
			String taskName = node.getTaskName();
			task = tasks.get(taskName);

			if (task != null) {
				task = task.newInstance();
			}
		}

		this.initTask(context, taskFlowId, task, node);

		return task;
	}

	private void initTask(ITaskFlowContext context, String taskFlowId, AbstractTask task, AbstractNode node) throws Throwable {
		// Ids are random UUIDs, so two tasks built from the same node get different ids.
		task.setId(UUID.randomUUID().toString());
		task.setKey(node.getKey());
		task.setTaskFlowKey(node.getTaskFlowKey());
		task.setTaskFlowId(taskFlowId);

		this.addInputParas(context, task, node);
	}

	private void addInputParas(ITaskFlowContext context, AbstractTask task, AbstractNode node) throws Throwable {
		List<InputParaDef> list = node.getInputParasDef();
		if ((list != null) && (!list.isEmpty())) {
			for (InputParaDef def : list) {
				int type = def.getType();

				String key = def.getKey();
				String value = def.getValue();

				Object parsedValue = null;

				// 1: constant value, 2: expression evaluated by the parser
				switch (type) {
				case 1: {
					parsedValue = value;

					break;
				}
				case 2: {
					// The expression is evaluated with the context's parser while the task is
					// being created.
					parsedValue = context.getMidParser().eval(0, value);

					break;
				}
				}

				task.putInputPara(key, parsedValue);
			}
		}
	}

	/**
	 * Finds the flow's metadata by its key, builds the model and takes the node for taskKey, then
	 * follows the node-based path above.
	 */
	public ITask createTask(TaskFlowContext context, ITaskFlow taskFlow, String taskKey) throws Throwable {
		String taskFlowKey = taskFlow.getKey();
		MetaTaskFlow mtTaskFlow = ((VE) context.getVE()).getMetaFactory().getTaskFlow(taskFlowKey);

		AbstractTaskNode node = (AbstractTaskNode) TaskFlowModelFactory.getInstance().create(mtTaskFlow).getNode(taskKey);

		return this.createTask(context, taskFlow, node);
	}

	public void regProvider(ITaskProvider provider) {
		Object[][] list = provider.getImplTable();
		int len = list == null ? 0 : list.length;
		for (int i = 0; i < len; i++) {
			Object[] objList = list[i];

			// each row lists task names followed by the task prototype
			int size = objList.length - 1;
			// Each row must hold at least the prototype. For {"A", "B", p}, size is 2 and both A
			// and B map to p. A name repeated later replaces the earlier entry.
			AbstractTask t = (AbstractTask) objList[size];

			for (int row = 0; row < size; row++) {
				String name = (String) objList[row];

				this.tasks.put(name, t);
			}
		}
	}
}
