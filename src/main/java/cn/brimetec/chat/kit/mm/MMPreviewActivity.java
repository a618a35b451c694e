/*
 * Full-screen pager over images and videos. The static helpers build or copy the entries into the
 * static entries field and start the activity with only the start index in the intent. onCreate
 * then reads that field through MediaPagerAdapter and showIndex. Pages are made on demand: a
 * zoomable PhotoView loaded by Glide for an image, and for a video a stack of VideoView, cover and
 * play button. source picks the local file or the URL for both kinds.
 */
package cn.brimetec.chat.kit.mm;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.wildfirechat.message.ImageMessageContent;
import cn.wildfirechat.message.VideoMessageContent;

import com.bumptech.glide.Glide;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 左右滑动预览图片和视频：图片可缩放，视频点击播放。本地文件存在时用本地文件，否则用网络地址；
 * 缩略图在原图加载前先显示。
 */
public class MMPreviewActivity extends AppCompatActivity {
    /**
     * Shared by all instances and replaced on every preview call, so it holds the entries of the
     * most recent preview. It is not carried in the intent, so it starts empty in a new process.
     */
    private static List<MediaEntry> entries = new ArrayList<>();

    private ViewPager viewPager;
    private TextView indexTextView;

    public static void previewMedia(Context context, List<MediaEntry> entries, int current) {
        // Copied, so later changes to the caller's list do not change the pages.
        MMPreviewActivity.entries = new ArrayList<>(entries);
        Intent intent = new Intent(context, MMPreviewActivity.class);
        intent.putExtra("current", current);
        // A context that is not an activity can start an activity only with
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // 从 (x, y, width, height) 处的缩略图打开；这里直接全屏显示
    public static void startActivity(Context context, ArrayList<MediaEntry> entries, int current, int x, int y, int width, int height) {
        previewMedia(context, entries, current);
    }

    /**
     * Builds a single image entry from the message. thumbnailUrl stays null, so imagePage uses the
     * bitmap thumbnail as a placeholder, or loads the full image alone when there is no bitmap.
     */
    public static void previewImage(Context context, ImageMessageContent content) {
        MediaEntry entry = new MediaEntry();
        entry.setType(MediaEntry.TYPE_IMAGE);
        entry.setThumbnail(content.getThumbnail());
        entry.setMediaUrl(content.remoteUrl);
        entry.setMediaLocalPath(content.localPath);
        previewMedia(context, Collections.singletonList(entry), 0);
    }

    public static void previewVideo(Context context, VideoMessageContent content) {
        MediaEntry entry = new MediaEntry();
        entry.setType(MediaEntry.TYPE_VIDEO);
        entry.setThumbnail(content.getThumbnail());
        entry.setMediaUrl(content.remoteUrl);
        entry.setMediaLocalPath(content.localPath);
        previewMedia(context, Collections.singletonList(entry), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mm_preview_activity);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        viewPager = findViewById(R.id.viewPager);
        indexTextView = findViewById(R.id.indexTextView);
        viewPager.setAdapter(new MediaPagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        int current = getIntent().getIntExtra("current", 0);
        // false skips the scroll animation. When current is 0 the pager is already on that page
        // and onPageSelected does not fire, so the label is set directly.
        viewPager.setCurrentItem(current, false);
        showIndex(current);
    }

    private void showIndex(int position) {
        // Shown one-based: position 0 of 3 entries reads "1/3".
        indexTextView.setText((position + 1) + "/" + entries.size());
    }

    /**
     * The local path is used only when it is non-empty and the file still exists; otherwise the
     * remote URL is used. Example: a download that was deleted falls back to the network.
     */
    private static String source(MediaEntry entry) {
        if (!TextUtils.isEmpty(entry.getMediaLocalPath()) && new File(entry.getMediaLocalPath()).exists()) {
            return entry.getMediaLocalPath();
        }
        return entry.getMediaUrl();
    }

    private class MediaPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            MediaEntry entry = entries.get(position);
            // Any type other than TYPE_VIDEO is shown as an image.
            View page = entry.getType() == MediaEntry.TYPE_VIDEO ? videoPage(entry) : imagePage(entry);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    private View imagePage(MediaEntry entry) {
        PhotoView photoView = new PhotoView(this);
        // Tapping an image closes the preview.
        photoView.setOnClickListener(v -> finish());
        // A bitmap thumbnail shows as a placeholder until the full image loads. Failing that, a
        // thumbnail URL is loaded as a lighter request that is shown first. With neither, only the
        // full image loads.
        if (entry.getThumbnail() != null) {
            Glide.with(this).load(source(entry)).placeholder(new BitmapDrawable(getResources(), entry.getThumbnail())).into(photoView);
        } else if (!TextUtils.isEmpty(entry.getThumbnailUrl())) {
            Glide.with(this).load(source(entry)).thumbnail(Glide.with(this).load(entry.getThumbnailUrl())).into(photoView);
        } else {
            Glide.with(this).load(source(entry)).into(photoView);
        }
        return photoView;
    }

    private View videoPage(MediaEntry entry) {
        FrameLayout page = new FrameLayout(this);
        VideoView videoView = new VideoView(this);
        // Children are drawn in the order they are added: the video at the bottom, then the cover
        // over it, then the centered play button on top.
        page.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        ImageView cover = new ImageView(this);
        cover.setImageBitmap(entry.getThumbnail());
        page.addView(cover, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        ImageView play = new ImageView(this);
        play.setImageResource(R.drawable.ic_video_play);
        page.addView(play, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        // The video URI is set and playback starts only on this tap, so swiping past a video page
        // loads no video.
        play.setOnClickListener(v -> {
            cover.setVisibility(View.GONE);
            play.setVisibility(View.GONE);
            videoView.setVideoURI(Uri.parse(source(entry)));
            videoView.start();
        });
        return page;
    }
}
