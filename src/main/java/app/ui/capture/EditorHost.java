/*
 * Declares the callbacks a capture editor host provides: title updates, item selection and
 * clearing, key presses, activity results and its source.
 */
package app.ui.capture;

import android.content.Intent;
import android.view.KeyEvent;

import app.material.MaterialItem;

public interface EditorHost {
    void setFilterTitle(String str);
    void onItemSelected(MaterialItem materialItem);
    void onItemCleared();
    boolean onKeyDown(int i, KeyEvent keyEvent);
    void handleActivityResult(int rc, int res, Intent data);
    String getSource();
}
