package com.bramerel.recovery.util.model;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * The photos found in folders of one name. It travels between screens as an Intent extra.
 */
public class FileGroup implements Serializable {
    private String folderName;
    private ArrayList<File> files;

    public FileGroup(String folderName, ArrayList<File> files) {
        this.folderName = folderName;
        this.files = files;
    }

    public String getFolderName() {
        return folderName;
    }

    /**
     * The live list, so the scanner adds to it in place.
     */
    public ArrayList<File> getFiles() {
        return files;
    }

    /**
     * A scanned folder is never an ad slot.
     */
    public boolean isAd() {
        return false;
    }
}
