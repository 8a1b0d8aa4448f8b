/*
 * Fetches the "DictCaptions" map from the document of a separate caption form, not from the form
 * passed to the superclass.
 */
package com.vellelia.yes.fxapp.ui.handle.dict;

import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.model.IForm;

import java.util.Map;

final class FxDynamicDictCaptionHandler extends FxDynamicDictHandler {
	private IForm captionForm;  //标题显示的时候应该去的captionForm
	private FxDictHandlerFactory factory;
	
	FxDynamicDictCaptionHandler(FxDictHandlerFactory factory,IForm form,IForm captionForm) {
		super(form);
		this.factory = factory;
		this.captionForm = captionForm;
	}
	
	@SuppressWarnings("unchecked")
	public final Map<String, String> getCaptionCache() {
		try {
			if (captionForm == null)
				return null;
			Document doc = captionForm.getDocument();
			if (doc == null) return null;
			// The cast is unchecked: the key and value types are not verified, and a non-Map value
			// throws, which returns null below.
			return (Map<String, String>) doc.getExpandData("DictCaptions");
		}
		catch (Throwable exc) {
			return null;
		}
	}
}
