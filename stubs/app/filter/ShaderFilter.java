// Stand-in for the GL filter library's ShaderFilter (the GL renderer's library is not served): one
// shader program drawn over a frame. Input 0 is the frame's own image unless a texture is set for
// it; input n samples as inputImageTexture, inputImageTexture2, ...; the uniforms are uploaded
// before each draw.
package app.filter;

import android.graphics.PointF;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import frame.Frame;
import frame.Texture;
import gl.GlUtils;
import gl.ShaderParams;

public class ShaderFilter {

    static final String VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";

    private static final FloatBuffer POSITIONS = floats(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f);
    private static final FloatBuffer TEXTURE_COORDINATES = floats(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f);

    private final String vertexShader;
    private final String fragmentShader;
    private final ShaderParams params = new ShaderParams();
    private final Texture[] inputs = new Texture[2];
    private String name = getClass().getSimpleName();
    private boolean alwaysActive;
    private boolean initialized;
    private int program;
    private int width;
    private int height;

    public ShaderFilter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAlwaysActive(boolean alwaysActive) {
        this.alwaysActive = alwaysActive;
    }

    boolean isAlwaysActive() {
        return alwaysActive;
    }

    public void setInputTexture(int index, Texture texture) {
        inputs[index] = texture;
    }

    public void init() {
        program = GlUtils.createProgram(name, vertexShader, fragmentShader);
        initialized = true;
    }

    public boolean isActive() {
        return true;
    }

    public void onSizeChanged(int width, int height) {
        this.width = width;
        this.height = height;
    }

    protected void declareParam(String name, ShaderParams.ParamType type) {
        params.declare(name, type);
    }

    protected void addParam(String name, ShaderParams.ParamType type, float value) {
        params.declare(name, type);
        params.set(name, value);
    }

    public void setParam(String name, float value) {
        params.set(name, value);
    }

    public void setParam(String name, PointF value) {
        params.set(name, value);
    }

    public void render(Frame frame) {
        if (!initialized) init();
        if (frame.getWidth() != width || frame.getHeight() != height) {
            onSizeChanged(frame.getWidth(), frame.getHeight());
        }
        frame.begin();
        GLES20.glUseProgram(program);
        for (int i = 0; i < inputs.length; i++) {
            int texture = inputs[i] != null ? inputs[i].getTextureId() : i == 0 ? frame.getTextureId() : 0;
            if (texture == 0) continue;
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            String sampler = i == 0 ? "inputImageTexture" : "inputImageTexture" + (i + 1);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, sampler), i);
        }
        params.apply(program);
        int position = GLES20.glGetAttribLocation(program, "position");
        int coordinate = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, POSITIONS);
        GLES20.glEnableVertexAttribArray(coordinate);
        GLES20.glVertexAttribPointer(coordinate, 2, GLES20.GL_FLOAT, false, 0, TEXTURE_COORDINATES);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coordinate);
        frame.end();
    }

    public void release() {
        if (initialized) GLES20.glDeleteProgram(program);
        initialized = false;
    }

    private static FloatBuffer floats(float... values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
