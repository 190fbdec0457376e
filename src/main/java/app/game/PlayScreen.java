/*
 * Runs one level of the puzzle: it loads the level's art, draws the board with a row of power
 * tiles and two buttons, and turns touches and board callbacks into moves, power use and popups.
 * The constructor reads the level's settings, and init builds or reuses the LevelController and
 * registers this screen as its listener. Each frame, update advances the board unless a popup
 * transition is under way, and drawFrame paints the background, HUD, board, effect and overlay.
 * The board reports moves, spins, burns, wins and losses back through the listener methods, which
 * charge powers, count attempts and open PopupScreen with codes 101 to 104.
 */
package app.game;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ScreenUtils;

public class PlayScreen extends BaseScreen implements TouchListener {
    private static final Vector2 countdownPosition = new Vector2(380, 630);
    private TextureAtlas.AtlasRegion barRegion;
    /**
     * Either flag stops update from advancing the board: hiding is set when the level is cleared,
     * and transitioning is set on restart or failure and cleared again by reset.
     */
    private boolean hiding;
    private boolean transitioning;
    /**
     * Power picked by the last tile press or by a level that unlocks a power; popups opened from
     * here get this screen and can read it.
     */
    PowerTile.PowerType selectedPower;
    public int attempts;
    private TextureAtlas atlas;
    private Sprite speedUpSprite;
    private TextureRegion helpRegion;
    private float touchY;
    private float touchX;
    private String hintText;
    /**
     * Set to 201 before the 104 popup opened by a locked tile, and to 202 before the one opened
     * when this level unlocks a power.
     */
    public int transitionCode;
    private TextureAtlas.AtlasRegion baseRegion;
    private boolean showingHint;
    private AnimationPlayer effect;
    private LevelController board;
    private TextureRegion[] digitRegions;
    private Array<Actor2> buttons = new Array<Actor2>();
    /**
     * Half of each padding, taken when the screen is built, so captureScreen starts at the
     * viewport's lower-left corner; for example, a 1080-pixel-wide screen with a 960-pixel
     * viewport gives 120 / 2 = 60.
     */
    int centerX = ViewportUtils.getHorizontalPadding() / 2;
    int centerY = ViewportUtils.getVerticalPadding() / 2;
    /**
     * Stays at 3 until updateStars recomputes it from attempts when the level is cleared.
     */
    public int stars = 3;
    int bestMoves;
    int level;
    private boolean powerUnlocked;

    /**
     * The best moves and the power-unlock flag are read once per level here, not in init.
     */
    public PlayScreen(UnrollGame game, int level) {
        super(game);
        bestMoves = game.settings.getMinMoves(level);
        this.level = level;
        powerUnlocked = game.settings.isPowerEnabled(level);
        // Balanced by releaseSounds in dispose.
        game.resourceManager.loadSounds();
    }


    @Override
    public void init() {
        atlas = new TextureAtlas(Gdx.files.internal("pngs/PlayScreen/play.atlas"));
        // An existing board is kept, so progress survives a second call to init.
        board = board == null ? new LevelController(level, atlas) : board;
        board.setListener(this);
        // The background is picked at random on each init and loaded as RGB565 with mipmaps, then
        // smoothed with linear filtering.
        texture = new Texture(Gdx.files.internal("pngs/PlayScreen/" + UiFactory.randomBackgroundName()), Pixmap.Format.RGB565, true);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        baseRegion = atlas.findRegion("base");
        barRegion = atlas.findRegion("bar");
        // The speed-up hint exists only on level 1, and drawOverlay draws it only on that level,
        // so it is never dereferenced as null.
        speedUpSprite = level == 1 ? atlas.createSprite("speed_up_help") : null;
        // Twelve regions named "0" to "11"; drawCountdown indexes them by the remaining seconds, 0
        // to 10.
        digitRegions = new TextureRegion[12];
        for (int i = 0; i < digitRegions.length; i++) {
            digitRegions[i] = atlas.findRegion("" + i);
        }
        helpRegion = atlas.findRegion("HELP");
        createButtons(atlas);
        layoutSpeedHelp();
    }

