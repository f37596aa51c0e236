// Stand-in for the zhangke WebSocket client's com.zhangke.websocket.response.ErrorResponse (not
// served): data that could not be sent, and why.
package com.zhangke.websocket.response;

public class ErrorResponse {
    private final String requestData;
    private final String description;

    public ErrorResponse(String requestData, String description) {
        this.requestData = requestData;
        this.description = description;
    }

    public String getRequestData() {
        return requestData;
    }

    public String getDescription() {
        return description;
    }
}
