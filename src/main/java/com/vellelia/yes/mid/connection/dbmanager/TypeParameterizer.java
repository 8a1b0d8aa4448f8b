/*
 * Declares an empty public class with no fields or methods.
 */
package com.vellelia.yes.mid.connection.dbmanager;

public class TypeParameterizer {

}