    private void layoutSpeedHelp() {
        if (speedUpSprite == null) {
            return;
        }
        speedUpSprite.setBounds(20, 50, speedUpSprite.getWidth(), speedUpSprite.getHeight());
        speedUpSprite.setOrigin(speedUpSprite.getWidth() / 2, speedUpSprite.getHeight() / 2);
        speedUpSprite.setColor(1, 1, 1, 0.5f);
        // Pulses the hint toward target 1 and back to 0.5, one second per step, repeating forever
        // on the shared ticker.
        Timeline.createSequence()
                .push(Tween.to(speedUpSprite, 5, 1).target(1))
                .push(Tween.to(speedUpSprite, 5, 1).target(.5f))
                .repeat(Tween.INFINITY, 0)
                .start(ticker);
    }

    private void createButtons(TextureAtlas atlas) {
        int available = game.settings.getUnlockedLevels();
        // A tile is enabled and shows its "_n" region only when its type's value is at most the
        // number of unlocked levels; the three tiles sit 52 units apart at x = 20, 72 and 124.
        buttons.add(UiFactory.createPowerTile(atlas, PowerTile.PowerType.FIRE.value <= available ? "fire_n" : "fire", 20, 740, PowerTile.PowerType.FIRE, PowerTile.PowerType.FIRE.value <= available));
        buttons.add(UiFactory.createPowerTile(atlas, PowerTile.PowerType.SKIP.value <= available ? "hint_n" : "skip", 20 + 52, 740, PowerTile.PowerType.SKIP, PowerTile.PowerType.SKIP.value <= available));
        buttons.add(UiFactory.createPowerTile(atlas, PowerTile.PowerType.SPIN.value <= available ? "rotate_n" : "hand", 20 + 52 * 2, 740, PowerTile.PowerType.SPIN, PowerTile.PowerType.SPIN.value <= available));
        // The first three entries are always the power tiles, so this cast depends on the order of
        // the adds above.
        for (int k = 0; k < 3; k++) {
            ((PowerTile) buttons.get(k)).setSettings(game.settings);
        }
        // 102 and 101 are the codes onButtonAction handles: finish the board and restart.
        buttons.add(UiFactory.createSpritePair(atlas, "skip_n", "skip_f", 6, 10, 102));
        buttons.add(UiFactory.createSpritePair(atlas, "pause_n", "pause_f", 400, 10, 101));
    }

    @Override
    public void resume() {
    }

    @Override
    public void update(float delta) {
        if (!transitioning && !hiding) {
            board.update();
        }
    }

    @Override
    public void drawFrame(float delta) {
        super.drawFrame(delta);
        // While a hint is shown, the background, buttons and HUD are drawn at a third of the batch
        // colour to dim them.
        Color color = batch.getColor();
        if (showingHint) {
            batch.setColor(color.r / 3, color.g / 3, color.b / 3, color.a);
        }
        batch.begin();
        drawBackground();
        drawButtons();
        batch.end();

        batch.begin();
        drawText(level + "", 244, 733);
        drawText(attempts + "", 332, 733);
        drawText(bestMoves + "", 425, 733);
        drawCountdown();
        batch.end();
        // drawCountdown may leave the font at scale 2, so the scale is reset once the HUD batch
        // ends.
        game.font.setScale(1, 1);

        if (showingHint) {
            drawHint(color);
        }
        drawEffect(delta);
        // Checked every frame, so a power unlocked by this level opens its popup on the first
        // frame drawn.
        handleResult();
        drawOverlay();
    }

    private void drawOverlay() {
        // The overlay is drawn with the camera's projection, separately from the board and effect
        // drawn before it.
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        if (level == 1) {
            speedUpSprite.draw(batch);
        }
        batch.end();
    }

    private void drawHint(Color color) {
        batch.setColor(color.r, color.g, color.b, color.a);
        batch.begin();
        drawText(hintText, 10, 100);
        batch.draw(baseRegion, 20, 170);
        batch.end();
    }

