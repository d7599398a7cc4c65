/*
 * Looks up Android resource IDs at run time from a string name, without compile-time references to
 * the app's R class. Every getter follows the same path. It builds the binary name of one nested R
 * class from the stored package name, loads it with Class.forName, reads the public field with
 * that name, and returns its value. Each getter catches the reflection failures and returns a
 * fixed value instead: -1 for the single IDs, an empty array for styleable groups, and 0 for
 * styleable indexes. One shared instance holds the package name that every lookup uses.
 */
package com.dorlavo.jcom.util;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Field;

public class RTools {
    /** 用于Log的标签 */
    private final static String TAG = RTools.class.getSimpleName();
    /** RTools实例 */
    private static RTools rTools;
    /** 包名 */
    private String packageName = null;

    /**
     * 构造R文件助手
     * 
     * @param context
     *            上下文
     */
    private RTools(Context context) {
        // Only the package name is kept, not the context, so every lookup targets the R classes
        // under the package of the first context passed in.
        packageName = context.getPackageName();
    }

    /**
     * 单例模式，以保持获得实例
     * 
     * @param context
     *            上下文
     * @return 单例模式的实例
     */
    public static RTools getInstance(Context context) {
        // The instance is created on the first call. Later calls return that same instance and
        // ignore their context argument, so the package name can never change after the first
        // call.
        if (null == rTools) {
            rTools = new RTools(context);
        }
        return rTools;
    }

    /**
     * Returns the generated drawable ID for imageName, or -1 on failure. For example, with package
     * com.example.app and imageName "icon", it loads com.example.app.R$drawable and reads its
     * public field icon.
     */
    public int getDrawableId(String imageName) {
        Class<?> r_class;
        int retId = -1;
        try {
            // Class.forName needs the binary name with a $ sign for the nested class R.drawable.
            // It throws ClassNotFoundException when no such class exists under the stored package
            // name.
            r_class = Class.forName(packageName + ".R$drawable");
            // getField finds only public fields whose name matches exactly, so a misspelled
            // resource name ends in NoSuchFieldException and the -1 result.
            Field field = r_class.getField(imageName);
            // Resource fields are static, so getInt ignores the object made by newInstance.
            // Creating that object can still throw InstantiationException or
            // IllegalAccessException; both are caught and leave -1.
            retId = field.getInt(r_class.newInstance());
        } catch (ClassNotFoundException e) {
            // Only the class-not-found and field-not-found cases log a fixed message under TAG.
            // The three remaining reflection exceptions are caught silently.
            Log.e(TAG, "\u951f\u6d01\u4e0d\u951f\u65a4\u62f7\u951f\u65a4\u62f7");
        } catch (NoSuchFieldException e) {
            Log.e(TAG, "\u951f\u4fa5\u7877\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\ufffd");
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        } catch (InstantiationException e) {
        }
        return retId;
    }

