/*
 * Resolves a process's event collection and a user task's permission, create and finish triggers,
 * operation list and timer collection. For each, it first asks an ExternalResourceProxy built from
 * the current context to compute a replacement. A non-null proxy result is used as is. Otherwise
 * the value defined on the process or task is kept, and entries of the external-link types are
 * removed from collections and lists. Each call builds its own proxy and the methods share no
 * state, while the create trigger falls back further to the process definition and then to the
 * global BPM setting.
 */
package com.vellelia.yes.bpm.util;

import com.vellelia.yes.bpm.engine.common.BPMUtil;
import com.vellelia.yes.gop.bpm.external.ExternalResourceProxy;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBPMOperation;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBPMOperationExternalLink;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.AbstractTimer;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerExternalLink;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerItemCollection;
import com.vellelia.yigo.meta.bpm.process.event.MetaEventCollection;
import com.vellelia.yigo.meta.bpm.process.event.MetaEventCollectionExternalLink;
import com.vellelia.yigo.meta.bpm.process.event.MetaEventItem;
import com.vellelia.yigo.meta.bpm.process.node.MetaUserTask;
import com.vellelia.yigo.meta.bpm.process.perm.MetaPerm;
import com.vellelia.yigo.meta.setting.MetaBPMSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 工具类
 * 
 */
public class ExternalResourseUtil {

	/**
	 * Returns the proxy's collection when it is non-null; otherwise returns the process's own
	 * collection, changed in place, so the process metadata object itself loses its external-link
	 * items. If the process has no collection and the proxy also gives null, null is returned.
	 */
	public static MetaEventCollection getEventCollection(DefaultContext _context, MetaProcess _metaProcess) throws Throwable {
		MetaEventCollection metaEventCollection = _metaProcess.getEventCollection();

		ExternalResourceProxy proxy = new ExternalResourceProxy(_context);
		if (proxy.eventCollectionCalculate(metaEventCollection) != null) {
			metaEventCollection = proxy.eventCollectionCalculate(metaEventCollection);
		} else if (metaEventCollection != null) {
			// Only the proxy-less path strips MetaEventCollectionExternalLink items, leaving just
			// the events defined directly on the process.
			Iterator<MetaEventItem> iter = metaEventCollection.iterator();
			while (iter.hasNext()) {
				MetaEventItem item = iter.next();
				if (item instanceof MetaEventCollectionExternalLink) {
					metaEventCollection.remove(item.getKey());
				}
			}
		}
		return metaEventCollection;
	}

	/**
	 * Returns null when the permission belongs to another form, that is when its form key is
	 * non-empty and differs, ignoring case, from the context's form key; for example "OrderForm"
	 * against a context key of "orderform" still matches. An empty form key applies to every form,
	 * and the proxy's result then replaces the task's permission when it is non-null.
	 */
	public static MetaPerm getPerm(DefaultContext _context, MetaUserTask metaUserTask) throws Throwable {
		MetaPerm metaPerm = metaUserTask.getPerm();
		if (!(metaPerm.getFormKey().isEmpty() || metaPerm.getFormKey().equalsIgnoreCase(_context.getFormKey()))) {
			metaPerm = null;
		} else {
			ExternalResourceProxy proxy = new ExternalResourceProxy(_context);
			if (proxy.permCalculate(metaPerm) != null) {
				metaPerm = proxy.permCalculate(metaPerm);
			}
		}
		return metaPerm;
	}

	public static String getCreateTrigger(DefaultContext _context, MetaUserTask metaUserTask) throws Throwable {
		String createTrigger = metaUserTask.getCreateTrigger();
		ExternalResourceProxy proxy = new ExternalResourceProxy(_context);
		if (proxy.createTriggerCalculate(metaUserTask.getCreateTriggerExternalLink()) != null) {
			createTrigger = proxy.createTriggerCalculate(metaUserTask.getCreateTriggerExternalLink());
		}

		if (createTrigger == null || createTrigger.isEmpty()) {
			// The cast requires the caller to pass a BPMContext; a plain DefaultContext here
			// throws ClassCastException, but only when the first two sources produced no trigger.
			BPMContext context = (BPMContext) _context;
			MetaProcess process = BPMUtil.getProcessByInstance(context, context.getActiveBPMInstance());
			createTrigger = process.getWorkitemCreateTrigger();
		}

		// Last fallback is the global BPM setting's workitem create trigger action, so the result
		// can still be null or empty when no setting exists.
		if (createTrigger == null || createTrigger.isEmpty()) {
			MetaSetting setting = _context.getVE().getMetaFactory().getSetting();
			if (setting != null) {
				MetaBPMSetting bpmSetting = setting.getBPMSetting();
				if (bpmSetting != null) {
					createTrigger = bpmSetting.getWorkitemCreateTriggerAction().getContent();
				}
			}
		}

		return createTrigger;
	}

	/**
	 * Unlike the create trigger, there is no process-level or global fallback, so the result may
	 * be null or empty.
	 */
	public static String getFinishTrigger(DefaultContext _context, MetaUserTask metaUserTask) throws Throwable {
		String createTrigger = metaUserTask.getFinishTrigger();
		ExternalResourceProxy proxy = new ExternalResourceProxy(_context);
		if (proxy.finishTriggerCalculate(metaUserTask.getFinishTriggerExternalLink()) != null) {
			createTrigger = proxy.finishTriggerCalculate(metaUserTask.getFinishTriggerExternalLink());
		}
		return createTrigger;
	}
	
	
	/**
	 * Works on the caller's list in place: it returns nothing and the caller sees the new contents
	 * through the same reference.
	 */
	public static void handleBPMOperation(DefaultContext _context, ArrayList<MetaBPMOperation> operationList)  throws Throwable {
		ExternalResourceProxy proxy = new ExternalResourceProxy(_context);
		List<MetaBPMOperation> newOptList;
		if ((newOptList= proxy.bpmOperationCalculate(operationList)) != null) {
			// The list is cleared and refilled rather than reassigned, because a new assignment to
			// the parameter would not reach the caller.
			operationList.clear();
			operationList.addAll(newOptList);
		}else{
			operationList.removeIf(operation -> operation instanceof MetaBPMOperationExternalLink);
		}
		
	}
	
	/**
	 * Mirrors getEventCollection for timers: the proxy's collection wins when non-null, else
	 * MetaTimerExternalLink entries are removed from the task's own collection in place.
	 */
	public static MetaTimerItemCollection getTimerItemCollection(DefaultContext _context, MetaUserTask metaUserTask) throws Throwable {
		MetaTimerItemCollection timerItemCollection = metaUserTask.getTimerItemCollection();
		ExternalResourceProxy proxy = new ExternalResourceProxy(_context);
		
		if (proxy.timerCalculate(timerItemCollection) != null) {
			timerItemCollection = proxy.timerCalculate(timerItemCollection);
		}else {
			Iterator<AbstractTimer> itera = timerItemCollection.iterator();	
			while(itera.hasNext()){
				AbstractTimer timer = itera.next();
				if(timer instanceof MetaTimerExternalLink){
					timerItemCollection.remove(timer.getKey());
				}
			}
		}
		return timerItemCollection;
	}
	

}
