/*
 * Pairs free text with an array of image files; the array is kept by reference, not copied.
 */
package com.quavovo.wanxiang.net.param;

import java.io.File;

public class CarRepairParam extends TokenParam {

    private String content;
    private File[] banner;

    public CarRepairParam(String content, File[] banner) {
        this.content = content;
        this.banner = banner;
    }
}
