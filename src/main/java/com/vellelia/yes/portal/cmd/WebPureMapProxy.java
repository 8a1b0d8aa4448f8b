/*
 * Maps a source document onto a target document with a configured data map and can run a
 * post-process class on the result. mapDoc builds the filtered source rows through WebPureHelper,
 * lets MapData check them, maps into the given target or a new one, and throws a MapViewException
 * when the check fails. After a post-process, rows it added to the primary target table join the
 * bookmark group of the existing row with the same SrcOID.
 */
package com.vellelia.yes.portal.cmd;

import com.vellelia.yes.common.util.ReflectUtil;
import com.vellelia.yes.datamap.MapViewException;
import com.vellelia.yes.datamap.calculate.MapData;
import com.vellelia.yes.datamap.calculate.MapValueResult;
import com.vellelia.yes.datamap.document.src.SrcDocument;
import com.vellelia.yes.datamap.document.tgt.TgtDocument;
import com.vellelia.yes.datamap.i18n.StringTable;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.struct.document.IFormulaProxy;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.service.IServiceProcess;
import com.vellelia.yigo.parser.IEval;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DocumentUtil;
import com.vellelia.yigo.tools.ve.VE;

import java.util.ArrayList;
import java.util.TreeMap;

public class WebPureMapProxy {

	private Document srcDoc = null;
	private String mapKey = null;
	/**
	 * Optional target; when null, mapDoc creates a new document and keeps it in this field.
	 */
	private Document tgtDoc = null;

	public WebPureMapProxy(Document srcDoc, String mapKey) {
		this.srcDoc = srcDoc;
		this.mapKey = mapKey;
	}

	public WebPureMapProxy(Document srcDoc, String mapKey, Document tgtDoc) {
		this.srcDoc = srcDoc;
		this.mapKey = mapKey;
		this.tgtDoc = tgtDoc;
	}

	@SuppressWarnings("unchecked")
	public Document mapDoc(DefaultContext context, IEval<?> eval, IFormulaProxy proxy) throws Throwable {
		VE ve = context.getVE();
		IMetaFactory factory = ve.getMetaFactory();
		MetaMap metaMap = factory.getDataMap(mapKey);

		WebPureHelper helper = new WebPureHelper(srcDoc, mapKey, ve);
		SrcDocument srcDocument = helper.createSrcDocument();

		MapValueResult result = helper.getMapValueResult();

		MapData md = new MapData(srcDocument, mapKey, factory);

		// A false result from prePrecess skips mapping and ends in the MAP_ROW_ZERO exception at
		// the bottom.
		if (md.prePrecess(eval, proxy, result)) {
			if (tgtDoc == null) {
				String tgtDataObjectKey = factory.getDataMap(mapKey).getTgtDataObjectKey();
				MetaDataObject metaDataObject = factory.getDataObject(tgtDataObjectKey);
				tgtDoc = DocumentUtil.newDocument(metaDataObject);
				tgtDoc.setNew();
			}
			TgtDocument tgtDocument = new TgtDocument(tgtDoc, true);
			md.doMap(tgtDocument);

			// The post-process receives a child context whose document is the mapped target.
			DefaultContext targetContext = new DefaultContext(context);
			targetContext.setDocument(tgtDocument.getDoc());

			// A missing post-process and empty content both skip the block below; otherwise the
			// content is the class name given to ReflectUtil.
			String postProcess = metaMap.getPostProcess() != null ? metaMap.getPostProcess().getContent() : "";
			if (postProcess != null && !postProcess.isEmpty()) {
				Long now = System.currentTimeMillis();

				String primaryTgtTableKey = metaMap.getDataMapParas(factory).getPrimaryTgtTableKey();
				DataTable pt = tgtDocument.getDoc().get(primaryTgtTableKey);
				// Bookmark taken before the post-process runs; rows whose bookmark is larger
				// afterwards are treated as rows it added.
				Integer mark = pt.applyNewBookMark();

				IServiceProcess<IServiceContext> process = (IServiceProcess<IServiceContext>) ReflectUtil
						.newInstance(postProcess);
				if (process != null) {
					process.process(targetContext);
				}

				LogSvr.getInstance().info("MapPostProcess:" + (System.currentTimeMillis() - now));

				Long now1 = System.currentTimeMillis();

				ArrayList<ArrayList<Integer>> bk = tgtDocument.getBookMarkData()
						.get(primaryTgtTableKey);
				ArrayList<Integer> newRowBK = new ArrayList<Integer>();
				TreeMap<Long, Integer> rowData = new TreeMap<Long, Integer>();

				pt.beforeFirst();
				// Splits rows into new ones (bookmark above mark) and existing ones indexed by
				// SrcOID; when existing rows share a SrcOID, the last one wins.
				for (int i = 0; i < pt.size(); i++) {
					Long srcOID = (Long) pt.getObject(i, "SrcOID");
					Integer bookMark = pt.getBookmark(i);
					if (bookMark.compareTo(mark) == 1) {
						newRowBK.add(bookMark);
					} else {
						rowData.put(srcOID, bookMark);
					}
				}

				// Maps every bookmark to the group list holding it, so a new row can be added to
				// the same list object as its existing row.
				TreeMap<Integer, ArrayList<Integer>> bkMap = new TreeMap<Integer, ArrayList<Integer>>();
				for (ArrayList<Integer> list : bk) {
					for (Integer bookMark : list) {
						bkMap.put(bookMark, list);
					}
				}

				// Example: with mark 10, an existing row with bookmark 5 and SrcOID 100, and a new
				// row 12 with SrcOID 100, bookmark 12 is appended to the list holding 5; a new row
				// with no SrcOID or no match joins no group.
				for (Integer bookMark : newRowBK) {
					pt.setBookmark(bookMark);
					Long srcOID = (Long) pt.getObject("SrcOID");
					Integer rbk = srcOID == null ? null : rowData.get(srcOID);

					if (rbk != null) {
						ArrayList<Integer> list = bkMap.get(rbk);
						if (list != null) {
							list.add(bookMark);
						}
					}
				}

				LogSvr.getInstance().info("MapPostProcessMergeData:" + (System.currentTimeMillis() - now1));
			}

			return tgtDoc;
		}
		throw new MapViewException(MapViewException.MAP_ROW_ZERO,
				SimpleStringFormat.format(StringTable.getString(ve.getEnv(), "", "MapRowZero"), new Object[0]));
	}
}
