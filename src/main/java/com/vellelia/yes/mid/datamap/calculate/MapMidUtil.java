/*
 * Static entry points for running a data map in the middle tier. midMapData maps the context
 * document into a new empty target and saves it, once overall or once per filtered split, and uses
 * the document track so a map runs once per document. mapByDocument maps a source into a
 * caller-supplied target document and runs the post process without saving, throwing
 * MidDataMapException when there is nothing to map. MapToForm does the same mapping into a given
 * target but also computes sequences and saves, and does nothing when there is no data.
 */
package com.vellelia.yes.mid.datamap.calculate;

import com.vellelia.yes.datamap.calculate.MapData;
import com.vellelia.yes.datamap.calculate.MapValueResult;
import com.vellelia.yes.datamap.document.src.SrcDocument;
import com.vellelia.yes.datamap.document.tgt.TgtDocument;
import com.vellelia.yes.mid.datamap.exception.MidDataMapException;
import com.vellelia.yes.datamap.util.DataMapI18NUtil;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.datamap.MidFormulaProxy;
import com.vellelia.yes.mid.datamap.MidMapHelper;
import com.vellelia.yes.mid.datamap.calculate.split.MapSplitInfo;
import com.vellelia.yes.mid.datamap.calculate.split.MapSplitProxy;
import com.vellelia.yes.mid.datamap.calculate.split.TableFilter4MapSplit;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.datamap.split.MetaSplit;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.mid.service.IServiceProcess;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DocumentUtil;

import java.util.ArrayList;

