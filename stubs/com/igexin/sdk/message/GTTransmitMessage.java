package com.igexin.sdk.message;

/**
 * Stand-in for the pass-through message of the Getui push SDK (com.igexin.sdk, not on any Maven
 * registry): the payload bytes a push carried, as PushManager.deliverMessage hands it to the app's
 * intent service.
 */
public class GTTransmitMessage {
    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
