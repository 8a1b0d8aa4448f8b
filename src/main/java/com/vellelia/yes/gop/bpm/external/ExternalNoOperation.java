/*
 * Declares an empty class with only a no-argument constructor.
 */
package com.vellelia.yes.gop.bpm.external;

public class ExternalNoOperation {
    public ExternalNoOperation() {
    }
}
