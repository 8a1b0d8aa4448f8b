/*
 * Wraps a Sea delegation engine for the BPM engine. init builds one with a callback that carries
 * the active node's process, node and data object keys, and load builds one from the database
 * alone. The search methods forward to the Sea only after one of these has run. updateDelegateData
 * builds a map of a workitem's operator IDs and passes it to the Sea search. It then compares the
 * IDs in the map with the stored rows, adds rows for new IDs and deletes rows that are no longer
 * present.
 */
package com.vellelia.yes.bpm.engine.participator;

import com.vellelia.yes.bpm.engine.common.BPMUtil;
import com.vellelia.yes.bpm.engine.data.row.RLog;
import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yes.bpm.workitem.data.RParticipator;
import com.vellelia.yes.gop.bpm.participator.delegate.ParticipatorData;
import com.vellelia.yes.gop.bpm.participator.delegate.Sea;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.setting.MetaBPMSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;

public class SeaProxy {
    /**
     * Null until init or load runs; while it is null, the search calls do nothing or return null.
     */
    private Sea sea = null;

    /**
     * new Sea;sea.init(dbManager,seaInitCallback):
     * 
     * @param bpmContext
     * @throws Throwable
     */
    public void init(BPMContext bpmContext) throws Throwable {
        String processKey = bpmContext.getActiveNode().getVirtualInstance()
                .getDefinationKey();
        String nodeKey = bpmContext.getActiveNode().getKey();
        String dataObjectKey = bpmContext.getDataObjectKey();
        IDBManager dbManager = bpmContext.getDBManager();
        sea = new Sea();
        sea.init(dbManager, new SeaInitCallback(this, processKey, nodeKey,
                dataObjectKey, bpmContext));
    }

    /**
     * sea.search(runtimeParticipator)
     * 
     * @param map
     */
    public void search(HashMap<Long, ParticipatorData> map) {
        if (sea != null) {
            sea.search(map);
        }
    }

    /**
     * sea.search(operatorID)
     * 
     * @param operatorID
     */
    public ParticipatorData search(Long operatorID) {
        if (sea != null) {
            return sea.search(operatorID);
        }
        return null;
    }

    /**
     * new Sea;sea.load(dbManager)
     * 
     * @param bpmContext
     * @throws Throwable
     */
    public void load(BPMContext bpmContext) throws Throwable {
        sea = new Sea();
        sea.load(bpmContext.getDBManager());
    }

    public void updateDelegateData(BPMContext bpmContext, BPMInstance rInstance,
            Workitem rWorkitem, String delegateReason) throws Throwable {
        long workitemID = rWorkitem.getWorkItemID();
        String processKey = rInstance.getInstanceData().getInstance().getData()
                .getProcessKey();
        String nodeKey = rInstance.getInstanceData().getWorkitemInfo()
                .getWorkitemInfo(workitemID)
                .getNodeKey();
        String dataObjectKey = bpmContext.getDataObjectKey();

        // Without an earlier init, the Sea is loaded from the database before use.
        if (this.sea == null) {
            this.load(bpmContext);
        }
        this.sea.updateDelegateData(new SeaInitCallback(this,
                processKey, nodeKey, dataObjectKey, bpmContext, workitemID));

        HashMap<Long, ParticipatorData> runtimeParticipatorMap = new HashMap<Long, ParticipatorData>();
        ArrayList<RParticipator> participatorList = rInstance
                .getInstanceData().getWorkitemData()
                .getParticipatorData(workitemID);
        for (RParticipator par : participatorList) {
            // Each row is keyed by its source operator when one is set, else by its operator. A
            // row with source 7 and operator 9 keys as 7, and a row with source 0 and operator 5
            // keys as 5. Rows that share a key collapse into one entry.
            long id = (par.getSrcOperatorID() > 0) ? par.getSrcOperatorID()
                    : par.getOperatorID();
            ParticipatorData runtimeParticipator = new ParticipatorData(id);
            runtimeParticipatorMap.put(id, runtimeParticipator);
        }
        this.search(runtimeParticipatorMap);

        // The stored rows' own operator IDs, not their source IDs, form the list to compare
        // against.
        ArrayList<RParticipator> befor = rInstance.getInstanceData()
                .getWorkitemData().getParticipatorData(workitemID);
        ArrayList<Long> original = new ArrayList<Long>();
        for (RParticipator par : befor) {
            original.add(par.getOperatorID());
        }
        // Example: stored operators [5, 9] and map operators [5, 11] keep 5, add a row for 11, and
        // delete 9 in the final loop.
        for (ParticipatorData after : runtimeParticipatorMap.values()) {
            if (original.contains(after.getOperatorID())) {
                original.remove(after.getOperatorID());
            } else {
                // New rows are made visible and stamped with the database's current time.
                RParticipator newPar = new RParticipator(workitemID, after);
                newPar.setVisible(1);
                newPar.setCreateTime(new Timestamp(bpmContext.getDBManager()
                        .getCurTime()));
                rInstance.getInstanceData().getWorkitemData()
                        .addNewParticipatorData(newPar);
                
                MetaSetting metaSetting = bpmContext.getVE().getMetaFactory().getSetting();
        		if(metaSetting!=null){
        			MetaBPMSetting metaBPMSetting = metaSetting.getBPMSetting();
        			// A delegate log row is written only when the BPM setting exists and enables
        			// delegate logging, and the workitem's log index is then changed to that row.
        			if(metaBPMSetting!=null&&metaBPMSetting.isAddDelegateLog()){
			                RLog rLog = BPMUtil.addDelegateLog(bpmContext,
			                        rInstance.getMainInstance().getWorkitemData()
			                                .getWorkitemData(bpmContext, workitemID),
			                        newPar.getSrcOperatorID(), newPar.getOperatorID(),
			                        delegateReason);
			                rInstance.getInstanceData().getLog().addRow(rLog);
			                rInstance.getInstanceData().getLog()
			                        .changeLogIndex(workitemID, rLog);
        			}
        		}
			}
        }
        // Whatever remains in original had no matching operator in the map, so its rows are
        // removed.
        for (long originalPar : original) {
            rInstance.getInstanceData().getWorkitemData().deleteParticipatorData(
                    workitemID, originalPar);
        }
    }
}
