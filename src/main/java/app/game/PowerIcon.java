/*
 * Holds one board icon's kind, connector and count and draws its sprite centred on a given point,
 * at a size that all icons share.
 */
package app.game;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class PowerIcon extends StateBase {
    public static float size;
    private Sprite sprite;
    public ConnectorType connector;
    public int count;
    public Constants.IconType kind;

    public PowerIcon(Constants.IconType kind) {
        this.kind = kind;
    }

    public void setSprite(Sprite sprite) {
        this.sprite = sprite;
        // Every icon is sized by the one static size, so it must be set before sprites are
        // assigned.
        this.sprite.setBounds(0, 0, size, size);
    }

    public void draw(SpriteBatch batch, float x, float y) {
        if(sprite == null) return;
        // Offsetting by half the size centres the sprite on (x, y).
        sprite.setPosition(x - size/2, y - size/2);
        sprite.draw(batch);
    }

    public void rotate() {
        // Needs setSprite first; the texture turns a quarter-turn counter-clockwise.
        sprite.rotate90(false);
    }
}
