/*
 * Shows every file of one group as a fixed-height thumbnail card with a checkbox, and keeps the
 * list of files the user has ticked. Tapping a card clicks its checkbox. The checkbox listener
 * then adds the file to selectedFiles or removes it, and notifies the SelectionListener, which can
 * read the list through getSelectedFiles. Bind restores each card's checked state from that list.
 * Recycling clears the image, the checkbox listener and the check, so no state carries over to the
 * next position.
 */
package com.bramerel.recovery.view;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bramerel.recovery.util.model.FileGroup;
import com.bramerel.recovery.util.callback.SelectionListener;
import com.bramerel.recovery.util.FileUtils;
import com.bramerel.recovery.util.LogUtils;
import com.photorecovery.deletedphotosrecovery.R;

import java.io.File;
import java.util.ArrayList;

public class FileSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private SelectionListener listener;
    private FileGroup folder;
    /**
     * Half of FileUtils.getScreenWidth (for example, 1080 gives 540). It is applied as the card
     * height when each holder is created.
     */
    private int thumbHeight;
    /**
     * Files in the order they were ticked. contains and remove match by File.equals, which
     * compares path names.
     */
    private ArrayList<File> selectedFiles;
    private int selectedPosition = -1;

    public FileSelectAdapter(Context context, FileGroup folder, SelectionListener listener) {
        this.context = context;
        this.listener = listener;
        this.folder = folder;
        selectedFiles = new ArrayList<>();
        thumbHeight = FileUtils.getScreenWidth(context) / 2;
    }

    @Override
    public int getItemCount() {
        return folder.getFiles().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FileViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_recovery_type_2, parent, false));
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof EmptyViewHolder) {
            ((EmptyViewHolder) holder).label.setText("");
        } else if (holder instanceof FileViewHolder) {
            FileViewHolder fileViewHolder = (FileViewHolder) holder;
            fileViewHolder.thumbnail.setImageDrawable(null);
            // The listener is cleared before unchecking. Otherwise setChecked(false) would fire it
            // and remove this holder's file from the selection.
            fileViewHolder.checkBox.setOnCheckedChangeListener(null);
            fileViewHolder.checkBox.setChecked(false);
        }
        super.onViewRecycled(holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final File file = folder.getFiles().get(position);
        final FileViewHolder fileHolder = (FileViewHolder) holder;
        // Only selected files show a checkbox, so an unselected card shows no box until it is
        // tapped.
        fileHolder.checkBox.setVisibility(selectedFiles.contains(file) ? View.VISIBLE : View.INVISIBLE);
        // This runs before the listener below is attached, so restoring the checked state is not
        // recorded as a new selection by that listener.
        fileHolder.checkBox.setChecked(selectedFiles.contains(file));
        // The placeholder and the error image are the same drawable. Exceptions thrown while
        // starting the load are logged instead of propagating.
        try {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.images)
                    .error(R.drawable.images);
            Glide.with(context).load(file.getPath()).apply(options).into(fileHolder.thumbnail);
        } catch (Exception e) {
            LogUtils.logMessage(Log.getStackTraceString(e));
        }

        fileHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // With no listener, a tick changes only the checkbox; neither the selection list
                // nor any callback is touched.
                if (listener != null) {
                    if (isChecked) {
                        selectedFiles.add(file);
                    } else {
                        // Unticking hides the box again, which matches bind's rule that only
                        // selected files show it.
                        fileHolder.checkBox.setVisibility(View.INVISIBLE);
                        selectedFiles.remove(file);
                    }
                    listener.onSelectionChanged();
                }
            }
        });
        fileHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                // performClick toggles the checkbox, which runs the listener above; the visibility
                // line then follows the new checked state.
                fileHolder.checkBox.performClick();
                fileHolder.checkBox.setVisibility(fileHolder.checkBox.isChecked() ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    /**
     * Returns the adapter's own list, so callers see later ticks and unticks.
     */
    public ArrayList<File> getSelectedFiles() {
        return selectedFiles;
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {
        TextView label;

        protected EmptyViewHolder() {
            super(null);
        }
    }

    class FileViewHolder extends RecyclerView.ViewHolder {
        CardView cardContent;
        ImageView thumbnail;
        AppCompatCheckBox checkBox;

        FileViewHolder(View v) {
            super(v);
            cardContent = v.findViewById(R.id.cv_content);
            setCardHeight(cardContent);
            thumbnail = v.findViewById(R.id.image);
            checkBox = v.findViewById(R.id.checked);
        }

        private void setCardHeight(CardView cardView) {
            ViewGroup.LayoutParams lp = cardView.getLayoutParams();
            lp.height = thumbHeight;
            cardView.setLayoutParams(lp);
        }
    }
}
