/*
 * Posts the entry's original prompt as a PromptEvent on the default EventBus, then finishes the
 * screen. The adapter's context must be an Activity for the cast to succeed.
 */
package app.adapter;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.view.View;

import app.event.PromptEvent;

import com.prirara.alledor.db.MyGallery;

public class MyGalleryClickListener implements View.OnClickListener {

    public final MyGalleryAdapter adapter;
    public final MyGallery gallery;



    public MyGalleryClickListener(MyGalleryAdapter adapter, MyGallery gallery) {
        this.adapter = adapter;
        this.gallery = gallery;

    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new PromptEvent(gallery.getPromptOrigin()));
        ((Activity) (adapter.getContext())).finish();
    }
}
