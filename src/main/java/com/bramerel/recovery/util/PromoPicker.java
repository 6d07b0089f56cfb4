/*
 * Singleton that rebuilds, on each pick, a list of promotion items for up to three packages not
 * found installed and returns one of them. populatePromos always leaves at least one item, falling
 * back to the audio entry when all three are installed, so pickRandomPromo never indexes an empty
 * list.
 */
package com.bramerel.recovery.util;

import com.bramerel.recovery.RecoveryApplication;
import com.bramerel.recovery.util.model.PromoItem;
import com.photorecovery.deletedphotosrecovery.R;

import java.util.ArrayList;

public class PromoPicker {
    private static PromoPicker instance;
    /**
     * Replaced by every pickRandomPromo call, so install state is read fresh on each pick.
     */
    private ArrayList<PromoItem> promos;

    private PromoPicker() {
    }

    public static PromoPicker getInstance() {
        if(instance == null) {
            instance = new PromoPicker();
        }

        return instance;
    }

    private boolean isInstalled(String packageName) {
        return FileUtils.isAppInstalled(RecoveryApplication.getInstance(), packageName);
    }

    private void populatePromos() {
        this.promos = new ArrayList<>();
        if(!this.isInstalled("com.audio.recovery.deletedaudiorecovery.restoredeletedaudios")) {
            this.promos.add(new PromoItem("com.audio.recovery.deletedaudiorecovery.restoredeletedaudios", R.string.restore_deleted_audio));
        }

        if(!this.isInstalled("com.video.recovery.deletedvideosrecovery")) {
            this.promos.add(new PromoItem("com.video.recovery.deletedvideosrecovery", R.string.video_recovery));
        }

        if(!this.isInstalled("com.duplicate.photo.remover.duplicatephotofinder")) {
            this.promos.add(new PromoItem("com.duplicate.photo.remover.duplicatephotofinder", R.string.duplicate_remover));
        }

        // Everything is installed: fall back to the audio recovery promo
        if(this.promos.size() == 0) {
            this.promos.add(new PromoItem("com.audio.recovery.deletedaudiorecovery.restoredeletedaudios", R.string.restore_deleted_audio));
        }

    }

    public PromoItem pickRandomPromo() {
        this.populatePromos();
        PromoItem promoItem;

        // With a single item the random step is skipped.
        if(promos.size() == 1) {
            promoItem = promos.get(0);
        } else {
            // The value lies in [0, 10); truncation and the modulo map it to an index. Example:
            // with 3 items, 7.4 truncates to 7, and 7 % 3 = 1 selects the second item.
            double randomValue = 10.0D * Math.random();
            promoItem = promos.get((int)randomValue % promos.size());
        }

        return promoItem;
    }
}
