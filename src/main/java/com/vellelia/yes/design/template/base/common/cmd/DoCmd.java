/*
 * Declares a class with no fields or methods of its own.
 */
package com.vellelia.yes.design.template.base.common.cmd;

public class DoCmd {
}
