// Stand-in for the RongCloud IM SDK (io.rong.imlib.model.MessageContent): the body of a message.
// A type is sent as the JSON bytes of encode() and rebuilt on the other side by its byte[]
// constructor (see RongIMClient.registerMessageType).
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {

    public MessageContent() {
    }

    public abstract byte[] encode();
}
