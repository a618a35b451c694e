package cn.brimetec.chat.kit.conversationlist.notification;

/**
 * The state of the connection to the IM server, as text. There is one connection state at a time,
 * so any two of these are equal and a new one takes the place of the one shown.
 */
public class ConnectionStatusNotification extends StatusNotification {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ConnectionStatusNotification;
    }

    @Override
    public int hashCode() {
        return ConnectionStatusNotification.class.hashCode();
    }
}
