/*
 * Builds and fills an error screen with an optional image, title, subtitle, and retry, report and
 * close controls. Every setting lives in an ErrorParams: the builders only write fields into it,
 * and ErrorParams.apply copies them onto the view's inflated children and stores itself on the
 * view, so apply can be rerun later by the clickable-text methods. Views created from XML fill
 * their own ErrorParams from attributes in init and apply it at once. Clickable ranges in the
 * title and subtitle are CustomClickableSpan objects that are coloured and underlined by separate
 * spans, and a colour of 0 means unset and falls back to black.
 */
package cz.obrirel.error.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cz.obrirel.feedback.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Error view with an image, title, subtitle and action buttons
 */
public class ErrorView2 extends RelativeLayout {

    /**
     * Holds every display setting for an ErrorView2. Fields left at 0 or null count as unset, and
     * apply derives visibility and colours from them.
     */
    public static class ErrorParams {

        public final Context context;

        public int actionButtonTextColor;

        public int actionButtonUnderlineColor;

        public String appId;

        /**
         * Defaults to true, so both action-button underlines show unless turned off.
         */
        public boolean buttonUnderline = true;

        public int closeButtonColor;

        public View.OnClickListener closeListener;

        /**
         * Only positive values show an image; 0 and the Integer.MIN_VALUE that init uses for a
         * missing attribute both hide it.
         */
        public int imageResId;

        public View.OnClickListener reportListener;

        public String subtitle;

        public int subtitleLinkTextColor;

        public int subtitleLinkUnderlineColor;

        public int subtitleTextColor;

        public String title;

        public int titleLinkTextColor;

        public int titleLinkUnderlineColor;

        public int titleTextColor;

        /**
         * Each entry makes one clickable range in the title; its offsets must lie inside the title
         * string, or setSpan throws when apply runs.
         */
        public List<CustomClickableSpan> titleClickableSpanList = new ArrayList<>();

        public List<CustomClickableSpan> subtitleClickableSpanList = new ArrayList<>();

        public View.OnClickListener retryBtnOnClickListener;

        public String retryBtnTitle;

        /**
         * Used for the report button, and for the retry button only when a retry title is set.
         */
        public Typeface abFace;

        public Typeface titleFace;

        public Typeface subtitleFace;

        /**
         * Constructor
         *
         * @param context context
         */
        public ErrorParams(Context context) {
            this.context = context;
        }

