/*
 * Maps one source document to a target document through a named data map. Inputs come from
 * dealArguments or the setters: a source as a prepared SrcDocument, a raw Document or an OID, plus
 * an optional target, a save flag and a target form key. doCmd resolves the source and prepares
 * the target. It then either saves through MapMidUtil.midMapData or maps through
 * MapMidUtil.mapByDocument and returns the mapped target.
 */
package com.vellelia.yes.mid.cmd.datamap;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.datamap.document.src.SrcDocument;
import com.vellelia.yes.datamap.document.tgt.TgtDocument;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.datamap.MidMapHelper;
import com.vellelia.yes.mid.datamap.calculate.MapMidUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.document.LoadData;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.tools.document.DocumentFactory;

import org.json.JSONObject;

public class MidMapCmd extends DefaultServiceCmd {

	public static final String TAG = "MidMap";

	private String mapKey = null;

	private Long srcOID = null;

	private Document srcDocument = null;

	/**
	 * Takes priority over srcDocument and srcOID. When it is set, doCmd skips loading and
	 * MidMapHelper, and returns the TgtDocument wrapper instead of a plain Document.
	 */
	private SrcDocument sourceDocument = null;

	private Document targetDocument = null;

	private String tgtFormKey = null;

	private boolean saveTarget = false;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> paraMap) throws Throwable {
		this.mapKey = TypeConvertor.toString(paraMap.get("mapKey"));

		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaMap metaMap = metaFactory.getDataMap(mapKey);

		if (paraMap.containsKey("sourceDocument")) {
			JSONObject srcDocJSON = new JSONObject(TypeConvertor.toString(paraMap.get("sourceDocument")));
			sourceDocument = new SrcDocument(srcDocJSON, mapKey, metaFactory);
		}
		if (paraMap.containsKey("srcOID")) {
			srcOID = TypeConvertor.toLong(paraMap.get("srcOID"));
		}
		if (paraMap.containsKey("srcOrignalDocument")) {
			JSONObject srcOrignalDocument = new JSONObject(TypeConvertor.toString(paraMap.get("srcOrignalDocument")));
			// Built with no data object metadata and -1L; fromJSON then fills its content.
			srcDocument = new Document(null, -1L);
			srcDocument.fromJSON(srcOrignalDocument);
		}
		String targetDocumentStr;
		// A present but empty "targetDocument" value is treated as absent, so doCmd creates an
		// empty target instead.
		if (paraMap.containsKey("targetDocument") && (targetDocumentStr = TypeConvertor.toString(paraMap.get("targetDocument"))) != null && !targetDocumentStr.isEmpty()) {
			JSONObject tgtDocJSON = new JSONObject(targetDocumentStr);
			MetaDataObject tgtDataObj = metaFactory.getDataObject(metaMap.getTgtDataObjectKey());
			targetDocument = new Document(tgtDataObj, -1L);
			targetDocument.fromJSON(tgtDocJSON);
		}
		if (paraMap.containsKey("saveTarget")) {
			saveTarget = TypeConvertor.toBoolean(paraMap.get("saveTarget"));
		}
		// saveTarget is parsed first because the form key is read only for the non-saving path,
		// the only path that passes it on.
		if (!saveTarget && paraMap.containsKey("tgtFormKey")) {
			tgtFormKey = TypeConvertor.toString(paraMap.get("tgtFormKey"));
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		Long startTime = System.currentTimeMillis();
		
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaMap metaMap = metaFactory.getDataMap(mapKey);

		// Records whether the caller supplied a SrcDocument; this decides the return type below.
		boolean pdocument = sourceDocument == null;
		if (sourceDocument == null) {
			// Source resolution order is: a given SrcDocument, else a given Document, else a load
			// by srcOID.
			if (srcDocument == null) {
				FilterMap filterMap = new FilterMap();
				filterMap.setOID(srcOID);
				srcDocument = new LoadData(metaMap.getSrcDataObjectKey(), filterMap, null).load(context, null);
			}
			// The resolved documents stay in fields, so a later doCmd on this instance skips
			// resolution; newInstance gives a fresh command.
			sourceDocument = new MidMapHelper(srcDocument, mapKey, context.getVE().getMetaFactory()).createSrcDocument();
		}
		if (targetDocument == null) {
			MetaDataObject targetDataObj = metaFactory.getDataObject(metaMap.getTgtDataObjectKey());
			targetDocument = new DocumentFactory().newEmptyDocument(targetDataObj);
			targetDocument.setNew();
		}

		// For both branches below, the context's current document is the source's underlying
		// Document.
		context.setDocument(sourceDocument.getDocument());
		if (saveTarget) {
			// The save path maps using only the context and map key, without targetDocument or
			// tgtFormKey, and returns true.
			MapMidUtil.midMapData(context, mapKey);
			return true;
		} else {
			TgtDocument tgtDocument = MapMidUtil.mapByDocument(context, mapKey, sourceDocument, targetDocument, tgtFormKey);
			// Logs the milliseconds since doCmd started; this happens only on the non-saving path.
			LogSvr.getInstance().info("MidMapCmd:" + (System.currentTimeMillis() - startTime));
			// For example, a call that gave only srcOID gets a plain Document back, while a call
			// that passed sourceDocument gets the TgtDocument wrapper.
			if (pdocument) {
				return tgtDocument.getDoc();
			} else {
				return tgtDocument;
			}
		}
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new MidMapCmd();
	}

	public String getCmd() {
		return TAG;
	}

	public void setMapKey(String mapKey) {
		this.mapKey = mapKey;
	}

	public void setSourceDocument(SrcDocument sourceDocument) {
		this.sourceDocument = sourceDocument;
	}

	/**
	 * Unlike the SrcDocument overload, this stores a raw Document, which doCmd still wraps through
	 * MidMapHelper.
	 */
	public void setSourceDocument(Document sourceDocument) {
		this.srcDocument = sourceDocument;
	}

	public void setTargetDocument(Document targetDocument) {
		this.targetDocument = targetDocument;
	}

	public void setSaveTarget(boolean saveTarget) {
		this.saveTarget = saveTarget;
	}

	public void setSrcOID(Long srcOID) {
		this.srcOID = srcOID;
	}

	public void setTgtFormKey(String tgtFormKey) {
		this.tgtFormKey = tgtFormKey;
	}
}
