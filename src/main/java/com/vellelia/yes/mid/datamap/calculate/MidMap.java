/*
 * Runs a data map from the context's source document into a new target document and saves the
 * result. doMap marks the source document so the same map key runs at most once per document. It
 * then calls mapDoc either once or once per split group, filtering the primary source table to
 * each group in turn. mapDoc builds the source data and fills the target through MapData. It runs
 * an optional reflective post-process and the optional PostProcess callback around the save, and
 * reports whether anything was mapped.
 */
package com.vellelia.yes.mid.datamap.calculate;

import com.vellelia.yes.datamap.calculate.MapData;
import com.vellelia.yes.datamap.calculate.MapValueResult;
import com.vellelia.yes.datamap.document.src.SrcDocument;
import com.vellelia.yes.datamap.document.tgt.TgtDocument;
import com.vellelia.yes.mid.datamap.MidFormulaProxy;
import com.vellelia.yes.mid.datamap.MidMapHelper;
import com.vellelia.yes.mid.datamap.calculate.split.MapSplitInfo;
import com.vellelia.yes.mid.datamap.calculate.split.MapSplitProxy;
import com.vellelia.yes.mid.datamap.calculate.split.TableFilter4MapSplit;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.datamap.calculate.MetaMapParas;
import com.vellelia.yigo.meta.datamap.split.MetaSplit;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.mid.service.IServiceProcess;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DocumentUtil;

import java.util.ArrayList;

public class MidMap<T extends DefaultContext> {
	private String mapKey = null;
	private String formKey = null;
	private MetaMap metaMap = null;
	private IMetaFactory factory = null;
	private String dataObjectKey = null;
	private PostProcess<T> process = null;
	/**
	 * Holds the context created by process, so that the same context is passed to process.process
	 * after saving.
	 */
	@SuppressWarnings("unused")
	private T tc = null;
	
	public MidMap(String mapKey){
		this.mapKey = mapKey;
	}
	
	public MidMap(String mapKey, String formKey, PostProcess<T> process){
		this.mapKey = mapKey;
		this.formKey = formKey;
		this.process = process;
	}
	
	
	/**
	 * Returns false at once when this key is already tracked on the document; otherwise returns
	 * true if any mapDoc call produced and saved a target.
	 */
	public boolean doMap(DefaultContext context) throws Throwable{
		Document srcDocument = context.getDocument();
		// track type 5: map already executed for this key
		if(srcDocument.getDocumentTrack().contains(5, mapKey)){
			return false;
		}
		// The track is added before mapping, so a nested call for the same key on this document
		// returns false instead of mapping again.
		srcDocument.getDocumentTrack().addTrack(5, mapKey);
		this.factory = context.getVE().getMetaFactory();
		this.metaMap = factory.getDataMap(mapKey);
		this.dataObjectKey = metaMap.getTgtDataObjectKey();
		
		MetaSplit split = metaMap.getSplit();
		String primarySourceTableKey = metaMap.getDataMapParas(factory).getPrimarySourceTableKey();
		// Related maps mean further conversion follows, so this run is then never treated as the
		// last map.
		boolean convertAll = metaMap.getRelateDataMapColletion() != null && metaMap.getRelateDataMapColletion().size() > 0;
		boolean isDispatchFromAction = srcDocument.getDocumentTrack().contains(1, "");
		
		boolean result = false;
		if((split != null && !split.empty())){
			MapSplitProxy mapSplitProxy = new MapSplitProxy(split, context.getDocument(), primarySourceTableKey);
			ArrayList<MapSplitInfo> mapSplitInfos = mapSplitProxy.doMapSplit(context.getVE());
			if(mapSplitInfos != null){
				boolean hasSplitField = false;
				for(int i = 0, size = mapSplitInfos.size(); i < size; i++){
					MapSplitInfo mapSplitInfo = mapSplitInfos.get(i);
					DataTable dataTable = srcDocument.get(primarySourceTableKey);
					if(!mapSplitInfo.getSplitFieldKey().isEmpty()){
						hasSplitField = true;
					}
					dataTable.setFilterEval(new TableFilter4MapSplit(mapSplitInfo));
					dataTable.filter();
					// hasSplitField accumulates: once any group has a split field key, that group
					// and every later group are not last maps.
					boolean isLastMap = isDispatchFromAction && !hasSplitField && !convertAll;
					// mapDoc is called before the OR, so every split group is still mapped after
					// an earlier group returned true.
					result = mapDoc(context, isLastMap) || result;
					// Clearing the filter restores the full table for the next group and for code
					// that runs after the map.
					dataTable.clearFilter();
				}
			}
		}
		else{
			boolean isLastMap = isDispatchFromAction && !convertAll;
			result = mapDoc(context, isLastMap);
		}
		return result;
	}

	private boolean mapDoc(DefaultContext context, boolean isLastMap) throws Throwable {
		MidMapHelper midMapHelper = new MidMapHelper(context.getDocument(), mapKey, factory);
		SrcDocument srcDoc = midMapHelper.createSrcDocument();
		MapData mapData = new MapData(srcDoc, mapKey, factory);
		MapValueResult mapValueResult = null;
		MetaMapParas paras = metaMap.getDataMapParas(factory);
		// When isLastMap is true an empty MapValueResult is used and no pushed values are fetched;
		// otherwise the helper supplies them from the context.
		if(paras.isNeedMapValue()){
			if(isLastMap){
				mapValueResult = new MapValueResult();
			}
			else{
				mapValueResult = midMapHelper.getMapValueResult(context);
			}
		}
		
		// When pre-processing returns false, nothing is built or saved and the method returns
		// false.
		if(mapData.prePrecess(context.getMidParser(), new MidFormulaProxy(context), mapValueResult)){
			TgtDocument tgtDocument = midMapHelper.createEmptyTgtDocument();
			mapData.doMap(tgtDocument);
			Document document = tgtDocument.getDoc();
			DefaultContext targetContext = null;
			if(process != null){
				this.tc = process.createContext();
				targetContext = this.tc;
			}
			else{
				targetContext = new DefaultContext(context);
			}
			targetContext.setDocument(document);
			targetContext.setFormKey(formKey);
			//执行后处理
			String postProcessClass = metaMap.getPostProcess() != null ? metaMap.getPostProcess().getContent() : "";
			if(postProcessClass != null && !postProcessClass.isEmpty()){
				IServiceProcess postProcess = (IServiceProcess) ReflectHelper.newInstance(context.getVE(), postProcessClass);
				if (postProcess != null) {
					postProcess.process(targetContext);
				}
			}
			// Sequences are calculated after the post-process, so rows it adds are included, and
			// before the save.
			DocumentUtil.calcSequence(document);
			
			SaveData save = new SaveData(dataObjectKey, null, document);
			save.midLaunchSave(targetContext);
			if(process != null){
				process.process(this.tc, document);
			}
			return true;
		}
		return false;
	}

}
