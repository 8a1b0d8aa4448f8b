/*
 * One allowed host and port pair, both compared case-insensitively.
 */
package com.vellelia.yes.mid.cmd.data;

final class HostPort
{
  String host = "";
  String port = "";
}
