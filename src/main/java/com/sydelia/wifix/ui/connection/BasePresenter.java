/*
 * Base for the presenters here, keeping the Activity given at construction for subclasses.
 */
package com.sydelia.wifix.ui.connection;

import android.app.Activity;

public abstract class BasePresenter {

    protected Activity activity;

    public BasePresenter(Activity a) {
        activity = a;
    }
}
