/*
 * Describes one vehicle category for display: name, count, image URLs, pricing fields and a type,
 * read and written through accessors with no logic. Fields start null, except per_km_rate, which
 * starts at 0.0, and isImageChanged, which starts false.
 */
package com.dormelor.paya.models;

public class Vehiclecountnew {
    private String Name;
    /**
     * Public as well as having accessors, so direct writes and setCount both change the same
     * value.
     */
    public String count;
    private String ImageUrl;
    /**
     * Kept as strings, unlike per_km_rate, so any arithmetic needs the caller to parse them first.
     */
    private String min_km;
    private String driver_allownc;
    private double per_km_rate;
    private String pink_image;
    /**
     * Accessed as getImageChanged and setImageChanged, not isImageChanged, so tools that look for
     * an "is" getter will not find it.
     */
    private boolean isImageChanged = false;
    private String tYpe;


    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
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
        ImageUrl = imageUrl;
    }

    public String getMin_km() {
        return min_km;
    }

    public void setMin_km(String min_km) {
        this.min_km = min_km;
    }

    public String getDriver_allownc() {
        return driver_allownc;
    }

    public void setDriver_allownc(String driver_allownc) {
        this.driver_allownc = driver_allownc;
    }

    public double getPer_km_rate() {
        return per_km_rate;
    }

    public void setPer_km_rate(double per_km_rate) {
        this.per_km_rate = per_km_rate;
    }

    public String getPink_image() {
        return pink_image;
    }

    public void setPink_image(String pink_image) {
        this.pink_image = pink_image;
    }

    public boolean getImageChanged() {
        return isImageChanged;
    }

    public void setImageChanged(boolean imageChanged) {
        isImageChanged = imageChanged;
    }

    /**
     * Accessor names keep the field's odd casing, giving gettYpe and settYpe.
     */
    public String gettYpe() {
        return tYpe;
    }

    public void settYpe(String tYpe) {
        this.tYpe = tYpe;
    }

}
