/*
 * Replaces each external-link operation in a list with the operations its calculator supplies. For
 * each link, the source parameters become JSON and a calculator is taken from the BPM setting's
 * operation path, or DefaultOperationCalculate. The calculator's result is appended to the list,
 * and then the link object itself is removed. Key clashes are only logged at debug level.
 */
package com.vellelia.yes.gop.bpm.operation;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.gop.bpm.operation.IOperationCalculate;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBPMOperation;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBPMOperationExternalLink;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaSourcePara;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaSourceParaCollection;
import com.vellelia.yigo.meta.setting.MetaBPMSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class ExternalBPMOperationUtil {

	public static void calculate(DefaultContext defContext, ArrayList<MetaBPMOperation> bpmOperationCollection)
			throws Throwable {
		// Iterate over a copy, since the list itself is modified inside the loop
		for (Iterator<MetaBPMOperation> it = new ArrayList<MetaBPMOperation>(bpmOperationCollection).iterator(); it.hasNext();) {
			// Because the snapshot is taken once, operations added during this loop, link ones
			// included, are not expanded again.
			MetaBPMOperation opt = it.next();
			if (opt instanceof MetaBPMOperationExternalLink) {
				MetaBPMOperationExternalLink externalLink = (MetaBPMOperationExternalLink) opt;
				JSONObject jo = new JSONObject();
				MetaSourceParaCollection sourceParaCollection;
				if ((sourceParaCollection = externalLink.getSourceParaCollection()) != null) {
					for (Iterator<MetaSourcePara> iterator = sourceParaCollection.iterator(); iterator.hasNext();) {
						MetaSourcePara sourcePara = iterator.next();
						jo.put(sourcePara.getParaKey(), sourcePara.getParaValue());
					}
				}
				MetaSetting setting = defContext.getVE().getMetaFactory().getSetting();
				IOperationCalculate calculate = null;
				MetaBPMSetting bpmSetting;
				String className;
				if (setting != null && (bpmSetting = setting.getBPMSetting()) != null
						&& (className = bpmSetting.getOperationExternalCalculatePath()) != null
						&& className.length() > 0) {
					calculate = (IOperationCalculate) ReflectHelper.newInstance(defContext.getVE(),
							className);
				}
				if (calculate == null) {
					calculate = new DefaultOperationCalculate();
				}
				List<MetaBPMOperation> optList;
				// A null list adds nothing, yet the link is still removed at the end.
				if ((optList = calculate.operationCalculate(defContext, externalLink.getKey(), jo.toString())) != null) {
					for (Iterator<MetaBPMOperation> iterator2 = optList.iterator(); iterator2.hasNext();) {
						MetaBPMOperation temp = iterator2.next();
						// Compares case-insensitively against the live list, which still holds the
						// link and anything earlier links added; a clash is logged but the
						// operation is kept.
						for (Iterator<MetaBPMOperation> iterator3 = bpmOperationCollection.iterator(); iterator3.hasNext();) {
							MetaBPMOperation item = iterator3.next();
							if (item.getKey().equalsIgnoreCase(temp.getKey())) {
								LogSvr.getInstance()
										.debug(new StringBuilder().append("Operation's key[").append(temp.getKey())
												.append("]is repeated").toString());
							}
						}
					}
					// New operations go to the end, not to the link's position: for [A, L, B]
					// where L yields [C, D], the list ends as [A, B, C, D].
					bpmOperationCollection.addAll(optList);
				}
				// remove(Object) drops the first element equal to the link object, leaving the
				// added operations in place.
				bpmOperationCollection.remove(opt);
			}
		}
	}

}
