/*
 * Holds two parallel tables of drawable ids: a for the picture on top and b for the one beneath,
 * both indexed by the same picture number and reached through one shared instance. getCount uses
 * a's length, so b must keep the same length and order for each number to pair matching pictures.
 */
package com.belvodor.bnm;

import com.belvodor.gdh.R;

/**
 * The game's pictures, numbered from 0: a is the picture on top, b the one beneath.
 */
public class ImageResource {
	private static final ImageResource instance = new ImageResource();

	/**
	 * A picture's number is its position in this array, not the number in the resource name.
	 */
	private final int[] a = { R.drawable.a1, R.drawable.a2, R.drawable.a3, R.drawable.a4,
			R.drawable.a5, R.drawable.a6, R.drawable.a7, R.drawable.a8, R.drawable.a9,
			R.drawable.a10, R.drawable.a11, R.drawable.a12, R.drawable.a14, R.drawable.a20,
			R.drawable.a21, R.drawable.a22, R.drawable.a23, R.drawable.a24, R.drawable.a25,
			R.drawable.a26, R.drawable.a28, R.drawable.a29, R.drawable.a30, R.drawable.a31,
			R.drawable.a32, R.drawable.a33, R.drawable.a34, R.drawable.a35, R.drawable.a36,
			R.drawable.a37, R.drawable.a38, R.drawable.a39, R.drawable.a40, R.drawable.a41,
			R.drawable.a42, R.drawable.a43, R.drawable.a44, R.drawable.a45, R.drawable.a46,
			R.drawable.a47, R.drawable.a48, R.drawable.a49, R.drawable.a50 };

	private final int[] b = { R.drawable.b1, R.drawable.b2, R.drawable.b3, R.drawable.b4,
			R.drawable.b5, R.drawable.b6, R.drawable.b7, R.drawable.b8, R.drawable.b9,
			R.drawable.b10, R.drawable.b11, R.drawable.b12, R.drawable.b14, R.drawable.b20,
			R.drawable.b21, R.drawable.b22, R.drawable.b23, R.drawable.b24, R.drawable.b25,
			R.drawable.b26, R.drawable.b28, R.drawable.b29, R.drawable.b30, R.drawable.b31,
			R.drawable.b32, R.drawable.b33, R.drawable.b34, R.drawable.b35, R.drawable.b36,
			R.drawable.b37, R.drawable.b38, R.drawable.b39, R.drawable.b40, R.drawable.b41,
			R.drawable.b42, R.drawable.b43, R.drawable.b44, R.drawable.b45, R.drawable.b46,
			R.drawable.b47, R.drawable.b48, R.drawable.b49, R.drawable.b50 };

	public static ImageResource getImageResource() {
		return instance;
	}

	public int getCount() {
		return a.length;
	}

	public int getImageA(int num) {
		// Valid numbers run from 0 to getCount() - 1; any other number throws
		// ArrayIndexOutOfBoundsException.
		return a[num];
	}

	public int getImageB(int num) {
		return b[num];
	}

	/** The coins picture num needs: the first is free, each after it 10 more. */
	public int getNumScore(int num) {
		// For example, picture 3 costs 30 coins.
		return num * 10;
	}
}
