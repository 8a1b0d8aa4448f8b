/*
 * Groups target rows by map key and source document OID, runs one push-value calculation per
 * group, and merges every result into one map keyed by source document OID. calculate builds the
 * groups in pushParas from its parallel lists, then calls applyPushValue for each group.
 * applyPushValue runs the main map and each related map through ERPPushValue objects cached by
 * getPushValue, and hands each output to mergeResult. Every ERPPushValue shares one CachePsPara,
 * which calculate closes in its finally block on every call, while pushParas and resultMap keep
 * their contents after it returns.
 */
package com.vellelia.yes.erpdatamap.calculate;

import com.vellelia.yes.erpdatamap.ERPMetaMap;
import com.vellelia.yes.erpdatamap.PushedFocusStru;
import com.vellelia.yes.mid.io.map.CachePsPara;
import com.vellelia.yes.mid.io.map.PushValuePara;
import com.vellelia.yigo.meta.datamap.relatedatamap.MetaRelateDataMap;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * 批量推式赋值计算用类
 */
public class ERPBatchPushValue {

	// 内部使用
	private CachePsPara cachePsPara = new CachePsPara();

	// 推式赋值按映射关系缓存
	private HashMap<String, ERPPushValue> pushValuesByMapKey = new HashMap<String, ERPPushValue>();

	// 需要推式赋值的源单OId
	private TreeMap<PushValuePara, PushValuePara> pushParas = new TreeMap<PushValuePara, PushValuePara>();

	// 计算后结果
	private TreeMap<Long, ArrayList<PushedFocusStru>> resultMap = new TreeMap<Long, ArrayList<PushedFocusStru>>();

	/**
	 * 计算推式赋值结果<p>
	 * 
	 * @throws Throwable 
	 * 
	 */
	public TreeMap<Long, ArrayList<PushedFocusStru>> calculate(DefaultContext context, String defaultMapKey,
			ArrayList<Long> oids, ArrayList<Long> srcDocOIDs, ArrayList<String> mapKeys) throws Throwable {
		// The finally block closes the shared cache even when a calculation throws.
		try {
			boolean hasMapKey = false;
			// With mapKeys null or empty, every row uses defaultMapKey; otherwise mapKeys, like
			// oids, is read by index and must be at least as long as srcDocOIDs.
			if (mapKeys != null && mapKeys.size() > 0) {
				hasMapKey = true;
			}
			for (int i = 0; i < srcDocOIDs.size(); i++) {
				Long srcDocOID = srcDocOIDs.get(i);
				Long oid = oids.get(i);
				String mapKey = "";

				if (hasMapKey) {
					mapKey = mapKeys.get(i);
				} else {
					mapKey = defaultMapKey;
				}

				// Pairs the TreeMap treats as equal resolve to the first stored instance, so OIDs
				// build up on it: rows (k, 100, oid 1) and (k, 100, oid 2) give one group holding
				// both OIDs.
				PushValuePara pushPara = new PushValuePara(mapKey, srcDocOID);

				if (this.pushParas.containsKey(pushPara)) {
					pushPara = this.pushParas.get(pushPara);
				} else {
					this.pushParas.put(pushPara, pushPara);
				}
				pushPara.addOID(oid);
			}

			// Each distinct group is calculated once, in TreeMap key order.
			for (PushValuePara pushPara : this.pushParas.values()) {
				applyPushValue(context, pushPara);
			}

		} finally {
			this.cachePsPara.close();
		}

		// The instance's own resultMap is returned, not a copy.
		return resultMap;
	}

	/**
	 * 引用推式赋值用，计算各映射关系推式赋值
	 * @throws Throwable
	 */
	private void applyPushValue(DefaultContext context, PushValuePara para) throws Throwable {

		// The main map's result is merged first with its signs unchanged.
		ERPPushValue push = getPushValue(context, para.getMapKey());
		// 主关系
		this.mergeResult(push.calculate(context.getDBManager(), para.getSrcDocOID(), para.getSelectRows()), false);
		ERPMetaMap erpMetaMap = context.getVE().getMetaFactory()
				.getMetaCustomObject(ERPMetaMap.class, para.getMapKey());
		// Each related map is calculated for the same source document and selected rows, and
		// isNegative decides whether its values are sign-flipped before merging.
		if (erpMetaMap.getRelateDataMapColletion() != null && erpMetaMap.getRelateDataMapColletion().size() > 0) {
			for (Iterator iterator = erpMetaMap.getRelateDataMapColletion().iterator(); iterator.hasNext();) {
				MetaRelateDataMap relateDataMap = (MetaRelateDataMap) iterator.next();
				// 关联映射，是否将赋值方向反转
				this.mergeResult(
						getPushValue(context, relateDataMap.getKey()).calculate(context.getDBManager(),
								para.getSrcDocOID(), para.getSelectRows()),
						relateDataMap.isNegative());
			}
		}
	}

	/**
	 * Appends entries to any list already held for the same source document, so results of the
	 * main and related maps add up per document.
	 */
	private void mergeResult(TreeMap<Long, ArrayList<PushedFocusStru>> map, boolean negative) {

		for (Long srcDocOID : map.keySet()) {
			ArrayList<PushedFocusStru> stru = this.resultMap.get(srcDocOID);

			if (stru == null) {
				stru = new ArrayList<PushedFocusStru>();
			}

			for (PushedFocusStru pushedFocusStru : map.get(srcDocOID)) {
				if (negative) {
					// The entries are changed in place, so a focus value of 5 from a negative
					// related map is stored as -5.
					pushedFocusStru.setFocusValue(pushedFocusStru.getFocusValue().negate());
					pushedFocusStru.setBaseQuantityFocusValue(pushedFocusStru.getBaseQuantityFocusValue().negate());
					pushedFocusStru.setQuantityFocusValue(pushedFocusStru.getQuantityFocusValue().negate());
				}
				stru.add(pushedFocusStru);
			}

			// The put is needed because a newly created list is not yet in resultMap.
			this.resultMap.put(srcDocOID, stru);
		}
	}

	/**
	 * 根据映射关系Key取得推式赋值用对象
	 * <p>
	 * 内部cache有针对指定映射关系Key的推式赋值对象，如果没有则新建<p>
	 * 
	 * @param context 上下文
	 * @param mapKey 映射关系Key
	 * @return 推式赋值对象
	 * @throws Throwable 
	 */
	private ERPPushValue getPushValue(com.vellelia.yigo.mid.base.DefaultContext context, String mapKey)
			throws Throwable {

		// Reuses one ERPPushValue per map key across all groups and related maps, so each is built
		// only once per instance.
		ERPPushValue push = this.pushValuesByMapKey.get(mapKey);

		if (push == null) {
			push = new ERPPushValue(context, mapKey, this.cachePsPara);
			this.pushValuesByMapKey.put(mapKey, push);
		}

		return push;
	}
}
