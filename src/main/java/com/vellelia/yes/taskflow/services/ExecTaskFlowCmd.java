/*
 * A service command that runs a task flow on a document sent by the caller. dealArguments must run
 * first: it stores the flow key and rebuilds the document from its JSON text, using the metadata
 * of the named data object. doCmd then creates a flow context for that key, attaches the document
 * and returns the executor's result. The parsed arguments live in fields, so each request needs
 * its own command object, which newInstance provides.
 */
package com.vellelia.yes.taskflow.services;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.taskflow.executor.FlowExecutor;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.taskflow.context.TaskFlowContext;
import com.vellelia.yigo.taskflow.context.TaskFlowContextFactory;

import org.json.JSONObject;

final class ExecTaskFlowCmd extends DefaultServiceCmd {
	private TaskFlowService service = null;

	private String taskFlowKey = null;
	private String dataObjectKey = null;
	private Document document = null;

	ExecTaskFlowCmd(TaskFlowService service) {
		this.service = service;
	}

	/**
	 * The copy shares only the service reference, so its per-request fields start out null.
	 */
	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new ExecTaskFlowCmd(this.service);
	}

	@Override
	public String getCmd() {
		return "ExecTaskFlow";
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		DefaultContext defCtx = context;

		TaskFlowContext ctx = TaskFlowContextFactory.getInstance().create(defCtx, this.taskFlowKey);
		ctx.setDocument(this.document);

		return new FlowExecutor(ctx).exec();
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		DefaultContext defCtx = context;

		this.taskFlowKey = TypeConvertor.toString(arguments.get("taskFlowKey"));
		this.dataObjectKey = TypeConvertor.toString(arguments.get("dataObjectKey"));

		MetaDataObject dataObject = defCtx.getVE().getMetaFactory().getDataObject(this.dataObjectKey);

		// The document argument is JSON text; the oid is read from it with -1 passed as the
		// fallback, and the same object then fills the document's contents.
		JSONObject jsonObj = new JSONObject(TypeConvertor.toString(arguments.get("document")));

		long oid = JSONHelper.readFromJSON(jsonObj, "oid", -1);

		this.document = new Document(dataObject, oid);
		this.document.fromJSON(jsonObj);
	}
}
