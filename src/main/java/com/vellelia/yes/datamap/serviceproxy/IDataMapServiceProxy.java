/*
 * Remote operations of the data map, reached through a proxy from the factory held by
 * DataMapServiceProxyFactory. They cover querying map values for selected rows, mapping in the
 * middle tier, batch mid-mapping and automapping. The three mapInMid overloads start from source
 * rows, from an OID or from a document.
 */
package com.vellelia.yes.datamap.serviceproxy;

import com.vellelia.yes.datamap.calculate.MapValueResult;
import com.vellelia.yes.datamap.document.src.SrcDocument;
import com.vellelia.yes.datamap.document.tgt.TgtDocument;
import com.vellelia.yigo.struct.document.Document;

import java.util.ArrayList;
import java.util.List;

public interface IDataMapServiceProxy {
	/**
	 * The OID, SOID and map-key lists are supplied by the MapRowSelector in
	 * UIMapHelper.getMapValueResult.
	 */
	public MapValueResult queryMapValue(String dataObjectKey, Long oid, String mapFormuleKey, ArrayList<Long> oidList, ArrayList<Long> soidList, ArrayList<String> mapKeyList)
			throws Throwable;

	public void batchMidMap(String dataObjectKey, List<Long> oidList) throws Throwable;
	public TgtDocument mapInMid(String mapKey, SrcDocument srcDoc, Document doc, String newFormKey) throws Throwable;
	public Document mapInMid(String mapKey, long oid) throws Throwable;

	public void autoMap(String dataObjectKey, SrcDocument srcDoc) throws Throwable;
	public Document mapInMid(String mapKey, Document document, Document doc) throws Throwable ;
}
