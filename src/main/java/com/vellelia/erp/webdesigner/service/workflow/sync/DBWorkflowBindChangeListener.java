package com.vellelia.erp.webdesigner.service.workflow.sync;

import com.vellelia.erp.webdesigner.service.workflow.util.DBWorkflowUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * Follows the workflow binding version cache (keys are bpmn_workflowbind OIDs): a row added,
 * changed or disabled on any server is loaded anew into this server's meta factory.
 */
public class DBWorkflowBindChangeListener extends DBWorkflowChangeListener {

	@Override
	protected void reload(long oid, DefaultContext context) throws Throwable {
		// The OID here is a bpmn_workflowbind key, not a bpmn_workflow key. Failures are logged by
		// the parent's reload(String, ...).
		DBWorkflowUtil.reloadWorkflowBind(oid, context);
	}
}
