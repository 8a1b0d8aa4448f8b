/*
 * Keeps fixed byte tables for a DBNamedQueryCmd, all built once in the constructor and exposed as
 * package-visible fields. There are three groups: a three-byte header, two long blobs, and nine
 * shorter tokens. The class only stores the bytes and does nothing else with them. Anything that
 * reads a table gets the array itself, so changing its contents changes what every later reader of
 * this instance sees.
 */
package com.vellelia.yes.mid.cmd.data;

final class DBNamedQueryLicenseConstants {

    /**
     * Three bytes long; it is kept apart from the blobs below.
     */
    byte[] headerBytes;
    /**
     * The two blobs share the same opening bytes and the same closing bytes and differ in between,
     * so they are not interchangeable even though they look alike at both ends.
     */
    byte[] primaryBlob;
    byte[] secondaryBlob;

    byte[] tokenOne;
    byte[] tokenTwo;
    byte[] tokenThree;
    byte[] tokenFour;
    byte[] tokenFive;
    byte[] tokenSix;
    byte[] tokenSeven;
    byte[] tokenEight;
    byte[] tokenNine;
    private DBNamedQueryCmd command;

    /**
     * Each construction allocates new arrays, so separate instances never share a table; the
     * command reference is kept alongside them.
     */
    DBNamedQueryLicenseConstants(DBNamedQueryCmd command) {
        this.command = command;

        this.headerBytes = new byte[]{82, 83, 65};
        // Opening run matches secondaryBlob byte for byte until the two diverge.
        this.primaryBlob = new byte[]{77, 73, 71, 102, 77, 65, 48, 71, 67, 83, 113, 71, 83, 73, 98, 51, 68, 81, 69, 66, 65, 81, 85, 65,
                65, 52, 71, 78, 65, 68, 67, 66, 105, 81, 75, 66, 103, 81, 67, 116, 49, 66, 73, 113, 90, 76, 69, 83, 120,
                50, 72, 48, 119, 108, 89, 83, 66, 80, 78, 90, 108, 70, 75, 88, 76, 77, 82, 88, 74, 114, 112, 66, 47,
                117, 86, 57, 55, 84, 74, 88, 78, 84, 105, 78, 122, 81, 82, 122, 47, 43, 100, 71, 81, 115, 82, 51, 67,
                57, 106, 114, 54, 66, 87, 52, 78, 111, 76, 85, 84, 65, 54, 109, 50, 106, 68, 120, 110, 101, 119, 99, 80,
                80, 89, 71, 81, 81, 53, 43, 86, 90, 83, 50, 54, 43, 88, 82, 99, 100, 69, 48, 108, 73, 112, 77, 117, 53,
                65, 52, 97, 90, 122, 51, 116, 82, 65, 69, 115, 53, 117, 71, 78, 114, 86, 98, 65, 83, 81, 90, 101, 121,
                51, 77, 99, 120, 102, 50, 66, 81, 66, 100, 104, 65, 101, 85, 75, 117, 99, 52, 66, 111, 101, 55, 102, 69,
                89, 98, 54, 83, 104, 104, 72, 57, 107, 47, 101, 120, 122, 114, 116, 81, 73, 68, 65, 81, 65, 66};
        // Same prefix and ending as primaryBlob but a different middle section.
        this.secondaryBlob = new byte[]{77, 73, 71, 102, 77, 65, 48, 71, 67, 83, 113, 71, 83, 73, 98, 51, 68, 81, 69, 66, 65, 81, 85, 65,
                65, 52, 71, 78, 65, 68, 67, 66, 105, 81, 75, 66, 103, 81, 67, 87, 84, 105, 114, 106, 105, 102, 85, 86,
                121, 75, 50, 50, 99, 73, 85, 84, 113, 90, 75, 82, 107, 122, 118, 72, 113, 99, 110, 67, 50, 112, 53, 102,
                99, 66, 112, 68, 121, 78, 83, 114, 100, 115, 77, 50, 72, 71, 73, 85, 118, 72, 87, 75, 114, 104, 84, 73,
                110, 98, 117, 100, 69, 53, 76, 54, 47, 50, 69, 100, 68, 116, 102, 104, 90, 103, 70, 100, 56, 100, 43,
                74, 77, 108, 53, 100, 103, 54, 75, 120, 71, 69, 87, 82, 43, 120, 50, 109, 48, 55, 110, 68, 100, 107,
                122, 101, 108, 52, 114, 112, 75, 50, 101, 79, 57, 115, 53, 43, 85, 77, 97, 85, 72, 113, 117, 56, 112,
                71, 52, 47, 111, 48, 80, 84, 47, 70, 48, 99, 73, 119, 72, 74, 47, 122, 87, 75, 112, 86, 102, 116, 69,
                73, 49, 108, 89, 80, 98, 108, 53, 113, 121, 107, 106, 85, 88, 116, 77, 76, 66, 75, 85, 119, 73, 68, 65,
                81, 65, 66};

        // Token lengths differ: tokenOne, tokenThree and tokenFive are 14 bytes, tokenTwo 12,
        // tokenFour 21, tokenSix 20, tokenSeven 17, tokenEight 16 and tokenNine 7.
        this.tokenOne = new byte[]{73, 110, 118, 97, 108, 105, 100, 76, 105, 99, 101, 110, 115, 101};
        this.tokenTwo = new byte[]{85, 114, 108, 80, 111, 114, 116, 69, 114, 114, 111, 114};
        this.tokenThree = new byte[]{76, 105, 99, 101, 110, 115, 101, 69, 120, 112, 105, 114, 101, 100};
        // The literal wraps onto a second line, and its final byte there belongs to this token,
        // giving 21 bytes in all.
        this.tokenFour = new byte[]{67, 111, 110, 99, 117, 114, 114, 101, 110, 116, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101,
                100};
        this.tokenFive = new byte[]{77, 97, 112, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100};
        this.tokenSix = new byte[]{77, 105, 103, 114, 97, 116, 105, 111, 110, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100};
        this.tokenSeven = new byte[]{73, 110, 118, 97, 108, 105, 100, 80, 114, 111, 100, 117, 99, 116, 83, 105, 103};
        this.tokenEight = new byte[]{78, 111, 80, 114, 111, 100, 117, 99, 116, 76, 105, 99, 101, 110, 115, 101};
        // Shortest table here at seven bytes.
        this.tokenNine = new byte[]{108, 105, 99, 101, 110, 115, 101};
    }
}
