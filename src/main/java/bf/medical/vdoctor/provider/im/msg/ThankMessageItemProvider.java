/*
 * Shows thank messages as a single title text. On tap it opens the thank detail screen for the
 * chat id stored in the content's extra JSON. newView keeps the context in a field and tags the
 * view with a holder that bindView reads back, so a view must come from newView before it is bound
 * or clicked.
 */
package bf.medical.vdoctor.provider.im.msg;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bf.medical.vdoctor.R;
import bf.medical.vdoctor.ui.patient.PatientThankDetailActivity;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import org.json.JSONException;
import org.json.JSONObject;

@ProviderTag(messageContent = ThankMessage.class, showProgress = false)
public class ThankMessageItemProvider extends IContainerItemProvider.MessageProvider<ThankMessage> {

    /**
     * Last context given to newView; onItemClick returns early while it is still null.
     */
    private Context context;

    @Override
    public View newView(Context context, ViewGroup group) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_thank_message, null);

        ViewHolder holder = new ViewHolder();

        holder.message = (TextView) view.findViewById(R.id.tv_title);

        view.setTag(holder);

        return view;
    }

    @Override
    public void bindView(View v, int position, ThankMessage content, UIMessage message) {

        ViewHolder holder = (ViewHolder) v.getTag();
        // Only the message field is shown; the other fields are not displayed.
        holder.message.setText(content.getMessage());
    }

    @Override
    public Spannable getContentSummary(ThankMessage data) {
        // 会话列表展示内容
        return null;
    }

    @Override
    public void onItemClick(View view, int position, ThankMessage content, UIMessage message) {
        // A tap does nothing before any view has been created, or when extra is null or empty.
        if (context == null || TextUtils.isEmpty(content.getExtra()))
            return;
        try {
            // Extra must be a JSON object string; for example {"chatId":"42"} opens the detail
            // screen with msgId "42". A missing or empty chatId does nothing, and a non-JSON extra
            // is caught and only logged.
            JSONObject jo = new JSONObject(content.getExtra());
            String chatId = jo.optString("chatId");
            if (!TextUtils.isEmpty(chatId)) {
                Intent intent = new Intent(context, PatientThankDetailActivity.class);
                intent.putExtra("msgId", chatId);
                context.startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onItemLongClick(View view, int position, ThankMessage content, UIMessage message) {
    }

    private static class ViewHolder {
        TextView message;
    }
}
