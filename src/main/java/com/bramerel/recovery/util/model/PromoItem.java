package com.bramerel.recovery.util.model;

/**
 * A partner app to promote: its package name and the string id of its label.
 */
public class PromoItem {
    private String packageName;
    private int label;

    public PromoItem(String packageName, int label) {
        this.packageName = packageName;
        this.label = label;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getLabel() {
        return label;
    }
}
