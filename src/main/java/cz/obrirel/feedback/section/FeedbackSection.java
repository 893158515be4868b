package cz.obrirel.feedback.section;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cz.obrirel.feedback.R;

import creators.CreatorFactory;

/**
 * Base section: a name and a string resource label, parceled in that order, which subclasses must
 * read first via super.
 */
public class FeedbackSection implements Parcelable {

	public static final Creator<FeedbackSection> CREATOR = new CreatorFactory(9);

	String name;
	int label;

	public FeedbackSection() {
	}

	public FeedbackSection(Parcel in) {
		name = in.readString();
		label = in.readInt();
	}

	/**
	 *
	 * @param context
	 * @return label
	 */
	public String getLabel(Context context) {
		// A label of 0 means none and gives an empty string.
		return label != 0 ? context.getString(label) : "";
	}

	/**
	 * Inserts a new Section to the container's view from class' layout
	 * @param context
	 * @param container container in which will section be added
	 * @return the section view
	 */
	public final View createSectionView(Context context, ViewGroup container) {

		LayoutInflater inflater = LayoutInflater.from(context);
		View sectionRoot = inflater.inflate(R.layout.feedback_section, container, false);

		// The subclass layout is attached inside the shared section frame and the returned root is
		// that frame, so the label is looked up there.
		View sectionView = inflater.inflate(getLayoutId(), (ViewGroup) sectionRoot, true);

		TextView labelView = sectionView.findViewById(R.id.label);
		labelView.setText(getLabel(context));

		// Binding happens before the root joins the container.
		bindView(sectionView);

		container.addView(sectionRoot);

		return sectionView;
	}

	/**
	 * Binds view to class variables
	 * @param sectionView from getLayoutId()
	 */
	public void bindView(View sectionView) {
	}

	/**
	 * Converts DP to px
	 * @param dp
	 * @return px
	 */
	public int dp2px(float dp, Context context) {
		// 160 dpi is the baseline; at 480 dpi, 16 dp gives 48 px, truncated toward zero.
		return (int) (context.getResources().getDisplayMetrics().densityDpi / 160f * dp);
	}

	/**
	 * Returns general layout
	 * @return general layout id
	 */
	public int getLayoutId() {
		return R.layout.feedback_section;
	}

	/**
	 * Returns name
	 * @return name
	 */
	public String getName() {
		return name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeInt(label);
	}
}
