package app.game;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;

/**
 * Box2D world holding the grid icons and one ball. Contact callbacks only set flags, and step()
 * acts on them after the physics step, because Box2D locks the world while it steps.
 */
public class PushWorld extends PhysicsWorld {
	private static PhysicsRenderer renderer = new PhysicsRenderer();
	/**
	 * Static, so every instance shares it; step() rewrites it on each frame from boosted.
	 */
	private static int speedMultiplier = 1;

	private TouchListener listener;

	private boolean ballLost, failed, burning, rotating, boosted;
	private int pushDirection;
	private Body pushedBody;
	private float baseSpeed = 0.37f;

	public PushWorld(ConnectorType[] grid, TextureAtlas atlas, int columns, float speed) {
		super(grid, columns, atlas);
	}

	/**
	 * The order is: clamp the ball's speed, check that it is still on the board, apply a pending
	 * failure, then apply the queued icon action once. Once the ball is gone, nothing follows.
	 */
	@Override public void step() {
		super.step();
		if (ballLost) {
			return;
		}

		if (boosted){
			speedMultiplier = 5;
		} else {
			speedMultiplier = 1;
		}

		limitSpeed();

		checkBounds();

		// checkBounds may have lost the ball in this same step.
		if (failed && !ballLost) {
			failLevel();
		}

		if (pushedBody != null) {
			applyQueuedAction();
			pushedBody = null;
		}
	}

	/**
	 * Keeps the ball on its dominant axis at speedMultiplier * baseSpeed. For example, velocity
	 * (0.8, -0.3) becomes (0.37, 0), or (1.85, 0) when boosted. v.x / horizontal only supplies the
	 * sign.
	 */
	private void limitSpeed() {
		MovingSprite data = (MovingSprite) ballBody.getUserData();

		if (!data.finished) {
			ballBody.setLinearVelocity(0, 0);
			data.motion = MovingSprite.Motion.REST;
			return;
		}
		// A ball that should move but has stopped dead is given data.direction as its velocity.
		if (ballBody.getLinearVelocity().x == 0 && ballBody.getLinearVelocity().y == 0 && data.finished) {
			ballBody.setLinearVelocity(data.direction.x, data.direction.y);
			return;
		}

		Vector2 v = ballBody.getLinearVelocity();

		// keep the ball on one axis at a constant speed
		float horizontal = (v.x > 0? v.x: -v.x);
		float vertical = (v.y > 0? v.y: -v.y);
		// Equal magnitudes go vertical.
		if (horizontal > vertical) {
			data.motion = MovingSprite.Motion.HORIZONTAL;
			ballBody.setLinearVelocity(speedMultiplier * v.x / horizontal * baseSpeed, 0);
		} else {
			data.motion = MovingSprite.Motion.VERTICAL;
			ballBody.setLinearVelocity( 0, speedMultiplier * v.y / vertical * baseSpeed);
		}
	}

	/**
	 * The ball must lie inside an open fixture of some icon. Once it is over none, it is destroyed
	 * and reported once through onLevelFailed, and ballLost stops further checks.
	 */
	private void checkBounds() {
		bodies.clear();
		Vector2 v = ballBody.getPosition();
		world.getBodies(bodies);
		for (int i = 0; i < bodies.size; i++) {
			if (hitsBody(bodies.get(i), v.x, v.y)) {
				return;
			}
		}
		world.destroyBody(ballBody);
		listener.onLevelFailed(v.x, v.y);
		ballLost = true;
	}

	private void applyQueuedAction() {
		Vector2 v = pushedBody.getPosition();
		Vector2 v2 = ballBody.getPosition();

		boolean targetHit = hitsBody(pushedBody, v2.x, v2.y);
		// A rotation is dropped while the ball is over the icon. Otherwise the icon turns 90 degrees
		// counter-clockwise; Box2D angles are in radians.
		if (rotating) {
			rotating = false;
			if (targetHit){
				return;
			}
			pushedBody.setTransform(v.x, v.y, (float) (pushedBody.getAngle() + Math.toRadians(90)));
			((PowerIcon) pushedBody.getUserData()).rotate();
			listener.onTileTurned();
			return;
		}

		if (burning) {
			burning = false;
			if (targetHit){
				return;
			}
			world.destroyBody(pushedBody);
			listener.onTileBurnt(v.x, v.y);
			return;
		}

		// push
		float horiz = 0, vert = 0;
		// Direction codes are 0 up, 1 down, 2 left and 3 right, each one cell size. Any other
		// value moves nothing.
		switch (pushDirection) {
			case 0 : horiz = 0; vert = PowerIcon.size; break;
			case 1 : horiz = 0; vert = -PowerIcon.size; break;
			case 2 : horiz = -PowerIcon.size; vert = 0; break;
			case 3 : horiz = PowerIcon.size; vert = 0; break;
		}
		pushedBody.setTransform(v.x + horiz, v.y + vert, pushedBody.getAngle());
		// A ball resting on the pushed icon is carried by the same offset.
		if (targetHit){
			ballBody.setTransform(v2.x + horiz, v2.y + vert, ballBody.getAngle());
		}
	}