    /**
     * Reads a whole int[] attribute group from R$styleable. Any caught failure yields an empty
     * array rather than null, so the result is never null.
     */
    public int[] getStyleableId(String styleableName) {
        Class<?> r_class;
        int[] retId = new int[] {};
        try {
            r_class = Class.forName(packageName + ".R$styleable");
            Field field = r_class.getField(styleableName);
            // The cast expects the named field to hold an int[]. Naming an int index field instead
            // throws ClassCastException, which none of the catch blocks handle, so it reaches the
            // caller.
            retId = (int[]) field.get(r_class.newInstance());
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "\u951f\u6d01\u4e0d\u951f\u65a4\u62f7\u951f\u65a4\u62f7");
        } catch (NoSuchFieldException e) {
            Log.e(TAG, "\u951f\u4fa5\u7877\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\ufffd");
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        } catch (InstantiationException e) {
        }
        return retId;
    }

    /**
     * Reads a single int entry from R$styleable, such as the position of one attribute inside a
     * styleable group. Unlike the other int getters, it returns 0 rather than -1 when the lookup
     * fails.
     */
    public int getStyleableIndex(String styleableName) {
        Class<?> r_class;
        int retId = 0;
        try {
            r_class = Class.forName(packageName + ".R$styleable");
            Field field = r_class.getField(styleableName);
            // Calling getInt on a field that holds an int[] group throws IllegalArgumentException,
            // which is caught and leaves the result at 0.
            retId = field.getInt(r_class.newInstance());
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "\u951f\u6d01\u4e0d\u951f\u65a4\u62f7\u951f\u65a4\u62f7");
        } catch (NoSuchFieldException e) {
            Log.e(TAG, "\u951f\u4fa5\u7877\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\ufffd");
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        } catch (InstantiationException e) {
        }
        return retId;
    }

    /**
     * Uses the same lookup as getDrawableId, but against R$color, returning -1 on failure.
     */
    public int getColorId(String colorName) {
        Class<?> r_class;
        int retId = -1;
        try {
            r_class = Class.forName(packageName + ".R$color");
            Field field = r_class.getField(colorName);
            retId = field.getInt(r_class.newInstance());
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "\u951f\u6d01\u4e0d\u951f\u65a4\u62f7\u951f\u65a4\u62f7");
        } catch (NoSuchFieldException e) {
            Log.e(TAG, "\u951f\u4fa5\u7877\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\ufffd");
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        } catch (InstantiationException e) {
        }
        return retId;
    }

    /**
     * Resolves names from R$attr the same way, returning -1 when the class or field cannot be
     * read.
     */
    public int getAttrId(String attrName) {
        Class<?> r_class;
        int retId = -1;
        try {
            r_class = Class.forName(packageName + ".R$attr");
            Field field = r_class.getField(attrName);
            retId = field.getInt(r_class.newInstance());
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "\u951f\u6d01\u4e0d\u951f\u65a4\u62f7\u951f\u65a4\u62f7");
        } catch (NoSuchFieldException e) {
            Log.e(TAG, "\u951f\u4fa5\u7877\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\ufffd");
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        } catch (InstantiationException e) {
        }
        return retId;
    }

    /**
     * Resolves animation resources from R$anim, returning -1 on failure.
     */
    public int getAnimId(String animName) {
        Class<?> r_class;
        int retId = -1;
        try {
            r_class = Class.forName(packageName + ".R$anim");
            Field field = r_class.getField(animName);
            retId = field.getInt(r_class.newInstance());
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "\u951f\u6d01\u4e0d\u951f\u65a4\u62f7\u951f\u65a4\u62f7");
        } catch (NoSuchFieldException e) {
            Log.e(TAG, "\u951f\u4fa5\u7877\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\ufffd");
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        } catch (InstantiationException e) {
        }
        return retId;
    }

    /**
     * Resolves array resources from R$array, returning -1 on failure.
     */
    public int getArrayId(String arrayName) {
        Class<?> r_class;
        int retId = -1;
        try {
            r_class = Class.forName(packageName + ".R$array");
            Field field = r_class.getField(arrayName);
            retId = field.getInt(r_class.newInstance());
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "\u951f\u6d01\u4e0d\u951f\u65a4\u62f7\u951f\u65a4\u62f7");
        } catch (NoSuchFieldException e) {
            Log.e(TAG, "\u951f\u4fa5\u7877\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\ufffd");
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        } catch (InstantiationException e) {
        }
        return retId;
    }

    /**
     * Resolves layout resources from R$layout, returning -1 on failure.
     */
    public int getLayoutId(String layoutName) {
        Class<?> r_class;
        int retId = -1;
        try {
            r_class = Class.forName(packageName + ".R$layout");
            Field field = r_class.getField(layoutName);
            retId = field.getInt(r_class.newInstance());
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "\u951f\u6d01\u4e0d\u951f\u65a4\u62f7\u951f\u65a4\u62f7");
        } catch (NoSuchFieldException e) {
            Log.e(TAG, "\u951f\u4fa5\u7877\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\ufffd");
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        } catch (InstantiationException e) {
        }
        return retId;
    }

    /**
     * Resolves view IDs from R$id, the class holding the id names. It returns -1 when the name is
     * not present.
     */
    public int getId(String name) {
        Class<?> r_class;
        int retId = -1;
        try {
            r_class = Class.forName(packageName + ".R$id");
            Field field = r_class.getField(name);
            retId = field.getInt(r_class.newInstance());
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "\u951f\u6d01\u4e0d\u951f\u65a4\u62f7\u951f\u65a4\u62f7");
        } catch (NoSuchFieldException e) {
            Log.e(TAG, "\u951f\u4fa5\u7877\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\ufffd");
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        } catch (InstantiationException e) {
        }
        return retId;
    }
}
