package device;

import android.opengl.GLES20;

import java.nio.IntBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

/**
 * Device stand-in (GPU): Robolectric's GLES20, which hands out ids and compiles and links every
 * shader, plus what libGDX also calls: the IntBuffer forms of glGetShaderiv and glGetProgramiv,
 * and glGetString. It draws nothing.
 */
@Implements(GLES20.class)
public class ShadowGdxGLES20 extends ShadowGLES20 {
	@Implementation
	protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
		if (pname == GLES20.GL_COMPILE_STATUS)
			params.put(params.position(), GLES20.GL_TRUE);
	}

	@Implementation
	protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
		if (pname == GLES20.GL_LINK_STATUS)
			params.put(params.position(), GLES20.GL_TRUE);
	}

	@Implementation
	protected static String glGetString(int name) {
		return name == GLES20.GL_VERSION ? "OpenGL ES 2.0 robolectric" : name == GLES20.GL_EXTENSIONS ? "" : "robolectric";
	}
}
