package com.galvivel.acar.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.galvivel.acar.R;
import com.galvivel.acar.core.DrawingProgressListener;
import com.galvivel.acar.entity.view.SearchCriteria;
import com.galvivel.acar.util.graphic.GraphicUtils;

import java.util.concurrent.RejectedExecutionException;

/**
 * Represents a custom view that allows the creation of images that need more processing time
 * to be created.
 */
public abstract class CachableGraphicView extends View {
	/**
	 * The number of seconds to sleep before retrying the draw operation in case of an
	 * erroneous call.
	 */
	private static final int SECOND_BEFORE_REDRAW_ON_ERROR = 1;

	/**
	 * The paint object that is used on drawing the wait message.
	 */
	protected Paint waitMessagePaint = new Paint();

	/**
	 * The paint object that is used on drawing the cached image.
	 */
	private Paint cachedImagePaint = new Paint();
	
	/**
	 * The image that is cached and already drawn by the view. By default, it is null and
	 * it gets assigned in the draw task.
	 */
	private Bitmap cachedImage = null;
	
	/**
	 * The asynchronous task that is responsible for generating the cached image.
	 */
	private DrawTask drawTask = null;
	
	/**
	 * The search criteria that can be used by the view to restrict the records are shown. 
	 */
	protected SearchCriteria searchCriteria = null;
	
	/**
	 * Constructor.
	 */
	protected CachableGraphicView(Context context) {
		super(context);
        init( context );
	}

