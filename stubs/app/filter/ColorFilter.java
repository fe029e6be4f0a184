// Stand-in for the GL filter library's ColorFilter (not served): maps each colour of the image
// (input 0) through a 512x512 lookup table of 8x8 tiles (input 1).
package app.filter;

public class ColorFilter extends ShaderFilter {

    public ColorFilter() {
        super(VERTEX_SHADER, "" +
                "precision highp float;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform sampler2D inputImageTexture2;\n" +
                "vec2 tile(float index, vec3 color) {\n" +
                "    vec2 origin = vec2(mod(index, 8.0), floor(index / 8.0)) * 0.125;\n" +
                "    return origin + 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * color.rg;\n" +
                "}\n" +
                "void main()\n" +
                "{\n" +
                "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
                "    float blue = color.b * 63.0;\n" +
                "    vec4 low = texture2D(inputImageTexture2, tile(floor(blue), color.rgb));\n" +
                "    vec4 high = texture2D(inputImageTexture2, tile(ceil(blue), color.rgb));\n" +
                "    gl_FragColor = vec4(mix(low.rgb, high.rgb, fract(blue)), color.a);\n" +
                "}");
    }
}
