/*
 * Reads and writes BPM data through data hooks: a hook is looked up by objectKey in the process
 * definition named by deployKey, and its impl class is created by reflection on every call and
 * used as a MidExtend. A missing hook or a blank impl name makes setValue do nothing and getValue
 * return null. The message helpers evaluate a node's message content as an expression.
 */
package com.vellelia.yes.bpm.engine.common;

import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.common.util.ReflectUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.bpm.process.datahook.MetaDataHook;
import com.vellelia.yigo.meta.bpm.process.datahook.MetaDataHookCollection;
import com.vellelia.yigo.meta.bpm.process.message.MetaMessage;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;
import com.vellelia.yigo.mid.extend.MidExtend;

public class BPMDataUtil {
	public static void setValue (BPMContext context, String deployKey, String objectKey, Object value) throws Throwable {
		MetaDataHook metaDataHook = getMetaDataHook(context, deployKey, objectKey);
		if(metaDataHook != null) {
			String implClass = metaDataHook.getImpl();
			if(implClass != null && !implClass.isEmpty()) {
				MidExtend midExtend = (MidExtend) ReflectUtil.newInstance(implClass);
				// The context argument and the last argument are passed as null, so the hook works
				// only from objectKey and value.
				midExtend.SetValue(null, objectKey, value, null);
			}
		}
	}
	
	public static Object getValue(BPMContext context, String deployKey, String objectKey) throws Throwable {
		Object value = null;
		MetaDataHook metaDataHook = getMetaDataHook(context, deployKey, objectKey);
		if(metaDataHook != null) {
			String implClass = metaDataHook.getImpl();
			if(implClass != null && !implClass.isEmpty()) {
				MidExtend midExtend = (MidExtend) ReflectUtil.newInstance(implClass);
				value = midExtend.GetValue(null, objectKey, null);
			}
		}
		return value;
	}
	
	/**
	 * Returns null for a null or empty deployKey, or when the definition has no hook collection;
	 * otherwise returns the collection's entry for objectKey.
	 */
	public static MetaDataHook getMetaDataHook(BPMContext context, String deployKey, String objectKey) throws Throwable{
		if(deployKey != null && !deployKey.isEmpty()) {
			MetaDataHookCollection metaDataHookCol = BPMUtil.getProcessDefinationByDeployKey(context.getVE(), deployKey).getDataHookCollection();
			if(metaDataHookCol == null) {
				return null;
			}
			return metaDataHookCol.get(objectKey);
		}
		return null;
	}
	
	public static boolean check(BPMContext context, String deployKey, String objectKey) throws Throwable {
		MetaDataHook metaDataHook = getMetaDataHook(context, deployKey, objectKey);
		if(metaDataHook == null) {
			return false;
		}
		return true;
	}
	
	public static String getProcessKey(BPMContext context) throws Throwable {
		BPMInstance activeBPMInstance = context.getActiveBPMInstance();
		if(activeBPMInstance == null) {
			return null;
		}
		return activeBPMInstance.getInstanceData().getInstance().getData().getProcessKey();
	}
	
	public static boolean checkMessage(MetaNode node) {
		MetaMessage metaMessage = node.getMessage();
		if(metaMessage == null) {
			return false;
		}
		return true;
	}
	
	/**
	 * Call checkMessage first, because a node without a message makes metaMessage null here and
	 * throws NullPointerException; blank content sends nothing.
	 */
	public static void sendMessage(BPMContext context, MetaNode node) throws Throwable {
		MetaMessage metaMessage = node.getMessage();
		if(StringUtil.isBlankOrNull(metaMessage.getContent())) {
			return;
		}
		
		String content = metaMessage.getContent();
		context.getMidParser().eval(0, content);// 发送消息
	}
}
