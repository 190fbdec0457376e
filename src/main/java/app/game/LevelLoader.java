package app.game;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

/**
 * Builds a level's board in Box2D. Each tile but BOX_OPEN is one static body at its cell centre
 * with a PowerIcon as user data. Its fixtures: the cell-sized square sensor (BoolPair first false),
 * one failing wall sensor (first true) on each side without an opening, a solid 45-degree
 * deflector for each turn, and on the DEST tile a success sensor (second true) at the centre, which
 * the ball reaches only through the DEST opening. The ball is a dynamic circle on the SOURCE tile.
 */
public class LevelLoader {

	private static final int UP = 0, DOWN = 1, LEFT = 2, RIGHT = 3;
	/**
	 * Outward unit directions of the sides UP, DOWN, LEFT and RIGHT.
	 */
	private static final int[][] SIDES = { { 0, 1 }, { 0, -1 }, { -1, 0 }, { 1, 0 } };

	private final float size;
	private final Vector2 origin;

	public LevelLoader(int columns) {
		switch (columns) {
			case 4: size = Constants.Sizes.size4; origin = Constants.Sizes.origin4; break;
			case 5: size = Constants.Sizes.size5; origin = Constants.Sizes.origin5; break;
			default: size = Constants.Sizes.size6; origin = Constants.Sizes.origin6; break;
		}
	}

	public void load(World world, ConnectorType[] connectors, int columns) {
		// Restitution applies at any approach speed, so the slow ball bounces off a deflector
		// instead of sliding along it.
		World.setVelocityThreshold(0.001f);
		PowerIcon.size = size;
		for (int i = 0; i < connectors.length; i++) {
			ConnectorType type = connectors[i];
			if (type == ConnectorType.BOX_OPEN) {
				continue;
			}
			float x = origin.x + (i % columns) * size;
			float y = origin.y - (i / columns + 1) * size;
			createTile(world, type, i, x, y);
			if (type.name().startsWith("SOURCE")) {
				createBall(world, type, x, y);
			}
		}
	}

	private void createTile(World world, ConnectorType type, int index, float x, float y) {
		PowerIcon icon = new PowerIcon(kindOf(type));
		icon.connector = type;
		icon.count = index;

		BodyDef def = new BodyDef();
		def.type = BodyDef.BodyType.StaticBody;
		def.position.set(x, y);
		Body body = world.createBody(def);
		body.setUserData(icon);

		float half = size / 2;
		addBox(body, half, half, 0, 0, 0, true, new BoolPair(false, false));

		int[][] turns = turnsOf(type);
		boolean[] open = new boolean[4];
		for (int[] turn : turns) {
			open[turn[0]] = true;
			open[turn[1]] = true;
			if (SIDES[turn[0]][0] * SIDES[turn[1]][0] + SIDES[turn[0]][1] * SIDES[turn[1]][1] == 0) {
				addDeflector(body, turn, turns.length == 1);
			}
		}
		float wall = size * 0.05f;
		for (int side = 0; side < 4; side++) {
			if (!open[side]) {
				boolean vertical = SIDES[side][0] == 0;
				addBox(body, vertical ? half : wall / 2, vertical ? wall / 2 : half,
						SIDES[side][0] * (half - wall / 2), SIDES[side][1] * (half - wall / 2), 0, true,
						new BoolPair(true, false));
			}
		}
		if (type.name().startsWith("DEST")) {
			CircleShape goal = new CircleShape();
			goal.setRadius(size * 0.2f);
			FixtureDef fd = new FixtureDef();
			fd.shape = goal;
			fd.isSensor = true;
			body.createFixture(fd).setUserData(new BoolPair(false, true));
			goal.dispose();
		}
	}

