/*
 * Carries a custom chat message made of five strings (operation, sourceUserId, targetUserId,
 * message and extra) in two forms. encode() writes them as UTF-8 JSON bytes, which the byte-array
 * constructor reads back. writeToParcel writes them to a Parcel, which the Parcel constructor
 * reads back through CREATOR. Both pairs handle the fields by the same key names and in the same
 * fixed order. The annotation registers the type under its tag string and flags it as counted and
 * persisted.
 */
package bf.medical.vdoctor.provider.im.msg;

import android.os.Parcel;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = AssessMessage.MESSAGE_TAG, flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class AssessMessage extends MessageContent {

    /**
     * Tag string the annotation registers this type under; it differs from the order and thank
     * tags, so each content class is told apart by it.
     */
    public static final String MESSAGE_TAG = "diesheng://assess";

    private String operation;//操作

    private String sourceUserId;//发送人

    private String targetUserId;//接收人

    private String message;

    private String extra;


    /**
     * Lets the Parcel machinery rebuild instances through the Parcel constructor.
     */
    public static final Creator<AssessMessage> CREATOR = new Creator<AssessMessage>() {
        @Override
        public AssessMessage createFromParcel(Parcel source) {
            return new AssessMessage(source);
        }

        @Override
        public AssessMessage[] newArray(int size) {
            return new AssessMessage[size];
        }
    };

    /**
     * 构造函数。
     *
     * @param in 初始化传入的 byte 数组。
     */
    public AssessMessage(byte[] in) {

        String str = null;

        try {
            // Every Java platform must support UTF-8, so the empty catch is not expected to run.
            str = new String(in, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {

            // A key is copied only when present, so a missing key leaves its field null; optString
            // turns a non-string value such as 5 into "5". Malformed JSON throws before any field
            // is set and is only logged.
            JSONObject jsonObject = new JSONObject(str);
            if (jsonObject.has("operation")) {
                setOperation(jsonObject.optString("operation"));
            }
            if (jsonObject.has("sourceUserId")) {
                setSourceUserId(jsonObject.optString("sourceUserId"));
            }
            if (jsonObject.has("targetUserId")) {
                setTargetUserId(jsonObject.optString("targetUserId"));
            }
            if (jsonObject.has("message")) {
                setMessage(jsonObject.optString("message"));
            }
            if (jsonObject.has("extra")) {
                setExtra(jsonObject.optString("extra"));
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    /**
     * Reads in the order writeToParcel writes: operation, sourceUserId, targetUserId, message,
     * extra. Reordering one side alone would put every later field into the wrong slot.
     */
    public AssessMessage(Parcel in) {
        setOperation(ParcelUtils.readFromParcel(in));
        setSourceUserId(ParcelUtils.readFromParcel(in));
        setTargetUserId(ParcelUtils.readFromParcel(in));//该类为工具类，对消息中属性进行反序列化
        setMessage(ParcelUtils.readFromParcel(in));
        setExtra(ParcelUtils.readFromParcel(in));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 将消息属性按顺序写入 Parcel。
     *
     * @param dest  写入数据的 Parcel。
     * @param flags 标志位
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getOperation());//该类为工具类，对消息中属性进行序列化
        ParcelUtils.writeToParcel(dest, getSourceUserId());
        ParcelUtils.writeToParcel(dest, getTargetUserId());
        ParcelUtils.writeToParcel(dest, getMessage());
        ParcelUtils.writeToParcel(dest, getExtra());
    }

    @Override
    public byte[] encode() {
        // putOpt skips null values, so unset fields are left out of the JSON, and decoding those
        // bytes again yields null for them too.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.putOpt("operation", getOperation());
            jsonObj.putOpt("sourceUserId", getSourceUserId());
            jsonObj.putOpt("targetUserId", getTargetUserId());
            jsonObj.putOpt("message", getMessage());
            jsonObj.putOpt("extra", getExtra());
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        String data = jsonObj.toString();

        try {
            // The null return below is reached only if UTF-8 encoding were unavailable.
            return data.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getSourceUserId() {
        return sourceUserId;
    }

    public void setSourceUserId(String sourceUserId) {
        this.sourceUserId = sourceUserId;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
