/*
 * Works out an external resource value for a key. It packs the source parameters into a JSON
 * string. It then passes the key and this string to a resource model, which is a custom class
 * named in the BPM settings or DefaultExternalResourceModel when no class is named.
 */
package com.vellelia.yes.gop.bpm.external;

import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.gop.bpm.IExternalResourceModel;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaSourcePara;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaSourceParaCollection;
import com.vellelia.yigo.meta.setting.MetaBPMSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * @desc    :  外部资源计算工具类
 *
 */
public class DefaultExternalUtil {

	public static Object calculate(DefaultContext context, String key, MetaSourceParaCollection collection) throws Throwable {
		// A null or empty key returns null before the parameters or settings are read.
		if(null == key || 0 == key.length()) {
			//其他情况返回null
			return null;
		}
		
		JSONObject json = new JSONObject();
		// A null collection still yields "{}", so the model always gets a JSON string. If a key
		// appears twice, JSONObject.put keeps the later value: pairs (a,1),(a,2) give {"a":2}.
		if(null != collection) {
			for(Iterator<MetaSourcePara> iter = collection.iterator(); iter.hasNext();) {
				MetaSourcePara sourcePara = iter.next();
				json.put(sourcePara.getParaKey(), sourcePara.getParaValue());
			}
		}
		
		MetaSetting setting = null;
		MetaBPMSetting bpmSetting = null;
		IExternalResourceModel model = null;
		String customModelClass = null;
		if(null != (setting = context.getVE().getMetaFactory().getSetting()) && null != (bpmSetting = setting.getBPMSetting())) {
			// A custom class is only looked up when both the setting and its BPM section exist and
			// the class name is not empty.
			if(((customModelClass = bpmSetting.getCustomExternalResourceModel()) != null) && (customModelClass.length() > 0)) {
				model = (IExternalResourceModel) ReflectHelper.newInstance(context.getVE(), customModelClass);
			}
		}
		// This fallback also covers the case where reflection returned null.
		if(model == null) {
			model = new DefaultExternalResourceModel();
		}
		Object flag = model.modelCalculate(context, key, json.toString());
		
		return flag;
	}
}
