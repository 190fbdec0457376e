/*
 * Checks the home screen through the shared harness, which gives each test a fresh data file and
 * the home screen. The tests tap design-space points and read back three things: the platform
 * calls the harness records, the game's settings, and the data file. They cover the play button,
 * the settings panel's toggles and buttons, a panel closed mid-slide, and how the viewport
 * letterboxes windows of other shapes.
 */
package app.game;

import static app.game.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;

public class HomeScreenTest {

	@Before
	public void setUp() throws Exception {
		start();
	}

	@Test
	public void startOpensTheHomeScreenWhosePlayButtonLeadsToLevelSelect() throws Exception {
		BaseScreen before = screen();
		call(() -> {
			// create() runs on the render thread. The screen must then be a new HomeScreen that is
			// also the input processor, so create replaces the screen the harness set up.
			game.create();
			return null;
		});
		HomeScreen home = await(HomeScreen.class, 5000);
		assertNotSame(before, home);
		assertSame(home, call(() -> Gdx.input.getInputProcessor()));
		tap(200, 280);
		await(LevelSelectScreen.class, 5000);
	}

	@Test
	public void settingsPanelTogglesPersistAndItsButtonsReachThePlatform() throws Exception {
		tap(30, 30);
		// screenTakesBack serves as the test's view of whether the panel is open.
		assertTrue("the panel is open", call(game::screenTakesBack));
		tap(25, 760);
		assertFalse("home buttons are off while the panel is open", calls.contains("open store page"));

		tap(150, 550);
		tap(150, 480);
		tap(150, 270);
		assertFalse(game.settings.isObjectsSoundOn());
		assertFalse(game.settings.isBgSoundOn());
		assertFalse(game.settings.isNotificationOn());
		// Reloading the file shows the three toggles were written to it at once; the "none"
		// default tells a missing key apart from a stored "false".
		PreferenceStore saved = call(() -> new PreferenceStore("UnrollMe_gameData"));
		assertEquals("false", saved.getString("objects_sound_state", "none"));
		assertEquals("false", saved.getString("bg_sound_state", "none"));
		assertEquals("false", saved.getString("notificationState", "none"));
		tap(150, 480);
		assertTrue(game.settings.isBgSoundOn());

		tap(150, 410);
		assertTrue(calls.contains("share " + Constants.SHARE_TEXT));

		tap(415, 630);
		assertFalse("the cross closes the panel", call(game::screenTakesBack));
		tap(25, 760);
		tap(100, 760);
		tap(400, 740);
		assertTrue(calls.contains("open store page"));
		assertTrue(calls.contains("open mail"));
		assertTrue(calls.contains("open developer page"));

		// A back press is replayed as MainActivity replays it: sendBackToScreen, then frames,
		// because the screen acts on its next frame.
		tap(30, 30);
		assertTrue(call(game::screenTakesBack));
		call(() -> {
			game.sendBackToScreen();
			return null;
		});
		frames(2);
		assertFalse("back closes the panel", call(game::screenTakesBack));

		tap(30, 30);
		tap(150, 340);
		await(HelpScreen.class, 5000);
		tap(240, 400);
		await(HomeScreen.class, 5000);
	}

	@Test
	public void settingsClosedMidSlideComeBackToTheirRestingPlaces() throws Exception {
		tap(30, 30);
		tap(415, 630); // the cross, long before the 2.5 s slide ends
		settle();
		// The camera rests at y 1080 for home and y 400 for settings, within one unit.
		assertEquals("home", 1080, settingsCameraY(), 1);
		tap(30, 30);
		settle();
		assertEquals("settings", 400, settingsCameraY(), 1);
	}

	private static float settingsCameraY() throws Exception {
		Field widget = HomeScreen.class.getDeclaredField("cameraWidget");
		widget.setAccessible(true);
		// cameraWidget is static, hence get(null).
		return call(() -> ((CameraWidget) widget.get(null)).camera.position.y);
	}

	@Test
	public void viewportLetterboxesWideAndTallWindows() throws Exception {
		try {
			// For 800 x 600 the height limits: width 600 × 0.6 = 360 and x = (800 − 360) / 2 =
			// 220. For 480 x 1000 the width limits: height 480 / 0.6 = 800 and y = (1000 − 800) /
			// 2 = 100.
			assertViewport(800, 600, 220, 0, 360, 600);
			assertViewport(480, 1000, 0, 100, 480, 800);
		} finally {
			// The window is shared by every later test, so it is always set back to 480 x 800.
			assertViewport(480, 800, 0, 0, 480, 800);
		}
	}

	private void assertViewport(int width, int height, float x, float y, float w, float h) throws Exception {
		call(() -> Gdx.graphics.setDisplayMode(width, height, false));
		frames(3);
		// The rectangle is copied on the render thread, so later frames cannot change the values
		// being checked.
		Rectangle v = call(() -> new Rectangle(ViewportUtils.viewport));
		String shown = width + "x" + height + " gives " + v;
		assertEquals(shown, x, v.x, 0.5f);
		assertEquals(shown, y, v.y, 0.5f);
		assertEquals(shown, w, v.width, 0.5f);
		assertEquals(shown, h, v.height, 0.5f);
	}
}
