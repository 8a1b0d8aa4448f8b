/*
 * Unchecked exception raised when a SQL statement uses an unsupported construct, carrying a
 * numeric code, the offending SQL and a detail message. getMessage builds a four-line localized
 * text from these three values and string-table entries. The fields are set once in the
 * constructor and only read afterwards.
 */
package com.vellelia.yes.mid.mysqls.sql;

import com.vellelia.yes.mid.mysqls.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;

public class MDBNotSupportException extends RuntimeException {
	/**
	 * Error codes passed as exceptionNumber and shown zero-padded by getMessage; numbers 12 and 17
	 * have no constant here.
	 */
	public static final int Err_001_SelectItemNotSupportFunction              = 1;
	public static final int Err_002_SelectItemNotSupportJDBCParameter         = 2;
	public static final int Err_003_NotSupportSystemTable                     = 3;
	public static final int Err_004_NotSupportRightOrFullJoin                 = 4;
	public static final int Err_005_NotSupportSubJoin                         = 5;
	public static final int Err_006_JoinMustHasEqualsTo                       = 6;
	public static final int Err_007_NotSupportAllColumnWithJoin               = 7;
	public static final int Err_008_SelectItemExpressionNoAliasName           = 8;
	public static final int Err_009_WhereOnSubSelectInExistsBinarySameNoGroupTable    = 9;
	public static final int Err_010_NotSupportNotExists                       = 10;
	public static final int Err_011_NotSupportMultiInSubSelect                = 11;
	public static final int Err_013_GroupByNotSupportConstant                 = 13;
	public static final int Err_014_GroupByNotSupportNonColumnExpression      = 14;
	public static final int Err_015_GroupBySelectItemAliasAmbiguous           = 15;
	public static final int Err_016_GroupBySelectItemSupportOneFunctionExceptMultiSum = 16;
	public static final int Err_018_OrderByNotSupportConstant                 = 18;
	public static final int Err_019_OrderByNotSupportNonColumnExpression      = 19;
	public static final int Err_020_LimitNotSupportGroup                      = 20;
	public static final int Err_021_LimitNotSupportDistinct                   = 21;
	public static final int Err_022_LimitNotSupportUnion                      = 22;
	public static final int Err_023_LimitSubsequentTableNotOneRecord          = 23;
	public static final int Err_024_LimitSubsequentTableHasWhereExpression    = 24;
	public static final int Err_025_LimitSubsequentTableGroupByOneField       = 25;
	public static final int Err_026_LimitSubsequentTableOnlySupportLeftJoin   = 26;
	public static final int Err_027_LimitOnlySupportOuterLimit                = 27;
	public static final int Err_028_GroupByNotSupportNest                     = 28;
	public static final int Err_029_UnionNonSupportInSubSelect                = 29;
	public static final int Err_030_NotSupportLock                            = 30;
	
	/**
	 * The constructor validates none of the three fields, so a null coreMessage is appended as the
	 * text null.
	 */
	private final int mExceptionNumber;
	private final String mSql;
	private final String mCoreMessage;
	
	public MDBNotSupportException(int exceptionNumber, String sql, String coreMessage) {
		this.mExceptionNumber = exceptionNumber;
		this.mSql = sql;
		this.mCoreMessage = coreMessage;
	}
	
	@Override
	public String getMessage() {
		// Pads the code to three digits, so 7 gives MDB_007; codes of 1000 or more keep all their
		// digits, as in MDB_1000.
		String no = "MDB_" + String.format("%03d", this.mExceptionNumber);
		// The first line is the NotSupportSQL pattern filled with the code; each StringTable
		// lookup passes null as its first argument.
		StringBuilder builder = new StringBuilder(String.valueOf(SimpleStringFormat.format(StringTable.getString(null, "NotSupportSQL"), new Object[]{no}))).append("\n");
		builder.append(this.mCoreMessage).append("\n");
		// The raw SQL is put into the SQLString pattern, then the SystemError entry ends the text
		// with no trailing newline.
		builder.append(SimpleStringFormat.format(StringTable.getString(null, "SQLString"), new Object[]{this.mSql})).append("\n");
		builder.append(StringTable.getString(null, "SystemError"));
		
		return builder.toString();
	}

	/**
	 * Returns the bare number rather than the MDB_ text, for callers that compare it with the
	 * constants above.
	 */
	public int getExceptionNumber() {
		return mExceptionNumber;
	}

	public String getCoreMessage() {
		return mCoreMessage;
	}
}