    private void handleResult() {
        if (powerUnlocked) {
            // The flag is cleared and the setting disabled first, so the popup opens once and not
            // again on later frames or visits.
            powerUnlocked = false;
            game.settings.disablePower(level);
            // The power whose value equals this level number becomes the selected one.
            if (level == PowerTile.PowerType.FIRE.value) {
                selectedPower = PowerTile.PowerType.FIRE;
            }
            if (level == PowerTile.PowerType.SKIP.value) {
                selectedPower = PowerTile.PowerType.SKIP;
            }
            if (level == PowerTile.PowerType.SPIN.value) {
                selectedPower = PowerTile.PowerType.SPIN;
            }
            transitionCode = 202;
            switchTo(new PopupScreen(game, captureScreen(), 104, this));
        }
    }

    private void drawEffect(float delta) {
        board.draw(batch, delta);
        if (effect != null) {
            batch.begin();
            TextureRegion region = effect.advance(delta);
            // Frames are scaled by 1/80 and centred on the burn point; for example, a 160-by-80
            // frame draws 2 by 1 units.
            float width = region.getRegionWidth() / 80f;
            float height = region.getRegionHeight() / 80f;
            batch.draw(region, touchX - width / 2, touchY - height / 2, width, height);
            batch.end();
            // The effect is dropped once it reaches frame 8.
            if (effect.getFrameIndex(delta) == 8) effect = null;
        }
    }

    private void drawCountdown() {
        long remaining = MovingSprite.seconds;
        // The countdown appears only at ten seconds or fewer; with 7 left it draws digitRegions[7]
        // and the text "7" at double scale.
        if (remaining <= 10) {
            batch.draw(digitRegions[0], countdownPosition.x, countdownPosition.y);
            batch.draw(digitRegions[(int) remaining], countdownPosition.x, countdownPosition.y);
            game.font.setScale(2, 2);
            drawText(remaining + "", countdownPosition.x + 20, countdownPosition.y + 5);
            batch.draw(helpRegion, 10, countdownPosition.y);
        }
    }

    private void drawBackground() {
        batch.draw(texture, 0, 0);
        batch.draw(baseRegion, 20, 170);
        batch.draw(barRegion, 0, 715);
    }

    private void drawButtons() {
        game.font.setColor(0, 0, 0, 1);
        for (int i = 0; i < buttons.size; i++) {
            buttons.get(i).draw(batch, game.font);
        }
        game.font.setColor(1, 1, 1, 1);
    }

    private void drawText(String text, float x, float y) {
        game.font.drawText(batch, text, x, y);
    }

    @Override
    public void pause() {
    }

