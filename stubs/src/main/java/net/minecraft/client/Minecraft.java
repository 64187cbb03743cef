// Stand-in of the game's client: a hidden GLFW window with a GL context, the frame loop, the client
// command dispatcher and the chat. Only what the mod and the host call.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.brigadier.CommandDispatcher;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;

public class Minecraft {
    public static final boolean ON_OSX = false;
    private static Minecraft instance;

    public final Options options = new Options(FMLPaths.GAMEDIR.get());
    public final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    /** Every chat message, kept for tests. */
    public final List<Component> chat = new ArrayList<>();
    public LocalPlayer player;
    private final RenderTarget mainRenderTarget = new RenderTarget(854, 480);
    private final RenderBuffers renderBuffers = new RenderBuffers();

    private Minecraft() {
        if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW found no display: run under xvfb-run");
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
        GLFW.glfwMakeContextCurrent(GLFW.glfwCreateWindow(854, 480, "item_icon_exporter", 0, 0));
        GL.createCapabilities();
    }

    /** The first call opens the window. */
    public static Minecraft getInstance() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public RenderTarget getMainRenderTarget() {
        return mainRenderTarget;
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }

    /** One frame: the player's tick, then the GUI render. */
    public void runTick() {
        if (player != null) NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post());
    }

    public void addChatMessage(Component message) {
        chat.add(message);
        System.out.println("[CHAT] " + message.getString());
    }
}
