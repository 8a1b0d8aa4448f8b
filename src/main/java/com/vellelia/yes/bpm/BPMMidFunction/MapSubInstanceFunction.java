/*
 * On a subprocess node, maps the current BPM document through a data map into a new target
 * document, saves it, and starts the node's subprocess on it. It returns the new instance's id.
 * The steps run in a fixed order: the mapping builds the document, the save stores it, and the
 * subprocess then starts on the saved document.
 */
package com.vellelia.yes.bpm.BPMMidFunction;

import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yes.datamap.document.tgt.TgtDocument;
import com.vellelia.yes.mid.datamap.MidMapHelper;
import com.vellelia.yes.mid.datamap.calculate.MapMidUtil;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;
import com.vellelia.yigo.meta.bpm.process.node.MetaSubProcess;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DocumentUtil;

/**   
 * 参数：数据映射Key，单据Key
 */
final class MapSubInstanceFunction extends BPMContextFunction {

	private BPMMidFunction bpmFunction;

	MapSubInstanceFunction(BPMMidFunction bpmFunction) {
		this.bpmFunction = bpmFunction;
	}

	@Override
	public String getFunctionName() {
		return "MapSubInstance";
	}

	/**
	 * Only a subprocess node is handled; any other active node returns true and does nothing.
	 */
	@Override
	public Object execute(final BPMContext bpmContext, final Object[] args) throws Throwable {
		//1.初始化数据
		MetaNode metaNode = bpmContext.getActiveNode().getNodeModel();
		if (!(metaNode instanceof MetaSubProcess)) {
			return true;
		}
		// The first argument names the data map, and the second is the form key passed on to the
		// subprocess start.
		String dataMapKey = TypeConvertor.toString(args[0]);
		String formKey = TypeConvertor.toString(args[1]);
		MetaSubProcess metaSubProcess = (MetaSubProcess) metaNode;
		Document srcDoc = bpmContext.getDocument();
		//2.数据映射
		srcDoc.getDocumentTrack().addTrack(5, dataMapKey);//设置父文档数据轨迹
		IMetaFactory mf = bpmContext.getVE().getMetaFactory();
		MidMapHelper midMapDataHelper = new MidMapHelper(srcDoc, dataMapKey, mf);
		TgtDocument tgtDoc = midMapDataHelper.createEmptyTgtDocument();
		// Maps a new source document from the helper into the helper's empty target, then takes
		// the resulting document.
		Document doc = MapMidUtil.mapByDocument(bpmContext, dataMapKey, midMapDataHelper.createSrcDocument(), tgtDoc.getDoc()).getDoc();
		// Sequence numbers are calculated before the save, because the new document's objects need
		// them in the database.
		DocumentUtil.calcSequence(doc);//处理新增单据，需要生成到数据库上的对象序号
		//3.保存
		SaveData saveData = new SaveData(mf.getDataMap(dataMapKey).getTgtDataObjectKey(), null, doc);
		// The save runs under a new DefaultContext built from the BPM context.
		DefaultContext mc = new DefaultContext(bpmContext);
		saveData.midLaunchSave(mc);
		//4.启动子流程
		return BPMInstanceFactory.startInstance(bpmContext, doc, metaSubProcess.getSubProcessKey(), true, formKey).getInstanceID();
	}

}
