/*
 * Draws the bodies of a Box2D world inside one batch begin and end. Polygon fixtures whose user
 * data is a BoolPair with first false are drawn as a PowerIcon at their body's position. A body
 * whose first fixture is a circle is held back and drawn last as a MovingSprite. Both paths cast
 * the body's user data, so each drawn body must carry the matching type.
 */
package app.game;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.Transform;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

public class PhysicsRenderer {

	private static final Vector2[] tmpVertices = new Vector2[8];

	public PhysicsRenderer() {
		for (int i = 0; i < tmpVertices.length; i++)
			tmpVertices[i] = new Vector2();
	}
	private static Vector2 tmpPosition = new Vector2();
	private static Array<Body> bodies = new Array<Body>();

	public void render(SpriteBatch batch, World world, float deltaTime) {
		// getBodies fills the reused static array, so no new list is made each frame.
		world.getBodies(bodies);
		int bodyCount = bodies.size;
		Body front = null;
		batch.begin();
		for (int i = 0; i < bodyCount; i++) {
			Body body = bodies.get(i);
			Transform tc = body.getTransform();
			if (body != null && body.getUserData() != null) {
				Array<Fixture> list = body.getFixtureList();
				Shape s = list.first().getShape();
				// the circle body is drawn last, on top of everything else
				if (s instanceof CircleShape) {
					// If several bodies start with a circle fixture, only the last one found is
					// drawn.
					front = body;
					continue;
				}
				for (int j = 0; j < list.size; j++) {
					Fixture fixture = list.get(j);
					StateBase data = (StateBase) fixture.getUserData();
					if (data != null && data instanceof BoolPair && !((BoolPair) data).first
							&& fixture.getShape() instanceof PolygonShape) {
						renderFixture(batch, fixture, tc, body, deltaTime);
					}
				}
			}
		}
		if (front != null) {
			renderFixture(batch, front.getFixtureList().first(), front.getTransform(), front, deltaTime);
		}
		batch.end();
	}

	private void renderFixture(SpriteBatch batch, Fixture fixture, Transform transform, Body body, float deltaTime) {
		StateBase data = (StateBase) body.getUserData();
		switch (fixture.getType()) {

		case Circle:
			CircleShape circle = (CircleShape) fixture.getShape();
			float radius = circle.getRadius();
			tmpPosition.set(circle.getPosition());
			// Moves the circle's local centre into world coordinates through the body transform.
			transform.mul(tmpPosition);

			((MovingSprite) data).draw(batch, tmpPosition.x, tmpPosition.y, radius, deltaTime);
			break;
		case Polygon:
			// Polygons are placed at the body origin, not at the shape's vertices, and the switch
			// then leaves through default.
			tmpPosition.set(body.getPosition());
			((PowerIcon) data).draw(batch, tmpPosition.x, tmpPosition.y);
		default:
			return;
		}
	}

}
