/*
 * Holds the display options read from the settings XML, which are on/off flags and integer mode
 * codes. The constructor gives every field a default, so SettingsParser only overwrites the values
 * the file names and the rest keep these.
 */
package com.veldalio.book.model;

public class ShowSetting {
    /**
     * Flags come from integer values in the XML, where any non-zero number means true.
     */
    private boolean showInfo;
    /**
     * Type and mode fields keep the parsed integer as it is; no range is checked here.
     */
    private int infoType;
    private boolean showContent;
    private int contentType;
    private int readMode;
    private boolean doubleIcon;
    private int pageMode;
    private boolean showGuide;
    private boolean showMenu;
    private int bottomType;

    /**
     * Every flag defaults to true and every integer option to 1. These are the values left when
     * the settings file omits an element or a parse error stops reading.
     */
    public ShowSetting() {
        this.showInfo = true;
        this.infoType = 1;
        this.showContent = true;
        this.contentType = 1;
        this.readMode = 1;
        this.doubleIcon = true;
        this.pageMode = 1;
        this.showGuide = true;
        this.showMenu = true;
        this.bottomType = 1;
    }

    /**
     * Setters store values without checks, and the parser calls them in the order the elements
     * appear in the file.
     */
    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public void setShowInfo(boolean showInfo) {
        this.showInfo = showInfo;
    }

    /**
     * Getters return the stored value, or the constructor default if no setter ran.
     */
    public boolean getShowInfo() {
        return showInfo;
    }

    public int getInfoType() {
        return infoType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setShowContent(boolean showContent) {
        this.showContent = showContent;
    }

    public void setReadMode(int readMode) {
        this.readMode = readMode;
    }

    public void setDoubleIcon(boolean doubleIcon) {
        this.doubleIcon = doubleIcon;
    }

    public boolean getShowContent() {
        return showContent;
    }

    public int getContentType() {
        return contentType;
    }

    public void setPageMode(int pageMode) {
        this.pageMode = pageMode;
    }

    public void setShowGuide(boolean showGuide) {
        this.showGuide = showGuide;
    }

    public int getReadMode() {
        return readMode;
    }

    public void setBottomType(int bottomType) {
        this.bottomType = bottomType;
    }

    public void setShowMenu(boolean showMenu) {
        this.showMenu = showMenu;
    }

    public boolean getDoubleIcon() {
        return doubleIcon;
    }

    public int getPageMode() {
        return pageMode;
    }

    public boolean getShowGuide() {
        return showGuide;
    }

    public boolean getShowMenu() {
        return showMenu;
    }

    public int getBottomType() {
        return bottomType;
    }

    /**
     * Lists all ten fields with their current values.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ShowSetting [showInfo=");
        builder.append(showInfo);
        builder.append(", infoType=");
        builder.append(infoType);
        builder.append(", showContent=");
        builder.append(showContent);
        builder.append(", contentType=");
        builder.append(contentType);
        builder.append(", readMode=");
        builder.append(readMode);
        builder.append(", doubleIcon=");
        builder.append(doubleIcon);
        builder.append(", pageMode=");
        builder.append(pageMode);
        builder.append(", showGuide=");
        builder.append(showGuide);
        builder.append(", showMenu=");
        builder.append(showMenu);
        builder.append(", bottomType=");
        builder.append(bottomType);
        builder.append("]");
        return builder.toString();
    }
}
