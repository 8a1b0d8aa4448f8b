/*
 * Runs one data map from the current source document into new target documents, splitting the
 * source rows first when the map defines a split. doMap uses track entry 5 to stop the same map
 * running twice on a document. It then either calls mapDoc once or, for each split group, filters
 * the primary source table and calls mapDoc on the filtered rows. mapDoc builds the source and
 * target documents through MidMapHelper, fills the target through MapData, and runs the configured
 * post-process class. It then calculates sequences, saves the target, and hands the context and
 * document to the optional PostProcess callback.
 */
package com.vellelia.yes.mid.datamap.calculate;

import com.vellelia.yes.common.util.ReflectUtil;
import com.vellelia.yes.datamap.calculate.MapData;
import com.vellelia.yes.datamap.calculate.MapValueResult;
import com.vellelia.yes.datamap.document.tgt.TgtDocument;
import com.vellelia.yes.mid.datamap.MidFormulaProxy;
import com.vellelia.yes.mid.datamap.MidMapHelper;
import com.vellelia.yes.mid.datamap.calculate.split.MapSplitInfo;
import com.vellelia.yes.mid.datamap.calculate.split.MapSplitProxy;
import com.vellelia.yes.mid.datamap.calculate.split.TableFilter4MapSplit;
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
	 * Context created by the PostProcess callback in the latest mapDoc call; it is kept so the
	 * same object can be passed back to the callback after saving.
	 */
	private T tc = null;

	public MidMap(String paramKey) {
		this.mapKey = paramKey;
	}

	public MidMap(String paramKey, String paramValue, PostProcess<T> process) {
		this.mapKey = paramKey;
		this.formKey = paramValue;
		this.process = process;
	}

	public boolean doMap(DefaultContext context) throws Throwable {
		Document srcDoc = context.getDocument();
		// 5: 数据映射轨迹
		if (srcDoc.getDocumentTrack().contains(5, this.mapKey)) {
			return false;
		}

		// The track is recorded before any mapping, so any later doMap with this key on this
		// document returns false, even if this run maps nothing.
		srcDoc.getDocumentTrack().addTrack(5, this.mapKey);

		this.factory = context.getVE().getMetaFactory();

		this.metaMap = this.factory.getDataMap(this.mapKey);

		// 获取目标单据
		this.dataObjectKey = this.metaMap.getTgtDataObjectKey();

		// 是否拆分
		MetaSplit split = this.metaMap.getSplit();

		// 获取到源主表TableKey
		MetaMapParas metaDataMapProperty = metaMap.getDataMapParas(factory);
		String primaryTableKey = metaDataMapProperty.getPrimarySourceTableKey();

		// 判断在前端推过来的时候是否需要取推式取值
		boolean needRelateMap = this.metaMap.getRelateDataMapColletion() != null && this.metaMap.getRelateDataMapColletion().size() > 0;
		// A type-1 track with an empty key lets mapDoc skip reading push values, but not when
		// related maps are configured.
		boolean isDeal = srcDoc.getDocumentTrack().contains(1, "");

		if (split == null || split.empty()) {// 不需要拆分，直接执行mapDoc方法
			return this.mapDoc(context, isDeal && !needRelateMap);
		} else {
			MapSplitProxy splitProxy = new MapSplitProxy(split, context.getDocument(), primaryTableKey);
			ArrayList<MapSplitInfo> splits = splitProxy.doMapSplit();

			// A null split result means nothing is mapped.
			if (splits == null) {
				return false;
			}

			boolean retValue = false;
			boolean hasSplitFieldKey = false;

			for (int i = 0; i < splits.size(); i++) {
				MapSplitInfo item = splits.get(i);

				DataTable srcTable = srcDoc.get(primaryTableKey);
				// Once any group carries a split field key, push values are read for that group
				// and for every later group.
				if (!item.getSplitFieldKey().isEmpty()) {
					hasSplitFieldKey = true;
				}

				srcTable.setFilterEval(new TableFilter4MapSplit(item));
				srcTable.filter();

				// mapDoc is called first, so every group is still mapped after an earlier group
				// returned true; the result is true if any group mapped.
				retValue = this.mapDoc(context, isDeal && !hasSplitFieldKey && !needRelateMap) || retValue;

				// The filter is cleared after each group so the next group filters the full table
				// again.
				srcTable.clearFilter();
			}

			return retValue;
		}
	}

	private boolean mapDoc(DefaultContext context, boolean isDeal) throws Throwable {
		MidMapHelper midMapHelper = new MidMapHelper(context.getDocument(), mapKey, factory);
		MapData mapData = new MapData(midMapHelper.createSrcDocument(), mapKey, factory);

		MapValueResult mvResult = null;
		MetaMapParas mmp = metaMap.getDataMapParas(factory);
		// When isDeal is set, an empty MapValueResult is used instead of querying push values.
		if (mmp.isNeedMapValue()) {
			if (isDeal) {
				mvResult = new MapValueResult();
			} else {
				mvResult = midMapHelper.getMapValueResult(context);
			}
		}

		// If prePrecess returns false, no target document is created or saved and the method
		// returns false.
		if (mapData.prePrecess(context.getMidParser(), new MidFormulaProxy(context), mvResult)) {
			TgtDocument targetDoc = midMapHelper.createEmptyTgtDocument();
			mapData.doMap(targetDoc);

			Document doc = targetDoc.getDoc();

			DefaultContext dc;
			// With a callback, its own context type is used so that object can be handed back
			// after saving; otherwise a new DefaultContext is built from the incoming one.
			if (this.process != null) {
				this.tc = this.process.createContext();
				dc = this.tc;
			} else {
				dc = new DefaultContext(context);
			}

			dc.setDocument(doc);
			dc.setFormKey(formKey);

			String prcessImpl = null;
			if (metaMap.getPostProcess() != null) {
				prcessImpl = metaMap.getPostProcess().getContent();
			}

			if (prcessImpl != null && !prcessImpl.isEmpty()) {
				// The post-process class is created by reflection from its configured name. It
				// runs before sequences are calculated and before the document is saved.
				IServiceProcess postProcess = (IServiceProcess) ReflectUtil.newInstance(prcessImpl);
				if (postProcess != null) {
					postProcess.process(dc);
				}
			}

			DocumentUtil.calcSequence(doc);

			// 推单自动保存
			SaveData midLaunchSave = new SaveData(this.dataObjectKey, null, doc);
			midLaunchSave.midLaunchSave(dc);

			if (this.process != null) {
				this.process.process(this.tc, doc);
			}

			return true;
		}

		return false;
	}

}
