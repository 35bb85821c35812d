/*
 * Looks up Editor.apply by reflection once, when the class loads. applyMethod is null where that
 * method does not exist, so callers must check it before invoking.
 */
package app.billing;

import android.content.SharedPreferences;

import java.lang.reflect.Method;

// 查找 SharedPreferences.Editor 的 apply 方法，不存在时为 null
public class SharedPrefsApplyHelper {

    public static final Method applyMethod;

    static {
        Method tempMethod;
        try {
            tempMethod = SharedPreferences.Editor.class.getMethod("apply");
        } catch (NoSuchMethodException e) {
            tempMethod = null;
        }
        applyMethod = tempMethod;
    }
}
