/*
 * Declares an empty interface, so implementing it adds no methods to a class.
 */
package com.vellelia.yes.tools.dic.proxy;

public interface IItemCacheService {
}
