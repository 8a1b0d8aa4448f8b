/*
 * Groups the items to push by mapping key and source document, runs a push-value calculation once
 * per group, and collects the resulting focus figures by document OID. calculate first folds the
 * parallel input lists into PushValuePara groups, then hands each group to calculateForPara.
 * calculateForPara runs the main map and every related map and passes each result to mergeResults.
 * ERPPushValue instances are cached per map key and share one CachePsPara, which calculate closes
 * when it ends.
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

public class ERPBatchPushValue {
	private CachePsPara cachePara = new CachePsPara();

	private HashMap<String, ERPPushValue> pushValues = new HashMap<String, ERPPushValue>();

	private TreeMap<PushValuePara, PushValuePara> pushParas = new TreeMap<PushValuePara, PushValuePara>();

	private TreeMap<Long, ArrayList<PushedFocusStru>> focusResults = new TreeMap<Long, ArrayList<PushedFocusStru>>();

	public TreeMap<Long, ArrayList<PushedFocusStru>> calculate(DefaultContext context, String defMapKey, ArrayList<Long> docOIDs, ArrayList<Long> srcDocOIDs, ArrayList<String> mapKeys) throws Throwable {
		try {
			// With null or empty mapKeys, defMapKey applies to every item; otherwise docOIDs and
			// mapKeys are read at the same index as srcDocOIDs, so they must be at least as long.
			boolean hasMapKeys = mapKeys != null && mapKeys.size() > 0;
			for (int index = 0; index < srcDocOIDs.size(); index++) {
				Long srcDocOID = srcDocOIDs.get(index);
				Long docOID = docOIDs.get(index);
				String mapKey = hasMapKeys ? mapKeys.get(index) : defMapKey;
				PushValuePara para = new PushValuePara(mapKey, srcDocOID);
				// Items with an equal mapKey and source document share one para: source 5 with
				// targets 10 and 11 gives one para holding both OIDs, calculated once.
				if (pushParas.containsKey(para)) {
					para = pushParas.get(para);
				}
				else {
					pushParas.put(para, para);
				}
				para.addOID(docOID);
			}

			for (PushValuePara para : pushParas.values()) {
				calculateForPara(context, para);
			}
		}
		finally {
			// Runs even when a calculation throws, so the shared cache is closed on every path.
			cachePara.close();
		}

		return focusResults;
	}

	private void calculateForPara(DefaultContext context, PushValuePara para) throws Throwable {
		TreeMap<Long, ArrayList<PushedFocusStru>> values = getPushValue(context, para.getMapKey()).calculate(context.getDBManager(), para.getSrcDocOID(), para.getSelectRows());

		// The main map's figures keep their sign; only related maps flagged negative are flipped
		// below.
		mergeResults(values, false);

		ERPMetaMap metaMapCustomObject = (ERPMetaMap) context.getVE().getMetaFactory().getMetaCustomObject(ERPMetaMap.class, para.getMapKey());
		if (metaMapCustomObject.getRelateDataMapCollection() != null && metaMapCustomObject.getRelateDataMapCollection().size() > 0) {
			for (Iterator<MetaRelateDataMap> iterator = metaMapCustomObject.getRelateDataMapCollection().iterator(); iterator.hasNext();) {
				MetaRelateDataMap meta = (MetaRelateDataMap) iterator.next();
				values = getPushValue(context, meta.getKey()).calculate(context.getDBManager(), para.getSrcDocOID(), para.getSelectRows());
				mergeResults(values, meta.isNegative());
			}
		}

	}

	/**
	 * Appends each document's entries to any already gathered for that OID, so main and related
	 * maps add to one list per document. When negative, the three figures are negated in place on
	 * the incoming objects, e.g. 5 becomes -5.
	 */
	private void mergeResults(TreeMap<Long, ArrayList<PushedFocusStru>> results, boolean isNegative) {
		for (Long docOID : results.keySet()) {
			ArrayList<PushedFocusStru> focusStru = focusResults.get(docOID);
			if (focusStru == null) {
				focusStru = new ArrayList<PushedFocusStru>();
			}

			ArrayList<PushedFocusStru> calFocusStru = results.get(docOID);
			for (PushedFocusStru ps : calFocusStru) {
				if (isNegative) {
					ps.setFocusValue(ps.getFocusValue().negate());
					ps.setBaseQuantityFocusValue(ps.getBaseQuantityFocusValue().negate());
					ps.setQuantityFocusValue(ps.getQuantityFocusValue().negate());
				}
				focusStru.add(ps);
			}

			focusResults.put(docOID, focusStru);
		}
	}

	/**
	 * One ERPPushValue per map key, built on first use, so a key shared by several paras or
	 * related maps is set up once.
	 */
	private ERPPushValue getPushValue(DefaultContext context, String mapKey) throws Throwable {
		ERPPushValue push = pushValues.get(mapKey);
		if (push == null) {
			push = new ERPPushValue(context, mapKey, cachePara);
			pushValues.put(mapKey, push);
		}
		return push;
	}
}
