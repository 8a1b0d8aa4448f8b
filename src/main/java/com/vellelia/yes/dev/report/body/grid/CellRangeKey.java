/*
 * Holds five int slots, each starting at -1, and joins them with semicolons into a string key.
 */
package com.vellelia.yes.dev.report.body.grid;

final class CellRangeKey {
    int first = -1;
    int second = -1;
    int third = -1;
    int fourth = -1;
    int fifth = -1;

    @Override
    public final String toString() {
        return first + ";" + second + ";" + third + ";" + fourth + ";" + fifth;
    }
}
