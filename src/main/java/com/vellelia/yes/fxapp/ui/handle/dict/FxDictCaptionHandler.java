/*
 * Returns the "DictCaptions" expand data of the form's document, cast to a string-to-string
 * caption map.
 */
package com.vellelia.yes.fxapp.ui.handle.dict;

import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.model.IForm;

import java.util.Map;

final class FxDictCaptionHandler extends FxDictHandler {
	private FxDictHandlerFactory factory;
	
	FxDictCaptionHandler(FxDictHandlerFactory factory,IForm form) {
		super(form);
		this.factory = factory;
	}
	
	@SuppressWarnings("unchecked")
	public final Map<String, String> getCaptionCache(){
		try {
			if (this.form == null)
				return null;
			Document doc = form.getDocument();
			if (doc == null)
				return null;
			return (Map<String, String>) doc.getExpandData("DictCaptions");
		}
		catch (Throwable exc) {
			// Any throwable, a failed cast included, gives null, just as a missing form or
			// document does.
			return null;
		}
	}
}
