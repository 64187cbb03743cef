// Stand-in of the game's buffer source: queues the plain renderer's quads and draws them with legacy GL.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;

import static org.lwjgl.opengl.GL11.*;

public interface MultiBufferSource {
    class BufferSource implements MultiBufferSource {
        private record Quad(Matrix4f transform, float x, float y, int rgb) {}

        private final List<Quad> queued = new ArrayList<>();

        /**
         * The game's BufferSource hands out vertex consumers by render type and has no queue
         * method; here each call is one flat, untextured 16×16 square.
         */
        public void queue(Matrix4f transform, float x, float y, int rgb) {
            queued.add(new Quad(transform, x, y, rgb));
        }

        public void endBatch() {
            glDisable(GL_DEPTH_TEST);
            glMatrixMode(GL_MODELVIEW);
            glLoadIdentity();
            glMatrixMode(GL_PROJECTION);
            for (Quad quad : queued) {
                glLoadMatrixf(quad.transform().get(new float[16]));
                glColor3ub((byte) (quad.rgb() >> 16), (byte) (quad.rgb() >> 8), (byte) quad.rgb());
                glBegin(GL_QUADS);
                glVertex2f(quad.x(), quad.y());
                glVertex2f(quad.x(), quad.y() + 16);
                glVertex2f(quad.x() + 16, quad.y() + 16);
                glVertex2f(quad.x() + 16, quad.y());
                glEnd();
            }
            queued.clear();
        }
    }
}
