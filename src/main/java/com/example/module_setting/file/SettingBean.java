/*
 * Holds one settings row as a Serializable value: an id, an item name and an image resource, both
 * stored as ints, a boolean status and an optional String tag. The two constructors differ only in
 * the tag. With the four-argument one the tag stays null until setTag, which is the only way to
 * change any field after construction.
 */
package com.example.module_setting.file;

import java.io.Serializable;

public class SettingBean implements Serializable {
    private int ImageResource;
    private int ItemName;
    private int settingId;
    private String tag;
    private boolean status ;

    public SettingBean(int settingId,int ItemName, int ImageResource, boolean status){
        this.settingId = settingId;
        this.ImageResource = ImageResource;
        this.ItemName = ItemName;
        this.status = status;
    }
    public SettingBean(int settingId,int ItemName, String tag, int ImageResource, boolean status){
        this.settingId = settingId;
        this.ImageResource = ImageResource;
        this.tag = tag;
        this.status = status;
        this.ItemName = ItemName;
    }

    public int getSettingId() {
        return settingId;
    }

    public int getImageResource() {
        return ImageResource;
    }

    public int getItemName() {
        return ItemName;
    }

    public String getTag() {
        return tag;
    }

    public boolean isStatus() {
        return status;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
    /**
     * Leaves out tag, so two beans that differ only in tag print alike.
     */
    @Override
    public String toString() {
        return "SettingBean{" +
                "id=" + settingId +
                ", ImageResource=" + ImageResource +
                ", ItemName='" + ItemName + '\'' +
                ", status=" + status +
                '}';
    }
}
