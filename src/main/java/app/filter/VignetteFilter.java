/*
 * Darkens the image toward its edges. Pixels within 0.25 of the texture center keep their color.
 * Farther pixels have their RGB multiplied by an intensity that falls off smoothly, and alpha is
 * left unchanged.
 */
package app.filter;

/**
 * 暗角
 */
public class VignetteFilter extends ShaderFilter {

    public VignetteFilter() {
        // The vertex shader passes coordinates through. The intensity is smoothstep(0, 0.75, 1 −
        // d), which is exactly 1 at d = 0.25, so no seam appears at the boundary. d = 0.5 gives
        // about 0.74, and a corner at d ≈ 0.707 gives about 0.34.
        super(
                "" +
                        //顶点坐标
                        "attribute vec4 position;\n" +
                        //针对外部纹理
                        "attribute vec4 inputTextureCoordinate;\n" +
                        " \n" +
                        //传递给片元着色器，也就是最终的图片像素点的点位
                        "varying vec2 textureCoordinate;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = position;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "}",
                "" +
                        "precision highp float;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        " \n" +
                        //外部纹理
                        "uniform sampler2D inputImageTexture;\n" +
                        " \n" +
                        "const vec2 textureCenter = vec2(0.5, 0.5);" +
                        "const float darkStart = 0.25;" +
                        "const float darkEnd = 1.0; \n" +
                        "void main()\n" +
                        "{\n" +
                        "    vec4 imageColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "    float dis_center = distance(textureCoordinate, textureCenter);\n" +
                        "    if(dis_center > darkStart) {\n" +
                        "        float intensity = smoothstep(0.0, darkEnd - darkStart, darkEnd - dis_center);\n" +
                        "        gl_FragColor = vec4(imageColor.rgb * intensity, imageColor.a);\n" +
                        "    } else {\n" +
                        "        gl_FragColor = imageColor;\n" +
                        "    }" +
                        "}"
        );
    }
}
