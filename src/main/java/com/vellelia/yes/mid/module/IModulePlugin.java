package com.vellelia.yes.mid.module;

/**
 * A module of the server, registered through ServiceLoader
 * (META-INF/services/com.vellelia.yes.mid.module.IModulePlugin). ServiceModuleManager creates each
 * one at start; a module does its registering in its public no-argument constructor.
 */
public interface IModulePlugin {
}
