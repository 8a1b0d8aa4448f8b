/*
 * Supplies a table of 24 rows for the function cluster, each pairing a function name string with
 * an implementation object. getImplTable is the only member and keeps no state between calls.
 */
package com.vellelia.yes.mid.function;

import com.vellelia.yigo.parser.BaseFunImplCluster;

public class MidBasisFunction extends BaseFunImplCluster {
	
	public Object[][] getImplTable() {
		// Every call builds new implementation objects, so no instance is shared between returned
		// tables. Sixteen constructors receive this cluster and the other eight take no argument,
		// so only the first kind can reach the cluster that created them.
		return new Object[][] { 
			{ "SetTableValue", new SetTableFieldFunction(this) },
			{ "GetTableValue", new TableFieldValueFunction(this) },
			{ "OutputDebug", new StringCheckFunction(this) },
			{ "SaveData", new SaveDocumentFunction(this) },
			{ "GetOperator", new UserIdFunction(this) },
			{ "GetRowCount", new TableSizeFunction(this) },
			{ "GetDBType", new DbTypeFunction(this) },
			{ "ServerDate", new NowTimeFunction(this) },
			{ "ServerDBDate", new DbCurTimeFunction(this) },
			{ "GetOID", new DocumentOidFunction(this) },
			{ "ApplyNewSequence", new SequenceIdFunction(this) },
			{ "GetClusterID", new ClusterIdFunction(this) },
			{ "GetUserOperator", new GuestUserIdFunction(this) },
			{ "LoadHis", new HisLoadFunction(this) },
			{ "LogInfo", new LogInfoFunction(this) },	
			{ "LocalDate", new NowDateFunction() },
			{ "MigrationMerge", new MigrationMergeFunction(this) },
			{ "GetStatusItems", new FormStatusListFunction() },
			{ "GetLocale", new LocaleFunction() },
			{ "GetFormCaption", new FormCaptionFunction() },
			{ "GetFormAbbrCaption", new FormAbbrCaptionFunction() },
			{ "ContainsKey", new FormComponentExistsFunction() },
			{ "ApplyNewOID", new NewOidFunction() },
			{ "UUID", new UuidFunction() }
		};
	}
}
