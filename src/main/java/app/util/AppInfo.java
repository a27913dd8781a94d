/*
 * Mutable holder that pairs an app's display label, icon and package name with a selection flag;
 * callers fill it through setters and read it back, and no value is checked.
 */
package app.util;

import android.graphics.drawable.Drawable;

public class AppInfo {
    private Drawable icon;
    /**
     * Label and package name start as empty strings, so their getters return non-null until a
     * setter passes null; the icon starts null.
     */
    private String label = "";
    private String packageName = "";
    private boolean selected;
    private String summary = "";
    private int count = 0;

    public String getLabel() {
        return label;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
