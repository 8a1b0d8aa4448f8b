/*
 * Uses MetaFunctionAction as is, giving "UIFunction" the same Description and Provider handling.
 */
package com.vellelia.yes.meta.persist.dom.enhance;

public class MetaUIFunctionAction extends MetaFunctionAction {

}
