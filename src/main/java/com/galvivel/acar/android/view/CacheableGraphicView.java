package com.galvivel.acar.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.galvivel.acar.R;
import com.galvivel.acar.core.GraphicData;
import com.galvivel.acar.entity.view.SearchCriteria;
import com.galvivel.acar.util.PaintUtils;

import java.util.concurrent.RejectedExecutionException;

/**
 * A base class for creating scaleable and cacheable graphic views.
 * Drawing of the graphics is done in an off-screen bitmap, and the
 * resulting bitmap is cached for future redraws. A loading text is displayed
 * during loading, and then the graphic is shown on the view.
 * 
 * Extensions need to implement the drawGraphic(Canvas, GraphicData) method 
 * in order to implement the {@link View#onDraw(Canvas)} properly. 
 *
 */
public abstract class CacheableGraphicView extends View {
	/** Paint object for text elements in the bar-chart. */
	protected Paint textPaint = new Paint();
	
	/** The paint for cached bitmap. */
	private Paint bitmapPaint = new Paint();
	
	/** The cahced bitmap object, or null. */
	private Bitmap cachedBitmap = null;

	/** The search criteria for the graphic to be displayed. */
	protected SearchCriteria searchCriteria = null;

	/** The asynchronous task to create the graphic image. */
	BitmapLoadTask loadTask = null;
	
	// ---------- Constructors ----------

	/**
	 * A constructor with context, attributes and view style.
	 * @param context the context for this view.
	 * @param attrs the attributes specified for this view.
	 * @param defStyle The view style as a package local resource id.
	 */
	protected CacheableGraphicView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints(context);
	}

	/**
	 * A constructor with context and attributes.
	 * @param context the context for this view.
	 * @param attrs the attributes specified for this view.
	 */
	protected CacheableGraphicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints(context);
	}

	/**
	 * A constructor without any attributes.
	 * @param context the context for this view.
	 */
	protected CacheableGraphicView(Context context) {
		super(context);
		initPaints(context);
	}

	// ---------- Overridden Methods ----------

	@Override
	public final void onDraw(Canvas canvas) {
		// Each draw without a usable cache shows the loading text and tries to start a load again,
		// so a load that could not start is retried on the next draw.
		super.onDraw(canvas);

		// A recycled bitmap cannot be drawn, so it is treated the same as no cache.
		if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
			canvas.drawBitmap(cachedBitmap, 0, 0, bitmapPaint);
		}
		else {
			drawLoadingText(canvas);
			startLoading();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// Detaching cancels the task and recycles the cache to free memory; if the view is
		// attached again, the next draw reloads the graphic.
		cancelLoading();
	}

	// ---------- Public Methods ----------

	/** 
	 * @return the current search-criteria for this chart-view.
	 */
	public SearchCriteria getSearchCriteria() {
		return searchCriteria;
	}
	
	/**
	 * Sets the search criteria to be used to load the data to be displayed
	 * in the chart. All existing data is cleared and size-related components 
	 * are re-calculated. Updating the search criteria causes current loading
	 * tasks to be cancelled.
	 * 
	 * @param criteria The new search-criteria.
	 */
	public void setSearchCriteria(SearchCriteria criteria) {
		// cancelLoading also drops the cached bitmap, so the redraw requested below shows the
		// loading text and starts a fresh task for the new criteria.
		this.searchCriteria = criteria;

		// Cancel the current active task, if any.
		cancelLoading();

		// Schedule a redraw of the graphic. 
		invalidate();
	}

	/** @return the resource id for the "Loading..." text displayed before data is loaded. */
	protected int getLoadingTextResId() {
		return R.string.wait_loading;
	}

	// ---------- Helper Methods ----------

	/** Initializes the tools to paint components on the bar-chart. */
	private void initPaints(Context context) {
		// The view should not be focusable!
		setFocusable(false);

		// Initialize the paint object for text elements.
		textPaint.setAntiAlias(true);
		PaintUtils.setTextSize(context, textPaint, 16);
		textPaint.setFakeBoldText(true);
		textPaint.setColor(context.getResources().getColor(android.R.color.darker_gray));
	}

	/** Draws the "Loading..." or similar text before data is loaded. */
	private void drawLoadingText(Canvas canvas) {
		int textResId = getLoadingTextResId();
		
		// Measure the dimensions of the text with the current text paint.
		String loadingText = getContext().getString(textResId);
		Rect textBounds = new Rect();
		textPaint.getTextBounds(loadingText, 0, loadingText.length(), textBounds);
		
		// Centre the "Loading..." text. 
		canvas.drawText(loadingText, (getMeasuredWidth() - textBounds.width()) / 2, getMeasuredHeight() / 2, textPaint);
	}

	/** Starts loading data to draw the bar chart. If already loading data, does nothing. */
	private void startLoading() {
		// Start loading..
		if (loadTask == null && getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
			loadTask = new BitmapLoadTask(this);

			// The executor may reject the task.
			try {
				loadTask.execute();
			}
			catch (RejectedExecutionException e) {
				// On rejection the task is dropped and a redraw is requested, so the load is
				// attempted again on the next draw.
				loadTask = null;
				invalidate();
			}
		}
	}

	/** Stops the loading task and clears existing cache to free memory [if any]. */
	private void cancelLoading() {
		// Cancel the current active task, if any.
		if (loadTask != null) {
			try {
				// cancel(true) may interrupt a running task. Failures are ignored so that the
				// field and the cache are still cleared.
				loadTask.cancel(true);
			}
			catch (Exception e) {
				// ignore
			}

			loadTask = null;
		}
		
		// Clear the cached bitmap, if any.
		if (cachedBitmap != null) {
			try {
				// The cache is recycled before it is dropped, and onDraw then sees null and does
				// not draw it.
				cachedBitmap.recycle();
			}
			catch (Exception e) {
				// ignore
			}
			
			cachedBitmap = null;
		}
	}

	// ---------- Accessible Methods ----------

	/**
	 * Sets the given bitmap object as the cache of this component.
	 * The previous cache is automatically recycled, if it is being
	 * replaced with a new one. 
	 * 
	 * @param cachedBitmap The new cached bitmap to be set for the view.
	 */
	final void setCachedBitmap(Bitmap cachedBitmap) {
		// This is package-private and final; it is the path by which a finished load hands its
		// bitmap to the view.
		Bitmap oldBitmap = this.cachedBitmap;
		this.cachedBitmap = cachedBitmap;

		// Passing the same bitmap again must not recycle it, because it is still the one being
		// drawn.
		if (oldBitmap != null && oldBitmap != cachedBitmap) {
			oldBitmap.recycle();
		}
		
		invalidate();
	}
	
	/**
	 * This method allows sub-classes to do transformations on the bitmap,
	 * such as rotating. By default no transformation is done. 
	 * 
	 * @param bitmap The bitmap to be transformed. 
	 * @return The given bitmap by default. Sub-classes may perform transformations. 
	 */
	protected Bitmap transformBitmap(Bitmap bitmap) {
		return bitmap;
	}
	
	/**
	 * Classes extending this class need to implement this method
	 * in order to provide the implementation of {@link View#onDraw(Canvas)}
	 * operation.
	 * 
	 * @param canvas  The canvas object to use for drawing the graphic.
	 * @param chartData  The chart data containing information about dimensions of the graphic.
	 */
	protected abstract void drawGraphic(Canvas canvas, GraphicData chartData);
}
