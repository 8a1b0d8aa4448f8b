/*
 * Dictionary script function table in which each row pairs a script name with a new implementation
 * bound to this cluster. A fresh table of twelve rows is built on each getImplTable call.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.BaseFunImplCluster;

public class ViewDictFunction extends BaseFunImplCluster {

	@Override
	public Object[][] getImplTable() {
		// Script names differ from class names here, for example NewDict runs OpenFormFunction and
		// GetDictOID runs DictLocateFunction.
		Object[][] objArray = new Object[][] { { "ShowDictView", new DictViewShowFunction(this) },
				{ "NewDict", new OpenFormFunction(this) }, { "RefreshDictView", new DictViewLocateFunction(this) },
				{ "LoadDict", new FormLoadFunction(this) }, { "OpenDict", new OpenBillFunction(this) },
				{ "EnabledDict", new EnableDictFunction(this) }, { "GetDictValue", new DictValueFunction(this) },
				{ "RebuildDictTree", new RebuildDictTreeFunction(this) },
				{ "GetRelationFormKey", new FormRelationKeyFunction(this) },
				{ "GetFormRelation", new FormRelationListFunction(this) },
				{ "LocateDictView", new DictItemSelectFunction(this) },
				{ "GetDictOID", new DictLocateFunction(this) }
		};
		return objArray;
	}

}
