/*
 * One shared Gson instance parses JSON into the given Type, such as the type from a TypeToken.
 */
package bf.medical.vdoctor.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson 解析，结果类型由调用方的 Type 决定。
 */
public class GsonConvert {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
