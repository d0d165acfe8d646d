/*
 * Drives the main Wi-Fi screen inside the Activity's main_content view. It has a sticky-header
 * hotspot list shown while Wi-Fi is on, and an off panel with an enable button and balloon
 * animations. The list header has connected, not-connected and find-free-wifi parts, which
 * updateHeaderState switches. createView must run first because it looks up every view and shows
 * the loading dialog, and its header step needs the wifiListView found by the list step. Helper
 * listeners and runnables are built with this object, and calls from other threads come in through
 * runOnUiThread in showMessage and showLoading.
 */
package com.sydelia.wifix.ui.connect;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydelia.wifix.data.adapter.ItemMenuAdapter;
import com.sydelia.wifix.data.adapter.WifiListAdapter;
import com.sydelia.wifix.data.entity.WifiHotspots;
import com.sydelia.wifix.master.R;
import com.sydelia.wifix.ui.connection.HotspotListener;
import com.sydelia.wifix.ui.widget.ConfirmDialog;
import com.sydelia.wifix.ui.widget.PasswordDialog;
import com.sydelia.wifix.ui.widget.LoadingDialog;
import com.sydelia.wifix.ui.widget.airballoon.AirBalloonLayout;
import com.sydelia.wifix.ui.widget.rippleLayout.RippleLayout;
import com.sydelia.wifix.ui.widget.rippleLayout.RippleLayoutListener;
import com.sydelia.wifix.util.ActivityUtils;
import com.sydelia.wifix.util.Logger;
import com.sydelia.wifix.util.WifiHelper;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class WifiMainView extends BaseView {

    int selectedPosition = 0;
    /**
     * Starts at -1; showInputDialog sets it to 19 or 21 depending on the request code.
     */
    int pendingRequestCode = -1;

    Resources resources;
    StickyListHeadersListView wifiListView;
    Button enableWifiButton;
    TextView wifiDisabledTips;
    ImageView wifiOffIcon;
    ListPopupWindow itemMenuPopup;
    LoadingDialog loadingDialog;

    private View contentView;

    private RelativeLayout wifiOffView;
    private View wifiOnView;
    View listHeaderView;
    View connectedHeaderView, connectedHeaderShadow;
    View findFreeWifiView;
    View notConnectedHeaderView;
    View findFreeWifiPlaceholder;
    View placeholderView;
    TextView connectedInfoText, shareButton, otherPwdButton;
    ImageView routerImage;
    ImageButton findFreeWifiButton;
    Button findFreeWifiHeaderButton;
    RippleLayout rippleLayout, innerRippleLayout;

    HotspotListener presenter;
    WifiListAdapter wifiListAdapter;


    private AirBalloonLayout notConnectedBalloon1;
    private AirBalloonLayout notConnectedBalloon2;
    private AirBalloonLayout notConnectedBalloon3;
    private AirBalloonLayout notConnectedBalloon4;
    AirBalloonLayout wifiOffBalloon1;
    AirBalloonLayout wifiOffBalloon2;
    AirBalloonLayout wifiOffBalloon3;
    AirBalloonLayout wifiOffBalloon4;

    /**
     * Created with the object so initHeaderView can attach them: this one goes to
     * innerRippleLayout and the outer one to rippleLayout.
     */
    private RippleLayoutListener innerRippleListener = new DialogRippleListener(this);

    private RippleLayoutListener outerRippleListener = new ListRippleListener(this);

    public WifiMainView(Activity activity) {
        super(activity);
        resources = activity.getResources();
    }

    private void initWifiListView() {

        // wifiOnView is searched inside contentView, so createView must set contentView first.
        wifiOnView = contentView.findViewById(R.id.display_when_wifi_on);
        wifiListView = (StickyListHeadersListView) wifiOnView.findViewById(R.id.wifi_list);

        wifiListView.setOnItemClickListener(new HotspotItemClickListener(this));
        wifiListView.setOnItemLongClickListener(new HotspotLongClickListener(this));
        // A null divider removes row separators.
        wifiListView.setDivider(null);
        wifiListView.setOnScrollListener(new ListScrollListener(this));

    }

    private void initWifiOffView() {

        // The cast requires display_when_wifi_off to be a RelativeLayout in the layout.
        wifiOffView = (RelativeLayout) contentView.findViewById(R.id.display_when_wifi_off);

        enableWifiButton = (Button) wifiOffView.findViewById(R.id.btn_wifi_enable);
        enableWifiButton.setText(activity.getString(R.string.text_enable));
        enableWifiButton.setOnClickListener(new EnableWifiClickListener(this));

        wifiDisabledTips = (TextView) wifiOffView.findViewById(R.id.tips_wifi_disabled);

        wifiOffIcon = (ImageView) wifiOffView.findViewById(R.id.icon_wifi_disable);

        // The off panel uses balloon ids 5 to 8; the not-connected header uses 1 to 4.
        wifiOffBalloon1 = (AirBalloonLayout) wifiOffView.findViewById(R.id.airBallLayout5);
        wifiOffBalloon2 = (AirBalloonLayout) wifiOffView.findViewById(R.id.airBallLayout6);
        wifiOffBalloon3 = (AirBalloonLayout) wifiOffView.findViewById(R.id.airBallLayout7);
        wifiOffBalloon4 = (AirBalloonLayout) wifiOffView.findViewById(R.id.airBallLayout8);

    }

    private void initHeaderView() {

        // Inflated with no parent, then added as a list header at the end of this method.
        listHeaderView = View.inflate(activity, R.layout.layout_wifix_list_header, null);
        listHeaderView.setFitsSystemWindows(true);
        connectedHeaderView = listHeaderView.findViewById(R.id.view_header_connected);
        connectedHeaderShadow = listHeaderView.findViewById(R.id.header_connected_shadow);

        otherPwdButton = (TextView) connectedHeaderView.findViewById(R.id.button_other_pwd_on_connected_header);

        otherPwdButton.setOnClickListener(new OtherPwdClickListener(this));

        shareButton = (TextView) connectedHeaderView.findViewById(R.id.button_share_on_connected_header);

        shareButton.setOnClickListener(new ShareClickListener(this));

        connectedInfoText = (TextView) connectedHeaderView.findViewById(R.id.text_connected_info);
        rippleLayout = (RippleLayout) connectedHeaderView.findViewById(R.id.ripple_layout);

        rippleLayout.setRippleListener(outerRippleListener);

        innerRippleLayout = (RippleLayout) connectedHeaderView.findViewById(R.id.inner_ripple_layout);
        innerRippleLayout.setRippleListener(innerRippleListener);
        routerImage = (ImageView) connectedHeaderView.findViewById(R.id.view_router);

        // ConnectedHeaderRunnable runs 200 ms later on the Looper of the calling thread, after the
        // header below has been added to the list.
        new Handler().postDelayed(new ConnectedHeaderRunnable(this), 200);

        findFreeWifiView = listHeaderView.findViewById(R.id.view_find_free_wifi);
        findFreeWifiPlaceholder = findFreeWifiView.findViewById(R.id.placeholder_for_find_free_wifi);

        findFreeWifiButton = (ImageButton) findFreeWifiView.findViewById(R.id.find_free_wifi);
        findFreeWifiButton.setOnClickListener(new FindFreeWifiClickListener(this));

        notConnectedHeaderView = listHeaderView.findViewById(R.id.view_header_not_connected);

        findFreeWifiHeaderButton = (Button) notConnectedHeaderView.findViewById(R.id.button_find_free_wifi_on_not_connected_header);
        findFreeWifiHeaderButton.setOnClickListener(new FindFreeWifiHeaderClickListener(this));

        notConnectedBalloon1 = (AirBalloonLayout) notConnectedHeaderView.findViewById(R.id.airBallLayout1);
        notConnectedBalloon2 = (AirBalloonLayout) notConnectedHeaderView.findViewById(R.id.airBallLayout2);
        notConnectedBalloon3 = (AirBalloonLayout) notConnectedHeaderView.findViewById(R.id.airBallLayout3);
        notConnectedBalloon4 = (AirBalloonLayout) notConnectedHeaderView.findViewById(R.id.airBallLayout4);

        // false marks the header as not selectable, and its data is null.
        wifiListView.addHeaderView(listHeaderView, null, false);
        // The sticky offset is 56 dp, converted to pixels by ActivityUtils.dpToPx.
        wifiListView.setStickyHeaderTopOffset(ActivityUtils.dpToPx(activity, 56));

    }

    private void initLoadingDialog() {
        // The loading dialog shows as soon as createView runs. dismissDialog closes it, and
        // showConnecting changes its message and whether it can be cancelled.
        loadingDialog = new LoadingDialog(activity, R.style.LoadingDialogStyle);
        loadingDialog.show();
    }

    /**
     * Both delays count from this call, so RippleStartRunnable runs at 410 ms and ShowRouterRunnable
     * 590 ms after it, at 1000 ms.
     */
    final void startRipple() {
        // The inner ripple starts at once, before both delayed runnables.
        innerRippleLayout.start();
        new Handler().postDelayed(new RippleStartRunnable(this), 410);

        new Handler().postDelayed(new ShowRouterRunnable(this), 1000);

    }

    /**
     * Only the four not-connected header balloons are hidden here; the off-panel ones are hidden
     * in startWifiOffAnimation.
     */
    private void hideBalloons() {
        notConnectedBalloon1.hide();
        notConnectedBalloon2.hide();
        notConnectedBalloon3.hide();
        notConnectedBalloon4.hide();
    }

    final void showBalloons() {
        notConnectedBalloon1.startAnimation();
        notConnectedBalloon2.startAnimation();
        notConnectedBalloon3.startAnimation();
        notConnectedBalloon4.startAnimation();
    }

    public View createView() {

        // contentView comes from the Activity's own layout, so its content view must already be
        // set. The init order matters because initHeaderView adds to wifiListView.
        contentView = activity.findViewById(R.id.main_content);
        initWifiListView();
        initWifiOffView();
        initHeaderView();
        initLoadingDialog();

        return contentView;

    }

    /**
     * Acts only when the off panel is INVISIBLE. If it is VISIBLE or GONE, both panels stay as
     * they are and no animation plays.
     */
    public void showWifiOff(int wifiState) {

        if (View.INVISIBLE == wifiOffView.getVisibility()) {
            Logger.log("showWifiOffView");
            wifiOffView.setVisibility(View.VISIBLE);
            wifiOnView.setVisibility(View.INVISIBLE);
            // ENABLING goes back to the on view if the state already reads ENABLED; else the
            // ENABLED broadcast shows it later. Every other state keeps the off view and plays its
            // entrance animation.
            if (WifiManager.WIFI_STATE_ENABLING == wifiState) {
                wifiState = WifiHelper.getInstance().getWifiState();
                if (WifiManager.WIFI_STATE_ENABLED == wifiState) {
                    showWifiOn();
                }
            } else {
                startWifiOffAnimation();
            }
        }
    }

    public void showInputDialog(int requestCode, WifiHotspots hotspot) {

        int iconResource;
        // Request code 112 selects the connect icon and sets pendingRequestCode to 19. Any other
        // code selects the share icon and 21.
        if (112 == requestCode) {
            iconResource = R.drawable.icon_input_dialog_connect;
            pendingRequestCode = 19;
        } else {
            iconResource = R.drawable.icon_input_dialog_share;
            pendingRequestCode = 21;
        }

        // The dialog and the cancel listener both receive the request code, while the confirm
        // listener gets the dialog and the hotspot.
        final PasswordDialog hotspotDialog = new PasswordDialog(activity, requestCode);

        hotspotDialog.setTitle(hotspot.getSsid());
        hotspotDialog.setIcon(iconResource);
        hotspotDialog.setCancelable(true);
        hotspotDialog.setPasswordVisible(false);
        hotspotDialog.setConfirmListener(new PasswordConfirmListener(this, hotspotDialog, hotspot));
        hotspotDialog.setCancelListener(new DialogCancelListener(this, requestCode));
        hotspotDialog.show();
        // setDismissable is called after show(), as with the other dialogs here.
        hotspotDialog.setDismissable(true);

    }

    /**
     * layoutType 29 hides every header part and 30 shows the connected header with info. 31 shows
     * the not-connected header and replays its balloons, and 32 shows the placeholder with the
     * find-free-wifi view. Any other value only logs.
     */
    public void updateHeaderState(int layoutType, String info) {

        switch (layoutType) {

            case 29:

                findFreeWifiPlaceholder.setVisibility(View.GONE);
                connectedHeaderView.setVisibility(View.GONE);
                notConnectedHeaderView.setVisibility(View.GONE);
                findFreeWifiView.setVisibility(View.GONE);

                connectedHeaderShadow.setVisibility(View.GONE);
                break;

            case 30:

                findFreeWifiPlaceholder.setVisibility(View.GONE);
                notConnectedHeaderView.setVisibility(View.GONE);
                connectedHeaderView.setVisibility(View.VISIBLE);

                findFreeWifiView.setVisibility(View.VISIBLE);

                // For info "Cafe", the text is "Cafe", a space, then the text_connected resource.
                connectedInfoText.setText(info + " " + resources.getString(R.string.text_connected));


                connectedHeaderShadow.setVisibility(View.VISIBLE);
                break;
            case 31:
                findFreeWifiPlaceholder.setVisibility(View.GONE);
                connectedHeaderView.setVisibility(View.GONE);
                findFreeWifiView.setVisibility(View.GONE);
                notConnectedHeaderView.setVisibility(View.VISIBLE);

                connectedHeaderShadow.setVisibility(View.GONE);


                // The balloons are hidden now, and ShowBalloonsRunnable follows 400 ms later on this
                // thread's Looper.
                hideBalloons();

                new Handler().postDelayed(new ShowBalloonsRunnable(this), 400);
                break;

            case 32:
                findFreeWifiPlaceholder.setVisibility(View.VISIBLE);
                connectedHeaderView.setVisibility(View.GONE);
                notConnectedHeaderView.setVisibility(View.GONE);
                findFreeWifiView.setVisibility(View.VISIBLE);

                connectedHeaderShadow.setVisibility(View.GONE);
                break;
            default:
                Logger.log("wrong type");
                break;
        }

    }

    public void showLocationPermissionDialog(final DialogInterface.OnClickListener onAllowListener) {

        // As in ToolbarView's permission dialog, it can't be cancelled, and its allow button goes
        // through a DelegatingDialogListener built with onAllowListener.
        new AlertDialog.Builder(activity)
                .setPositiveButton(R.string.text_allow, new DelegatingDialogListener(this, onAllowListener)).setCancelable(false)
                .setMessage(activity.getText(R.string.text_location_permission_rationale)).show();

    }


    public void startViewAnimation(View view, Animation animation) {
        view.startAnimation(animation);
    }

    public void showItemMenu(View view, WifiHotspots hotspot) {

        // A new popup is built on each call and kept in itemMenuPopup so dismissItemMenu can close
        // the latest one.
        itemMenuPopup = new ListPopupWindow(activity);

        String[] original = resources.getStringArray(R.array.list_item_menu);

        String[] finalArray;
        // A positive network id selects the menu array that has a forget entry; zero or negative
        // keeps the base list.
        if (hotspot.getNetworkId() > 0) {
            finalArray = resources.getStringArray(R.array.list_item_menu_with_forget);
        } else {
            finalArray = original;
        }

        ItemMenuAdapter menuAdapter = new ItemMenuAdapter(activity, finalArray);
        itemMenuPopup.setAdapter(menuAdapter);

        itemMenuPopup.setOnItemClickListener(new HotspotMenuClickListener(this, hotspot));

        itemMenuPopup.setBackgroundDrawable(resources.getDrawable(R.drawable.back_item_menu_window));
        itemMenuPopup.setHeight(ListPopupWindow.WRAP_CONTENT);
        // The popup is 150 dp wide and shifted 65 dp right and 8 dp up from the anchor, all
        // converted to pixels.
        itemMenuPopup.setWidth(ActivityUtils.dpToPx(activity, 150));
        itemMenuPopup.setAnchorView(view);
        itemMenuPopup.setVerticalOffset(-ActivityUtils.dpToPx(activity, 8));
        itemMenuPopup.setHorizontalOffset(ActivityUtils.dpToPx(activity, 65));
        itemMenuPopup.setModal(false);
        itemMenuPopup.show();

    }

    public void setWifiListAdapter(WifiListAdapter wifiListAdapter) {
        this.wifiListAdapter = wifiListAdapter;
        // wifiListView must already exist, so createView runs before this.
        wifiListView.setAdapter(wifiListAdapter);
    }

    public void setPresenter(HotspotListener presenter) {
        this.presenter = presenter;
    }

    public void showMessage(String message) {
        // runOnUiThread allows callers off the UI thread; the runnable gets this view and the
        // message.
        activity.runOnUiThread(new ShowHotspotToastRunnable(this, message));
    }

    public void showLoading(boolean isVisible) {
        activity.runOnUiThread(new WifiEnablingTextRunnable(this, isVisible));
    }

    /**
     * A non-null ssid sets the text_connecting string, a space and the ssid, for example "...
     * Cafe"; null resets the message. Hiding only makes the dialog non-cancelable and does not
     * dismiss it.
     */
    public void showConnecting(boolean isVisible, String ssid) {
        if (isVisible) {
            if (null != ssid) {
                loadingDialog.setMessage(resources.getString(R.string.text_connecting) + " " + ssid);
            } else {
                loadingDialog.resetMessage();
            }
            loadingDialog.setCancelable(true);
        } else {
            loadingDialog.setCancelable(false);
        }
    }

    public void showWifiOn() {
        Logger.log("showWifiOnView");
        // Unlike showWifiOff, this switches panels with no visibility check.
        wifiOnView.setVisibility(View.VISIBLE);
        wifiOffView.setVisibility(View.INVISIBLE);
    }

    public void showConfirmDialog(int currentAction, WifiHotspots hotspot) {

        final ConfirmDialog confirmDialog = new ConfirmDialog(activity, currentAction);

        // Action 113 uses the cellular icon; any other action uses the forget icon.
        confirmDialog.setIcon(113 ==
                currentAction ? R.drawable.ic_signal_cellular : R.drawable.dialog_forget_open);

        // A null hotspot gives an empty message instead of an ssid.
        confirmDialog.setMessage((null != hotspot ? hotspot.getSsid() : ""));
        confirmDialog.setConfirmListener(new CellularSettingsListener(this, currentAction, hotspot));
        confirmDialog.setCancelListener(new DialogDismissListener(this, currentAction));
        confirmDialog.show();
        confirmDialog.setDismissable(true);

    }

    public void dismissDialog() {
        loadingDialog.dismiss();
    }

    public void dismissItemMenu() {
        // The null check covers calls made before any item menu was built.
        if (null != itemMenuPopup && itemMenuPopup.isShowing()) {
            itemMenuPopup.dismiss();
        }
    }

    public void startWifiOffAnimation() {
        Logger.log("startWifiOffAnim");

        // Everything in the off panel is hidden first so the delayed steps can reveal it.
        wifiOffBalloon1.hide();
        wifiOffBalloon2.hide();
        wifiOffBalloon3.hide();
        wifiOffBalloon4.hide();

        wifiOffIcon.setVisibility(View.INVISIBLE);
        wifiDisabledTips.setVisibility(View.INVISIBLE);
        enableWifiButton.setVisibility(View.INVISIBLE);


        // StartAnimationsRunnable runs 200 ms after this call, while the three sets go to
        // PlayAnimationSetsRunnable at 700 ms.
        new Handler().postDelayed(new StartAnimationsRunnable(this), 200);

        AnimationSet set1 = new AnimationSet(false);


        // Each set slides up from 150 or 230 pixels below its place while fading from 0 to 1
        // alpha. set1 lasts 500 ms, set2 700 ms and set3 1000 ms.
        TranslateAnimation translateAnimation1 = new TranslateAnimation(0, 0, 150, 0);

        AlphaAnimation alphaAnimation1 = new AlphaAnimation(0, 1);


        set1.setDuration(500);
        set1.addAnimation(translateAnimation1);
        set1.addAnimation(alphaAnimation1);

        AnimationSet set2 = new AnimationSet(false);


        TranslateAnimation translateAnimation2 = new TranslateAnimation(0, 0, 230, 0);

        AlphaAnimation alphaAnimation2 = new AlphaAnimation(0, 1);


        set2.setDuration(700);
        set2.setStartTime(200);
        set2.addAnimation(translateAnimation2);
        set2.addAnimation(alphaAnimation2);

        AnimationSet set3 = new AnimationSet(false);


        TranslateAnimation translateAnimation3 = new TranslateAnimation(0, 0, 150, 0);

        AlphaAnimation alphaAnimation3 = new AlphaAnimation(0, 1);


        set3.setDuration(1000);
        set3.setStartTime(300);
        set3.addAnimation(translateAnimation3);
        set3.addAnimation(alphaAnimation3);

        // Only set1 gets AnimationEndListener, so only its end is reported.
        set1.setAnimationListener(new AnimationEndListener(this));

        new Handler().postDelayed(new PlayAnimationSetsRunnable(this, set1, set2, set3), 700);

    }


}
