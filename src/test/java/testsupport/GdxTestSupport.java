/*
 * Lets libGDX's Android backend run with no GPU. proxyGl answers the GL20 status, handle and
 * string queries with success values, and gl10 gives a GL10 that answers only its version string.
 * start replays a GLSurfaceView's renderer order: onSurfaceCreated, then Gdx.gl and Gdx.gl20 are
 * set to a fresh proxyGl, then onSurfaceChanged and the frames. frames can then draw more frames
 * on the same graphics.
 */
package testsupport;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

/**
 * Drives libGDX's Android backend under Robolectric, which has no GPU: a GL that does nothing (shaders compile,
 * handles are unique) and the renderer callbacks that a GLSurfaceView would call.
 */
public final class GdxTestSupport {

    /**
     * Each call builds a new proxy with its own counter, so handles are unique only within one
     * proxy. Counting starts at 1, so no created shader, program, buffer, texture or framebuffer
     * gets handle 0.
     */
    public static GL20 proxyGl() {
        AtomicInteger ids = new AtomicInteger(1);
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, (p, m, a) -> {
            switch (m.getName()) {
                case "glGetShaderiv":
                case "glGetProgramiv": {
                    int pname = (Integer) a[1];
                    IntBuffer b = (IntBuffer) a[2];
                    // The absolute put leaves the buffer's position unchanged. Compile and link
                    // status read 1; any other parameter asked this way reads 0.
                    b.put(b.position(), (pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS) ? 1 : 0);
                    return null;
                }
                case "glGetIntegerv": {
                    IntBuffer b = (IntBuffer) a[1];
                    // Every glGetIntegerv query reads 4096, whatever its parameter.
                    b.put(b.position(), 4096);
                    return null;
                }
                case "glCreateShader": case "glCreateProgram": case "glGenBuffer": case "glGenTexture":
                case "glGenFramebuffer": case "glGenRenderbuffer":
                    return ids.getAndIncrement();
                case "glGetString": return "OpenGL ES 2.0";
                case "glGetShaderInfoLog": case "glGetProgramInfoLog": return "";
                case "glCheckFramebufferStatus": return GL20.GL_FRAMEBUFFER_COMPLETE;
                case "hashCode": return System.identityHashCode(p);
                case "equals": return p == a[0];
                case "toString": return "ProxyGL";
            }
            // Unlisted methods get their return type's zero value. A boolean query such as
            // glIsEnabled therefore reads false, and void or object returns get null.
            Class<?> r = m.getReturnType();
            if (r == boolean.class) return false;
            if (r == int.class) return 0;
            if (r == float.class) return 0f;
            if (r == long.class) return 0L;
            return null;
        });
    }

    /**
     * Only glGetString is answered. Other int methods give 0, boolean ones false, and all the rest
     * null.
     */
    public static GL10 gl10() {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, (p, m, args) ->
                m.getName().equals("glGetString") ? "OpenGL ES 2.0"
                        : m.getReturnType() == int.class ? 0 : m.getReturnType() == boolean.class ? false : null);
    }

    /** Creates the surface (which calls the listener's create()) and draws the given number of frames. */
    public static void start(AndroidGraphics graphics, int width, int height, int frames) {
        GL10 gl10 = gl10();
        graphics.onSurfaceCreated(gl10, null);
        // Gdx.gl and Gdx.gl20 are set only after onSurfaceCreated returns, so whatever it put
        // there is replaced by proxyGl before onSurfaceChanged and any frame.
        Gdx.gl = Gdx.gl20 = proxyGl();
        graphics.onSurfaceChanged(gl10, width, height);
        frames(graphics, frames);
    }

    /**
     * Each call uses a fresh GL10 proxy; a frame count of zero or less draws nothing.
     */
    public static void frames(AndroidGraphics graphics, int frames) {
        GL10 gl10 = gl10();
        for (int i = 0; i < frames; i++) {
            graphics.onDrawFrame(gl10);
        }
    }
}
