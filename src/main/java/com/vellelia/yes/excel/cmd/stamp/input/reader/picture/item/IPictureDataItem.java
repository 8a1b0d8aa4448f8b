/*
 * Describes one picture's bytes, suggested file extension and settable stored path, plus the comma
 * used to join paths.
 */
package com.vellelia.yes.excel.cmd.stamp.input.reader.picture.item;

public interface IPictureDataItem {
    public String SP = ",";

    public String getPath();

    public void setPath(String path);

    public byte[] getData();

    public String getSuggestFileExtension();

    public default String getSperator() {
        return SP;
    }
}
