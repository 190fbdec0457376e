/*
 * Renders a paged level-select grid in which the player opens an unlocked level or goes back to
 * the home screen. init loads the atlas and background, then buildLayout creates the page
 * indicator dots and a snapping horizontal scroller holding 16 level buttons per page. After that,
 * initPages opens the page that contains the highest unlocked level. Each button is styled by
 * comparing its number with currentLevel, and its click listener reads the level back from the
 * button's name. Touches on the back button and dots are handled by this screen before the stage
 * sees them, and pageChanged keeps the dots in step with the scroller.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;

public class LevelSelectScreen extends BaseScreen implements SnapScrollPane.PageListener {

    /**
     * pageCount is static, so the constructor writes it again on every new screen before
     * buildLayout reads it to size both the dots and the pages.
     */
    static class Settings {
        public static int pageCount = 5;
    }

    private Stage stage;
    private Skin skin;
    private TextureRegion title;
    private TextureAtlas atlas;
    private SnapScrollPane pageScroller;
    private TextureAtlas.AtlasRegion bar;

    private Array<SpriteToggleButton> backButtons = new Array<SpriteToggleButton>();
    private Array<CountedToggleButton> levelDots = new Array<CountedToggleButton>();
    /**
     * Set to the number of unlocked levels: lower numbers show as unlocked with stars, this number
     * as current, and higher ones as locked.
     */
    private int currentLevel;

    public LevelSelectScreen(UnrollGame game) {
        super(game);
        Settings.pageCount = 5;
        this.currentLevel = game.settings.getUnlockedLevels();
    }

    @Override
    public void init() {
        atlas = new TextureAtlas(Gdx.files.internal("pngs/LevelScreen/level.pack"));
        // The larger font scale applies only while buildLayout builds the button styles;
        // buildLayout sets it back to 1 at its end.
        game.font.setScale(1.5f, 1.5f);
        stage = new Stage();
        stage.setViewport(Constants.Display.width, Constants.Display.height);
        // The stage shares the screen camera, so stage actors and the batch drawing in drawFrame
        // use the same coordinates.
        stage.setCamera(camera);

        skin = new Skin(atlas);

        texture = new Texture(Gdx.files.internal("pngs/PlayScreen/"+ UiFactory.randomBackgroundName()), Pixmap.Format.RGB565, true);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        title = atlas.findRegion("tittle");
        bar = atlas.findRegion("bar");
        buildLayout(atlas, skin.getDrawable("blank"), skin.getDrawable("star"));
        // Must follow buildLayout, because pageScroller is created there.
        initPages();

        Gdx.input.setInputProcessor(stage);
    }

    private void initPages() {
        int unlockedLevels = game.settings.getUnlockedLevels();
        // 16 levels per page
        int p;
        // Ceiling division that gives a 1-based page number: 17 unlocked gives 17 / 16 + 1 = 2,
        // and 32 gives exactly 2. With 0 unlocked, p is 0, so pageChanged deselects no dot.
        if (unlockedLevels % 16 > 0)
            p = unlockedLevels / 16 + 1;
        else
            p = unlockedLevels / 16;
        pageScroller.showPage(p);
        pageChanged(p);
    }

    @Override
    public void drawFrame(float dt) {
        super.drawFrame(dt);
        batch.setProjectionMatrix(camera.combined);
        // The background is drawn in its own batch pass, then the title, back button and dot
        // overlay. The stage is drawn last, so the level buttons appear on top of all of these.
        batch.begin();
        batch.draw(texture, 0, 0, Constants.Display.width, Constants.Display.height);
        batch.end();
        batch.begin();
        batch.draw(title, 0, 715);
        drawBackButtons();
        drawOverlay();
        batch.end();
        stage.act(dt);
        stage.draw();
    }

    private void drawOverlay() {
        batch.draw(bar, -10, 670);
        for (int i = 0; i < levelDots.size; i++) {
            levelDots.get(i).draw(batch, game.font);
        }
    }

    @Override
    public void show() {
        final InputMultiplexer multiplexer = new InputMultiplexer();
        // This screen is added before the stage, so its touch handlers run first, and a true
        // return keeps the event from reaching the stage. This replaces the stage-only processor
        // set in init.
        multiplexer.addProcessor(this);
        multiplexer.addProcessor(stage);
        Gdx.input.setInputProcessor(multiplexer);
    }

    @Override
    public void dispose() {
        super.dispose();
        skin.dispose();
        stage.dispose();
        texture.dispose();
        atlas.dispose();
    }

    public Button createLevelButton
            (int n, TextButton.TextButtonStyle levelLockedStyle, TextButton.TextButtonStyle levelUnlockedStyle,
             TextButton.TextButtonStyle levelCurrentStyle, TextureAtlas atlas, Drawable blank, Drawable star) {

        TextButton levelBtn;
        // Example with currentLevel 3: buttons 1 and 2 get the unlocked style and stars, 3 gets
        // the current style, and 4 and above are locked.
        if (n > currentLevel) {
            levelBtn = new TextButton("" + n, levelLockedStyle);
            // The level number is kept as the button's name, which the click listener and addStars
            // parse back.
            levelBtn.setName("" + n);
        } else if (n == currentLevel) {
            levelBtn = new TextButton("" + n, levelCurrentStyle);
            levelBtn.setName("" + n);
        } else {
            levelBtn = new TextButton("" + n, levelUnlockedStyle);
            levelBtn.setName("" + n);
            addStars(levelBtn, blank, star);
        }
        levelBtn.addListener(levelClickListener);
        return levelBtn;
    }

    private void addStars(TextButton btn, Drawable blank, Drawable star) {
        // Star count for this level comes from the level number stored in the button name.
        int stars = game.settings.getStars(Integer.parseInt(btn.getName()));
        Table table = new Table();
        table.defaults();
        // For a count of 0 or more, exactly three images are added, the first `stars` of them
        // filled; 2 gives star, star, blank. A negative count still adds an empty table row.
        if (stars >= 0) {
            for (int j = 0; j < 3; j++) {
                if (stars > j)
                    table.add(new Image(star));
                else
                    table.add(new Image(blank));
            }
        }
        btn.row();
        btn.add(table);
    }

    public ClickListener levelClickListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            Actor a = event.getListenerActor();
            if (a instanceof Button) {
                // The sound plays for every button click, including locked levels, which then do
                // nothing further.
                game.resourceManager.playEffect(5);
                int level = Integer.parseInt(a.getName());
                if (level <= currentLevel) {
                    // Level 1 goes to the help screen first while the settings flag asks for it;
                    // otherwise the level is logged and started.
                    if (level == 1 && game.settings.shouldShowFirstLevelHelp())
                        switchTo(new HelpScreen(game, true));
                    else {
                        // The shared strings map is cleared first so no keys from earlier events
                        // are logged with this one.
                        game.strings.clear();
                        game.strings.put("level_num", "" + level);
                        game.platform.logEvent("level_select", game.strings);
                        switchTo(new PlayScreen(game, level));
                    }
                }
            }
        }
    };

    private void buildLayout(TextureAtlas atlas, Drawable blank, Drawable star) {
        // Action code 101 is what handleAction maps to returning home.
        backButtons.add(UiFactory.createSpritePair(atlas, "back_n", "back_f", 5, 10, 101));

        int dx = 70;
        for (int i = 0; i < Settings.pageCount; i++) {
            // Dots sit at x = 70, 150, 230 and so on, 80 apart, and each holds its 1-based page
            // number, which onTouchDown passes to showPage.
            levelDots.add(UiFactory.createCounterPair(atlas, "dot_n", "dot_f", dx, 676, i + 1));
            dx += 80;
        }

        Table table = new Table();
        stage.addActor(table);
        table.setFillParent(true);

        pageScroller = new SnapScrollPane();
        pageScroller.setPageListener(this);
        pageScroller.setFlingTime(0.1f);
        pageScroller.setPageSpacing(10);
        // Scrolling is allowed only horizontally, so pages move sideways.
        pageScroller.setScrollingDisabled(false, true);
        pageScroller.setForceScroll(true, false);

        TextButton.TextButtonStyle levelLockedStyle = new TextButton.TextButtonStyle(skin.getDrawable("locked_n"),
                skin.getDrawable("locked_f"), null, game.font.font);
        TextButton.TextButtonStyle levelUnlockedStyle = new TextButton.TextButtonStyle(skin.getDrawable("unlocked_n"),
                skin.getDrawable("unlocked_f"), null, game.font.font);
        TextButton.TextButtonStyle levelCurrentStyle = new TextButton.TextButtonStyle(skin.getDrawable("current_n"),
                skin.getDrawable("current_f"), null, game.font.font);

        // level keeps counting across pages, so page 0 holds levels 1 to 16, page 1 holds 17 to
        // 32, and five pages give 80 buttons.
        int level = 1;
        for (int page = 0; page < Settings.pageCount; page++) {
            Table t = new Table().padLeft(10).padBottom(40);
            t.defaults().space(5);
            for (int i = 0; i < 4; i++) {
                t.row();
                for (int j = 0; j < 4; j++) {
                    t.add(createLevelButton(level++, levelLockedStyle, levelUnlockedStyle, levelCurrentStyle, atlas, blank, star))
                            .expand().fill().pad(10);
                }
            }
            pageScroller.addPage(t);
        }

        table.row();
        table.add(pageScroller).expand().fill();
        table.pack();

        // Restores the normal font scale set in init, now that the styles are built.
        game.font.setScale(1, 1);
    }

    @Override
    public void restart() {
        switchTo(new HomeScreen(game));
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    protected boolean onTouchDown(float x, float y, float screenX, float screenY) {
        for (int i = 0; i < backButtons.size; i++) {
            if (backButtons.get(i).onTouchDown(x, y))
                return true;
        }
        // The dot under the touch shows its page, and every other dot is put in the same selected
        // state that pageChanged gives non-current pages. The event counts as handled only if some
        // dot was hit.
        int count = 0;
        for (int i = 0; i < levelDots.size; i++) {
            CountedToggleButton w = levelDots.get(i);
            if (w.onTouchDown(x, y)) {
                count++;
                pageScroller.showPage(w.count);
            } else
                w.select();
        }
        return count > 0;
    }

    @Override
    protected boolean onTouchUp(float x, float y, float screenX, float screenY) {
        for (int i = 0; i < backButtons.size; i++) {
            SpriteToggleButton w = backButtons.get(i);
            if (w.onTouchUp(x, y)) {
                // A back-button release leads to the home screen through code 101.
                handleAction(backButtons.get(i).count, w);
                this.game.resourceManager.playEffect(5);
                return true;
            }
        }

        for (int i = 0; i < levelDots.size; i++) {
            CountedToggleButton w = levelDots.get(i);
            if (w.onTouchUp(x, y)) {
                // Dot codes are page numbers 1 to pageCount and match no case in handleAction, so
                // a dot release only plays the sound.
                handleAction(w.count, w);
                this.game.resourceManager.playEffect(5);
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onTouchDragged(float x, float y, float screenX, float screenY) {
        for (int i = 0; i < backButtons.size; i++) {
            if (backButtons.get(i).onTouchMove(x, y))
                return true;
        }

        for (int i = 0; i < levelDots.size; i++) {
            if (levelDots.get(i).onTouchMove(x, y))
                return true;
        }
        return false;
    }

    private void handleAction(int actionCode, SpriteToggleButton widget) {
        switch (actionCode) {
            case 101:
                restart();
                break;
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void pageChanged(int page) {
        for (int i = 0; i < levelDots.size; i++) {
            // page is 1-based, so the dot at index page - 1 is deselected to mark the current
            // page, and every other dot is selected.
            if (i == page - 1)
                levelDots.get(i).deselect();
            else
                levelDots.get(i).select();
        }
    }

    private void drawBackButtons() {
        for (int i = 0; i < backButtons.size; i++) {
            backButtons.get(i).draw(batch, game.font);
        }
    }
}
