/*
 * Runs data mappings identified by a map key, either through MapData or through a MidMapCmd given
 * a source document and, optionally, a target document. The save variants set the command's
 * save-target flag and discard its result. The without-save variants leave the flag unset and
 * return the command's result as a Document.
 */
package com.vellelia.yigo.mid.map;

import com.vellelia.yes.mid.cmd.datamap.MidMapCmd;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;

public class MidDataMapUtil {
	public boolean mapData(DefaultContext context, String mapKey) throws Throwable {
		MapData mapData = new MapData(mapKey);
		boolean result = mapData.map(context);
		return result;
	}

	public void mapWithSave(DefaultContext context, String mapKey, Document sourceDocument) throws Throwable {
		MidMapCmd cmd = new MidMapCmd();
		cmd.setMapKey(mapKey);
		cmd.setSourceDocument(sourceDocument);
		cmd.setSaveTarget(true);
		cmd.doCmd(context);
	}

	/**
	 * Same as the three-argument save, except the command is also given targetDocument.
	 */
	public void mapWithSave(DefaultContext context, String mapKey, Document sourceDocument, Document targetDocument)
			throws Throwable {
		MidMapCmd cmd = new MidMapCmd();
		cmd.setMapKey(mapKey);
		cmd.setSourceDocument(sourceDocument);
		cmd.setTargetDocument(targetDocument);
		cmd.setSaveTarget(true);
		cmd.doCmd(context);
	}

	public Document mapWithoutSave(DefaultContext context, String mapKey, Document sourceDocument, String mapName) throws Throwable {
		MidMapCmd cmd = new MidMapCmd();
		cmd.setMapKey(mapKey);
		cmd.setSourceDocument(sourceDocument);
		// The result is cast to Document, so a command returning another type raises
		// ClassCastException here.
		Document resultDoc = (Document) cmd.doCmd(context);
		return resultDoc;
	}

	public Document mapWithoutSave(DefaultContext context, String mapKey, Document sourceDocument, Document targetDocument, String mapName)
			throws Throwable {
		MidMapCmd cmd = new MidMapCmd();
		cmd.setMapKey(mapKey);
		cmd.setSourceDocument(sourceDocument);
		cmd.setTargetDocument(targetDocument);
		Document resultDoc = (Document) cmd.doCmd(context);
		return resultDoc;
	}
}
