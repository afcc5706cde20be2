/*
 * Carries a thank message as five strings (operation, sourceUserId, targetUserId, message and
 * extra). It moves them either as UTF-8 JSON bytes, through encode() and the byte-array
 * constructor, or through a Parcel, via writeToParcel and the Parcel constructor reached by
 * CREATOR. Each pair handles the fields in one fixed order under the same key names. The
 * annotation registers the class under its thank tag and marks it counted and persisted.
 * ThankMessageItemProvider expects extra to hold a JSON object string with a chatId key.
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

@MessageTag(value = ThankMessage.MESSAGE_TAG, flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class ThankMessage extends MessageContent {

    /**
     * Tag string the annotation registers this content class under, distinct from the assess and
     * order tags.
     */
    public static final String MESSAGE_TAG = "diesheng://thank";

    private String operation;//操作

    private String sourceUserId;//发送人

    private String targetUserId;//接收人

    private String message;

    private String extra;


    /**
     * Parcelable factory; createFromParcel delegates to the Parcel constructor below.
     */
    public static final Creator<ThankMessage> CREATOR = new Creator<ThankMessage>() {
        @Override
        public ThankMessage createFromParcel(Parcel source) {
            return new ThankMessage(source);
        }

        @Override
        public ThankMessage[] newArray(int size) {
            return new ThankMessage[size];
        }
    };

    /**
     * 构造函数。
     *
     * @param in 初始化传入的 byte 数组。
     */
    public ThankMessage(byte[] in) {

        String str = null;

        try {
            // UTF-8 support is mandatory on Java platforms, so this empty catch is not expected to
            // run.
            str = new String(in, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {

            // A field is filled only when its key exists, leaving the rest null; optString
            // converts other value types to text, e.g. 7 becomes "7". Unparseable input fails in
            // the JSONObject constructor, so no field is set and the exception is only printed.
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
     * Order must match writeToParcel exactly (operation, sourceUserId, targetUserId, message,
     * extra), since the Parcel holds values without names.
     */
    public ThankMessage(Parcel in) {
        setOperation(ParcelUtils.readFromParcel(in));
        setSourceUserId(ParcelUtils.readFromParcel(in));
        setTargetUserId(ParcelUtils.readFromParcel(in));
        setMessage(ParcelUtils.readFromParcel(in));//该类为工具类，对消息中属性进行反序列化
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
        // putOpt drops null values, so absent fields are omitted from the JSON and read back as
        // null by the byte-array constructor.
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
            // Null is returned only if UTF-8 encoding were unsupported.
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
