/*
 * Holds a Name, a count, an ImageUrl and a pink_image value, all as strings with plain accessors
 * and no defaults.
 */
package com.dormelor.paya.models;

public class ModelsFilter {

    private String Name;
    /**
     * count is public, unlike the other fields, so code can change it without calling setCount;
     * both routes reach the same field.
     */
    public String count;
    private String ImageUrl;
    private String pink_image;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }


    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.ImageUrl = imageUrl;
    }

    public String getPink_image() {
        return pink_image;
    }

    public void setPink_image(String pink_image) {
        this.pink_image = pink_image;
    }
}
