/*
 * Empty base type that MovingSprite extends and PhysicsRenderer casts user data to.
 */
package app.game;

public class StateBase {
}
