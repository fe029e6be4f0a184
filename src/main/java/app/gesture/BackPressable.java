package app.gesture;

/**
 * @Description: 处理back事件接口
 */
public interface BackPressable {
    /**
     * handle event when back key pressed
     *
     * @return  return true if the back key event has been handled
     *          or false if you want to receive it again
     */
    boolean onBackPressed();
}
