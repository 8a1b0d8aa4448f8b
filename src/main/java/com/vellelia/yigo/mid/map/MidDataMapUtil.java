package com.vellelia.yigo.mid.map;

import com.vellelia.yes.mid.cmd.datamap.MidMapCmd;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;

/**
 * Thin wrappers that set up a MidMapCmd; the save variants persist the target, the others only
 * return it.
 */
public class MidDataMapUtil {

	/**
	 * 根据映射关系关联处理数据
	 * 
	 * @param context
	 * @param mapKey
	 * @throws Throwable
	 */
	public void mapData(DefaultContext context, String mapKey) throws Throwable {
		new MapData(mapKey).map(context);
	}

	/**
	 * 根据文档映射处理
	 * 
	 * @param context
	 * @param mapKey
	 * @param sourceDocument
	 * @throws Throwable
	 */
	public void mapWithSave(DefaultContext context, String mapKey, Document sourceDocument) throws Throwable {
		MidMapCmd mapCmd = new MidMapCmd();
		mapCmd.setMapKey(mapKey);
		mapCmd.setSourceDocument(sourceDocument);
		// With saving on, the mapped target is written as part of this command.
		mapCmd.setSaveTarget(true);
		mapCmd.doCmd(context);
	}

	/**
	 * 根据文档映射处理
	 * 
	 * @param context
	 * @param mapKey
	 * @param sourceDocument
	 * @param targetDocument
	 * @throws Throwable
	 */
	public void mapWithSave(DefaultContext context, String mapKey, Document sourceDocument, Document targetDocument)
			throws Throwable {
		MidMapCmd mapCmd = new MidMapCmd();
		mapCmd.setMapKey(mapKey);
		// No target document is set here, so the command has to produce one itself.
		mapCmd.setSourceDocument(sourceDocument);
		mapCmd.setTargetDocument(targetDocument);
		mapCmd.setSaveTarget(true);
		mapCmd.doCmd(context);
	}

	/**
	 * 根据文档映射处理
	 * 
	 * @param context
	 * @param mapKey
	 * @param sourceDocument
	 * @param tgtDataObjectKey
	 * @return 返回目标文档
	 * @throws Throwable
	 */
	public Document mapWithoutSave(DefaultContext context, String mapKey, Document sourceDocument, String tgtDataObjectKey)
			throws Throwable {
		MidMapCmd mapCmd = new MidMapCmd();
		mapCmd.setMapKey(mapKey);
		mapCmd.setSourceDocument(sourceDocument);
		// tgtDataObjectKey is accepted but never passed to the command; the target type comes from
		// the map.
		return (Document) mapCmd.doCmd(context);
	}

	/**
	 * 根据文档映射处理
	 * 
	 * @param context
	 * @param mapKey
	 * @param sourceDocument
	 * @param targetDocument
	 * @param tgtDataObjectKey
	 * @return 返回目标文档
	 * @throws Throwable
	 */
	public Document mapWithoutSave(DefaultContext context, String mapKey, Document sourceDocument, Document targetDocument,
			String tgtDataObjectKey) throws Throwable {
		MidMapCmd mapCmd = new MidMapCmd();
		mapCmd.setMapKey(mapKey);
		mapCmd.setSourceDocument(sourceDocument);
		mapCmd.setTargetDocument(targetDocument);
		// The given target document is filled rather than a new one, and the cast result is what
		// the command returns.
		return (Document) mapCmd.doCmd(context);

	}
}
