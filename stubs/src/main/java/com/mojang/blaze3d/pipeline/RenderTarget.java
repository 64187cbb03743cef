// Stand-in of the game's render target: only what the mod calls. This one is the window's own framebuffer.
package com.mojang.blaze3d.pipeline;

import static org.lwjgl.opengl.GL30.*;

public class RenderTarget {
    public final int width;
    public final int height;
    protected int frameBufferId;
    protected int colorTextureId;
    protected int depthBufferId;
    private final float[] clearColor = {1, 1, 1, 0};

    public RenderTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setClearColor(float red, float green, float blue, float alpha) {
        clearColor[0] = red;
        clearColor[1] = green;
        clearColor[2] = blue;
        clearColor[3] = alpha;
    }

    /**
     * onOsx is ignored here, while the game's clear passes it on to its GL clear call.
     */
    public void clear(boolean onOsx) {
        bindWrite(true);
        glClearColor(clearColor[0], clearColor[1], clearColor[2], clearColor[3]);
        glClearDepth(1);
        glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
    }

    public void bindWrite(boolean setViewport) {
        glBindFramebuffer(GL_FRAMEBUFFER, frameBufferId);
        if (setViewport) glViewport(0, 0, width, height);
    }

    public void destroyBuffers() {
        glDeleteRenderbuffers(depthBufferId);
        glDeleteTextures(colorTextureId);
        glDeleteFramebuffers(frameBufferId);
    }
}
