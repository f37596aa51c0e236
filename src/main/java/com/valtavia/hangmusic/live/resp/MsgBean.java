package com.valtavia.hangmusic.live.resp;

/** A chat message of a live room; msgColor is a color resource id set on the client. */
public class MsgBean {
    public String roomid;
    public int type;
    public String name;
    public String content;
    public int msgColor;

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMsgColor() {
        return msgColor;
    }

    public void setMsgColor(int msgColor) {
        this.msgColor = msgColor;
    }

    /** The same sender always gets the same of four color resources. */
    public int getNameColor(String senderName) {
        int[] colors = {android.R.color.holo_orange_dark, android.R.color.holo_blue_dark,
                android.R.color.holo_green_dark, android.R.color.holo_red_dark};
        return colors[senderName == null ? 0 : Math.abs(senderName.hashCode() % colors.length)];
    }
}
