/*
 * Holds a single poster file, an array of banner files kept by reference, and intro text.
 */
package com.quavovo.wanxiang.net.param;

import java.io.File;

public class ModifyBuInfoParam extends TokenParam {

    private File poster;
    private File[] banner;
    private String intro;

    public ModifyBuInfoParam(File poster, File[] banner, String intro) {
        this.poster = poster;
        this.banner = banner;
        this.intro = intro;
    }
}
