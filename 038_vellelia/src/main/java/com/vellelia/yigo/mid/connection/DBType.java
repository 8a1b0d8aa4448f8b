/*
 * Translates between the integer codes that identify database kinds and their string names.
 * toString maps a code to its name and parse maps a name back to a code, ignoring case, so
 * parse(toString(c)) returns c for every listed code except Undefined. A code with no name gives
 * null from toString, and an unknown or null name gives Undefined from parse.
 */
package com.vellelia.yigo.mid.connection;

public class DBType {
	/**
	 * Result of parse when no name matches; it has no name of its own, so toString(Undefined)
	 * returns null.
	 */
	public final static int Undefined = -1;
	public final static int SqlServer = 1;
	public final static int Oracle = 2;
	public final static int DB2 = 3;
	public final static int MySql = 4;
	public final static int DBCluster = 5;
	public final static int MySqlCluster = 6;
	/**
	 * Codes need not follow declaration order: DM is 8 while Sqlite, declared after it, is 7.
	 */
	public final static int DM = 8;
	public final static int Sqlite = 7;
	public final static int MyCat = 9;
	public final static int PostgreSQL = 10;
	public final static int HighGo = 11;
	public final static int GaussDB = 12;
	public final static int Kingbase = 13;
	public final static int EsgynDB = 14;
	public final static int ShenTong = 15;
	/**
	 * Catch-all code, set apart from the 1 to 15 range used by the named databases.
	 */
	public final static int Other = 100;

	/**
	 * Each name pairs with one code above; parse matches them ignoring case, so "mysql" and
	 * "MYSQL" both give 4.
	 */
	public static final String S_SqlServer = "SqlServer";
	public static final String S_Oracle = "Oracle";
	public static final String S_DB2 = "DB2";
	public static final String S_MySql = "MySql";
	public static final String S_MySqlCluster = "MySqlCluster";
	public static final String S_Sqliter = "Sqlite";
	public static final String S_Other = "Other";
	public static final String S_DBCluster = "DBCluster";
	public static final String S_DM = "DM";
	public static final String S_PostgreSQL = "PostgreSQL";
	public static final String S_HighGo = "HighGo";
	public static final String S_GaussDB = "GaussDB";
	public static final String S_MyCat = "MyCat";
	public static final String S_Kingbase = "Kingbase";
	public static final String S_ShenTong = "ShenTong";
	public static final String S_EsgynDB = "EsgynDB";

	/**
	 * The switch has no default branch, so any code outside the listed cases, such as Undefined or
	 * 16, leaves s at null and returns it.
	 */
	public static String toString(int dbType) {
		String s = null;
		switch (dbType) {
		case SqlServer:
			s = S_SqlServer;
			break;
		case MySql:
			s = S_MySql;
			break;
		case Oracle:
			s = S_Oracle;
			break;
		case DB2:
			s = S_DB2;
			break;
		case MySqlCluster:
			s = S_MySqlCluster;
			break;
		case Sqlite:
			s = S_Sqliter;
			break;
		case DBCluster:
			s = S_DBCluster;
			break;
		case DM:
			s = S_DM;
			break;
		case PostgreSQL:
			s = S_PostgreSQL;
			break;
		case HighGo:
			s = S_HighGo;
			break;
		case GaussDB:
			s = S_GaussDB;
			break;
		case Kingbase:
			s = S_Kingbase;
			break;
		case EsgynDB:
			s = S_EsgynDB;
			break;
		case ShenTong:
			s = S_ShenTong;
			break;
		case MyCat:
			s = S_MyCat;
			break;
		case Other:
			s = S_Other;
			break;
		}
		return s;
	}

	/**
	 * Tests the input against each name in a fixed chain with equalsIgnoreCase and takes the first
	 * match; for example "oracle" gives 2. The constant is the receiver, so a null argument fails
	 * every test instead of throwing.
	 */
	public static int parse(String s) {
		int dbType = Undefined;
		if (S_SqlServer.equalsIgnoreCase(s)) {
			dbType = SqlServer;
		} else if (S_Oracle.equalsIgnoreCase(s)) {
			dbType = Oracle;
		} else if (S_DB2.equalsIgnoreCase(s)) {
			dbType = DB2;
		} else if (S_MySql.equalsIgnoreCase(s)) {
			dbType = MySql;
		} else if (S_MySqlCluster.equalsIgnoreCase(s)) {
			dbType = MySqlCluster;
		} else if (S_DBCluster.equalsIgnoreCase(s)) {
			dbType = DBCluster;
		} else if (S_DM.equalsIgnoreCase(s)) {
			dbType = DM;
		} else if (S_Sqliter.equalsIgnoreCase(s)) {
			dbType = Sqlite;
		} else if (S_PostgreSQL.equalsIgnoreCase(s)) {
			dbType = PostgreSQL;
		} else if (S_HighGo.equalsIgnoreCase(s)) {
			dbType = HighGo;
		} else if (S_GaussDB.equalsIgnoreCase(s)) {
			dbType = GaussDB;
		} else if (S_Kingbase.equalsIgnoreCase(s)) {
			dbType = Kingbase;
		} else if (S_EsgynDB.equalsIgnoreCase(s)) {
			dbType = EsgynDB;
		} else if (S_ShenTong.equalsIgnoreCase(s)) {
			dbType = ShenTong;
		} else if (S_MyCat.equalsIgnoreCase(s)) {
			dbType = MyCat;
		} else if (S_Other.equalsIgnoreCase(s)) {
			dbType = Other;
		}
		return dbType;
	}
}
