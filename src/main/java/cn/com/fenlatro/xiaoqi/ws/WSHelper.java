package cn.com.fenlatro.xiaoqi.ws;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * WebService数据与对象的转换（JSON）
 */
public class WSHelper {

    /**
     * A single Gson instance is shared; Gson is thread-safe.
     */
    private static final Gson GSON = new Gson();

    private WSHelper() {
    }

    /**
     * 将WebService返回的JSON转换为对象
     *
     * @param json  JSON字符串
     * @param clazz 对象的类
     */
    public static <T> T getResData(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    /**
     * 将WebService返回的JSON转换为对象（泛型用，如List）
     *
     * @param json JSON字符串
     * @param type 对象的类型，例：new TypeToken&lt;List&lt;Dto&gt;&gt;() {}.getType()
     */
    public static <T> T getResData(String json, Type type) {
        // Needed for generic types such as List<Dto>, which a Class cannot express because of
        // erasure.
        return GSON.fromJson(json, type);
    }

    /**
     * 将对象转换为JSON字符串
     */
    public static String toJsonStr(Object obj) {
        return GSON.toJson(obj);
    }
}
