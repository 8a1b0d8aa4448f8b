/*
 * Script function AutoStartInstance that starts a BPM instance for the context's document, and
 * only when that document is new. The optional first argument is a node key. The second argument
 * supplies a form key when the context lacks one. It returns true only when it reaches the
 * instance factory.
 */
package com.vellelia.yes.bpm.BPMMidFunction;

import com.vellelia.yes.bpm.common.exception.BPMError;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.document.Document;

//自动生成流程实例
final class AutoStartInstanceFunction extends NamedMidFunction {

	@Override
	public Object evalImpl(String functionKey, DefaultContext context, Object paras[], IExecutor executor)
			throws Throwable {
		Document document = context.getDocument();
		// For an existing document the call returns false and changes nothing.
		if (!document.isNew()) {
			return false;
		}
		String nodeKey = null;
		if (paras.length > 0) {
			nodeKey = TypeConvertor.toString(paras[0]);
		}
		String formKey = context.getFormKey();
		// A missing form key is taken from the second argument and stored on the context; without
		// that argument a BPM error is thrown.
		if(formKey==null||formKey.length()==0){
			if(paras.length>1){
				formKey = TypeConvertor.toString(paras[1]);
				context.setFormKey(formKey);
			}else{
				throw BPMError.getBPMError(context.getEnv(), 19, new Object[0]);
			}
	
		}
		// The track marker is checked before it is added, so a second call on the same document
		// returns false instead of starting another instance.
		if (document.getDocumentTrack().contains(7, "")) {
			return false;
		}
		document.getDocumentTrack().addTrack(7, "");
		BPMInstanceFactory.autoStartInstance(context, document, nodeKey, formKey);

		return true;
	}

	public final String getFunctionName() {
		return "AutoStartInstance";
	}
}
