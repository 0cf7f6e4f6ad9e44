/*
 * Tests that drive the engine frame by frame through a launched test activity, covering update
 * order and movement, collision, button taps, fades, pause, state switches, tweens, asset groups
 * and bitmap font layout. The @Before method launches a fresh device for each test, and its frame,
 * frames and tap calls move the game forward. The log list records callbacks in the order they
 * fire, and most tests compare it with an expected sequence.
 */
package com.pelvinor.spiller;

import static org.junit.Assert.*;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.android.GdxDevice;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.pelvinor.spiller.app.SpiAndroidTest;
import com.pelvinor.spiller.plugin.SpiBitmapFont;
import com.pelvinor.spiller.plugin.flash.event.Listener;
import com.pelvinor.spiller.plugin.tweens.misc.VarTween;
import com.pelvinor.spiller.plugin.tweens.util.Ease;
import com.pelvinor.spiller.system.SpiAssetManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {
	/**
	 * Each key is an atlas file and a region name joined by a colon; SpiAssetManager.getRegion
	 * splits it at the last colon.
	 */
	private static final String BIRD = "atlas/atlas1.txt:floppy1", BLOCK = "atlas/atlas3.txt:start";
	/**
	 * JUnit makes a new instance for each test, so the log starts empty every time.
	 */
	private final List<String> log = new ArrayList<String>();
	private GdxDevice<SpiAndroidTest.Game> device;

	@Before
	public void launch() {
		device = GdxDevice.launch(SpiAndroidTest.Game.class);
	}

	/** A sprite that logs its updates and overrides update() without calling super, as the game's do. */
	private SpiSprite logged(String name, String graphic) {
		// Because update() is overridden without calling super, the x it logs is the position
		// before that frame's movement, which shows whether motion happens outside update().
		return new SpiSprite(0, 0, graphic) {
			@Override
			public void update() {
				log.add(name + " " + x);
			}

			@Override
			public void destroy() {
				log.add(name + " destroyed");
			}
		};
	}

	@Test
	public void aFrameUpdatesMembersInOrderThenMovesAndAnimatesThem() {
		// dead is killed, idle is inactive, and a null is added too; none of them may appear in
		// the log or stop the frame.
		SpiSprite a = logged("a", BIRD), b = logged("b", BIRD), dead = logged("dead", BIRD), idle = logged("idle", BIRD);
		dead.kill();
		idle.active = false;
		a.loadGraphic(BIRD, true, false, 36, 39);
		a.velocity.x = 60;
		a.acceleration.y = 600;
		a.maxVelocity.y = 5;
		a.addAnimation("FLY", new int[] { 0, 1, 2 }, 10, true);
		a.play("FLY");
		SpiG.getState().add(a);
		SpiG.getState().add(null);
		SpiG.getState().add(dead);
		SpiG.getState().add(idle);
		// b is only in the pause group, but it still logs once per frame while the game is not
		// paused.
		SpiG.getPauseGroup().add(b);
		device.frame(0.1f);
		device.frame(0.1f);
		// Each frame updates the members in order and then moves them. a logs x = 0 on the first
		// frame and then 6 = 60 px/s × 0.1 s on the second.
		assertEquals(List.of("a 0.0", "b 0.0", "a 6.0", "b 0.0"), log);
		// 600 px/s² × 0.1 s gives 60 px/s in the first frame, which the cap of 5 cuts back.
		assertEquals(5, a.velocity.y, 0);
		// At 10 frames a second each frame lasts 0.1 s, so two 0.1 s frames step the animation
		// from 0 to 2.
		assertEquals(2, a.getFrame());
		a.setFrame(0);
		// 1/60 s is less than the 0.1 s a frame lasts, so the frame set by hand survives.
		device.frame(1 / 60f);
		assertEquals(0, a.getFrame());
	}

	@Test
	public void collideSeparatesFromTheImmovableAndHandsOnEachPair() {
		// wall is nested two groups deep, and ghost at 300,300 is far from the bird, so only wall
		// can pair with it.
		SpiGroup walls = new SpiGroup(), nested = new SpiGroup();
		SpiSprite wall = new SpiSprite(100, 100, BLOCK), ghost = new SpiSprite(300, 300, BLOCK);
		wall.immovable = true;
		nested.add(wall);
		walls.add(nested);
		walls.add(ghost);
		// The bird starts 5 pixels inside the wall's right edge and moves right and down.
		SpiSprite bird = new SpiSprite(100 + wall.width - 5, 110, BIRD);
		bird.velocity.set(50, 50);
		List<SpiObject> pairs = new ArrayList<SpiObject>();
		assertTrue(SpiG.collide(walls, bird, (o1, o2) -> { pairs.add(o1); pairs.add(o2); }));
		// The callback gets exactly one pair, with the group's member first, and never gets ghost.
		assertEquals(List.of(wall, bird), pairs);
		// The immovable wall stays put, so the bird alone is pushed out to the wall's edge and
		// loses its x speed; its y speed is kept.
		assertEquals(100 + wall.width, bird.x, 0);
		assertEquals(0, bird.velocity.x, 0);
		assertEquals(50, bird.velocity.y, 0);
		// Now that the edges only touch, nothing overlaps and collide returns false.
		assertFalse(SpiG.collide(walls, bird, null));

		SpiSprite other = new SpiSprite(bird.x, bird.y, BIRD);
		// Two movable sprites at the same spot collide, and their x positions still match
		// afterwards.
		assertTrue(SpiG.collide(other, bird, null));
		assertEquals(other.x, bird.x, 0);
	}

	@Test
	public void aButtonRunsOnceWhenAPressOnItIsReleasedOverItWhileVisible() {
		SpiButton button = new SpiButton(100, 100);
		button.loadGraphic(BLOCK);
		button.onUp = () -> log.add("up");
		SpiG.getState().add(button);
		// The button is in both the state and the pause group, yet a tap still runs onUp only
		// once.
		SpiG.getPauseGroup().add(button);
		// The game point 110,110, inside the button placed at 100,100, scaled by 2.5 into touch
		// coordinates.
		float x = 110 * 2.5f, y = 110 * 2.5f;
		device.tap(x, y);
		assertEquals(List.of("up"), log);
		// A press that starts outside the button and is released over it must not run onUp, and
		// neither may a tap on the hidden button.
		device.touchDown(10, 10);
		device.frame(1 / 60f);
		device.touchUp(x, y);
		device.frame(1 / 60f);
		button.visible = false;
		device.tap(x, y);
		assertEquals(List.of("up"), log);
	}

	@Test
	public void aFadeRunsItsCallbackOnceAtItsEnd() {
		SpiG.fade(0xFF000000, 0.5f, () -> log.add("faded"));
		// 0.45 s of frames is short of the 0.5 s fade, so the callback has not run. After a
		// further 0.5 s it has run exactly once.
		device.frames(0.45f);
		assertTrue(log.isEmpty());
		device.frames(0.5f);
		assertEquals(List.of("faded"), log);
	}

	@Test
	public void pauseDispatchesItsEventsAndUpdatesOnlyThePauseGroup() {
		// One listener logs both event types, so the log shows their order among the frame's
		// updates.
		Listener listener = e -> log.add(e.type);
		SpiG.getStage().addEventListener("pauseIn", listener);
		SpiG.getStage().addEventListener("pauseOut", listener);
		SpiG.getState().add(logged("state", BIRD));
		SpiG.getPauseGroup().add(logged("overlay", BIRD));
		SpiG.setPause(true);
		device.frame(1 / 60f);
		SpiG.setPause(false);
		SpiG.setDisablePause(true);
		SpiG.setPause(true);
		// Pausing updates only the pause group ("state" never appears). Once pause is disabled,
		// setPause(true) dispatches nothing and leaves the game unpaused.
		assertEquals(List.of("pauseIn", "overlay 0.0", "pauseOut"), log);
		assertFalse(SpiG.getPause());
	}

	@Test
	public void switchingStateDestroysTheOldEmptiesThePauseGroupAndCreatesTheNew() {
		SpiG.getState().add(logged("old", BIRD));
		SpiG.getPauseGroup().add(new SpiSprite());
		SpiG.fade(0xFF000000, 0.01f, null);
		SpiState next = new SpiState() {
			@Override
			public void create() {
				log.add("created, pause group " + SpiG.getPauseGroup().size());
			}
		};
		SpiG.switchState(next);
		device.frame(1 / 60f);
		// The old state's member is updated once in that frame, then destroyed, and only then is
		// the new state created, with the pause group already empty.
		assertEquals(List.of("old 0.0", "old destroyed", "created, pause group 0"), log);
		assertSame(next, SpiG.getState());
		// The short fade started before the switch is reset to 0 once the new state is in place.
		assertEquals(0, SpiG.fadeProgress, 0);
	}

	@Test
	public void aTweenEasesAFieldToItsEndValue() {
		SpiSprite sprite = new SpiSprite(0, 0, BIRD);
		SpiG.getState().add(sprite);
		VarTween tween = new VarTween();
		tween.tween(sprite, "x", 100, 0.5f, Ease.cubeIn);
		sprite.addTween(tween, true);
		device.frames(0.25f);
		// cubeIn raises progress to the third power: halfway through 0.5 s, 100 × 0.5³ = 12.5. The
		// tolerance of 1 allows for frame steps not landing exactly at 0.25 s.
		assertEquals(12.5f, sprite.x, 1);
		// 0.55 s in total passes the tween's end, so x lands exactly on 100.
		device.frames(0.3f);
		assertEquals(100, sprite.x, 0);
	}

	@Test
	public void assetGroupsLoadStepByStepAndTheMusicLoops() {
		SpiAssetManager assets = SpiAssetManager.getInstance();
		assets.queueGroups("assets.xml");
		// A group name the XML does not list throws instead of loading nothing.
		assertThrows(GdxRuntimeException.class, () -> assets.loadGroup("missing"));
		assets.loadGroup("base");
		// The assets load in the background, which waits on the main thread at times.
		for (int i = 0; !assets.update(); i++) {
			// Bounds the loop so that loading which never finishes fails the test instead of
			// hanging it.
			assertTrue(i < 20000);
			device.frame(GdxDevice.FRAME);
		}
		SpiG.playMusic("sounds/bgm.mp3");
		// The manager returns the instance that playMusic loaded, so its looping flag is visible
		// here.
		assertTrue(assets.get("sounds/bgm.mp3", Music.class).isLooping());
	}

	@Test
	public void aBitmapFontLaysOutItsText() {
		SpiBitmapFont font = new SpiBitmapFont("atlas/atlas2.txt:big_font", 22, 31, "1234567890", 5);
		// Two 22-pixel characters with the 2 given as third argument between them make 22 + 2 + 22
		// = 46. Two 31-pixel lines with the 1 given as fourth argument between them make 31 + 1 +
		// 31 = 63.
		font.setText("12\n3", true, 2, 1, SpiBitmapFont.ALIGN_RIGHT, false);
		assertEquals(46, font.width, 0);
		assertEquals(63, font.height, 0);
		// The one-argument call keeps the height at 63.
		font.setText("12\n3");
		assertEquals(63, font.height, 0);
		font.setText("12\n3", false, 0, 0, SpiBitmapFont.ALIGN_LEFT, true);
		// With false and zero spacing, the three characters "1", "2" and "3" are laid out side by
		// side: 3 × 22 = 66.
		assertEquals(66, font.width, 0);
	}
}
