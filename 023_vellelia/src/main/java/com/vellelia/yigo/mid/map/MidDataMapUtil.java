/*
 * Runs a data map by key, either through MapData or through a MidMapCmd. The save variants set the
 * command's save flag and return nothing. The non-save variants cast the command result to
 * MapResult and return its document.
 */
package com.vellelia.yigo.mid.map;

import com.vellelia.yes.datamap.struct.MapResult;
import com.vellelia.yes.mid.cmd.datamap.MidMapCmd;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;

public class MidDataMapUtil {
	/**
	 * Returns the boolean from MapData.map, which is the result of MapMidUtil.midMapData.
	 */
	public boolean mapData(DefaultContext context, String mapKey) throws Throwable {
		MapData mapData = new MapData(mapKey);
		return mapData.map(context);
	}

	public void mapWithSave(DefaultContext context, String mapKey, Document srcDoc) throws Throwable {
		MidMapCmd cmd = new MidMapCmd();
		cmd.setMapKey(mapKey);
		cmd.setSaveTarget(true);

		cmd.doCmd(context);
	}

	public void mapWithSave(DefaultContext context, String mapKey, Document srcDoc, Document tgtDoc) throws Throwable {
		MidMapCmd cmd = new MidMapCmd();
		cmd.setMapKey(mapKey);
		cmd.setSrcDoc(srcDoc);
		cmd.setTgtDoc(tgtDoc);
		cmd.setSaveTarget(true);

		cmd.doCmd(context);
	}

	/**
	 * No save flag is set here, unlike mapWithSave, and the target is named by form key rather
	 * than passed in as a document.
	 */
	public Document mapWithoutSave(DefaultContext context, String mapKey, Document srcDoc, String tgtFormKey)
			throws Throwable {

		MidMapCmd cmd = new MidMapCmd();
		cmd.setMapKey(mapKey);
		cmd.setSrcDoc(srcDoc);
		cmd.setTgtFormKey(tgtFormKey);

		MapResult result = (MapResult) cmd.doCmd(context);

		return result.getDocument();
	}

	public Document mapWithoutSave(DefaultContext context, String mapKey, Document srcDoc, Document tgtDoc)
			throws Throwable {
		MidMapCmd cmd = new MidMapCmd();
		cmd.setMapKey(mapKey);
		cmd.setSrcDoc(srcDoc);
		cmd.setTgtDoc(tgtDoc);

		MapResult result = (MapResult) cmd.doCmd(context);

		return result.getDocument();
	}
}
