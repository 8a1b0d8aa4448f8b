/*
 * Resolves external-link participators. The link's source parameters are packed into a JSON
 * object, and its text is passed with the link's source key to a participator calculator. The
 * calculator class is created through reflection from the BPM setting's external-calculate path.
 * DefaultParticipatorCalculate is used when there is no setting, BPM setting or path. A null
 * calculation result gives an empty list.
 */
package com.vellelia.yes.gop.bpm.participator.process;

import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.gop.bpm.participator.IParticipatorCalculate;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaExternalLink;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaSourcePara;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaSourceParaCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.Participator;
import com.vellelia.yigo.meta.setting.MetaBPMSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class ExternalLinkProcess implements IProcess {

	public ArrayList<Long> process(DefaultContext _context, Participator _participator) throws Throwable {
		
		ArrayList<Long> list = new ArrayList<Long>();
		MetaExternalLink link = (MetaExternalLink) _participator;
		JSONObject obj = new JSONObject();
		MetaSourceParaCollection collection = link.getSourceParaCollection();
		if (collection != null) {
			Iterator<MetaSourcePara> itr = collection.iterator();
			while (itr.hasNext()) {
				MetaSourcePara para = itr.next();
				// Each parameter becomes one JSON member named by its parameter key, and a
				// repeated key keeps the last value.
				obj.put(para.getParaKey(), para.getParaValue());
			}
		}

		MetaSetting setting = _context.getVE().getMetaFactory().getSetting();
		IParticipatorCalculate process = null;
		if (setting != null) {
			MetaBPMSetting bpm = setting.getBPMSetting();
			if (bpm != null) {
				String path = bpm.getPPExternalCalculatePath();
				if (path != null && path.length() > 0) {
					// The configured class must implement IParticipatorCalculate, or this cast
					// throws ClassCastException.
					process = (IParticipatorCalculate) ReflectHelper.newInstance(_context.getVE(), path);
				}
			}
		}
		if (process == null) {
			process = new DefaultParticipatorCalculate();
		}
		List<Long> t = process.calculate(_context, link.getSourceKey(), obj.toString());
		if(t != null){
			list = (ArrayList<Long>) t;
		}
		
		return list;
		
	}

	
}
