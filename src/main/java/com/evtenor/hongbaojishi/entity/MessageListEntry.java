package com.evtenor.hongbaojishi.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The messages kept on the device (message.json); mMessageNew marks an unread one.
 */
public class MessageListEntry implements Serializable {
    public List<MessageEntry> mMessageList;

    public static class MessageEntry implements Serializable {
        public boolean mMessageNew;
    }
}
