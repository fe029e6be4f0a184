// Stand-in for the GL filter library's TwoPassFilter (not served): two shader passes over a frame,
// the first stepping along x (texelWidthOffset), the second along y (texelHeightOffset), each step
// one texel times the pass's offset scale.
package app.filter;

import gl.ShaderParams;

public class TwoPassFilter extends FilterGroup {

    public TwoPassFilter(String firstVertexShader, String firstFragmentShader,
                         String secondVertexShader, String secondFragmentShader) {
        addFilter(new Pass(firstVertexShader, firstFragmentShader, true));
        addFilter(new Pass(secondVertexShader, secondFragmentShader, false));
    }

    public float getFirstPassOffsetScale() {
        return 1f;
    }

    public float getSecondPassOffsetScale() {
        return 1f;
    }

    private class Pass extends ShaderFilter {
        private final boolean first;

        Pass(String vertexShader, String fragmentShader, boolean first) {
            super(vertexShader, fragmentShader);
            this.first = first;
        }

        @Override
        public void init() {
            super.init();
            declareParam("texelWidthOffset", ShaderParams.ParamType.FLOAT1);
            declareParam("texelHeightOffset", ShaderParams.ParamType.FLOAT1);
        }

        @Override
        public void onSizeChanged(int width, int height) {
            super.onSizeChanged(width, height);
            setParam("texelWidthOffset", first ? getFirstPassOffsetScale() / width : 0f);
            setParam("texelHeightOffset", first ? 0f : getSecondPassOffsetScale() / height);
        }
    }
}
