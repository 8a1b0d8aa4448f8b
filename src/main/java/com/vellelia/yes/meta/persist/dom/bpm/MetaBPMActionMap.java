/*
 * Pairs twelve keys for the BPM tree with action objects: the root BPM, the DeployInfoCollection
 * and ProcessMapCollection keys with their DeployInfo and ProcessMap items, and Perm with OptPerm,
 * EnablePerm and VisiblePerm and their item keys. The table is rebuilt with new action objects on
 * each call to getActionLookupTable. The map itself is reached through one lazily created
 * instance, and the host-action table is left null.
 */
package com.vellelia.yes.meta.persist.dom.bpm;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;
import com.vellelia.yes.meta.persist.dom.bpm.action.MetaBPMAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.MetaBPMDeployInfoAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.MetaProcessMapAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.MetaBPMDeployInfoCollectionAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.MetaWorkflowMapCollectionAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.perm.MetaEnablePermAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.perm.MetaEnablePermItemAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.perm.MetaOptPermAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.perm.MetaOptPermItemAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.perm.MetaPermAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.perm.MetaVisiblePermAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.perm.MetaVisiblePermItemAction;

public class MetaBPMActionMap extends MetaActionMap {
    @Override
    protected Object[][] getActionLookupTable() {
        // The key ProcessMapCollection is bound to MetaWorkflowMapCollectionAction, so that key's
        // action comes from the workflow-map collection class although the names differ.
        return new Object[][]{{"BPM", new MetaBPMAction()}, {"DeployInfoCollection", new MetaBPMDeployInfoCollectionAction()}, {"ProcessMapCollection", new MetaWorkflowMapCollectionAction()}, {"DeployInfo", new MetaBPMDeployInfoAction()}, {"ProcessMap", new MetaProcessMapAction()}, {"Perm", new MetaPermAction()}, {"OptPerm", new MetaOptPermAction()}, {"OptPermItem", new MetaOptPermItemAction()}, {"EnablePerm", new MetaEnablePermAction()}, {"EnablePermItem", new MetaEnablePermItemAction()}, {"VisiblePerm", new MetaVisiblePermAction()}, {"VisiblePermItem", new MetaVisiblePermItemAction()}};
    }

    /**
     * Held statically so that every getInstance call after the first returns the same map.
     */
    private static MetaBPMActionMap instance = null;

    public static MetaBPMActionMap getInstance() {
        if (instance == null) {
            instance = new MetaBPMActionMap();
        }
        return instance;
    }

    @Override
    protected Object[][] getHostActionLookupTable() {
        return null;
    }
}
