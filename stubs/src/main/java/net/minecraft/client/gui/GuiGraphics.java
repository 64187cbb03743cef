// Stand-in of the game's GUI drawing: the plain renderer. An item is a 16x16 quad in one colour taken
// from its id, tinted when it has the glint.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;

public class GuiGraphics {
    private final MultiBufferSource.BufferSource bufferSource;

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
        this.bufferSource = bufferSource;
    }

    public void renderItem(ItemStack stack, int x, int y) {
        int rgb = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString().hashCode() & 0xFFFFFF;
        if (stack.hasFoil()) rgb = (rgb & 0xFEFEFE) / 2 + 0x40207F;
        Matrix4f transform = new Matrix4f(RenderSystem.getProjectionMatrix()).mul(RenderSystem.getModelViewMatrix());
        bufferSource.queue(transform, x, y, rgb);
    }
}
