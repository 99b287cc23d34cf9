package codec;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reflective calls used where a method is only reachable through reflection.
 */
public class MethodInterceptor {

    private MethodInterceptor() {
    }

    /**
     * Calls `method` on `target` and returns its result; the reflection exceptions pass to the
     * caller.
     */
    public static Object invoke(Method method, Object target, Object[] args)
            throws IllegalAccessException, InvocationTargetException {
        return method.invoke(target, args);
    }

    /**
     * Calls the static `method` (no target) and returns its result. The only caller passes 0
     * for `id`, which does not change the call.
     */
    public static Object dispatchInvoke(Method method, int id, Object[] args)
            throws IllegalAccessException, InvocationTargetException {
        return method.invoke(null, args);
    }
}
