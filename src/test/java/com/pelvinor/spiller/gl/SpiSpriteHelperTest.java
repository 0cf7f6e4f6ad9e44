package com.pelvinor.spiller.gl;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.GdxDevice;
import com.badlogic.gdx.graphics.GL20;
import com.pelvinor.spiller.SpiPoint;
import com.pelvinor.spiller.SpiSprite;
import com.pelvinor.spiller.app.SpiAndroidTest;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpiSpriteHelperTest {

	@Test
	public void editsThePixelsQueuesAtMostTenChangesAndUploadsThem() {
		GdxDevice.launch(SpiAndroidTest.Game.class);
		// The brand region lies at 290,0 (120x30) on atlas1's 512x512 page: the helper edits the page.
		SpiSprite sprite = new SpiSprite(10, 10, "atlas/atlas1.txt:brand");
		SpiSpriteHelper helper = new SpiSpriteHelper(sprite);
		int orange = helper.getPixel(300, 15);
		assertNotEquals(0, orange & 0xff);
		helper.setPixel(300, 15, 0x00ff00ff);
		assertEquals(0x00ff00ff, helper.getPixel(new SpiPoint(300, 15)));

		sprite.scale(2, 2);
		SpiPoint local = helper.project(15, 12);
		assertEquals(10, local.x, 0);
		assertEquals(4, local.y, 0);

		helper.eraseCircle(310, 15, 2);
		assertEquals(0, helper.getPixel(310, 15));
		helper.eraseRectangle(320, 5, 1, 1);
		assertEquals(0, helper.getPixel(322, 7));
		helper.fillRectangle(340, 5, 2, 2, 0x0000ffff);
		assertEquals(0x0000ffff, helper.getPixel(341, 6));
		for (int i = 0; i < 7; i++)
			helper.eraseCircle(350 + 5 * i, 25, 1);
		helper.eraseCircle(400, 15, 2);
		assertEquals(orange, helper.getPixel(400, 15));

		// The texture uploads that reach the GPU: one for each queued change, none when none is.
		GL20 gl = Gdx.gl;
		int[] uploads = { 0 };
		Object[][] last = { null };
		Gdx.gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class }, (proxy, method, args) -> {
			if (method.getName().equals("glTexSubImage2D")) {
				uploads[0]++;
				last[0] = args;
			}
			return method.invoke(gl, args);
		});
		helper.update();
		assertEquals(10, uploads[0]);
		helper.update();
		assertEquals(10, uploads[0]);

		// A texture smaller than the sprite: the rectangle is scaled down, and nothing more is drawn.
		sprite.width = sprite.height = 1024;
		helper.fillRectangle(390, 2, 4, 4, 0x0000ffff);
		assertEquals(orange, helper.getPixel(393, 5));
		// A circle 300 pixels wide (radius 75, scale 2) is uploaded whole.
		helper.eraseCircle(256, 256, 75);
		helper.update();
		assertTrue((int) last[0][2] <= 106 && (int) last[0][2] + (int) last[0][4] >= 406);
		helper.eraseCircle(400, 15, 2);
		assertEquals(0, helper.getPixel(400, 15));
		helper.erase();
		assertEquals(0, helper.getPixel(380, 20));
		helper.update();
		helper.reload();
		helper.destroy();
	}
}
