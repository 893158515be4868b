package cz.obrirel.gallery.widget;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.graphics.ColorUtils;
import androidx.viewpager.widget.ViewPager;

import cz.obrirel.gallery.IGallery;
import cz.obrirel.gallery.IParcelableGalleryCallback;
import cz.obrirel.gallery.R;
import cz.obrirel.gallery.gallery.GalleryOnPageChangeListener;
import cz.obrirel.gallery.gallery.GalleryPagerAdapter;
import cz.obrirel.gallery.gallery.GalleryViewPager;
import cz.obrirel.gallery.item.GalleryItem;
import cz.obrirel.gallery.item.Grid;
import cz.obrirel.gallery.util.GalleryUtils;

import e3.ScrollTouchListener;

import java.util.ArrayList;


import td.LoginRestrictionObserver;

import ud.GalleryPageChangeListener;

/**
 * View that provides GalleryView functionality
 */
public class GalleryView
	  extends FrameLayout
	  implements View.OnClickListener, GalleryViewPager.IGalleryViewPager {

	public static final String TAG = GalleryView.class.getName();

	/**
	 * List of used images which are shown in the ViewPager in the listing
	 */
	public ArrayList<GalleryItem> imageList;

	/**
	 * ViewPager in the gallery - change while swipe
	 */
	public GalleryViewPager viewPager;

	/**
	 * Custom ViewPager listener
	 */
	public GalleryOnPageChangeListener pageChangeListener;

	/**
	 * Left and right arrow buttons
	 */
	public ImageView imageViewLeft;
	public ImageView imageViewRight;

	public Button bottomButton;

	// Callback used to send what gallery card is currently here.
	public IGallery callback;

	// Custom Adapter for viewpager in gallery
	public GalleryPagerAdapter pagerAdapter;

	public GestureDetector gestureDetector;

	// Property is responsible for displaying only online images in the gallery listing
	public boolean onlineOnly = false;

	// Property saves index of starting image in the gallery - in infinity scrolling it's 1,
	// in limit scrolling it's 0
	public int startPosition = 0;

	public OnBottomButtonClickListener bottomButtonListener;

	public final Context context;

	public GalleryView(final Context context) {
		this(context, null);
	}

	public GalleryView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * initViews runs before the context field is set, so initViews must use its parameter and not
	 * this.context.
	 */
	public GalleryView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context);
		this.context = context;
	}

	public GalleryView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initViews(context);
		this.context = context;
	}

	public void setBottomButtonText(final int resourceId) {
		bottomButton.setText(resourceId);
	}

	public void setBottomButtonText(final CharSequence text) {
		bottomButton.setText(text);
	}

	/**
	 * Method to set list of images in infinite mode.
	 *
	 * @param images Parameter is list of images which are used for galleryView
	 */
	public void setImageList(final ArrayList<GalleryItem> images) {
		setImageList(images, true, null);
	}

	/**
	 * Method to set list of images in infinite mode with the given scale type.
	 *
	 * @param images    Parameter is list of images which are used for galleryView
	 * @param scaleType Scale type of the images
	 */
	public void setImageList(final ArrayList<GalleryItem> images, final ImageView.ScaleType scaleType) {
		setImageList(images, true, scaleType);
	}

	/**
	 * Method to set list of images. Set new list to gallery pagerAdapter of viewPager and set current used item to viewPager
	 *
	 * @param images          Parameter is list of images which are used for galleryView
	 * @param isInfiniteScrol Parameters is boolean if viewPager is in infinite mode
	 */
	public void setImageList(final ArrayList<GalleryItem> images, final boolean isInfiniteScrol) {
		setImageList(images, isInfiniteScrol, null);
	}

	/**
	 * Method to set list of images. Set new list to gallery pagerAdapter of viewPager and set current used item to viewPager
	 *
	 * @param images          Parameter is list of images which are used for galleryView
	 * @param isInfiniteScrol Parameters is boolean if viewPager is in infinite mode
	 */
	public void setImageList(final ArrayList<GalleryItem> images,
							 final boolean isInfiniteScrol,
							 final ImageView.ScaleType scaleType) {
		// Arrows are shown only when there is more than one image to move between; a null list
		// throws here.
		if (images.size() > 1) {
			imageViewLeft.setVisibility(View.VISIBLE);
			imageViewRight.setVisibility(View.VISIBLE);
		} else {
			imageViewLeft.setVisibility(View.GONE);
			imageViewRight.setVisibility(View.GONE);
		}
		imageList = images;

		// A fresh adapter replaces the one from initViews so the scale type and infinity flag
		// apply to the new list.
		pagerAdapter = new GalleryPagerAdapter(getContext(), scaleType);
		// The page listener and the adapter must agree on infinity mode, so both are set from the
		// same flag.
		pageChangeListener.setInfinity(isInfiniteScrol);
		pagerAdapter.setInfinity(isInfiniteScrol);
		pagerAdapter.setZoomable(false);

		// The list must be on the adapter before it is attached, so the pager reads the right
		// count.
		pagerAdapter.setImageList(imageList);
		viewPager.setAdapter(pagerAdapter);
		// In infinite mode position 1 is the first real image; position 0 is the wrap-around page.
		if (isInfiniteScrol) {
			startPosition = 1;
			// Set first item as current
			viewPager.setCurrentItem(startPosition, false);
		} else {
			// Hide button if gallery is on first position
			imageViewLeft.setVisibility(View.GONE);
			// In limited mode this extra listener is added on every call, so repeated calls stack
			// listeners.
			viewPager.addOnPageChangeListener(new GalleryPageChangeListener(this));
			// Set first item as current
			viewPager.setCurrentItem(startPosition, false);
		}
		// A single image disables swiping, several images enable it; an empty list leaves input as it is.
		if (images.size() == 1) {
			setUserInputEnabled(false);
		} else if (images.size() > 1) {
			setUserInputEnabled(true);
		}
	}

	/**
	 * Method to Init all necessary properties - inflate view
	 *
	 * @param context of the view
	 */
	public final void initViews(final Context context) {
		// Inflate view
		LayoutInflater.from(context).inflate(R.layout.gallery_view, this, true);
		// Gallery gesture detector
		gestureDetector = new GestureDetector(context, new LoginRestrictionObserver(this));
		// Adapter to gallery viewPager
		pagerAdapter = new GalleryPagerAdapter(context, null);
		pagerAdapter.setZoomable(false);
		// Set viewPager for gallery
		viewPager = findViewById(R.id.galleryViewPager);
		viewPager.setAdapter(pagerAdapter);
		// The pager's touch events go through this listener before the pager handles them.
		viewPager.setOnTouchListener(new ScrollTouchListener(this, 4));
		pageChangeListener = new GalleryOnPageChangeListener(context, viewPager);
		viewPager.addOnPageChangeListener(pageChangeListener);
		imageViewLeft = findViewById(R.id.imageViewLeft);
		imageViewLeft.setOnClickListener(this);
		imageViewRight = findViewById(R.id.imageViewRight);
		imageViewRight.setOnClickListener(this);
		bottomButton = findViewById(R.id.buttonBottom);
		bottomButton.setOnClickListener(this);

		// Alpha 50 of 255 gives a faint tint of the theme accent color as background.
		setBackgroundColor(ColorUtils.setAlphaComponent(GalleryUtils.getThemeAccentColor(context), 50));

	}

	public void addOnPageChangeListener(final ViewPager.OnPageChangeListener listener) {
		viewPager.addOnPageChangeListener(listener);
	}

	@Override
	public void currentIndex(final int index) {
		if (callback != null) {
			callback.galleryElementChange(index);
		}
	}

	/**
	 * Method to obtain viewPager
	 *
	 * @return ViewPager with set property - for example adapter, isScrolling (swiping) ...
	 */
	public GalleryViewPager getViewPager() {
		return viewPager;
	}

	@Override
	public void onClick(final View v) {
		// With onlineOnly set and no Wi-Fi or cellular, every click only shows the dialog and
		// nothing else runs.
		if (onlineOnly && !GalleryUtils.isInternetConnected(context)) {
			GalleryUtils.showNoInternetDialog(context);
		} else {
			// At the start position in infinite mode the left arrow jumps to getRealCount, the
			// last real page.
			if (v == imageViewLeft) {
				// Scroll back (left) - check if current position is in start
				if (viewPager.getCurrentItem() == startPosition) {
					// Second check if adapter is in infinity scroll mode
					if (pagerAdapter.mInfinity) {
						// Set to last position - count of items
						viewPager.setCurrentItem(pagerAdapter.getRealCount(), false);

					} else {
						// If in limit mode and it is first item - cannot scroll left
						viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, false);
					}
				} else {
					// Scroll left
					viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, false);
				}
			}
			// In infinite mode the last real page sits at getRealCount, so right from there wraps
			// back to startPosition.
			if (v == imageViewRight) {
				// Scroll forward (right) - check if current position is last (count of items)
				// and if adapter is in infinity scroll mode
				if (viewPager.getCurrentItem() == pagerAdapter.getRealCount() && pagerAdapter.mInfinity) {
					// Set first item as center
					viewPager.setCurrentItem(startPosition, false);
				} else {
					// Scroll right
					viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, false);
				}
			}
			// A custom listener takes priority; the built-in grid opens only when no listener is
			// set and images exist.
			if (v == bottomButton) {
				if (bottomButtonListener != null) {
					bottomButtonListener.onBottomButtonClick();
				} else if (imageList != null && !imageList.isEmpty()) {
					Grid.with(context, imageList)
						  .setToolbarTitle(getResources().getString(R.string.gallery_name))
						  .setOnlineOnly(onlineOnly)
						  .show();
				}
			}
			// Notify callback that the listing was shown
			if (callback != null) {
				// Runs after any of the three buttons, not only the bottom one, whenever the click
				// was not blocked.
				callback.galleryListingShown();
			}
		}
	}

	/**
	 * Method to set background for bottom button
	 *
	 * @param drawable is drawable to set
	 */
	public void setBottomButtonBackground(final Drawable drawable) {
		bottomButton.setBackground(drawable);
	}

	/**
	 * Method to set background resource for bottom button
	 *
	 * @param drawableResId is drawable to set
	 */
	public void setBottomButtonBackgroundResource(final int drawableResId) {
		bottomButton.setBackgroundResource(drawableResId);
	}

	/**
	 * Method to change color for bottom button text
	 *
	 * @param colorResId is color to set
	 */
	public void setBottomButtonTextColor(final int colorResId) {
		bottomButton.setTextColor(colorResId);
	}

	/**
	 * Method to change text size for bottom button text
	 *
	 * @param textSize is size of text size
	 */
	public void setBottomButtonTextSize(final float textSize) {
		bottomButton.setTextSize(textSize);
	}

	/**
	 * Method to change visibility of bottom button
	 *
	 * @param flag which decides visibility
	 */
	public void setBottomButtonVisibility(final int flag) {
		bottomButton.setVisibility(flag);
	}

	/**
	 * Method to add callback eg. info message from photo
	 *
	 * @param callback         to send message to interface
	 * @param hideInfoMessages Parameter decided if info message will be hidden
	 */
	public void setCB(final IParcelableGalleryCallback callback, final boolean hideInfoMessages) {
		pageChangeListener.setCb(callback, hideInfoMessages);
	}

	/**
	 * Method to add callback between {@link GalleryView} and implemented class
	 * of {@link IGallery}
	 *
	 * @param callback IListener callback to send feedback
	 * @return if success
	 */
	public boolean setCallback(final IGallery callback) {
		// viewPager is set in initViews, so after construction this returns true.
		if (viewPager != null) {
			// Set callback to gallery for using some data (used in activity for ex.)
			this.callback = callback;
			viewPager.setCallback(this);
			return true;
		}
		return false;
	}

	public void setCallback2(final IParcelableGalleryCallback callback, final boolean hideInfoMessages) {
		setCB(callback, hideInfoMessages);
	}

	/**
	 * Method to set all gallery left right buttons background
	 *
	 * @param drawable is drawable of button
	 */
	public void setLeftRightButtonBackground(final Drawable drawable) {
		imageViewLeft.setBackground(drawable);
		imageViewRight.setBackground(drawable);
	}

	/**
	 * Method to set all gallery left right buttons background color
	 *
	 * @param colorResId is color to set
	 */
	public void setLeftRightButtonBackgroundColor(final int colorResId) {
		// From Android Q the BlendMode filter is used; older versions use the PorterDuff filter
		// with the same mode.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			BlendModeColorFilter filter = new BlendModeColorFilter(colorResId, BlendMode.SRC_IN);
			// mutate keeps the tint from spreading to other views sharing the same drawable state;
			// a missing background throws.
			imageViewLeft.getBackground().mutate().setColorFilter(filter);
			imageViewRight.getBackground().mutate().setColorFilter(filter);
		} else {
			PorterDuffColorFilter filter = new PorterDuffColorFilter(colorResId, PorterDuff.Mode.SRC_IN);
			imageViewLeft.getBackground().mutate().setColorFilter(filter);
			imageViewRight.getBackground().mutate().setColorFilter(filter);
		}
	}

	/**
	 * Method to set all gallery left right buttons background
	 *
	 * @param drawableResId is drawable resource id
	 */
	public void setLeftRightButtonBackgroundResource(final int drawableResId) {
		imageViewLeft.setBackgroundResource(drawableResId);
		imageViewRight.setBackgroundResource(drawableResId);
	}

	/**
	 * Method to set all gallery left right buttons icon color
	 *
	 * @param colorResId is color to set
	 */
	public void setLeftRightButtonIconColor(final int colorResId) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			BlendModeColorFilter filter = new BlendModeColorFilter(colorResId, BlendMode.SRC_ATOP);
			// Tints the arrow icons themselves, so both image views need a drawable set.
			imageViewLeft.getDrawable().mutate().setColorFilter(filter);
			imageViewRight.getDrawable().mutate().setColorFilter(filter);
		} else {
			PorterDuffColorFilter filter = new PorterDuffColorFilter(colorResId, PorterDuff.Mode.SRC_ATOP);
			imageViewLeft.getDrawable().mutate().setColorFilter(filter);
			imageViewRight.getDrawable().mutate().setColorFilter(filter);
		}
	}

	/**
	 * Method to set all gallery left right buttons visibility
	 */

	public void setLeftRightButtonVisibility(final int visibility) {
		imageViewLeft.setVisibility(visibility);
		imageViewRight.setVisibility(visibility);
	}

	/**
	 * Set bottombutton click listener - optional
	 *
	 * @param bottomButtonListener is notified after some behavior of gallery
	 */
	public void setOnBottomButtonClickListener(final OnBottomButtonClickListener bottomButtonListener) {
		this.bottomButtonListener = bottomButtonListener;
	}

	/**
	 * Set gallery view click listener - optional
	 *
	 * @param onGalleryViewClickListener is notified after some changes of gallery
	 */
	public void setOnGalleryViewClickListener(final OnGalleryViewClickListener onGalleryViewClickListener) {
		// The listener is attached to the pager, not to this frame view.
		viewPager.setOnClickListener(onGalleryViewClickListener);
	}

	/**
	 * Method to set value if gallery will be only ONLINE (download images from web)
	 *
	 * @param onlineOnly is boolean value - true means ONLINE only
	 */
	public void setOnlineOnly(final boolean onlineOnly) {
		this.onlineOnly = onlineOnly;
		// The pager keeps its own copy of the flag, so both must be updated together.
		viewPager.setOnlineOnly(onlineOnly);
	}

	/**
	 * Method to change touch rule if will be viewpager usable or not
	 *
	 * @param isEnabled decides value of user interact
	 */
	public void setUserInputEnabled(final boolean isEnabled) {
		viewPager.setUserInputEnabled(isEnabled);
	}

	/**
	 * Listener notified when the bottom button is clicked
	 */
	public interface OnBottomButtonClickListener {

		void onBottomButtonClick();
	}

	/**
	 * Listener notified when the gallery view is clicked
	 */
	public interface OnGalleryViewClickListener {

		/**
		 * Click callback with the index of the current item.
		 */
		void onGalleryViewClick(int currentIdx);
	}
}
