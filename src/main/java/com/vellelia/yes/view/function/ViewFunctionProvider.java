/*
 * Supplies the parser's function provider interface with nineteen view-layer function clusters,
 * returned together as one array.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.IFunImplCluster;
import com.vellelia.yigo.parser.IFunctionProvider;

public class ViewFunctionProvider implements IFunctionProvider {

	@Override
	public IFunImplCluster[] getClusters() {
		// Each call builds a new array of freshly constructed clusters, so separate calls never
		// share cluster instances or the array itself.
		return new IFunImplCluster[] { 
				new ViewBasisFunction(), new ViewSessionFunction(), new ViewQueryFunction(),
				new ViewDictFunction(), new ViewStatiFunction(), new ViewMapFunction(),
				new ViewAttachmentFunction(), new ViewGridFunction(), new ViewMigrationFunction(),
				new ViewUtilFunction(), new ViewDocumentFunction(), new ViewMiscFunction(),
				new ViewStyleFunction(), new ViewBatchProcessFunction(), new ViewTaskFunction(),
				new ViewGlobalFunction(), new ViewJSONFunction(), new ViewMediaFunction(),
				new ViewHeadInfoFunction() };
	}

}
