/*
 * Package-private string constants holding the project keys that ParaScope constants carry; code
 * outside this package reaches them only through ParaScope.getProjectKey.
 */
package com.vellelia.erp.para;

class ProjectKeys {
	/**
	 * globalKey and designKey are equal strings, so a key taken from one of those two scopes never
	 * shows which scope it came from.
	 */
	public static final String globalKey = "";
	public static final String basisKey = "basisconfig";
	public static final String bkBasicKey = "BK_Basic";
	public static final String commonKey = "Common";
	public static final String mmKey = "mmconfig";
	public static final String sdKey = "sdconfig";
	public static final String qmKey = "qmconfig";
	public static final String ppKey = "ppconfig";
	public static final String fiKey = "ficonfig";
	public static final String coKey = "coconfig";
	public static final String psKey = "psconfig";
	public static final String pmKey = "pmconfig";
	public static final String hrKey = "hrconfig";
	public static final String fmKey = "fmconfig";
	public static final String wmsKey = "wmsconfig";
	public static final String dmKey = "dmconfig";
	public static final String copaKey = "copaconfig";
	public static final String bcKey = "bcconfig";
	public static final String epmKey = "epmconfig";
	public static final String cmKey = "cmconfig";
	public static final String designKey = "";
}
