/*
 * Saves the context's current document with its data object through SaveData.midLaunchSave,
 * optionally setting a system topic on the context first.
 */
package com.vellelia.yes.mid.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.mid.parser.BaseMidFunctionImpl;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.document.Document;

final class SaveDocumentFunction extends BaseMidFunctionImpl {
	
	private MidBasisFunction basisFunction;
	
	SaveDocumentFunction(MidBasisFunction basisFunction) {
		this.basisFunction = basisFunction;
	}
	
    @Override
    public final Object evalImpl(String name, DefaultContext context, Object[] args, IExecutor caller) throws Throwable {
	    MetaDataObject mddataobject = context.getDataObject();
	    Document document = context.getDocument();
	    
	    // The topic is optional: with no arguments it stays empty, and the context's topic is left
	    // as it was.
	    String sTopic = "";
	    if (args.length > 0)
	    	sTopic = TypeConvertor.toString(args[0]);
	     
	    // A null conversion result or an empty string also leaves the topic untouched; only
	    // non-empty text is set.
	    if (sTopic != null && sTopic.length() > 0) {
	    	context.setSysTopic(sTopic);
	    }
	    
	    // The second constructor argument is passed as null; the document itself comes from the
	    // context.
	    SaveData save = new SaveData(mddataobject, null, document);
	    save.midLaunchSave(context);
	    
	    // Returns true once the save returns; failures propagate as exceptions.
	    return true;
    }
}
