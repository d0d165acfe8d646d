/*
 * Binds the Activity's existing toolbar: it finds the child views, shows a Wi-Fi switch icon that
 * matches the current adapter state, and attaches a navigation popup with rate and feedback
 * entries. The switch state is kept in wifiOn, which WifiSwitchClickListener reads to choose
 * between the presenter's onSwitchOff and onSwitchOn, so setPresenter must run before the switch
 * is tapped. createView must run before the popup, shadow and icon methods, because those fields
 * are only filled there. refreshToolbar repeats it, replacing the listeners and the popup.
 */
package com.sydelia.wifix.ui.connect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydelia.wifix.data.adapter.FeedbackAdapter;
import com.sydelia.wifix.master.R;
import com.sydelia.wifix.ui.connection.SwitchListener;
import com.sydelia.wifix.util.ActivityUtils;
import com.sydelia.wifix.util.WifiHelper;

public class ToolbarView extends BaseView {

    Toolbar toolbar;
    View shadowView;

    ListPopupWindow menuPopup;
    ImageView switchButton;
    ImageView toolbarIcon;
    TextView toolbarTitle;

    SwitchListener presenter;

    Resources resources;
    /**
     * Starts true, so before createView or the set*Icon methods run, the switch is treated as on.
     */
    boolean wifiOn = true;

    public ToolbarView(Activity activity) {
        super(activity);
        resources = activity.getResources();
    }

    private void initMenuPopup() {
        menuPopup = new ListPopupWindow(activity);
        FeedbackAdapter feedbackAdapter = new FeedbackAdapter(activity,
                new int[]{R.string.text_rate_us, R.string.text_feedback});
        menuPopup.setAdapter(feedbackAdapter);
        menuPopup.setOnItemClickListener(new ToolbarMenuItemClickListener(this));

        menuPopup.setBackgroundDrawable(resources.getDrawable(R.drawable.back_item_menu_window));
        menuPopup.setHeight(ListPopupWindow.WRAP_CONTENT);
        menuPopup.setWidth(ActivityUtils.dpToPx(activity, 200));
        // The popup anchors to toolbarIcon, so createView must assign that field before calling
        // this.
        menuPopup.setAnchorView(toolbarIcon);
        menuPopup.setVerticalOffset(10);
        menuPopup.setHorizontalOffset(50);
        menuPopup.setModal(false);
    }

    /**
     * This re-runs createView, which rebinds the listeners and builds a new menu popup each time.
     */
    public void refreshToolbar() {
        createView();
    }

    public void showPermissionDialog(final DialogInterface.OnClickListener clickListener) {
        // The dialog can't be cancelled by back or outside taps, so it closes through the allow
        // button, whose click reaches clickListener.
        new AlertDialog.Builder(activity)
                .setPositiveButton(R.string.text_allow, new PermissionDialogClickListener(
                        this, clickListener)).setCancelable(false)
                .setMessage(activity.getText(R.string.text_wifi_state_permission_rationale)).show();
    }

    public void setToolbarBackground(Drawable drawable) {
        // runOnUiThread lets any thread call this; when the caller is already on the UI thread,
        // the runnable runs at once.
        activity.runOnUiThread(new ToolbarBackgroundRunnable(this, drawable));
    }


    public void setPresenter(SwitchListener presenter) {
        this.presenter = presenter;
    }

    /**
     * Visibility changes only when it differs. Hiding uses INVISIBLE, so the shadow keeps its
     * layout space.
     */
    public void setShadowVisible(boolean visible) {
        if (visible) {
            if (shadowView.getVisibility() != View.VISIBLE) {
                shadowView.setVisibility(View.VISIBLE);
            }
        } else {
            if (shadowView.getVisibility() == View.VISIBLE) {
                shadowView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * This always returns null. Disabled and enabling show the off icon and enabled the on icon;
     * any other state keeps the current wifiOn value and leaves the icon unchanged.
     */
    @SuppressLint("InflateParams")
    public View createView() {

        toolbar = (Toolbar) activity.findViewById(R.id.wifix_tool_bar);
        toolbar.setNavigationIcon(resources.getDrawable(R.drawable.selector_toolbar_left_menu));

        toolbar.setNavigationOnClickListener(new ToolbarNavigationClickListener(this));

        View toolbarContentView = toolbar.findViewById(R.id.toolbar_title_view);
        toolbarIcon = (ImageView) toolbarContentView.findViewById(R.id.toolbar_icon);
        toolbarTitle = (TextView) toolbarContentView.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.app_name);

        switchButton = ((ImageView) toolbarContentView.findViewById(R.id.toolbar_menu));

        shadowView = activity.findViewById(R.id.entry_toolbar_shadow);

        switch (WifiHelper.getInstance().getWifiState()) {
            case WifiManager.WIFI_STATE_DISABLED:
            case WifiManager.WIFI_STATE_ENABLING:
                wifiOn = false;
                switchButton.setBackgroundResource(R.drawable.wifi_switch_off);
                break;
            case WifiManager.WIFI_STATE_ENABLED:
                wifiOn = true;
                switchButton.setBackgroundResource(R.drawable.wifi_switch_on);
                break;
        }

        // A new WifiSwitchClickListener is attached on every createView, replacing the previous
        // one.
        switchButton.setOnClickListener(new WifiSwitchClickListener(this));

        resources = activity.getResources();
        // initMenuPopup runs last because it anchors to the toolbarIcon found above.
        initMenuPopup();

        return null;

    }

    public void setIconEnabled(boolean enabled) {
        // Must follow createView, which assigns toolbarIcon.
        toolbarIcon.setEnabled(enabled);
    }

    /**
     * The flag is updated even before createView has found switchButton, and createView then
     * overwrites it for the disabled, enabling and enabled states.
     */
    public void setWifiOffIcon() {
        wifiOn = false;
        if (null != switchButton) {
            switchButton.setBackgroundResource(R.drawable.wifi_switch_off);
        }
    }


    /**
     * Mirrors setWifiOffIcon: the flag changes even when switchButton hasn't been found yet.
     */
    public void setWifiOnIcon() {
        wifiOn = true;
        if (null != switchButton) {
            switchButton.setBackgroundResource(R.drawable.wifi_switch_on);

        }
    }

}
