/*
 * Renders assess messages in the chat list with one fixed inflated layout. On tap it opens the
 * assess screen, passing the content's target user id as the "id" extra. bindView does nothing, so
 * every row looks the same whatever the message holds.
 */
package bf.medical.vdoctor.provider.im.msg;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bf.medical.vdoctor.R;
import bf.medical.vdoctor.ui.im.AssessActivity;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = AssessMessage.class, showProgress = false)
public class AssessMessageItemProvider extends IContainerItemProvider.MessageProvider<AssessMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        // Inflated with a null root, so no parent layout parameters are applied to the view.
        View view = LayoutInflater.from(context).inflate(R.layout.im_assess_message, null);
        return view;
    }

    @Override
    public void bindView(View v, int position, AssessMessage content, UIMessage message) {
    }

    @Override
    public Spannable getContentSummary(AssessMessage data) {
        return null;
    }

    @Override
    public void onItemClick(View view, int position, AssessMessage content, UIMessage message) {
        Context context = view.getContext();
        // The context comes from the tapped view rather than from a stored field, so this works
        // without newView having saved anything.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, AssessActivity.class);
        // Passes the content's targetUserId, which may be null if the JSON lacked that key.
        intent.putExtra("id", content.getTargetUserId());
        context.startActivity(intent);
    }

    @Override
    public void onItemLongClick(View view, int position, AssessMessage content, UIMessage message) {

    }
}
