/*
 * Renders order messages as a text line plus an image whose source is the content's extra field.
 * On tap it opens the patient order screen. newView stores the context in a field and attaches a
 * holder to the view. bindView and onItemClick both rely on those, so newView must have run on
 * this provider before either is called.
 */
package bf.medical.vdoctor.provider.im.msg;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bf.medical.vdoctor.R;
import bf.medical.vdoctor.functions.PatientDocOrderActivity;

import com.zenlevio.toolslib.ImageLoadUtil;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = CustomizeMessage.class)
public class CustomizeMessageItemProvider extends IContainerItemProvider.MessageProvider<CustomizeMessage> {

    /**
     * Set by each newView call, so it is the context of the most recent view created. It is reused
     * both for image loading and for starting the order activity.
     */
    private Context context;

    @Override
    public View newView(Context context, ViewGroup group) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_customize_message, null);
        ViewHolder holder = new ViewHolder();
        holder.message = (TextView) view.findViewById(R.id.tv_message);
        holder.ivimage = (ImageView) view.findViewById(R.id.iv_image);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, CustomizeMessage content, UIMessage message) {
        // The holder was attached to the view by newView; a view made elsewhere would have no
        // holder here.
        ViewHolder holder = (ViewHolder) v.getTag();
        holder.message.setText(content.getMessage());
        // The extra string is handed to the image loader as the image source.
        ImageLoadUtil.getInstance().showImage(context,content.getExtra(), holder.ivimage);
    }

    @Override
    public Spannable getContentSummary(CustomizeMessage data) {
        return null;
    }

    @Override
    public void onItemClick(View view, int position, CustomizeMessage content, UIMessage message) {
        Intent intent = new Intent(context, PatientDocOrderActivity.class);
        // The order number is taken from the message's target id, not from any field of the
        // content.
        intent.putExtra("orderNo",message.getTargetId());
        context.startActivity(intent);
    }

    @Override
    public void onItemLongClick(View view, int position, CustomizeMessage content, UIMessage message) {

    }

    class ViewHolder {
        TextView message,comstate;
        ImageView ivimage;

    }
}
