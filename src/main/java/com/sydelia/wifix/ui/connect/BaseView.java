package com.sydelia.wifix.ui.connect;

import android.app.Activity;

/**
 * This holds the Activity that subclasses use for views, resources, dialogs and UI-thread posting.
 */
public abstract class BaseView {
    protected Activity activity;

    public BaseView(Activity activity) {
        this.activity = activity;
    }


}
