/*
 * Empty public class with no fields, methods or behavior.
 */
package com.vellelia.yigo.design;

public class PlaceHolder{

}
