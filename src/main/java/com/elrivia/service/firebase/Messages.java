package com.elrivia.service.firebase;

/**
 * One chat message as the realtime database keeps it: type "text" or "image"; for an image,
 * message is the stored file's address and extension its file ending; isUpload is 2 once the file
 * is stored.
 */
public class Messages {

    private String message;
    private String type;
    private String from;
    private String extension = "";
    private long time;
    private int isUpload;

    public Messages() {
    }

    public Messages(String message, String type, String from, String extension, long time, int isUpload) {
        this.message = message;
        this.type = type;
        this.from = from;
        this.extension = extension;
        this.time = time;
        this.isUpload = isUpload;
    }

    public String getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }

    public String getFrom() {
        return from;
    }

    public String getExtension() {
        return extension;
    }

    public long getTime() {
        return time;
    }

    public int getIsUpload() {
        return isUpload;
    }
}
