package gg.solvenor.diamondhitbox.client;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import org.joml.Matrix4f;

/**
 * Bridges Mojang's {@code com.mojang.math.Matrix4f} and
 * JOML's {@code org.joml.Matrix4f}. The Mojang matrix is written
 * into a shared native-order buffer, which is then loaded into
 * a new JOML matrix.
 */
public final class MatrixCompat {
    /**
     * Shared by every call, so conversions must not overlap; it holds exactly sixteen floats.
     */
    private static final FloatBuffer TAMPON = ByteBuffer
            .allocateDirect(16 * Float.BYTES)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer();

    private MatrixCompat() {
    }

    public static Matrix4f versJoml(com.mojang.math.Matrix4f source) {
        TAMPON.clear();
        source.m_27650_(TAMPON);
        // Resets the position to zero so JOML reads the sixteen floats from the start.
        TAMPON.rewind();
        return new Matrix4f(TAMPON);
    }
}
