/*
 * One licensed host and port pair, which checkLicense compares case-insensitively.
 */
package com.vellelia.yes.mid.cmd.date;

// 服务器地址
final class ServerAddress 
{
	String host =""; 
	String port = "";
}
