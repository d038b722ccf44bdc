package com.elrivia.service.modal;

/**
 * One video of the communication list.
 */
public class CommunicationModal {

    private final String heading;
    private final String youtubeurl;
    private final String thubnail;

    public CommunicationModal(String heading, String youtubeurl, String thubnail) {
        this.heading = heading;
        this.youtubeurl = youtubeurl;
        this.thubnail = thubnail;
    }

    public String getHeading() {
        return heading;
    }

    public String getYoutubeurl() {
        return youtubeurl;
    }

    public String getThubnail() {
        return thubnail;
    }
}
