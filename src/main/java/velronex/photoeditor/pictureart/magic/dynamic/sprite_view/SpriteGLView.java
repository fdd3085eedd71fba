package velronex.photoeditor.pictureart.magic.dynamic.sprite_view;

import android.content.Context;
import android.opengl.GLES30;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.SystemClock;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import velronex.photoeditor.pictureart.magic.texture.Layer;

/**
 * The plainest GL view of the Magic layers: a unit quad per layer, placed by the layer's "model"
 * matrix (the view height spans -1..1), looping over the 12 s timeline.
 */
public class SpriteGLView extends GLSurfaceView implements GLSurfaceView.Renderer {

    private static final String VERTEX = "#version 300 es\n"
            + "layout(location = 0) in vec2 pos;\n"
            + "uniform mat4 projection;\nuniform mat4 model;\nout vec2 uv;\n"
            + "void main() { uv = vec2(pos.x + 1.0, 1.0 - pos.y) * 0.5; gl_Position = projection * model * vec4(pos, 0.0, 1.0); }\n";
    private static final String FRAGMENT = "#version 300 es\nprecision mediump float;\n"
            + "uniform sampler2D tex;\nuniform float texAlpha;\nin vec2 uv;\nout vec4 color;\n"
            + "void main() { color = texture(tex, uv) * texAlpha; }\n";
    private static final float[] QUAD = {-1, -1, 1, -1, -1, 1, 1, 1};

    private final List<Layer> layers = new ArrayList<>();
    private final float[] projection = new float[16];
    private FloatBuffer quad;
    private int program;
    private long startTime;

    public SpriteGLView(Context context) {
        super(context);
        setEGLContextClientVersion(3);
        setRenderer(this);
    }

    public void setSprites(List<Layer> sprites) {
        queueEvent(() -> {
            layers.clear();
            layers.addAll(sprites);
            for (Layer layer : layers) layer.loadTexture();
            if (getWidth() > 0) for (Layer layer : layers) layer.onSizeChanged(getWidth(), getHeight());
            startTime = SystemClock.uptimeMillis();
        });
    }

    private static int shader(int type, String source) {
        int shader = GLES30.glCreateShader(type);
        GLES30.glShaderSource(shader, source);
        GLES30.glCompileShader(shader);
        return shader;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        program = GLES30.glCreateProgram();
        GLES30.glAttachShader(program, shader(GLES30.GL_VERTEX_SHADER, VERTEX));
        GLES30.glAttachShader(program, shader(GLES30.GL_FRAGMENT_SHADER, FRAGMENT));
        GLES30.glLinkProgram(program);
        quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(QUAD).position(0);
        GLES30.glEnable(GLES30.GL_BLEND);
        GLES30.glBlendFunc(GLES30.GL_ONE, GLES30.GL_ONE_MINUS_SRC_ALPHA);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES30.glViewport(0, 0, width, height);
        float aspect = width / (float) height;
        Matrix.orthoM(projection, 0, -aspect, aspect, -1, 1, -1, 1);
        for (Layer layer : layers) layer.onSizeChanged(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES30.glClearColor(1, 1, 1, 1);
        GLES30.glClear(GLES30.GL_COLOR_BUFFER_BIT);
        GLES30.glUseProgram(program);
        GLES30.glUniformMatrix4fv(GLES30.glGetUniformLocation(program, "projection"), 1, false, projection, 0);
        GLES30.glUniform1i(GLES30.glGetUniformLocation(program, "tex"), 0);
        GLES30.glEnableVertexAttribArray(0);
        GLES30.glVertexAttribPointer(0, 2, GLES30.GL_FLOAT, false, 0, quad);
        int progress = (int) ((SystemClock.uptimeMillis() - startTime) % 12000);
        for (Layer layer : layers) {
            layer.update(progress);
            layer.draw(program);
            GLES30.glDrawArrays(GLES30.GL_TRIANGLE_STRIP, 0, 4);
        }
    }
}
