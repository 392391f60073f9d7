/*
 * Turns each gallery child around its vertical axis, by an angle worked out on every draw from the
 * child's offset from the gallery's centre.
 */
package jxl.Live360.org;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * A Gallery whose cards beside the centre one are turned away from the viewer around their
 * vertical axis.
 */
public class CoverFlow extends Gallery {
	private static final int MAX_ROTATION = 60;
	private final Camera mCamera = new Camera();

	public CoverFlow(Context context) {
		super(context);
		// Without this, the Gallery never asks for the per-child matrix below.
		setStaticTransformationsEnabled(true);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int width = child.getWidth();
		int height = child.getHeight();
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		// A child not yet laid out has zero width. It stays flat, and the division below is
		// skipped.
		if (width == 0) {
			return false;
		}
		// The further the card's centre is from the gallery's, the more it turns, up to the limit.
		float distance = (getWidth() / 2f - (child.getLeft() + width / 2f)) / width;
		// Example: a 100-pixel card whose centre is 50 pixels left of the gallery's centre gives
		// 0.5 and turns 30 degrees.
		float angle = Math.max(-MAX_ROTATION, Math.min(MAX_ROTATION, distance * MAX_ROTATION));

		Matrix matrix = t.getMatrix();
		mCamera.save();
		mCamera.rotateY(angle);
		mCamera.getMatrix(matrix);
		mCamera.restore();
		// The camera turns about the origin, so the card is shifted there and back to turn about
		// its own centre.
		matrix.preTranslate(-width / 2f, -height / 2f);
		matrix.postTranslate(width / 2f, height / 2f);
		return true;
	}
}
