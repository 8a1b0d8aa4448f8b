/*
 * Expands external-link entries inside an event collection in place. For each link item, its
 * source parameters are packed into JSON and a calculator is picked from the BPM setting's event
 * path, or DefaultEventCollection. The items that calculator returns are appended to the same
 * collection, and then the link item is removed by key. Key clashes between new and existing items
 * are only logged at debug level, so duplicates are still added.
 */
package com.vellelia.yes.gop.bpm.external.event;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.gop.bpm.event.IEventCalculate;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaSourcePara;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaSourceParaCollection;
import com.vellelia.yigo.meta.bpm.process.event.MetaEventCollection;
import com.vellelia.yigo.meta.bpm.process.event.MetaEventCollectionExternalLink;
import com.vellelia.yigo.meta.bpm.process.event.MetaEventItem;
import com.vellelia.yigo.meta.setting.MetaBPMSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Iterator;

import org.json.JSONObject;

public class ExternalEventCollectionUtil {

	public static void calculate(DefaultContext defContext, MetaEventCollection eventCollection) throws Throwable {
		// A null collection is left untouched, and items that are not external links are never
		// changed.
		if (eventCollection != null) {
			for (Iterator<MetaEventItem> iterator = eventCollection.iterator(); iterator.hasNext();) {
				MetaEventItem eventItem = iterator.next();
				if (eventItem instanceof MetaEventCollectionExternalLink) {
					MetaEventCollectionExternalLink eventExternalLink = (MetaEventCollectionExternalLink) eventItem;
					JSONObject jo = new JSONObject();
					MetaSourceParaCollection sourceParaCollection;
					if ((sourceParaCollection = eventExternalLink.getSourceParaCollection()) != null) {
						for (Iterator<MetaSourcePara> iterator1 = sourceParaCollection.iterator(); iterator1.hasNext();) {
							MetaSourcePara sourcePara = iterator1.next();
							jo.put(sourcePara.getParaKey(), sourcePara.getParaValue());
						}
					}
					// Setting lookup and calculator creation repeat for every link item, so each
					// link gets its own calculator instance.
					MetaSetting setting = defContext.getVE().getMetaFactory().getSetting();
					IEventCalculate calculate = null;
					MetaBPMSetting bpmSetting;
					String className;
					if (setting != null && (bpmSetting = setting.getBPMSetting()) != null
							&& (className = bpmSetting.getEventExternalCalculatePath()) != null && className.length() > 0) {
						calculate = (IEventCalculate) ReflectHelper.newInstance(defContext.getVE(), className);
					}
					if (calculate == null) {
						calculate = new DefaultEventCollection();
					}
					MetaEventCollection tempEventCollection;
					// A null result adds nothing, but the link item is still removed below.
					if ((tempEventCollection = calculate.eventCalculate(defContext, eventExternalLink.getKey(),
							jo.toString())) != null) {
						for (Iterator<MetaEventItem> iterator2 = tempEventCollection.iterator(); iterator2.hasNext();) {
							MetaEventItem temp = iterator2.next();
							// Compares case-insensitively against every item present, the link
							// item itself included, so "onSave" and "ONSAVE" count as a repeat;
							// this only logs and never skips the add.
							for (Iterator<MetaEventItem> iterator3 = eventCollection.iterator(); iterator3.hasNext();) {
								MetaEventItem item = iterator3.next();
								if (item.getKey().equalsIgnoreCase(temp.getKey())) {
									LogSvr.getInstance()
											.debug(new StringBuilder().append("EventItem's key[").append(temp.getKey())
													.append("]is repeated").toString());
								}
							}
							eventCollection.add(temp);
						}
					}
					// Removal comes after the additions and matches by key rather than by object.
					eventCollection.remove(eventItem.getKey());
				}
			}
		}
	}

}
