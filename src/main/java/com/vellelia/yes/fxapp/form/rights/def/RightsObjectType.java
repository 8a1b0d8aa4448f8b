/*
 * Maps rights object kinds between int codes and their names: parseType turns "Operator" or "Role"
 * into 0 or 1, and formatObjectTypeString does the reverse.
 */
package com.vellelia.yes.fxapp.form.rights.def;

public class RightsObjectType {
    public static final int OPERATOR = 0;
    public static final String STR_OPERATOR = "Operator";
    public static final int ROLE = 1;
    public static final String STR_ROLE = "Role";

    public static int parseType(String userData) {
        // Any other text yields -1; a null argument throws NullPointerException from the String
        // switch.
        int objectType = -1;

        switch (userData) {
            case "Operator":
                objectType = 0;
                break;
            case "Role":
                objectType = 1;
            default:
        }

        return objectType;
    }

    public static String formatObjectTypeString(int objectType) {
        // Codes other than 0 and 1 give an empty string.
        String objectTypeStr = "";
        switch(objectType) {
            case 0:
                objectTypeStr = "Operator";
                break;
            case 1:
                objectTypeStr = "Role";
            default:
        }

        return objectTypeStr;
    }
}
