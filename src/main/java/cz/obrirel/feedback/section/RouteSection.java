/*
 * Form section listing one or more labelled entries, each paired by index with an Intent, so
 * names.get(i) goes with actions.get(i). bindView fills the routeInside container with a 50dp-tall
 * text row per entry and a 1dp grey divider between rows, and gives each row an
 * AgeInputLinkHandler built with its Intent. The activity is held weakly; once it is gone, row
 * creation returns null and the loop stops. Names and actions are parceled after the inherited
 * fields, in that order.
 */
package cz.obrirel.feedback.section;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AgeInputLinkHandler;
import androidx.core.content.ContextCompat;

import cz.obrirel.feedback.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import creators.CreatorFactory;

public class RouteSection extends FeedbackSection {

	public static final Creator<RouteSection> CREATOR = new CreatorFactory(11);
	/**
	 * Parallel to actions: actions needs at least as many items as names, because bindView indexes
	 * actions by each name's position.
	 */
	ArrayList<String> names;
	public WeakReference<Activity> mActRef;
	ArrayList<Intent> actions;

	/**
	 * Constructor
	 * @param label
	 * @param name
	 * @param action
	 */
	public RouteSection(int label, String name, Intent action) {
		names = new ArrayList<>();
		names.add(name);
		this.label = label;
		actions = new ArrayList<>();
		actions.add(action);
	}

	/**
	 * Constructor
	 * @param label
	 * @param names
	 * @param actions
	 */
	public RouteSection(int label, ArrayList<String> names, ArrayList<Intent> actions) {
		// Copies both lists, so later changes to the caller's lists do not reach the section.
		this.names = new ArrayList<>();
		this.names.addAll(names);
		this.label = label;
		this.actions = new ArrayList<>();
		this.actions.addAll(actions);

	}

	public RouteSection(Parcel in) {
		super(in);
		// Read in the same order writeToParcel writes them, after the inherited name and label.
		this.names = in.createStringArrayList();
		this.actions = in.createTypedArrayList(Intent.CREATOR);
	}

	/**
	 * Creates a divider displayed between items
	 * @return divider view, or null without an activity
	 */
	private View createDivider() {
		if (mActRef == null || mActRef.get() == null) {
			return null;
		}
		Context context = mActRef.get();
		View view = new View(context);
		// Sizes go through dp2px. For example, at 320 dpi the 1dp divider is 2px high and the 16dp
		// left inset is 32px.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(1, context));
		params.leftMargin = dp2px(16, context);
		view.setBackgroundColor(ContextCompat.getColor(context, android.R.color.darker_gray));
		view.setLayoutParams(params);

		return view;
	}

	@Override
	public int getLayoutId() {
		return R.layout.section_route;
	}

	/**
	 * Returns names parameter
	 * @return names
	 */
	public ArrayList<String> getNames() {
		return names;
	}

	/**
	 * Returns actions parameter
	 * @return actions
	 */
	public ArrayList<Intent> getActions() {
		return actions;
	}

	/**
	 * Creates a clickable row for the given action
	 * @param text
	 * @param action
	 * @return row view, or null without an activity
	 */
	private TextView createTextView(String text, Intent action) {
		if (mActRef == null || mActRef.get() == null) {
			return null;
		}
		Context context = mActRef.get();
		TextView textWidget = new TextView(context);
		// Each row is 50dp high with 16dp side margins and 16sp text centred vertically.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(50, context));
		params.leftMargin = dp2px(16, context);
		params.rightMargin = dp2px(16, context);
		textWidget.setGravity(Gravity.CENTER_VERTICAL);
		textWidget.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		textWidget.setLayoutParams(params);
		textWidget.setText(text);
		textWidget.setOnClickListener(new AgeInputLinkHandler(this, action, 3));
		return textWidget;
	}

	/**
	 * Binds view to class variables
	 * @param sectionView from getLayoutId()
	 */
	@Override
	public void bindView(View sectionView) {
		// The cast requires an Activity context; createTextView and createDivider read this
		// reference later.
		mActRef = new WeakReference<Activity>((Activity) sectionView.getContext());
		ViewGroup insideList = (ViewGroup) sectionView.findViewById(R.id.routeInside);
			// Each row is added, then a divider follows every row except the last, so three names
			// give row, divider, row, divider, row. A null row means the activity is gone, and no
			// further rows are added.
			for (int i = 0; i < names.size(); i++) {
				TextView textView = createTextView(names.get(i), actions.get(i));
				if (textView == null) {
					break;
				}
				insideList.addView(textView);
				if (names.size() > 1 && i != (names.size() - 1)) {
					insideList.addView(createDivider());
				}
			}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeStringList(this.names);
		dest.writeTypedList(this.actions);
	}
}
