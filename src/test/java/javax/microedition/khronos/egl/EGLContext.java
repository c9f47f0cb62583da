package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;
import javax.microedition.khronos.opengles.GL;

/**
 * Test-only replacement for android-all's EGLContext: Robolectric never instruments javax.* classes, so the real
 * one dies in EGLImpl's native static init. This one hands out an EGL10 that reports one ES2-capable config.
 */
public abstract class EGLContext {
  private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGL10.class.getClassLoader(), new Class<?>[] {EGL10.class},
      (p, m, a) -> {
        switch (m.getName()) {
          case "eglChooseConfig": if (a[4] instanceof int[]) ((int[]) a[4])[0] = 1; return true;
          case "hashCode": return System.identityHashCode(p);
          case "equals": return p == a[0];
          case "toString": return "StubEGL10";
        }
        Class<?> r = m.getReturnType();
        if (r == boolean.class) return true;
        if (r == int.class) return 0;
        return null;
      });

  public static EGL getEGL() { return EGL_INSTANCE; }

  public abstract GL getGL();
}
