/*
 * Maps database kinds between integer codes and their names. toString turns a code into its name
 * and parse turns a name back into a code, matching without regard to case. Both methods rely on
 * the same pairs of int and String constants, so a new kind needs one constant of each sort and a
 * branch in both methods for the two to round-trip. Codes are not declared in numeric order: DM is
 * 8 and Sqlite is 7.
 */
package com.vellelia.yigo.mid.connection;

/**
 * 数据库种类
 */
public class DBType {
	/**
	 * 未知的数据库类型
	 */
	public static final int Undefined = -1;
	/**
	 * MSSQLServer
	 */
	public static final int SqlServer = 1;
	/**
	 * Oracle
	 */
	public static final int Oracle = 2;
	/**
	 * DB2
	 */
	public static final int DB2 = 3;
	/**
	 * MySql
	 */
	public static final int MySql = 4;
	/**
	 * 自实现分布式数据库
	 */
	public static final int DBCluster = 5;
	/**
	 * MySql分布式
	 */
	public static final int MySqlCluster = 6;

	/**
	 * 达梦
	 */
	public static final int DM = 8;

	/**
	 * Sqlite the embedded database
	 */
	public static final int Sqlite = 7;

	/**
	 * MyCat，专门为mysql使用的分库工具，可以当成mysql使用
	 */
	public static final int MyCat = 9;
	
	/**
	 * PostgreSQL
	 */
	public static final int PostgreSQL = 10;

	/**
	 * HighGo
	 */
	public static final int HighGo = 11;

	/**
	 * GaussDB
	 */
	public static final int GaussDB = 12;

	/**
	 * Kingbase
	 */
	public static final int Kingbase = 13;

	/**
	 * EsgynDB
	 */
	public static final int EsgynDB = 14;

	/**
	 * ShenTong
	 */
	public static final int ShenTong = 15;
	/**
	 * XuGu
	 */
	public static final int XuGuDB = 16;

	/**
	 * 其它数据库
	 */
	public static final int Other = 100;

	/**
	 * These strings are what parse matches and what toString returns; S_Sqliter holds "Sqlite" and
	 * is paired with the Sqlite code.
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
	public static final String S_EsgynDB = "EsgynDB";
	public static final String S_ShenTong = "ShenTong";
	public static final String S_XuGuDB = "XuGuDB";

	/**
	 * 将数据库种类转换为字符串形式
	 * 
	 * @param type
	 * @return
	 */
	public static String toString(int type) {
		// Stays null for any code the switch does not list, including Undefined (-1) and 0, so
		// toString(-1) returns null rather than throwing.
		String result = null;

		// The codes are compile-time int constants, which is what lets them serve as case labels
		// here.
		switch (type) {
		case SqlServer:
			result = S_SqlServer;
			break;
		case Oracle:
			result = S_Oracle;
			break;
		case DB2:
			result = S_DB2;
			break;
		case MySql:
			result = S_MySql;
			break;
		case MySqlCluster:
			result = S_MySqlCluster;
			break;
		case DBCluster:
			result = S_DBCluster;
			break;
		case Sqlite:
			result = S_Sqliter;
			break;
		case Other:
			result = S_Other;
			break;
		case DM:
			result = S_DM;
			break;
		case PostgreSQL:
			result = S_PostgreSQL;
			break;
		case HighGo:
			result = S_HighGo;
			break;
		case GaussDB:
			result = S_GaussDB;
			break;
		case MyCat:
			result = S_MyCat;
			break;
		case Kingbase:
			result = S_Kingbase;
			break;
		case EsgynDB:
			result = S_EsgynDB;
			break;
		case ShenTong:
			result = S_ShenTong;
			break;
		case XuGuDB:
			result = S_XuGuDB;
			break;
		}

		return result;
	}

	/**
	 * 将字符串转换为数据库种类
	 * 
	 * @param type
	 * @return
	 */
	public static int parse(String type) {
		// -1 is the Undefined code, returned when no name matches.
		int result = -1;

		// Each comparison is called on the constant rather than on type, so a null argument
		// matches nothing and yields -1 instead of throwing; "mysql" and "MYSQL" both give 4.
		if (S_SqlServer.equalsIgnoreCase(type)) {
			result = SqlServer;
		} else if (S_Oracle.equalsIgnoreCase(type)) {
			result = Oracle;
		} else if (S_DB2.equalsIgnoreCase(type)) {
			result = DB2;
		} else if (S_MySql.equalsIgnoreCase(type)) {
			result = MySql;
		} else if (S_MySqlCluster.equalsIgnoreCase(type)) {
			result = MySqlCluster;
		} else if (S_DBCluster.equalsIgnoreCase(type)) {
			result = DBCluster;
		} else if (S_DM.equalsIgnoreCase(type)) {
			result = DM;
		} else if (S_Sqliter.equalsIgnoreCase(type)) {
			result = Sqlite;
		} else if (S_PostgreSQL.equalsIgnoreCase(type)) {
			result = PostgreSQL;
		} else if (S_HighGo.equalsIgnoreCase(type)) {
			result = HighGo;
		} else if (S_GaussDB.equalsIgnoreCase(type)) {
			result = GaussDB;
		} else if (S_Kingbase.equalsIgnoreCase(type)) {
			result = Kingbase;
		}else if(S_EsgynDB.equalsIgnoreCase(type)) {
			result = EsgynDB;
		}else if(S_ShenTong.equalsIgnoreCase(type)) {
			result = ShenTong;
		} else if (S_MyCat.equalsIgnoreCase(type)) {
			result = MyCat;
		} else if (S_XuGuDB.equalsIgnoreCase(type)) {
			result = XuGuDB;
		} else if (S_Other.equalsIgnoreCase(type)) {
			result = Other;
		}
		// Round trip example: parse("ORACLE") gives 2, and toString(2) gives the canonical
		// spelling "Oracle".
		return result;
	}
}