	protected CachableGraphicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
        init( context );
	}

	protected CachableGraphicView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
        init( context );
	}
	
	/**
	 * Applies the initial configuration for this class. This helps common initialization code
	 * across all 3 constructors.
	 * 
	 * @param context The context from which context wanted information can be retrieved.
	 */
	private void init( Context context ) {
		setFocusable( false );

		// Prepare the paint that is used for drawing the loading text while the actual drawing
		// is handled by a separate AsyncTask
		waitMessagePaint.setAntiAlias( true );
		GraphicUtils.setTextSizeInDip( context, waitMessagePaint, 16.0F );
		waitMessagePaint.setFakeBoldText( true );
		waitMessagePaint.setColor( context.getResources().getColor( android.R.color.darker_gray ) );
	}

	/**
	 * @see View#onDraw(Canvas)
	 */
	@Override
	public final void onDraw( final Canvas canvas ) {
		super.onDraw( canvas );
		
		// The image is null before the first task publishes anything, and recycled or cleared
		// after cancelDrawTask or setCachedImage. Drawing a recycled bitmap throws, so both cases
		// fall back to the wait message.
		if ( cachedImage == null || cachedImage.isRecycled() ) {
			drawWaitMessage( canvas );
			
			// This runs on every onDraw until an image exists. The drawTask null check in
			// doDrawInBackground keeps it to one task at a time.
			doDrawInBackground();
		}
		else {
			// If we already have the image, just paint the canvas with the image
			canvas.drawBitmap( cachedImage, 0, 0, cachedImagePaint );
		}
	}
	
	/**
	 * @see View#onDetachedFromWindow()
	 */
	@Override
	protected void onDetachedFromWindow() {
		// cancelDrawTask also drops the cached image, so a re-attached view starts again from
		// the wait message.
		super.onDetachedFromWindow();

		// This view is getting ready to be destoyed. Thus, we do not want it to continue to
		// do anything on the background
		cancelDrawTask();
	}

	/**
	 * Sets the search criteria that can be used to limit the records being displayed.
	 * 
	 * @param searchCriteria The search criteria to use in drawing the view.
	 */
	public void setSearchCriteria( SearchCriteria searchCriteria ) {
		this.searchCriteria = searchCriteria;
		
		// Cancelling also drops the cached image, so the invalidate below shows the
		// wait message and starts a new task under the new criteria.
		cancelDrawTask();
		
		invalidate();
	}
	
	/**
	 * Returns the search criteria in use by this view.
	 * 
	 * @return The search criteria in use by this view.
	 */
	public SearchCriteria getSearchCriteria() {
		return searchCriteria;
	}

	/**
	 * Returns the resource ID to use for the 'please wait' message that is shown when the chart
	 * is being prepared.
	 * 
	 * @return The resource ID to use for the 'please wait' message that is shown when the chart
	 * 			is being prepared. The default implementation returns 'wait_loading' message
	 * 			resource ID.
	 */
	protected int getWaitMessage() {
		return R.string.wait_loading;
	}
	
	/**
	 * Draws the 'please wait' message which is shown when the chart image is being prepared.
	 * 
	 * @param canvas The canvas on which the message needs to be drawn.
	 */
	private void drawWaitMessage( Canvas canvas ) {
		int waitMessageId = getWaitMessage();
		String waitMessage = getContext().getString( waitMessageId );

		Rect messageBounds = new Rect();
		waitMessagePaint.getTextBounds( waitMessage, 0, waitMessage.length(), messageBounds );

		// Centres the text horizontally. For example, a width of 480 and a text width of 100 give
		// x = 190. y is the text baseline, so the text sits just above the vertical middle.
		int x = ( getMeasuredWidth() - messageBounds.width() ) / 2;
		int y = getMeasuredHeight() / 2;
		
		canvas.drawText( waitMessage, x, y, waitMessagePaint );
	}
	
	/**
	 * Does the drawing operation in background and displays the result once it is ready.
	 */
	private void doDrawInBackground() {
		// Before layout the measured size is 0, and Bitmap.createBitmap would fail on a zero width
		// or height. So no task starts until a later draw pass after measuring.
		if ( ( drawTask == null ) && ( getMeasuredWidth() > 0 ) && ( getMeasuredHeight() > 0 ) ) {
			// Start the drawing operation in background if we don't have the image ready and drawing
			// is not already in progress 
			drawTask = new DrawTask();
			
			try {
				drawTask.execute();
			}
			catch ( RejectedExecutionException exception ) {
				// The task could not be scheduled; reset so that drawing is retried on the
				// next draw pass.
				drawTask = null;
				
				// Schedules another onDraw, which calls this method again and retries the
				// scheduling.
				invalidate();
			}
		}					
	}
	
	/**
	 * Cancels a draw task if any, and drops the cached image. The image is recycled to free up
	 * space only when no task was running, since a running task may still be drawing into it.
	 */
	private void cancelDrawTask() {
		boolean taskRunning = ( drawTask != null );
		
		if ( drawTask != null ) {
			try {
				// cancel(true) interrupts the worker thread, but onDrawImpl only stops early if it
				// checks the progress listener.
				drawTask.cancel( true );
			}
			catch ( Exception exception ) {}
			
			// Clearing the reference lets the next onDraw start a fresh task.
			drawTask = null;
		}
		
		if ( cachedImage != null ) {
			if ( !taskRunning ) {
				try {
					cachedImage.recycle();
				}
				catch ( Exception exception ) {}
			}

			cachedImage = null;
		}
	}
	
	/**
	 * Sets the cached image that is used for painting the canvas.
	 * 
	 * @param cachedImage The image to be set.
	 */
	private void setCachedImage( Bitmap cachedImage ) {
		Bitmap oldCachedImage = this.cachedImage;
		
		this.cachedImage = cachedImage;
		
		// The same bitmap arrives many times through progress updates, so only a different
		// previous image is recycled. Recycling the incoming one would break the image being
		// shown.
		if ( ( oldCachedImage != null ) && ( oldCachedImage != cachedImage ) ) {
			oldCachedImage.recycle();
		}
		
		invalidate();		
	}
	
	/**
	 * Applies an image filter on the graphic. Note that the number of returned pixels can vary from
	 * the source bitmap depending on the filter used (e.g. scaling filter will return an image with
	 * smaller or bigger width/height).
	 * 
	 * @param sourceBitmap The source bitmap on which the filter is going to be applied.
	 * @return The filtered bitmap or the same source bitmap.
	 */
	protected Bitmap applyFilter( Bitmap sourceBitmap ) {
		return sourceBitmap;
	}
	
	//*********************************************************************************************
	// Sub-classes the must implement
	//*********************************************************************************************
	/**
	 * Draws the actual graphic on the provided canvas object. This method is being called by the
	 * asynchronous task i.e. in the background thread with no access to the UI thread.
	 * 
	 * @param canvas The Canvas object onto which the graphic is drawn.
	 * @param progressListener The object that listens for the drawing progress and terminates
	 * 			the operation if/when needed.
	 */
	protected abstract void onDrawImpl( Canvas canvas, DrawingProgressListener progressListener );

	//*********************************************************************************************
	// ASYNCHRONOUS TASK
	//*********************************************************************************************
	/**
	 * The asynchronous task for handling the drawing operation of the graphic in the background.
	 */
	private class DrawTask extends AsyncTask<Void,Bitmap,Bitmap> {
		/**
		 * @see AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected Bitmap doInBackground( Void... paramArray ) {
			try {
				// The task can be cancelled before this background step starts; it then returns
				// null. The ARGB_8888 bitmap below takes 4 bytes per pixel, e.g. 480 x 800 gives
				// 1,536,000 bytes, which is why OutOfMemoryError is caught.
				if ( !isCancelled() ) {
					// Create a Bitmap object into which the drawing is going to happen
					final Bitmap bitmap = Bitmap.createBitmap( getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888 );
					
					// Prepare a Canvas object upon which the graphic is drawn
					Canvas canvas = new Canvas( bitmap );

					// Do the actual drawing operation
					onDrawImpl( canvas, new DrawingProgressListener() {
						@Override
						public boolean publishDrawingProgress() {
							// If the task is not cancelled in the mean time, publish the drawing progress 
							// so that the progress of the work can be shown on the screen.
							if ( !isCancelled() ) {
								// The bitmap is handed to the UI thread while it is still being
								// drawn, so the view shows the partial graphic.
								publishProgress( bitmap );
								
								return true;
							}
							else {
								return false;
							}
						}		
					} );
					
					// Publish the final image so that the UI is refreshed with it
					publishProgress( bitmap );
					
					// If applyFilter returns a different bitmap, onPostExecute's setCachedImage
					// recycles the drawing bitmap, since that is the previous cached image.
					return applyFilter( bitmap );
				}
			}
			catch ( Exception exception ) {
				Log.e( "aCar", "Error while drawing...", exception );
			}
			catch ( OutOfMemoryError error ) {
				Log.e( "aCar", "Out of memory while preparing the cachable graphic!", error );
				
				// Give the system a moment to free up memory
				try {
					Thread.sleep( SECOND_BEFORE_REDRAW_ON_ERROR * 1000 );
				} 
				catch ( Exception exception ) {}
			}
			
			// After an error or cancellation the result is null. onPostExecute then clears the
			// image and invalidates, so the next onDraw starts a new task.
			return null;
		}

		/**
		 * @see AsyncTask#onProgressUpdate(Progress[])
		 */
		@Override
		protected void onProgressUpdate( Bitmap... paramArray ) {
			// Runs on the UI thread; publishProgress is only ever called with the single drawing
			// bitmap. A progress queued before cancelDrawTask must not bring back the dropped image.
			if ( isCancelled() ) {
				return;
			}
			
			setCachedImage( paramArray[ 0 ] );
		}
		
		/**
		 * @see AsyncTask#onPostExecute(Object)
		 */
		@Override
		protected void onPostExecute( Bitmap bitmap ) {
			setCachedImage( bitmap );
			
			// Cleared only after the result is set, so the redraw requested by setCachedImage can
			// start a new task if the result was null.
			drawTask = null;
		}
	}
}
