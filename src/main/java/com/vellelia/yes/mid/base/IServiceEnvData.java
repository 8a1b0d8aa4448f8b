/*
 * Marker interface with no methods, so implementing it adds no shared contract.
 */
package com.vellelia.yes.mid.base;

public interface IServiceEnvData {

}
