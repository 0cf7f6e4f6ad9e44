package device;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Device stand-in (EGL): javax.* classes never enter Robolectric's sandbox, so EGL cannot
 * initialize there. libGDX's AndroidGraphics asks EGL whether GL ES 2.0 is there; the answer is
 * yes. GdxDevice plays the surface without EGL.
 */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {
	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}