public class MapMidUtil {
	/**
	 * Returns false when the map is already tracked, when the split list is null, or when an
	 * unsplit map yields no data; the split path returns true whether or not any split produced
	 * data.
	 */
	public static boolean midMapData(DefaultContext context, String mapKey) throws Throwable {
		Document document = context.getDocument();
		// Skip if this map has already been applied to the document
		if (document.getDocumentTrack().contains(5, mapKey))
			return false;
		document.getDocumentTrack().addTrack(5, mapKey);
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaMap metaMap = metaFactory.getDataMap(mapKey);
		String tgtDataObjectKey = metaMap.getTgtDataObjectKey();
		MetaSplit split = metaMap.getSplit();
		String primaryTableKey = metaMap.getDataMapParas(metaFactory).getPrimarySourceTableKey();
		// A 1/0 flag for whether the map has related maps; only 0 allows empty map values.
		int hasRelateMaps = (metaMap.getRelateDataMapColletion() != null) && (metaMap.getRelateDataMapColletion().size() > 0) ? 1 : 0;
		boolean hasTrack = document.getDocumentTrack().contains(1, "");
		if ((split != null) && (!split.empty())) {
			MapSplitProxy splitProxy = new MapSplitProxy(split, context.getDocument(), primaryTableKey);
			ArrayList splitInfos = splitProxy.doMapSplit(context.getVE());
			if (splitInfos == null)
				return false;
			// Set to 1 at the first split with a non-empty split field key and never reset, so
			// that split and all later ones fetch real map values.
			int hasSplitField = 0;
			for (int index = 0; index < splitInfos.size(); index++) {
				MapSplitInfo splitInfo = (MapSplitInfo) splitInfos.get(index);
				DataTable table = document.get(primaryTableKey);
				if (!(splitInfo.getSplitFieldKey().isEmpty()))
					hasSplitField = 1;
				table.setFilterEval(new TableFilter4MapSplit(splitInfo));
				table.filter();
				// The helper and source document are rebuilt for each split so they see only the
				// rows the filter currently leaves visible.
				MidMapHelper helper = new MidMapHelper(context.getDocument(), mapKey, metaFactory);
				MapData mapData = new MapData(helper.createSrcDocument(), mapKey, metaFactory);
				MapValueResult mapValueResult = null;
				if (metaMap.getDataMapParas(metaFactory).isNeedMapValue()) {
					// Empty map values need track kind 1 with an empty key, no split field seen so
					// far, and no related maps.
					if ((hasTrack) && (hasSplitField == 0) && (hasRelateMaps == 0))
						mapValueResult = new MapValueResult();
					else
						mapValueResult = helper.getMapValueResult(context);
				}
				if (mapData.prePrecess(context.getMidParser(), new MidFormulaProxy(context), mapValueResult)) {
					// Each split maps into its own fresh empty target, so each one saves as a
					// separate document.
					TgtDocument tgtDocument = helper.createEmptyTgtDocument();
					mapData.doMap(tgtDocument);
					Document doc = tgtDocument.getDoc();
					DefaultContext postContext = new DefaultContext(context);
					postContext.setDocument(doc);
					String postProcess = metaMap.getPostProcess() != null ? metaMap.getPostProcess().getContent() : "";
					if ((postProcess != null) && (!(postProcess.isEmpty()))) {
						IServiceProcess serviceProcess = (IServiceProcess) ReflectHelper.newInstance(context.getVE(), postProcess);
						if (serviceProcess != null)
							serviceProcess.process(postContext);
					}
					DocumentUtil.calcSequence(doc);
					SaveData saveData = new SaveData(tgtDataObjectKey, null, doc);
					// This save runs under another fresh copy of the caller's context rather than
					// postContext; afterwards the caller's context document is set back to the
					// source document before the next split.
					saveData.midLaunchSave(new DefaultContext(context));
					context.setDocument(document);
				}
				// Runs only when the loop body finishes without an exception, restoring the full
				// table for the next split's filter.
				table.clearFilter();
			}
			return true;
		}
		// Unsplit path: a single mapping over the whole primary table.
		MidMapHelper helper = new MidMapHelper(context.getDocument(), mapKey, metaFactory);
		MapData mapData = new MapData(helper.createSrcDocument(), mapKey, metaFactory);
		MapValueResult mapValueResult = null;
		if (metaMap.getDataMapParas(metaFactory).isNeedMapValue()) {
			// Unlike the split path, this check has no split-field condition: the track and the
			// absence of related maps are enough for empty values.
			if ((hasTrack) && (hasRelateMaps == 0))
				mapValueResult = new MapValueResult();
			else
				mapValueResult = helper.getMapValueResult(context);
		}
		if (mapData.prePrecess(context.getMidParser(), new MidFormulaProxy(context), mapValueResult)) {
			TgtDocument tgtDocument = helper.createEmptyTgtDocument();
			mapData.doMap(tgtDocument);
			Document doc = tgtDocument.getDoc();
			DefaultContext postContext = new DefaultContext(context);
			postContext.setDocument(doc);
			String postProcess = metaMap.getPostProcess() != null ? metaMap.getPostProcess().getContent() : "";
			if ((postProcess != null) && (!(postProcess.isEmpty()))) {
				IServiceProcess serviceProcess = (IServiceProcess) ReflectHelper.newInstance(context.getVE(), postProcess);
				if (serviceProcess != null)
					serviceProcess.process(postContext);
			}
			DocumentUtil.calcSequence(doc);
			SaveData saveData = new SaveData(tgtDataObjectKey, null, doc);
			// Here the save uses postContext, the same context the post process received.
			saveData.midLaunchSave(postContext);
			return true;
		}
		return false;
	}

	/**
	 * Wraps the plain source document in a SrcDocument through the helper, then delegates without
	 * a target form key.
	 */
	public static TgtDocument mapByDocument(DefaultContext context, String mapKey, Document srcDoc, Document tgtDoc,
			boolean srcFlag) throws Throwable {
		MidMapHelper helper = new MidMapHelper(srcDoc, mapKey, context.getVE().getMetaFactory());
		return mapByDocument(context, mapKey, helper.createSrcDocument(), tgtDoc, (String) null);
	}

	public static TgtDocument mapByDocument(DefaultContext context, String mapKey, SrcDocument srcDocument,
			Document tgtDoc) throws Throwable {
		// Delegates with a null form key, so the post process sees whatever form key the
		// DefaultContext copy holds.
		return mapByDocument(context, mapKey, srcDocument, tgtDoc, (String) null);
	}

