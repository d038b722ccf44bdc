/*
 * Immutable value holder: the constructor sets the heading, video link and thumbnail once, and the
 * getters return them unchanged. Nothing is checked, so null arguments are stored as given.
 */
package com.elrivia.service.modal;

/**
 * One video of the communication list.
 */
public class CommunicationModal {

    private final String heading;
    private final String youtubeurl;
    private final String thumbnail;

    public CommunicationModal(String heading, String youtubeurl, String thumbnail) {
        this.heading = heading;
        this.youtubeurl = youtubeurl;
        this.thumbnail = thumbnail;
    }

    public String getHeading() {
        return heading;
    }

    public String getYoutubeurl() {
        return youtubeurl;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
