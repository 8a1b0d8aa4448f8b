package com.vellelia.yes.view.util;

import com.vellelia.yigo.struct.usrpara.Para;
import com.vellelia.yigo.struct.usrpara.Paras;
import com.vellelia.yigo.view.model.IForm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Hands the parameters of a form over to a form it opens.
 */
public class FormParasUtil {

	/**
	 * The call parameters the source form set for this call become parameters of the target form;
	 * they are then taken off the source form, so a later call does not pass them again.
	 */
	public static void processCallParas(IForm srcForm, IForm tgtForm) {
		Paras callParas = srcForm.getCallParas();
		if (callParas == null) {
			return;
		}
		// Keys are gathered first and removed after the loop, so callParas is not changed while
		// its iterator walks it.
		List<String> keys = new ArrayList<String>();
		Iterator<Map.Entry<String, Para>> it = callParas.iterator();
		while (it.hasNext()) {
			Para para = it.next().getValue();
			tgtForm.setParameter(para.getKey(), para.getValue());
			keys.add(para.getKey());
		}
		for (String key : keys) {
			callParas.remove(key);
		}
	}

	/**
	 * The target form takes all parameters of the source form, then the call parameters of this
	 * call (these win over a parameter of the same key).
	 */
	public static void processParas(IForm srcForm, IForm tgtForm) {
		Paras paras = srcForm.getParas();
		if (paras != null) {
			Iterator<Map.Entry<String, Para>> it = paras.iterator();
			while (it.hasNext()) {
				Para para = it.next().getValue();
				tgtForm.setParameter(para.getKey(), para.getValue());
			}
		}
		// Comes last so call parameters overwrite parameters of the same key; it also takes them
		// off the source form.
		processCallParas(srcForm, tgtForm);
	}
}
