// Stand-in for the PictureSelector library: one picked image. Nothing is cut here, so isCut is
// false and there is no cut path.
package com.luck.picture.lib.entity;

public class LocalMedia {

    private final String path;
    private String cutPath;
    private boolean cut;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getCutPath() {
        return cutPath;
    }

    public boolean isCut() {
        return cut;
    }
}
