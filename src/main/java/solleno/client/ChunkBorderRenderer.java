/*
 * Draws a translucent, animated wall around the four sides of one chunk, using the vanilla
 * world-border pipeline and force-field texture. render runs once per frame with a target chunk,
 * the camera position and a distance. It returns early when preview is off or the camera is
 * farther than that distance from the chunk's footprint. The wall geometry lives in one GPU vertex
 * buffer that is refilled only when shouldRebuildBuffer sees a new chunk, distance or vertical
 * offset. Tint, fade and scrolling go through per-frame uniforms and need no rebuild.
 */
package solleno.client;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.OptionalDouble;
import java.util.OptionalInt;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.WorldBorderRenderer;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

public class ChunkBorderRenderer {
    /**
     * Holds the four border faces, 16 vertices in all. They are built relative to the chunk's
     * minimum corner, so a rebuild is needed when the target chunk, the wall height (render
     * distance) or the V offset (camera height) changes.
     */
    private final GpuBuffer chunkBorderBuffer = RenderSystem.getDevice().createBuffer(() -> {
    	return "Chunk border vertex buffer";
    }, 40, 16 * DefaultVertexFormat.POSITION_TEX.getVertexSize());
    /**
     * Sequential quad indices turn each four-vertex quad into six indices, two triangles, so the
     * four faces need 24.
     */
    private final RenderSystem.AutoStorageIndexBuffer indices = RenderSystem.getSequentialBuffer(VertexFormat.Mode.QUADS);
    /**
     * Stays null until the first rebuild, which makes shouldRebuildBuffer return true on the first
     * frame.
     */
    private ChunkPos lastPos = null;
    private double lastRenderDistance;
    private float lastMinV;

    private void rebuildChunkBorderBuffer(ChunkPos chunkPos, double renderDistance, double cameraY, float uvTop, float uvBottom) {
        try (ByteBufferBuilder byteBufferBuilder = ByteBufferBuilder.exactlySized(16 * DefaultVertexFormat.POSITION_TEX.getVertexSize())) {
            // Coordinates are local to the chunk's minimum corner; render supplies the world
            // offset through the uniform translation.
            float minX = 0;
            float maxX = 16;
            float minZ = 0;
            float maxZ = 16;
            // The wall spans -renderDistance to +renderDistance. With the -cameraY translation in
            // render these are world heights, so 256 gives a wall from Y -256 to 256.
            float minY = -(float)renderDistance;
            float maxY = (float)renderDistance;

            float minU = 0;
            float minV = 0;
            // U runs 0 to 8 across each 16-block face, so the texture repeats once every two
            // blocks horizontally.
            float maxU = 8;
            float maxV = 8;

            BufferBuilder face = new BufferBuilder(byteBufferBuilder, VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX);

            // South border
            face.addVertex(minX, minY, maxZ).setUv(minU, uvTop);
            face.addVertex(maxX, minY, maxZ).setUv(maxU + minU, uvTop);
            face.addVertex(maxX, maxY, maxZ).setUv(maxU + minU, uvBottom);
            face.addVertex(minX, maxY, maxZ).setUv(minU, uvBottom);

            // West border
            face.addVertex(minX, minY, minZ).setUv(minV, uvTop);
            face.addVertex(minX, minY, maxZ).setUv(maxV + minV, uvTop);
            face.addVertex(minX, maxY, maxZ).setUv(maxV + minV, uvBottom);
            face.addVertex(minX, maxY, minZ).setUv(minV, uvBottom);

            // North border
            face.addVertex(maxX, minY, minZ).setUv(minU, uvTop);
            face.addVertex(minX, minY, minZ).setUv(maxU + minU, uvTop);
            face.addVertex(minX, maxY, minZ).setUv(maxU + minU, uvBottom);
            face.addVertex(maxX, maxY, minZ).setUv(minU, uvBottom);
            
            // East border
            face.addVertex(maxX, minY, maxZ).setUv(minV, uvTop);
            face.addVertex(maxX, minY, minZ).setUv(maxV + minV, uvTop);
            face.addVertex(maxX, maxY, minZ).setUv(maxV + minV, uvBottom);
            face.addVertex(maxX, maxY, maxZ).setUv(minV, uvBottom);

            // The mesh is closed right after its bytes are copied into chunkBorderBuffer, so only
            // the GPU copy outlives this call.
            try (MeshData mesh = face.buildOrThrow()) {
                RenderSystem.getDevice().createCommandEncoder().writeToBuffer(chunkBorderBuffer.slice(), mesh.vertexBuffer());
            }

            // The chunk, wall height and V offset are recorded, so a change to any of them
            // rebuilds the buffer.
            lastPos = chunkPos;
            lastRenderDistance = renderDistance;
            lastMinV = uvBottom;
        }
    }
    
