/*
 * Shape of a message-list reply; list has no initializer, so it is null until it is set.
 */
package app.chat;

import java.io.Serializable;
import java.util.List;

public class MessageListResponse implements Serializable {
    public String action;
    public List<MessageData> list;
}
