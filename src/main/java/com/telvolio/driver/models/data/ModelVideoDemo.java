/*
 * Holds one demo video entry: an int imageName, and a name, number and URL as Strings, with plain
 * getters and setters.
 */
package com.telvolio.driver.models.data;

public class ModelVideoDemo {

    /**
     * imageName is an int despite its name, while videoNumber is a String.
     */
    private int imageName;
    private String videoName;
    private String videoNumber;
    private String videoURL;

    public int getImageName() {
        return imageName;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoNumber() {
        return videoNumber;
    }

    public String getVideoURL() {
        return videoURL;
    }

    public void setImageName(int imageName) {
        this.imageName = imageName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoNumber(String videoNumber) {
        this.videoNumber = videoNumber;
    }

    public void setVideoURL(String videoURL) {
        this.videoURL = videoURL;
    }
}
