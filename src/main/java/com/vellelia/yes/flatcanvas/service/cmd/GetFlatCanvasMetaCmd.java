/*
 * Returns a flat-canvas paper as JSON text. dealArguments stores the "key" argument in a field, so
 * it must run before doCmd. doCmd takes the paper from the matching profile, or from the meta
 * factory when the profile holds none, serializes it through a JSON content handler and wraps the
 * text under "result".
 */
package com.vellelia.yes.flatcanvas.service.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.flatcanvas.service.common.FlatCanvasContext;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.flatcanvas.MetaFlatCanvasProfile;
import com.vellelia.yigo.meta.flatcanvas.convertor.IContentHandler;
import com.vellelia.yigo.meta.flatcanvas.convertor.json.JsonContentHandler;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCPaper;

import org.json.JSONObject;

public class GetFlatCanvasMetaCmd extends FlatCanvasServiceCmd {
	public static final String TAG = "GetFlatCanvasMeta";
	private String metaKey = null;

	public GetFlatCanvasMetaCmd() {
	}

	public GetFlatCanvasMetaCmd(String metaKey) {
		super();
		this.metaKey = metaKey;
	}

	@Override
	public void dealArguments(FlatCanvasContext context, StringHashMap<Object> args) throws Throwable {
		this.metaKey = (String) args.get("key");
	}

	@Override
	public Object doCmd(FlatCanvasContext context) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaFlatCanvasProfile profile = metaFactory.getFlatCanvasList().get(this.metaKey);
		MetaFCPaper metaPaper = profile.getMetaPaper();
		if (metaPaper == null) {
			metaPaper = metaFactory.getMetaFCPaper(this.metaKey);
		}

		IContentHandler handler = new JsonContentHandler(); 
		// Writes the paper into the handler starting at its root node; getContent then yields the
		// serialized text.
		metaPaper.saveTo(handler, handler.getRoot());
		
		String result = handler.getContent(); 

		JSONObject retObj = new JSONObject();
		// The value is stored as a string, so the reply carries the paper as escaped JSON text
		// inside "result" rather than as a nested object.
		retObj.put("result", result);
		return retObj;
	}

	@Override
	public String getCmd() {
		return TAG;
	}

	@Override
	public IServiceCmd<FlatCanvasContext> newInstance() {
		return new GetFlatCanvasMetaCmd();
	}

	@Override
	public boolean getNeedServiceRight() {
		return true;
	}
	
}
