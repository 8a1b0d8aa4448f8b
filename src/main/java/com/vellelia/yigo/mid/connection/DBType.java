/*
 * Maps each supported database kind between an int constant and a fixed name string, so
 * configuration text can be turned into the code used elsewhere and back again. The int and string
 * constants pair one to one, and toString and parse cover the same seventeen kinds, so
 * parse(toString(t)) gives back t for each of them. Undefined has no name and is what parse
 * returns when nothing matches.
 */
package com.vellelia.yigo.mid.connection;

public class DBType {

	/**
	 * Sentinel for a name that parse could not match; toString maps it to null.
	 */
	public static final int Undefined = -1;
	public static final int SqlServer = 1; // 微软的 SQL数据库
	public static final int Oracle = 2; // Oracle 数据库
	public static final int DB2 = 3; // IBM 数据库
	public static final int MySql = 4; // 开源关系型数据库
	public static final int DBCluster = 5; // DBCluster 分布式数据库
	public static final int MySqlCluster = 6; // MySqlCluster 是基于MySql开发的分布式集群数据库
	/**
	 * DM and Sqlite are numbered out of declaration order, and Other stands apart at 100 from the
	 * run 1 to 16; code that switches on these types depends only on the numbers, not on their
	 * order here.
	 */
	public static final int DM = 8; // 达梦数据库
	public static final int Sqlite = 7; // Sqlite
	public static final int MyCat = 9; // MyCat分布式数据库
	public static final int PostgreSQL = 10;// PostgreSQL数据库
	public static final int HighGo = 11;// HighGo数据库
	public static final int GaussDB = 12;// GaussDB数据库
	public static final int Kingbase = 13;// Kingbase数据库
	public static final int EsgynDB = 14;// EsgynDB数据库
	public static final int ShenTong = 15;// 神通数据库
	public static final int XuGuDB = 16;
	public static final int Other = 100; // 其他关系数据库

	/**
	 * These names are the exact spellings toString returns, and parse compares against them
	 * ignoring case.
	 */
	public static final String S_SqlServer = "SqlServer";
	public static final String S_Oracle = "Oracle";
	public static final String S_DB2 = "DB2";
	public static final String S_MySql = "MySql";
	public static final String S_MySqlCluster = "MySqlCluster";
	public static final String S_Sqliter = "Sqlite";
	public static final String S_Other = "Other";
	public static final String S_DBCluster = "DBCluster";
	public static final String S_DM = "DM"; // 达梦数据库
	public static final String S_PostgreSQL = "PostgreSQL";
	public static final String S_HighGo = "HighGo";
	public static final String S_GaussDB = "GaussDB";
	public static final String S_MyCat = "MyCat"; //MyCat分布式数据库
	public static final String S_Kingbase = "Kingbase"; //金仓数据库
	public static final String S_ShenTong = "ShenTong"; //神通数据库
	public static final String S_EsgynDB = "EsgynDB";
	public static final String S_XuGuDB = "XuGuDB"; //虚谷数据库

	public static String toString(int dbType) {
		// Stays null for Undefined and for any int without a case, so an unknown type yields null
		// rather than an exception.
		String str = null;
		switch (dbType) {
		case DBType.SqlServer:
			str = S_SqlServer;
			break;
		case DBType.Oracle:
			str = S_Oracle;
			break;
		case DBType.DB2:
			str = S_DB2;
			break;
		case DBType.MySql:
			str = S_MySql;
			break;
		case DBType.MySqlCluster:
			str = S_MySqlCluster;
			break;
		case DBType.DBCluster:
			str = S_DBCluster;
			break;
		case DBType.DM:
			str = S_DM;
			break;
		case DBType.Sqlite:
			str = S_Sqliter;
			break;
		case DBType.PostgreSQL:
			str = S_PostgreSQL;
			break;
		case DBType.HighGo:
			str = S_HighGo;
			break;
		case DBType.GaussDB:
			str = S_GaussDB;
			break;
		case DBType.Kingbase:
			str = S_Kingbase;
			break;
		case DBType.EsgynDB:
			str = S_EsgynDB;
			break;
		case DBType.ShenTong:
			str = S_ShenTong;
			break;
		case DBType.MyCat:
			str = S_MyCat;
			break;
		case DBType.XuGuDB:
			str = S_XuGuDB;
			break;
		case DBType.Other:
			str = S_Other;
			break;
		}
		return str;
	}

	public static int parse(String dbType) {
		// Starts at Undefined, so an unrecognised name falls through to -1.
		int dbTypeInt = Undefined;
		// Each test calls equalsIgnoreCase on the constant, not on the argument, so a null dbType
		// fails every test and yields Undefined; for example "mysql" and "MYSQL" both give 4,
		// while "Postgres" gives -1.
		if (S_SqlServer.equalsIgnoreCase(dbType)) {
			dbTypeInt = DBType.SqlServer;
		} else if (S_Oracle.equalsIgnoreCase(dbType)) {
			dbTypeInt = DBType.Oracle;
		} else if (S_DB2.equalsIgnoreCase(dbType)) {
			dbTypeInt = DBType.DB2;
		} else if (S_MySql.equalsIgnoreCase(dbType)) {
			dbTypeInt = DBType.MySql;
		} else if (S_MySqlCluster.equalsIgnoreCase(dbType)) {
			dbTypeInt = DBType.MySqlCluster;
		} else if (S_DBCluster.equalsIgnoreCase(dbType)) {
			dbTypeInt = DBType.DBCluster;
		} else if (S_DM.equalsIgnoreCase(dbType)) {
			dbTypeInt = DBType.DM;
		} else if (S_Sqliter.equalsIgnoreCase(dbType)) {
			dbTypeInt = DBType.Sqlite;
		} else if (S_PostgreSQL.equalsIgnoreCase(dbType)) {
			dbTypeInt = DBType.PostgreSQL;
		} else if (S_HighGo.equalsIgnoreCase(dbType)) {
			dbTypeInt = DBType.HighGo;
		} else if (S_GaussDB.equalsIgnoreCase(dbType)) {
			dbTypeInt = DBType.GaussDB;
		} else if (S_Kingbase.equalsIgnoreCase(dbType)) {
			dbTypeInt = DBType.Kingbase;
		} else if (S_EsgynDB.equalsIgnoreCase(dbType)) {
			dbTypeInt = DBType.EsgynDB;
		} else if (S_ShenTong.equalsIgnoreCase(dbType)) {
			dbTypeInt = DBType.ShenTong;
		} else if (S_MyCat.equalsIgnoreCase(dbType)) {
			dbTypeInt = DBType.MyCat;
		} else if (S_XuGuDB.equalsIgnoreCase(dbType)) {
			dbTypeInt = DBType.XuGuDB;
		} else if (S_Other.equalsIgnoreCase(dbType)) {
			dbTypeInt = DBType.Other;
		}

		return dbTypeInt;
	}
}