	/**
	 * A thin solid wall across the turn's corner at 45 degrees. For a tile with one turn it sits a
	 * ball radius behind the centre, so the ball turns on the cell's centre line; a tile with two
	 * turns has one wall through the centre that serves both.
	 */
	private void addDeflector(Body body, int[] turn, boolean single) {
		float qx = SIDES[turn[0]][0] + SIDES[turn[1]][0];
		float qy = SIDES[turn[0]][1] + SIDES[turn[1]][1];
		float thickness = size * 0.01f;
		float shift = single ? (ballRadius() + thickness) / (float) Math.sqrt(2) : 0;
		float angle = (float) Math.toRadians(qx * qy > 0 ? -45 : 45);
		Fixture fixture = addBox(body, size * 0.35f, thickness, -qx * shift, -qy * shift, angle, false, null);
		fixture.setFriction(0);
		fixture.setRestitution(1);
	}

	private void createBall(World world, ConnectorType source, float x, float y) {
		MovingSprite ball = new MovingSprite();
		int[] side = SIDES[turnsOf(source)[0][0]];
		ball.direction.set(side[0], side[1]);

		BodyDef def = new BodyDef();
		def.type = BodyDef.BodyType.DynamicBody;
		def.position.set(x, y);
		Body body = world.createBody(def);
		body.setUserData(ball);

		CircleShape circle = new CircleShape();
		circle.setRadius(ballRadius());
		FixtureDef fd = new FixtureDef();
		fd.shape = circle;
		fd.density = 1;
		fd.friction = 0;
		fd.restitution = 1;
		body.createFixture(fd);
		circle.dispose();
	}

	private float ballRadius() {
		return size * 0.12f;
	}

	private Fixture addBox(Body body, float hx, float hy, float cx, float cy, float angle, boolean sensor,
			BoolPair data) {
		PolygonShape box = new PolygonShape();
		box.setAsBox(hx, hy, new Vector2(cx, cy), angle);
		FixtureDef fd = new FixtureDef();
		fd.shape = box;
		fd.isSensor = sensor;
		Fixture fixture = body.createFixture(fd);
		fixture.setUserData(data);
		box.dispose();
		return fixture;
	}

	/**
	 * The tile's openings as pairs of sides joined inside it; an end tile pairs its one side with
	 * itself.
	 */
	private static int[][] turnsOf(ConnectorType type) {
		switch (ConnectorType.valueOf(type.name().replace("_FIXED", ""))) {
			case SOURCE_UP: case DEST_UP: return new int[][] { { UP, UP } };
			case SOURCE_DOWN: case DEST_DOWN: return new int[][] { { DOWN, DOWN } };
			case SOURCE_LEFT: case DEST_LEFT: return new int[][] { { LEFT, LEFT } };
			case SOURCE_RIGHT: case DEST_RIGHT: return new int[][] { { RIGHT, RIGHT } };
			case BOX_MID_VERTICAL: return new int[][] { { UP, DOWN } };
			case BOX_MID_HORIZONTAL: return new int[][] { { LEFT, RIGHT } };
			case BOX_LEFT_TOP: return new int[][] { { LEFT, UP } };
			case BOX_LEFT_BOTTOM: return new int[][] { { LEFT, DOWN } };
			case BOX_RIGHT_TOP: return new int[][] { { RIGHT, UP } };
			case BOX_RIGHT_BOTTOM: return new int[][] { { RIGHT, DOWN } };
			case BOX_COMMON_LEFT_BOTTOM_RIGHT_TOP: return new int[][] { { LEFT, DOWN }, { RIGHT, UP } };
			case BOX_COMMON_LEFT_TOP_RIGHT_BOTTOM: return new int[][] { { LEFT, UP }, { RIGHT, DOWN } };
			default: return new int[0][];
		}
	}

	private static Constants.IconType kindOf(ConnectorType type) {
		if (type.name().startsWith("SOURCE")) {
			return Constants.IconType.SOURCE;
		}
		if (type.name().startsWith("DEST")) {
			return Constants.IconType.DEST;
		}
		return type.isFixed ? Constants.IconType.FIXED : Constants.IconType.BOX;
	}
}