    @Override
    public void restart() {
        transitioning = true;
        switchTo(new PopupScreen(game, captureScreen(), 101, this));
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    protected boolean onTouchDown(float x, float y, float screenX, float screenY) {
        // Any touch dismisses the hint, whether or not a button takes it.
        showingHint = false;
        for (int i = 0; i < buttons.size; i++) {
            // Buttons get the touch first. The board sees only touches that no button took.
            if (buttons.get(i).onTouchDown(x, y)) {
                return true;
            }
        }
        // The board receives screen coordinates, while buttons are tested against the first pair.
        board.onTouch(screenX, screenY, Constants.TouchEvent.TOUCH_DOWN);
        return true;
    }

    @Override
    protected boolean onTouchUp(float x, float y, float screenX, float screenY) {
        for (int i = 0; i < buttons.size; i++) {
            Actor2 button = buttons.get(i);
            // A released power tile goes to usePower; any other released button runs its action
            // code and plays sound 5.
            if (button instanceof PowerTile && ((PowerTile) button).onTouchUp(x, y)) {
                usePower((PowerTile) button);
                return true;
            } else if (button.onTouchUp(x, y)) {
                onButtonAction(button.count, button);
                game.resourceManager.playEffect(5);
                return true;
            }
        }
        // The board sees a release only when no button took it.
        board.onTouch(screenX, screenY, Constants.TouchEvent.TOUCH_UP);
        return true;
    }

    private void usePower(PowerTile tile) {
        // Logged before any check, so presses on locked tiles are reported too.
        reportPowerUse(tile);
        selectedPower = tile.type;
        // A locked tile opens the power popup instead of applying the power.
        if (!tile.active) {
            transitionCode = 201;
            switchTo(new PopupScreen(game, captureScreen(), 104, this));
            return;
        }
        if (tile.activated) {
            // The hint is shown only when the tile's count is exactly 3; SKIP sets no hint text.
            if (tile.count == 3) {
                showingHint = true;
                switch (tile.type) {
                    case FIRE:
                        hintText = "Burn the block by using Fire!";
                        break;
                    case SPIN:
                        hintText = "Rotate block by using Spin power!";
                        break;
                }
            }
            applyPower(tile.type);
            tile.activated = false;
        } else if (tile.showPlus) {
            switchTo(new PowerPurchaseScreen(game, captureScreen(), tile, this));
        }
    }

    private void reportPowerUse(PowerTile tile) {
        // The shared map is cleared first, so keys from an earlier event are not sent with this
        // one.
        game.strings.clear();
        game.strings.put("level", level + "");
        game.strings.put("power_count", tile.count + "");
        game.platform.logEvent("POWER_" + tile.type.name(), game.strings);
    }

    private void applyPower(PowerTile.PowerType type) {
        // Skipping needs a level below 80 and at least one skip power; it moves to the next level,
        // unlocks it and spends one skip.
        if (type == PowerTile.PowerType.SKIP && level < 80 && game.settings.getSkipPowerCount() > 0) {
            switchTo(new PlayScreen(game, level + 1));
            game.settings.unlockLevel(level);
            game.settings.addSkipPower(-1);
        }
        // The board's tool is set for every power, including after a skip.
        board.setTool(type);
    }

    private void onButtonAction(int action, Actor2 button) {
        switch (action) {
            case 101:
                restart();
                break;
            case 102:
                board.finish();
                break;
        }
    }

    @Override
    protected boolean onTouchDragged(float x, float y, float screenX, float screenY) {
        // Drags go only to the buttons; the board never receives them.
        for (int i = 0; i < buttons.size; i++) {
            if (buttons.get(i).onTouchMove(x, y)) {
                return true;
            }
        }
        return true;
    }

    @Override
    public void onLevelCleared() {
        hiding = true;
        updateStars();
        switchTo(new PopupScreen(game, captureScreen(), 102, this));
    }

    private void updateStars() {
        // Attempts map to stars: up to 20 gives 3, 21 to 35 gives 2, and more gives 1; for
        // example, 28 attempts give 2 stars.
        if (attempts <= 20) {
            stars = 3;
        } else if (attempts > 20 && attempts <= 35) {
            stars = 2;
        } else {
            stars = 1;
        }
    }

    private TextureRegion captureScreen() {
        // Copies just the viewport area of the current frame so popups can be given a snapshot of
        // the level.
        return ScreenUtils.getFrameBufferTexture(centerX, centerY, (int) ViewportUtils.viewport.width, (int) ViewportUtils.viewport.height);
    }

    @Override
    public void onLevelFailed(float x, float y) {
        transitioning = true;
        switchTo(new PopupScreen(game, captureScreen(), 103, this));
    }

    @Override
    public void dispose() {
        super.dispose();
        // The background texture is checked for null before disposal, but the atlas is disposed
        // unconditionally.
        if (texture != null) {
            texture.dispose();
        }
        atlas.dispose();
        game.resourceManager.releaseSounds();
    }

    @Override
    public void onTileMoved() {
        game.resourceManager.playEffect(6);
        // Attempts feed both the HUD counter and the star rating.
        attempts++;
    }

    public void reset() {
        // createButtons only appends, so the list is emptied before the screen is shown again to
        // keep the tiles from being added twice.
        buttons.clear();
        transitioning = false;
        switchTo(this);
        board.loadSprites(atlas);
    }

    @Override
    public void onTileTurned() {
        // Nothing is spent when no spins remain, so the count never drops below zero here.
        if (game.settings.getRotatePowerCount() <= 0) return;
        game.settings.addRotatePower(-1);
    }

    @Override
    public void onTileBurnt(float x, float y) {
        // Each burn costs one fire power. With none left there is no effect and the effect's place
        // is unchanged.
        if (game.settings.getFirePowerCount() <= 0) return;
        game.settings.addFirePower(-1);
        touchX = x;
        touchY = y;
        // The explosion runs at 0.099 seconds per frame, and drawEffect plays it at the stored
        // point.
        effect = new AnimationPlayer(UiFactory.createAnimation(atlas, Constants.SpriteKey.explosionFrames, 0.099f, 0));
    }
}
