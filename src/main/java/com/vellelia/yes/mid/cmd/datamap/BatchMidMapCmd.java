/*
 * Runs one data map over many source documents. dealArguments or the setters supply the map key
 * and a sorted, de-duplicated set of source OIDs. doCmd then loads each OID's source document in
 * turn and calls MapMidUtil.midMapData, returning null.
 */
package com.vellelia.yes.mid.cmd.datamap;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.datamap.calculate.MapMidUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.document.LoadData;
import com.vellelia.yigo.struct.document.FilterMap;

import java.util.ArrayList;
import java.util.TreeSet;

import org.json.JSONArray;

public class BatchMidMapCmd extends DefaultServiceCmd {

	public static final String TAG = "BatchMidMap";

	private String mapKey = "";

	/**
	 * Kept in ascending order without duplicates. Both dealArguments and setOIDList add to this
	 * set rather than replace it, so ids accumulate on one instance.
	 */
	private TreeSet<Long> OIDTreeSet = new TreeSet<Long>();

	@Override
	public void dealArguments(DefaultContext ctx, StringHashMap<Object> stringHashMap) throws Throwable {
		this.mapKey = TypeConvertor.toString(stringHashMap.get("MapKey"));

		String OIDListStr = TypeConvertor.toString(stringHashMap.get("OIDListStr"));
		// OIDListStr must be a JSON array of numbers. For example, "[12,5,12]" yields the set {5,
		// 12}. An element that getLong cannot convert makes it throw.
		JSONArray JSONOIDList = new JSONArray(OIDListStr);
		for (int i = 0; i < JSONOIDList.length(); i++) {
			OIDTreeSet.add(JSONOIDList.getLong(i));
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		MetaMap metaMap = context.getVE().getMetaFactory().getDataMap(mapKey);

		String dataObjectKey = metaMap.getSrcDataObjectKey();
		for (Long oid : OIDTreeSet) {
			// A new child context is built for each OID. load's return value is discarded, so
			// midMapData receives only this context and the map key.
			DefaultContext ct = new DefaultContext(context);

			FilterMap filterMap = new FilterMap();
			filterMap.setOID(oid);

			new LoadData(dataObjectKey, filterMap, null).load(ct, null);
			MapMidUtil.midMapData(ct, mapKey);
		}
		return null;
	}

	public String getCmd() {
		return TAG;
	}

	public void setMapKey(String mapKey) {
		this.mapKey = mapKey;
	}

	public void setOIDList(ArrayList<Long> OIDList) {
		this.OIDTreeSet.addAll(OIDList);
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new BatchMidMapCmd();
	}
}