        /**
         * Apply params to error view
         *
         * @param view error view - can be null
         */
        public void apply(ErrorView2 view) {
            if (view == null) {
                return;
            }
            // Storing the params lets addTitleClickableText and addSubtitleClickableText add a
            // span and rerun this method.
            view.params = this;

            final Context context = this.context;
            // This is the fallback for every colour field left at 0, so a colour value of exactly
            // 0 cannot be chosen.
            int blackColor = ContextCompat.getColor(context, android.R.color.black);

            //#title
            if (title != null) {
                // A fresh Spannable is built from the plain string on each run, so spans from an
                // earlier apply never pile up.
                Spannable titleSp = Spannable.Factory.getInstance().newSpannable(this.title);
                for (CustomClickableSpan clickableSpan : titleClickableSpanList) {
                    titleSp.setSpan(clickableSpan, clickableSpan.start, clickableSpan.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The link colour falls back first to the title colour and then to black. For
                    // example, titleLinkTextColor 0 with titleTextColor 0xFF336699 gives
                    // 0xFF336699, and both 0 give black.
                    int linkTextColor = titleLinkTextColor != 0 ? titleLinkTextColor : (titleTextColor != 0 ? titleTextColor : blackColor);
                    int linkUnderlineColor = titleLinkUnderlineColor != 0 ? titleLinkUnderlineColor : (titleTextColor != 0 ? titleTextColor : blackColor);
                    titleSp.setSpan(new ForegroundColorSpan(linkTextColor), clickableSpan.start, clickableSpan.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // CustomClickableSpan paints nothing itself, so this span and the colour span
                    // above supply the whole link look.
                    titleSp.setSpan(new ColoredUnderlineSpan(linkUnderlineColor), clickableSpan.start, clickableSpan.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                view.titleView.setVisibility(View.VISIBLE);
                view.titleView.setText(titleSp);
                // A transparent highlight keeps a tapped link from being tinted.
                view.titleView.setHighlightColor(ContextCompat.getColor(context, android.R.color.transparent));
                view.titleView.setTextColor(titleTextColor != 0 ? titleTextColor : blackColor);
                // Without LinkMovementMethod the TextView would not pass touches on to the
                // clickable spans.
                view.titleView.setMovementMethod(LinkMovementMethod.getInstance());
                if (titleFace != null) {
                    view.titleView.setTypeface(titleFace);
                }
            } else {
                // Only a null title hides the view; an empty string still shows it.
                view.titleView.setVisibility(View.GONE);
            }

            //#subtitle
            if (this.subtitle != null) {
                Spannable subtitleSp = Spannable.Factory.getInstance().newSpannable(this.subtitle);
                for (CustomClickableSpan clickableSpan : subtitleClickableSpanList) {
                    subtitleSp.setSpan(clickableSpan, clickableSpan.start, clickableSpan.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The same fallback order as the title applies: the link colour, then the
                    // subtitle colour, then black.
                    int linkTextColor = subtitleLinkTextColor != 0 ? subtitleLinkTextColor : (subtitleTextColor != 0 ? subtitleTextColor : blackColor);
                    int linkUnderlineColor = subtitleLinkUnderlineColor != 0 ? subtitleLinkUnderlineColor : (subtitleTextColor != 0 ? subtitleTextColor : blackColor);
                    subtitleSp.setSpan(new ForegroundColorSpan(linkTextColor), clickableSpan.start, clickableSpan.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    subtitleSp.setSpan(new ColoredUnderlineSpan(linkUnderlineColor), clickableSpan.start, clickableSpan.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                view.subtitleView.setVisibility(View.VISIBLE);
                view.subtitleView.setText(subtitleSp);
                // No extra pixels are added, and the line height is 1.25 times the font's.
                view.subtitleView.setLineSpacing(0F, 1.25F);
                view.subtitleView.setHighlightColor(ContextCompat.getColor(context, android.R.color.transparent));
                view.subtitleView.setTextColor(subtitleTextColor != 0 ? subtitleTextColor : blackColor);
                view.subtitleView.setMovementMethod(LinkMovementMethod.getInstance());
                if (subtitleFace != null) {
                    view.subtitleView.setTypeface(subtitleFace);
                }
            } else {
                view.subtitleView.setVisibility(View.GONE);
            }


            //#image
            if (imageResId > 0) {
                view.imageView.setVisibility(View.VISIBLE);
                view.imageView.setImageDrawable(ContextCompat.getDrawable(context, imageResId));
            } else {
                view.imageView.setVisibility(View.GONE);
                //adjust y-axis center of texts block
                RelativeLayout.LayoutParams relLayoutParams = (RelativeLayout.LayoutParams) view.textsContainer.getLayoutParams();
                // Without an image, the text block is centred in its parent. The rule is added to
                // the container's existing layout params, and this method never removes it.
                relLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            }

            //#retry
            //Default is clear button, so just set text colour
            ((TextView) view.reportButton).setTextColor(actionButtonTextColor != 0 ? actionButtonTextColor : blackColor);

            // With no title, the retry button keeps its inflated text and typeface.
            if (retryBtnTitle != null) {
                //custom text?
                view.retryButton.setTypeface(abFace);
                view.retryButton.setText(retryBtnTitle);
                view.retryButton.setTextColor(actionButtonTextColor != 0 ? actionButtonTextColor : blackColor);
            }

            // With no listener set here, the button keeps whatever listener it already had.
            if (retryBtnOnClickListener != null) {
                //custom click listener?
                view.retryButton.setOnClickListener(retryBtnOnClickListener);
            }

            // Retry is shown when either a title or a listener is set, the same test the underline
            // uses below.
            if (retryBtnOnClickListener == null && retryBtnTitle == null) {
                view.retryButton.setVisibility(View.GONE);
            } else {
                view.retryButton.setVisibility(View.VISIBLE);
            }

            //only show underline if we have any reason to do so
            if (!(retryBtnTitle == null && retryBtnOnClickListener == null) && buttonUnderline) {
                view.retryUnderline.setVisibility(View.VISIBLE);
                // The underline colour has no black fallback, so 0 is passed through unchanged.
                view.retryUnderline.setBackgroundColor(actionButtonUnderlineColor);
            } else {
                view.retryUnderline.setVisibility(View.GONE);
            }

            //#report
            if (reportListener != null) {
                view.reportButton.setVisibility(View.VISIBLE);
                view.reportButton.setTypeface(abFace);
                view.reportButton.setTextColor(actionButtonTextColor != 0 ? actionButtonTextColor : blackColor);
                // A new ReportClickListener is installed on each apply, and it reads
                // reportListener from these params at click time.
                view.reportButton.setOnClickListener(new ReportClickListener(this, view));
                view.reportUnderline.setVisibility(View.VISIBLE);
                view.reportUnderline.setBackgroundColor(actionButtonUnderlineColor);
            } else {
                view.reportButton.setVisibility(View.GONE);
                view.reportUnderline.setVisibility(View.GONE);
            }


            // This second check decides the report underline's final state, so buttonUnderline
            // false hides it even after the block above showed it.
            if (reportListener != null && buttonUnderline) {
                view.reportUnderline.setVisibility(View.VISIBLE);
            } else {
                view.reportUnderline.setVisibility(View.GONE);
            }

            //#close
            if (closeListener != null) {
                //has listener?
                view.closeButton.setOnClickListener(closeListener);
                view.closeButton.setVisibility(View.VISIBLE);
                // mutate gives this button its own drawable state, so the colour filter does not
                // reach other views that share the same background.
                Drawable closeBackground = view.closeButton.getBackground().mutate();
                // SRC_ATOP tints the background's opaque pixels with the close colour, or black
                // when it is unset. Without a listener this whole block is skipped, and the close
                // button keeps its inflated visibility.
                closeBackground.setColorFilter(closeButtonColor != 0 ? closeButtonColor : blackColor, PorterDuff.Mode.SRC_ATOP);
            }
        }

    }


    /**
     * Constructs error view with connection error content.
     */
    public static class ConnectionErrorBuilder {

        /**
         * It is protected so that DataErrorBuilder can change the same params.
         */
        protected ErrorParams params;

        /**
         * Constructs with context
         *
         * @param context Context for view creation
         */
        public ConnectionErrorBuilder(Context context) {
            params = new ErrorParams(context);
        }

        /**
         * Add retry functionality.
         * If you add retry then the retry button will appear.
         *
         * @param retryBtnOnClickListener onClick listener
         */
        public ConnectionErrorBuilder addRetryAction(View.OnClickListener retryBtnOnClickListener) {
            params.retryBtnOnClickListener = retryBtnOnClickListener;
            return this;
        }

        public ConnectionErrorBuilder appId(String appId) {
            this.params.appId = appId;
            return this;
        }

        /**
         * Builds a view with the context of the params
         *
         * @return A view, initialized with provided params
         */
        public ErrorView2 build() {
            // apply runs right after construction; a view made this way has no XML attributes, so
            // its params come only from this builder.
            ErrorView2 view = new ErrorView2(this.params.context);
            this.params.apply(view);
            return view;
        }

        /**
         * Define image resource ID of the error view.
         *
         * @param imageResId image resource ID
         */
        public ConnectionErrorBuilder imageResourceId(int imageResId) {
            this.params.imageResId = imageResId;
            return this;
        }

        /**
         * Adds report functionality calling the given listener.
         * If you add report, then the report button will appear.
         *
         * @param reportListener onClick listener
         */
        public ConnectionErrorBuilder report(View.OnClickListener reportListener) {
            this.params.reportListener = reportListener;
            return this;
        }

    }

    /**
     * Constructs error view with data error content.
     */
    public static class DataErrorBuilder extends ConnectionErrorBuilder {

        /**
         * Constructs with context
         *
         * @param context Context for view creation
         */
        public DataErrorBuilder(Context context) {
            super(context);
        }

        /**
         * Add retry functionality.
         * If you add retry then the retry button will appear.
         *
         * @param retryBtnOnClickListener onClick listener
         */
        @Override
        public DataErrorBuilder addRetryAction(View.OnClickListener retryBtnOnClickListener) {
            // Clearing the title makes apply leave the button's inflated text, so the button's
            // visibility then depends on the listener alone.
            params.retryBtnTitle = null;
            params.retryBtnOnClickListener = retryBtnOnClickListener;
            return this;
        }

    }

    /**
     * Builder to ease building an {@link ErrorView2} since
     * we have a lot of setters otherwise
     */
    public static class Builder {

        /**
         * The field is public, so callers can also change params directly before build.
         */
        public final ErrorParams params;

        /**
         * Constructs with context
         *
         * @param context Context for view creation
         */
        public Builder(Context context) {
            params = new ErrorParams(context);
        }

        /**
         * Add retry functionality.
         * If you add retry then the retry button will appear.
         *
         * @param retryBtnOnClickListener onClick listener
         */
        public Builder addRetryAction(View.OnClickListener retryBtnOnClickListener) {
            // Passing a null title clears any title set by an earlier call.
            return addRetryAction(null, retryBtnOnClickListener);
        }

        /**
         * @param retryBtnTitle           text of the button
         * @param retryBtnOnClickListener onClick listener
         */
        public Builder addRetryAction(String retryBtnTitle, View.OnClickListener retryBtnOnClickListener) {
            params.retryBtnTitle = retryBtnTitle;
            params.retryBtnOnClickListener = retryBtnOnClickListener;
            return this;
        }

        /**
         * Offsets index into the subtitle string, with end exclusive, and are checked only when
         * apply builds the text.
         */
        public Builder addSubtitleClickableText(int startPosition, int endPosition, View.OnClickListener onClickListener) {
            params.subtitleClickableSpanList.add(new CustomClickableSpan(startPosition, endPosition, onClickListener));
            return this;
        }

        public Builder addTitleClickableText(int startPosition, int endPosition, View.OnClickListener onClickListener) {
            params.titleClickableSpanList.add(new CustomClickableSpan(startPosition, endPosition, onClickListener));
            return this;
        }

        public Builder appId(String appId) {
            params.appId = appId;
            return this;
        }

        /**
         * Builds a view with the context of the params
         *
         * @return A view, initialized with provided params
         */
        public ErrorView2 build() {
            final Context context = params.context;
            ErrorView2 view = new ErrorView2(context);
            // Every view built here shares this one params object, so later builder calls change
            // what an earlier view shows the next time it reapplies.
            params.apply(view);
            return view;
        }

        /**
         * Define image resource ID of the error view.
         *
         * @param imageResId image resource ID
         */
        public Builder imageResourceId(int imageResId) {
            params.imageResId = imageResId;
            return this;
        }

        /**
         * Adds report functionality calling the given listener.
         * If you add report, then the report button will appear.
         *
         * @param reportListener onClick listener
         */
        public Builder report(View.OnClickListener reportListener) {
            params.reportListener = reportListener;
            return this;
        }

        public Builder setActionButtonTextColor(int actionButtonTextColor) {
            params.actionButtonTextColor = actionButtonTextColor;
            return this;
        }

        public Builder setActionButtonTypeface(Typeface actionButtonTypeface) {
            params.abFace = actionButtonTypeface;
            return this;
        }

        /**
         * Controls the retry and report underlines together.
         */
        public Builder setActionButtonUnderline(boolean buttonUnderline) {
            params.buttonUnderline = buttonUnderline;
            return this;
        }

        public Builder setActionButtonUnderlineColor(int actionButtonUnderlineColor) {
            params.actionButtonUnderlineColor = actionButtonUnderlineColor;
            return this;
        }

        public Builder setCloseButtonColor(int closeButtonColor) {
            params.closeButtonColor = closeButtonColor;
            return this;
        }

        /**
         * The close button is displayed only when a listener is set
         *
         * @param closeListener listener
         */
        public Builder setCloseButtonListener(View.OnClickListener closeListener) {
            // The close colour set by setCloseButtonColor takes effect only together with this
            // listener.
            params.closeListener = closeListener;
            return this;
        }

        /**
         * Sets the color of clickable subtitle text. If not set subtitleTextColor is used
         *
         * @param subtitleLinkTextColor color
         */
        public Builder setSubtitleLinkTextColor(int subtitleLinkTextColor) {
            params.subtitleLinkTextColor = subtitleLinkTextColor;
            return this;
        }

        public Builder setSubtitleLinkUnderlineColor(int subtitleLinkUnderlineColor) {
            params.subtitleLinkUnderlineColor = subtitleLinkUnderlineColor;
            return this;
        }

        public Builder setSubtitleTextColor(int subtitleTextColor) {
            params.subtitleTextColor = subtitleTextColor;
            return this;
        }

        public Builder setSubtitleTextStyle(Typeface subtitleFace) {
            params.subtitleFace = subtitleFace;
            return this;
        }

        public Builder setTitleLinkTextColor(int titleLinkTextColor) {
            params.titleLinkTextColor = titleLinkTextColor;
            return this;
        }

        public Builder setTitleLinkUnderlineColor(int titleLinkUnderlineColor) {
            params.titleLinkUnderlineColor = titleLinkUnderlineColor;
            return this;
        }

        public Builder setTitleTextColor(int titleTextColor) {
            params.titleTextColor = titleTextColor;
            return this;
        }

        public Builder setTitleTypeface(Typeface titleFace) {
            params.titleFace = titleFace;
            return this;
        }

        public Builder subtitle(String subtitle) {
            params.subtitle = subtitle;
            return this;
        }

        public Builder title(String title) {
            params.title = title;
            return this;
        }

    }

    /**
     * A clickable range from start up to end, whose clicks go to the listener; with a null
     * listener the range does nothing.
     */
    public static class CustomClickableSpan extends ClickableSpan {

        public final int end;

        public final View.OnClickListener listener;

        public final int start;

        public CustomClickableSpan(int start, int end, View.OnClickListener listener) {
            this.start = start;
            this.end = end;
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            if (listener != null) {
                listener.onClick(widget);
            }
        }

        /**
         * Left empty so that ClickableSpan's default link colour and underline are dropped; apply
         * adds coloured spans instead.
         */
        @Override
        public void updateDrawState(TextPaint ds) {

        }

    }

    public ImageView closeButton;

    public Button reportButton;

    public Button retryButton;

    public View reportUnderline;

    public View retryUnderline;

    /**
     * A code-built view has null here until a builder's apply sets it; an XML view gets its own
     * params in init.
     */
    public ErrorParams params;

    public ImageView imageView;

    public TextView titleView;

    public TextView subtitleView;

    /**
     * Its layout params receive the centring rule when no image is shown.
     */
    public ViewGroup textsContainer;

    public ErrorView2(Context context) {
        super(context);
        init(context, null);
    }

    public ErrorView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ErrorView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ErrorView2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        // Inflating into this view returns this view itself, so the white background goes on the
        // ErrorView2, and the lookups below search its new children.
        View v = inflate(context, R.layout.layout_error_u, this);
        v.setBackgroundColor(getResources().getColor(android.R.color.white));

        imageView = v.findViewById(R.id.image);
        titleView = v.findViewById(R.id.title);
        subtitleView = v.findViewById(R.id.subtitle);
        retryButton = v.findViewById(R.id.retry);
        reportButton = v.findViewById(R.id.report);
        reportUnderline = v.findViewById(R.id.report_underline);
        retryUnderline = v.findViewById(R.id.retry_underline);
        closeButton = v.findViewById(R.id.close);
        textsContainer = v.findViewById(R.id.texts);
        
        // Only XML-created views get params here; code-created ones depend on a builder calling
        // apply.
        if (attrs != null) {
            params = new ErrorParams(context);

            TypedArray extras = context.obtainStyledAttributes(attrs, R.styleable.ErrorView2);
            params.title = extras.getString(R.styleable.ErrorView2_errTitle);
            params.subtitle = extras.getString(R.styleable.ErrorView2_errSubtitle);
            params.retryBtnTitle = extras.getString(R.styleable.ErrorView2_errRetryBtnTitle);
            // A missing attribute keeps the underlines on, as in ErrorParams' default.
            params.buttonUnderline = extras.getBoolean(R.styleable.ErrorView2_errButtonUnderline, true);
            // Integer.MIN_VALUE marks a missing image and makes apply hide the image view.
            params.imageResId = extras.getResourceId(R.styleable.ErrorView2_errImg, Integer.MIN_VALUE);
            // A missing color yields 0, which apply treats as unset and therefore falls back to
            // black.
            params.titleLinkTextColor = extras.getColor(R.styleable.ErrorView2_errTitleLinkTextColor, 0);
            params.subtitleLinkTextColor = extras.getColor(R.styleable.ErrorView2_errSubtitleLinkTextColor, 0);
            params.titleTextColor = extras.getColor(R.styleable.ErrorView2_errTitleTextColor, 0);
            params.subtitleTextColor = extras.getColor(R.styleable.ErrorView2_errSubtitleTextColor, 0);
            params.actionButtonTextColor = extras.getColor(R.styleable.ErrorView2_errActionButtonTextColor, 0);
            // apply reads only params, which already hold copies of the attribute values, so the
            // TypedArray is recycled right after.
            params.apply(this);
            extras.recycle();
        }
    }

    /**
     * Adds the range and reruns apply, rebuilding the title, subtitle and buttons from params;
     * params must already be set by init or a builder.
     */
    public void addSubtitleClickableText(int startPosition, int endPosition, View.OnClickListener onClickListener) {
        params.subtitleClickableSpanList.add(new CustomClickableSpan(startPosition, endPosition, onClickListener));
        params.apply(this);
    }

    public void addTitleClickableText(int startPosition, int endPosition, View.OnClickListener onClickListener) {
        params.titleClickableSpanList.add(new CustomClickableSpan(startPosition, endPosition, onClickListener));
        params.apply(this);
    }

    public void setImageResourceId(int imageResId) {
        // Changes only the displayed drawable. params.imageResId and the image's visibility stay
        // as they were, so a hidden image stays hidden and a later apply resets the image from
        // params.
        imageView.setImageDrawable(getResources().getDrawable(imageResId));
    }

    public void setSubtitle(String subtitle) {
        // Sets plain text on the view only. params.subtitle is untouched, so the clickable spans
        // are dropped until the next apply restores the params text.
        subtitleView.setText(subtitle);
    }

    public void setTitle(String title) {
        // As with setSubtitle, only the view changes, and a title hidden by apply stays hidden.
        titleView.setText(title);
    }

}
