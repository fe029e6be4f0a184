/*
 * Builds a two-group settings screen on an ExpandableListView. The general group has three switch
 * rows backed by AppConfig boolean keys, and the other group has seven rows that open activities
 * or one of the VIP exchange dialogs. The static index counters fix each row's child position.
 * populateItems keys the adapter's maps by those values and onChildClick matches the same values,
 * so the two must stay in step. onCreateView binds the layout, fills the adapter, wires the
 * listeners and expands both groups, and onResume redraws rows so the switches show stored values.
 * Coin-store results return through a launcher registered in onAttach.
 */
package app.settings;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.nordavik.app.CameraApp;
import com.nordavik.app.R;
import com.nordavik.app.modules.bi.VipActivity;
import com.nordavik.app.modules.coinstore.CoinStoreActivity;
import com.nordavik.app.modules.settings.FaqActivity;
import com.nordavik.app.modules.settings.about.AboutUsActivity;
import com.nordavik.app.modules.settings.feedback.FeedbackActivity;
import com.nordavik.app.modules.settings.rating.RatingGuideActivity;
import com.nordavik.app.widgets.SwitchCompatEx;

import app.starter.VipManager;
import app.analytics.EventTracker;
import app.config.AppConfig;
import app.databinding.ExpandableListBindingBase;
import app.display.CameraDisplay;
import app.gesture.BaseFragment;
import app.util.AssetUtils;

import java.util.HashMap;
import java.util.Map;

public class SettingsFragment extends BaseFragment implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {
    // Child positions in the general group, assigned in order
    public static int nextRowIndex;
    /**
     * Static initializers run in textual order and the counter starts at 0, so these three get 0,
     * 1 and 2 and nextRowIndex ends at 3. Inserting a field between them shifts every later
     * position.
     */
    public static final int autoBeautyIndex = 0 + nextRowIndex++;
    public static final int logoWatermarkIndex = 0 + nextRowIndex++;
    public static final int shutterSoundIndex = 0 + nextRowIndex++;
    // Child positions in the other group, assigned in order
    public static int lastRowIndex;
    /**
     * The other group uses the same scheme: vipBecomeIndex is 0 and aboutIndex is 6, leaving
     * lastRowIndex at 7. getChild looks rows up by the position the list passes in, so these
     * values must run from 0 without gaps.
     */
    public static final int vipBecomeIndex = 0 + lastRowIndex++;
    public static final int vipExperienceIndex = 0 + lastRowIndex++;
    public static final int buyCoinsIndex = 0 + lastRowIndex++;
    public static final int rateUsIndex = 0 + lastRowIndex++;
    public static final int feedbackIndex = 0 + lastRowIndex++;
    public static final int qandaIndex = 0 + lastRowIndex++;
    public static final int aboutIndex = 0 + lastRowIndex++;
    /**
     * Flipped by the debug dialog's button. Being static, it keeps its value across fragment
     * instances for as long as the process lives.
     */
    public static boolean retryDisabled = false;
    private ExpandableListBindingBase binding;
    /**
     * Stays null until onCreateView runs, which is why onResume checks it before redrawing.
     */
    private SettingsAdapter adapter = null;
    /**
     * Registered in onAttach, before the fragment is created, as the activity-result API requires;
     * it is launched from the buy-coins row.
     */
    private ActivityResultLauncher<Intent> coinStoreLauncher;

    /**
     * Attaches an empty argument bundle; nothing in this class reads arguments.
     */
    public static SettingsFragment newInstance() {
        final Bundle args = new Bundle();
        final SettingsFragment settingsFragment = new SettingsFragment();
        settingsFragment.setArguments(args);
        return settingsFragment;
    }

