/*
 * Builds the batch-operation toolbar for a form from its workflow definition. The relate key of
 * the form's data object selects a process map, and the map's process key loads the deployed
 * process. Each state-action node in that process contributes one operation, taken from the node's
 * batch-operation settings. Every operation carries a pre-action that stores the process key and
 * the node key as parameters, so the script it runs can tell which process and node it serves. A
 * missing map or process yields an empty list.
 */
package com.vellelia.yes.bpm;

import com.vellelia.yes.bpm.i18n.StringTable;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBPMOperation;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;
import com.vellelia.yigo.meta.bpm.process.node.MetaStateAction;
import com.vellelia.yigo.meta.bpm.total.MetaProcessMap;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.IInplaceToolBarCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class BatchOperationInplaceToolBarCallback implements IInplaceToolBarCallback {
	/**
	 * These are the parameter names that each pre-action writes, so any script that reads them
	 * must use these exact strings.
	 */
	static final String BPM_PROCESS_KEY = "BPM_PROCESS_KEY";
	static final String BPM_ACTION_NODE_KEY = "BPM_ACTION_NODE_KEY";

	@Override
	public List<MetaOperation> replace(IForm form, MetaOperation operation) throws Throwable {
		ArrayList<MetaOperation> result = new ArrayList<MetaOperation>();
		// Keyed by node key, so the result comes out sorted by node key rather than in process
		// order. If two nodes had the same key, only the later one would be kept.
		TreeMap<String, MetaOperation> tree = new TreeMap<String, MetaOperation>();
		IMetaFactory metaFactory = form.getVE().getMetaFactory();
		MetaProcessMap metaProcessMap = metaFactory.getMetaBPM().getMetaProcessMapCollection()
				.getDataobjectMapInfo(form.getMetaForm().getDataSource().getDataObject().getRelateObjectKey());
		if (metaProcessMap == null)
			return result;

		String processKey = metaProcessMap.getProcessKey();
		MetaProcess metaProcess = metaFactory.getProcessDefinationByDeployKey(processKey);
		if (metaProcess == null)
			return result;

		// Stays empty when the factory has no setting or no BPM setting, so a node without its own
		// action then gets an empty script.
		String defaultStateAction = "";
		if (metaFactory.getSetting() != null && metaFactory.getSetting().getBPMSetting() != null)
			defaultStateAction = metaFactory.getSetting().getBPMSetting().getDefaultBatchStateAction().getContent();

		Iterator it = metaProcess.iterator();
		while (it.hasNext()) {
			MetaNode node = (MetaNode) it.next();
			if (node instanceof MetaStateAction) {
				String key = node.getKey();
				MetaBPMOperation bpmOperation = ((MetaStateAction) node).getBatchOperation();
				MetaBaseScript startScript = new MetaBaseScript(StringTable.getString(form, "", "CommitWorkItem"));
				startScript.setType(0);
				// Falls back to the default batch action when the node's action is missing or its
				// content is null or empty.
				if (bpmOperation.getAction() == null || bpmOperation.getAction().getContent() == null
						|| bpmOperation.getAction().getContent().length() == 0) {
					startScript.setContent(defaultStateAction);
				} else {
					startScript.setContent(bpmOperation.getAction().getContent());
				}

				MetaOperation tempAction = new MetaOperation();
				String name = bpmOperation.getCaption();
				if (name == null || name.length() == 0) {
					name = StringTable.getString(form, "", "CommitWorkItem");
				}
				tempAction.setCaption(name);
				tempAction.setAction(startScript);
				tempAction.setKey(bpmOperation.getKey());
				// The enable expression is always empty here, because there is no placeholder
				// expression to copy.
				tempAction.setEnable("");
				tempAction.setIcon(bpmOperation.getIcon());
				tempAction.setVisible(bpmOperation.getVisible());
				tempAction.setManaged(true);

				MetaBaseScript preActionScript = new MetaBaseScript("preAction");
				preActionScript.setType(0);
				// Example: process key P and node key N1 give
				// SetPara('BPM_PROCESS_KEY','P');SetPara('BPM_ACTION_NODE_KEY','N1');.
				preActionScript.setContent(new StringBuilder().append("SetPara('").append(BPM_PROCESS_KEY).append("','").append(processKey).append("');")
						.append("SetPara('").append(BPM_ACTION_NODE_KEY).append("','").append(key).append("');").toString());

				tempAction.setPreAction(preActionScript);

				tree.put(node.getKey(), tempAction);

			}
		}
		result.addAll(tree.values());

		return result;
	}

}
