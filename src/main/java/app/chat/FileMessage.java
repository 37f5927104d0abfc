/*
 * File details that buildSendFileMsgJson serializes into the content string of a message.
 */
package app.chat;

import java.io.Serializable;

public class FileMessage implements Serializable {
    public String fileName;
    public String fileType;
    public String url;
}
