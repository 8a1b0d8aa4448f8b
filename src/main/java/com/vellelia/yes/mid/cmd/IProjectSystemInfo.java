/*
 * Supplies a project's version, build ID and build revision as strings.
 */
package com.vellelia.yes.mid.cmd;

public interface IProjectSystemInfo {
    public String getVersion();

    public String getBuildID();

    public String getBuildRevision();
}