    /**
     * Does nothing unless CameraDisplay reports debug mode. Otherwise it shows screen metrics,
     * fixed build labels, device identifiers from CameraDisplay and platform Build fields in one
     * dialog.
     */
    private void showDebugInfo() {
        if (CameraDisplay.isDebugMode()) {
            final StringBuffer messageBuffer = new StringBuffer();
            final DisplayMetrics metrics = getResources().getDisplayMetrics();
            messageBuffer.append("ScreenWidth:").append(metrics.widthPixels).append("\n")
                    .append("ScreenHeight:").append(metrics.heightPixels).append("\n")
                    .append("ScreenDensity:").append(metrics.density).append("\n")
                    .append("DensityDPI:").append(metrics.densityDpi).append("\n")
                    .append("VersionName:").append("1.0.4218").append("\n")
                    .append("VersionCode:").append(5).append("\n")
                    .append("CommitHash:").append("e78737fdbc908a65d51ffdd7d3c7410d43a8382e").append("\n")
                    .append("Channel:").append("B1").append("\n")
                    .append("GoogleADID:").append(CameraDisplay.getGoogleAdId(CameraApp.getInstance().getApplicationContext())).append("\n")
                    .append("UserDimen:").append(CameraDisplay.getUserDimen(CameraApp.getInstance().getApplicationContext())).append("\n")
                    .append("VersionTag:").append("").append("\n")
                    .append("AndroidID:").append(CameraDisplay.getAndroidId(CameraApp.getInstance().getApplicationContext())).append("\n")
                    .append("Build.MANUFACTURER:").append(Build.MANUFACTURER).append("\n")
                    .append("Build.MODEL:").append(Build.MODEL).append("\n")
                    .append("Build.PRODUCT:").append(Build.PRODUCT).append("\n")
                    .append("Build.VERSION.RELEASE:").append(Build.VERSION.RELEASE).append("\n")
                    .append("Build.VERSION.SDK_INT:").append(Build.VERSION.SDK_INT).append("\n");
            // The single positive button gets its label from retryDisabled when the dialog is
            // built. Pressing it flips the flag and dismisses, so the new label appears only the
            // next time the dialog opens.
            final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, retryDisabled ? "disable retry" : "enable retry", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    retryDisabled = !retryDisabled;
                    dialog.dismiss();
                }
            });
            alertDialog.setMessage(messageBuffer);
            alertDialog.show();
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // On RESULT_OK from the coin store, the host activity passes RESULT_OK to its own caller
        // and finishes; any other result is ignored. requireActivity throws IllegalStateException
        // if the fragment is no longer attached when the result arrives, and that exception is
        // caught so the callback cannot crash.
        coinStoreLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if(result.getResultCode() == Activity.RESULT_OK) {
                    try {
                        SettingsFragment.this.requireActivity().setResult(Activity.RESULT_OK);
                        SettingsFragment.this.requireActivity().finish();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public boolean onChildClick(final ExpandableListView parent, final View v, final int groupPosition, final int childPosition, final long id) {
        // Only group 1 rows react to a tap here. General-group rows change through the switch
        // listeners that getChildView sets.
        if (groupPosition == 1) {
            if (childPosition == vipBecomeIndex) {
                VipActivity.start(getActivity(), "sourceSettings");
            } else if (childPosition == vipExperienceIndex) {
                // Order matters here. An active VIP gets the limited dialog even if an exchange is
                // also valid, and the code entry dialog appears only when none applies. All four
                // dialogs share one tag.
                if (VipManager.getInstance().hasVip()) {
                    new VipExchangeLimitedDialog().show(getChildFragmentManager(), "vip_exchange");
                } else if (VipManager.getInstance().hasValidExchange()) {
                    new VipExchangeStatusDialog().show(getChildFragmentManager(), "vip_exchange");
                } else if (VipManager.getInstance().hasExpiredExchange()) {
                    // An exchange past its expiry is said once; the flag is cleared, so the next
                    // tap offers a new code.
                    AppConfig.getInstance().putBoolean("vip_exchange_valid", false);
                    new VipExchangeExpiredDialog().show(getChildFragmentManager(), "vip_exchange");
                } else {
                    new VipExchangeDialog().show(getChildFragmentManager(), "vip_exchange");
                }
            } else if (childPosition == buyCoinsIndex) {
                // When AssetUtils.isLoggedIn returns false, the tap does nothing. Otherwise the
                // coin store's result comes back through coinStoreLauncher.
                if (AssetUtils.isLoggedIn(getActivity())) {
                    coinStoreLauncher.launch(new Intent(getActivity(), CoinStoreActivity.class));
                }
            } else if (childPosition == rateUsIndex) {
                // The rating and feedback screens get EXTRA_BY_SOURCE set to settings. They are
                // started straight from the context rather than through a launcher, so no result
                // from them reaches this fragment.
                final Intent intent = new Intent(getActivity(), RatingGuideActivity.class);
                intent.putExtra("EXTRA_BY_SOURCE", "settings");
                this.getContext().startActivity(intent);
            } else if (childPosition == feedbackIndex) {
                final Intent intent = new Intent(getActivity(), FeedbackActivity.class);
                intent.putExtra("EXTRA_BY_SOURCE", "settings");
                this.getContext().startActivity(intent);
            } else if (childPosition == qandaIndex) {
                FaqActivity.start(getActivity(), "settings");
            } else if (childPosition == aboutIndex) {
                // About opens with no extras, unlike the rating and feedback rows.
                this.getContext().startActivity(new Intent(getActivity(), AboutUsActivity.class));
            }
        }
        // Returning false leaves the click unconsumed, so the list's own child-click handling
        // still runs.
        return false;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.settings, container, false);
        this.binding = DataBindingUtil.bind(view);
        (this.adapter = new SettingsAdapter(getActivity())).populateItems();
        // populateItems has already filled both maps, so the list sees two groups with three and
        // seven rows as soon as it queries counts.
        this.binding.expandableListView.setAdapter(this.adapter);
        this.binding.expandableListView.setOnGroupClickListener(this);
        this.binding.expandableListView.setOnChildClickListener(this);
        this.binding.expandableListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // Positions here are flat list positions with both groups expanded. Group 0's
                // header is 0 (hidden but still counted) and its rows are 1 to 3, and group 1's
                // header is 4, so 6 lands on group 1's second row, the VIP experience entry.
                if (position == 6) {
                    SettingsFragment.this.showDebugInfo();
                    return true;
                }
                return false;
            }
        });
        if (Build.VERSION.SDK_INT >= 21) {
            this.binding.expandableListView.addFooterView(new View(this.getActivity()));
        }
        // Groups are keyed 0 and 1, so the loop index doubles as the group position. Expanding
        // every group here, together with onGroupClick consuming header taps, keeps all rows
        // visible.
        for (int i = 0; i < this.adapter.groups.size(); ++i) {
            this.binding.expandableListView.expandGroup(i);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Consuming every group click stops the list from collapsing a group when its header is
     * tapped.
     */
    @Override
    public boolean onGroupClick(final ExpandableListView parent, final View v, final int groupPosition, final long id) {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows so each switch reads its AppConfig value again, for example after the
        // user returns from another screen.
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps rows in maps keyed by group position and, within a group, by child position. The
     * overrides read these maps with the positions the list passes in, so populateItems must run
     * before the adapter is attached.
     */
    private class SettingsAdapter extends BaseExpandableListAdapter {
        private Context context;
        private Map<Integer, GroupItem> groups;
        private Map<Integer, Map<Integer, ChildItem>> children;

        public SettingsAdapter(final Context context) {
            this.context = null;
            this.groups = new HashMap<Integer, GroupItem>();
            this.children = new HashMap<Integer, Map<Integer, ChildItem>>();
            this.context = context;
        }

        private void addGroup(final int groupId, final int titleRes) {
            this.groups.put(groupId, new GroupItem(groupId, titleRes));
        }

        /**
         * Creates the group's inner map on first use. Adding the same itemId twice replaces the
         * earlier row instead of adding a second one.
         */
        private void addChild(final int groupId, final int itemId, final int value, final int titleRes, final int type) {
            if (!this.children.containsKey(groupId)) {
                this.children.put(groupId, new HashMap<Integer, ChildItem>());
            }
            this.children.get(groupId).put(itemId, new ChildItem(itemId, value, titleRes, type));
        }

        /**
         * Type 1 marks the three general-group switch rows, and type 0 marks the seven rows in
         * group 1 that open another screen or dialog. Each itemId comes from the static indices,
         * so map keys equal list positions.
         */
        public void populateItems() {
            addGroup(0, R.string.settings_title_general);
            addGroup(1, R.string.settings_other);
            addChild(0, SettingsFragment.autoBeautyIndex, 0, R.string.settings_automatic_beauty, 1);
            addChild(0, SettingsFragment.logoWatermarkIndex, 0, R.string.settings_logo_watermark, 1);
            addChild(0, SettingsFragment.shutterSoundIndex, 0, R.string.settings_shutter_sound, 1);
            addChild(1, SettingsFragment.vipBecomeIndex, 0, R.string.settings_become_vip, 0);
            addChild(1, SettingsFragment.vipExperienceIndex, 0, R.string.settings_experience_vip, 0);
            addChild(1, SettingsFragment.buyCoinsIndex, 0, R.string.buy_coins2, 0);
            addChild(1, SettingsFragment.rateUsIndex, 0, R.string.settings_rate_us, 0);
            addChild(1, SettingsFragment.feedbackIndex, 0, R.string.settings_feedback, 0);
            addChild(1, SettingsFragment.qandaIndex, 0, R.string.settings_qanda, 0);
            addChild(1, SettingsFragment.aboutIndex, 0, R.string.settings_about, 0);
        }

        @Override
        public Object getChild(final int groupPosition, final int childPosition) {
            // Relies on the group having a child map, which populateItems creates for groups 0 and
            // 1.
            return this.children.get(groupPosition).get(childPosition);
        }

        @Override
        public long getChildId(final int groupPosition, final int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View convertView, final ViewGroup parent) {
            // Inflates a fresh row on every call and ignores convertView. As a result, no switch
            // keeps a listener or checked state from a row it showed before.
            convertView = ((LayoutInflater)this.context.getSystemService("layout_inflater")).inflate(R.layout.settings_subitem, (ViewGroup)null);
            final ChildItem item = (ChildItem)this.getChild(groupPosition, childPosition);
            final TextView tv = (TextView)convertView.findViewById(R.id.title);
            final TextView subTitleView = (TextView)convertView.findViewById(R.id.subTitle);
            final SwitchCompatEx sw = (SwitchCompatEx)convertView.findViewById(R.id.switch_1);
            final ImageView toActivity = (ImageView)convertView.findViewById(R.id.to_activity);
            final View topDividerLine = convertView.findViewById(R.id.top_divider_line);
            final View bottomDividerLine = convertView.findViewById(R.id.bottom_divider_line);
            tv.setText(this.context.getString(item.titleRes));
            subTitleView.setVisibility(View.GONE);
            // For example, group 1 row 0 (become VIP) shows a black_alpha_20 top line and a padded
            // bottom divider, while group 1 row 6 (about) is last, so its top line is hidden and
            // its bottom line is solid. Group 0 rows never take the first branch, and its row 2
            // takes the last-child branch.
            if (groupPosition != 0 && childPosition == 0) {
                topDividerLine.setBackgroundColor(SettingsFragment.this.getResources().getColor(R.color.black_alpha_20));
                bottomDividerLine.setBackgroundResource(R.drawable.list_item_padding_divider);
            } else if (isLastChild) {
                topDividerLine.setVisibility(View.GONE);
                bottomDividerLine.setBackgroundColor(SettingsFragment.this.getResources().getColor(R.color.black_alpha_20));
            } else {
                topDividerLine.setVisibility(View.GONE);
                bottomDividerLine.setBackgroundResource(R.drawable.list_item_padding_divider);
            }
            if (item.type == 0) {
                sw.setVisibility(View.GONE);
                toActivity.setVisibility(View.VISIBLE);
            } else if (item.type == 1) {
                sw.setVisibility(View.VISIBLE);
                toActivity.setVisibility(View.GONE);
                if (groupPosition == 0) {
                    if (childPosition == SettingsFragment.autoBeautyIndex) {
                        // The checked state is set before a listener is attached, and the view is
                        // new, so restoring the stored value neither logs an event nor writes
                        // AppConfig. Each later toggle logs first and then stores.
                        sw.setChecked(AppConfig.getInstance().getBoolean("is_automatic_beauty"));
                        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                                EventTracker.logAutoBeauty(isChecked);
                                AppConfig.getInstance().putBoolean("is_automatic_beauty", isChecked);
                            }
                        });
                    } else if (childPosition == SettingsFragment.logoWatermarkIndex) {
                        sw.setChecked(AppConfig.getInstance().getBoolean("is_logo_watermark"));
                        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                                EventTracker.logSettingWater(isChecked);
                                AppConfig.getInstance().putBoolean("is_logo_watermark", isChecked);
                            }
                        });
                    } else if (childPosition == SettingsFragment.shutterSoundIndex) {
                        sw.setChecked(AppConfig.getInstance().getBoolean("is_shutter_sound"));
                        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                                EventTracker.logShutterSound(isChecked);
                                AppConfig.getInstance().putBoolean("is_shutter_sound", isChecked);
                            }
                        });
                    }
                }
            } else if (item.type == 2) {
                sw.setVisibility(View.GONE);
                toActivity.setVisibility(View.GONE);
            }
            return convertView;
        }

        @Override
        public int getChildrenCount(final int groupPosition) {
            // Returns 0 for a group with no children map instead of failing.
            if (this.children.containsKey(groupPosition)) {
                return this.children.get(groupPosition).size();
            }
            return 0;
        }

        @Override
        public Object getGroup(final int groupPosition) {
            return this.groups.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return this.groups.size();
        }

        @Override
        public long getGroupId(final int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, final ViewGroup parent) {
            // Group headers, unlike child rows, reuse convertView. Visibility is set in both
            // branches below, so a recycled header never keeps the other group's state.
            if (convertView == null) {
                convertView = ((LayoutInflater)this.context.getSystemService("layout_inflater")).inflate(R.layout.settings_mainitem, (ViewGroup)null);
            }
            final GroupItem item = (GroupItem)this.getGroup(groupPosition);
            final TextView tv = (TextView)convertView.findViewById(R.id.title);
            tv.setText(this.context.getString(item.titleRes));
            // Group 0's header is hidden, so the general switches appear without a title, while
            // group 1 shows settings_other.
            if (groupPosition == 0) {
                convertView.setVisibility(View.GONE);
            } else {
                convertView.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(final int groupPosition, final int childPosition) {
            // Rows must be selectable for onChildClick to fire. Group 0 rows are selectable as
            // well, but onChildClick does nothing for them.
            return true;
        }
    }

    /**
     * Holds the data for one row; the adapter reads titleRes and type.
     */
    private static class ChildItem {
        private int itemId;
        private int value;
        private int titleRes;
        private int type; // 0: opens another activity, 1: boolean switch, 2: neither

        public ChildItem(final int id, final int v, final int title, final int t) {
            this.itemId = id;
            this.value = v;
            this.titleRes = title;
            this.type = t;
        }
    }

    /**
     * Holds the data for a group header; only titleRes is read, by getGroupView.
     */
    private static class GroupItem {
        private int groupId;
        private int titleRes;

        public GroupItem(final int id, final int title) {
            this.groupId = id;
            this.titleRes = title;
        }
    }
}
