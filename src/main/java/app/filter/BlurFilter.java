/*
 * Blurs the image with a five-tap kernel outside a central region. Pixels within 0.3 texture units
 * of the center keep their color, and farther ones blend toward the blurred value. TwoPassFilter
 * uses the same shader pair for both passes, and blurSize is the offset scale of each pass.
 */
package app.filter;

public class BlurFilter extends TwoPassFilter {
    /**
     * Outputs the center coordinate plus two samples on each side along the step vector, at
     * 1.407333 and 3.294215 steps.
     */
    private static final String vertShader = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            " \n" +
            "uniform float texelWidthOffset;\n" +
            "uniform float texelHeightOffset;\n" +
            " \n" +
            "varying vec2 blurCoordinates[5];\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            " \n" +
            "    vec2 singleStepOffset = vec2(texelWidthOffset, texelHeightOffset);\n" +
            "    blurCoordinates[0] = inputTextureCoordinate.xy;\n" +
            "    blurCoordinates[1] = inputTextureCoordinate.xy + singleStepOffset * " + 1.407333 + ";\n" +
            "    blurCoordinates[2] = inputTextureCoordinate.xy - singleStepOffset * " + 1.407333 + ";\n" +
            "    blurCoordinates[3] = inputTextureCoordinate.xy + singleStepOffset * " + 3.294215 + ";\n" +
            "    blurCoordinates[4] = inputTextureCoordinate.xy - singleStepOffset * " + 3.294215 + ";\n" +
            "}\n";

    /**
     * The weights sum to 0.204164 + 2·0.304005 + 2·0.093913 = 1.0, so flat areas keep their
     * brightness. The blend factor clamp((d − 0.3)·4 + 0.2) is already 0.2 at the 0.3 boundary and
     * reaches 1 at d = 0.5, with full blur beyond.
     */
    private static final String fragShader = "" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform highp float texelWidthOffset;\n" +
            "uniform highp float texelHeightOffset;\n" +
            " \n" +
            "varying highp vec2 blurCoordinates[5];\n" +
            "\n" +
            "const lowp vec2 texture_center = vec2(0.5, 0.5);\n" +
            "const lowp float blur_start = 0.3;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    lowp vec4 centerColor = texture2D(inputImageTexture, blurCoordinates[0]);" +
            "    lowp float strength = distance(blurCoordinates[0], texture_center);" +
            "    if(strength < blur_start) {\n" +
            "        gl_FragColor = centerColor;\n" +
            "        return;\n" +
            "    }\n" +
            "    lowp vec4 sum = vec4(0.0);\n" +
            "    sum += centerColor * " + 0.204164 + ";\n" +
            "    sum += texture2D(inputImageTexture, blurCoordinates[1]) * " + 0.304005 + ";\n" +
            "    sum += texture2D(inputImageTexture, blurCoordinates[2]) * " + 0.304005 + ";\n" +
            "    sum += texture2D(inputImageTexture, blurCoordinates[3]) * " + 0.093913 + ";\n" +
            "    sum += texture2D(inputImageTexture, blurCoordinates[4]) * " + 0.093913 + ";\n" +
            "    gl_FragColor = mix(centerColor, sum, clamp((strength-blur_start)*4.0+0.2, 0.0, 1.0));\n" +
            "}\n";


    /**
     * The same scale is returned for both passes, so both passes spread their taps by the same
     * amount.
     */
    private float blurSize = 2.2f;

    public BlurFilter() {
        super(vertShader, fragShader, vertShader, fragShader);
    }


    @Override
    public float getFirstPassOffsetScale() {
        return blurSize;
    }

    @Override
    public float getSecondPassOffsetScale() {
        return blurSize;
    }
}
