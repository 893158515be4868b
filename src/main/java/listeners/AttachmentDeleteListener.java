/*
 * Click listener for an attachment tile's delete button, bound to the ScreenshotSection that owns
 * the tile.
 */
package listeners;

import android.view.View;

import cz.obrirel.feedback.image.Attachment;
import cz.obrirel.feedback.section.ScreenshotSection;

/**
 * The delete button of an attachment tile: the tile's tag is its attachment, and the tile (the
 * button's parent) leaves the section.
 */
public final class AttachmentDeleteListener implements View.OnClickListener {
    public final ScreenshotSection section;

    public AttachmentDeleteListener(ScreenshotSection section) {
        this.section = section;
    }

    @Override
    public void onClick(View view) {
        // The tag must hold an Attachment and the parent must be a View, or the casts throw. A
        // null tag is passed on as null.
        section.removeAttachment((Attachment) view.getTag(), (View) view.getParent());
    }
}
