/*
 * Computes an external value by running the default extend process class named in the BPM
 * settings. The class is created by reflection with the context's VE. It receives the JSON element
 * values, not the key.
 */
package com.vellelia.yes.gop.bpm.external;

import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.gop.bpm.IExtendProcess;
import com.vellelia.yigo.gop.bpm.IExternalResourceModel;
import com.vellelia.yigo.meta.setting.MetaBPMSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.base.DefaultContext;

public class GlobalExtendResourceModel implements IExternalResourceModel {
    /**
     * The key argument is never read, so callers such as GlobalExternalUtil pass "".
     */
    public Object modelCalculate(DefaultContext context, String key, String elementValues) throws Throwable {
        Object result = null;
        IExtendProcess process = null;
        String typeName = null;
        MetaSetting setting = null;
        MetaBPMSetting bpmSetting = null;
        // If the setting or its BPM section is missing, the result is null.
        if (null != (setting = context.getVE().getMetaFactory().getSetting()) && null != (bpmSetting = setting.getBPMSetting())) {
            // An empty or missing default process name leaves process null, which also makes the
            // result null.
            if ((typeName = bpmSetting.getDefaultExtendProcess()) != null && typeName.length() > 0) {
                process = (IExtendProcess)ReflectHelper.newInstance(context.getVE(), typeName);
            }

            if (process != null) {
                // The process gets the JSON string in the position where
                // DefaultExternalResourceModel passes the key.
                result = process.process(context, elementValues);
            }

            return result;
        } else {
            return null;
        }
    }
}
