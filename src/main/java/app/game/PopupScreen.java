/*
 * Shows a popup over a dimmed copy of the given background region for one of four codes: 101
 * pause, 102 level clear, 103 level failed and 104 in-app power notice. init loads the atlas,
 * builds the background and buttons for the code, and logs an analytics event for every code
 * except 104. It then slides popupCamera into view, and when the slide completes the clear popup
 * fades in its star sprites one after another with sounds. Touches are mapped through popupCamera
 * to the buttons, and a released button's count picks an action in handleButton that switches
 * screens or goes back to the PlayScreen.
 */
package app.game;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Quad;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public class PopupScreen extends BaseScreen {

	private int popupType;
	private PlayScreen progress;
	private TextureRegion backgroundRegion;

	private Array<SpriteToggleButton> buttons = new Array<SpriteToggleButton>();
	/**
	 * Runs when the slide-in completes. Only the clear popup hides its stars again and starts
	 * animateStars; the switch touches only the indices that exist for 2 or 3 stars.
	 */
	private TweenCallback slideInListener = new TweenCallback() {
		@Override
		public void onEvent(int type, BaseTween<?> source) {
			if (popupType == 102) {
				switch (progress.stars) {
				case 2:
					stars[1].setColor(1, 1, 1, 0);
					break;
				case 3:
					stars[2].setColor(1, 1, 1, 0);
					stars[1].setColor(1, 1, 1, 0);
					break;
				default:
					break;
				}
				stars[0].setColor(1, 1, 1, 0);
				animateStars();
			}
		}
	};

	private TweenCallback starSoundListener = new TweenCallback() {

		@Override
		public void onEvent(int type, BaseTween<?> source) {
			// The sound id is the timeline's user data set in starTween, so the stamp backing
			// plays effect 2 and the stars play effect 3.
			game.resourceManager.playEffect((Integer) source.getUserData());
		}
	};

	/**
	 * Set by updateStamp when updateMinMoves reports a new record; animateStars only fades the
	 * stamp backing when it is true.
	 */
	private boolean stamped;
	/**
	 * Static, so every PopupScreen shares one camera, and each constructor puts it back at its
	 * starting place.
	 */
	private static final CameraWidget popupCamera = new CameraWidget();
	private String levelName;
	private Sprite background;
	private Sprite stampBack;
	private TextureRegion starRegion;
	private TextureRegion starSmallRegion;
	private TextureRegion powerRegion;
	private Sprite stamp;
	private TextureAtlas atlas;
	private Sprite[] stars;
	private int bestScore;

	public PopupScreen(UnrollGame game, TextureRegion region, int popupType, PlayScreen progress) {
		super(game);
		this.backgroundRegion = region;
		this.popupType = popupType;
		this.progress = progress;
		popupCamera.camera.setToOrtho(false, Constants.Display.width, Constants.Display.height);
		// Only y changes: the camera starts at 1080 and animateIn eases it down to RESTING_Y, so
		// the popup appears to slide in.
		popupCamera.camera.position.set(popupCamera.camera.position.x, 1080, 0);
		popupCamera.camera.update();
	}

	@Override
	public void init() {
		atlas = new TextureAtlas(Gdx.files.internal("pngs/PopUp/popup.atlas"));
		// The atlas is loaded first because every setup method reads regions from it, and each
		// case must set background, which is positioned right after the switch.
		switch (popupType) {
		case 101:
			levelName = "level_paused";
			trackEvent(levelName, new int[] { 301, });
			setupPause();

			break;
		case 102:
			// setupClear runs before setupStars because updateStamp creates stampBack, which
			// setupStars positions only when it exists.
			setupClear();
			levelName = "level_clear";
			trackEvent(levelName, new int[] { 301, 302, 303, 304 });
			break;
		case 103:
			levelName = "level_failed";
			trackEvent(levelName, new int[] { 301, 305, 304 });
			setupFailed();

			break;
		case 104:
			levelName = "level_inapp";
			setupInApp();
			break;
		}
		background.setPosition(30, 40);
		setupStars(atlas);

		animateIn();

	}

	/**
	 * Rebuilds the shared game.strings map with one entry per known code and sends it under
	 * eventName. For example, level_clear with codes 301 and 303 gives the keys level_clear_level
	 * and level_clear_star. Unknown codes add nothing, and clearing first drops entries left by an
	 * earlier event.
	 */
	private void trackEvent(String eventName, int[] expectedData) {
		game.strings.clear();
		for (int i = 0; i < expectedData.length; i++) {
			switch (expectedData[i]) {
			case 301:
				game.strings.put(eventName + "_level", progress.level + "");
				break;
			case 302:
				game.strings.put(eventName + "_moves", progress.bestMoves + "");
				break;
			case 303:
				game.strings.put(eventName + "_star", progress.stars + "");
				break;
			case 304:
				game.strings.put(eventName + "_current_used_power",
						progress.selectedPower + "");
				break;
			default:
				break;
			}

		}
		game.platform.logEvent(eventName, game.strings);
	}

	private void setupInApp() {
		background = new Sprite(new Texture(Gdx.files.internal("pngs/PopUp/inApp.png")));

		// Only a close button is offered, and its number 7 matches the action in handleButton that
		// returns to the PlayScreen.
		buttons.add(UiFactory.createSpritePair(atlas, "cross_n", "cross_f", 400, 350, 7));

		switch (progress.selectedPower) {
		case FIRE:
			powerRegion = atlas.findRegion("fire");
			break;
		case SPIN:
			powerRegion = atlas.findRegion("spin");
			break;
		case SKIP:
			powerRegion = atlas.findRegion("skip");
			break;
		// Other powers leave powerRegion null, which drawRegion skips.
		default:
			break;
		}

	}

	private void setupPause() {
		background = new Sprite(new Texture(Gdx.files.internal("pngs/PopUp/gamePause.png")));

		// The trailing numbers match the action codes handled in handleButton: 2 retry, 4 level
		// select, 5 resume.
		buttons.add(UiFactory.createSpritePair(atlas, "retry_n", "retry_f", 50, 50, 2));
		buttons.add(UiFactory.createSpritePair(atlas, "menu_n", "menu_f", 130, 50, 4));
		buttons.add(UiFactory.createSpritePair(atlas, "resume_n", "resume_f", 250, 50,
				5));

	}

	/**
	 * Clears the game.clearStreak counter that updateStamp uses to award skip powers.
	 */
	private void setupFailed() {
		resetCounter();
		game.resourceManager.playEffect(4);
		background = new Sprite(new Texture(Gdx.files.internal("pngs/PopUp/gameOver.png")));

		buttons.add(UiFactory.createSpritePair(atlas, "retry_n", "retry_f", 50, 50, 2));
		buttons.add(UiFactory.createSpritePair(atlas, "home_n", "home_f", 130, 50, 1));

		buttons.add(UiFactory.createSpritePair(atlas, "select_level_n", "select_level_f", 250, 50,
				4));
	}

	private void resetCounter() {
		game.clearStreak = 0;
	}

	private void setupClear() {
		// updateStamp runs first so the settings hold this clear's stars and moves before anything
		// is shown.
		updateStamp(atlas);

		background = new Sprite(new Texture(Gdx.files.internal("pngs/PopUp/gameClear.png")));
		starRegion = atlas.findRegion("star");
		starSmallRegion = atlas.findRegion("starSmall");

		buttons.add(UiFactory.createSpritePair(atlas, "retry_n", "retry_f", 50, 50, 2));
		buttons.add(UiFactory.createSpritePair(atlas, "menu_n", "menu_f", 130, 50, 4));
		buttons.add(UiFactory.createSpritePair(atlas, "next_n", "next_f", 250, 50, 3));
	}

	/**
	 * game.clearStreak counts clears toward a skip-power reward. Reaching 3 grants one power and
	 * resets the count, and any clear without 3 stars also resets it. Starting from 0, two 3-star
	 * clears followed by any clear reach 3 and grant the power.
	 */
	private void updateStamp(TextureAtlas atlas) {
		game.clearStreak++;
		if (game.clearStreak == 3) {
			game.clearStreak = 0;
			game.settings.addSkipPower(1);
		}
		if (progress.stars != 3) {
			game.clearStreak = 0;
		}
		int level = progress.level;
		GameSettings prefs = game.settings;
		prefs.updateStars(level, progress.stars);
		prefs.unlockLevel(level);
		// progress.attempts is the value compared; a true result creates the stamp plus a second
		// sprite of the same region that animateStars fades as a backing.
		if (prefs.updateMinMoves(level, progress.attempts)) {
			stamped = true;
			stamp = atlas.createSprite("stamp");
			stamp.setOrigin(stamp.getWidth() / 2, stamp.getHeight() / 2);
			stamp.setPosition(StampPosition.x, StampPosition.y);
			stampBack = atlas.createSprite("stamp");
		}

		// Read back after updateStars, so it includes this clear's update.
		bestScore = prefs.getStars(level);
	}

	private void setupStars(TextureAtlas atlas) {

		// Runs for every popup type, so sprites are built for all codes, although only the clear
		// popup draws them.
		stars = new Sprite[progress.stars];
		for (int i = 0; i < stars.length; i++) {
			stars[i] = i == 1 ? atlas.createSprite("star") : atlas.createSprite("starSmall");
			stars[i].setOrigin(stars[i].getWidth() / 2, stars[i].getHeight() / 2);
			stars[i].setColor(1, 1, 1, 0);

		}
		switch (progress.stars) {
		case 2:
			// The slots at x 100, 200 and 307 match the fixed star regions drawn in
			// drawButtonsAndStars, so each fading sprite sits over its static star.
			stars[1].setPosition(200, 368);
			break;
		case 3:
			stars[2].setPosition(307, 362);
			stars[1].setPosition(200, 368);
			break;
		}
		// stars[0] is placed unconditionally, so progress.stars must be at least 1 here.
		stars[0].setPosition(100, 362);

		if (stampBack != null) {
			stampBack.setColor(1, 1, 1, 0);
			stampBack.setOrigin(stampBack.getWidth() / 2, stampBack.getHeight() / 2);
			stampBack.setPosition(StampPosition.x, StampPosition.y);
		}

	}

	private void animateIn() {
		// Keeps x where the constructor left it, so only y moves: from 1080 down to 300 over 2.5
		// seconds, with a Back.OUT overshoot.
		final float centerOfScreen = popupCamera.camera.position.x;

		// slide the popup camera into view, then run the star animations
		// The callback is set before start, firing on COMPLETE.
		Timeline chain = Timeline.createSequence()
				.push(Tween.to(popupCamera, 1, DURATION_POPUP_ZOOM_IN)
				.target(centerOfScreen, RESTING_Y)
				.ease(Back.OUT));
		chain.setCallback(slideInListener).setCallbackTriggers(TweenCallback.COMPLETE).start(ticker);
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void update(float delta) {
		super.update(delta);
	}

	@Override
	public void drawFrame(float delta) {
		super.drawFrame(delta);

		// The dim backdrop uses the screen camera, so it stays fixed while popupCamera slides.
		batch.setProjectionMatrix(camera.combined);
		drawDimBackground();

		batch.setProjectionMatrix(popupCamera.camera.combined);
		// Buttons, stars and stats share this begin and end under popupCamera, so they all move
		// with the slide.
		batch.begin();
		background.draw(batch);
		drawButtonsAndStars();
		drawStats();
		batch.end();
	}

	private void drawStats() {
		switch (popupType) {
		case 102:
			// Shows best moves and the stored star count at fixed places in popup space.
			game.font.drawText(batch, progress.bestMoves + "", 240, 250);
			game.font.drawText(batch, bestScore + "", 240, 160);
			break;
		case 104:
			drawInAppText();
			break;

		default:
			break;
		}
	}

	private void drawInAppText() {
		// Code 201 draws the locked message and 202 the unlocked message with the power's name;
		// any other code draws no text.
		switch (progress.transitionCode) {
		case 201:
			drawRegion(powerRegion, 60, 280);
			drawText("This Power is Locked", 120, 280);
			drawText("Don't worry!", 150, 200);
			drawText(" Keep playing & unlock it.", 40, 160);
			break;
		case 202:
			drawText("Power Unlocked!", 140, 320);
			drawRegion(powerRegion, 200, 260);
			drawText(progress.selectedPower.name(), 260, 270);
			drawText("Congo! You have unlocked", 65, 200);
			drawText("a new power.", 70, 160);
			break;
		}

	}

	private void drawRegion(TextureRegion region, float x, float y) {
		if (region != null) {
			batch.draw(region, x, y);
		}

	}

	private void drawText(String txt, float x, float y) {
		game.defaultFont.drawText(batch, txt, x, y);
	}

	private void drawDimBackground() {
		batch.begin();
		Color color = batch.getColor();
		// Divides the batch tint by 3 to darken the region, e.g. 1.0 becomes about 0.33, and
		// leaves alpha unchanged.
		batch.setColor(color.r / 3, color.g / 3, color.b / 3, color.a);
		batch.draw(backgroundRegion, 0, 0, Constants.Display.width, Constants.Display.height);
		batch.end();

		batch.setColor(color.r, color.g, color.b, color.a);
	}

	private void drawButtonsAndStars() {

		for (int i = 0; i < buttons.size; i++) {
			buttons.get(i).draw(batch, game.defaultFont);
		}
		// The fading star sprites are drawn before the stamp, and the static star regions after
		// it, so the static ones sit on top.
		if (popupType == 102) {
			for (int i = 0; i < progress.stars; i++) {
				stars[i].draw(batch);
			}
		}
		drawSprite(stampBack);
		drawSprite(stamp);
		if (popupType == 102) {
			switch (progress.stars) {
			case 2:
				batch.draw(starRegion, 200, 368);
				break;
			case 3:
				batch.draw(starSmallRegion, 307, 362);
				batch.draw(starRegion, 200, 368);
				break;

			}
			batch.draw(starSmallRegion, 100, 362);
		}
	}

	private void drawSprite(Sprite sprite) {
		if (sprite != null) {
			sprite.draw(batch);
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		if (null != texture) {
			texture.dispose();
		}
		// Each setup method creates the background's texture, so it is disposed here along with
		// the atlas.
		background.getTexture().dispose();
		atlas.dispose();
	}

	@Override
	public boolean onBackPressed() {
		return true;

	}

	/**
	 * Touches are unprojected through popupCamera so hit tests match the popup where it is drawn, even
	 * mid-slide. Always returns true, so no touch falls through.
	 */
	@Override
	protected boolean onTouchDown(final float x, final float y, final float screenX, final float screenY) {
		touchPoint.set(screenX, screenY, 0);
		popupCamera.camera.unproject(touchPoint);

		for (int i = 0; i < buttons.size; i++) {
			SpriteToggleButton button2 = buttons.get(i);
			if (button2.onTouchDown(touchPoint.x, touchPoint.y)) {
				return true;
			}
		}
		return true;
	}

	@Override
	protected boolean onTouchUp(final float x, final float y, final float screenX, final float screenY) {
		touchPoint.set(screenX, screenY, 0);
		popupCamera.camera.unproject(touchPoint);

		for (int i = 0; i < buttons.size; i++) {
			SpriteToggleButton button2 = buttons.get(i);
			if (button2.onTouchUp(touchPoint.x, touchPoint.y)) {
				// Only the first button that reports a release acts, and effect 5 plays after
				// handleButton has already run.
				handleButton(buttons.get(i).count, button2);
				game.resourceManager.playEffect(5);
				return true;
			}
		}
		return true;
	}

	/**
	 * Actions 7 and 5 both call progress.reset(). Actions 1 and 3 report through logEvent, 2, 4
	 * and 5 through trackEvent, and 7 reports nothing.
	 */
	private void handleButton(int action, SpriteToggleButton button) {
		switch (action) {
		case 7:
			// reset switches from the play screen, which would leave this popup undisposed.
			dispose();
			progress.reset();
			break;

		case 1:
			game.platform.logEvent(levelName + "_home");
			switchTo(new HomeScreen(game));
			break;

		case 2:
			// The event is logged before the screen switch.
			trackEvent(levelName + "_retry", new int[] { 301 });
			switchTo(new PlayScreen(game, progress.level));
			break;
		case 4:
			trackEvent(levelName + "_select_level",
					new int[] { 301 });
			switchTo(new LevelSelectScreen(game));
			break;
		case 5:
			trackEvent(levelName + "_resume", new int[] { 301 });
			dispose();
			progress.reset();
			break;
		case 3:
			game.platform.logEvent(levelName + "_next");
			advanceLevel();
			break;
		}
	}

	private void advanceLevel() {
		// Level 80 is the last: from level 79 the next is 80 and opens, and from level 80 the next
		// is 81, so the button does nothing.
		int level = progress.level + 1;
		if (level > 80) {
			return;
		} else if (level <= 80) {
			switchTo(new PlayScreen(game, level));
		}

	}

	@Override
	protected boolean onTouchDragged(final float x, final float y, final float screenX, final float screenY) {
		touchPoint.set(screenX, screenY, 0);
		popupCamera.camera.unproject(touchPoint);

		for (int i = 0; i < buttons.size; i++) {
			SpriteToggleButton button2 = buttons.get(i);
			if (button2.onTouchMove(touchPoint.x, touchPoint.y)) {
				return true;
			}
		}
		return true;
	}

	@Override
	public void resume() {

	}

	@Override
	public void pause() {

	}

	@Override
	public void restart() {

	}

	private void animateStars() {
		// The stamp backing gets its own timeline with no delay and sound 2, so it runs beside the
		// stars. The stars chain in one sequence with sound 3 and delays of 1.4, 1.0 and 0.6
		// seconds.
		if (stamped) {
			Timeline.createSequence().push(starTween(stampBack, 1, 0f, 0f, 2))
			.start(ticker);
		}
		switch (progress.stars) {
		case 1:
			Timeline.createSequence().push(starTween(stars[0], 1, 0f, 1.4f, 3))
					.start(ticker);

			break;
		case 2:
			Timeline.createSequence().push(starTween(stars[0], 1, 0f, 1.4f, 3))
					.push(starTween(stars[1], 2, 0.2f, 1.0f, 3)).start(ticker);
			break;
		case 3:
			Timeline.createSequence().push(starTween(stars[0], 1, 0f, 1.4f, 3))
					.push(starTween(stars[1], 2, 0.2f, 1.0f, 3))
					.push(starTween(stars[2], 3, 0.4f, 0.6f, 3)).start(ticker);
			break;

		}
	}

	/**
	 * Property 5 is set to 1. After the delay, property 2 eases to (3, 3) and property 5 to 0,
	 * both over 0.3 seconds. The chain reports to starSoundListener and carries soundId.
	 */
	private Timeline starTween(Sprite shot, int index, float startScale, float delay, int soundId) {

		// A sequence of set, pause, then the two 0.3 s tweens in parallel, since a pause does not
		// hold back parallel siblings. Tween.INFINITY is refused inside a timeline, so the repeat
		// count is the finite STAR_REPEATS.
		return Timeline.createSequence()
				.push(Tween.set(shot, 5)
						.target(1f))
				.pushPause(delay)
				.beginParallel()
				.push(Tween.to(shot, 2, 0.3f)
						.target(3f, 3f)
						.ease(Quad.OUT))
				.push(Tween.to(shot, 5, 0.3f)
						.target(0f)
						.ease(Quad.OUT))
				.end()
				.setCallback(starSoundListener)
				.setUserData(soundId)
				.repeat(STAR_REPEATS, 0);
	}

	/**
	 * Both stamp and stampBack are placed here, so the backing fades exactly over the stamp.
	 */
	public static class StampPosition {

		public static float x = 360;
		public static float y = 150;

	}

	/**
	 * Each star timeline plays 256 times in all: once, then 255 repeats with no delay between
	 * them.
	 */
	private static final int STAR_REPEATS = 255;

	/**
	 * The popup camera's resting y, where animateIn tweens it.
	 */
	private static final int RESTING_Y = 300;
	/**
	 * Seconds the popup camera takes to slide to RESTING_Y.
	 */
	private static final float DURATION_POPUP_ZOOM_IN = 2.5f;
}
