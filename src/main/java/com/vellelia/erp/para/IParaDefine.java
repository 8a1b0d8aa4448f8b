/*
 * Declares no members; ParaDefines.find tests classes against this type before it reads their
 * fields.
 */
package com.vellelia.erp.para;

public interface IParaDefine {
}
