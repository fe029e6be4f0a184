// Stand-in for the GL filter library's ShaderParams (not served): a shader's uniforms by name, with
// their type and value, uploaded to the program before each draw.
package gl;

import android.graphics.PointF;
import android.opengl.GLES20;

import java.util.LinkedHashMap;
import java.util.Map;

public class ShaderParams {

    public enum ParamType {
        FLOAT1,
        POINT_F
    }

    private final Map<String, ParamType> types = new LinkedHashMap<>();
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void declare(String name, ParamType type) {
        types.put(name, type);
    }

    public void set(String name, Object value) {
        values.put(name, value);
    }

    public void apply(int program) {
        for (Map.Entry<String, ParamType> param : types.entrySet()) {
            Object value = values.get(param.getKey());
            if (value == null) continue;
            int location = GLES20.glGetUniformLocation(program, param.getKey());
            if (param.getValue() == ParamType.POINT_F) {
                PointF point = (PointF) value;
                GLES20.glUniform2f(location, point.x, point.y);
            } else {
                GLES20.glUniform1f(location, (Float) value);
            }
        }
    }
}
