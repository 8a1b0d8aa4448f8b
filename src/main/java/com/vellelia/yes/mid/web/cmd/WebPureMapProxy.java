/*
 * Maps a source document into a target document using the data map named by mapKey, and returns
 * the target. mapDoc reads the map metadata and has WebPureHelper build the source-side map
 * document and value result. MapData then decides whether anything applies. If it does, MapData
 * fills the supplied target, or a fresh document built from the map's target data object, and the
 * map's optional post-process class runs against a child context holding that target. If nothing
 * applies, mapDoc throws instead of returning an empty document.
 */
package com.vellelia.yes.mid.web.cmd;

import com.vellelia.yes.datamap.calculate.MapData;
import com.vellelia.yes.datamap.calculate.MapValueResult;
import com.vellelia.yes.datamap.document.src.SrcDocument;
import com.vellelia.yes.datamap.document.tgt.TgtDocument;
import com.vellelia.yes.mid.datamap.exception.MidDataMapException;
import com.vellelia.yes.datamap.util.DataMapI18NUtil;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.portal.cmd.WebPureHelper;
import com.vellelia.yes.struct.document.IFormulaProxy;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProcess;
import com.vellelia.yigo.parser.IEval;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DocumentUtil;

public class WebPureMapProxy{

	private Document srcDoc = null;

	private String mapKey = null;

	/**
	 * Null when the two-argument constructor is used; mapDoc then creates and stores a new
	 * document here, so a second call on the same instance maps into that same document.
	 */
	private Document tgtDoc = null;

	public WebPureMapProxy(Document srcDoc,String mapKey) {
		this.srcDoc = srcDoc;
		this.mapKey = mapKey;
	}

	public WebPureMapProxy(Document srcDoc, String mapKey, Document tgtDoc){
		this.srcDoc = srcDoc;
		this.mapKey = mapKey;
		this.tgtDoc = tgtDoc;
	}

	public Document mapDoc(DefaultContext context, IEval<?> parser, IFormulaProxy formulaProxy) throws Throwable {

		MidVE ve = context.getVE();
		IMetaFactory metaFactory = ve.getMetaFactory();
		MetaMap map = metaFactory.getDataMap(this.mapKey);

		WebPureHelper helper = new WebPureHelper(this.srcDoc, this.mapKey, ve);
		// 源单据
		SrcDocument srcMapDocument = helper.createSrcDocument();
		// 对象绑定
		MapValueResult result = helper.getMapValueResult();

		MapData mapData = new MapData(srcMapDocument, this.mapKey, metaFactory);
		// A false result means the map has nothing to produce for this source, which leads to the
		// exception in the else branch.
		boolean bEnable = mapData.prePrecess(parser, formulaProxy, result);
		if (bEnable) {
			if (this.tgtDoc == null) {
				MetaDataObject tgtDataObject = metaFactory.getDataObject(metaFactory.getDataMap(this.mapKey).getTgtDataObjectKey());
				this.tgtDoc = DocumentUtil.newDocument(tgtDataObject);
				this.tgtDoc.setNew();
			}
			// 目标单据
			TgtDocument tgtMapDocument = new TgtDocument(this.tgtDoc, true);
			mapData.doMap(tgtMapDocument);

			// The post-process receives a child of the caller's context with the mapped target set
			// as its document.
			DefaultContext subDefaultContext = new DefaultContext(context);
			subDefaultContext.setDocument(tgtMapDocument.getDoc());

			String postProcess;
			// A missing post-process becomes an empty string, which skips the block below.
			if (map.getPostProcess() != null) {
				postProcess = map.getPostProcess().getContent();
			}
			else {
				postProcess = "";
			}

			if (postProcess != null && !postProcess.isEmpty()) {

				// The elapsed time logged below covers both creating the post-process instance and
				// running it.
				Long startTime = System.currentTimeMillis();
				IServiceProcess p = (IServiceProcess) ReflectHelper.newInstance(context.getVE(), postProcess);
				if (p != null) {
					p.process(subDefaultContext);
				}
				LogSvr.getInstance().info("MapPostProcess:" + (System.currentTimeMillis() - startTime));
			}

		}
		else {
			String plainText = DataMapI18NUtil.getStringWithoutArgs(map, ve, this.mapKey, "NoMapData");
			throw new MidDataMapException(4, plainText);
		}

		return this.tgtDoc;
	}


}
