/*
 * Adapts an Apache POI PictureData to the picture item contract; bytes and extension come straight
 * from the wrapped object, while the path starts null and is filled in only by setPath.
 */
package com.vellelia.yes.excel.cmd.stamp.input.reader.picture.item;

import org.apache.poi.ss.usermodel.PictureData;

public class NormalPictureItem implements IPictureDataItem {
    private String path = null;
    private PictureData pictureData = null;

    public NormalPictureItem(PictureData pictureData) {
        this.pictureData = pictureData;
    }

    public PictureData getPictureData() {
        return this.pictureData;
    }

    @Override
    public String getPath() {
        return this.path;
    }

    @Override
    public byte[] getData() {
        // Needs the non-null PictureData given to the constructor, or this and
        // getSuggestFileExtension throw.
        return this.pictureData.getData();
    }

    @Override
    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String getSuggestFileExtension() {
        return this.pictureData.suggestFileExtension();
    }
}