	/**
	 * Maps the prepared source rows into tgtDoc; the post process runs under tgtFormKey when one
	 * is given.
	 */
	public static TgtDocument mapByDocument(DefaultContext context, String mapKey, SrcDocument srcDocument,
			Document tgtDoc, String tgtFormKey) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaMap metaMap = metaFactory.getDataMap(mapKey);
		MidMapHelper helper = new MidMapHelper(srcDocument.getDocument(), mapKey, metaFactory);
		// Map values are always computed here, with no isNeedMapValue check.
		MapValueResult mapValueResult = helper.getMapValueResult(context);
		MapData mapData = new MapData(srcDocument, mapKey, metaFactory);
		if (mapData.prePrecess(context.getMidParser(), new MidFormulaProxy(context), mapValueResult)) {
			// The target wraps the caller's tgtDoc, so mapped rows land in that document; this
			// method neither computes sequences nor saves.
			TgtDocument tgtDocument = helper.createTgtDocument(tgtDoc);
			mapData.doMap(tgtDocument);
			DefaultContext postContext = new DefaultContext(context);
			postContext.setDocument(tgtDocument.getDoc());
			if (tgtFormKey != null) {
				postContext.setFormKey(tgtFormKey);
			}
			String postProcess = metaMap.getPostProcess() != null ? metaMap.getPostProcess().getContent() : "";
			if ((postProcess != null) && (!(postProcess.isEmpty()))) {
				// Only the post process is timed, and only when one is configured; the elapsed
				// milliseconds are logged.
				Long startTime = Long.valueOf(System.currentTimeMillis());

				IServiceProcess serviceProcess = (IServiceProcess) ReflectHelper.newInstance(context.getVE(), postProcess);
				if (serviceProcess != null)
					serviceProcess.process(postContext);
				LogSvr.getInstance().info("MapPostProcess:" + (System.currentTimeMillis() - startTime.longValue()));
			}
			return tgtDocument;
		}
		// A false prePrecess becomes a MidDataMapException with code 4 and the map's localized
		// "NoMapData" message.
		String message = DataMapI18NUtil.getStringWithoutArgs(metaMap, context.getVE(), mapKey, "NoMapData");
		throw new MidDataMapException(4, message);
	}

	/**
	 * Like mapByDocument but it also computes sequences and saves under the map's target data
	 * object; when prePrecess returns false it returns quietly with nothing saved.
	 */
	public static void MapToForm(DefaultContext context, String mapKey, Document srcDoc, Document tgtDoc) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaMap metaMap = metaFactory.getDataMap(mapKey);
		MidMapHelper helper = new MidMapHelper(srcDoc, mapKey, metaFactory);
		SrcDocument srcDocument = helper.createSrcDocument();
		MapData mapData = new MapData(srcDocument, mapKey, metaFactory);
		MapValueResult mapValueResult = helper.getMapValueResult(context);
		if (mapData.prePrecess(context.getMidParser(), new MidFormulaProxy(context), mapValueResult)) {
			TgtDocument tgtDocument = helper.createTgtDocument(tgtDoc);
			mapData.doMap(tgtDocument);
			Document doc = tgtDocument.getDoc();
			DefaultContext postContext = new DefaultContext(context);
			postContext.setDocument(doc);
			String postProcess = metaMap.getPostProcess() != null ? metaMap.getPostProcess().getContent() : "";
			if ((postProcess != null) && (!(postProcess.isEmpty()))) {
				IServiceProcess serviceProcess = (IServiceProcess) ReflectHelper.newInstance(context.getVE(), postProcess);
				if (serviceProcess != null)
					serviceProcess.process(postContext);
			}
			DocumentUtil.calcSequence(doc);
			SaveData saveData = new SaveData(metaMap.getTgtDataObjectKey(), null, doc);
			saveData.midLaunchSave(postContext);
		}
	}
}
