/*
 * Startup listener that prepares the BPM metadata and loads database workflows. invoke first
 * replaces the meta factory's process map collection with a MetaProcessMapCollectionEx holding the
 * same maps. It then runs DBMetaBPMLoader only if DBWorkflowUtil reports database workflows. Last,
 * it attaches change listeners to the workflow and binding version caches, which the static
 * accessors fetch by module name.
 */
package com.vellelia.erp.webdesigner.service.start;

import com.vellelia.erp.webdesigner.service.cache.AsyncVesionCache;
import com.vellelia.erp.webdesigner.service.workflow.extension.MetaProcessMapCollectionEx;
import com.vellelia.erp.webdesigner.service.workflow.sync.DBWorkflowBindChangeListener;
import com.vellelia.erp.webdesigner.service.workflow.sync.DBWorkflowChangeListener;
import com.vellelia.erp.webdesigner.service.workflow.util.DBWorkflowUtil;
import com.vellelia.yes.base.IStartListener;
import com.vellelia.yigo.meta.bpm.total.MetaProcessMap;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DBMetaService implements IStartListener {
	
	private static final Logger logger = LoggerFactory.getLogger(DBMetaService.class);

	private static final String MODULE_BPMN_WORKFLOW = "BPMN.WORKFLOW";
	private static final String MODULE_BPMN_WORKFLOWBIND = "BPMN.WORKFLOWBIND";
	
	@Override
	public void invoke(DefaultContext context) throws Throwable {
		// The replacement comes before loading, so maps the loader adds go into the new
		// collection.
		resetProcessMapCollection(context);
		if (DBWorkflowUtil.checkDBWorkflowExist(context)) {
			DBMetaBPMLoader dbBPMLoader = new DBMetaBPMLoader();
			logger.info("load db bpmn start!");
			dbBPMLoader.load(context);
			logger.info("load db bpmn end!");
		}
		// Listeners are attached after loading, and also when no database workflows exist, so the
		// initItem calls made during loading come before any listener is set.
		getWorkflowVesionCacheInstance().setVersionChangeListener(new DBWorkflowChangeListener());
		getWorkflowBindVesionCacheInstance().setVersionChangeListener(new DBWorkflowBindChangeListener());
	}
	
	private void resetProcessMapCollection(DefaultContext context) throws Throwable {
		MetaProcessMapCollectionEx exProcessMapCollection = new MetaProcessMapCollectionEx();
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		// The existing maps are copied in their current order.
		for (MetaProcessMap processMap : metaFactory.getMetaBPM().getMetaProcessMapCollection()) {
			exProcessMapCollection.add(processMap);
		}
		metaFactory.getMetaBPM().setMetaMapCollection(exProcessMapCollection);
	}
	
	public static AsyncVesionCache getWorkflowVesionCacheInstance() {
		return AsyncVesionCache.getInstance(MODULE_BPMN_WORKFLOW);
	}
	
	public static AsyncVesionCache getWorkflowBindVesionCacheInstance() {
		return AsyncVesionCache.getInstance(MODULE_BPMN_WORKFLOWBIND);
	}
}
