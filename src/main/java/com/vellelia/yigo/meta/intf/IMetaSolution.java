/*
 * An empty interface with no methods, usable only as a type.
 */
package com.vellelia.yigo.meta.intf;

public interface IMetaSolution {
}
