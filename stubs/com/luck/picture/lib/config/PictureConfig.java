// Stand-in for the PictureSelector library (com.luck.picture.lib): its request code.
package com.luck.picture.lib.config;

public final class PictureConfig {

    public static final int CHOOSE_REQUEST = 188;
}
