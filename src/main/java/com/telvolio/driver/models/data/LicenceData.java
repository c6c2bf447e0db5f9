/*
 * Holds a licence entry: its name, a String image link, two boxed Integer image values, an expiry
 * string, and an upload flag. There are no checks or conversions.
 */
package com.telvolio.driver.models.data;

public class LicenceData {
    private String name;
    /**
     * mainImage and imageLinkFromResource are Integer, so they stay null until set. Unboxing null
     * into an int at a call site throws NullPointerException.
     */
    private Integer mainImage;
    private String imageLink;
    private Integer imageLinkFromResource;
    /**
     * expiryDate is kept as a free string with no format check.
     */
    private String expiryDate;
    /**
     * This is false until setUploade(true) is called.
     */
    private boolean isUploade;

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getImageLink() {
        return imageLink;
    }

    public Integer getImageLinkFromResource() {
        return imageLinkFromResource;
    }

    public Integer getMainImage() {
        return mainImage;
    }

    public String getName() {
        return name;
    }

    public boolean isUploade() {
        return isUploade;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public void setImageLinkFromResource(Integer imageLinkFromResource) {
        this.imageLinkFromResource = imageLinkFromResource;
    }

    public void setMainImage(Integer mainImage) {
        this.mainImage = mainImage;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUploade(boolean uploade) {
        isUploade = uploade;
    }
}
