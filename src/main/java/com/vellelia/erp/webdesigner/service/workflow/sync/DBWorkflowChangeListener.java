package com.vellelia.erp.webdesigner.service.workflow.sync;

import com.vellelia.erp.webdesigner.service.cache.IVersionCacheChangeListener;
import com.vellelia.erp.webdesigner.service.workflow.util.DBWorkflowUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Follows the workflow version cache (keys are bpmn_workflow OIDs): a row added, changed or
 * deleted on any server is loaded anew into this server's meta factory.
 */
public class DBWorkflowChangeListener implements IVersionCacheChangeListener {

	private static final Logger logger = LoggerFactory.getLogger(DBWorkflowChangeListener.class);

	@Override
	public void fireUpdate(String key, DefaultContext context) {
		reload(key, context);
	}

	@Override
	public void fireDelete(String key, DefaultContext context) {
		reload(key, context);
	}

	@Override
	public void fireAdd(String key, DefaultContext context) {
		reload(key, context);
	}

	/**
	 * Add, change and delete all take this path, because the reload reads the row's current state
	 * itself. Any failure, from converting the key or from the reload, is only logged, so the
	 * cache notification carries on.
	 */
	private void reload(String key, DefaultContext context) {
		try {
			reload(TypeConvertor.toLong(key), context);
		} catch (Throwable e) {
			logger.error("reload " + key + " failed", e);
		}
	}

	/**
	 * Subclasses override this to reload another table's row by the same OID.
	 */
	protected void reload(long oid, DefaultContext context) throws Throwable {
		DBWorkflowUtil.reloadWorkflow(oid, context);
	}
}
