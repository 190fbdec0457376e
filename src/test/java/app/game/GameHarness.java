package app.game;

import static org.junit.Assume.assumeTrue;

import app.game.desktop.DesktopLauncher;
import app.game.desktop.DesktopPlatform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs the real UnrollGame in one desktop window for the whole test run, and drives it from the
 * test thread: calls and touches are posted to the render thread and awaited. Touch coordinates
 * are in the 480 x 800 design space, y up.
 */
final class GameHarness {

	static UnrollGame game;
	static DesktopPlatform platform;
	/**
	 * What the game asked of the platform, in order: "event NAME", "open developer page",
	 * "open store page", "open mail", "share TEXT", "purchase ID".
	 */
	static final List<String> calls = new CopyOnWriteArrayList<>();

	private GameHarness() {
	}

	/**
	 * Starts the game once, or stops the test on a machine without libGDX 0.9.9's natives, and
	 * gives it a fresh data file and the home screen.
	 */
	static synchronized UnrollGame start() throws Exception {
		String arch = System.getProperty("os.arch");
		assumeTrue("libGDX 0.9.9 has desktop natives for x86 only, not for " + arch,
				arch.matches("amd64|x86_64|x86|i386"));
		if (game == null) {
			platform = new RecordingPlatform();
			game = new UnrollGame(platform, platform);
			LwjglApplicationConfiguration cfg = DesktopLauncher.configuration();
			cfg.vSyncEnabled = false;
			cfg.foregroundFPS = 0;
			new LwjglApplication(game, cfg);
			long end = System.currentTimeMillis() + 30000;
			while (game.getScreen() == null && System.currentTimeMillis() < end) {
				Thread.sleep(50);
			}
		}
		call(() -> {
			new File("UnrollMe_gameData").delete();
			Field store = GameSettings.class.getDeclaredField("store");
			store.setAccessible(true);
			store.set(game.settings, new PreferenceStore("UnrollMe_gameData"));
			game.clearStreak = 0;
			calls.clear();
			((BaseScreen) game.getScreen()).switchTo(new HomeScreen(game));
			return null;
		});
		return game;
	}

	static <T> T call(Callable<T> task) throws Exception {
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Exception> failure = new AtomicReference<>();
		CountDownLatch done = new CountDownLatch(1);
		Gdx.app.postRunnable(() -> {
			try {
				result.set(task.call());
			} catch (Exception e) {
				failure.set(e);
			} finally {
				done.countDown();
			}
		});
		if (!done.await(20, TimeUnit.SECONDS)) {
			throw new AssertionError("the render thread did not run the call");
		}
		if (failure.get() != null) {
			throw failure.get();
		}
		return result.get();
	}

	static BaseScreen screen() throws Exception {
		return call(() -> (BaseScreen) game.getScreen());
	}

	/** Lets the game render some frames. */
	static void frames(int count) throws Exception {
		for (int i = 0; i < count; i++) {
			call(() -> null);
		}
	}

	/** Renders frames for 3 s, so a 2.5 s slide, such as a popup's, has come to rest. */
	static void settle() throws Exception {
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end) {
			frames(1);
		}
	}

	/** Taps a popup button at popup-local (x, y), once the popup has slid in to rest at y 300. */
	static void tapPopup(float x, float y) throws Exception {
		await(PopupScreen.class, 5000);
		settle();
		tap(x, y + 100);
	}

	/** The board of a play screen. */
	static LevelController board(PlayScreen play) throws Exception {
		Field board = PlayScreen.class.getDeclaredField("board");
		board.setAccessible(true);
		return (LevelController) board.get(play);
	}

	static void tap(float x, float y) throws Exception {
		swipe(x, y, x, y);
	}

	static void swipe(float x1, float y1, float x2, float y2) throws Exception {
		call(() -> Gdx.input.getInputProcessor().touchDown((int) x1, (int) (800 - y1), 0, 0));
		call(() -> Gdx.input.getInputProcessor().touchDragged((int) x2, (int) (800 - y2), 0));
		call(() -> Gdx.input.getInputProcessor().touchUp((int) x2, (int) (800 - y2), 0, 0));
		frames(2);
	}

	/** Waits until the game shows a screen of the given class. */
	static <T extends BaseScreen> T await(Class<T> type, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			BaseScreen shown = screen();
			if (type.isInstance(shown)) {
				return type.cast(shown);
			}
			Thread.sleep(20);
		}
		throw new AssertionError("expected " + type.getSimpleName() + " but " + screen() + " is shown");
	}

	/** Centre of a cell of a 4-column board, in design pixels. */
	static float cellX(int column) {
		return 75 + 110 * column;
	}

	static float cellY(int row) {
		return 555 - 110 * row;
	}

	/** Slides the tile at (row, column) one cell in the given direction. */
	static void slide(int row, int column, int toRow, int toColumn) throws Exception {
		swipe(cellX(column), cellY(row), cellX(column) + 60 * (toColumn - column), cellY(row) - 60 * (toRow - row));
	}

	private static class RecordingPlatform extends DesktopPlatform {
		@Override
		public void logEvent(String message) {
			calls.add("event " + message);
		}

		@Override
		public void logEvent(String id, HashMap<String, String> params) {
			calls.add("event " + id);
		}

		@Override
		public void moreGames() {
			calls.add("open developer page");
		}

		@Override
		public void rate() {
			calls.add("open store page");
		}

		@Override
		public void feedback() {
			calls.add("open mail");
		}

		@Override
		public void share(String text) {
			calls.add("share " + text);
		}

		@Override
		public void purchase(String id, ResultCallback callback) {
			calls.add("purchase " + id);
			super.purchase(id, callback);
		}
	}
}
