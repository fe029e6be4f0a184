package util;

import java.lang.reflect.Field;

/**
 * Reads fields that are not public.
 */
public class Reflection {

    /**
     * The field of that name declared by the object's class or a superclass, made accessible.
     */
    public static Field getField(Object target, String name) throws NoSuchFieldException {
        if (target == null) {
            throw new NoSuchFieldException(name);
        }
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /**
     * The field of that name declared by the named class, made accessible.
     */
    public static Field findField(String className, String name) throws ClassNotFoundException, NoSuchFieldException {
        Field field = Class.forName(className).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
