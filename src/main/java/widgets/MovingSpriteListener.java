package widgets;

/**
 * Told by a MovingSprite once it has fallen to SpawnZone.boundary.
 */
public interface MovingSpriteListener {
    void onItemRemoved(MovingSprite item);
}
