package com.vellelia.yes.mid.io.proxy;

import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.TreeMap;

/**
 * The database side of data maps: the pushed values, the source document of a feedback and the
 * maximum push check.
 */
public interface MapDBIO {

	/** The value pushed so far for each source row (OID) of the map over the given fields. */
	public TreeMap<Long, BigDecimal> calculatePushValue(DefaultContext context, String mapKey, ArrayList<Long> srcOIDList,
			ArrayList<Long> tgtOIDList, ArrayList<String> fieldKeys) throws Throwable;

	/** The document (SOID) the row of the primary target table with this OID belongs to. */
	public Long getSrcDocOID4Feedback(DefaultContext context, Long locateOID, MetaTable primaryTgtTable) throws Throwable;

	/** Refuses a source document whose rows were pushed beyond their values. */
	public void maxPushValueCheck(DefaultContext context, MetaDataObject srcDataObject, Document srcDoc) throws Throwable;
}
