/*
 * Declares an empty class with no fields or methods.
 */
package com.vellelia.yes.fxapp.form.control;

public class UploadButton {

}
