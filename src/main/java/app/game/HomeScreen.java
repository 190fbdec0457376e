package app.game;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Sine;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public class HomeScreen extends BaseScreen {
    /**
     * Static, so every HomeScreen shares one camera widget. The constructor resets its viewport
     * and then raises it, so each new instance starts with the settings panel out of view.
     */
    private static final CameraWidget cameraWidget = new CameraWidget();

    /**
     * Identifiers for the different sub-screens in the home screen.
     */
    static class Screens {
        enum ScreenKind {
            SCREEN_HOME,
            SCREEN_SETTINGS
        }
    }

    private Screens.ScreenKind currentScreen = Screens.ScreenKind.SCREEN_HOME;

    /**
     * Atlas containing all the UI assets for the home screen.
     */
    private TextureAtlas atlas;

    /**
     * The background of the settings screen.
     */
    private TextureAtlas.AtlasRegion bgRegion;

    /**
     * A decorative cloud image drawn with the title.
     */
    private TextureRegion cloudRegion;

    /**
     * A sprite representing the title.
     */
    private Sprite titleSprite;

    /**
     * The buttons shown on the home screen.
     */
    private Array<SpriteToggleButton> homeButtons = new Array<>();

    // The buttons shown on the settings screen.
    private Array<SpriteToggleButton> settingsButtons = new Array<>();

    /**
     * The list of buttons that are currently shown.
     */
    private Array<SpriteToggleButton> activeButtons = homeButtons;

    public HomeScreen(UnrollGame game) {
        super(game);
        // Define the size of the camera viewport.
        cameraWidget.camera.setToOrtho(false, Constants.Display.width, Constants.Display.height);

        // setToOrtho centres the camera at half the display height, and multiplying by 2.7 lifts
        // it well above that. For a height of 800, y goes from 400 to 1080. The settings panel,
        // drawn at the middle of the display, stays off screen until setScreen brings the camera
        // down.
        cameraWidget.camera.position.set(cameraWidget.camera.position.x, cameraWidget.camera.position.y * 2.7f, 0);
        cameraWidget.camera.update();
    }

    @Override
    public void init() {
        // Load the background image used on the home screen.
        texture = new Texture(Gdx.files.internal("pngs/HomeScreen/bg.png"));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // Load the UI assets atlas
        atlas = new TextureAtlas(Gdx.files.internal("pngs/HomeScreen/home.atlas"));

        // Create the title sprite and position it.
        titleSprite = atlas.createSprite("title");
        titleSprite.setPosition(10, 340);
        // A centred origin makes any rotation or scaling of the title pivot on its middle rather
        // than its corner.
        titleSprite.setOrigin(titleSprite.getWidth() / 2, titleSprite.getHeight() / 2);

        cloudRegion = atlas.findRegion("cloud");
        bgRegion = atlas.findRegion("bg");

        // The buttons must exist before startIntro, which animates homeButtons.get(0).
        createButtons(atlas);
        startIntro();
        playMusic();
    }

    private void playMusic() {
        game.resourceManager.updateMusic();
    }

    /**
     * The last argument of each button is its action id. It must match a case in
     * handleButtonAction, or a tap only plays the click sound.
     */
    private void createButtons(TextureAtlas atlas) {
        // Keep this button first, because animateTitle reaches the more-games button as index 0.
        homeButtons.add(UiFactory.createSpritePair(atlas, "moreGames", "moreGamesF", 350f, 720f, 1));
        homeButtons.add(UiFactory.createSpritePair(atlas, "play_nf", "play_f", 150f, 250f, 2));
        homeButtons.add(UiFactory.createSpritePair(atlas, "more_n", "more_f", 0f, 0f, 4));
        homeButtons.add(UiFactory.createSpritePair(atlas, "rate_n", "rate_f", 5f, 740f, 15));
        homeButtons.add(UiFactory.createSpritePair(atlas, "feedback_n", "feedback_f", 60f, 740f, 16));

        settingsButtons.add(UiFactory.createSpritePair(atlas, "cross_n", "cross_f", 395f, 610f, 6));
        // Quad buttons start from the saved settings, so they show the current state as soon as
        // the panel opens.
        settingsButtons.add(UiFactory.createQuadButton(atlas, "sound_d", "sound_f", "sound_n", "sound_dd", 130f, 530f, 7, game.settings.isObjectsSoundOn()));
        settingsButtons.add(UiFactory.createQuadButton(atlas, "music1", "music2", "music0", "music3", 130f, 460f, 8, game.settings.isBgSoundOn()));
        settingsButtons.add(UiFactory.createSpritePair(atlas, "share_n", "share_f", 130f, 390f, 9));
        settingsButtons.add(UiFactory.createSpritePair(atlas, "help_n", "help_f", 130f, 320f, 10));

        settingsButtons.add(UiFactory.createQuadButton(atlas, "notification1", "notification2", "notification0", "notification3", 130f, 250f, 12, game.settings.isNotificationOn()));
    }

    /**
     * Plays the animation shown when the home screen is first displayed.
     */
    private void startIntro() {
        animateTitle();
    }

    /**
     * Wobbles and sways the title and pulses the more-games button in an endless loop.
     */
    private void animateTitle() {
        homeButtons.get(0).setAlpha(0.5f);
        // Positions are read when the chain is built. With the title at x 10, the sway goes to -10
        // and then to 40. The chain repeats forever (-1) with no delay between rounds.
        Timeline.createSequence()
                .beginParallel()
                .push(Tween.to(titleSprite, 3, 3f / 2)
                        .targetRelative(-4f).ease(Sine.INOUT))
                .push(Tween.to(titleSprite, 3, 3f)
                        .targetRelative(2).ease(Sine.INOUT))
                .end()
                .beginParallel()
                .push(Tween.to(titleSprite, 1, 3f / 2)
                        .target(titleSprite.getX() - 20, titleSprite.getY()).ease(Sine.INOUT))
                .push(Tween.to(titleSprite, 1, 3f)
                        .target(titleSprite.getX() + 30, titleSprite.getY()).ease(Sine.INOUT))
                .end()
                .push(Tween.to(homeButtons.get(0), 1, 3f)
                        .target(350f, 710f).ease(Sine.INOUT))
                .push(Tween.to(homeButtons.get(0), 5, 3f)
                        .targetRelative(1))
                        .repeat(Tween.INFINITY, 0f)
                .start(ticker);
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
        // The background, title and home buttons use the screen camera, which never moves. Only
        // the settings panel follows the animated camera widget.
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        {
            batch.draw(texture, 0, 0);
        }
        batch.end();

        batch.begin();
        {
            drawTitle();              // Draw the title.
            drawHomeButtons();        // Draw the home buttons.
        }
        batch.end();

        // The panel is drawn last and in its own batch pass because it needs the widget camera's
        // projection. Drawing it last also keeps it over the home content as it slides in.
        drawSettings();               // Draw the settings panel.
    }

    /**
     * Sets the current screen - this is based on the buttons that were clicked.
     *
     * @param screen the sub-screen to show
     */
    private void setScreen(Screens.ScreenKind screen) {
        currentScreen = screen;

        // Move the camera up or down depending on whether the settings are shown or not.
        float newX = cameraWidget.camera.position.x;
        // newY starts as the settings position and is replaced for home: 400 for settings and 1080
        // for home, wherever the camera is mid-slide. Touch routing switches at once, while the
        // camera takes 2.5 seconds to arrive.
        float newY = Constants.Display.height / 2f;
        switch (currentScreen) {
            case SCREEN_HOME:
                newY = Constants.Display.height / 2f * 2.7f;
                activeButtons = homeButtons;
                break;
            case SCREEN_SETTINGS:
                activeButtons = settingsButtons;
                break;
        }

        Timeline.createSequence().push(Tween.to(cameraWidget, 1, 2.5f)
                .target(newX, newY).ease(Sine.INOUT)).start(ticker);
    }

    /**
     * Draws the settings region.
     */
    private void drawSettings() {
        batch.setProjectionMatrix(cameraWidget.camera.combined);
        batch.begin();
        // The 361x512 panel is centred on the display. For a height of 800, its bottom is at (800
        // - 512) / 2 = 144.
        batch.draw(bgRegion, (Constants.Display.width - 361) / 2, (Constants.Display.height - 512) / 2, 361, 512);

        // Draw the buttons.
        for (int i = 0; i < settingsButtons.size; i++) {
            settingsButtons.get(i).draw(batch, game.font);
        }

        batch.end();
    }

    /**
     * Draws the home screen buttons.
     */
    private void drawHomeButtons() {
        for (int i = 0; i < homeButtons.size; i++) {
            homeButtons.get(i).draw(batch, game.font);
        }
    }

    /**
     * Draws the title sprite and the cloud.
     */
    private void drawTitle() {
        titleSprite.draw(batch);

        batch.draw(cloudRegion, 0, 627);
    }

    @Override
    public boolean onBackPressed() {
        // A reset is needed only while the settings panel is showing; restart then slides back to
        // home.
        return (currentScreen != Screens.ScreenKind.SCREEN_HOME);
    }


    @Override
    public void dispose() {
        super.dispose();
        texture.dispose();
        atlas.dispose();
    }

    @Override
    public void restart() {
        if (currentScreen != Screens.ScreenKind.SCREEN_HOME) {
            setScreen(Screens.ScreenKind.SCREEN_HOME);
        }
    }

    @Override
    protected boolean onTouchDown(float worldX, float worldY, float screenX, float screenY) {
        // Only activeButtons receive input, so settings buttons ignore touches while home is
        // shown, and the reverse. The event is always reported as handled, even when no button
        // takes it.
        for (int i = 0; i < activeButtons.size; i++) {
            if (activeButtons.get(i).onTouchDown(worldX, worldY)) {
                return true;
            }
        }
        return true;
    }

    @Override
    protected boolean onTouchUp(float worldX, float worldY, float screenX, float screenY) {
        for (int i = 0; i < activeButtons.size; i++) {
            SpriteToggleButton button2 = activeButtons.get(i);
            // The first button that accepts the release wins, and later buttons are not asked.
            if (button2.onTouchUp(worldX, worldY)) {
                handleButtonAction(activeButtons.get(i).count, button2);
                return true;
            }
        }

        return true;
    }

    private void handleButtonAction(int buttonAction, SpriteToggleButton button) {
        // The click sound plays before the action, so it plays even when the action switches
        // screens.
        game.resourceManager.playEffect(5);
        switch (buttonAction) {
            case 1:
                game.platform.moreGames();
                break;
            case 2:
                switchTo(new LevelSelectScreen(game));
                break;
            case 4:
                setScreen(Screens.ScreenKind.SCREEN_SETTINGS);
                break;
            case 6:
                setScreen(Screens.ScreenKind.SCREEN_HOME);
                break;
            case 7:
                toggleSound(button);
                break;
            case 8:
                toggleMusic(button);
                break;
            case 9:
                game.platform.share(Constants.SHARE_TEXT);
                break;
            case 10:
                switchTo(new HelpScreen(game, false));
                break;
            case 12:
                toggleNotification(button);
                break;
            case 15:
                game.platform.rate();
                break;
            case 16:
                game.platform.feedback();
                break;
        }
    }

    /**
     * The button must be a SpriteToggle, or the cast throws.
     */
    private void toggleMusic(SpriteToggleButton button) {
        game.settings.toggleBgSound();
        ((SpriteToggle) button).setSelected(game.settings.isBgSoundOn());
        // This is called after the toggle, so playMusic sees the new setting.
        game.resourceManager.updateMusic();
    }

    private void toggleNotification(SpriteToggleButton button) {
        game.settings.toggleNotification();
        ((SpriteToggle)button).setSelected(game.settings.isNotificationOn());
    }

    private void toggleSound(SpriteToggleButton button) {
        GameSettings settings = GameSettings.getInstance();
        settings.toggleObjectsSound();
        ((SpriteToggle) button).setSelected(settings.isObjectsSoundOn());
    }

    @Override
    protected boolean onTouchDragged(float worldX, float worldY, float screenX, float screenY) {
        for (int i = 0; i < activeButtons.size; i++) {
            if (activeButtons.get(i).onTouchMove(worldX, worldY)) {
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

}
