/*
 * Captures a player and a target speed so the change can be posted as a Runnable and applied later
 * through SznExo2Playback.applySpeed.
 */
package cz.obrirel.exo2;

public final class SpeedChangeRunnable implements Runnable {
    public final float speed;
    public final SznExo2Playback player;

    public SpeedChangeRunnable(SznExo2Playback player, float speed) {
        this.player = player;
        this.speed = speed;
    }

    @Override
    public final void run() {
        SznExo2Playback.applySpeed(player, speed);
    }
}
