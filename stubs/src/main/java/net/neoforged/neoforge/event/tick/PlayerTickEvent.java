// Stand-in of NeoForge's event: posted after the player's tick, each frame.
package net.neoforged.neoforge.event.tick;

import net.neoforged.bus.api.Event;

public abstract class PlayerTickEvent extends Event {
    public static class Post extends PlayerTickEvent {
    }
}
