// Stand-in for the GL filter library's texture type (the GL renderer's library is not served):
// a GL texture a filter can sample.
package frame;

public interface Texture {

    int getTextureId();

    void release();
}
