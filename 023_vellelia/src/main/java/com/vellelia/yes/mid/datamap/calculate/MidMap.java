/*
 * Runs one data map from the context document into a new target document and saves it, once per
 * split group when the map defines a split. doMap records the map key in the document track, reads
 * the map metadata into fields, and calls mapDoc either once or once per filtered split. mapDoc
 * relies on those fields, so it works only after doMap has set them. mapDoc builds the source,
 * optional map values and target, runs the configured post-process class, computes sequences,
 * saves, and finally hands the saved document to the optional PostProcess callback.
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
	/**
	 * Optional callback; when set it supplies the save context and is called with the saved
	 * document.
	 */
	private PostProcess<T> process = null;
	/**
	 * Holds the context from process.createContext() so the same object reaches process.process
	 * after the save.
	 */
	private T tc = null;

	/**
	 * Leaves formKey and process null, so mapDoc saves under a DefaultContext copy with a null
	 * form key.
	 */
	public MidMap(String mapKey) {
		this.mapKey = mapKey;
	}

	public MidMap(String mapKey, String formKey, PostProcess<T> process) {
		this.mapKey = mapKey;
		this.formKey = formKey;
		this.process = process;
	}

	public boolean doMap(DefaultContext context) throws Throwable {
		Document doc = context.getDocument();
		// Skip if this map has already been applied to the document
		if (doc.getDocumentTrack().contains(5, this.mapKey))
			return false;
		// The track is added before any metadata is read, so the map counts as applied to this
		// document even if a later step throws.
		doc.getDocumentTrack().addTrack(5, this.mapKey);
		this.factory = context.getVE().getMetaFactory();
		this.metaMap = this.factory.getDataMap(this.mapKey);
		this.dataObjectKey = this.metaMap.getTgtDataObjectKey();
		MetaSplit meta = this.metaMap.getSplit();
		String tableKey = this.metaMap.getDataMapParas(this.factory).getPrimarySourceTableKey();
		// genNext is 1 when the map has related maps and 0 otherwise; only 0 allows empty map
		// values.
		int genNext = ((this.metaMap.getRelateDataMapColletion() != null)
				&& (this.metaMap.getRelateDataMapColletion().size() > 0)) ? 1 : 0;
		boolean hasTrack = doc.getDocumentTrack().contains(1, "");
		if ((meta == null) || (meta.empty())) {
			// Without a split, empty map values are used only when the document carries track kind
			// 1 with an empty key and no related maps exist.
			boolean emptyValue = (hasTrack) && (genNext == 0);
			return mapDoc(context, emptyValue);
		}
		MapSplitProxy ms = new MapSplitProxy(meta, context.getDocument(), tableKey);
		ArrayList msList = ms.doMapSplit(context.getVE());
		// A null split list returns false with nothing mapped, although the track entry added
		// above remains.
		if (msList == null) {
			return false;
		}
		boolean rst = false;
		boolean emptyValue = false;
		for (int i = 0; i < msList.size(); i++) {
			MapSplitInfo msi = (MapSplitInfo) msList.get(i);
			DataTable dt = doc.get(tableKey);
			// emptyValue is never reset inside the loop, so once any split has a split field key,
			// every later split also fetches real map values.
			if (!(msi.getSplitFieldKey().isEmpty())) {
				emptyValue = true;
			}
			// The filter limits the primary table to this split's rows while mapDoc reads it;
			// clearFilter restores the full table before the next split.
			dt.setFilterEval(new TableFilter4MapSplit(msi));
			dt.filter();

			// mapDoc is the left operand of ||, so every split is mapped even after an earlier one
			// has already returned true.
			rst = mapDoc(context, (hasTrack) && (!emptyValue) && (genNext == 0)) || rst;
			dt.clearFilter();
		}
		return rst;
	}

	private boolean mapDoc(DefaultContext context, boolean emptyValue) throws Throwable {
		MidMapHelper helper = new MidMapHelper(context.getDocument(), this.mapKey, this.factory);
		SrcDocument srcDoc = helper.createSrcDocument(true);
		MapData mapData = new MapData(srcDoc, this.mapKey, this.factory);
		MapValueResult mapValueResult = null;
		// Map values are built only when the metadata asks for them; otherwise prePrecess receives
		// null.
		if (this.metaMap.getDataMapParas(this.factory).isNeedMapValue()) {
			if (emptyValue)
				mapValueResult = new MapValueResult();
			else {
				mapValueResult = helper.getMapValueResult(context);
			}
		}
		// When prePrecess returns false, no target is built, nothing is saved and mapDoc returns
		// false.
		if (mapData.prePrecess(context.getMidParser(), new MidFormulaProxy(context), mapValueResult)) {
			TgtDocument tgtDoc = helper.createTgtDocument();
			mapData.doMap(tgtDoc);
			Document toDoc = tgtDoc.getDoc();
			DefaultContext newContext;
			if (this.process != null) {
				this.tc = this.process.createContext();
				newContext = this.tc;
			} else {
				newContext = new DefaultContext(context);
			}
			newContext.setDocument(toDoc);
			newContext.setFormKey(this.formKey);
			// The post-process content is a class name that ReflectHelper instantiates; a null
			// instance is skipped.
			String process = this.metaMap.getPostProcess() == null ? "" : this.metaMap.getPostProcess().getContent();
			if ((process != null) && (!(process.isEmpty()))) {
				IServiceProcess sp = (IServiceProcess) ReflectHelper.newInstance(context.getVE(), process);
				if (sp != null) {
					sp.process(newContext);
				}
			}
			// Sequences are computed after the post process, so rows it adds are numbered, and
			// before the save.
			DocumentUtil.calcSequence(toDoc);
			SaveData sd = new SaveData(this.dataObjectKey, null, toDoc);
			sd.midLaunchSave(newContext);
			if (this.process != null) {
				// The callback runs only after the save has finished, with the context it created.
				this.process.process(this.tc, toDoc);
			}
			return true;
		}
		return false;
	}
}
