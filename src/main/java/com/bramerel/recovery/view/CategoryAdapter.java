/*
 * Shows the scanner's file groups in a grid where each entry is either an ad slot or a category
 * card. The item view type decides which layout and holder are created, bound and cleaned on
 * recycle: 0 for entries whose isAd() is true, 1 otherwise. A category card gets a count label, up
 * to four thumbnails and click listeners that open the recovery result for that group. An ad slot
 * requests an ad into its frame and reveals its card when the ad loads. The group list is read
 * from FileScanner in the constructor.
 */
package com.bramerel.recovery.view;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ad.sdk.listener.AdCallback;
import com.ad.sdk.type.AdType;
import com.bramerel.recovery.util.model.FileGroup;
import com.bramerel.recovery.util.ActivityNavigator;
import com.bramerel.recovery.util.AdManager;
import com.bramerel.recovery.util.FileScanner;
import com.photorecovery.deletedphotosrecovery.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Every position lookup indexes into this list, including the lookups in click listeners. Its
     * size must therefore not shrink while the adapter is attached, or a stale position would go
     * out of range.
     */
    private ArrayList<FileGroup> categories;
    /**
     * Ad holders are keyed by adapter position, so an ad is requested only once per position and
     * holder.
     */
    private HashMap<Integer, AdViewHolder> adHolders = new HashMap<>();

    public CategoryAdapter(Context context) {
        this.context = context;
        categories = FileScanner.getInstance().getGroups();
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The same two values are tested in onCreateViewHolder, onViewRecycled and
        // onBindViewHolder, so all four places must stay in step.
        return categories.get(position).isAd() ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_ad, parent, false));
        }
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_category, parent, false));
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Thumbnails are appended during bind, so the container is emptied here. Without this, a
        // reused card would show the previous category's images along with the new ones.
        if (holder.getItemViewType() == 1) {
            ((CategoryViewHolder) holder).imageContainer.removeAllViews();
        }
        super.onViewRecycled(holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        FileGroup group = categories.get(position);
        // An ad is loaded the first time its position binds to a holder. Later binds of the same
        // position to the same holder request nothing.
        if (holder.getItemViewType() == 0) {
            if (adHolders.get(position) == holder) {
                AdViewHolder adHolder = adHolders.get(position);

            } else {
                loadAd((AdViewHolder) holder, position);
            }
            return;
        }
        CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
        // The label counts every file in the group even though at most four are drawn. For
        // example, 12 files gives "12 pics".
        categoryHolder.photoCountView.setText(group.getFiles().size() + " pics");
        // Show at most four thumbnails per category
        for (int index = 0; index < group.getFiles().size() && index <= 3; index++) {
            File file = group.getFiles().get(index);
            // Each bind creates new thumbnail views, and setFile starts the image load at once.
            FileThumbView fileThumbView = new FileThumbView(context);
            fileThumbView.setFile(file);
            categoryHolder.imageContainer.addView(fileThumbView);
        }

        // The same listener goes on the image container, the label, the content layout and the
        // whole card, so a tap anywhere on the card opens the group.
        bindCategoryClick(categoryHolder.imageContainer, position);
        bindCategoryClick(categoryHolder.photoCountView, position);
        bindCategoryClick(categoryHolder.contentLayout, position);
        bindCategoryClick(categoryHolder.itemView, position);
    }

    private void bindCategoryClick(View view, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses the position captured when the view was bound, not the holder's
                // current adapter position.
                ActivityNavigator.openRecoveryResult(context, categories.get(position));
            }
        });
    }

    private void showAd(AdViewHolder holder) {
        holder.adCardView.setVisibility(View.VISIBLE);
    }

    /**
     * The holder is recorded before the request is made, so a later bind of this position to the
     * same holder skips the request. The card is made visible only in onAdLoaded; click and close
     * events do nothing.
     */
    private void loadAd(final AdViewHolder holder, final int position) {
        adHolders.put(position, holder);
        AdManager.getInstance().showAd(context, holder.adFrame, "adapter_key", AdType.AD_MODEL_LIGHT_MIDDLE, false, new AdCallback() {
            @Override
            public void onAdLoaded() {
                showAd(holder);
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdClosed() {

            }
        });
    }

    /**
     * Holds the card that showAd makes visible and the frame the ad is placed into.
     */
    class AdViewHolder extends RecyclerView.ViewHolder {
        CardView adCardView;
        FrameLayout adFrame;

        AdViewHolder(View v) {
            super(v);
            adCardView = (CardView) v.findViewById(R.id.cv_ad_container);
            adFrame = (FrameLayout) v.findViewById(R.id.fl_ad_container);
        }
    }

    /**
     * Holds the three views that bind attaches click listeners to, plus the container that
     * receives thumbnail views.
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout contentLayout;
        LinearLayout imageContainer;
        TextView photoCountView;

        CategoryViewHolder(View v) {
            super(v);
            contentLayout = (RelativeLayout) v.findViewById(R.id.lv_content);
            imageContainer = (LinearLayout) v.findViewById(R.id.lv_image_content);
            photoCountView = (TextView) v.findViewById(R.id.tv_photo_count);
        }
    }
}
