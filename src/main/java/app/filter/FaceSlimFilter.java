/*
 * Warps a frame around detected face landmarks to enlarge the eyes and pull the face contour, jaw,
 * chin and cheeks toward the nose. setFaceParam turns slider values into shader strengths,
 * onSizeChanged sets the width and height uniforms, and render loads each detected face's twelve
 * landmarks and runs the shader once per face. With no faces the shader runs once as a
 * pass-through. The filter reports itself inactive while every strength sits at its neutral value.
 */
package app.filter;

import java.util.List;

import face.Face;
import face.FaceDetector;
import frame.Frame;
import gl.ShaderParams;
import gl.GlUtils;

public class FaceSlimFilter extends ShaderFilter {

    /**
     * Asked for faces on every render.
     */
    private final FaceDetector faceDetector;
    /**
     * Frame size in thousands of pixels; the default matches a 720×1280 frame.
     */
    private float[] frameSize = {0.72f, 1.28f};
    /**
     * Neutral values: eye 0 and the others 1 leave the image unwarped.
     */
    private float eyeStrength = 0.0f;
    private float faceStrength = 1.0f;
    private float cheekStrength = 1.0f;
    private float chinStrength = 1.0f;

    /**
     * The vertex shader passes coordinates through. The fragment shader multiplies coordinates and
     * landmarks by width and height so distances follow the frame's aspect ratio, and divides back
     * before sampling; with found_face 0 the pixel is copied. Within 0.3 times the eyea–eyeb
     * distance of an eye, the sample is pulled toward the eye by the factor (d/r)^eye_strength,
     * which magnifies the eye. Example: d/r = 0.5 and eye_strength 0.2 sample at about 0.87 of the
     * distance, while eye_strength 0 gives a factor of 1 and no change.
     */
    public FaceSlimFilter(FaceDetector faceDetector) {
        // faceStretch returns the vector from origin toward target, capped at radius and scaled by
        // (1 − distance/radius)^curve. It is zero beyond radius or when origin equals target.
        // Subtracting it makes the pixel at origin sample from origin − direction, so the contour
        // seems moved toward target. Each target lies on the line to the nose, scaled by a
        // strength. The chin sides instead move toward chinCenter, 70% of the way from nose to
        // chin, by (face − 0.01)·(chin − 0.01), which is 0.9801 at both defaults. Each stage reads
        // the coordinate left by the stages before it.
        super(
                "" +
                        //顶点坐标
                        "attribute vec4 position;\n" +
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
                        "uniform sampler2D inputImageTexture;\n" +
                        "uniform float eye_strength;\n" +
                        "uniform float face_strength;\n" +
                        "uniform float chin_strength;\n" +
                        "uniform float cheek_strength;\n" +
                        "uniform float width;\n" +
                        "uniform float height;\n" +
                        // 是否检测到人脸
                        "uniform float found_face;\n" +
                        // 12个关键点
                        "uniform vec2 p_faceleft;\n" +
                        "uniform vec2 p_chin;\n" +
                        "uniform vec2 p_faceright;\n" +
                        "uniform vec2 p_nose;\n" +
                        "uniform vec2 p_eyea;\n" +
                        "uniform vec2 p_eyeb;\n" +
                        "uniform vec2 p_chinleft;\n" +
                        "uniform vec2 p_chinright;\n" +
                        "uniform vec2 p_cheekleft;\n" +
                        "uniform vec2 p_cheekright;\n" +
                        "uniform vec2 p_eyeleft;\n" +
                        "uniform vec2 p_eyeright;\n" +

                        "\n" +
                        "vec2 faceStretch(vec2 textureCoord, vec2 originPosition, vec2 targetPosition, float radius, float curve) {\n" +
                        "    vec2 direction = targetPosition - originPosition;\n" +
                        "    float lengthA = length(direction);\n" +
                        "    if(lengthA == 0.0){\n" +
                        "        return direction;\n" +
                        "    }\n" +
                        "    float lengthB = min(lengthA, radius);\n" +
                        "    direction *= lengthB / lengthA;\n" +
                        "    float infect = distance(textureCoord, originPosition)/radius;\n" +
                        "    infect = clamp(1.0-infect,0.0,1.0);\n" +
                        "    infect = pow(infect, curve);\n" +
                        "    return direction * infect;\n" +
                        "}\n" +
                        "void main() {\n" +
                        "    vec2 newCoord = vec2(textureCoordinate.x*width,textureCoordinate.y*height);\n" +
                        "    if(found_face > 0.0) {\n" +
                        "        vec2 eyea = vec2(p_eyea.x * width, p_eyea.y * height);\n" +
                        "        vec2 eyeb = vec2(p_eyeb.x * width, p_eyeb.y * height);\n" +
                        "        vec2 faceleft = vec2(p_faceleft.x * width, p_faceleft.y * height);\n" +
                        "        vec2 faceright = vec2(p_faceright.x * width, p_faceright.y * height);\n" +
                        "        vec2 chinleft = vec2(p_chinleft.x * width, p_chinleft.y * height);\n" +
                        "        vec2 chinright = vec2(p_chinright.x * width, p_chinright.y * height);\n" +
                        "        vec2 cheekleft = vec2(p_cheekleft.x * width, p_cheekleft.y * height);\n" +
                        "        vec2 cheekright = vec2(p_cheekright.x * width, p_cheekright.y * height);\n" +
                        "        vec2 eyeleft = vec2(p_eyeleft.x * width, p_eyeleft.y * height);\n" +
                        "        vec2 eyeright = vec2(p_eyeright.x * width, p_eyeright.y * height);\n" +
                        "        vec2 nose = vec2(p_nose.x * width, p_nose.y * height);\n" +
                        "        vec2 chin = vec2(p_chin.x * width, p_chin.y * height);\n" +
                        "        vec2 chinCenter = nose + (chin - nose) * 0.7;\n" +
                        "        float weight = 0.0;\n" +
                        //眼睛
                        "        float face_width = distance(eyea,eyeb);\n" +
                        "        float eyeRadius = face_width*0.30;\n" +
                        "        float dis_eye1 = distance(newCoord, eyea);\n" +
                        "        if(dis_eye1 < eyeRadius) {\n" +
                        "            weight = pow(dis_eye1 / eyeRadius, eye_strength);\n" +//power 幂
                        "            newCoord = eyea + (newCoord - eyea)*weight;\n" +
                        "        }\n" +
                        "        float dis_eye2 = distance(newCoord, eyeb);\n" +
                        "        if(dis_eye2 < eyeRadius) {\n" +
                        "            weight = pow(dis_eye2 / eyeRadius, eye_strength);\n" +
                        "            newCoord = eyeb + (newCoord - eyeb)*weight;\n" +
                        "        }\n" +
                        //瘦脸
                        "        float radius = face_width*1.0;\n" +
                        "        vec2 leftF = faceleft;\n" +
                        "        vec2 targetleftF = nose + (leftF - nose) * face_strength;\n" +
                        "        vec2 leftFplus = vec2(0.0);\n" +
                        "        leftFplus = faceStretch(newCoord, leftF, targetleftF, radius, 1.0);\n" +
                        "        newCoord = newCoord - leftFplus;\n" +
                        //开始处理右脸颊
                        "        vec2 rightF = faceright;\n" +
                        "        vec2 targetrightF = nose + (rightF - nose) * face_strength;\n" +
                        "        vec2 rightFplus = vec2(0.0);\n" +
                        "        rightFplus = faceStretch(newCoord, rightF, targetrightF, radius, 1.0);\n" +
                        "        newCoord = newCoord - rightFplus;\n" +
                        //开始处理左下巴
                        "        radius = face_width*1.2;\n" +
                        "        vec2 leftC = chinleft;\n" +
                        "        vec2 targetleftC = chinCenter + (leftC - chinCenter) * (face_strength-0.01)*(chin_strength-0.01);\n" +
                        "        vec2 leftCplus = vec2(0.0);\n" +
                        "        leftCplus = faceStretch(newCoord, leftC, targetleftC, radius, 1.0);\n" +
                        "        newCoord = newCoord - leftCplus;\n" +
                        //开始处理右下巴
                        "        vec2 rightC = chinright;\n" +
                        "        vec2 targetrightC = chinCenter + (rightC - chinCenter) * (face_strength-0.01)*(chin_strength-0.01);\n" +
                        "        vec2 rightCplus = vec2(0.0);\n" +
                        "        rightCplus = faceStretch(newCoord, rightC, targetrightC, radius, 1.0);\n" +
                        "        newCoord = newCoord - rightCplus;\n" +

                        "        radius = distance(nose, chin);\n" +
                        "        vec2 targetleftChin = nose + (chin - nose) * chin_strength;\n" +
                        "        vec2 chinplus = faceStretch(newCoord, chin, targetleftChin, radius, 1.0);\n" +
                        "        newCoord = newCoord - chinplus;\n" +

                        "        radius = distance(cheekleft, nose);\n" +
                        "        vec2 leftCheek = cheekleft;\n" +
                        "        vec2 targetleftCheek = nose + (leftCheek - nose) * cheek_strength;\n" +
                        "        vec2 leftCheekplus = vec2(0.0);\n" +
                        "        leftCheekplus = faceStretch(newCoord, leftCheek, targetleftCheek, radius, 1.0);\n" +
                        "        newCoord = newCoord - leftCheekplus;\n" +

                        "        radius = distance(cheekright, nose);\n" +
                        "        vec2 rightCheek = cheekright;\n" +
                        "        vec2 targetrightCheek = nose + (rightCheek - nose) * cheek_strength;\n" +
                        "        vec2 rightCheekplus = vec2(0.0);\n" +
                        "        rightCheekplus = faceStretch(newCoord, rightCheek, targetrightCheek, radius, 1.0);\n" +
                        "        newCoord = newCoord - rightCheekplus;\n" +

                        "        radius = distance(eyeleft, nose);\n" +
                        "        vec2 leftEye = eyeleft;\n" +
                        "        vec2 targetleftEye = nose + (leftEye - nose) * cheek_strength;\n" +
                        "        vec2 leftEyeplus = vec2(0.0);\n" +
                        "        leftEyeplus = faceStretch(newCoord, leftEye, targetleftEye, radius, 1.0);\n" +
                        "        newCoord = newCoord - leftEyeplus;\n" +

                        "        radius = distance(eyeright, nose);\n" +
                        "        vec2 rightEye = eyeright;\n" +
                        "        vec2 targetrightEye = nose + (rightEye - nose) * cheek_strength;\n" +
                        "        vec2 rightEyeplus = vec2(0.0);\n" +
                        "        rightEyeplus = faceStretch(newCoord, rightEye, targetrightEye, radius, 1.0);\n" +
                        "        newCoord = newCoord - rightEyeplus;\n" +

                        "    }\n" +
                        "    newCoord = vec2(newCoord.x/width, newCoord.y/height);\n" +
                        "    gl_FragColor = texture2D(inputImageTexture, newCoord);\n" +
                        "}"
        );
        this.faceDetector = faceDetector;
    }

