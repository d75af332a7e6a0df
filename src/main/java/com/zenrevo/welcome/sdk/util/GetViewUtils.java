/*
 * Resolves Android resource IDs at runtime from a resource type ("layout", "id", "drawable") and a
 * resource name, with no compile-time reference to the app's R class. getIdByName tries two
 * lookups. One reads the generated R class by reflection and the other uses
 * Resources.getIdentifier. It then chooses between the two results and returns -1 when neither
 * finds the resource.
 */
package com.zenrevo.welcome.sdk.util;

import android.content.Context;
import android.content.res.Resources;

import java.lang.reflect.Field;

public class GetViewUtils {
    private static final String TAG = "MCHInflaterUtils";

    /** 获取layout的id */
    public static int getLayout(Context context, String id) {
        return getIdByName(context, "layout", id);
    }

    /** 获取控件的的id */
    public static int getControl(Context context, String id) {

        return getIdByName(context, "id", id);
    }

    public static int getDrawable(Context context, String drawableId) {

        return getIdByName(context, "drawable", drawableId);
    }

/**
 * Loads the generated class "<package>.R" by reflection and searches its nested classes for the
 * one whose name after '$' equals the resource type. It then reads that class's public static int
 * field named after the resource. Every failure is caught and logged, and the method returns 0.
 */
private static int getIdByName1(Context context, String className, String name){

        int id = 0;
        try {
            Class<?> domain = Class.forName(context.getPackageName() + ".R");
            Class<?>[] classes = domain.getClasses();
            Class<?> clazz = null;
            for(int i = 0; i < classes.length; i++){
                // The nested class name looks like "com.example.R$layout", so the text after the
                // first '$' is "layout", which is compared with className.
                if(classes[i].getName().split("\\$")[1].equals(className)) {
                    clazz = classes[i];
                    break;
                }
            }

            if (clazz != null) {
                Field field = clazz.getField(name);
                // The field is static, so the object passed to getInt is ignored.
                id = field.getInt(clazz);
            }
        } catch(ClassNotFoundException e) {
            System.out.println("getIdByName1 ClassNotFoundException");
        } catch(IllegalArgumentException e) {
            System.out.println("getIdByName1 IllegalArgumentException");
        } catch(SecurityException e) {
            System.out.println("getIdByName1 SecurityException");
        } catch(IllegalAccessException e) {
            System.out.println("getIdByName1 IllegalAccessException");
        } catch(NoSuchFieldException e) {
            System.out.println("getIdByName1 NoSuchFieldException");
        } catch(Exception e) {
            e.printStackTrace();
        }
        return id;
}


/**
 * Asks the platform resource table by name, type and package, and returns 0 when no match exists
 * or the call throws.
 */
private static int getIdByName2(Context context, String className, String name){

        int id = 0;
        try {
            Resources resources = context.getResources();
            id = resources.getIdentifier(name, className, context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;

}

    /**
     * Prefers the getIdentifier result unless it is 0 or 1, then falls back to a non-zero
     * reflection result. For example, id2=0 and id=0x7f0b0001 gives 0x7f0b0001, and id2=0 with
     * id=0 logs and returns -1.
     */
    public static int getIdByName(Context context, String className, String name) {

        int id = getIdByName1(context,className,name);
        int id2 = getIdByName2(context,className,name);

        if(id2==1||id2==0) {

            if (id!=0)
                return id;
        }else{
            return id2;

        }

        LogUtil.e(TAG, "找不到的资源文件");
        return -1;

    }

}