    public void render(ChunkPos chunkPos, Vec3 cameraPos, double renderDistance) {
        if (!shouldRender(chunkPos)) {
            return;
        }

        double chunkMinX = chunkPos.getMinBlockX();
        // getMaxBlockX is the last block inside the chunk, so +1 gives the far edge; for chunk x =
        // 2 this gives 32 and 48.
        double chunkMaxX = chunkPos.getMaxBlockX() + 1;
        double chunkMinZ = chunkPos.getMinBlockZ();
        double chunkMaxZ = chunkPos.getMaxBlockZ() + 1;

        // if the camera is too far from the border
        if ((cameraPos.x < chunkMinX - renderDistance) || (cameraPos.x > chunkMaxX + renderDistance)
                || (cameraPos.z < chunkMinZ - renderDistance) || (cameraPos.z > chunkMaxZ + renderDistance)) {
            return;
        }

        // Starting from renderDistance caps the result, so the alpha computed below never goes
        // negative.
        double distanceToBorder = renderDistance;

        distanceToBorder = Math.min(distanceToBorder, Math.abs(cameraPos.x - chunkMinX));
        distanceToBorder = Math.min(distanceToBorder, Math.abs(cameraPos.x - chunkMaxX));
        distanceToBorder = Math.min(distanceToBorder, Math.abs(cameraPos.z - chunkMinZ));
        distanceToBorder = Math.min(distanceToBorder, Math.abs(cameraPos.z - chunkMaxZ));

        // Convert a plain distance into a 0-1 value for transparency
        var alpha = 1 - distanceToBorder / renderDistance;
        // For example, renderDistance 256 and a nearest edge 64 blocks away give 1 - 0.25 = 0.75,
        // and 0.75^4 ≈ 0.32, so the wall stays faint until the camera is close.
        alpha = Math.pow(alpha, 4);
        alpha = Mth.clamp(alpha, 0, 1);

        // Cycles from 0 to 1 every 3000 ms; 1500 ms into a cycle gives 0.5. It feeds the texture
        // matrix, so the pattern drifts without a rebuild.
        float textureScroll = (float)(Util.getMillis() % 3000L) / 3000.0f;
        // Negated fractional part of half the camera height, in (-1, 0]. Camera Y 70.6 gives 35.3,
        // so minV is -0.3. Any vertical camera movement changes it and so triggers a rebuild.
        float minV = (float)(-Mth.frac(cameraPos.y * 0.5D));
        float maxV = (float)renderDistance + minV;
        if (shouldRebuildBuffer(chunkPos, renderDistance, minV)) {
            rebuildChunkBorderBuffer(chunkPos, renderDistance, cameraPos.y, maxV, minV);
        }

        TextureManager textureManager = Minecraft.getInstance().getTextureManager();
        AbstractTexture texture = textureManager.getTexture(WorldBorderRenderer.FORCEFIELD_LOCATION);
        texture.setUseMipmaps(false);

        RenderTarget mainTarget = Minecraft.getInstance().getMainRenderTarget();
        RenderTarget weatherTarget = Minecraft.getInstance().levelRenderer.getWeatherTarget();
        GpuTextureView colorTexture;
        GpuTextureView depthTexture;
        if (weatherTarget != null) {
            colorTexture = weatherTarget.getColorTextureView();
            depthTexture = weatherTarget.getDepthTextureView();
        } else {
            colorTexture = mainTarget.getColorTextureView();
            depthTexture = mainTarget.getDepthTextureView();
        }

        GpuBuffer indexBuffer = indices.getBuffer(24);

        Vector4f tint = getTintedColor(chunkPos, (float)alpha);
        // Moves local chunk coordinates into camera-relative space: X and Z shift by the chunk's
        // minimum corner, and Y by -cameraY so buffer heights equal world heights.
        GpuBufferSlice uniforms = RenderSystem.getDynamicUniforms().writeTransform(
            RenderSystem.getModelViewMatrix(),
            tint,
            new Vector3f(
                (float)(chunkMinX - cameraPos.x),
                (float)(-cameraPos.y),
                (float)(chunkMinZ - cameraPos.z)
            ),
            new Matrix4f().translation(textureScroll, textureScroll, 0.0F),
            0.0F
        );

        // No clear colour or depth is given, so the pass draws over the target's existing contents
        // with its depth texture bound.
        try (RenderPass pass = RenderSystem.getDevice().createCommandEncoder().createRenderPass(
                () -> "Chunk Border",
                colorTexture,
                OptionalInt.empty(),
                depthTexture,
                OptionalDouble.empty()
        )) {
            pass.setPipeline(RenderPipelines.WORLD_BORDER);

            RenderSystem.bindDefaultUniforms(pass);
            pass.setUniform("DynamicTransforms", uniforms);
            pass.setIndexBuffer(indexBuffer, indices.type());
            pass.bindSampler("Sampler0", texture.getTextureView());
            pass.setVertexBuffer(0, chunkBorderBuffer);

            // Render each sub-face as its own "draw"
            ArrayList<RenderPass.Draw<ChunkBorderRenderer>> draws = new ArrayList<>();

            // Each draw covers one face: six indices starting at 0, 6, 12 and 18, in the order
            // south, west, north, east written by the rebuild.
            draws.add(new RenderPass.Draw<>(0, chunkBorderBuffer, indexBuffer, indices.type(), 0, 6));
            draws.add(new RenderPass.Draw<>(0, chunkBorderBuffer, indexBuffer, indices.type(), 6, 6));
            draws.add(new RenderPass.Draw<>(0, chunkBorderBuffer, indexBuffer, indices.type(), 12, 6));
            draws.add(new RenderPass.Draw<>(0, chunkBorderBuffer, indexBuffer, indices.type(), 18, 6));

            pass.drawMultipleIndexed(draws, null, null, Collections.emptyList(), this);
        }
    }

    /**
     * The chunk argument is not consulted; only the preview flag decides.
     */
    private boolean shouldRender(ChunkPos chunkPos) {
        return LocalTeam.isPreviewEnabled();
    }

    /**
     * The alpha passed in from render is kept and only RGB is chosen: green when LocalTeam
     * contains the chunk, yellow when it has points, red otherwise.
     */
    private Vector4f getTintedColor(ChunkPos chunk, float alpha) {
        if (LocalTeam.contains(chunk)) {
            return new Vector4f(0.5f, 1.0f, 0.5f, alpha);
        } else {
            if (LocalTeam.hasPoints()) {
                return new Vector4f(1.0f, 1.0f, 0.0f, alpha);
            } else {
                return new Vector4f(1.0f, 0.5f, 0.5f, alpha);
            }
        }
    }

    private boolean shouldRebuildBuffer(ChunkPos chunkPos, double renderDistance, float minV) {
        // Exact float equality on the offset means any change in camera height counts as a change.
        return lastPos == null || !lastPos.equals(chunkPos) || lastRenderDistance != renderDistance || lastMinV != minV;
    }
}
