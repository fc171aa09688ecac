// Stand-in for SwipeRevealLayout's ViewBinderHelper (com.chauthai.swipereveallayout), which no registry
// here serves: remembers each row's open state by id across recycling, optionally one open row at a time.
package com.chauthai.swipereveallayout;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ViewBinderHelper {

    private final Map<String, Boolean> mOpen = new HashMap<>();
    private final Map<String, SwipeRevealLayout> mLayouts = new HashMap<>();
    private boolean mOpenOnlyOne;

    public void setOpenOnlyOne(boolean openOnlyOne) {
        mOpenOnlyOne = openOnlyOne;
    }

    public void bind(SwipeRevealLayout layout, final String id) {
        layout.setStateListener(null);
        mLayouts.values().remove(layout);
        mLayouts.put(id, layout);
        if (Boolean.TRUE.equals(mOpen.get(id))) {
            layout.open(false);
        } else {
            layout.close(false);
        }
        layout.setStateListener((l, open) -> {
            mOpen.put(id, open);
            if (open && mOpenOnlyOne) closeOthers(id);
        });
    }

    private void closeOthers(String id) {
        for (Map.Entry<String, Boolean> e : mOpen.entrySet()) {
            if (!TextUtils.equals(e.getKey(), id)) e.setValue(false);
        }
        for (Map.Entry<String, SwipeRevealLayout> e : mLayouts.entrySet()) {
            if (!TextUtils.equals(e.getKey(), id) && !e.getValue().isClosed()) e.getValue().close(true);
        }
    }
}
