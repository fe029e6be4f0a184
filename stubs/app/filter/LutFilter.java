// Stand-in for the GL filter library's LutFilter (not served): makes a lookup table from a base
// one (input 0). The primary tone lifts its colours toward white, the secondary tone warms them
// toward red, and the intensity blends the result over the identity table (0 leaves colours as
// they are).
package app.filter;

import gl.ShaderParams;

public class LutFilter extends ShaderFilter {

    private float primaryTone = 0f;
    private float secondaryTone = 0f;
    private float intensity = 1f;

    public LutFilter() {
        super(VERTEX_SHADER, "" +
                "precision highp float;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform float primary_tone;\n" +
                "uniform float secondary_tone;\n" +
                "uniform float intensity;\n" +
                "void main()\n" +
                "{\n" +
                "    vec2 cell = floor(textureCoordinate * 8.0);\n" +
                "    vec3 identity = vec3(fract(textureCoordinate * 8.0), (cell.y * 8.0 + cell.x) / 63.0);\n" +
                "    vec3 color = texture2D(inputImageTexture, textureCoordinate).rgb;\n" +
                "    color = mix(color, vec3(1.0), 0.2 * primary_tone);\n" +
                "    color = mix(color, color * vec3(1.0, 0.9, 0.85) + vec3(0.08, 0.0, 0.0), secondary_tone);\n" +
                "    gl_FragColor = vec4(mix(identity, clamp(color, 0.0, 1.0), intensity), 1.0);\n" +
                "}");
    }

    public void setPrimaryTone(float value) {
        primaryTone = value;
        setParam("primary_tone", value);
    }

    public void setSecondaryTone(float value) {
        secondaryTone = value;
        setParam("secondary_tone", value);
    }

    public void setIntensity(float value) {
        intensity = value;
        setParam("intensity", value);
    }

    @Override
    public void init() {
        super.init();
        addParam("primary_tone", ShaderParams.ParamType.FLOAT1, primaryTone);
        addParam("secondary_tone", ShaderParams.ParamType.FLOAT1, secondaryTone);
        addParam("intensity", ShaderParams.ParamType.FLOAT1, intensity);
    }
}
