/*
 * The libGDX Game entry point. create registers the tween accessors and builds the settings, sound
 * manager, fonts, camera and batch, then shows the home screen. Back-press handling is passed to
 * the current screen, which is cast to BaseScreen.
 */
package app.game;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.HashMap;

public class UnrollGame extends Game {
	
	/**
	 * Static, so one AssetManager is shared across instances.
	 */
	public final static AssetManager assets = new AssetManager();
	public int clearStreak = 0;
	public int levelCount = 0;

	public OrthographicCamera camera;
	public SpriteBatch batch;
	public DrawContext font;
	public DrawContext defaultFont;
	public ScreenNavigator platform;
	public GameEventListener ads;
	
	public SoundManager resourceManager;
	public HashMap<String, String> strings = new HashMap<String, String>();
	public GameSettings settings;
	
	public UnrollGame(ScreenNavigator platform, GameEventListener ads)
	{
		this.platform = platform;
		this.ads = ads;
		clearStreak = 0;
	}
	
	@Override
	public void create() {

		// Allows textures whose sizes are not powers of two.
		Texture.setEnforcePotImages(false);

		Tween.ensurePoolCapacity(10);
		// All three target classes share the same accessor class, so their tweens use the type
		// codes defined in SpriteAccessor.
		Tween.registerAccessor(Sprite.class, new SpriteAccessor<Sprite>());
		Tween.registerAccessor(SpriteToggleButton.class, new SpriteAccessor<SpriteToggleButton>());
		Tween.registerAccessor(CameraWidget.class, new SpriteAccessor<CameraWidget>());

		// Settings are created before SoundManager because they are passed to it.
		settings = GameSettings.getInstance();
		resourceManager = new SoundManager(settings);
		defaultFont = new DrawContext();
		
		font = new DrawContext("font/f.fnt");


		MovingSprite.font = defaultFont;

		camera = new OrthographicCamera();
		batch = new SpriteBatch();
		// yDown is false, so the origin is bottom-left and the view is Constants.Display width by
		// height.
		camera.setToOrtho(false, Constants.Display.width, Constants.Display.height);



		HomeScreen homeScreen = new HomeScreen(this);
		homeScreen.init();
		setScreen(homeScreen);


	}
	
	@Override
	public void dispose()
	{		
		super.dispose();
		resourceManager.releaseSounds();
	}

	public boolean screenTakesBack() {
		// Assumes the current screen is a BaseScreen; any other screen type throws
		// ClassCastException.
		return ((BaseScreen)getScreen()).onBackPressed();
	}
	public void sendBackToScreen() {
		((BaseScreen)getScreen()).resetPending = true;
	}
}
