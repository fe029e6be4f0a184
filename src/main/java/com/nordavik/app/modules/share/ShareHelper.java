package com.nordavik.app.modules.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.EventTracker;
import app.databinding.RecyclerListBinding;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.FacebookException;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.nordavik.app.CameraApp;
import com.nordavik.app.R;
import com.nordavik.app.modules.gallery.PhotosWatcherActivity;
import com.nordavik.app.modules.preview.SaveActivity;

import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;

import model.ShareTarget;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ShareHelper {

    /**
     * Full sorted copy of the queried targets, including those hidden behind the "more" entry;
     * rewritten on every showShareDialog or showShareList call.
     */
    public static List<ShareTarget> shareTargets;
    /**
     * The sheet currently on screen, or null; cleared by its dismiss listener and by share(), and
     * checked by the show methods so two sheets are never stacked.
     */
    private static BottomSheetDialog bottomSheetDialog;
    /**
     * Created lazily on the first Facebook share; onActivityResult forwards one result to it and
     * then drops it, so the next Facebook share registers on a fresh manager.
     */
    private static CallbackManager callbackManager;

    /**
     * Logs the share, closes any open sheet, then picks a route by the target's package name. A
     * thrown analytics call is caught so logging never blocks the share itself.
     */
    public static void share(ShareRequest request) {
        try {
            ShareTarget item = request.getItem();
            // A missing item or package name is logged as an empty package rather than failing the
            // event.
            String packageName = item != null && item.getPackageName() != null ? item.getPackageName() : "";
            EventTracker.logShareMedia(request.getType().name().toLowerCase(), packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The sheet is closed before the target app or activity opens, so it is not left behind
        // when the user returns.
        if(bottomSheetDialog != null){
            bottomSheetDialog.dismiss();
            bottomSheetDialog = null;
        }

        Intent intent = null;
        ShareTarget item = request.getItem();

        if(isFacebook(item.getPackageName())) {
            // The manager must exist before the share helpers call registerCallback with it.
            if(callbackManager == null){
                callbackManager = CallbackManager.Factory.create();
            }
            if (request.getType() == ShareRequest.ShareType.IMAGE) {
                sharePictureToFacebook(request.getActivity(), request.getPath());
            } else if (request.getType() == ShareRequest.ShareType.VIDEO) {
                shareVideoToFacebook(request.getActivity(), request.getPath());
            }
        }else if(isShareMore(item.getPackageName())){
            // Both "share_more" and "share_more_new" reach this branch, so either kind of "more"
            // entry opens ShareMoreActivity with the same extras.
            Intent shareIntent = new Intent(request.getActivity(), ShareMoreActivity.class);
            if(request.getActivity() instanceof PhotosWatcherActivity){
                shareIntent.putExtra("EXTRA_BY_SOURCE", "PhotosWatcherActivity");
            }else if(request.getActivity() instanceof SaveActivity){
                shareIntent.putExtra("EXTRA_BY_SOURCE", "SaveActivity");
            }

            if(request.getType() == ShareRequest.ShareType.IMAGE){
                // ShareMoreActivity expects 0 for image and 1 for video, which differs from the
                // 1/2 coding that showShareList takes as its fileType argument.
                shareIntent.putExtra("EXTRA_FILE_TYPE", 0);
                shareIntent.putExtra("EXTRA_FILE_PATH", request.getPath());
            }else if(request.getType() == ShareRequest.ShareType.VIDEO){
                shareIntent.putExtra("EXTRA_FILE_TYPE", 1);
                shareIntent.putExtra("EXTRA_FILE_PATH", request.getPath());
            }

            request.getActivity().startActivity(shareIntent);
        }else {
            if (request.getType() == ShareRequest.ShareType.IMAGE) {
                intent = createImageShareIntent();
                File fileWithinMyDir = new File(request.getPath());
                Uri fileUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // setFlags replaces all flags, and the read grant is what lets the receiving
                    // app open the content URI.
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    fileUri = FileProvider.getUriForFile(request.getActivity(),
                            request.getActivity().getApplicationContext().getPackageName() + ".provider", fileWithinMyDir);
                } else {
                    fileUri = Uri.parse("file://" + fileWithinMyDir);
                }
                intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                // The explicit component skips the system chooser and opens exactly the activity
                // the user tapped in the list.
                intent.setComponent(new ComponentName(item.getPackageName(), item.getActivityName()));

            } else if (request.getType() == ShareRequest.ShareType.VIDEO) {
                intent = createVideoShareIntent();
                File fileWithinMyDir = new File(request.getPath());
                Uri fileUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    fileUri = FileProvider.getUriForFile(request.getActivity(),
                            request.getActivity().getApplicationContext().getPackageName() + ".provider", fileWithinMyDir);
                } else {
                    fileUri = Uri.parse("file://" + fileWithinMyDir);
                }
                intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                intent.setComponent(new ComponentName(item.getPackageName(), item.getActivityName()));
            }
            // The target activity may have been uninstalled or disabled since the list was
            // queried; a failed launch is only printed, so the user simply stays on the current
            // screen.
            try {
                request.getActivity().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void shareVideoToFacebook(Activity activity, String path) {
        FacebookDialogBase<ShareContent, Sharer.Result> shareDialog = new ShareDialog(activity);
        // If the installed Facebook app cannot show video content, the method does nothing: no
        // dialog and no analytics event.
        if (ShareDialog.canShow(ShareVideoContent.class)) {
            ShareVideo video = new ShareVideo.Builder()
                    .setLocalUrl(Uri.parse("file://" + path))
                    .build();

            ShareVideoContent content = new ShareVideoContent.Builder()
                    .setVideo(video)
                    .build();

            // The outcome arrives through callbackManager, which only fires once the hosting
            // activity passes its result into onActivityResult below.
            shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>(){

                @Override
                public void onError(FacebookException error) {
                    error.printStackTrace();
                    EventTracker.logShareToFacebook("video", "failed");
                }

                @Override
                public void onSuccess(Sharer.Result result) {
                    EventTracker.logShareToFacebook("video", "success");
                }

                @Override
                public void onCancel() {
                    EventTracker.logShareToFacebook("video", "cancel");
                }
            });

            shareDialog.show(content);
        }
    }

    private static void sharePictureToFacebook(Activity activity, String path) {
        FacebookDialogBase<ShareContent, Sharer.Result> shareDialog = new ShareDialog(activity);
        // Same flow as the video share, but gated on photo support and logged as "picture".
        if (ShareDialog.canShow(SharePhotoContent.class)) {
            SharePhoto photo = new SharePhoto.Builder().setImageUrl(Uri.parse("file://" + path)).build();
            SharePhotoContent content = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .build();

            shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>(){

                @Override
                public void onError(FacebookException error) {
                    error.printStackTrace();
                    EventTracker.logShareToFacebook("picture", "failed");
                }

                @Override
                public void onSuccess(Sharer.Result result) {
                    EventTracker.logShareToFacebook("picture", "success");
                }

                @Override
                public void onCancel() {
                    EventTracker.logShareToFacebook("picture", "cancel");
                }
            });

            shareDialog.show(content);
        }
    }

    public static void showImageShareDialog(Activity activity, String path) {
        // A sheet that is already visible is kept, so repeated taps do not open a second one.
        if(bottomSheetDialog != null && bottomSheetDialog.isShowing()) return;
        showShareDialog(activity, new ShareRequest.Builder()
                        .setType(ShareRequest.ShareType.IMAGE)
                        .setPath(path)
                        .setActivity(activity));
    }

    public static void showVideoShareDialog(Activity activity, String path) {
        if(bottomSheetDialog != null && bottomSheetDialog.isShowing()) return;
        showShareDialog(activity, new ShareRequest.Builder()
                .setType(ShareRequest.ShareType.VIDEO)
                .setPath(path)
                .setActivity(activity));
    }

    private static void showShareDialog(final Activity activity, final ShareRequest.Builder builder) {

        // The dialog is built and shown on the UI thread, so the callers may run on any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(activity == null) return;

                // The gallery viewer gets the plain inset theme, while every other activity gets
                // the full-screen variant.
                if(activity instanceof PhotosWatcherActivity){
                    bottomSheetDialog = new BottomSheetDialog(activity, R.style.CameraTheme_InsetStatusBar_Transparent);
                }else{
                    bottomSheetDialog = new BottomSheetDialog(activity, R.style.CameraTheme_InsetStatusBar_Transparent_FullScreen);
                }

                View view = View.inflate(activity, R.layout.share_bottom_layout, null);
                bottomSheetDialog.setContentView(view);
                bottomSheetDialog.setCanceledOnTouchOutside(true);

                // The bottom-sheet behaviour sits on the container the dialog wraps around the
                // inflated view, not on the view itself, which is why the parent is fetched after
                // setContentView.
                View parent = (View) view.getParent();
                BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
                // With hiding off, the sheet cannot be dragged away, although a touch outside
                // still dismisses it.
                behavior.setHideable(false);

                final RecyclerListBinding binding = (RecyclerListBinding) DataBindingUtil.bind(view);

                // Clearing the field on dismiss is what lets the guard in showImageShareDialog and
                // showVideoShareDialog allow the next sheet.
                bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        bottomSheetDialog = null;
                    }
                });

                List<ShareTarget> listTemp;
                // The builder is built only to read its type; the builder itself is what the
                // adapter receives.
                if(ShareRequest.ShareType.IMAGE == builder.build().getType()){
                    listTemp = queryShareTargets(createImageShareIntent());
                }else if(ShareRequest.ShareType.VIDEO == builder.build().getType()){
                    listTemp = queryShareTargets(createVideoShareIntent());
                }else{
                    return;
                }

                List<ShareTarget> list = sortByPriority(listTemp);
                // sortByPriority sorts listTemp in place and returns it, so this copy holds the
                // full sorted list, taken before the visible list is truncated.
                shareTargets = new ArrayList<>(listTemp);
                // Show the first five targets and a "more" entry for the rest
                if(list.size() > 5){
                    // subList is a view backed by the sorted list, so the add below inserts into
                    // it at position five. For example, 8 targets become 5 real entries plus
                    // "more", 6 rows in all, while shareTargets still holds all 8.
                    list = list.subList(0, 5);
                    ShareTarget shareTarget = new ShareTarget();
                    shareTarget.setPackageName("share_more");
                    shareTarget.setLabel(CameraApp.getInstance().getString(R.string.share_more));
                    list.add(shareTarget);
                }
                // The adapter keeps the builder so a tapped row can be turned into a ShareRequest
                // for its target.
                final ShareListAdapter adapter = new ShareListAdapter<ShareTarget>(R.layout.share_item, 5, list);
                adapter.setBuilder(builder);
                binding.recyclerView.setAdapter(adapter);
                bottomSheetDialog.show();
            }
        });
    }

    private static List<ShareTarget> sortByPriority(List<ShareTarget> listTemp) {
        // Sorts in place and returns the same list. Collections.sort is stable, so all non-listed
        // apps (priority 8) keep the order the PackageManager returned them in.
        Collections.sort(listTemp, new Comparator<ShareTarget>() {
            private int priority(ShareTarget info) {
                if (isWhatsApp(info.getPackageName())) {
                    return 1;
                }
                if(isFacebook(info.getPackageName())) return 2;
                if(isFacebookLite(info.getPackageName())) return 3;
                if(isMessenger(info.getPackageName())) return 4;
                if(isMessengerLite(info.getPackageName())) return 5;
                if(isInstagram(info.getPackageName())) return 6;
                if(isYouTube(info.getPackageName())) return 7;
                return 8;
            }

            public int compare(ShareTarget o1, ShareTarget o2) {
                // Priorities range only from 1 to 8, so the subtraction cannot overflow. For
                // example, WhatsApp (1) against YouTube (7) gives -6, which puts WhatsApp first.
                return priority(o1) - priority(o2);
            }
        });
        return listTemp;
    }

    public static List<ShareTarget> getSortedShareTargets(Intent intent) {
        return sortByPriority(queryShareTargets(intent));
    }

    /**
     * Used both to query the image targets and as the base of the intent actually sent, so the
     * list and the launch match the same MIME type.
     */
    public static Intent createImageShareIntent() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        return intent;
    }

    public static Intent createVideoShareIntent() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("video/*");
        return intent;
    }

    /**
     * Must be called from the hosting activity's onActivityResult for the Facebook callbacks to
     * fire; the manager is dropped after one result, so a second call does nothing.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(callbackManager != null){
            callbackManager.onActivityResult(requestCode, resultCode, data);
            callbackManager = null;
        }
    }

    private static boolean isFacebook(String packageName){
        return "com.facebook.katana".equals(packageName);
    }

    private static boolean isFacebookLite(String packageName){
        return "com.facebook.lite".equals(packageName);
    }

    private static boolean isInstagram(String packageName){
        return "com.instagram.android".equals(packageName);
    }

    private static boolean isMessenger(String packageName){
        return "com.facebook.orca".equals(packageName);
    }

    private static boolean isMessengerLite(String packageName){
        return "com.facebook.mlite".equals(packageName);
    }

    private static boolean isShareMore(String packageName){
        // These two names are synthetic package names for the "more" rows, not installed apps.
        return "share_more".equals(packageName) || "share_more_new".equals(packageName) ;
    }

    private static boolean isWhatsApp(String packageName) {
        return "com.whatsapp".equals(packageName);
    }

    private static boolean isYouTube(String packageName){
        return "com.google.android.youtube".equals(packageName);
    }

    /**
     * The "more" rows get bundled drawables, and a stored icon is preferred when one exists.
     * Otherwise the icon comes from the installed package, and a gray ColorDrawable stands in if
     * the package cannot be found.
     */
    public static Drawable loadIcon(ShareTarget shareTarget){
        try {
            if("share_more".equals(shareTarget.getPackageName())) {
                return CameraApp.getInstance().getResources().getDrawable(R.drawable.ic_share_more);
            }else if("share_more_new".equals(shareTarget.getPackageName())){
                return CameraApp.getInstance().getResources().getDrawable(R.drawable.ic_share_more_new);
            }else if(shareTarget.getIcon() != null){
                return shareTarget.getIcon();
            }else{
                return CameraApp.getInstance().getPackageManager().getApplicationIcon(shareTarget.getPackageName());
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return new ColorDrawable(CameraApp.getInstance().getResources().getColor(R.color.light_gray_color));
        }
    }

    public static List<ShareTarget> queryShareTargets(Intent shareIntent) {
        PackageManager pm = CameraApp.getInstance().getPackageManager();
        // Flags 0 returns every matching activity, including several from one package, each
        // becoming its own ShareTarget.
        List<ResolveInfo> list = pm.queryIntentActivities(shareIntent, 0);
        List<ShareTarget> listTemp = new ArrayList<>();
        boolean fb = false;
        if (list != null) {
            for (ResolveInfo info :
                    list) {
                ShareTarget item = new ShareTarget();
                item.setPackageName(info.activityInfo.packageName);
                item.setActivityName(info.activityInfo.name);
                item.setLabel(info.loadLabel(pm).toString());
                // Icons are left null here and resolved lazily by loadIcon when a row is drawn.
                item.setIcon(null);
                // Only the first Facebook activity is listed
                if(isFacebook(info.activityInfo.packageName)){
                    // The Facebook app can register more than one ACTION_SEND activity, and only
                    // the first one returned is kept so Facebook appears once.
                    if(!fb){
                        listTemp.add(item);
                    }
                    fb = true;
                }else{
                    listTemp.add(item);
                }
            }
        }
        return listTemp;
    }

    /**
     * Fills a caller-owned RecyclerView instead of a sheet, showing 4 targets plus a
     * "share_more_new" entry. A fileType of 1 means image and 2 means video.
     */
    public static void showShareList(Activity activity, String path, int fileType, RecyclerView recyclerView) {
        List<ShareTarget> listTemp = null;
        ShareRequest.Builder builder = null;
        if(1 == fileType){
            listTemp = queryShareTargets(createImageShareIntent());
            builder = new ShareRequest.Builder()
                    .setType(ShareRequest.ShareType.IMAGE)
                    .setPath(path)
                    .setActivity(activity);
        }else if(2 == fileType){
            listTemp = queryShareTargets(createVideoShareIntent());
            builder = new ShareRequest.Builder()
                    .setType(ShareRequest.ShareType.VIDEO)
                    .setPath(path)
                    .setActivity(activity);
        }

        List<ShareTarget> list = sortByPriority(listTemp);
        // As in showShareDialog, this copy is taken after sorting and before truncation, so it
        // holds every target.
        shareTargets = new ArrayList<>(listTemp);
        // Show the first four targets and a "more" entry for the rest
        if(list.size() > 4){
            // For example, 7 targets become 4 shown plus the "more" entry, 5 rows in all.
            list = list.subList(0, 4);
            ShareTarget shareTarget = new ShareTarget();
            shareTarget.setPackageName("share_more_new");
            shareTarget.setLabel(CameraApp.getInstance().getString(R.string.share_more));
            list.add(shareTarget);
        }
        final ShareGridAdapter adapter = new ShareGridAdapter<ShareTarget>(R.layout.share_item_new, 5, list);
        adapter.setBuilder(builder);
        recyclerView.setAdapter(adapter);
    }
}
