/*
 * Abstract base holding the hosting Activity for views whose UI is built in createView.
 */
package com.sydelia.wifix.ui.connect;

import android.app.Activity;
import android.view.View;

public abstract class BaseView {
    protected Activity activity;

    public BaseView(Activity activity) {
        this.activity = activity;
    }

    public abstract View createView();


}