	@Override public void endContact(Contact contact) {}

	@Override public void preSolve(Contact contact, Manifold oldManifold) {}

	@Override public void postSolve(Contact contact, ContactImpulse impulse) {}

	public void draw(SpriteBatch batch, float alpha) {
		batch.setProjectionMatrix(camera.combined);
		renderer.render(batch, world, alpha);
	}

	public void setListener(TouchListener listener){
		this.listener =  listener;
	}

	/**
	 * Only contacts involving a circle fixture, the ball's shape, are handled.
	 */
	@Override public void beginContact(Contact contact) {
		Fixture a = contact.getFixtureA();
		Fixture b = contact.getFixtureB();
		boolean circle = (a.getShape() instanceof CircleShape) || (b.getShape() instanceof CircleShape);
		if (!circle) {
			return;
		}
		handleContact(a, b);
	}

	/**
	 * Box2D gives no fixture order, so each test runs both ways. Success is checked before
	 * failure. Body user data is the actor, and fixture user data is the BoolPair.
	 */
	private void handleContact(Fixture a, Fixture b) {
		StateBase bodyA = (StateBase) a.getBody().getUserData();
		StateBase bodyB = (StateBase) b.getBody().getUserData();

		if (reachesDestination(bodyA, bodyB, (StateBase) b.getUserData())) {
			listener.onLevelCleared();
			return;
		}

		if (reachesDestination(bodyB, bodyA, (StateBase) a.getUserData())) {
			listener.onLevelCleared();
			return;
		}

		if (touchesWall(bodyA, (StateBase) b.getUserData())) {
			failed = true;
			return;
		}

		if (touchesWall(bodyB, (StateBase) a.getUserData())) {
			failed = true;
		}
	}

	private void failLevel() {
		Vector2 v = ballBody.getPosition();
		listener.onLevelFailed(v.x, v.y);
		world.destroyBody(ballBody);
		ballLost = true;
		System.out.println("Currentscene.onLevelFailed()");
	}

	/**
	 * A fixture whose BoolPair has first set fails the level when the ball touches it.
	 */
	private boolean touchesWall(StateBase attacker, StateBase target) {
		return (attacker instanceof MovingSprite)
				&& target != null
				&& (target instanceof BoolPair)
				&& ((BoolPair)target).first;
	}

	/**
	 * Success needs the fixture's second flag and a connector name containing "DEST". The target
	 * must be a PowerIcon, or the cast throws.
	 */
	private boolean reachesDestination(StateBase attacker, StateBase target, StateBase targetData) {
		if ((attacker instanceof MovingSprite)
			&& target != null
			&& (targetData instanceof BoolPair)) {
				BoolPair pair = (BoolPair) targetData;
				return pair.second && ((PowerIcon) target).connector.name().contains("DEST");
		}
		return false;
	}

	public void setPush(Body body, int direction) {
		pushedBody = body;
		pushDirection = direction;
	}

	/**
	 * Only PowerIcon bodies count. Fixtures without a BoolPair, or with first set, are ignored.
	 * This test serves both the ball check and touch picking.
	 */
	public boolean hitsBody(Body body, float x, float y) {
		StateBase data = (StateBase) body.getUserData();
		if (data != null) {
			if (data instanceof PowerIcon) {
				for (Fixture fixture : body.getFixtureList()) {
					BoolPair pair = (BoolPair) fixture.getUserData();
					if (pair == null) {
						continue;
					}
					if (pair.first) {
						continue;
					}
					if (fixture.testPoint(x, y)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Also sets boosted, so from the next step the ball runs five times faster.
	 */
	public void releaseBall() {
		boosted = true;
		((MovingSprite)ballBody.getUserData()).finish();
	}

	@Override public void loadSprites(TextureAtlas atlas) {
		super.loadSprites(atlas);
	}

	public void setRotating(Body pickedBody) {
		rotating = true;
		pushedBody = pickedBody;
	}

	public void setBurning(Body pickedBody) {
		burning = true;
		pushedBody = pickedBody;
	}
}
