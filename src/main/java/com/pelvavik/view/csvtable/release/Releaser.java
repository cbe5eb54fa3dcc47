/*
 * Breaks an object graph apart for disposal. On the given object it sets to null every
 * non-primitive field marked ReleaseTarget that is declared on its runtime class, then repeats
 * this on each non-null value it removed. Inherited fields are not examined. Reflection errors are
 * printed and end the walk.
 */
package com.pelvavik.view.csvtable.release;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

public class Releaser {

    private static Set<Object> released;

    public static void release(Object component) {
        released = new HashSet<Object>();
        try {
            releaseImpl(component);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        released.clear();
        released = null;
    }

    private static void releaseImpl(Object component) throws IllegalArgumentException,
            IllegalAccessException {
        if (component == null) {
            return;
        }
        Field[] fields = component.getClass().getDeclaredFields();
        for (Field field : fields) {
            if (field.getType().isPrimitive()) {
                continue;
            }
            if (field.getAnnotation(ReleaseTarget.class) != null) {
                field.setAccessible(true);
                Object value = field.get(component);
                if (value != null) {
                    field.set(component, null);
                    // Visited values sit in a static set for the length of one release call, which
                    // stops cycles. A value equal to one already visited is still nulled but is
                    // not walked again.
                    if (!released.contains(value)) {
                        released.add(value);
                        releaseImpl(value);
                    }
                }
            }
        }
    }
}
