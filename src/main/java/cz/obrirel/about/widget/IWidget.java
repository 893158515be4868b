/*
 * Defines the common contract of about widgets: each is Parcelable and reports one of six type
 * codes.
 */
package cz.obrirel.about.widget;

import android.os.Parcelable;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Base interface for all about widgets.
 */
public interface IWidget extends Parcelable {

    @IntDef({
            IWidgetType.FEEDBACK, IWidgetType.LOGO, IWidgetType.LINK,
            IWidgetType.TITLE_SUBTITLE, IWidgetType.SECTION, IWidgetType.TEXT
    })
    @Retention(RetentionPolicy.SOURCE)
    /**
     * Constants of supported about widget types.
     */
    @interface IWidgetType {
        // Codes run down from Integer.MAX_VALUE, so FEEDBACK is 2147483642 and TEXT is 2147483647;
        // source-only retention means the IntDef is checked by tools, not at run time.
        int FEEDBACK = Integer.MAX_VALUE - 5;
        int LOGO = Integer.MAX_VALUE - 4;
        int LINK = Integer.MAX_VALUE - 3;
        int TITLE_SUBTITLE = Integer.MAX_VALUE - 2;
        int SECTION = Integer.MAX_VALUE - 1;
        int TEXT = Integer.MAX_VALUE;
    }

    @IWidgetType
    int getType();
}
