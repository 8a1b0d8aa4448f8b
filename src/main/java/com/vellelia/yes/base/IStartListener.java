/*
 * Deprecated alias of the mid start listener interface, adding no members.
 */
package com.vellelia.yes.base;

@Deprecated
public interface IStartListener extends com.vellelia.yigo.mid.start.IStartListener

{

}
