// Stand-in for the face engine's Face (the native face-landmark engine is not served): the
// landmarks of one detected face, each 0..1 in the image (origin top-left).
package face;

import android.graphics.PointF;

public interface Face {

    PointF getNose();

    PointF getFaceLeft();

    PointF getFaceRight();

    PointF getCheekLeft();

    PointF getCheekRight();

    PointF getEyeA();

    PointF getEyeB();

    PointF getEyeLeft();

    PointF getEyeRight();

    PointF getChin();

    PointF getChinLeft();

    PointF getChinRight();
}
