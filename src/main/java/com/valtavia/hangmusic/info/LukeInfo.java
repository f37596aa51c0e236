/*
 * Four public fields with no methods: three int ids and one url String.
 */
package com.valtavia.hangmusic.info;

public class LukeInfo {

    public int id;
    public int uid;
    public int live_id;
    public String url;
}
