package com.vellelia.yes.mid.function;

import com.vellelia.yigo.parser.BaseFunImplCluster;

/**
 * Registers the basic middle-tier formula functions; each row maps a formula name to the object
 * that implements it.
 */
public class MidBasisFunction extends BaseFunImplCluster {
	
	public Object[][] getImplTable() {
		// Some implementations take this cluster in their constructor and some take nothing, so
		// keep each row's constructor form as written. "ApplyNewSequence" is served by
		// SequenceIdFunction.
		return new Object[][] { 
			{ "SetTableValue", new SetTableValueFunction(this) },
			{ "GetTableValue", new GetTableValueFunction(this) },
			{ "OutputDebug", new OutputDebugFunction(this) },
			{ "SaveData", new SaveDataFunction(this) },
			{ "GetOperator", new GetOperatorFunction(this) },
			{ "GetRowCount", new GetRowCountFunction(this) },
			{ "GetDBType", new GetDBTypeFunction(this) },
			{ "ServerDate", new ServerDateFunction(this) },
			{ "ServerDBDate", new ServerDBDateFunction(this) },
			{ "GetOID", new GetOIDFunction(this) },
			{ "ApplyNewSequence", new SequenceIdFunction(this) },
			{ "GetClusterID", new GetClusterIDFunction(this) },
			{ "GetUserOperator", new GetUserOperatorFunction(this) },
			{ "LoadHis", new LoadHisFunction(this) },
			{ "LogInfo", new LogInfoFunction(this) },	
			{ "LocalDate", new LocalDateFunction() },
			{ "MigrationMerge", new MigrationMergeFunction(this) },
			{ "GetStatusItems", new GetStatusItemsFunction() },
			{ "GetLocale", new GetLocaleFunction() },
			{ "GetFormCaption", new GetFormCaptionFunction() },
			{ "GetFormAbbrCaption", new GetFormAbbrCaptionFunction() },
			{ "ContainsKey", new FormComponentExistsFunction() },
			{ "ApplyNewOID", new NewOidFunction() },
			{ "UUID", new UUIDFunction() }
		};
	}
}
