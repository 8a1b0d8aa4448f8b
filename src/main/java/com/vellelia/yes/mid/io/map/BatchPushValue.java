/*
 * Totals pushed values per target OID for a batch, across a data map and its related maps. Entry i
 * pairs srcDocOids[i] with docOids[i], and with mapKeys[i] when mapKeys is non-empty, otherwise
 * with mapKey. The entries are grouped by (map key, source OID), and each group is computed once
 * with all of its OIDs. PushValue objects are cached per map key and share one CachePsPara. In a
 * finally block that cache is closed and the grouping is cleared.
 */
package com.vellelia.yes.mid.io.map;

import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.datamap.relatedatamap.MetaRelateDataMap;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

public class BatchPushValue {
	private CachePsPara cpp = new CachePsPara();
	private HashMap<String, PushValue> pushValueMap = new HashMap<String, PushValue>();
	/**
	 * The key and the value are the same instance, so a lookup returns the first PushValuePara
	 * stored for a pair, and later OIDs are added to that one.
	 */
	private TreeMap<PushValuePara, PushValuePara> paraMap = new TreeMap<PushValuePara, PushValuePara>();
	/**
	 * finalRet is never cleared. A second call on the same object adds onto earlier totals and
	 * returns this same map.
	 */
	private TreeMap<Long, BigDecimal> finalRet = new TreeMap<Long, BigDecimal>();

	public TreeMap<Long, BigDecimal> calculate(DefaultContext context, String mapKey, ArrayList<Long> docOids,
			ArrayList<Long> srcDocOids, ArrayList<String> mapKeys) throws Throwable {
		LicenseChecker checker = new LicenseChecker(this);
		checker.crypto = new EncodedStrings(checker.batchValue);
		IServiceContext serviceContext = context;
		LicenseChecker licenseChecker = checker;
		// Once passed without authentication, the license is only rechecked every 10000 calls
		if (!((MidVE) serviceContext.getVE()).isAuthenticate() && Counter.count != 0L && Counter.passed) {
			if (Counter.count % 10000L == 0L) {
				licenseChecker.checkLicense(serviceContext);
			}
		} else {
			licenseChecker.checkLicense(serviceContext);
		}
		Counter.count++;
		try {
			// docOids, and mapKeys when it is used, are read by the same index, so they need at
			// least as many entries as srcDocOids.
			boolean onceMapKey = mapKeys != null && mapKeys.size() > 0;
			int i = 0;
			while (i < srcDocOids.size()) {
				Long srcDocOid = srcDocOids.get(i);
				Long docOID = docOids.get(i);
				String t = (onceMapKey) ? mapKeys.get(i) : mapKey;
				PushValuePara pvp = new PushValuePara(t, srcDocOid);
				PushValuePara tp = null;
				// Example: (A,1,oid10), (A,1,oid11) and (B,1,oid12) form two groups, A/1 with
				// [10,11] and B/1 with [12].
				if (paraMap.containsKey(pvp)) {
					tp = paraMap.get(pvp);
				} else {
					tp = pvp;
					paraMap.put(pvp, pvp);
				}
				tp.addOID(docOID);
				i++;
			}
			for (PushValuePara pvp : paraMap.values()) {
				this.calculate(context, pvp);
			}
		} finally {
			// This runs on failure too, so each call regroups from scratch.
			cpp.close();
			paraMap.clear();
		}
		return finalRet;
	}

	private void calculate(DefaultContext context, PushValuePara pvp) throws Throwable {
		LicenseChecker2 checker = new LicenseChecker2(this);
		checker.constants = new EncodedStrings(checker.batchValue);
		IServiceContext serviceContext = context;
		LicenseChecker2 licenseChecker = checker;
		// Once passed without authentication, the license is only rechecked every 10000 calls
		if (!((MidVE) serviceContext.getVE()).isAuthenticate() && Counter.count != 0L && Counter.passed) {
			if (Counter.count % 10000L == 0L) {
				licenseChecker.checkLicense(serviceContext);
			}
		} else {
			licenseChecker.checkLicense(serviceContext);
		}
		Counter.count++;
		PushValue pv = this.getPushValue(context, pvp.getMapKey());
		TreeMap<Long, BigDecimal> map = pv.calculate(context.getDBManager(), pvp.getSrcDocOID(), pvp.getSelectRows());
		// The primary map is always added. Each related map is added or subtracted according to
		// its isNegative flag, and all of them use the same source OID and selection.
		this.putData(map, false);
		MetaMap dataMap = context.getVE().getMetaFactory().getDataMap(pvp.getMapKey());
		if (dataMap.getRelateDataMapColletion() != null && dataMap.getRelateDataMapColletion().size() > 0) {
			for (MetaRelateDataMap rmap : dataMap.getRelateDataMapColletion()) {
				pv = this.getPushValue(context, rmap.getKey());
				map = pv.calculate(context.getDBManager(), pvp.getSrcDocOID(), pvp.getSelectRows());
				this.putData(map, rmap.isNegative());
			}
		}
	}

	/**
	 * A missing OID starts at zero. Example: finalRet {10:5} and map {10:2} with isNegtive true
	 * leave 10 at 3.
	 */
	private void putData(TreeMap<Long, BigDecimal> map, boolean isNegtive) {
		for (Long docOid : map.keySet()) {
			BigDecimal old = this.finalRet.get(docOid);
			BigDecimal t = map.get(docOid);
			if (old == null) {
				old = BigDecimal.ZERO;
			}
			if (isNegtive) {
				old = old.subtract(t);
			} else {
				old = old.add(t);
			}
			this.finalRet.put(docOid, old);
		}
	}

	/**
	 * PushValue is created lazily, once per map key, so repeated or related keys reuse both the
	 * instance and its prepared statement.
	 */
	private PushValue getPushValue(DefaultContext context, String mapKey) throws Throwable {
		PushValue pv = this.pushValueMap.get(mapKey);
		if (pv == null) {
			pv = new PushValue(context, mapKey, cpp);
			this.pushValueMap.put(mapKey, pv);
		}
		return pv;
	}
}
