/*
 * Builds the Box2D world, the camera and the sprites for one level, and subclasses run the game on
 * top of it. The world has no gravity, and LevelLoader fills it with bodies. Sprites are attached
 * through the user data on each body, and the ball body is remembered. Registering itself as the
 * contact listener routes collision callbacks to the subclass.
 */
package app.game;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

public abstract class PhysicsWorld implements ContactListener {
	public OrthographicCamera camera = new OrthographicCamera();
	protected Body ballBody;
	protected World world;
	/**
	 * Snapshot of the bodies taken after loading; loadSprites iterates this list.
	 */
	Array<Body> bodies = new Array<Body>();

	public PhysicsWorld(ConnectorType[] connectors, int columns, TextureAtlas atlas) {
		camera.setToOrtho(false, Constants.Sizes.width, Constants.Sizes.height);
		camera.update();
		initWorld(connectors, columns, atlas);
	}

	private void initWorld(ConnectorType[] connectors, int columns, TextureAtlas atlas) {
		// Zero gravity; the true flag lets bodies sleep.
		world = new World(new Vector2(0, 0), true);
		world.setContinuousPhysics(true);
		world.setWarmStarting(true);
		world.setContactListener(this);

		new LevelLoader(columns).load(world, connectors, columns);
		bodies.clear();
		world.getBodies(bodies);

		loadSprites(atlas);
	}

	protected void loadSprites(TextureAtlas atlas) {
		for (Body body : bodies) {
			StateBase data = (StateBase) body.getUserData();
			if (data == null) {
				continue;
			}

			if (data instanceof PowerIcon) {
				PowerIcon icon = (PowerIcon) data;
				icon.setSprite(atlas.createSprite(icon.connector.code));
			} else if (data != null && data instanceof MovingSprite) {
				MovingSprite sprite = (MovingSprite) data;
				sprite.horizontalAnim =
						new AnimationPlayer(UiFactory.createAnimation(atlas, Constants.SpriteKey.horizontal, 0.1f, 2));
				sprite.verticalAnim =
						new AnimationPlayer(UiFactory.createAnimation(atlas, Constants.SpriteKey.vertical, 0.1f, 2));
				ballBody = body;
				ballBody.setBullet(true);
			}
		}
	}

	protected void step() {
		// A fixed 1/60 s step whatever the frame delta, with 3 velocity and 8 position iterations.
		world.step(0.016666668f, 3, 8);
	}
}