    /**
     * Maps a slider value to shader strengths; other type codes are ignored. Type 6 sets face and
     * cheek together, so progress 1 gives 0.95 for both. Type 5 gives an eye strength of
     * 0.2·progress. Type 7 gives a chin strength of 1 − 0.1·progress, which is 0.9 at progress 1.
     * The fields keep these values so init can seed the uniforms with them.
     */
    public void setFaceParam(int type, float progress) {
        switch (type) {
            case 6:
                faceStrength = 1.0f - progress * 0.05f;
                cheekStrength = faceStrength;
                setParam("face_strength", faceStrength);
                setParam("cheek_strength", cheekStrength);
                break;
            case 5:
                eyeStrength = progress * 0.2f;
                setParam("eye_strength", eyeStrength);
                break;
            case 7:
                chinStrength = 1.0f - progress * 0.1f;
                setParam("chin_strength", chinStrength);
                break;
        }
    }

    @Override
    public void render(Frame frame) {
        List<Face> faces = faceDetector.getFaces();
        int faceSize = faces.size();

        // A single pass with found_face 0 still runs, so the frame is drawn unwarped.
        if (faceSize == 0) {// no faces
            setParam("found_face", 0.0f);
            super.render(frame);
            return;
        } else {
            setParam("found_face", 1.0f);
        }
        for (int i = 0; i < faceSize; i++) {
            // Every face renders into frame, so each warp builds on the result of the one before.
            Face face = faces.get(i);
            // Each landmark is converted with GlUtils.toShaderPoint and fed into the p_ uniform
            // that the fragment shader scales by width and height.
            setParam("p_nose", GlUtils.toShaderPoint(face.getNose()));
            setParam("p_faceleft", GlUtils.toShaderPoint(face.getFaceLeft()));
            setParam("p_faceright", GlUtils.toShaderPoint(face.getFaceRight()));
            setParam("p_cheekleft", GlUtils.toShaderPoint(face.getCheekLeft()));
            setParam("p_cheekright", GlUtils.toShaderPoint(face.getCheekRight()));
            setParam("p_eyea", GlUtils.toShaderPoint(face.getEyeA()));
            setParam("p_eyeb", GlUtils.toShaderPoint(face.getEyeB()));
            setParam("p_eyeleft", GlUtils.toShaderPoint(face.getEyeLeft()));
            setParam("p_eyeright", GlUtils.toShaderPoint(face.getEyeRight()));
            setParam("p_chin", GlUtils.toShaderPoint(face.getChin()));
            setParam("p_chinleft", GlUtils.toShaderPoint(face.getChinLeft()));
            setParam("p_chinright", GlUtils.toShaderPoint(face.getChinRight()));
            super.render(frame);
        }
    }

