/*
 * Stacks two pictures with the same ImageResource number and lets a finger wipe the upper one
 * away. The constructor scales both to w by h and keeps a mutable ARGB copy of the upper picture,
 * which topCanvas draws into with a paint that clears pixels instead of colouring them.
 * onTouchEvent builds one Path per gesture and draws it into that copy on each move. onDraw then
 * paints the lower picture with the partly cleared upper one over it. An optional OnSlipListener
 * can refuse a gesture when it starts.
 */
package com.belvodor.bnm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

/**
 * Picture b beneath and picture a above; a finger stroke wipes picture a away along its path.
 */
public class GirlView extends View {
	private Bitmap top;
	private Bitmap bottom;
	/**
	 * Backed by top itself, so every stroke stays in the bitmap across redraws.
	 */
	private final Canvas topCanvas;
	private final Paint paint = new Paint();
	private final Path path = new Path();
	private OnSlipListener onSlipListener;

	public GirlView(Context context, int num, int w, int h) {
		super(context);
		ImageResource res = ImageResource.getImageResource();
		bottom = Bitmap.createScaledBitmap(
				BitmapFactory.decodeResource(getResources(), res.getImageB(num)), w, h, true);
		// A Canvas can only draw into a mutable bitmap, which is why the scaled picture is copied
		// with the mutable flag set.
		top = Bitmap.createScaledBitmap(
				BitmapFactory.decodeResource(getResources(), res.getImageA(num)), w, h, true)
				.copy(Bitmap.Config.ARGB_8888, true);
		// Wiped pixels must show through, even where the picture itself has no alpha.
		top.setHasAlpha(true);
		topCanvas = new Canvas(top);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(60);
		// CLEAR makes every pixel under the stroke fully transparent, so bottom shows through
		// wherever the path has passed.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}

	public void setOnSlipListener(OnSlipListener onSlipListener) {
		this.onSlipListener = onSlipListener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(bottom, 0, 0, null);
		canvas.drawBitmap(top, 0, 0, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Returning false on the down event means this view is not sent the rest of that
			// gesture.
			if (onSlipListener != null && !onSlipListener.canSlip()) {
				return false;
			}
			// The path restarts on each new gesture so a stroke is not joined to the end of the
			// previous one; earlier strokes are already in top.
			path.reset();
			path.moveTo(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			path.lineTo(event.getX(), event.getY());
			// The whole path is drawn again on each move, and clearing a pixel a second time
			// leaves it the same.
			topCanvas.drawPath(path, paint);
			invalidate();
			break;
		default:
			break;
		}
		// Returning true claims the gesture, which is what lets the move events arrive.
		return true;
	}

	/**
	 * Both bitmaps are recycled, so onDraw must not run after this call.
	 */
	public void realease() {
		top.recycle();
		bottom.recycle();
	}

	/**
	 * Asked only when a gesture begins.
	 */
	public interface OnSlipListener {
		boolean canSlip();
	}
}
