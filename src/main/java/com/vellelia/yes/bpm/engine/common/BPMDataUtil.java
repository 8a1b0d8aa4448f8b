/*
 * Resolves data hooks and custom events from process metadata and runs their implementation
 * classes by reflection. Hooks are found by key in the process's hook collection. setValue and
 * getValue create a new MidExtend of the hook's class on each call and pass it only the key and
 * value. A missing process, collection, hook or blank class name results in no action or a null
 * result. doEvent creates the node's custom event class and hands it the context and node.
 */
package com.vellelia.yes.bpm.engine.common;

import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.common.util.ReflectUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.bpm.dev.IBPMNodeEvent;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.customevent.MetaCustomEvent;
import com.vellelia.yigo.meta.bpm.process.datahook.MetaDataHook;
import com.vellelia.yigo.meta.bpm.process.datahook.MetaDataHookCollection;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;
import com.vellelia.yigo.mid.extend.MidExtend;

public class BPMDataUtil {
	/**
	 * The context arguments of SetValue are passed as null, so the hook class sees only the key
	 * and value.
	 */
	public static void setValue(BPMContext returnContext, MetaProcess mp, String key, Object value) throws Throwable {
		MetaDataHook mdh = getMetaDataHook(returnContext, mp, key);
		if (mdh != null) {
			String impl = mdh.getImpl();
			if ((impl != null) && (!(impl.isEmpty()))) {
				MidExtend instance = (MidExtend) ReflectUtil.newInstance(impl);
				instance.SetValue(null, key, value, null);
			}
		}
	}

	public static Object getValue(BPMContext returnContext, MetaProcess mp, String key) throws Throwable {
		MetaDataHook mdh = getMetaDataHook(returnContext, mp, key);
		if (mdh != null) {
			String impl = mdh.getImpl();
			if ((impl != null) && (!(impl.isEmpty()))) {
				MidExtend instance = (MidExtend) ReflectUtil.newInstance(impl);
				return instance.GetValue(null, key, null);
			}
		}
		return null;
	}

	/**
	 * Returns null when the process or its hook collection is missing; returnContext is not read
	 * here.
	 */
	public static MetaDataHook getMetaDataHook(BPMContext returnContext, MetaProcess mp, String key) throws Throwable {
		if (mp == null) {
			return null;
		}

		MetaDataHookCollection mdhc = mp.getDataHookCollection();
		if (mdhc == null)
			return null;

		return mdhc.get(key);
	}

	/**
	 * True exactly when a hook is registered under key for this process.
	 */
	public static boolean check(BPMContext returnContext, MetaProcess mp, String key) throws Throwable {
		MetaDataHook mdh = getMetaDataHook(returnContext, mp, key);
		if (mdh == null) {
			return false;
		}
		return true;
	}

	/**
	 * Null when the context has no active instance; otherwise the process is resolved from that
	 * instance.
	 */
	public static MetaProcess getProcess(BPMContext returnContext) throws Throwable {
		MetaProcess mp = null;
		BPMInstance instance = returnContext.getActiveBPMInstance();
		if (instance == null)
			return null;

		mp = BPMUtil.getProcessByInstance(returnContext, instance);
		return mp;
	}

	public static boolean checkCustomEvent(MetaNode node) {
		if (node.getCustomEvent() == null) {
			return false;
		}
		return true;
	}

	/**
	 * Requires checkCustomEvent(node) to be true, since a node without a custom event throws
	 * NullPointerException here. A blank class name is skipped silently.
	 */
	public static void doEvent(BPMContext context, MetaNode node) throws Throwable {
		MetaCustomEvent mce = node.getCustomEvent();
		if (!(StringUtil.isBlankOrNull(mce.getImpl())))
			((IBPMNodeEvent) ReflectUtil.newInstance(mce.getImpl())).doEvent(context, node);
	}
}
