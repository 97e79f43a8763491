package com.player.c;

import android.graphics.Bitmap;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.player.data.panoramas.Image;
import com.player.util.TextureES;
import com.player.util.ViewMode;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Base model: a mesh drawn with one small GLES 2.0 shader, a sphere around the viewer or flat in
 * the plane modes. Each subclass gives, per vertex, the point of the picture seen in that
 * direction. Directions are (lon, lat) in radians, lat positive downward as vlookat is.
 */
public abstract class d {
    private static final String VERTEX = "uniform mat4 m;uniform mat4 t;attribute vec4 p;attribute vec2 c;"
            + "varying vec2 v;void main(){gl_Position=m*p;v=(t*vec4(c,0.0,1.0)).xy;}";
    private static final String FRAGMENT = "precision mediump float;uniform sampler2D s;varying vec2 v;"
            + "void main(){gl_FragColor=texture2D(s,v);}";
    private static final String FRAGMENT_OES = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;uniform samplerExternalOES s;varying vec2 v;"
            + "void main(){gl_FragColor=texture2D(s,v);}";
    protected static final int ROWS = 64;
    protected static final int COLS = 128;
    /** The texture transform of a picture; never written. */
    private static final float[] IDENTITY = identity();

    /** hlookat and vlookat in radians, fov in degrees. */
    public float x, y, A = 90;
    public ViewMode G = ViewMode.VIEWMODE_DEFAULT;
    public float zoffset, znear = 0.1f, xoffset, yoffset, pitch, yaw;
    public TextureES texture = new TextureES();
    /** The external texture of a video; drawn instead of the picture when set. */
    public int oesTexture;
    /** The video frame's texture transform. */
    public float[] oesMatrix = identity();
    protected Image image;
    /** The size of the picture shown. */
    public int pictureWidth, pictureHeight;

    protected float[] vertices;
    protected float[] texcoords;
    protected short[] indices;
    private ViewMode built;
    private FloatBuffer vertexBuffer, texBuffer;
    private ShortBuffer indexBuffer;
    private int program, oesProgram;

    /**
     * Takes a new picture. Callers run on the GL thread (the player's events), so it is uploaded
     * at once and the caller may recycle it afterwards.
     */
    public void a(Bitmap bitmap) {
        pictureWidth = bitmap.getWidth();
        pictureHeight = bitmap.getHeight();
        texture.setPhoto(bitmap);
    }

    public void a(Image image) {
        this.image = image;
        vertices = null;
    }

    /**
     * The picture's point (u, v in 0..1) seen in the direction (lon, lat).
     */
    protected abstract float[] uv(double lon, double lat);

    protected boolean flat() {
        return G == ViewMode.VIEWMODE_PLANE || G == ViewMode.VIEWMODEL_LINEFLAT;
    }

    /**
     * A grid over all directions: on the unit sphere, or laid out as (lon, -lat) when flat.
     */
    protected void mesh() {
        boolean flat = flat();
        vertices = new float[(ROWS + 1) * (COLS + 1) * 3];
        texcoords = new float[(ROWS + 1) * (COLS + 1) * 2];
        for (int row = 0, n = 0; row <= ROWS; row++) {
            double lat = Math.PI * row / ROWS - Math.PI / 2;
            for (int col = 0; col <= COLS; col++, n++) {
                double lon = 2 * Math.PI * col / COLS - Math.PI;
                vertices[n * 3] = (float) (flat ? lon : Math.cos(lat) * Math.sin(lon));
                vertices[n * 3 + 1] = (float) -(flat ? lat : Math.sin(lat));
                vertices[n * 3 + 2] = (float) (flat ? 0 : -Math.cos(lat) * Math.cos(lon));
                float[] t = uv(lon, lat);
                texcoords[n * 2] = t[0];
                texcoords[n * 2 + 1] = t[1];
            }
        }
        indices = grid(ROWS, COLS);
    }

    /**
     * Two triangles for each cell of a grid of (rows + 1) x (cols + 1) vertices, row by row.
     */
    protected static short[] grid(int rows, int cols) {
        short[] indices = new short[rows * cols * 6];
        for (int row = 0, n = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++, n += 6) {
                int i = row * (cols + 1) + col;
                short[] quad = {(short) i, (short) (i + cols + 1), (short) (i + 1),
                        (short) (i + 1), (short) (i + cols + 1), (short) (i + cols + 2)};
                System.arraycopy(quad, 0, indices, n, 6);
            }
        }
        return indices;
    }

    /**
     * The projection and view: the look angles, fov, offsets, pitch and yaw (degrees).
     */
    protected void matrix(float[] mvp, int width, int height) {
        float[] projection = new float[16];
        float[] view = identity();
        Matrix.perspectiveM(projection, 0, A, height > 0 ? (float) width / height : 1, znear, 100);
        if (flat()) {
            double half = Math.toRadians(A) / 2;
            Matrix.translateM(view, 0, xoffset - x, yoffset + y, -zoffset - (float) (half / Math.tan(half)));
        } else {
            Matrix.translateM(view, 0, xoffset, yoffset, -zoffset);
            Matrix.rotateM(view, 0, (float) Math.toDegrees(y), 1, 0, 0);
            Matrix.rotateM(view, 0, (float) Math.toDegrees(x), 0, 1, 0);
            Matrix.rotateM(view, 0, pitch, 1, 0, 0);
            Matrix.rotateM(view, 0, yaw, 0, 1, 0);
        }
        Matrix.multiplyMM(mvp, 0, projection, 0, view, 0);
    }

    /**
     * Draws on the GL thread into a viewport of the given size.
     */
    public void draw(int width, int height) {
        if (vertices == null || built != G) {
            built = G;
            mesh();
            vertexBuffer = floats(vertices);
            texBuffer = floats(texcoords);
            indexBuffer = ByteBuffer.allocateDirect(indices.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
            indexBuffer.put(indices).position(0);
        }
        if (program == 0) {
            program = program(FRAGMENT);
            oesProgram = program(FRAGMENT_OES);
        }
        int use = oesTexture > 0 ? oesProgram : program;
        GLES20.glUseProgram(use);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        if (oesTexture > 0) {
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTexture);
        } else if (!texture.bind()) {
            return;
        }
        float[] mvp = new float[16];
        matrix(mvp, width, height);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(use, "m"), 1, false, mvp, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(use, "t"), 1, false,
                oesTexture > 0 ? oesMatrix : IDENTITY, 0);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(use, "s"), 0);
        int p = GLES20.glGetAttribLocation(use, "p");
        int c = GLES20.glGetAttribLocation(use, "c");
        GLES20.glEnableVertexAttribArray(p);
        GLES20.glVertexAttribPointer(p, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(c);
        GLES20.glVertexAttribPointer(c, 2, GLES20.GL_FLOAT, false, 0, texBuffer);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indices.length, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
        GLES20.glDisableVertexAttribArray(p);
        GLES20.glDisableVertexAttribArray(c);
    }

    private static int program(String fragment) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX));
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, fragment));
        GLES20.glLinkProgram(program);
        return program;
    }

    private static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private static FloatBuffer floats(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    private static float[] identity() {
        float[] m = new float[16];
        Matrix.setIdentityM(m, 0);
        return m;
    }
}
