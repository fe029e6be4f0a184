// Stand-in for the GL filter library's FilterGroup (not served): filters applied to a frame one
// after another; a filter joins the pass while it is active, or always when set always active.
package app.filter;

import java.util.ArrayList;
import java.util.List;

import frame.Frame;

public class FilterGroup {

    protected boolean initialized;
    private final List<ShaderFilter> filters = new ArrayList<>();

    public void addFilter(ShaderFilter filter) {
        filters.add(filter);
    }

    public void init() {
        for (ShaderFilter filter : filters) {
            filter.init();
        }
        initialized = true;
    }

    public void render(Frame frame) {
        if (!initialized) init();
        for (ShaderFilter filter : filters) {
            if (filter.isAlwaysActive() || filter.isActive()) filter.render(frame);
        }
    }

    public boolean isActive() {
        for (ShaderFilter filter : filters) {
            if (filter.isAlwaysActive() || filter.isActive()) return true;
        }
        return false;
    }

    public void release() {
        for (ShaderFilter filter : filters) {
            filter.release();
        }
        initialized = false;
    }
}
