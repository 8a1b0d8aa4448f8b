/*
 * Maps twelve query script functions, covering conditions and database queries and updates, to new
 * implementations built with this cluster.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.BaseFunImplCluster;

public class ViewQueryFunction extends BaseFunImplCluster {
	
	@Override
	public Object[][] getImplTable() {
		// Names differ from classes: DealCondition maps to SaveQueryPreferenceFunction,
		// ResetCondition to ClearComponentValuesFunction and GetDynamicCellKey to
		// QueryFieldKeyFunction. All twelve are created anew on each call.
		Object[][] objArray = new Object[][] { 
				{ "DealCondition", new SaveQueryPreferenceFunction(this) },
				{ "ResetCondition", new ClearComponentValuesFunction(this) },
				{ "DBQuery", new QueryTableFunction(this) },
				{ "DBQueryValue", new QueryValueFunction(this) },
				{ "DBNamedQuery", new NamedQueryTableFunction(this) },
				{ "DBNamedQueryValue", new NamedQueryValueFunction(this) },
				{ "DBUpdate", new UpdateFunction(this) },
				{ "DBNamedUpdate", new NamedUpdateFunction(this) },
				{ "CalcCondition", new CalcConditionItemsFunction(this) },
				{ "GetAllCondition", new QueryFieldListFunction(this) } ,
				{ "GetCondSignItems", new QueryOperatorListFunction(this) },
				{"GetDynamicCellKey", new QueryFieldKeyFunction(this) }
			};
		return objArray;
	}

}
