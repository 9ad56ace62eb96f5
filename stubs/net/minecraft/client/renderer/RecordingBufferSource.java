// Stand-in for the game's vertex buffers: records each finished vertex so it can be read back.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Each consumer only records and never checks that a vertex is full. An element left out keeps its
 * last value on that consumer, null or zero at first, unlike the game's BufferBuilder, which
 * throws on an unfilled vertex.
 */
public class RecordingBufferSource implements MultiBufferSource {
    public record Vertex(RenderType type, Vector3f position, int red, int green, int blue, int alpha,
                         float u, float v, int overlay, int light, Vector3f normal) {
    }

    public final List<Vertex> vertices = new ArrayList<>();

    public int quads() {
        return vertices.size() / 4;
    }

    @Override
    public VertexConsumer m_6299_(RenderType type) {
        return new VertexConsumer() {
            private Vector3f position;
            private int red, green, blue, alpha, overlay, light;
            private float u, v;
            private Vector3f normal;

            @Override
            public VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
                position = matrix.transformPosition(new Vector3f(x, y, z));
                return this;
            }

            @Override
            public VertexConsumer m_6122_(int r, int g, int b, int a) {
                red = r;
                green = g;
                blue = b;
                alpha = a;
                return this;
            }

            @Override
            public VertexConsumer m_7421_(float u, float v) {
                this.u = u;
                this.v = v;
                return this;
            }

            @Override
            public VertexConsumer m_86008_(int overlay) {
                this.overlay = overlay;
                return this;
            }

            @Override
            public VertexConsumer m_85969_(int light) {
                this.light = light;
                return this;
            }

            @Override
            public VertexConsumer m_252939_(Matrix3f matrix, float x, float y, float z) {
                normal = matrix.transform(new Vector3f(x, y, z));
                return this;
            }

            @Override
            public void m_5752_() {
                vertices.add(new Vertex(type, position, red, green, blue, alpha, u, v, overlay, light, normal));
            }
        };
    }
}
