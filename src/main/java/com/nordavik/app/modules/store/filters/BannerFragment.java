/*
 * Builds one store banner card in one of two modes, chosen from its arguments. In the first mode
 * it shows a filter entry: a click is logged and passed to the host context when that context
 * implements BannerClickListener. In the second mode it shows a VIP promotion for ad ids 1 to 3,
 * and a click opens the VIP screen. newInstance packs the inputs into arguments, onCreateView
 * inflates the binding, and onActivityCreated, which runs after it, reads the arguments and binds
 * one mode.
 */
package com.nordavik.app.modules.store.filters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import app.analytics.EventTracker;
import app.ads.AppContextHolder;
import app.databinding.FilterPreviewBindingBase;

import com.nordavik.app.R;
import com.nordavik.app.modules.bi.VipActivity;

import app.wire.KeyValueEntry;
import app.gesture.BaseFragment;

public class BannerFragment extends BaseFragment {

  private FilterPreviewBindingBase binding;
  private KeyValueEntry banner;
  private BannerConfig bannerConfig;
  private BannerClickListener listener;

  /**
   * Only valid input is written: a null entry is left out and an ad id outside 1..3 is dropped.
   * For example, newInstance(null, 5) gives empty arguments, so onActivityCreated binds nothing.
   */
  public static BannerFragment newInstance(KeyValueEntry shelfBanner, int adId) {
    Bundle bundle = new Bundle();

    BannerFragment banner = new BannerFragment();
    if (shelfBanner != null) {
      bundle.putParcelable("EXTRA_BANNER", shelfBanner);
    }

    if (adId >= 1 && adId <= 3) {
      bundle.putInt("EXTRA_BANNER_AD_ID", adId);
    }

    banner.setArguments(bundle);
    return banner;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Uses the binding that onCreateView set, which the fragment lifecycle always runs before this
    // callback.
    Bundle bundle = getArguments();
    // The entry key is checked first, so when both keys are present the filter mode wins and the
    // ad id is ignored.
    if (bundle.containsKey("EXTRA_BANNER")) {
      banner = bundle.getParcelable("EXTRA_BANNER");
      binding.setFilter(banner);
      binding.singleLayerImage.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          EventTracker.logStoreBannerClick(banner.key);
          // The click is logged even when the host gave no listener; only the forwarding is
          // skipped.
          if (listener != null) listener.onBannerClicked(banner);
        }
      });
    } else if (bundle.containsKey("EXTRA_BANNER_AD_ID")) {
      // The id read here was already limited to 1..3 by newInstance, so forAdId always finds a
      // case.
      bannerConfig = BannerConfig.forAdId(bundle.getInt("EXTRA_BANNER_AD_ID"));
      binding.setSelected(true);
      binding.setFilterOption(bannerConfig);
      binding.previewImage.setImageResource(bannerConfig.iconRes);
      binding.previewImage.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          VipActivity.start(getActivity(), "sourceFilterStore");
          EventTracker.logBecomeVipClick("store_filter");
        }
      });
    }
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    // The listener is taken only from a context that implements the interface; otherwise it stays
    // null.
    if (context instanceof BannerClickListener)
      listener = (BannerClickListener) context;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflated with no parent and not attached; the fragment manager attaches the returned root
    // view.
    binding = DataBindingUtil.inflate(inflater, R.layout.store_banner, null, false);
    return binding.getRoot();
  }

  @Override public void onDestroy() {
    super.onDestroy();
  }

  public static class BannerConfig {
    public int iconRes;
    public String title;
    public String subtitle;

    /**
     * Maps ad ids 1, 2 and 3 to a drawable plus a title and subtitle string, read through the
     * application context from AppContextHolder. Any other id returns a config with iconRes 0 and
     * null strings.
     */
    public static BannerConfig forAdId(int adId) {
      BannerConfig config = new BannerConfig();
      switch (adId) {
        case 1: {
          config.iconRes = R.drawable.vip_pic_no_ads2;
          config.title = AppContextHolder.get()
              .getResources().getString(R.string.vip_title_no_ads);
          config.subtitle = AppContextHolder.get()
              .getResources().getString(R.string.vip_sub_title_no_ads);
          break;
        }
        case 2: {
          config.iconRes = R.drawable.vip_pic_unlock2;
          config.title = AppContextHolder.get()
              .getResources().getString(R.string.vip_title_unlock);
          config.subtitle = AppContextHolder.get()
              .getResources().getString(R.string.vip_sub_title_unlock);
          break;
        }
        case 3: {
          config.iconRes = R.drawable.vip_pic_feature2;
          config.title = AppContextHolder.get()
              .getResources().getString(R.string.vip_title_feature);
          config.subtitle = AppContextHolder.get()
              .getResources().getString(R.string.vip_sub_title_feature);
          break;
        }
      }

      return config;
    }
  }

  /**
   * Implemented by the host activity to receive the entry behind a clicked filter banner.
   */
  public interface BannerClickListener {
    void onBannerClicked(KeyValueEntry item);
  }
}
