package com.ralvilor.util;

/**
 * HTTP 相关常量类
 *
 */
public final class HttpConstants {

    /**
     * 请求内容类型
     */
    public static final String[] CONTENT_TYPES = new String[]{
            "application/json"// 普通
            , "multipart/form-data"// 二进制
    };
}
