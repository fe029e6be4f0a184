// Stand-in for the face engine's FaceDetector (the native face-landmark engine is not served):
// without the engine no face is found, so it reports none.
package face;

import java.util.Collections;
import java.util.List;

public class FaceDetector {

    public List<Face> getFaces() {
        return Collections.emptyList();
    }
}
