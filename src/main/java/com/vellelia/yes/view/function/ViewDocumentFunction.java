/*
 * Maps LoadDocument, NewDocument, ConvertStatus and GetStatus to new implementations, each built
 * with this cluster on every call.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.BaseFunImplCluster;

public class ViewDocumentFunction extends BaseFunImplCluster {

	@Override
	public Object[][] getImplTable() {
		Object[][] objArray = new Object[][] { 
			{ "LoadDocument", new DocumentLoadFunction(this) },
			{ "NewDocument", new DocumentNewFunction(this) }, 
			{ "ConvertStatus", new DocumentStatusConvertFunction(this) },
			{ "GetStatus", new DocumentStatusGetFunction(this) } 
		};
		return objArray;
	}

}
