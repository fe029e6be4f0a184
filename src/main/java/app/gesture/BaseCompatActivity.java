package app.gesture;

/**
 * Adds no members; it only sits between BaseActivity and d.b_2.
 */
public class BaseCompatActivity extends d.b_2 {
}
