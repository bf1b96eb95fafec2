/*
 * Arranges an adapter's text views in wrapped rows inside a vertical scroll view. Each row is
 * filled until the next item's measured width would pass the available width. The constructors
 * measure the display width and add one vertical column layout. The attribute constructors then
 * read spacing and the fit flag, and subtract the view's horizontal padding from that width.
 * setAdapter runs layoutItems, which builds rows from currentRow and rowWidth. Final pixel widths
 * are set after layout by one-shot global layout listeners.
 */
package com.daldato.staggeredtextgridview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class StaggeredTextGridView extends ScrollView {

	private static final String classSimpleName = StaggeredTextGridView.class.getSimpleName();
	private int horizontalSpace = 0;
	private int verticalSpace = 0;

	private boolean fitToScreen = false;

	/**
	 * Width a row may fill, in pixels: the display width, reduced by this view's horizontal
	 * padding when built from XML.
	 */
	private int screenWidth;

	/**
	 * Running sum of child widths in currentRow; only distributeRowWidth resets it to 0.
	 */
	private int rowWidth;
	private LinearLayout currentRow;

	private LinearLayout columnLayout;

	private Context context;
	private BaseAdapter adapter;

	public StaggeredTextGridView(Context context) {
		super(context);
		this.context = context;
		init();

	}

	public StaggeredTextGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
		setAttributes(attrs);
	}

	@SuppressLint("NewApi")
	public StaggeredTextGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
		setAttributes(attrs);
	}

	@SuppressLint("NewApi")
	public StaggeredTextGridView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.context = context;
		init();
		setAttributes(attrs);
	}

	/**
	 * Casts context to Activity, so creating the view from any other context throws
	 * ClassCastException.
	 */
	private void measureScreenWidth() {
		DisplayMetrics displaymetrics = new DisplayMetrics();

		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		screenWidth = displaymetrics.widthPixels;
	}

	/**
	 * Adds the child's width to rowWidth and sets the row's weight to its current child count.
	 */
	private void addChildWidth(int childWidth, View view) {

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) currentRow.getLayoutParams();

		rowWidth += childWidth;

		params.weight = currentRow.getChildCount();

		currentRow.setLayoutParams(params);
	}

	private void subtractPadding(AttributeSet attrs) {

		int[] padAttrs = {
				android.R.attr.paddingLeft,
				android.R.attr.paddingRight,
				android.R.attr.paddingStart,
				android.R.attr.paddingEnd,
		};

		int[] padAllAttr = {
				android.R.attr.padding,
		};

		TypedArray a;

		// The single padding attribute takes precedence; for example, 1080 px with padding 16
		// leaves 1048.
		a = context.obtainStyledAttributes(attrs, padAllAttr);

		if (a.hasValue(0)) {
			int all = a.getDimensionPixelSize(0, -1);

			screenWidth = screenWidth - (all * 2);

		} else {

			a.recycle();
			a = context.obtainStyledAttributes(attrs, padAttrs);

			int start = a.getDimensionPixelSize(0, 0);

			int end = a.getDimensionPixelSize(1, 0);

			// From Lollipop on, start/end padding values, where given, replace the left/right
			// values read just above.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				start = a.getDimensionPixelSize(2, start);
				end = a.getDimensionPixelSize(3, end);
			}

			screenWidth = screenWidth - (start + end);
		}
		a.recycle();
	}

	/**
	 * Waits for the view's first layout so getWidth returns its measured width, then fixes the
	 * width at that value plus the extra. The listener removes itself, so later layouts do not add
	 * the extra again.
	 */
	private void applyWidthOnLayout(final View view, final int extraWidthToAdd) {
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressLint("NewApi")
			@Override
			public void onGlobalLayout() {
				int originalWidth = view.getWidth();

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);

				params.width = originalWidth + extraWidthToAdd;

				params.setMargins(horizontalSpace, 0, horizontalSpace, 0);

				view.setLayoutParams(params);

				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				} else {
					view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
			}
		});
	}

	private void init() {
		measureScreenWidth();

		columnLayout = new LinearLayout(context);

		columnLayout.setOrientation(LinearLayout.VERTICAL);

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		columnLayout.setLayoutParams(layoutParams);

		addView(columnLayout);
	}

	private void addItemToRow(View item, int childWidth) {
		currentRow.addView(item);
		addChildWidth(childWidth, item);
	}

	private void layoutItems() {

		for (int i = 0; i < adapter.getCount(); i++) {
			// Assumes the adapter returns TextView views and String items; the casts fail
			// otherwise.
			TextView textView = (TextView) adapter.getView(i, null, this);

			int padding = 0;

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				padding = textView.getPaddingEnd() + textView.getPaddingStart();
			} else {
				padding = textView.getPaddingLeft() + textView.getPaddingRight();
			}

			String text = (String) adapter.getItem(i);

			float textWidth = textView.getPaint().measureText(text) + padding;

			// For example, 100 px of text, 20 px of padding and horizontalSpace 8 give 100 + 20 +
			// 16 = 136.
			int childWidth = (int) textWidth + (horizontalSpace * 2);

			if (i == 0) {

				currentRow = getRow();

				addItemToRow(textView, childWidth);

			} else {

				// A full row is spread out and added to the column before a new row takes this
				// item, so no item is split across rows.
				if (rowWidth + childWidth <= screenWidth) {

					addItemToRow(textView, childWidth);

				} else {

					distributeRowWidth();

					columnLayout.addView(currentRow);

					currentRow = getRow();

					addItemToRow(textView, childWidth);
				}
			}

			// The last row is added to the column here. It is stretched only when fitToScreen is
			// set; otherwise its children keep their natural widths.
			if (i == adapter.getCount() - 1) {
				columnLayout.addView(currentRow);

				if (fitToScreen) {
					distributeRowWidth();
				} else {
					finishLastRow();
				}
			}
		}
	}

	private void finishLastRow() {
		for (int j = 0; j < currentRow.getChildCount(); j++) {
			applyWidthOnLayout(currentRow.getChildAt(j), 0);
		}
	}

	/**
	 * Splits the row's leftover width evenly and gives the remainder to the last child. For
	 * screenWidth 1000, rowWidth 910 and 4 children, the extras are 22, 22, 22 and 24. If one item
	 * is wider than screenWidth, the leftover is negative and children are shrunk.
	 */
	private void distributeRowWidth() {
		// there was extra space, fit it in nicely
		int widthPerChild = (screenWidth - rowWidth) / currentRow.getChildCount();
		int extraWidth = (screenWidth - rowWidth) % currentRow.getChildCount();
		for (int j = 0; j < currentRow.getChildCount(); j++) {
			int extraWidthToAdd = widthPerChild;
			if (extraWidth > 0 && (j == currentRow.getChildCount() - 1)) {
				extraWidthToAdd += extraWidth;
			}

			applyWidthOnLayout(currentRow.getChildAt(j), extraWidthToAdd);
		}

		rowWidth = 0;
	}

	@SuppressLint("InflateParams")
	private LinearLayout getRow() {
		// Inflated without a parent, so the layout params are set explicitly below.
		LinearLayout row = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.row_item_spanneble, null);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		params.setMargins(0, verticalSpace, 0, verticalSpace);

		row.setLayoutParams(params);

		row.setOrientation(LinearLayout.HORIZONTAL);

		return row;
	}

	/**
	 * Unset attributes keep the current field values. Padding is subtracted only on this path, so
	 * views created in code use the full display width.
	 */
	private void setAttributes(AttributeSet attrs) {

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StaggeredTextGridView_attrs, 0, 0);

		try {
			horizontalSpace = a.getDimensionPixelSize(
					R.styleable.StaggeredTextGridView_attrs_horizontalSpace, horizontalSpace);
			verticalSpace = a.getDimensionPixelSize(R.styleable.StaggeredTextGridView_attrs_verticalSpace,
					verticalSpace);
			fitToScreen = a.getBoolean(R.styleable.StaggeredTextGridView_attrs_isFitToScreen, fitToScreen);

			subtractPadding(attrs);

		} finally {
			a.recycle();
		}
	}

	public int getHorizontalSpace() {
		return horizontalSpace;
	}

	public int getVerticalSpace() {
		return verticalSpace;
	}

	/**
	 * Builds all rows at once, so spacing and fit settings must be set before this call to take
	 * effect.
	 */
	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		layoutItems();
	}

	public void setFitToScreen(boolean fitToScreen) {
		this.fitToScreen = fitToScreen;
	}

	public void setHorizontalSpace(int horizontalSpace) {
		this.horizontalSpace = horizontalSpace;
	}

	public void setVerticalSpace(int verticalSpace) {
		this.verticalSpace = verticalSpace;
	}
}
