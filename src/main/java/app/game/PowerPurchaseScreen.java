/*
 * Offers paid packs of one power (fire, spin or skip, chosen by the tile the screen is built with)
 * over a dimmed copy of the play screen. The constructor lifts the shared camera above the panel.
 * init then loads the atlas, picks the icon, title and text for the tile's type, slides the camera
 * down and builds the buttons. Each frame draws the dimmed background through the base camera,
 * then the panel, buttons, text and icons through the sliding camera. A tap on a price button logs
 * an event and starts a purchase with this screen as callback, and onResult credits the matching
 * power count to the settings.
 */
package app.game;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Sine;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public class PowerPurchaseScreen extends BaseScreen implements ResultCallback {

    /**
     * Static, so every instance shares one camera; the constructor resets it with setToOrtho each
     * time, so each new screen starts from the same raised position whatever an earlier one left.
     */
    private static final CameraWidget cameraWidget = new CameraWidget();

    private PowerTile tile;
    private TextureAtlas atlas;
    private TextureRegion titleRegion;
    private TextureRegion powerIcon;
    private TextureRegion backgroundRegion;
    private Sprite backgroundSprite;
    private Array<SpriteToggleButton> buttons = new Array<>();
    /**
     * Labels are read from the bottom row up: drawPowerIcons draws index 0 at y 190 and each next
     * one 70 higher, so "x35" sits by the button at y 200 and "x3" by the one at y 410.
     */
    private String[] powerLabels = new String[]{"x35", "x15", "x6", "x3"};
    // The play screen that is reset when this screen is closed.
    private PlayScreen playScreen;

    private String promptPrefix;
    private String titleText;
    /**
     * Horizontal gap from an icon's left edge to its label: the icon region's pixel width plus 2,
     * set in init.
     */
    private int labelOffset;

    public PowerPurchaseScreen(UnrollGame game, TextureRegion backgroundRegion, PowerTile tile, PlayScreen playScreen) {
        super(game);
        this.backgroundRegion = backgroundRegion;
        this.tile = tile;
        this.playScreen = playScreen;

        // Define the size of the camera viewport.
        cameraWidget.camera.setToOrtho(false, Constants.Display.width, Constants.Display.height);

        // setToOrtho centres the camera, so y becomes 2.7 times half the display height; with a
        // height of 800 the camera starts at 1080 and animateIn brings it back to 400.
        cameraWidget.camera.position.set(cameraWidget.camera.position.x, cameraWidget.camera.position.y * 2.7f, 0);
        cameraWidget.camera.update();
    }

    @Override
    public void init() {
        atlas = new TextureAtlas(Gdx.files.internal("pngs/Inapp/inapp.atlas"));
        backgroundSprite = new Sprite(new Texture(Gdx.files.internal("pngs/Inapp/bg.png")));
        backgroundSprite.setPosition(60, 140);

        // tile.type must be FIRE, SPIN or SKIP. powerIcon is read right after the switch and
        // would otherwise be null.
        switch (tile.type) {
            case FIRE:
                powerIcon = atlas.findRegion("fire");
                titleRegion = atlas.findRegion("fire_title");
                promptPrefix = "Burn the block by ";
                titleText ="Fire!!";
                break;
            case SPIN:
                powerIcon = atlas.findRegion("spin");
                titleRegion = atlas.findRegion("spin_title");
                promptPrefix = "Rotate the block by ";
                titleText = "Spin!!";
                break;
            case SKIP:
                powerIcon = atlas.findRegion("skip");
                titleRegion = atlas.findRegion("skip_title");
                promptPrefix = "Skip the level & move ";
                titleText = "to next Puzzel!!";
                break;
        }
        // Needs powerIcon set by the switch above; every row draws the same icon, so one offset
        // serves all four labels.
        labelOffset = powerIcon.getRegionWidth() + 2;


        animateIn();
        createButtons();
    }

    private void createButtons() {
        buttons.add(UiFactory.createSpritePair(atlas, "cross_n", "cross_f", 400f, 600f, 1));
        buttons.add(UiFactory.createSpritePair(atlas, "0.99n", "0.99f", 270f, 410f, 99));
        buttons.add(UiFactory.createSpritePair(atlas, "1.99n", "1.99f", 270f, 340f, 199));
        buttons.add(UiFactory.createSpritePair(atlas, "2.99n", "2.99f", 270f, 270f, 299));
        // The last argument is the action code handleButtonAction switches on; 99, 199, 299 and
        // 399 select the 3, 6, 15 and 35 packs, matching the labels drawn on the same rows.
        buttons.add(UiFactory.createSpritePair(atlas, "3.99n", "3.99f", 270f, 200f, 399));
    }

    private void animateIn() {
        float newX = cameraWidget.camera.position.x;
        // Dividing by 2.7 undoes the lift applied in the constructor, so over 2.5 seconds the
        // camera eases back to the height setToOrtho gave it.
        float newY = cameraWidget.camera.position.y / 2.7f;

        Timeline.createSequence().push(Tween.to(cameraWidget, 1, 2.5f)
                .target(newX, newY).ease(Sine.INOUT)).start(ticker);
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

        // The dimmed background goes through the base screen's fixed camera so it fills the
        // display while the panel slides in above it.
        batch.setProjectionMatrix(camera.combined);
        drawDimmedBackground();

        batch.setProjectionMatrix(cameraWidget.camera.combined);
        batch.begin();
        {
            backgroundSprite.draw(batch);
            // Draw the buttons.
            drawButtons();

            // Draw the title and the prompt.
            batch.draw(titleRegion, 180, 550);

            drawText(promptPrefix, 100, 500);
            drawText(titleText, 105, 470);

            drawPowerIcons();
        }
        batch.end();
    }

    private void drawPowerIcons() {
        float y = 190;
        for (int i = 0; i < 4; i++) {
            batch.draw(powerIcon, 130, y);
            // Each label is drawn 6 units above its icon's bottom and labelOffset to the right of
            // the icon's x of 130.
            drawText(powerLabels[i], labelOffset + 130, 6+y);
            y += 70;
        }
    }

    private void drawText(String prompt, float x, float y) {
        game.font.drawText(batch, prompt, x, y);
    }


    private void drawDimmedBackground() {
        batch.begin();
        {
            Color oldCol = batch.getColor();

            // Every colour channel is cut to a third while alpha is kept, so the background region
            // is drawn darker behind the panel.
            batch.setColor(oldCol.r / 3, oldCol.g / 3, oldCol.b / 3, oldCol.a);

            batch.draw(backgroundRegion, 0, 0, Constants.Display.width, Constants.Display.height);

            batch.setColor(oldCol.r, oldCol.g, oldCol.b, oldCol.a);

        }
        batch.end();
    }

    private void drawButtons() {
        for (int i = 0; i < buttons.size; i++) {
            buttons.get(i).draw(batch, game.font);
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        if (texture != null) {
            texture.dispose();
        }

        atlas.dispose();
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public void restart() {
    }

    @Override
    protected boolean onTouchDown(float worldX, float worldY, float screenX, float screenY) {
        // The first button that claims the press stops the loop; the method returns true whether
        // or not any button was hit.
        for (int i = 0; i < buttons.size; i++) {
            if (buttons.get(i).onTouchDown(worldX, worldY)) {
                return true;
            }
        }
        return true;
    }

    @Override
    protected boolean onTouchUp(float worldX, float worldY, float screenX, float screenY) {
        for (int i = 0; i < buttons.size; i++) {
            SpriteToggleButton button2 = buttons.get(i);

            if (button2.onTouchUp(worldX, worldY)) {
                // At most one button acts per release, and its action runs before the click effect
                // plays.
                handleButtonAction(buttons.get(i).count, button2);
                game.resourceManager.playEffect(5);
                return true;
            }
        }

        return true;
    }

    private void handleButtonAction(int buttonAction, SpriteToggleButton button) {
        switch (buttonAction) {
            case 1:
                // The close button only calls reset on the play screen handed to the constructor.
                playScreen.reset();
                break;
            case 99: {
                // game.strings is a shared map, cleared before each log so the event carries only
                // the skuid entry; each price case repeats this clear, put, log and purchase with
                // its own product id.
                game.strings.clear();
                game.strings.put("skuid", skuFor3());
                game.platform.logEvent("power_inapp", game.strings);
                game.ads.purchase(skuFor3(), this);
                break;
            }
            case 199: {
                game.strings.clear();
                game.strings.put("skuid", skuFor6());
                game.platform.logEvent("power_inapp", game.strings);
                game.ads.purchase(skuFor6(), this);
                break;
            }
            case 299: {
                game.strings.clear();
                game.strings.put("skuid", skuFor15());
                game.platform.logEvent("power_inapp", game.strings);
                game.ads.purchase(skuFor15(), this);
                break;
            }
            case 399: {
                game.strings.clear();
                game.strings.put("skuid", skuFor35());
                game.platform.logEvent("power_inapp", game.strings);
                game.ads.purchase(skuFor35(), this);
                break;
            }
        }
    }

    /**
     * Picks the product id from the tile type and pack size (for example, SPIN gives
     * "rollit_power_spin_3"); a type outside the three cases falls through to the final return.
     */
    private String skuFor3() {
        switch (tile.type) {
            case FIRE: return "rollit_power_fire_3";
            case SPIN: return "rollit_power_spin_3";
            case SKIP: return "rollit_power_skip_3";
        }
        return "rollit_power_fire_35";
    }

    private String skuFor6() {
        switch (tile.type) {
            case FIRE: return "rollit_power_fire_6";
            case SPIN: return "rollit_power_spin_6";
            case SKIP: return "rollit_power_skip_6";
        }
        return "rollit_power_fire_35";
    }

    private String skuFor15() {
        switch (tile.type) {
            case FIRE: return "rollit_power_fire_15";
            case SPIN: return "rollit_power_spin_15";
            case SKIP: return "rollit_power_skip_15";
        }
        return "rollit_power_fire_35";
    }

    private String skuFor35() {
        switch (tile.type) {
            case FIRE: return "rollit_power_fire_35";
            case SPIN: return "rollit_power_spin_35";
            case SKIP: return "rollit_power_skip_35";
        }
        return "rollit_power_fire_35";
    }

    @Override
    protected boolean onTouchDragged(float worldX, float worldY, float screenX, float screenY) {
        for (int i = 0; i < buttons.size; i++) {
            if (buttons.get(i).onTouchMove(worldX, worldY)) {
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

    /**
     * productId must not be null, since equals is called on it, and an id matching none of the
     * twelve names adds nothing. Each matching id credits its count to the power named in it, with
     * spin ids going to the rotate power.
     */
    @Override
    public void onResult(String productId) {

        if (productId.equals("rollit_power_fire_15")) {
            game.settings.addFirePower(15);
        }
        else if (productId.equals("rollit_power_fire_3")) {
            game.settings.addFirePower(3);
        }
        else if (productId.equals("rollit_power_fire_35")) {
            game.settings.addFirePower(35);
        }
        else if (productId.equals("rollit_power_fire_6")) {
            game.settings.addFirePower(6);
        }
        else if (productId.equals("rollit_power_skip_15")) {
            game.settings.addSkipPower(15);
        }
        else if (productId.equals("rollit_power_skip_3")) {
            game.settings.addSkipPower(3);
        }
        else if (productId.equals("rollit_power_skip_35")) {
            game.settings.addSkipPower(35);
        }
        else if (productId.equals("rollit_power_skip_6")) {
            game.settings.addSkipPower(6);
        }
        else if (productId.equals("rollit_power_spin_15")) {
            game.settings.addRotatePower(15);
        }
        else if (productId.equals("rollit_power_spin_3")) {
            game.settings.addRotatePower(3);
        }
        else if (productId.equals("rollit_power_spin_35")) {
            game.settings.addRotatePower(35);
        }
        else if (productId.equals("rollit_power_spin_6")) {
            game.settings.addRotatePower(6);
        }
    }
}
