/*
 * Bottom sheet offering an exit button that finishes the host activity and, when one is loaded,
 * showing the shared banner ad held by AdsManager. onCreateView inflates the layout and calls
 * setupViews to attach the ad and the click listener. onStart then replaces the window background
 * on Android O and later so the navigation bar area keeps the activity's color.
 */
package app.converter.ui;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.galnonia.unitconverter.R;

import ads.AdsManager;
import ads.AppUtils;

public class ExitBottomSheetFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    public static ExitBottomSheetFragment newInstance() {
        return new ExitBottomSheetFragment();
    }

    /**
     * Holder for the banner; set to GONE when no banner is ready.
     */
    LinearLayout bannerContainer = null;
    AppCompatButton exitButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.bottom_sheet_exit, container, false);

        setupViews(view);

        return view;
    }


    @Override
    public void onDestroyView() {

        super.onDestroyView();
        AppUtils.logDebug("ExitBottomDialogFragment onDestroyView++++");
    }

    @Override
    public void onStart() {
        super.onStart();
        // The background is replaced only when a dialog window exists and the device runs API 26
        // or newer.
        if (getDialog() != null && getDialog().getWindow() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Window window = getDialog().getWindow();
                DisplayMetrics metrics = new DisplayMetrics();
                // Screen height in pixels, used below as the top inset of the navigation bar
                // layer.
                window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // Left without a color, so this layer adds no fill over the sheet area.
                GradientDrawable dimDrawable = new GradientDrawable();
                GradientDrawable navigationBarDrawable = new GradientDrawable();
                navigationBarDrawable.setShape(GradientDrawable.RECTANGLE);
                navigationBarDrawable.setColor(getActivity().getWindow().getNavigationBarColor());
                Drawable[] layers = {dimDrawable, navigationBarDrawable};
                // the second layer is pushed below the screen height so only the navigation bar area gets its color
                LayerDrawable windowBackground = new LayerDrawable(layers);
                windowBackground.setLayerInsetTop(1, metrics.heightPixels);
                window.setBackgroundDrawable(windowBackground);
            }
        }
    }

    @Override
    public void onClick(View view) {
        AppUtils.vibrateLong(getActivity());
        // Only the exit button is handled; it finishes the host activity rather than just closing
        // the sheet.
        switch (view.getId()) {
            case R.id.bottom_sheet_exit_button:
                getActivity().finish();
        }
    }

    /**
     * A view can have only one parent, so the shared banner is first detached from wherever it was
     * shown before being added here. When no banner is loaded the container is hidden. Any
     * failure, such as a missing view, is logged and leaves the sheet without an ad.
     */
    public void setupViews(View view) {

        try {
            //add banner ad to container
            bannerContainer = view.findViewById(R.id.bottom_sheet_fb_container);
            exitButton = view.findViewById(R.id.bottom_sheet_exit_button);
            exitButton.setOnClickListener(this);
            if (AdsManager.bannerAd != null && AdsManager.exitBannerLoaded) {
                if (AdsManager.bannerAd.getParent() != null) {
                    ((ViewGroup) AdsManager.bannerAd.getParent()).removeView(AdsManager.bannerAd);
                }
                if (bannerContainer != null) {
                    bannerContainer.addView(AdsManager.bannerAd);
                }
            } else if (bannerContainer != null) {
                bannerContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            AppUtils.logError(e);
        }


    }


}
