/*
 * Chooses how a data map's source rows are split into groups and returns the resulting
 * MapSplitInfo list for the primary table.
 */
package com.vellelia.yes.mid.datamap.calculate.split;

import com.vellelia.yigo.meta.datamap.split.MetaSplit;
import com.vellelia.yigo.meta.datamap.split.MetaSplitProcess;
import com.vellelia.yigo.struct.document.Document;

import java.util.ArrayList;

public class MapSplitProxy {

	private MetaSplit metaSplit;

	private Document doc;

	private String primaryKey;

	public MapSplitProxy(MetaSplit metaSplit, Document doc, String primaryKey) {
		this.metaSplit = metaSplit;
		this.doc = doc;
		this.primaryKey = primaryKey;
	}

	public ArrayList<MapSplitInfo> doMapSplit() throws Throwable {
		IMapSplitProxy proxy = null;
		// Type 1 loads the class named by the split's first entry and creates it through its
		// no-argument constructor. Type 0 groups the rows with MapGroupSplitProxy.
		switch (metaSplit.getType()) {

		// 按处理类拆分
		case 1:
			proxy = (IMapSplitProxy) Class.forName(((MetaSplitProcess) metaSplit.get(0)).getImpl()).newInstance();
			break;

		// 按分组拆分
		case 0:
			proxy = new MapGroupSplitProxy();
			break;
		}

		return proxy.doMapSplit(metaSplit, doc, primaryKey);
	}
}
