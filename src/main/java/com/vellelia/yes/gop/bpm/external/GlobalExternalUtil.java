/*
 * Builds a JSON payload that holds a resource type code and the global source parameters from the
 * BPM settings. It then evaluates that payload through GlobalExtendResourceModel. It returns null
 * when the setting or its BPM section is missing.
 */
package com.vellelia.yes.gop.bpm.external;

import com.vellelia.yigo.gop.bpm.IExternalResourceModel;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaSourcePara;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaSourceParaCollection;
import com.vellelia.yigo.meta.setting.MetaBPMSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Iterator;

import org.json.JSONObject;

public class GlobalExternalUtil {
    public GlobalExternalUtil() {
    }

    public static Object calculate(DefaultContext context, int externalResourceType) throws Throwable {
        MetaSetting setting = null;
        MetaBPMSetting bpmSetting = null;
        if (null != (setting = context.getVE().getMetaFactory().getSetting()) && null != (bpmSetting = setting.getBPMSetting())) {
            MetaSourceParaCollection metaSourceParaCollection = null;
            JSONObject json = new JSONObject();
            // The type is written first, so a source parameter with the key "ExternalResourceType"
            // would overwrite it. For example, type 3 followed by a parameter
            // ExternalResourceType=x gives {"ExternalResourceType":"x"}.
            json.put("ExternalResourceType", externalResourceType);
            if ((metaSourceParaCollection = bpmSetting.getMetaSourceParaCollection()) != null) {
                Iterator iterator = metaSourceParaCollection.iterator();

                while(iterator.hasNext()) {
                    MetaSourcePara sourcePara = (MetaSourcePara)iterator.next();
                    json.put(sourcePara.getParaKey(), sourcePara.getParaValue());
                }
            }

            IExternalResourceModel model = new GlobalExtendResourceModel();
            // An empty key is passed because GlobalExtendResourceModel ignores it and reads only
            // the JSON string.
            Object flag = model.modelCalculate(context, "", json.toString());
            return flag;
        } else {
            return null;
        }
    }
}
