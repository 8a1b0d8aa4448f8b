/*
 * Declares the operations a data-map service offers: looking up map values for selected source
 * rows, mapping in batches or one at a time on the middle tier, and automatic mapping. The mapping
 * operations take the map key that names the mapping metadata.
 */
package com.vellelia.yes.datamap.serviceproxy;

import com.vellelia.yes.datamap.calculate.MapValueResult;
import com.vellelia.yes.datamap.document.src.SrcDocument;
import com.vellelia.yigo.struct.document.Document;

import java.util.ArrayList;
import java.util.List;

public interface IDataMapServiceProxy {
	/**
	 * The three lists run in parallel, one entry per selected source row, as gathered by a row
	 * selector before the query.
	 */
	MapValueResult queryMapValue(String sourceDataObjectKey, Long sourceOID, String mapKey, ArrayList<Long> oidList, ArrayList<Long> soidList, ArrayList<String> mapKeyList) throws Throwable;
	
	void batchMidMap(String mapKey, List<Long> oidList) throws Throwable;
	
	Document mapInMid(String mapKey, SrcDocument srcDoc, Document tgtDoc, String tgtFormKey) throws Throwable;
	
	Document mapInMid(String mapKey, long srcOid) throws Throwable;
	
	void autoMap(String mapKey, SrcDocument doc) throws Throwable;
}
