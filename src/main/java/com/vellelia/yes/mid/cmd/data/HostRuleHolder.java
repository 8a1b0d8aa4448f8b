/*
 * Holds a host and port pair tied to a ConfigContext; both values start as empty strings.
 */
package com.vellelia.yes.mid.cmd.data;

final class HostRuleHolder {
   String host;
   String port;
   private ConfigContext context;

   HostRuleHolder(ConfigContext configContext) {
      this.context = configContext;
      this.host = "";
      this.port = "";
   }
}
