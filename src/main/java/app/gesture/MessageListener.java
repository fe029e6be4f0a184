package app.gesture;

/**
 * @Description: 消息通知接口
 */
public interface MessageListener {
    /**
     * 显示消息，由具体实现决定
     */
    void showMessage(CharSequence message);
}
