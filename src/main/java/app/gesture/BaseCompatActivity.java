package app.gesture;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Adds no members; it only sits between BaseActivity and AppCompatActivity.
 */
public class BaseCompatActivity extends AppCompatActivity {
}
