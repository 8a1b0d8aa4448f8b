/*
 * Binds the BPMMonitorSetting root element to MetaBPMMonitorSetting with no attribute handling:
 * load leaves obj as it was and save adds nothing. The tag heads MetaBPMMonitorSettingActionMap's
 * table.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.monitor;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.bpm.process.monitor.MetaBPMMonitorSetting;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaBPMMonitorSettingAction extends BaseDomAction<MetaBPMMonitorSetting> {
    @Override
    public void load(Document document, Element element, MetaBPMMonitorSetting obj, int runType) {
        // do nothing
    }

    @Override
    public void save(Document document, Element element, MetaBPMMonitorSetting obj, int runType) {
        // do nothing
    }
}
