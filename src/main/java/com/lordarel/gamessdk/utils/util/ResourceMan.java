/*
 * Resolves resource ids at runtime by name against the host package instead of a compiled R class.
 * The typed getters all call getId with a fixed resource type. The two styleable getters share
 * getStyleableField, which reflects on the host's generated R$styleable class, and then narrow its
 * result.
 */
package com.lordarel.gamessdk.utils.util;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * 按名称查找资源：SDK不依赖游戏工程的R类，所有资源都通过包名+名称获取
 */
public class ResourceMan {

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getResourceId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    public static int getStyleId(Context context, String name) {
        return getId(context, name, "style");
    }

    public static int getColorId(Context context, String name) {
        return getId(context, name, "color");
    }

    /**
     * 从 <packageName>.R$styleable 中读取 declare-styleable 数组
     */
    public static int[] getStyleableArray(Context context, String name) {
        Object value = getStyleableField(context, name);
        // Yields null when the field is missing or is not an int array, such as a name that refers
        // to an index entry.
        return value instanceof int[] ? (int[]) value : null;
    }

    /**
     * 从 <packageName>.R$styleable 中读取属性在数组中的下标
     */
    public static int getStyleableId(Context context, String name) {
        Object value = getStyleableField(context, name);
        // Yields 0 when the field is missing or not an Integer; 0 is also the index of a first
        // attribute, so the value alone does not tell the two apart.
        return value instanceof Integer ? (Integer) value : 0;
    }

    private static int getId(Context context, String name, String type) {
        // getIdentifier returns 0 when the package has no resource of that name and type.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    private static Object getStyleableField(Context context, String name) {
        try {
            Class<?> styleable = Class.forName(context.getPackageName() + ".R$styleable");
            Field field = styleable.getField(name);
            // A null receiver works because the R$styleable fields are static.
            return field.get(null);
        } catch (Exception e) {
            // Any reflection failure, such as a missing class or field, is logged and reported as
            // null.
            Logger.e("styleable not found: " + name);
            return null;
        }
    }
}
