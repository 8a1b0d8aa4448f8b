/*
 * Inherits all behaviour of MetaExtServiceAction unchanged, for the "ExtSysService" key.
 */
package com.vellelia.yes.meta.persist.dom.enhance;

public class MetaExtSysServiceAction extends MetaExtServiceAction {

}
