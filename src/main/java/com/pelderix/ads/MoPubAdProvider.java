/*
 * Adapts MoPub to the mediation banner, interstitial and native interfaces through one shared
 * instance, caching each SDK object by ad unit id for the later show, hasAd and destroy calls. A
 * loadAd that arrives before the SDK reports initialization is queued as a task; init's completion
 * listener replays the queue, and each replay calls loadAd again through a weak reference to the
 * original context. Native ads are drawn by MoPub's static renderer: the ViewBinder is built with
 * three generated view ids, addAdLogo gives the holder and two added views those ids before
 * rendering, and clicks on the holder's own views are forwarded to a hidden call-to-action button.
 */
package com.pelderix.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norlanex.mdt.core.bean.AdInstance;
import com.norlanex.mdt.sdk.ad.bannerad.BannerAdAdapter;
import com.norlanex.mdt.sdk.ad.bannerad.BannerAdView;
import com.norlanex.mdt.sdk.ad.interstitialad.InterstitialAdAdapter;
import com.norlanex.mdt.sdk.ad.nativead.AdIconView;
import com.norlanex.mdt.sdk.ad.nativead.MediaView;
import com.norlanex.mdt.sdk.ad.nativead.NativeAdAdapter;
import com.norlanex.mdt.sdk.ad.nativead.NativeAdView;
import com.norlanex.mdt.sdk.adcontrol.InterstitialManager;
import com.norlanex.mdt.sdk.adcontrol.NativeManager;
import com.norlanex.mdt.sdk.util.AppContextHolder;
import com.norlanex.mdt.sdk.util.DensityUtils;
import com.norlanex.mdt.sdk.util.ImageUtils;
import com.norlanex.mdt.sdk.util.Logger;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.ViewBinder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class MoPubAdProvider implements BannerAdAdapter, InterstitialAdAdapter,
        NativeAdAdapter {

    private static final MoPubAdProvider instance = new MoPubAdProvider();

    /**
     * The counter must be declared before the id fields below, because static initializers run in
     * source order and those fields call nextId.
     */
    private static final AtomicInteger viewIdCounter = new AtomicInteger(1);

    // layout id
    private static final int layoutId = nextId();
    /**
     * With the counter starting at 1, layoutId gets 1, iconId 2 and buttonId 3; the ViewBinder in
     * loadNative and addAdLogo use these same ids, which is what ties MoPub's renderer to views
     * added at show time.
     */
    private static final int iconId = nextId();
    private static final int buttonId = nextId();

    private Map<String, MoPubView> bannerViews = new ConcurrentHashMap<>();
    private Map<String, MoPubNative> nativeLoaders = new ConcurrentHashMap<>();
    private Map<String, MoPubInterstitial> interstitials = new ConcurrentHashMap<>();
    /**
     * Holds the native load handler for each ad unit id; showNative reads the loaded ad and its
     * images from it, so it outlives any single request.
     */
    private Map<String, MoPubNativeAdHandler> nativeListeners = new ConcurrentHashMap<>();
    /**
     * Loads queued while the SDK is not initialized; init runs them and clears the list once
     * initialization finishes.
     */
    private List<Runnable> pendingTasks = new ArrayList<>();


    private MoPubAdProvider() {
    }

    public static MoPubAdProvider getInstance() {
        return instance;
    }

    @Override
    public void loadAd(final Context context, final AdInstance paramPlacement) {
        // The queued task keeps only a weak reference to the context, so if that context is gone
        // by replay time the load is dropped without any failure callback.
        if (!isInitialized()) {
            pendingTasks.add(new Runnable() {
                @Override
                public void run() {
                    loadWithWeakContext(new WeakReference<>(context), paramPlacement);
                }
            });
            return;
        }
        // getPriority() picks the kind: 0 is banner, 1 native and 4 interstitial; other values,
        // including 2, which the Audience Network adapter treats as rewarded video, are only
        // logged.
        int placementType = paramPlacement.getPriority();
        switch (placementType) {
            case 0:
                loadBanner(context, paramPlacement);
                break;
            case 1:
                loadNative(context, paramPlacement);
                break;
            case 4:
                loadInterstitial(context, paramPlacement);
                break;
            default:
                Logger.log("placement type error");
        }
    }

    private void loadWithWeakContext(WeakReference<Context> paramContext, AdInstance paramPlacement) {
        Context context = paramContext.get();
        if (context != null) {
            // Re-entering loadAd repeats the initialization check; replay runs from init's
            // completion listener, so the check passes then.
            loadAd(context, paramPlacement);
        }
    }

    @Override
    public void showBanner(AdInstance paramPlacement, BannerAdView container) {
        MoPubView bannerView = bannerViews.get(paramPlacement.getAdUnitId());
        if (bannerView != null) {
            container.removeAllViews();
            if (bannerView.getParent() != null) {
                ((ViewGroup) bannerView.getParent()).removeAllViews();
            }
            container.addView(bannerView);
        }
    }

    @Override
    public void destroyBanner(AdInstance paramPlacement, BannerAdView container) {
        String adUnitId = paramPlacement.getAdUnitId();
        MoPubView bannerView = bannerViews.remove(adUnitId);
        container.removeAllViews();
        if (bannerView != null) {
            bannerView.destroy();
        }
    }

    @Override
    public void init(Context paramContext, String appKey) {
        // appKey is passed to SdkConfiguration as the ad unit id.
        MoPub.initializeSdk(paramContext, new SdkConfiguration.Builder(appKey).build(),
                new SdkInitializationListener() {
                    @Override
                    public void onInitializationFinished() {
                        Logger.log("mopub init success");
                        // Queued loads run through AppContextHolder.execute and the list is
                        // cleared afterwards, so no load is replayed twice.
                        for (Runnable task : pendingTasks) {
                            AppContextHolder.execute(task);
                        }
                        pendingTasks.clear();
                    }
                });
    }

    @Override
    public boolean isInitialized() {
        // Reads MoPub's own state rather than a local flag, so loads stay queued until the SDK
        // itself reports initialization.
        return MoPub.isSdkInitialized();
    }

    private void loadBanner(Context paramContext, AdInstance placement) {
        String adUnitId = placement.getAdUnitId();
        // A new view is built on every load with the application context, and put replaces any
        // earlier view for the id.
        MoPubView bannerView = new MoPubView(paramContext.getApplicationContext());
        bannerView.setAdUnitId(placement.getAdUnitId());
        bannerView.setBannerAdListener(new MoPubBannerListener(placement));
        bannerViews.put(adUnitId, bannerView);
        bannerView.loadAd();
    }

    private void loadNative(Context paramContext, AdInstance placement) {
        // The loader and its handler are created once per ad unit id and reused, so later loads
        // only call makeRequest; destroyNative removes both, and the next load then builds them
        // again.
        MoPubNative nativeAd = nativeLoaders.get(placement.getAdUnitId());
        if (nativeAd == null) {
            ViewBinder viewBinder = new ViewBinder.Builder(layoutId)
                    .privacyInformationIconImageId(iconId)
                    .callToActionId(buttonId)
                    .build();

            final MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new
                    MoPubStaticNativeAdRenderer(viewBinder);
            MoPubNativeAdHandler listener = new MoPubNativeAdHandler(placement);

            nativeAd = new MoPubNative(paramContext.getApplicationContext(), placement.getAdUnitId
                    (), listener);
            nativeListeners.put(placement.getAdUnitId(), listener);

            nativeAd.registerAdRenderer(moPubStaticNativeAdRenderer);
            nativeLoaders.put(placement.getAdUnitId(), nativeAd);
        }
        nativeAd.makeRequest();
    }

    private void loadInterstitial(Context paramContext, AdInstance paramPlacement) {
        // Interstitials here are built on an Activity; any other context reports failure to
        // InterstitialManager at once, and no SDK request is made.
        if (!(paramContext instanceof Activity)) {
            InterstitialManager.getInstance().onInstanceFailed(paramPlacement);
            return;
        }
        Activity activity = (Activity) paramContext;
        // Reused per ad unit id like the native loader, so repeated loads call load() on the same
        // object until destroyInterstitial removes it.
        MoPubInterstitial interstitial = interstitials.get(paramPlacement.getAdUnitId());
        if (interstitial == null) {
            interstitial = new MoPubInterstitial(activity, paramPlacement.getAdUnitId());
            interstitial.setInterstitialAdListener(new InterstitialAdHandler(paramPlacement));
            interstitials.put(paramPlacement.getAdUnitId(), interstitial);
        }
        interstitial.load();
    }

    @Override
    public void showAd(Context paramContext, AdInstance paramPlacement) {
        MoPubInterstitial interstitial = interstitials.get(paramPlacement.getAdUnitId());
        // Unlike the Audience Network adapter, showing leaves the interstitial cached; it is
        // released only by destroyInterstitial.
        if (hasAd(paramPlacement) && interstitial != null) {
            interstitial.show();
        }
    }

    /**
     * Not part of the adapter interfaces; because showAd keeps the interstitial, this is the only
     * path in the class that removes and destroys it.
     */
    public void destroyInterstitial(final AdInstance paramPlacement) {
        final MoPubInterstitial moPubInterstitial = interstitials.remove(paramPlacement
                .getAdUnitId());
        if (moPubInterstitial != null) {
            moPubInterstitial.destroy();
        }
    }

    @Override
    public boolean hasAd(AdInstance paramPlacement) {
        // Only interstitial placements (4) can report an ad, and only when MoPub says it is ready;
        // banner and native placements always give false.
        int placementType = paramPlacement.getPriority();
        switch (placementType) {
            case 4:
                MoPubInterstitial mopubInterstitial = interstitials.get(paramPlacement
                        .getAdUnitId());
                if (mopubInterstitial != null && mopubInterstitial.isReady()) {
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public int getMediationId() {
        return 8;
    }

    @Override
    public void showNative(AdInstance paramPlacement, NativeAdView holder) {
        MoPubNativeAdHandler listener = nativeListeners.get(paramPlacement.getAdUnitId());
        NativeAd nativeAd = null;
        if (listener != null) {
            nativeAd = listener.getNativeAd();
        }
        // Either no handler exists for this id or it holds no loaded ad yet; both cases report
        // code 2004 to NativeManager and leave the holder untouched.
        if (nativeAd == null) {
            NativeManager.getInstance().failLoad(paramPlacement.getAppKey(), 2004);
            return;
        }
        List<View> clickableViews = new ArrayList<>();
        MediaView mainImageView = null;
        AdIconView adIconView = null;
        if (holder.getMediaView() != null) {
            mainImageView = holder.getMediaView();
            clickableViews.add(mainImageView);
        }

        if (holder.getAdIconView() != null) {
            adIconView = holder.getAdIconView();
            clickableViews.add(adIconView);
        }

        if (holder.getTitleView() != null) {
            clickableViews.add(holder.getTitleView());
        }
        if (holder.getDescView() != null) {
            clickableViews.add(holder.getDescView());
        }

        if (holder.getCallToActionView() != null) {
            clickableViews.add(holder.getCallToActionView());
        }

        // Each listener looks up the hidden button at click time, because addAdLogo only adds it
        // at the end of this method; the click then goes through the view the ViewBinder names as
        // call-to-action.
        for (final View clickableView : clickableViews) {
            if (clickableView != null) {
                clickableView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.findViewById(buttonId).callOnClick();
                    }
                });
            }
        }
        if (listener.getMainImage() != null && mainImageView != null) {
            mainImageView.removeAllViews();
            ImageView mainImage = new ImageView(holder.getContext());
            mainImageView.addView(mainImage);

            // A null bitmap from ImageUtils.toBitmap leaves the ImageView empty but still
            // attached.
            Bitmap mainBitmap = ImageUtils.toBitmap(listener.getMainImage());
            if (mainBitmap != null) {
                mainImage.setImageBitmap(mainBitmap);
            }
            // The sizes are set after addView because the ImageView only gets layout params from
            // its container once it is added; before that getLayoutParams() returns null.
            mainImage.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
            mainImage.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
            mainImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.findViewById(buttonId).callOnClick();
                }
            });
        }

        if (listener.getIconImage() != null && adIconView != null) {
            adIconView.removeAllViews();
            ImageView iconImage = new ImageView(holder.getContext());
            adIconView.addView(iconImage);

            Bitmap iconBitmap = ImageUtils.toBitmap(listener.getIconImage());
            if (iconBitmap != null) {
                iconImage.setImageBitmap(iconBitmap);
            }
            iconImage.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
            iconImage.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
            adIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.findViewById(buttonId).callOnClick();
                }
            });
        }
        addAdLogo(nativeAd, holder);
    }

    @Override
    public void destroyNative(final AdInstance paramPlacement, com.norlanex.mdt.sdk.ad.nativead.NativeAd holder) {
        // Removing both the loader and the handler makes the next loadNative start from scratch;
        // the handler's ad and images are cleared so anything still holding the handler finds no
        // ad.
        MoPubNative nativeAd = nativeLoaders.remove(paramPlacement.getAdUnitId());
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        MoPubNativeAdHandler listener = nativeListeners.remove(paramPlacement.getAdUnitId());
        if (listener != null) {
            listener.setIconImage(null);
            listener.setMainImage(null);
            listener.setNativeAd(null);
        }

    }

    private void addAdLogo(NativeAd nativeAd, RelativeLayout holder) {
        try {

            // The holder takes the ViewBinder's layout id, and the button and logo take its
            // call-to-action and privacy-icon ids, so prepare and renderAdView can find them
            // inside the holder.
            holder.setId(layoutId);

            Button button = new Button(holder.getContext());
            button.setId(buttonId);
            // Kept GONE; it only serves as the target for clicks forwarded from the holder's
            // visible views.
            button.setVisibility(View.GONE);
            holder.addView(button);

            ImageView logoImage = new ImageView(holder.getContext());
            logoImage.setId(iconId);
            holder.addView(logoImage);

            int logoWidth = DensityUtils.dpToPx(15.0F);

            // The casts below hold because the holder is a RelativeLayout, whose addView gives
            // children RelativeLayout.LayoutParams; the rules pin the square logo to the top right
            // corner.
            logoImage.getLayoutParams().width = logoWidth;
            logoImage.getLayoutParams().height = logoWidth;

            ((RelativeLayout.LayoutParams) logoImage.getLayoutParams()).addRule(RelativeLayout
                    .ALIGN_PARENT_RIGHT);
            ((RelativeLayout.LayoutParams) logoImage.getLayoutParams()).addRule(RelativeLayout
                    .ALIGN_PARENT_TOP);

            nativeAd.prepare(holder);
            nativeAd.renderAdView(holder);
        } catch (Exception e) {
            Logger.error("addAndShowAdLogo error", e);
        }
    }

    // generates view ids in 1..0xFFFFFF, wrapping around
    private static int nextId() {
        // The compare-and-set retries when another thread moved the counter between get and set,
        // so no value is handed out twice; at 0xFFFFFF the call returns 0xFFFFFF and stores 1.
        while (true) {
            final int result = viewIdCounter.get();
            int newValue = result + 1;
            if (newValue > 0xFFFFFF) {
                newValue = 1;
            }
            if (viewIdCounter.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }
}
