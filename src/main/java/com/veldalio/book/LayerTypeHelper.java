package com.veldalio.book;

import android.graphics.Paint;
import android.view.View;

import java.lang.reflect.Method;

public class LayerTypeHelper
{
    private static Method setLayerTypeMethod;

    static
    {
        // Resolved once by reflection; stays null where View has no setLayerType(int, Paint).
        setLayerTypeMethod = findMethod(View.class, "setLayerType", new Class[] { int.class, Paint.class });
    }

    private static Method findMethod(Class cls, String name, Class[] parameterTypes) {
         Method  method = null;

        try {
             method = (cls).getMethod(name, parameterTypes);
        } catch (NoSuchMethodException e) {
            method = null;
        }

        return method;
    }

    // Switches the view to a software layer when the platform supports it
    public static void setSoftwareLayer(View view) {
        try {
            if (setLayerTypeMethod != null) {
                // Without the method, the view is left unchanged.
                setLayerTypeMethod.invoke(view, View.LAYER_TYPE_SOFTWARE, null);
            }
        } catch (Exception e) {
        }
    }
}
