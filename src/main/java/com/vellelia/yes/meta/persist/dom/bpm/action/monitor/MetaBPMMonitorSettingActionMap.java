/*
 * Supplies the tag-to-action table for BPM monitor settings files and is used by
 * MetaBPMMonitorLoad.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.monitor;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;

public class MetaBPMMonitorSettingActionMap extends MetaActionMap {
    @Override
    protected Object[][] getActionLookupTable() {
        // Builds eight rows, each pairing an element tag with a newly created action. The three
        // collection tags use MetaCollectionAction subclasses, while NodeDef and WorkflowScope map
        // their own attributes.
        return new Object[][] { { "BPMMonitorSetting", new MetaBPMMonitorSettingAction() },
                { "MonitorCollection", new MetaMonitorCollectionAction() },
                { "Monitor", new MetaMonitorAction() }, { "WorkflowScope", new MetaWorkflowScopeAction() },
                { "NodeScope", new MetaNodeScopeAction() }, { "NodeDef", new MetaNodeDefAction() },
                { "LoggerCollection", new MetaLoggerCollectionAction() }, { "Logger", new MetaLoggerAction() } };
    }

    @Override
    protected Object[][] getHostActionLookupTable() {
        // No host-level table exists for this file type.
        return null;
    }
}
