/*
 * Binds one mixed list of videos and ad slots to a RecyclerView with the same type codes as the
 * folder list: NativeAd items are type 2, Integer items are type 3, and everything else is cast to
 * VideoModel. Video rows show a Glide thumbnail, file metadata and a playback progress bar read
 * from VideoPlayedDatabase. Taps go through videoClickListener only after the file is confirmed to
 * still exist on disk. The overflow menu offers play, cast settings, sharing through a
 * FileProvider URI, trimming behind an AdsConfig ad step, MP3 conversion and a details dialog.
 * setList replaces the backing list and rebinds every row.
 */
package jsn.hdvideoplayer.videos.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdsConfig;
import app.feedback.AppUtils;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import dialogs.ConvertDialog;

import holders.LocalAdHolder;
import holders.NativeAdHolder;

import java.io.File;
import java.util.ArrayList;

import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.brinomex.VideoTrimmerActivity;
import jsn.hdvideoplayer.videodatabase.VideoPlayedDatabase;
import jsn.hdvideoplayer.videos.VideoModel;
import jsn.hdvideoplayer.videos.listeners.VideoClickListener;

public class
VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Positions in this list are the ones handed to videoClickListener.onVideoClick, so ad items
     * shift the indices of the videos after them.
     */
    public ArrayList<Object> videoList;
    /**
     * Used for Glide, inflation, dialogs and starting activities; it has to be an Activity so that
     * startActivity works without a new-task flag.
     */
    public Activity context;
    public String TAG = "JJJJJJ_vidliAdapter";
    /**
     * Queried for every video row during binding to decide whether to show saved progress.
     */
    public VideoPlayedDatabase videoPlayedDatabase;
    public VideoClickListener videoClickListener;


    public VideoListAdapter(Activity activity, ArrayList<Object> videoModelList, VideoPlayedDatabase videoPlayedDatabase, VideoClickListener videoClickListener) {
        this.context = activity;
        this.videoList = videoModelList;
        this.videoPlayedDatabase = videoPlayedDatabase;
        this.videoClickListener = videoClickListener;
    }

    //To convert video to mp3
    private void videoToMp3(VideoModel videoModel) {
        // Marked non-cancelable, so the back key and touches outside the dialog do not close it.
        ConvertDialog convertDialog = new ConvertDialog(context, videoModel);
        convertDialog.setCancelable(false);
        convertDialog.show();
    }

    @Override
    public int getItemViewType(int position) {
        // Same mapping as the folder adapter: NativeAd gives 2, Integer gives 3, anything else
        // gives 1.
        Object listItem = videoList.get(position);

        if (listItem instanceof NativeAd) {
            return 2;
        } else if (listItem instanceof Integer) {
            return 3;
        } else {
            return 1;
        }
    }


    @Override
    public int getItemCount() {
        return videoList.size();
    }

    /**
     * Only reveals the container; the Integer value in the list is never used.
     */
    public void loaddataads(FrameLayout adContainer) {
        adContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        switch (getItemViewType(position)) {
            case 2:
                NativeAd nativeAd = (NativeAd) videoList.get(position);
                populateUnifiedNativeAdViewBackPress(nativeAd, ((NativeAdHolder) holder).adView);
                break;

            case 3:
                loaddataads(((LocalAdHolder) holder).adContainer);
                break;

            default:

                MyVideoHolder videoHolder = (MyVideoHolder) holder;
                VideoModel videoModel = (VideoModel) videoList.get(position);


                // Loads from the file path in getData(), asks Glide to decode at 400 by 150
                // pixels, and shows a quarter-size version first while the full image loads.
                Glide.with(context)
                        .load(videoModel.getData())
                        .override(400, 150)
                        .thumbnail(0.25f)
                        .into(videoHolder.ivVideo);

                videoHolder.tvTitle.setText(videoModel.getDisplayName());
                videoHolder.tvfolder.setText(videoModel.getBucketname());

                // Joining with an empty string hands setText a CharSequence, whatever type the
                // getter returns.
                videoHolder.tvSize.setText("" + videoModel.getSize());
                videoHolder.tvDuration.setText("" + AppUtils.formatDuration(videoModel.getDuration()));
                //set quality of video according to width of video
                if (videoModel.getWidth() == null) {
                    videoHolder.tvQuality.setText("0p / " + videoModel.getSize());
                } else {
                    videoHolder.tvQuality.setText("" + videoModel.getWidth() + "p");
                }
                // _____________________ video Progress handling _____________________
                videoHolder.progress.setMax(videoModel.getDuration());
                // Hidden first because holders are recycled, and a row that once showed progress
                // would otherwise keep showing it.
                videoHolder.progress.setVisibility(View.GONE);
                if (videoPlayedDatabase.getVideoDao().existsById(videoModel.getId())) {
                    videoHolder.progress.setVisibility(View.VISIBLE);
                    // This lookup runs only after existsById returns true, so getById must
                    // return a row for any id that existsById accepts.
                    VideoModel played = videoPlayedDatabase.getVideoDao().getById(videoModel.getId());
                    // The cast to int cuts off any part of the saved time that does not fit.
                    videoHolder.progress.setProgress((int) played.getTime());

                } else {
                    videoHolder.progress.setVisibility(View.GONE);
                }

                //To set options and their actions on video list item
                videoHolder.iv_moreoption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //to handle video path not found
                        if (videoList.get(position) instanceof VideoModel) {
                            VideoModel videos = (VideoModel) videoList.get(position);
                            File file = new File(videos.getData());
                            boolean isfile = file.exists();
                            if (isfile) {
                                PopupMenu popupMenu = new PopupMenu(context, videoHolder.iv_moreoption, Gravity.END);
                                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                    @Override
                                    public boolean onMenuItemClick(MenuItem menuItem) {
                                        // Every branch, and the fall-through for any other id,
                                        // returns false.
                                        if (menuItem.getItemId() == R.id.item_play) {

                                            videoClickListener.onVideoClick(position);
                                            return false;
                                        }

                                        if (menuItem.getItemId() == R.id.item_cast) {
                                            try {
                                                // Some devices have no activity that handles the
                                                // cast settings action; the catch turns that
                                                // failure, or any other exception, into a toast.
                                                context.startActivity(new Intent(Settings.ACTION_CAST_SETTINGS));
                                            } catch (Exception e) {
                                                Toast.makeText(context, "Device not supported", Toast.LENGTH_LONG).show();
                                            }
                                            return false;
                                        }

                                        if (menuItem.getItemId() == R.id.item_share) {
                                            // Reads the item again by position instead of using
                                            // the videos variable captured above.
                                            File file = new File(((VideoModel) videoList.get(position)).getData());
                                            shareVideo(file);
                                            return false;
                                        }

                                        if (menuItem.getItemId() == R.id.item_video_trim) {
                                            // The trimmer starts only from the ClickAds callback,
                                            // so AdsConfig decides when, or whether, the trimmer
                                            // opens; it receives the file path under "path".
                                            AdsConfig.showAdThenClick(context, new AdsConfig.ClickAdsCallback() {
                                                @Override
                                                public void ClickAds() {
                                                    Intent in = new Intent(context, VideoTrimmerActivity.class);
                                                    in.putExtra("path", videos.getData());
                                                    context.startActivity(in);
                                                }
                                            });
                                            return false;
                                        }

                                        if (menuItem.getItemId() == R.id.item_convert) {
                                            videoToMp3(videos);
                                            return false;
                                        }

                                        if (menuItem.getItemId() == R.id.item_details) {
                                            // The details dialog reads the same position again and
                                            // casts it to VideoModel.
                                            details(position);
                                            return false;
                                        }

                                        return false;
                                    }
                                });
                                // The menu resource must be inflated before show, or the popup has
                                // no items.
                                popupMenu.inflate(R.menu.menu_video);
                                popupMenu.show();
                            } else {
                                showErrorDialog(context);
                            }
                        } else {
                            showErrorDialog(context);
                        }

                    }
                });


                // A tap on the whole row plays the video after the same type and file checks used
                // by the overflow button.
                videoHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (videoList.get(position) instanceof VideoModel) {
                            File file = new File(((VideoModel) videoList.get(position)).getData());
                            boolean isfile = file.exists();
                            if (isfile) {

                                videoClickListener.onVideoClick(position);
                            } else {
                                showErrorDialog(context);
                            }
                        } else {
                            showErrorDialog(context);
                        }

                    }
                });

        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // These cases must match the codes returned by getItemViewType.
        switch (viewType) {
            case 2:
                return new NativeAdHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.videos_native_list, parent, false));

            case 3:
                return new LocalAdHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_local_ads_list, parent, false));

            default:
                return new MyVideoHolder(LayoutInflater.from(context).inflate(R.layout.videolist_adapter, parent, false));
        }
    }


    /**
     * Looks up all row views once per holder, including the progress bar that binding shows or
     * hides.
     */
    public class MyVideoHolder extends RecyclerView.ViewHolder {


        public ImageFilterView ivVideo;
        public ImageView iv_moreoption;
        public TextView tvTitle, tvDuration, tvfolder, tvQuality, tvSize;
        public ProgressBar progress;

        public MyVideoHolder(View itemView) {
            super(itemView);
            iv_moreoption = itemView.findViewById(R.id.iv_moreoption);
            ivVideo = itemView.findViewById(R.id.iv_video);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvfolder = itemView.findViewById(R.id.tv_folder);
            tvSize = itemView.findViewById(R.id.tv_size);
            tvQuality = itemView.findViewById(R.id.tv_quality);
            tvDuration = itemView.findViewById(R.id.tv_duration);
            progress = itemView.findViewById(R.id.progress);

        }
    }

    //Code for share video on any supported app
    public void shareVideo(File file) {
        // The authority is the package name plus ".provider" and has to match a provider declared
        // for the app; a file outside that provider's paths throws, and the catch only prints the
        // stack trace, so the user sees nothing.
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            // Lets the app the user picks read the content URI without holding storage permission
            // itself.
            share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            String apn = context.getResources().getString(R.string.app_name);
            String pkg = context.getPackageName();
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.setType("video/*");
            share.putExtra(Intent.EXTRA_TEXT, apn + "Hello Friends download this app and watch hd as well as 4k video without any lag\n Created By : " + pkg);
            context.startActivity(Intent.createChooser(share, "Share video via"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    //to set the list
    public void setList(ArrayList<Object> arrayList) {
        // Full refresh with no diffing: every visible row is rebound after the reference is
        // swapped.
        this.videoList = arrayList;
        notifyDataSetChanged();
    }

    //Error video file / path not found
    public void showErrorDialog(Context context) {
        // Both buttons only dismiss the dialog; the title and message views are looked up but
        // their text comes from the layout.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, R.style.full_dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialog = inflater.inflate(R.layout.video_error_dialog, null);

        TextView tv_title = dialog.findViewById(R.id.tv_title);
        TextView tv_message = dialog.findViewById(R.id.tv_message);
        TextView btnOk = dialog.findViewById(R.id.btn_ok);
        TextView btnDismiss = dialog.findViewById(R.id.btn_dismiss);

        alertDialog.setView(dialog);

        AlertDialog alert = alertDialog.create();
        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        alert.show();
    }

    //Dialog to view details of the video
    public void details(int position) {
        // Builds a dialog from the video_details layout and fills it from the VideoModel at the
        // given position; a non-video item there fails the cast.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, R.style.full_dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialog = inflater.inflate(R.layout.video_details, null);

        TextView tvd_video_name, tvd_resolution, tvd_type, tvd_duration, tvd_size, tvd_path, tvd_ok;

        tvd_video_name = dialog.findViewById(R.id.tvd_video_name);
        tvd_resolution = dialog.findViewById(R.id.tvd_resolution);
        tvd_type = dialog.findViewById(R.id.tv_videotype);
        tvd_duration = dialog.findViewById(R.id.tvd_duration);
        tvd_size = dialog.findViewById(R.id.tvd_size);
        tvd_path = dialog.findViewById(R.id.tvd_path);
        tvd_ok = dialog.findViewById(R.id.tvd_ok);

        alertDialog.setView(dialog);

        AlertDialog alert = alertDialog.create();
        // A tap outside the dialog also closes it, besides the OK button.
        alert.setCanceledOnTouchOutside(true);

        VideoModel videoModel = (VideoModel) videoList.get(position);
        tvd_video_name.setText(videoModel.getDisplayName());
        if (videoModel.getWidth() == null) {
            tvd_resolution.setText("0p / " + videoModel.getSize());
        } else {
            tvd_resolution.setText("" + videoModel.getWidth() + "p");
        }
        // Takes the text after the last dot, so "/sdcard/a/clip.mp4" shows "mp4"; a path with no
        // dot gives -1 + 1 = 0 and shows the whole path.
        tvd_type.setText("" + videoModel.getData().substring(videoModel.getData().lastIndexOf(".") + 1));
        tvd_duration.setText(AppUtils.formatDuration(videoModel.getDuration()));
        File file = new File(videoModel.getData());
        // The size is read from disk rather than from the model; File.length returns 0 for a
        // missing file, so that case shows a zero size.
        tvd_size.setText(android.text.format.Formatter.formatShortFileSize(context, file.length()));
        tvd_path.setText(file.getAbsolutePath());


        tvd_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        alert.show();

    }

    /**
     * Same binding steps as in the folder adapter: asset views are registered and filled first,
     * the icon is hidden, and setNativeAd is called last.
     */
    public void populateUnifiedNativeAdViewBackPress(NativeAd nativeAd, NativeAdView adView)
    {
        MediaView mediaView = adView.findViewById(R.id.ad_media_listt2);

        adView.setMediaView(mediaView);

        if (adView.getMediaView() != null) {
            mediaView.setMediaContent(nativeAd.getMediaContent());
        }

        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline_listt2));

        adView.setBodyView(adView.findViewById(R.id.ad_body_listt2));

        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action_listt2));

        adView.setIconView(adView.findViewById(R.id.ad_app_icon_listt2));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());

        ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());


        adView.getIconView().setVisibility(View.GONE);

        adView.setNativeAd(nativeAd);
    }

}
