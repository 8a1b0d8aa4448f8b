/*
 * Abstract keyed XML object with no members beyond KeyPairBaseObject.
 */
package com.vellelia.yes.xml.dom;

public abstract class KeyPairObject extends KeyPairBaseObject {

}
