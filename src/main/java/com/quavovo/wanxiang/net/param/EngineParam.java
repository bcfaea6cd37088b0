/*
 * Extends BaseParam, so it carries only type_id plus the timestamp and signature, without
 * TokenParam's fields.
 */
package com.quavovo.wanxiang.net.param;

public class EngineParam extends BaseParam {

    private String type_id;

    public EngineParam(String type_id) {
        this.type_id = type_id;
    }
}
