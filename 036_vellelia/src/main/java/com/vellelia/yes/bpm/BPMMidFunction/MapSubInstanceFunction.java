/*
 * Script function that, when the active node is a subprocess, maps the current document through a
 * data map into a new document, saves it, and starts a subprocess instance on it, returning the
 * new instance ID. The first argument names the data map and the second is passed as the
 * subprocess start parameter. On any other node type it reads no arguments and returns true. The
 * save runs before startInstance, which receives the same mapped document.
 */
package com.vellelia.yes.bpm.BPMMidFunction;

import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yes.datamap.document.tgt.TgtDocument;
import com.vellelia.yes.mid.datamap.MidMapHelper;
import com.vellelia.yes.mid.datamap.calculate.MapMidUtil;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.node.MetaSubProcess;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.setting.MetaBPMSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DocumentUtil;

final class MapSubInstanceFunction extends BaseFunction {
	private BPMMidFunction owner = null;

	MapSubInstanceFunction(BPMMidFunction function) {
		super(function);
		this.owner = function;
	}

	@Override
	public final Object execute(BPMContext context, Object[] args) throws Throwable {
		Object nodeModel = context.getActiveNode().getNodeModel();

		if (!(nodeModel instanceof MetaSubProcess)) {
			return Boolean.valueOf(true);
		}

		// Both arguments are required here; args[0] is the data map key and args[1] the start
		// parameter.
		String dataMapKey = TypeConvertor.toString(args[0]);
		String subInstanceParam = TypeConvertor.toString(args[1]);
		MetaSubProcess subProcess = (MetaSubProcess) nodeModel;

		// The data map key is recorded on the current document's track with code 5 before mapping
		// begins.
		context.getDocument().getDocumentTrack().addTrack(5, dataMapKey);

		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		// The helper builds both the empty target document and the source document from the
		// current document for this map key.
		MidMapHelper mapHelper = new MidMapHelper(context.getDocument(), dataMapKey, metaFactory);

		TgtDocument tgtDocument = mapHelper.createEmptyTgtDocument();
		// The source is mapped into the target's Document, and the mapped document is what is
		// sequenced, saved and started.
		Document mappedDocument = MapMidUtil.mapByDocument(context, dataMapKey,
				mapHelper.createSrcDocument(), tgtDocument.getDoc()).getDoc();

		DocumentUtil.calcSequence((Document) mappedDocument);
		// The system topic stays empty unless both a setting and its BPM setting exist.
		String sysTopic = "";
		MetaBPMSetting bpmSetting = null;
		MetaSetting setting = context.getVE().getMetaFactory().getSetting();

		if (setting != null) {
			bpmSetting = setting.getBPMSetting();
		}

		if (bpmSetting != null) {
			sysTopic = bpmSetting.getSysTopic();
		}

		// The data map's target data object key tells SaveData which object the mapped document
		// belongs to.
		SaveData saveData = new SaveData(metaFactory.getDataMap(dataMapKey).getTgtDataObjectKey(), null,
				(Document) mappedDocument, sysTopic);

		saveData.midLaunchSave(new DefaultContext(context));

		// The subprocess key comes from the node model, and the returned value is the started
		// instance's ID.
		return BPMInstanceFactory.startInstance(context, (Document) mappedDocument,
				subProcess.getSubProcessKey(), true, subInstanceParam).getInstanceID();
	}

	@Override
	public final String getFunctionName() {
		return "MapSubInstance";
	}
}