    @Override
    public void init() {
        super.init();
        // addParam seeds the strength and size uniforms with the current field values, so settings
        // made before init carry over. found_face and the landmarks are only declared, because
        // render sets them for each face.
        addParam("eye_strength", ShaderParams.ParamType.FLOAT1, eyeStrength);
        addParam("face_strength", ShaderParams.ParamType.FLOAT1, faceStrength);
        addParam("chin_strength", ShaderParams.ParamType.FLOAT1, chinStrength);
        addParam("cheek_strength", ShaderParams.ParamType.FLOAT1, cheekStrength);
        addParam("width", ShaderParams.ParamType.FLOAT1, frameSize[0]);
        addParam("height", ShaderParams.ParamType.FLOAT1, frameSize[1]);
        // Face keypoints
        declareParam("found_face", ShaderParams.ParamType.FLOAT1);
        declareParam("p_eyea", ShaderParams.ParamType.POINT_F);
        declareParam("p_eyeb", ShaderParams.ParamType.POINT_F);
        declareParam("p_nose", ShaderParams.ParamType.POINT_F);
        declareParam("p_faceleft", ShaderParams.ParamType.POINT_F);
        declareParam("p_faceright", ShaderParams.ParamType.POINT_F);
        declareParam("p_cheekleft", ShaderParams.ParamType.POINT_F);
        declareParam("p_cheekright", ShaderParams.ParamType.POINT_F);
        declareParam("p_eyeleft", ShaderParams.ParamType.POINT_F);
        declareParam("p_eyeright", ShaderParams.ParamType.POINT_F);
        declareParam("p_chin", ShaderParams.ParamType.POINT_F);
        declareParam("p_chinleft", ShaderParams.ParamType.POINT_F);
        declareParam("p_chinright", ShaderParams.ParamType.POINT_F);
    }

    @Override
    public boolean isActive() {
        // True only when the base filter is active and at least one strength is off neutral: eye
        // above 0, or another below 1. At the defaults it is false.
        return super.isActive() && (eyeStrength > 0f || faceStrength < 1f || cheekStrength < 1f || chinStrength < 1f);
    }

    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        // Sizes are stored in thousands of pixels, so 1080×1920 gives 1.08 and 1.92. Only their
        // ratio shapes the warp: radii come from landmark distances in the same scaled space, and
        // coordinates are divided by the same values before sampling.
        frameSize[0] = width / 1000f;
        frameSize[1] = height / 1000f;
        setParam("width", frameSize[0]);
        setParam("height", frameSize[1]);
    }
}
